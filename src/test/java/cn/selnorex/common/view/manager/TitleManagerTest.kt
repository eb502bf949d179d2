/*
 * Drives MainActivity under Robolectric and checks what the shared title bar shows and does on
 * each screen: the date and save icons, the battery readout, the firmware icon and the look chosen
 * by CustomConfig.customType. Each test builds the activity through start(), moves between screens
 * with UIManager.changeUI and taps views looked up by id in the current activity. The watch
 * object, PBluetoothCall, PSP and CustomConfig outlive a single activity. For that reason tearDown
 * takes the watch out of range, drops the connection and sets the custom type back before it
 * destroys the activity.
 */
package cn.selnorex.common.view.manager

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.view.View
import android.widget.TextView

import appserver.AppServer

import cn.selnorex.common.MainActivity
import cn.selnorex.common.R
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.settingRow
import cn.selnorex.common.view.ui.activity.ActivityUI
import cn.selnorex.common.view.ui.custom.BatteryView
import cn.selnorex.common.view.ui.dialog.SelectDatePopupWindow
import cn.selnorex.common.view.ui.setting.SettingAdvancedWeatherUI
import cn.selnorex.common.view.ui.setting.SettingFeedbackUI
import cn.selnorex.common.view.ui.setting.SettingUI
import cn.selnorex.common.waitFor
import cn.selnorex.presenter.implement.PBluetoothCall
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.server.ServerVal

import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

import watch.Watch

@RunWith(RobolectricTestRunner::class)
class TitleManagerTest {

    /**
     * Null until start() runs. The first test sets it back to null after destroying the activity
     * itself, and the safe calls in tearDown rely on that.
     */
    private var controller: ActivityController<MainActivity>? = null

    private val mac = "C0:FF:EE:00:00:03"
    /**
     * Its address is the one startWithWatch stores through PSP.setMac, so the app connects to this
     * watch.
     */
    private val watch = Watch(mac, 240, 180)

    @After
    fun tearDown() {
        watch.takeOutOfRange()
        PBluetoothCall.onDisconnected()
        // Without this, a test that switches the custom type would leave it set for the tests that
        // run after it.
        CustomConfig.customType = "selnorex"
        controller?.pause()?.stop()?.destroy()
    }

    private fun start(): MainActivity {
        // Destroys any activity left from an earlier start in the same test, so only one
        // MainActivity is alive at a time; the battery and firmware tests start twice.
        controller?.pause()?.stop()?.destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller!!.get()
    }

    private fun <T : View> view(id: Int): T = controller!!.get().findViewById(id)

    @Test
    fun dateAndSaveIconsReachTheScreenAndAnUnknownScreenHidesTheBar() {
        start()
        UIManager.changeUI(ActivityUI::class.java)
        // Tapping the steps figure opens its detail screen, whose title carries the date icon on
        // the right.
        view<View>(R.id.tv_activity_steps).performClick()
        assertEquals(View.VISIBLE, view<View>(R.id.iv_title_right).visibility)
        view<View>(R.id.iv_title_right).performClick()
        // The date icon opens the date picker as a popup window, which the application shadow
        // records as the latest one.
        assertTrue(shadowOf(controller!!.get().application).latestPopupWindow is SelectDatePopupWindow)

        UIManager.changeUI(SettingUI::class.java)
        // The second settings row opens the weather settings; there the right title icon saves,
        // shows a success toast and goes back to SettingUI.
        settingRow(1).findViewById<View>(R.id.ll_parent).performClick()
        assertTrue(UIManager.currentUI is SettingAdvancedWeatherUI)
        assertEquals("Weather", view<TextView>(R.id.tv_title_center).text.toString())
        view<View>(R.id.iv_title_right).performClick()
        assertEquals(controller!!.get().getString(R.string.s_success), ShadowToast.getTextOfLatestToast())
        assertTrue(UIManager.currentUI is SettingUI)

        // A string that names no screen reaches the title bar through the event bus, and the bar
        // then hides itself completely.
        EventBus.getDefault().post("NO_SUCH_SCREEN")
        assertEquals(View.GONE, view<View>(R.id.rl_title).visibility)

        // Once the activity is gone, the title bar holds none of its views.
        controller!!.pause().stop().destroy()
        // Cleared so that tearDown does not destroy the same activity a second time.
        controller = null
        // Reads every View-typed field of the TitleManager singleton by reflection and keeps the
        // names of those still set; any name left over means a view of the destroyed activity is
        // still held.
        val held = TitleManager::class.java.declaredFields.filter { View::class.java.isAssignableFrom(it.type) }
            .filter { it.isAccessible = true; it.get(TitleManager.INSTANCE) != null }.map { it.name }
        assertEquals(emptyList<String>(), held)
    }

    /** Binds the watch of the stand-in and starts the app, which connects to it when it is in range. */
    private fun startWithWatch(isInRange: Boolean): MainActivity {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        PSP.setWatchID("W1000")
        PSP.setMac(mac)
        PSP.setDeviceType("NB")
        if (isInRange) watch.putInRange()
        val activity = start()
        ShadowLooper.idleMainLooper()
        UIManager.changeUI(ActivityUI::class.java)
        return activity
    }

    @Test
    fun batteryShowsTheWatchLevelOnATapOnlyWithAWatchBoundAndConnected() {
        // Without putInRange the watch is bound in PSP but cannot be reached, so a tap fails and
        // the readout keeps its placeholder.
        startWithWatch(false)
        view<View>(R.id.bv_title_battery).performClick()
        assertEquals("Failed", ShadowToast.getTextOfLatestToast())
        assertEquals("--%", view<BatteryView>(R.id.bv_title_battery).text.toString())

        // Set before the watch comes into range, so the connected app reads 42 from it.
        watch.setBattery(42)
        startWithWatch(true)
        assertEquals(View.VISIBLE, view<View>(R.id.bv_title_battery).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.ll_title_left).visibility)
        view<View>(R.id.bv_title_battery).performClick()
        // The level comes back from the watch asynchronously, so the test polls instead of
        // asserting at once.
        waitFor { view<BatteryView>(R.id.bv_title_battery).level == 42 }
        assertEquals("42%", view<BatteryView>(R.id.bv_title_battery).text.toString())

        // An empty watch ID counts as no watch bound; leaving ActivityUI and entering it again
        // makes the title bar set itself up afresh and hide the battery.
        PSP.setWatchID("")
        UIManager.changeUI(SettingUI::class.java)
        UIManager.changeUI(ActivityUI::class.java)
        assertEquals(View.GONE, view<View>(R.id.bv_title_battery).visibility)
    }

    @Test
    fun allviewBrandAgainstTheDefault() {
        // The default custom type, restored by tearDown, shows the Twitter sign-in icon and hides
        // the Google one.
        val activity = start()
        assertEquals(View.VISIBLE, view<View>(R.id.iv_sign_twitter).visibility)
        assertEquals(View.GONE, view<View>(R.id.iv_sign_google).visibility)
        UIManager.changeUI(SettingUI::class.java)
        assertEquals("Data sync", settingRow(0).findViewById<TextView>(R.id.tv_item_desc).text.toString())
        // Index 2 of the colours returned by updateSleepRingGrounds is the awake colour, which
        // differs by custom type.
        assertEquals(activity.getColor(R.color.colorSleepAwake), DiffUIFromCustomTypeUtil.updateSleepRingGrounds(activity)[2])
        // For the default type, feedback opens the in-app SettingFeedbackUI.
        DiffUIFromCustomTypeUtil.updateChangeFeedBackUI(activity, PSP)
        assertTrue(UIManager.currentUI is SettingFeedbackUI)

        // Set before a fresh start, so the layout and the settings list are built for this type.
        CustomConfig.customType = "ALLVIEW"
        val allview = start()
        assertEquals(View.GONE, view<View>(R.id.iv_sign_twitter).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.iv_sign_google).visibility)
        // Its NB service doesn't run: no data sync among the settings.
        UIManager.changeUI(SettingUI::class.java)
        assertEquals("Weather", settingRow(0).findViewById<TextView>(R.id.tv_item_desc).text.toString())
        assertEquals(allview.getColor(R.color.colorSleepAwakeAllview), DiffUIFromCustomTypeUtil.updateSleepRingGrounds(allview)[2])
        // Feedback goes by email instead.
        DiffUIFromCustomTypeUtil.updateChangeFeedBackUI(allview, PSP)
        // Feedback goes out as a chooser whose EXTRA_INTENT holds the mailto intent.
        val email = shadowOf(allview).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:support@allview.example", email.dataString)
    }

    @Test
    fun firmwareIconTellsTheNewerFirmwareOrThatTheWatchIsUpToDateOrThatTheCheckFailed() {
        // The local server answers the firmware check for the NB device type that startWithWatch
        // stores.
        val server = AppServer().start()
        ServerVal.baseUrl = server.baseUrl()
        server.addFirmware("NB", "V0.1_B1.2")
        watch.setFirmware(0, 1, 1, 1)
        startWithWatch(true)
        // The four numbers given to setFirmware come back from the watch as V0.1_B1.1, one build
        // below the server's V0.1_B1.2.
        assertEquals("V0.1_B1.1", PSP.getDeviceVersion())
        view<View>(R.id.iv_title_left_right).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "New firmware: V0.1_B1.2" }

        // Dropping the connection and running the main looper lets the next start connect afresh
        // and read the new firmware.
        watch.takeOutOfRange()
        ShadowLooper.idleMainLooper()
        // Now the watch reports V0.1_B1.2, the same as the server, so no update is offered.
        watch.setFirmware(0, 1, 1, 2)
        startWithWatch(true)
        view<View>(R.id.iv_title_left_right).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Your watch is up to date" }

        // With the server gone the check itself fails, while the watch stays connected.
        server.stop()
        view<View>(R.id.iv_title_left_right).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Failed" }
    }
}
