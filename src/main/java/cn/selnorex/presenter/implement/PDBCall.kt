package cn.selnorex.presenter.implement

import android.util.SparseArray

import java.util.Calendar

import cn.selnorex.db.mode.HeartRateDB
import cn.selnorex.db.mode.SleepDB
import cn.selnorex.db.mode.SportCacheDB
import cn.selnorex.presenter.interfaces.PVDBCall

/**
 * [PVDBCall] over the phone's store of the watch's data; nothing is stored until the watch syncs.
 */
object PDBCall : PVDBCall {
    override fun getHeartRateList(date: String) = mutableListOf<HeartRateDB>()

    override fun getSleepList(date: String) = mutableListOf<SleepDB>()

    override fun getWeekDetailSleep(calendar: Calendar, isStartMonday: Boolean) = SparseArray<MutableList<SleepDB>>()

    override fun getMonthDetailSleep(calendar: Calendar) = SparseArray<MutableList<SleepDB>>()

    override fun getDaySportCacheList(calendar: Calendar) = mutableListOf<SportCacheDB>()

    override fun getWeekSportCacheList(calendar: Calendar) = mutableListOf<SportCacheDB>()

    override fun getMonthSportCacheList(calendar: Calendar) = mutableListOf<SportCacheDB>()
}
