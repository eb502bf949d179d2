/*
 * Sleep detail screen on ActivitySportDetailUI that reads sleep records through pvDbCall on a
 * background thread and draws them on the main thread. getDetail takes one of two paths. The day
 * path gathers the day's records into sleepDBList and passes them to showView. The week and month
 * path sums each day's sleep minus awake time into one chart point per day, turns minutes into
 * hours, stores the points in pointDayList and redraws the chart. When tamp is non-zero, both
 * paths also fetch the neighbouring day and pass the records with a time window to
 * ToolUtil.startAddWeekData.
 */
package cn.selnorex.common.view.ui.activity

import android.content.Context

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.model.ActivityDetailPoint
import cn.selnorex.common.utils.CalcUtils
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.view.ui.ID
import cn.selnorex.db.mode.SleepDB
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.ModeConvertUtil
import cn.selnorex.presenter.util.TimeUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

/**
 * Desc:
 * 睡眠详情
 */

class ActivityDetailSleepUI: ActivitySportDetailUI{

    /**
     * Replaced by a new empty list at the start of every load and filled by the reset helpers
     * below.
     */
    private var sleepDBList : MutableList<SleepDB>?=null
    /**
     * 时区偏差
     */
    private var tamp:Int = 0
    companion object {
        private val TAG = "ActivityDetailSleepUI"
    }
    constructor(context: Context):super(context)

    override fun init() {
        sportType = PublicConstant.ACTIVITY_DETAIL_SLEEP
        super.init()
    }

    override fun initData() {
        // Read first, so tamp is set before the base setup and the day reset below run.
        tamp = ModeConvertUtil.getTimeOffsetInt()
        super.initData()
        // Unlike the other detail screens, sleep ignores initDataType and always starts on the day
        // view.
        resetDateType(PublicConstant.DATE_TYPE_DAY)
    }

    override fun getID(): String? {
        return ID.ACTIVITY_DETAIL_SLEEP_DAY
    }

    override fun getDetail() {
        // When false, the else branch below treats the range as a month.
        val isWeek = dateType == PublicConstant.DATE_TYPE_WEEK
        // The load works on its own copy of the date, so a tap while it runs changes only the next load.
        val calendar = this.calendar.clone() as Calendar

        // Both branches read the database on a single background thread and draw on the main
        // thread. Each load fills lists of its own there and hands them on, so a load started
        // meanwhile neither clears nor adds to the ones being filled or shown.
        if (dateType == PublicConstant.DATE_TYPE_DAY) {
            // One dummy item, so the map body runs exactly once on the single scheduler.
            Flowable.just(Any())
                .map {
                    sleepDBList = ArrayList()
                    resetSleepDayData(calendar)
                    sleepDBList!!
                }
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    showView(it)
                }, Consumer<Throwable> { it.printStackTrace() })
        } else {
            Flowable.just(Any())
                .map {
                    LogUtil.i(TAG, "getDetail->threadName:${Thread.currentThread().name}")
                    sleepDBList = ArrayList()
                    resetSleepWeekAndMonthData(isWeek, calendar)
                    if (sleepDBList != null && !sleepDBList?.isEmpty()!!) {
                        ToolUtil.orderSleepDBListByTime(sleepDBList)
                    }
                    // count is the number of chart slots: 7 for a week, otherwise the value
                    // TimeUtil.getMonthDay returns for the month.
                    val count = if (isWeek) {
                        7
                    } else {
                        TimeUtil.getMonthDay(calendar)
                    }
                    val pointDayList = ArrayList<ActivityDetailPoint>()
                    val rangeSeries = arrayOfNulls<ActivityDetailPoint>(count)
                    // Shadows the outer copy; it is reused to parse each record's date.
                    val calendar = Calendar.getInstance()
                    for (sleepDB in sleepDBList!!) {
                        // Records whose total is zero or negative add nothing to any slot.
                        if (sleepDB.total <= 0) {
                            continue
                        }
                        calendar.time =
                            TimeUtil.getDateFromString(sleepDB.date, 2)
                        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so Monday 2 gives slot
                        // 0 and Saturday 7 gives slot 5. Sunday 1 gives -1, which the next check
                        // moves to slot 6, so week slots run Monday to Sunday. Month slots are day
                        // of month minus 1.
                        var index = if (isWeek) {
                            calendar[Calendar.DAY_OF_WEEK] - 2
                        } else {
                            calendar[Calendar.DAY_OF_MONTH] - 1
                        }
                        if (index < 0) {
                            index = count - 1
                        }
                        // Drops any index past the last slot, such as a date outside the month's
                        // length.
                        if (index in 0..count - 1) {
                            var rangePoint = rangeSeries[index]
                            //算上 awake
                            val awake = DiffUIFromCustomTypeUtil.updateSleepAwake(sleepDB.awake)
                            if (rangePoint == null) {
                                // The first record in a slot sets the point's time in seconds from
                                // the parsed date and its value to total minus awake.
                                rangePoint = ActivityDetailPoint(calendar.timeInMillis / 1000, sleepDB.total - awake)
                            } else {
                                // Later records in the same slot are added through CalcUtils
                                // string arithmetic. For example, a slot at 420 plus a record with
                                // total 60 and awake 10 becomes 470.
                                val sub = CalcUtils.sub(sleepDB.total.toString(), awake.toString())
                                rangePoint.avg =
                                    CalcUtils.add(rangePoint.avg.toString(), sub.toString())
                                    .toFloat()
                            }
                            rangeSeries[index] = rangePoint
                            LogUtil.i(TAG, "83---sleepDB is $sleepDB")
                        }
                    }
                    for (point in rangeSeries) {
                        // Skips empty slots and those below 0.1 minutes, which includes negative
                        // sums.
                        if (point == null || point.avg < 0.1f) {
                            continue
                        }
                        //将分钟转化为小时
                        point.avg = point.avg / 60f
                        // For example, 450 minutes has become 7.5 by this point, and
                        // ToolUtil.parseFloatNum then formats it.
                        point.avg = ToolUtil.parseFloatNum(point.avg)
                        // Only filled slots are added, in slot order, so days without sleep leave
                        // no point.
                        pointDayList.add(point)
                    }
                    return@map pointDayList
                }
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Assigned on the main thread before the chart redraw that reads it.
                    pointDayList = it
                    updateSportDetailChartView(null,null)
                }, Consumer<Throwable> { it.printStackTrace() })

        }
    }

    /**
     * 重置睡眠天数据
     */
    fun resetSleepDayData(calendar: Calendar){
        // This moves the load's copy of the calendar to the start of the day.
        TimeUtil.resetDayStart(calendar)
        // Start-of-day time in milliseconds, the base for the neighbour-day lookup and the window
        // below.
        val calendarCloneCurrentStartTime = calendar.timeInMillis
        val currentDate = TimeUtil.timeStampToString(calendarCloneCurrentStartTime, 2,true)
        val currentSleepDBList = pvDbCall.getSleepList(currentDate)
        // A negative offset fetches the previous day and a positive one the next day. They are
        // 86,400,000 ms apart, so their records can fall into this day after shifting.
        if(tamp != 0){
            //根据偏移时间 取出关联的上下天的睡眠数据
            //取出关联的天
            val otherDate = TimeUtil.timeStampToString(
                calendarCloneCurrentStartTime + if (tamp < 0) -24 * 3600 * 1000 else 24 * 3600 * 1000,
                2)
            val tampSleepList = pvDbCall.getSleepList(otherDate)
            // The neighbour's records come first and the current day's follow in the list passed
            // on.
            tampSleepList.addAll(currentSleepDBList)
            // The window runs from midnight to start + 86,340,000 ms, 23:59, one minute short of
            // the next midnight.
            val startAndEndTime =
                longArrayOf(calendarCloneCurrentStartTime, calendarCloneCurrentStartTime + 24 * 60 * 60 * 1000 - 60000)
            sleepDBList?.addAll(ToolUtil.startAddWeekData(startAndEndTime, tampSleepList,tamp))
        }else{
            // With no offset, the day's records are used unchanged.
            sleepDBList?.addAll(currentSleepDBList)
        }
        sleepDBList?.let {
            if(it.isNotEmpty()){
                ToolUtil.orderSleepDBListByTime(sleepDBList)
            }
        }
    }


    /**
     * Flattens the per-position record lists from pvDbCall into one list and skips empty entries.
     */
    private fun resetSleepWeekAndMonthData(isWeek:Boolean, calendar: Calendar){
        val weekDetailSleep  = if (isWeek){
            pvDbCall.getWeekDetailSleep(calendar, true)
        }else{
            pvDbCall.getMonthDetailSleep(calendar)
        }
        val currentSeriesSleep = arrayListOf<SleepDB>()
        val size = weekDetailSleep.size()
        for (i in 0 until size) {
            if (weekDetailSleep[i].size == 0) {
                continue
            }
            currentSeriesSleep.addAll(weekDetailSleep[i])
        }
        if (tamp != 0) {
            //根据偏移时间 取出关联的上下几天的数据
            //取出关联的天
            val calendarClone = calendar.clone() as Calendar
            TimeUtil.resetDayStart(calendarClone)
            val startAndEndTime = if (isWeek) {
                //获取一周的开始和结束时间戳
                TimeUtil.returnWeekStartAndEndTime(calendarClone)
            } else {
                //获取一月的开始和结束时间戳
                TimeUtil.returnMonthStartAndEndTime(calendarClone)
            }
            // Both bounds are multiplied by 1000, from seconds to milliseconds, to match the
            // millisecond arithmetic below.
            startAndEndTime[0] = startAndEndTime[0] * 1000
            startAndEndTime[1] = startAndEndTime[1] * 1000
            // Takes the day before the range start for a negative offset, or the day after the
            // range end for a positive one.
            val otherDate = TimeUtil.timeStampToString(
                if (tamp < 0) startAndEndTime[0] - 24 * 3600 * 1000 else startAndEndTime[1] + 24 * 3600 * 1000,
                2
            )
            LogUtil.i(TAG, "otherDate: $otherDate")
            val sleepList = pvDbCall.getSleepList(otherDate)
            currentSeriesSleep.addAll(sleepList)
            // The whole range plus the neighbour day is handed to ToolUtil.startAddWeekData
            // together with the window and offset.
            sleepDBList?.addAll(ToolUtil.startAddWeekData(startAndEndTime, currentSeriesSleep, tamp))
        }else{
            // With no offset, the range's records are used unchanged.
            sleepDBList?.addAll(currentSeriesSleep)
        }
    }

}
