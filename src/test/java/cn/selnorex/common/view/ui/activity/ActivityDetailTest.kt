/*
 * Checks the detail screens opened from ActivityUI: the sync icon that pulls records from a
 * simulated watch into DBHelper, the step, distance, calorie, active-time, heart-rate and sleep
 * charts, sharing a day's picture, and the limits on moving forward in time. Each test starts
 * MainActivity on ActivityUI, writes rows into the database or onto the watch, opens a detail
 * screen by tapping its figure, and polls the chart with waitFor, because the screens load their
 * data asynchronously. Dates come from today after TimeUtil.resetDayStart. dayStart is the start
 * of that day in epoch seconds, and day(n) is the formatted date n days away.
 */
package cn.selnorex.common.view.ui.activity

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import java.util.Calendar
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import cn.selnorex.common.MainActivity
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.custom.CurveDetailChart
import cn.selnorex.common.view.ui.custom.SleepRingView
import cn.selnorex.common.view.ui.dialog.SelectDatePopupWindow
import cn.selnorex.common.waitFor
import cn.selnorex.db.DBHelper
import cn.selnorex.db.mode.HeartRateDB
import cn.selnorex.db.mode.SleepDB
import cn.selnorex.db.mode.SportCacheDB
import cn.selnorex.presenter.implement.PBluetoothCall
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.util.ModeConvertUtil
import cn.selnorex.presenter.util.TimeUtil

import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

import io.reactivex.schedulers.Schedulers

import watch.Watch

@RunWith(RobolectricTestRunner::class)
class ActivityDetailTest {

    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var db: DBHelper
    /**
     * Captured once per test instance; dayStart and day() are both derived from it.
     */
    private val today = Calendar.getInstance().also { TimeUtil.resetDayStart(it) }
    /**
     * Seconds, as the watch and SportCacheDB rows take them; 8 * 3600 past it is 08:00, which
     * lands in slot 8 of the hourly chart.
     */
    private val dayStart get() = today.timeInMillis / 1000
    /** Today's index in the week's chart, Monday first. */
    private val weekIndex get() = (today.get(Calendar.DAY_OF_WEEK) + 5) % 7

    @Before
    fun setUp() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The database of this activity's context, written directly by the chart tests and read
        // back by the sync tests.
        db = DBHelper.get(controller.get())
        UIManager.changeUI(ActivityUI::class.java)
    }

    @After
    fun tearDown() {
        // The watch and the connection outlive the activity, so both are reset before it is
        // destroyed.
        watch.takeOutOfRange()
        PBluetoothCall.onDisconnected()
        controller.pause().stop().destroy()
    }

    private fun <T : View> view(id: Int): T = controller.get().findViewById(id)

    /**
     * Its address is the one bindWatch stores and connects to.
     */
    private val watch = Watch("C0:FF:EE:00:00:02", 240, 180)

    /** Binds the watch; with [isInRange] the phone connects to it. */
    private fun bindWatch(isInRange: Boolean) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        PSP.setWatchID("W1000")
        PSP.setMac("C0:FF:EE:00:00:02")
        if (isInRange) watch.putInRange()
        // Connects explicitly instead of through a restart; without putInRange the attempt finds
        // no watch.
        PBluetoothCall.connect("C0:FF:EE:00:00:02")
        // Lets the connection result posted to the main looper arrive before the test goes on.
        ShadowLooper.idleMainLooper()
    }

    private fun sync(): String? {
        // Counting toasts instead of reading the latest text lets a repeated text, such as a
        // second Done, count as new.
        val toasts = ShadowToast.shownToastCount()
        view<View>(R.id.iv_title_right).performClick()
        waitFor { ShadowToast.shownToastCount() > toasts }
        return ShadowToast.getTextOfLatestToast()
    }

    private fun day(fromToday: Int): String {
        val day = today.clone() as Calendar
        day.add(Calendar.DAY_OF_YEAR, fromToday)
        // Formatted the same way as the date the screens show and the key that SleepDB rows are
        // stored under.
        return TimeUtil.timeStampToString(day.timeInMillis, 2)
    }

    private fun open(row: Int): ActivitySportDetailUI {
        view<View>(row).performClick()
        return UIManager.currentUI as ActivitySportDetailUI
    }

    private fun chart(): CurveDetailChart = view(R.id.cdc_activity_detail_sport)

    /**
     * True only once the chart has exactly size points and each index given holds its value; meant
     * for polling with waitFor.
     */
    private fun chartShows(size: Int, vararg values: Pair<Int, Float>) =
        chart().values.size == size && values.all { chart().values[it.first] == it.second }

    @Test
    fun syncIconStoresTheWatchRecordsThatTheDetailScreensShow() {
        bindWatch(true)
        // A sport record at 08:00 today with 500 steps, which the hourly chart shows in slot 8.
        watch.recordSport(dayStart + 8 * 3600, 500, 400, 20, 6)
        watch.recordHeartRate(dayStart + 600, 70)
        watch.recordHeartRate(dayStart + 1200, 90)
        // Sleep from 23:00 the day before to 07:00 today, so the night belongs to today.
        watch.recordSleep(dayStart - 3600, 2)
        watch.recordSleep(dayStart + 3600, 3)
        watch.recordSleep(dayStart + 7 * 3600, 1)

        assertEquals("Done", sync())
        open(R.id.tv_activity_steps)
        waitFor { chartShows(24, 8 to 500f) }
        // Back returns to ActivityUI so the heart-rate figure can be tapped.
        controller.get().onBackPressed()
        open(R.id.tv_activity_heart_rate)
        waitFor { chart().values.isNotEmpty() }
        assertArrayEquals(floatArrayOf(70f, 90f), chart().values, 0f)
        // 23:00 to 07:00 is 480 minutes with no awake time, and the segments are kept in one
        // string, each as date, time and type.
        assertEquals(listOf(SleepDB(day(0), 480, 0, "${day(-1)} 23:00&2,${day(0)} 01:00&3,${day(0)} 07:00&1")), db.sleep(day(0)))
    }

    @Test
    fun aSecondSyncAddsOnlyNewRecordsToTheDayAndSplitsNightsAfterWaking() {
        bindWatch(true)
        watch.recordHeartRate(dayStart + 600, 70)
        watch.recordSleep(dayStart, 2)
        watch.recordSleep(dayStart + 3600, 1)
        watch.recordSleep(dayStart + 3900, 3)
        watch.recordSleep(dayStart + 7200, 1)
        // The first sync stores one night from 00:00 to 02:00 that has a record at 01:00 and
        // another five minutes later.
        assertEquals("Done", sync())

        watch.recordHeartRate(dayStart + 1200, 90)
        watch.recordSleep(dayStart + 5 * 3600, 2)
        watch.recordSleep(dayStart + 6 * 3600, 1)
        assertEquals("Done", sync())
        // Slots are five minutes from the day's start, so 600 s is slot 2 and 1200 s is slot 4.
        // The first value, (70 + 90) / 2 = 80, is their average, and the record from the first
        // sync is not stored twice.
        assertEquals(listOf(HeartRateDB(80, "2&70,4&90,", day(0))), db.heartRate(day(0)))
        // Five minutes awake inside the first night; the next sleep, hours on, is a night of its own.
        assertEquals(listOf(120 to 5, 60 to 0), db.sleep(day(0)).map { it.total to it.awake })
    }

    @Test
    fun syncSendsNothingUnconnectedAndFailsWhenTheWatchIsSilent() {
        // Bound but out of range: the sync ends in Failed and no animation is left on the icon.
        bindWatch(false)
        watch.recordSport(dayStart + 3600, 100, 80, 4, 1)
        assertEquals("Failed", sync())
        assertEquals(null, view<View>(R.id.iv_title_right).animation)

        bindWatch(true)
        // The watch is reached but no longer replies, so the sync can only end by timing out.
        watch.setAnswering(false)
        view<View>(R.id.iv_title_right).performClick()
        // Advances the main looper's clock by 20 seconds so the timeout fires without waiting in
        // real time.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS)
        assertEquals("Failed", ShadowToast.getTextOfLatestToast())
        assertEquals(null, view<View>(R.id.iv_title_right).animation)
        // None of the watch's sport records reached today's rows.
        assertTrue(db.sportCache(dayStart, dayStart + 86400).isEmpty())
    }

    /** Taps the share icon and picks the platform at [position]. */
    private fun share(position: Int) {
        view<View>(R.id.img_share).performClick()
        // The share icon opens a list dialog of platforms, and the click goes through the list's
        // own item-click path.
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun shareIconOnADayViewSharesAPictureOfItToThePlatformPicked() {
        val app = shadowOf(controller.get().application)
        // The picture is written to a file, so the permission is granted before the tap.
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        open(R.id.tv_activity_steps)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, view<View>(R.id.img_share).visibility)
        share(1)
        // Position 1 starts a chooser titled with the platform's name, wrapping a send intent
        // whose stream is the picture file.
        val chooser = app.nextStartedActivity
        assertEquals("WechatMoments", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val image = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        val picture = BitmapFactory.decodeFile(image.path)
        // The picture is drawn from layout_share at exactly its size.
        assertEquals(view<View>(R.id.layout_share).width, picture.width)
        assertEquals(view<View>(R.id.layout_share).height, picture.height)

        share(2)
        // Position 2 needs QQ, which is not installed, so it shows only a toast and starts
        // nothing.
        assertEquals("QQ is not installed", ShadowToast.getTextOfLatestToast())
        assertNull(app.nextStartedActivity)

        view<View>(R.id.btn_activity_detail_week).performClick()
        // The share icon is offered only on the day view.
        assertEquals(View.GONE, view<View>(R.id.img_share).visibility)
    }

    @Test
    fun stepsByHourThenByDayOfTheWeekAndBackToActivity() {
        db.save(SportCacheDB(dayStart + 8 * 3600, step = 500))
        db.save(SportCacheDB(dayStart + 9 * 3600, step = 700))
        // Twenty days back, outside both today and this week.
        db.save(SportCacheDB(dayStart - 20 * 86400, step = 300))

        assertTrue(open(R.id.tv_activity_steps) is ActivityDetailStepUI)
        waitFor { chartShows(24, 8 to 500f, 9 to 700f) }
        // The day's total is 500 + 700.
        assertEquals(1200f, chart().values.sum())

        view<View>(R.id.btn_activity_detail_week).performClick()
        // weekIndex turns Calendar's Sunday-first numbering into a Monday-first index: Monday is
        // (2 + 5) % 7 = 0 and Sunday is (1 + 5) % 7 = 6.
        waitFor { chartShows(7, weekIndex to 1200f) }
        assertEquals(1200f, chart().values.sum())

        controller.get().onBackPressed()
        assertTrue(UIManager.currentUI is ActivityUI)
    }

    @Test
    fun distanceInKilometresAndTheDatePickerReloads() {
        // 2500 m at 01:00 today shows as 2.5 km in slot 1.
        db.save(SportCacheDB(dayStart + 3600, distance = 2500))
        // Yesterday at 02:00 with 1200 m, which appears only after yesterday is picked.
        db.save(SportCacheDB(dayStart - 86400 + 7200, distance = 1200))

        assertTrue(open(R.id.tv_activity_distance) is ActivityDetailDistanceUI)
        waitFor { chartShows(24, 1 to 2.5f) }

        view<View>(R.id.iv_title_right).performClick()
        val yesterday = today.clone() as Calendar
        yesterday.add(Calendar.DAY_OF_YEAR, -1)
        (shadowOf(controller.get().application).latestPopupWindow as SelectDatePopupWindow)
            .pick(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH))
        // Picking a date reloads the chart with that day's rows, 1.2 km in slot 2.
        waitFor { chartShows(24, 2 to 1.2f) }
        assertEquals(day(-1), view<TextView>(R.id.tv_activity_time).text.toString())
    }

    @Test
    fun caloriesByDayOfTheMonth() {
        db.save(SportCacheDB(dayStart + 3600, calories = 120))
        db.save(SportCacheDB(dayStart + 7200, calories = 30))

        assertTrue(open(R.id.tv_activity_calories) is ActivityDetailCaloriesUI)
        view<View>(R.id.btn_activity_detail_month).performClick()
        // The month chart has one point per day of this month, and today's two rows add up to 120
        // + 30 = 150 at index day-of-month − 1.
        waitFor { chartShows(today.getActualMaximum(Calendar.DAY_OF_MONTH), today.get(Calendar.DAY_OF_MONTH) - 1 to 150f) }
    }

    @Test
    fun activeMinutesByHour() {
        // 25 active minutes at 18:00 land in slot 18.
        db.save(SportCacheDB(dayStart + 18 * 3600, sportTime = 25))

        assertTrue(open(R.id.tv_activity_sport_time) is ActivityDetailSportTimeUI)
        waitFor { chartShows(24, 18 to 25f) }
    }

    @Test
    fun heartRateMergesTheSubmittedValuesIntoTheDetail() {
        // Slot 2 is new although slot 12 ends in it.
        db.save(HeartRateDB(70, "12&60,120&80,", day(0), 1).apply { submit = "2&50,120&90,132&100," })

        assertTrue(open(R.id.tv_activity_heart_rate) is ActivityDetailHeartRateUI)
        waitFor { chart().values.isNotEmpty() }
        // Points come in slot order, and slot 120, found in both strings, shows the mean of 80 and
        // 90, which is 85.
        assertArrayEquals(floatArrayOf(50f, 60f, 85f, 100f), chart().values, 0f)
        assertTrue(!chart().isAndOneX)
    }

    @Test
    fun heartRateDayShiftsSlotsAcrossMidnightByTheWatchOffset() {
        db.save(HeartRateDB(0, "280&70,200&50,", day(-1), 1))
        db.save(HeartRateDB(0, "20&60,5&55,", day(0), 1))
        db.save(HeartRateDB(0, "3&90,30&99,", day(1), 1))

        // The watch an hour ahead: today's slots move back by 12, and the next day's first hour follows.
        PSP.setSPValue(ModeConvertUtil.SP_WATCH_TIME_ZONE_OFFSET, (ModeConvertUtil.getPhoneTimeZoneOffset() + 3600).toString())
        open(R.id.tv_activity_heart_rate)
        waitFor { chart().values.isNotEmpty() }
        // Ahead: today's 20&60 moves to slot 8 and 5&55 goes negative and drops. The next day's
        // 3&90 becomes 3 + 288 − 12 = 279, while its 30&99 falls past the day and yesterday's
        // slots stay out.
        assertArrayEquals(floatArrayOf(60f, 90f), chart().values, 0f)

        // An hour behind: the previous day's last hour comes first, and today's slots move on by 12.
        controller.get().onBackPressed()
        PSP.setSPValue(ModeConvertUtil.SP_WATCH_TIME_ZONE_OFFSET, (ModeConvertUtil.getPhoneTimeZoneOffset() - 3600).toString())
        open(R.id.tv_activity_heart_rate)
        waitFor { chart().values.size == 3 }
        // Behind: yesterday's 280&70 becomes 280 + 12 − 288 = 4, while 200&50 drops. Today's 5&55
        // and 20&60 move to 17 and 32, which gives 70, 55, 60.
        assertArrayEquals(floatArrayOf(70f, 55f, 60f), chart().values, 0f)
    }

    @Test
    fun sleepRingForTheDayThenHoursAsleepPerDayOfTheWeek() {
        db.save(SleepDB(day(0), 480, 30, "${day(-1)} 23:00&2,${day(0)} 01:00&3,${day(0)} 07:00&1"))

        assertTrue(open(R.id.tv_activity_sleep) is ActivityDetailSleepUI)
        val ring = view<SleepRingView>(R.id.srv_activity_detail_sleep)
        waitFor { ring.sleepModes != null }
        // The ring starts at the first record's hour, 23:00 the day before.
        assertEquals(23f, ring.startHour)
        // Types 2, 3 and 1 map to light, deep and nothing. The percentages are of 24 hours: two
        // hours light is 100/12, six hours deep is 25, and the remaining sixteen is 200/3.
        assertEquals(listOf(PublicConstant.SLEEP_TYPE_LIGHT, PublicConstant.SLEEP_TYPE_DEEP, PublicConstant.SLEEP_TYPE_NOTHING), ring.sleepModes!!.map { it.type })
        // Times pass through floats, which keep a 2026 time stamp to about a minute.
        assertArrayEquals(floatArrayOf(100f / 12, 25f, 200f / 3), ring.sleepModes!!.map { it.percent }.toFloatArray(), 0.1f)
        assertEquals(View.VISIBLE, view<View>(R.id.ll_activity_detail_sleep).visibility)
        // Sleep swaps the general detail panel for the sleep panel.
        assertEquals(View.GONE, view<View>(R.id.ll_activity_detail).visibility)

        // A day back and forth again while an earlier load still waits: each load shows its own records once.
        val busy = CountDownLatch(1)
        val loaded = CountDownLatch(1)
        // Blocks the single scheduler's one thread, so work queued on it behind this task waits
        // until busy is released.
        Schedulers.single().scheduleDirect { busy.await() }
        view<View>(R.id.iv_activity_pre).performClick()
        view<View>(R.id.iv_activity_next).performClick()
        // Queued after the taps' work, so its count-down means everything queued before it has
        // run.
        Schedulers.single().scheduleDirect { loaded.countDown() }
        busy.countDown()
        loaded.await()
        // Runs what those loads posted to the main looper.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(PublicConstant.SLEEP_TYPE_LIGHT, PublicConstant.SLEEP_TYPE_DEEP, PublicConstant.SLEEP_TYPE_NOTHING), ring.sleepModes!!.map { it.type })

        view<View>(R.id.btn_activity_detail_week).performClick()
        // 480 minutes less 30 awake is 450, shown as 7.5 hours at today's weekday index.
        waitFor { chartShows(7, weekIndex to 7.5f) }
    }

    @Test
    fun sleepDayCountsOnlyTheLast24HoursBeforeTheLastRecord() {
        // The record spans 25 hours, 1500 minutes, from 20:00 the day before to 21:00 today.
        db.save(SleepDB(day(0), 1500, 0, "${day(-1)} 20:00&2,${day(-1)} 22:00&3,${day(0)} 21:00&1"))

        open(R.id.tv_activity_sleep)
        val ring = view<SleepRingView>(R.id.srv_activity_detail_sleep)
        waitFor { ring.sleepModes != null }
        // The light segment straddles the cut at 21:00 the day before: only its last hour counts.
        assertEquals(21f, ring.startHour, 0.05f)
        assertEquals(PublicConstant.SLEEP_TYPE_LIGHT, ring.sleepModes!![0].type)
        assertEquals(100f / 24, ring.sleepModes!![0].percent, 0.1f)
        assertEquals(PublicConstant.SLEEP_TYPE_DEEP, ring.sleepModes!![1].type)
        // Deep sleep from 22:00 until the 21:00 record the next day covers 23 of the 24 hours.
        assertEquals(100f * 23 / 24, ring.sleepModes!![1].percent, 0.1f)
    }

    @Test
    fun nextIsRefusedPastNowAndSnapsToNowInsideTheCurrentWeek() {
        // Last week's Sunday, late: a week on lies ahead of now, inside the current week.
        val lastSunday = TimeUtil.getThisWeekMonday(today)
        lastSunday.add(Calendar.DAY_OF_YEAR, -1)
        lastSunday.set(Calendar.HOUR_OF_DAY, 23)
        lastSunday.set(Calendar.MINUTE, 59)
        lastSunday.set(Calendar.SECOND, 59)
        // ActivityUI opens on that late Sunday instead of now, and the detail screen opened from
        // it starts there.
        UIManager.changeUI(ActivityUI::class.java, Bundle().apply { putSerializable(PublicConstant.BUNDLE_CALENDAR, lastSunday) })
        val ui = open(R.id.tv_activity_steps)
        // getCalendar is private, so it is called by reflection to read the date the screen holds.
        val calendar = ActivitySportDetailUI::class.java.getDeclaredMethod("getCalendar").apply { isAccessible = true }
        fun shown() = (calendar.invoke(ui) as Calendar).timeInMillis

        view<View>(R.id.btn_activity_detail_week).performClick()
        // A week on from last Sunday at 23:59:59 lies past now but inside this week, so the date
        // moves to now, within a minute.
        view<View>(R.id.iv_activity_next).performClick()
        assertTrue(Math.abs(shown() - System.currentTimeMillis()) < 60000)
        view<View>(R.id.iv_activity_next).performClick()
        // From now, another week on is past this week, so it is refused with a toast.
        assertEquals(controller.get().getString(R.string.s_time_after_week_error), ShadowToast.getTextOfLatestToast())

        view<View>(R.id.btn_activity_detail_day).performClick()
        view<View>(R.id.iv_activity_next).performClick()
        assertEquals(controller.get().getString(R.string.s_time_after_today_error), ShadowToast.getTextOfLatestToast())
        // Refused a day past today, the day view stays on today.
        assertEquals(day(0), view<TextView>(R.id.tv_activity_time).text.toString())

        view<View>(R.id.btn_activity_detail_month).performClick()
        view<View>(R.id.iv_activity_next).performClick()
        // A month on from now is refused in the same way.
        assertEquals(controller.get().getString(R.string.s_time_after_month_error), ShadowToast.getTextOfLatestToast())
    }
}
