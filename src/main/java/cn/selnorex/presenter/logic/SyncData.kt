package cn.selnorex.presenter.logic

import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.db.DBHelper
import cn.selnorex.db.mode.HeartRateDB
import cn.selnorex.db.mode.SleepDB
import cn.selnorex.db.mode.SportCacheDB
import cn.selnorex.presenter.implement.PBluetoothCall
import cn.selnorex.presenter.mode.UIModuleCallBackInfo
import cn.selnorex.presenter.util.TimeUtil

import org.greenrobot.eventbus.EventBus

import watch.Watch

/**
 * Syncs the records the connected watch holds into the phone's database ([DBHelper]), where the
 * detail screens read them: the hours of activity (time, steps, metres, calories, minutes), then
 * the heart-rate samples (time, bpm), then the sleep states (time, state), times in seconds. Posts
 * MSG_TYPE_SYNC_ING at the start, MSG_TYPE_UPDATE_SPORT_DATA and MSG_TYPE_UPDATE_SLEEP_DATA as
 * those are stored, and MSG_TYPE_SYNC_SUCCESS at the end; a refused command ends it silently.
 */
object SyncData {

    /** An awake state followed by nothing for this long (seconds) ends a night. */
    private const val NIGHT_GAP = 3600

    private val db get() = DBHelper.get(GlobalApplication.context!!)

    /** Starts the sync; false when no watch is connected. */
    fun start(): Boolean {
        // Each command is sent only once the one before has answered: sport, then heart rates,
        // then sleep.
        val isSent = send(Watch.SYNC_SPORT) { sport ->
            sport.asList().chunked(5).forEach { db.save(SportCacheDB(it[0], it[1].toInt(), it[2].toInt(), it[3].toInt(), it[4].toInt())) }
            send(Watch.SYNC_HEART_RATE) { heartRates ->
                saveHeartRates(heartRates.asList().chunked(2))
                // Posted only after the heart rates are stored as well.
                post(UIModuleCallBackInfo.MSG_TYPE_UPDATE_SPORT_DATA)
                send(Watch.SYNC_SLEEP) { sleep ->
                    saveSleep(sleep.asList().chunked(2))
                    post(UIModuleCallBackInfo.MSG_TYPE_UPDATE_SLEEP_DATA)
                    post(UIModuleCallBackInfo.MSG_TYPE_SYNC_SUCCESS)
                }
            }
        }
        if (isSent) post(UIModuleCallBackInfo.MSG_TYPE_SYNC_ING)
        return isSent
    }

    private fun send(code: Int, onRecords: (LongArray) -> Unit) =
        PBluetoothCall.send(code, ByteArray(0)) { status, numbers -> if (status == 0) onRecords(numbers) }

    private fun post(msgType: String) = EventBus.getDefault().post(UIModuleCallBackInfo(msgType))

    /** Adds the samples to each day's row: a slot of five minutes each, and the day's average. */
    private fun saveHeartRates(samples: List<List<Long>>) {
        // Times come in seconds and are grouped by the day of each sample.
        samples.groupBy { TimeUtil.timeStampToString(it[0] * 1000, 2) }.forEach { (date, daySamples) ->
            val dayStart = TimeUtil.getTimeStamp(date, 2, true) / 1000
            val old = db.heartRate(date).firstOrNull()
            // The slot is the number of five-minutes since day start: 29100 s gives 97, entry
            // "97&72,". New entries are appended to the day's stored ones.
            val detail = (old?.detail ?: "") + daySamples.joinToString("") { "${(it[0] - dayStart) / 300}&${it[1]}," }
            // The average is an integer over all of the day's entries: 60 and 81 give 70.
            val values = detail.split(',').filter { it.isNotEmpty() }.map { it.substringAfter('&').toInt() }
            // type and submit are kept from the stored row.
            db.save(HeartRateDB(values.sum() / values.size, detail, date, old?.type ?: 0).apply { submit = old?.submit ?: "" })
        }
    }

    /** Keeps each night: its states from the first to the awake one that ends it. */
    private fun saveSleep(states: List<List<Long>>) {
        val nights = mutableListOf<MutableList<List<Long>>>()
        for (state in states) {
            val last = nights.lastOrNull()?.last()
            // A new night starts when the last state was awake and this one comes over an hour
            // later.
            if (last == null || last[1] == PublicConstant.SLEEP_TYPE_AWAKE.toLong() && state[0] - last[0] > NIGHT_GAP) nights.add(mutableListOf())
            nights.last().add(state)
        }
        for (night in nights) {
            // Each awake state lasts until the state after it.
            val awake = night.zipWithNext().filter { it.first[1] == PublicConstant.SLEEP_TYPE_AWAKE.toLong() }.sumOf { it.second[0] - it.first[0] }
            // A night is stored under the date of its last state, with lengths in minutes from its
            // first to its last state.
            db.save(SleepDB(TimeUtil.timeStampToString(night.last()[0] * 1000, 2), ((night.last()[0] - night[0][0]) / 60).toInt(), (awake / 60).toInt(),
                night.joinToString(",") { TimeUtil.timeStampToString(it[0] * 1000, 1) + "&" + it[1] }))
        }
    }
}
