/*
 * Answers the presenter's heart-rate, sleep and activity queries. Calendar ranges are turned into
 * the day strings or second timestamps that DBHelper's queries take. Each use of db fetches
 * DBHelper for the application context.
 */
package cn.selnorex.presenter.implement

import android.util.SparseArray

import java.util.Calendar

import cn.selnorex.common.GlobalApplication
import cn.selnorex.db.DBHelper
import cn.selnorex.db.mode.SleepDB
import cn.selnorex.presenter.interfaces.PVDBCall
import cn.selnorex.presenter.util.TimeUtil

/**
 * [PVDBCall] over the phone's database ([DBHelper]), which the watch's sync fills.
 */
object PDBCall : PVDBCall {

    /**
     * The !! throws if GlobalApplication.context is still null when any query runs.
     */
    private val db get() = DBHelper.get(GlobalApplication.context!!)

    override fun getHeartRateList(date: String) = db.heartRate(date)

    override fun getSleepList(date: String) = db.sleep(date)

    override fun getWeekDetailSleep(calendar: Calendar, isStartMonday: Boolean): SparseArray<MutableList<SleepDB>> {
        val first = TimeUtil.getThisWeekMonday(calendar)
        // A week that starts on Sunday begins the day before this week's Monday.
        if (!isStartMonday) first.add(Calendar.DAY_OF_YEAR, -1)
        return sleepByDay(first, 7)
    }

    override fun getMonthDetailSleep(calendar: Calendar): SparseArray<MutableList<SleepDB>> {
        // Cloned, so setting day 1 and sleepByDay's in-place stepping leave the caller's calendar
        // unchanged.
        val first = calendar.clone() as Calendar
        first.set(Calendar.DAY_OF_MONTH, 1)
        return sleepByDay(first, TimeUtil.getMonthDay(first))
    }

    /** The sleep of [count] days from [first], by day index. */
    private fun sleepByDay(first: Calendar, count: Int): SparseArray<MutableList<SleepDB>> {
        val days = SparseArray<MutableList<SleepDB>>(count)
        for (i in 0 until count) {
            // first is moved forward one day per index in place, so index 0 holds first's own date
            // and, after the loop, first sits count days later.
            days.put(i, db.sleep(TimeUtil.timeStampToString(first.timeInMillis, 2)))
            first.add(Calendar.DAY_OF_YEAR, 1)
        }
        return days
    }

    /**
     * sportCache excludes its end, so a day start of S covers the seconds S up to S+86400, that
     * is, exactly one day.
     */
    override fun getDaySportCacheList(calendar: Calendar) = TimeUtil.getDayStartTimeStampNew(calendar).toLong().let { db.sportCache(it, it + 86400) }

    /**
     * The week's end is treated as inclusive, so one second is added to form sportCache's
     * exclusive bound; the month query does the same.
     */
    override fun getWeekSportCacheList(calendar: Calendar) = TimeUtil.returnWeekStartAndEndTime(calendar).let { db.sportCache(it[0], it[1] + 1) }

    override fun getMonthSportCacheList(calendar: Calendar) = TimeUtil.returnMonthStartAndEndTime(calendar).let { db.sportCache(it[0], it[1] + 1) }
}
