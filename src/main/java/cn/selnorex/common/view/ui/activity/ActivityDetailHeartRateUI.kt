/*
 * Builds the heart-rate chart for one day, shifting each stored five-minute slot by the time
 * offset from ModeConvertUtil. getDetail reads the selected day's records, and for a nonzero
 * offset also the neighbouring day's. It moves their "slot&value" entries so the day lines up with
 * the offset, and folds everything into one HeartRateDB. combineDetailSubmit merges that record's
 * detail and submit strings. The string is built on a single background thread and handed to
 * updateSportDetailChartView on the main thread.
 */
package cn.selnorex.common.view.ui.activity

import android.content.Context
import android.text.TextUtils

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.view.ui.ID
import cn.selnorex.db.mode.HeartRateDB
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.ModeConvertUtil
import cn.selnorex.presenter.util.TimeUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

class ActivityDetailHeartRateUI(context: Context) : ActivitySportDetailUI(context) {

    /**
     * sportType is assigned before super.init() so the value is already in place when the base
     * initialisation runs.
     */
    override fun init() {
        sportType = PublicConstant.ACTIVITY_DETAIL_HEART_RATE
        super.init()
    }

    override fun initData() {
        super.initData()
        // The date view is refreshed before the query starts, so both use the same selected day.
        updateDateView()
        getDetail()
    }

    override fun getID(): String? = ID.ACTIVITY_DETAIL_HEART_RATE_DAY

    /**
     * Produces a string of the form "-1&avg,slot&value,slot&value,..." for the chart, or an empty
     * string when the day has no record.
     */
    override fun getDetail() {
        // The day is taken here, so a tap while the query runs changes only the next load.
        val calendar = this.calendar.clone() as Calendar
        Flowable.just(Any())
                .map {
                    LogUtil.i(TAG, "getDetail->threadName:" + Thread.currentThread().name)
                    // With an offset of 0 the records are used as stored; any other value takes
                    // the shifting path below.
                    val tamp = ModeConvertUtil.getTimeOffsetInt()
                    val dayTime = calendar.timeInMillis
                    val currentDate = TimeUtil.timeStampToString(dayTime, 2)
                    val heartRateDBList = pvDbCall.getHeartRateList(currentDate)
                    // The !! throws when the query returns null; the map then fails and the error
                    // consumer only prints the stack trace, so the chart is not updated.
                    LogUtil.i(TAG, "before---getDetail->heartRateDBList:" + heartRateDBList!!)
                    LogUtil.i(TAG, "心率查询的日期是 " + currentDate + ",  tamp is " + tamp + " ")

                    var newDate = ""
                    val realTampInt: Int
                    var result = ""
                    if (tamp != 0) {
                        // Offset expressed in 5-minute slots; the neighbouring day depends on its sign
                        val adjustTamp = tamp / 5 / 60
                        // Integer division can leave adjustTamp at 0 for a nonzero tamp below 300
                        // in size. That case reads the following day and runs the negative branch
                        // with realTampInt 0.
                        newDate = if (adjustTamp < 0) {
                            TimeUtil.timeStampToString(dayTime - 86400000, 2)
                        } else {
                            TimeUtil.timeStampToString(dayTime + 86400000, 2)
                        }
                        LogUtil.i(TAG, "心率查询的日期是 " + newDate + ",tamp is " + adjustTamp + " ")
                        val otherHeartRateDBList = pvDbCall.getHeartRateList(newDate)
                        realTampInt = Math.abs(adjustTamp)
                        LogUtil.i(TAG, "brfore ---getDetail->otherHeartRateDBList:" + otherHeartRateDBList!!)
                        var previousDetail = ""
                        var lastDetail = ""
                        // A day has 24 * 60 / 5 slots; shift each "slot&value" entry by the offset
                        if (adjustTamp > 0) {
                            // Positive offset: this day's entries move earlier by realTampInt and
                            // entries below it are dropped. For example, with realTampInt 12, slot
                            // 20 becomes 8 and slot 5 is discarded. Every record's entries build
                            // up in the same previousDetail.
                            for (db in heartRateDBList) {
                                val detailArray = db.detail.split((",").toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
                                var slot: Int?
                                for (detail in detailArray) {
                                    val slotAndHeartArray = detail.split(("&").toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
                                    // A non-numeric slot makes parseInt throw
                                    // NumberFormatException, which goes to the same error path as
                                    // a null list.
                                    slot = Integer.parseInt(slotAndHeartArray[0])
                                    if (slot >= realTampInt) {
                                        previousDetail = previousDetail + (slot - realTampInt) + "&" + slotAndHeartArray[1] + ","
                                    }
                                }
                                if (!TextUtils.isEmpty(previousDetail)) {
                                    LogUtil.i(TAG, "62---heart is " + db.toString())
                                }
                            }
                            if (otherHeartRateDBList.isNotEmpty()) {
                                for (db2 in otherHeartRateDBList) {
                                    val detailArray = db2.detail.split((",").toRegex())
                                            .dropLastWhile({ it.isEmpty() }).toTypedArray()
                                    var slot: Int?
                                    if (detailArray.isNotEmpty()) {
                                        for (detail in detailArray) {
                                            val slotAndHeartArray = detail.split(("&").toRegex())
                                                    .dropLastWhile({ it.isEmpty() }).toTypedArray()
                                            slot = Integer.parseInt(slotAndHeartArray[0])
                                            if (slot >= realTampInt) {
                                                break
                                            }
                                            // Entries from the neighbouring day go after the day's
                                            // own shifted entries. For example, with realTampInt
                                            // 12, slot 3 becomes 288 - 12 + 3 = 279. The loop
                                            // stops at the first slot of realTampInt or more.
                                            lastDetail = lastDetail + (24 * 60 / 5 - realTampInt + slot) + "&" + slotAndHeartArray[1] + ","
                                        }
                                    }

                                    if (!TextUtils.isEmpty(lastDetail)) {
                                        LogUtil.i(TAG, "80---heart is " + db2.toString())
                                    }
                                }
                            }
                        } else {
                            // Negative offset: only the previous day's last realTampInt slots are
                            // kept and moved to the start. For example, with realTampInt 12 they
                            // are slots 276 to 287, and slot 280 becomes 280 - 276 = 4.
                            if (otherHeartRateDBList.isNotEmpty()) {
                                for (db in otherHeartRateDBList) {
                                    val detailArray = db.detail.split((",").toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
                                    var slot: Int?
                                    for (detail in detailArray) {
                                        val slotAndHeartArray = detail.split(("&").toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
                                        slot = Integer.parseInt(slotAndHeartArray[0])
                                        if (slot >= 24 * 60 / 5 - realTampInt) {
                                            previousDetail = previousDetail + (slot - (24 * 60 / 5 - realTampInt)) + "&" + slotAndHeartArray[1] + ","
                                        }
                                    }
                                }
                            }
                            for (db in heartRateDBList) {
                                val detailArray = db.detail.split((",").toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
                                var slot: Int?
                                for (detail in detailArray) {
                                    val slotAndHeartArray = detail.split(("&").toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
                                    slot = Integer.parseInt(slotAndHeartArray[0])
                                    if (slot >= 24 * 60 / 5 - realTampInt) {
                                        break
                                    }
                                    // This day's entries move later by the offset. For example,
                                    // slot 10 becomes 22 when realTampInt is 12. The loop stops at
                                    // the first slot of 288 - realTampInt or more, so no entries
                                    // from that one on are added.
                                    lastDetail = lastDetail + (slot + realTampInt) + "&" + slotAndHeartArray[1] + ","
                                }
                                if (!TextUtils.isEmpty(lastDetail)) {
                                    LogUtil.i(TAG, "120---heart is " + db.toString())
                                }
                            }

                        }

                        // The fetched records are replaced by one record for the selected day
                        // holding the shifted entries. previousDetail comes first, so the slots
                        // stay in ascending order.
                        heartRateDBList.clear()
                        val heartRateDB = HeartRateDB(0, "", currentDate, 1)
                        heartRateDB.detail = previousDetail + lastDetail
                        heartRateDBList.add(heartRateDB)

                    }

                    LogUtil.i(TAG, "getDetail->heartRateDBList:" + heartRateDBList)
                    // An empty list leaves result as "", and that empty string is still passed to
                    // the chart.
                    if (heartRateDBList.size > 0) {
                        val heartRateDB = heartRateDBList[0]
                        // The stored detail is preferred and submit is the fallback. When both are
                        // present they are merged, with detail as the base.
                        var detail: String = if (TextUtils.isEmpty(heartRateDB.detail)) heartRateDB.submit else heartRateDB.detail
                        if (!TextUtils.isEmpty(heartRateDB.detail) && !TextUtils.isEmpty(heartRateDB.submit)) {
                            detail = combineDetailSubmit(heartRateDB.detail, heartRateDB.submit)
                        }
                        // "-1&" plus the record's avg forms a leading pseudo-entry ahead of the
                        // slot entries.
                        result = "-1&" + heartRateDB.avg + "," + detail
                    }
                    result
                }
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<String> {
                    // The chart update runs on the main thread with the finished string.
                    updateSportDetailChartView(it, null)
                }, Consumer<Throwable> { it.printStackTrace() })
    }

    // Merges new "slot&value" entries into the old ones, averaging values of slots present in both
    private fun combineDetailSubmit(oldValue: String, newValue: String): String {
        var oldValue = oldValue
        if (!TextUtils.isEmpty(oldValue)) {
            LogUtil.i(TAG, "旧的心率值:" + oldValue + " 新增的:" + newValue)
            var newHeartSlot: String
            var newHeartValue: Int
            var oldHeartValue: Int
            var lastValue: Int
            // The old entries are split once, before the loop. Matches are therefore checked
            // against the original old entries, not against values already averaged in this call.
            val oldItemArray = oldValue.split((",").toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
            for (item in newValue.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
                val heartSlotAndValue = item.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                newHeartSlot = heartSlotAndValue[0]
                newHeartValue = Integer.parseInt(heartSlotAndValue[1])
                // A slot counts as present only when an old entry starts with the exact slot
                // followed by "&". This keeps slot 1 from matching an old entry for slot 12.
                if (oldItemArray.any { it.startsWith(newHeartSlot + "&") }) {
                    for (oldItem in oldItemArray) {
                        if (oldItem.startsWith(newHeartSlot + "&")) {
                            val oldHeartValueArray = oldItem.split(("&").toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
                            oldHeartValue = Integer.parseInt(oldHeartValueArray[1])
                            lastValue = oldHeartValue + newHeartValue
                            LogUtil.i(TAG, "old : " + oldHeartValue + " new : " + item.split("&") [1]+ " last : " + ((lastValue / 2) + (lastValue % 2)))
                            // The average rounds up for positive sums. For example, old 71 and new
                            // 74 sum to 145, giving 72 + 1 = 73. The regex requires a
                            // start-of-string or comma before the entry and a comma or end after
                            // it, so only the whole "slot&old" entry is replaced.
                            oldValue = oldValue.replace(Regex("(^|,)" + newHeartSlot + "&" + oldHeartValue + "(?=,|$)"), "$1" + newHeartSlot + "&" + ((lastValue / 2) + (lastValue % 2)))
                        }
                    }
                    continue
                }
                // A slot missing from the old entries is appended with a trailing comma, so later
                // appends stay comma-separated.
                oldValue = oldValue + newHeartSlot + "&" + newHeartValue + ","
            }
            return oldValue
        } else {
            // With no old entries the new string is returned unchanged.
            return newValue
        }
    }

    companion object {
        /**
         * Tag passed to every LogUtil call in this class.
         */
        private var TAG = "ActivityDetailHeartRate"
    }
}
