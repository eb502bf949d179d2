package cn.selnorex.presenter.interfaces

import android.util.SparseArray

import java.util.Calendar

import cn.selnorex.db.mode.HeartRateDB
import cn.selnorex.db.mode.SleepDB
import cn.selnorex.db.mode.SportCacheDB

/**
 * The activity data the watch sent, as stored on the phone. Dates are "yyyy-MM-dd".
 */
interface PVDBCall {
    /**
     * date must be in the stated form, or no stored day matches it.
     */
    fun getHeartRateList(date: String): MutableList<HeartRateDB>

    fun getSleepList(date: String): MutableList<SleepDB>

    /** The sleep of each day of [calendar]'s week, by day index from Monday. */
    fun getWeekDetailSleep(calendar: Calendar, isStartMonday: Boolean): SparseArray<MutableList<SleepDB>>

    /** The sleep of each day of [calendar]'s month, by day index from the 1st. */
    fun getMonthDetailSleep(calendar: Calendar): SparseArray<MutableList<SleepDB>>

    /**
     * The day, week and month of calendar's date; isStartMonday chooses where a week begins.
     */
    fun getDaySportCacheList(calendar: Calendar): MutableList<SportCacheDB>

    fun getWeekSportCacheList(calendar: Calendar): MutableList<SportCacheDB>

    fun getMonthSportCacheList(calendar: Calendar): MutableList<SportCacheDB>
}
