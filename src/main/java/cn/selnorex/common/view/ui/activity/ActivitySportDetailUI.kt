/*
 * Shows a detail screen for one activity metric over a day, week or month, with a header for
 * moving between dates and a chart or sleep ring below it. init inflates the layout, binds the
 * views and loads the theme-dependent resource arrays. initData then restores the date from the
 * bundle. Each navigation action (arrows, day/week/month buttons, date popup, resetDateType) first
 * changes calendar or dateType, then calls updateDateView to restyle the header, then getDetail to
 * reload. getDetail queries sport cache rows off the main thread and redraws the chart, while
 * heart-rate and sleep data enter through updateSportDetailChartView with arguments or through
 * showView. sportType and dateType are shared selectors that index the resource arrays, so init
 * must run before updateDateView dereferences them.
 */
package cn.selnorex.common.view.ui.activity

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.device.ViewUIConfigUtil
import cn.selnorex.common.model.ActivityDetailPoint
import cn.selnorex.common.model.SleepMode
import cn.selnorex.common.utils.ActivityUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.FormatUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.UnitUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.custom.CircleColorView
import cn.selnorex.common.view.ui.custom.CurveDetailChart
import cn.selnorex.common.view.ui.custom.SleepRingView
import cn.selnorex.common.view.ui.dialog.SelectDatePopupWindow
import cn.selnorex.db.mode.SleepDB
import cn.selnorex.db.mode.SportCacheDB
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.presenter.util.TimeUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Comparator

/**
 * Base detail screen. sportType and dateType are plain fields that are set before the views are
 * refreshed; the class is open so that variants can override getID and getDetail.
 */
open class ActivitySportDetailUI(context: Context) : BaseUI(context) {

    /**
     * Holds the rows for the current range; getDetail replaces it on a background thread, and the
     * non-heart-rate, non-sleep chart reads it on the main thread.
     */
    private var sportDBList: MutableList<SportCacheDB>? = null
    /**
     * The date being shown; navigation changes it in place, while getDetail and the chart code
     * work on clones.
     */
    protected var calendar: Calendar = Calendar.getInstance()
    /**
     * Indexes typeValueResIds, which has six entries, so it must lie in 0..5 there; it also
     * indexes the theme arrays loaded in init.
     */
    internal var sportType = 0
    /**
     * Expected to be one of PublicConstant.DATE_TYPE_DAY, WEEK or MONTH; any other value loads no
     * rows and draws a one-day range.
     */
    internal var dateType = 0
    /**
     * Chart points for heart rate and for sleep views other than day; the heart-rate path clears
     * and refills it, while the sleep path only sorts what is already there.
     */
    internal var pointDayList: MutableList<ActivityDetailPoint> = ArrayList()
    /**
     * Layout params are taken once in init and then changed and reapplied in updateDateView to
     * move the gaps between the three date buttons.
     */
    private var paramsDay: LinearLayout.LayoutParams? = null
    private var paramsMonth: LinearLayout.LayoutParams? = null
    private var paramsWeek: LinearLayout.LayoutParams? = null
    /**
     * Hour offset at which the sleep ring starts; it is set as a side effect of
     * returnDBToSleepMode and read right after that call returns.
     */
    private var startHour: Float = 0f

    private var selectDatePopupWindow: SelectDatePopupWindow? = null

    private var iv_activity_pre: ImageView? = null
    private var iv_activity_next: ImageView? = null
    private var tv_activity_time: TextView? = null
    private var btn_activity_detail_day: Button? = null
    private var btn_activity_detail_month: Button? = null
    private var btn_activity_detail_week: Button? = null
    var tv_activity_type_name: TextView? = null
    private var sportDetailChart: CurveDetailChart? = null
    private var sleepRingView: SleepRingView? = null
    private var ccv_awake_text: CircleColorView? = null
    private var ccv_light_text: CircleColorView? = null
    private var ccv_deep_text: CircleColorView? = null

    private var tv_awake_text: TextView? = null
    private var tv_light_text: TextView? = null
    private var tv_deep_text: TextView? = null

    private var ll_activity_detail: LinearLayout? = null
    private var ll_activity_detail_sleep: LinearLayout? = null
    private var ll_activity_detail_sleep_awake: LinearLayout? = null

    /**
     * Resource arrays supplied by the theme utilities; most are indexed by sportType, but the
     * unselected backgrounds are indexed by button position (0 to 2).
     */
    private var typeBGResIds: IntArray? = null
    private var nextIconResIds: IntArray? = null
    private var preIconResIds: IntArray? = null
    private var selectDateBtnBgIds: IntArray? = null
    private var unSelectDateBtnBgIds: IntArray? = null

    /**
     * Title strings in sportType order: steps, heart rate, distance, calories, active minutes,
     * sleep.
     */
    private val typeValueResIds = intArrayOf(R.string.s_steps_capital, R.string.s_heart_rate_capital, R.string.s_distance_capital, R.string.s_calories_capital, R.string.s_active_min_capital, R.string.s_sleep_capital)
    /**
     * The first entry is a color used directly, while the second entry is a color resource id
     * that must be resolved first.
     */
    private val selectTextColor = intArrayOf(Color.WHITE, R.color.colorTextCustomDeep)
    // 按时间先后排序
    private val comparator = Comparator<ActivityDetailPoint> { o1, o2 -> o1.timeStamp.compareTo(o2.timeStamp) }

    /**
     * Returns null here, so resetDateType posts no event unless an override supplies an id
     * containing "_DAY".
     */
    override fun getID(): String? {
        return null
    }

    /**
     * Sleep records are ordered by time before drawing because returnDBToSleepMode treats
     * neighbouring entries as consecutive segments.
     */
    protected fun showView(sleepDBList: List<SleepDB>) {
        ToolUtil.orderSleepDBListByTime(sleepDBList)
        updateSportDetailChartView(null, sleepDBList)
    }

    /**
     * 是否在ui初始化的时候显示显示按天的数据
     */
    internal val initDataType: Int
        get() = when(DiffUIFromDeviceTypeUtil.returnDeviceType()){
            "X23P","W06S","L38I_OEM1_Portronics" ->{ PublicConstant.DATE_TYPE_WEEK }else -> PublicConstant.DATE_TYPE_DAY
        }
    /**
     * 是否在ui里面隐藏按天的数据
     */
    private val isHideDetailDay: Boolean
    get() = when(DiffUIFromDeviceTypeUtil.returnDeviceType()){
        "X23P","W06S","L38I_OEM1_Portronics" ->{ javaClass != ActivityDetailSleepUI::class.java && javaClass != ActivityDetailHeartRateUI::class.java }else -> false
    }

    /**
     * UI的入口函数
     */
    override fun init() {
        // Every later findViewById goes through this inflated root, which is also the view that
        // gets shared.
        middle = View.inflate(context, R.layout.ui_activity_sport_detail, null) as ViewGroup
        tv_activity_type_name = middle?.findViewById(R.id.tv_activity_type_name)
        tv_activity_time = middle?.findViewById(R.id.tv_activity_time)
        iv_activity_next = middle?.findViewById(R.id.iv_activity_next)
        iv_activity_pre = middle?.findViewById(R.id.iv_activity_pre)
        btn_activity_detail_day = middle?.findViewById(R.id.btn_activity_detail_day)
        btn_activity_detail_week = middle?.findViewById(R.id.btn_activity_detail_week)
        btn_activity_detail_month = middle?.findViewById(R.id.btn_activity_detail_month)
        ll_activity_detail = middle?.findViewById(R.id.ll_activity_detail)
        ll_activity_detail_sleep = middle?.findViewById(R.id.ll_activity_detail_sleep)
        ll_activity_detail_sleep_awake = middle?.findViewById(R.id.ll_activity_detail_sleep_awake)

        sportDetailChart = middle?.findViewById(R.id.cdc_activity_detail_sport)
        sleepRingView = middle?.findViewById(R.id.srv_activity_detail_sleep)

        ccv_awake_text = middle?.findViewById(R.id.ccv_awake_text)
        ccv_light_text = middle?.findViewById(R.id.ccv_light_text)
        ccv_deep_text = middle?.findViewById(R.id.ccv_deep_text)

        tv_awake_text = middle?.findViewById(R.id.tv_awake_text)
        tv_light_text = middle?.findViewById(R.id.tv_light_text)
        tv_deep_text = middle?.findViewById(R.id.tv_deep_text)
        // These casts assume all three buttons sit directly in a LinearLayout, and they would fail
        // if the layout changed that.
        paramsMonth = btn_activity_detail_month?.layoutParams as LinearLayout.LayoutParams
        paramsDay = btn_activity_detail_day?.layoutParams as LinearLayout.LayoutParams
        paramsWeek = btn_activity_detail_week?.layoutParams as LinearLayout.LayoutParams

        // All five clickable views are routed to onClick below.
        setOnClickListener(
                iv_activity_next, iv_activity_pre,
                btn_activity_detail_day, btn_activity_detail_week, btn_activity_detail_month
        )
        //修改背景和文字颜色
        DiffUIFromCustomTypeUtil.updatePXLineBG(context,middle?.findViewById<View>(R.id.v_top_line))
        DiffUIFromCustomTypeUtil.updateSleepTypeCircleColors(context, ccv_awake_text, ccv_light_text, ccv_deep_text)//修改清醒颜色
        DiffUIFromCustomTypeUtil.updateTitleTextColor(context,  tv_awake_text,tv_light_text,tv_deep_text)//修改文字颜色

        // The arrays must be loaded here, before any updateDateView call, because that method
        // dereferences them with !!.
        nextIconResIds = DiffUIFromCustomTypeUtil.updateActivityNextIcons()
        preIconResIds = DiffUIFromCustomTypeUtil.updateActivityProIcons()
        selectDateBtnBgIds = DiffUIFromCustomTypeUtil.updateActivityDateSelectBtnBG()
        unSelectDateBtnBgIds = DiffUIFromCustomTypeUtil.updateActivityDateUnSelectBtnBG()
        // Colours indexed by sportType for the title text; they are used only when
        // ViewUIConfig.isAllview is set.
        typeBGResIds = ViewUIConfigUtil.returnActivityDetailAllColors()

        DiffUIFromCustomTypeUtil.updateShareBackGround(middle?.findViewById<View>(R.id.layout_share))
        //心率，天改成日
        if (PublicConstant.ACTIVITY_DETAIL_HEART_RATE == sportType){
            // This relabelling only takes effect if sportType is already set to heart rate before
            // init runs.
            if (btn_activity_detail_day!=null){
                btn_activity_detail_day!!.setText(R.string.s_day_capital_1)
            }
        }
    }

    /**
     * The arrows always reload; a date button reloads only when it changes the range type, so
     * tapping the selected button does nothing.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.iv_activity_next ->{onClickDataNext()}
            R.id.iv_activity_pre ->{onClickDatePre()}
            R.id.btn_activity_detail_day ->{
                if (dateType != PublicConstant.DATE_TYPE_DAY) {
                    resetDateType(PublicConstant.DATE_TYPE_DAY)
                }
            } R.id.btn_activity_detail_month ->{
                if (dateType != PublicConstant.DATE_TYPE_MONTH) {
                    resetDateType(PublicConstant.DATE_TYPE_MONTH)
                }
            }
            R.id.btn_activity_detail_week ->{
                if (dateType != PublicConstant.DATE_TYPE_WEEK) {
                    resetDateType(PublicConstant.DATE_TYPE_WEEK)
                }
            }
            else->{}
        }
    }

    /**
     * Without a bundle the calendar keeps the current time it was created with.
     */
    override fun initData(){
        if (bundle == null) {
            return
        }
        // Replaces the whole calendar object, so any clone taken earlier keeps the old date.
        calendar = ActivityUtil.returnCalendar(bundle!!)
    }


    /**
     * Sharing first asks for storage permission; grantedWriteStorageDetail is the step that
     * captures layout_share once the permission is granted.
     */
    override fun goShare() = openPermissionWriteStorage()

    override fun grantedWriteStorageDetail() = ToolUtil.shareView(activity, middle.findViewById(R.id.layout_share))

    /**
     * Resets to now and writes that into the bundle so ActivityUI opens on the current date rather
     * than the one browsed here.
     */
    override fun goBack() {
        goneDialog()
        calendar = Calendar.getInstance()
        bundle?.putSerializable(PublicConstant.BUNDLE_CALENDAR, calendar)
        UIManager.changeUI(ActivityUI::class.java, bundle,false)
    }

    /**
     * The date text is hidden while the popup is open and shown again only in the selection
     * callback.
     */
    override fun goDate(view: View) {
        selectDatePopupWindow = SelectDatePopupWindow(context, calendar, sportType, true, object : SelectDatePopupWindow.CallBack {
            override fun callBack(setCalendar: Calendar) {
                tv_activity_time?.visibility = View.VISIBLE
                LogUtil.i(TAG, "设置时间为:" + setCalendar.get(Calendar.YEAR) + "-" + setCalendar.get(Calendar.MONTH) + setCalendar.get(Calendar.DATE))
                // A clone is stored so that later changes made by the popup to its own calendar
                // cannot move this screen's date.
                calendar = setCalendar.clone() as Calendar
                updateDateView()
                getDetail()
            }
        })
        //点击日期图标，弹出日期选择控件
        selectDatePopupWindow?.showAsDropDown(view, 0, 0)
        tv_activity_time?.visibility = View.INVISIBLE
        LogUtil.i(TAG, "选择日期，选择完成后给子UI去处理结果")
    }

    /**
     * Restyles the header from calendar, dateType and sportType: panel visibility, date text,
     * button backgrounds, colours, margins and icons. It loads no data, so callers follow it with
     * getDetail.
     */
    internal fun updateDateView() {
        // A sleep day view swaps the general chart panel for the sleep ring panel; every other
        // combination shows the chart.
        ll_activity_detail?.visibility = if ((sportType == PublicConstant.ACTIVITY_DETAIL_SLEEP && dateType == PublicConstant.DATE_TYPE_DAY)) View.GONE else View.VISIBLE//睡眠按日的时候需要隐藏标题
        ll_activity_detail_sleep?.visibility = if ((sportType == PublicConstant.ACTIVITY_DETAIL_SLEEP && dateType == PublicConstant.DATE_TYPE_DAY)) View.VISIBLE else View.GONE
        ll_activity_detail_sleep_awake?.visibility = if (CustomConfig.uiSleepAwake) View.VISIBLE else View.GONE
        btn_activity_detail_day?.visibility = if (isHideDetailDay) View.GONE else View.VISIBLE
        val times: LongArray
        // Week shows a start–end range; other types pass the date's seconds with 0 as the end, and
        // both values are scaled back to milliseconds for formatting.
        if (dateType == PublicConstant.DATE_TYPE_WEEK) {
            times = TimeUtil.returnWeekStartAndEndTime(calendar)
        } else {
            times = longArrayOf(calendar.timeInMillis / 1000, 0)
        }
        if (null != tv_activity_time) {
            tv_activity_time!!.text = FormatUtil.getDayFormatInActivityNew(context, times[0] * 1000, times[1] * 1000, dateType)
        }
        //修改当日按钮背景
        if (null != btn_activity_detail_day) {
            // Unselected backgrounds are picked by the button's position relative to the selected
            // one. With day selected, week gets 0 and month gets 2. With week selected, day and
            // month both get 1. With month selected, day gets 0 and week gets 2.
            btn_activity_detail_day!!.setBackgroundResource(
                    if (dateType == PublicConstant.DATE_TYPE_DAY) selectDateBtnBgIds!![sportType]
                    else
                        unSelectDateBtnBgIds!![if (dateType == PublicConstant.DATE_TYPE_WEEK) 1 else 0]
            )
        }
        //修改本周按钮背景
        if (null != btn_activity_detail_week) {
            btn_activity_detail_week!!.setBackgroundResource(
                    if (dateType == PublicConstant.DATE_TYPE_WEEK) selectDateBtnBgIds!![sportType]
                    else
                        unSelectDateBtnBgIds!![if (dateType == PublicConstant.DATE_TYPE_DAY) 0 else 2])
        }
        //修改本月按钮背景
        if (null != btn_activity_detail_month) {
            btn_activity_detail_month!!.setBackgroundResource(
                    if (dateType == PublicConstant.DATE_TYPE_MONTH) selectDateBtnBgIds!![sportType]
                    else
                        unSelectDateBtnBgIds!![if (dateType == PublicConstant.DATE_TYPE_DAY) 2 else 1])
        }

        //修改当日按钮字体颜色
        if (null != btn_activity_detail_day) {
            // The selected button uses white directly; the others resolve the colour resource at
            // call time.
            btn_activity_detail_day!!.setTextColor(if (dateType == PublicConstant.DATE_TYPE_DAY) selectTextColor[0] else context!!.resources.getColor(selectTextColor[1]))
        }
        //修改本周按钮字体颜色
        if (null != btn_activity_detail_week) {
            btn_activity_detail_week!!.setTextColor(if (dateType == PublicConstant.DATE_TYPE_WEEK) selectTextColor[0] else context!!.resources.getColor(selectTextColor[1]))
        }
        //修改本月按钮字体颜色
        if (null != btn_activity_detail_month) {
            btn_activity_detail_month!!.setTextColor(if (dateType == PublicConstant.DATE_TYPE_MONTH) selectTextColor[0] else context!!.resources.getColor(selectTextColor[1]))
        }

        // Margins separate the selected button from its neighbours. With day selected, only week
        // gets a left margin. With week selected, day gets a right margin and month a left margin.
        // With month selected, week gets a right margin and month a left margin.
        val margin = UnitUtil.dp2px(context, 10f)

        if (paramsDay != null) {
            paramsDay!!.rightMargin = if (dateType == PublicConstant.DATE_TYPE_WEEK) margin else 0
        }
        if (null != btn_activity_detail_day) {
            // The changed params object must be set again so the margin change reaches layout.
            btn_activity_detail_day!!.setLayoutParams(paramsDay)
        }

        if (paramsWeek != null) {
            paramsWeek!!.rightMargin = if (dateType == PublicConstant.DATE_TYPE_MONTH) margin else 0
        }
        if (paramsWeek != null) {
            paramsWeek!!.leftMargin = if (dateType == PublicConstant.DATE_TYPE_DAY) margin else 0
        }
        if (null != btn_activity_detail_week) {
            btn_activity_detail_week!!.setLayoutParams(paramsWeek)
        }

        if (paramsMonth != null) {
            paramsMonth!!.leftMargin = if (dateType == PublicConstant.DATE_TYPE_DAY) 0 else margin
        }
        if (null != btn_activity_detail_month) {
            btn_activity_detail_month!!.setLayoutParams(paramsMonth)
        }
        // Heart rate hides week and month with INVISIBLE rather than GONE, so the day button keeps
        // its position.
        if (null != btn_activity_detail_week) {
            btn_activity_detail_week!!.setVisibility(if (sportType == PublicConstant.ACTIVITY_DETAIL_HEART_RATE) View.INVISIBLE else View.VISIBLE)
        }
        if (null != btn_activity_detail_month) {
            btn_activity_detail_month!!.setVisibility(if (sportType == PublicConstant.ACTIVITY_DETAIL_HEART_RATE) View.INVISIBLE else View.VISIBLE)
        }

        // The arrow icons are themed per sportType and are decoded again on every header refresh.
        if (null != iv_activity_next) {
            iv_activity_next!!.setImageBitmap(
                    BitmapFactory.decodeResource(
                            context!!.resources,
                            nextIconResIds!![sportType]
                    )
            )
        }

        if (null != iv_activity_pre) {
            iv_activity_pre!!.setImageBitmap(
                    BitmapFactory.decodeResource(
                            context!!.resources,
                            preIconResIds!![sportType]
                    )
            )
        }
        if (null != tv_activity_type_name) {
            tv_activity_type_name!!.setText(typeValueResIds[sportType])//设置计步／心率等单位文字
        }
        //全局样式配置才需要去修改文字颜色
        if (ViewUIConfig.isAllview){
            if (null != tv_activity_type_name) {
                tv_activity_type_name!!.setTextColor(DiffUIFromCustomTypeUtil.returnColor(context,typeBGResIds!![sportType]))
            }

            if (null != tv_activity_time) {
                tv_activity_time!!.setTextColor(DiffUIFromCustomTypeUtil.updateActivityDeatilTimeColor(context))
            }
        }
    }

    //--------获取数据并更新UI-----------------------分割线-----------------------------分割线----------------------------
    open fun getDetail() {

        // The list is emptied first so a failed or unmatched query leaves no rows from the
        // previous range.
        if (sportDBList == null) {
            sportDBList = ArrayList()
        }
        if (sportDBList!!.size > 0) {
            sportDBList!!.clear()
        }
        // The database query runs on a single background thread, and the chart is updated on the
        // main thread. The range is taken here, so a tap while the query runs changes only the next load.
        val calendar = this.calendar.clone() as Calendar
        val dateType = this.dateType
        // A single dummy item is emitted so that the query in map runs on the subscribeOn
        // scheduler.
        Flowable.just(Any())
                .map{
                    LogUtil.i(TAG, "getDetail->threadName:" + Thread.currentThread().name)
                    // An unrecognised dateType matches no branch, so sportDBList stays empty.
                    if (dateType == PublicConstant.DATE_TYPE_DAY) {
                        sportDBList = pvDbCall.getDaySportCacheList(calendar)
                    } else if (dateType == PublicConstant.DATE_TYPE_WEEK) {
                        sportDBList = pvDbCall.getWeekSportCacheList(calendar)
                    } else if (dateType == PublicConstant.DATE_TYPE_MONTH) {
                        sportDBList = pvDbCall.getMonthSportCacheList(calendar)
                    }
                }
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    // Heart-rate and sleep screens do not redraw from these rows; their chart data
                    // arrive through updateSportDetailChartView with arguments.
                    if ((sportType != PublicConstant.ACTIVITY_DETAIL_HEART_RATE && sportType != PublicConstant.ACTIVITY_DETAIL_SLEEP)) {
                        updateSportDetailChartView()
                    }
                },  Consumer<Throwable> {
                    LogUtil.e(TAG,"activity getDetail error is: "+it.toString())
                })
    }

    /**
     * Redraws using sportDBList only, with no heart-rate string and no sleep records.
     */
    private fun updateSportDetailChartView() {
        updateSportDetailChartView(null, null)
    }

    /**
     * Draws the current range. A sleep day view goes to the ring. Other views get a chart spanning
     * whole days from the range start: one day, the seven days from Monday, or every day of the
     * month. For a week, end = start + 7*86400 - 1 = start + 604799 seconds.
     */
    internal fun updateSportDetailChartView(heartDetail: String?, sleepDBList: List<SleepDB>?) {

        // One-X mode is the default here; only the heart-rate branch turns it off.
        sportDetailChart?.setAndOneX(true)
        // A clone is used so that moving to the range start never changes the date being shown.
        var calendar = this.calendar.clone() as Calendar
        TimeUtil.resetDayStart(calendar)
        if (sportType == PublicConstant.ACTIVITY_DETAIL_SLEEP && dateType == PublicConstant.DATE_TYPE_DAY) {


            sleepRingView?.setData(returnDBToSleepMode(sleepDBList), startHour)
        } else {
            val size: Int
            if (dateType == PublicConstant.DATE_TYPE_WEEK) {
                calendar = TimeUtil.getThisWeekMonday(calendar)
                size = 7

            } else if (dateType == PublicConstant.DATE_TYPE_MONTH) {
                // The month range starts on day 1, and size takes the month's day count from that
                // date.
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                size = TimeUtil.getMonthDay(calendar)
            } else {
                size = 1
            }

            // Seconds are stored in an Int, matching what the chart's setData takes.
            val startTimeStampSecond = (calendar.timeInMillis / 1000).toInt()
            val endTimeSetDay = startTimeStampSecond + size * 24 * 60 * 60 - 1
            if (sportType == PublicConstant.ACTIVITY_DETAIL_HEART_RATE) {
                sportDetailChart?.setAndOneX(false)
                if (!pointDayList.isEmpty()) {
                    pointDayList.clear()
                }
                // heartDetail is a comma-separated list of "minute&value" pairs, such as "60&72",
                // which gives a point at TimeUtil.minToTimeStamp(start, 60) with value 72. Entries
                // with other than two parts are skipped, and a value that is not an integer makes
                // parseInt throw.
                if (!TextUtils.isEmpty(heartDetail)) {
                    val heartDetailArr = heartDetail!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (entry in heartDetailArr) {
                        val details = entry.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (details.size == 2) {
                            val minute = TimeUtil.minToTimeStamp(startTimeStampSecond, details[0].toLong())

                            val value = Integer.parseInt(details[1])
                            // The "-1" check runs after the conversion, so a "-1" minute is still
                            // converted but never becomes a point.
                            if (details[0] != "-1") {
                                pointDayList.add(ActivityDetailPoint(minute, value))
                            }
                        }
                    }
                    if (!pointDayList.isEmpty()) {
                        // The points are sorted because the input order of the pairs is not relied
                        // on.
                        Collections.sort(pointDayList, comparator)
                    }
                }
                // The heart-rate chart is bounded by the stored max and min settings.
                sportDetailChart?.setData(pointDayList, sportType, dateType, startTimeStampSecond, endTimeSetDay, size, pvSpCall.heartRateMax, pvSpCall.heartRateMin)
            } else if (sportType == PublicConstant.ACTIVITY_DETAIL_SLEEP) {
                if (pointDayList.size > 0) {
                    Collections.sort(pointDayList, comparator)
                }
                // Sleep views other than day pass -1 for both bounds, since no limits apply there.
                sportDetailChart?.setData(pointDayList, sportType, dateType, startTimeStampSecond, endTimeSetDay, size, -1, -1)
            } else {
                // The last argument tells the chart whether the stored unit setting equals 1.
                sportDetailChart?.setData(sportDBList, sportType, dateType, startTimeStampSecond, endTimeSetDay, size, pvSpCall.unit == 1)
            }
        }
    }

    //返回比例值
    private fun returnDBToSleepMode(sleepDBList: List<SleepDB>?): List<SleepMode> {
        // Converts sleep records into ring segments whose percentages are shares of 24 hours, and
        // sets startHour on the way.
        val sleepModeList = ArrayList<SleepMode>()

        // With no records the ring shows one empty segment covering 100 percent.
        if (sleepDBList == null || sleepDBList.isEmpty()) {
            sleepModeList.add(SleepMode(100f, PublicConstant.SLEEP_TYPE_NOTHING))
            return sleepModeList
        }

        // These two lists stay parallel: index i holds the type and the time in seconds of the
        // same detail entry.
        val sleepDetailList = ArrayList<String>()
        val sleepTimeList = ArrayList<Int>()
        val size = sleepDBList.size
        for (i in 0 until size) {
            val detail = sleepDBList[i].detail
            // Each record's detail is a comma-separated list of "time&type" entries; an entry
            // whose time fails to parse is dropped through the catch below.
            for (detailStr in detail.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
                LogUtil.i(TAG, "time111--i: $i,detail: $detailStr")
                val timeValue = detailStr.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                var type = timeValue[1]
                try {
                    val time = (TimeUtil.getTimeStamp(timeValue[0], 1, true) / 1000).toInt()
                    // When the awake stage is turned off in the UI config, awake entries are
                    // blanked so they are not drawn as awake.
                    if (!CustomConfig.uiSleepAwake) {
                        if (type == PublicConstant.TYPE_SLEEP_AWAKE){
                            type = ""
                        }
                    }
                    sleepDetailList.add(type)
                    sleepTimeList.add(time)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        if (sleepDetailList.size > 0 && sleepTimeList.size > 0) {
            // startHour is the first entry's offset in hours from the start of the shown day; for
            // example, an entry two hours before that start gives -2.
            val zero = TimeUtil.getDayStartTimeStampNew(calendar)
            startHour = ((sleepTimeList[0] - zero).toFloat()/60.0f)/60.0f

            // 只统计最后一条记录之前24小时内的数据
            val endTime = (sleepTimeList[sleepTimeList.size - 1] - 86400).toFloat()
            val end = ((endTime - zero)/60.0f)/60.0f
            LogUtil.i(TAG, "time111--end: " + end + ",startHour: " + startHour + ",zero:" + zero + ",sleepTimeList[0]: " + sleepTimeList[0])
            // If the first entry lies before the 24-hour window, the start moves to the window
            // start. For example, last entry at +7h gives end = -17, and a first entry at -20
            // becomes -17 and then 7 after adding 24.
            if (startHour < 0 && startHour < end) {
                startHour = end
            }
            // Negative offsets wrap into the previous day's clock, so -2 becomes 22.
            if (startHour < 0) {
                startHour += 24
            }

            var segmentPercent = 0f
            var countedPercent = 0f
            // Each pair of neighbouring entries forms a segment typed by the earlier entry and
            // sized as a share of 24 hours; a pair straddling endTime is cut at endTime. For
            // example, entries at 23:00 light and 01:00 deep give a light segment of
            // 7200*100/86400 ≈ 8.33.
            for (i in 1 until sleepDetailList.size) {

                //时间走到最后一天了
                if (sleepTimeList[i].toFloat() >= endTime || sleepTimeList[i - 1].toFloat() >= endTime) {
                    val segmentStart = if (sleepTimeList[i].toFloat() > endTime && sleepTimeList[i - 1].toFloat() < endTime) endTime else sleepTimeList[i - 1].toFloat()
                    segmentPercent = (sleepTimeList[i] - segmentStart) * 100f / (24 * 60 * 60)
                    // Segments with zero or negative length, from repeated or out-of-order times,
                    // add nothing.
                    if (segmentPercent <= 0) {
                        continue
                    }
                    countedPercent += segmentPercent
                    LogUtil.i(TAG, "time111--sleepTimeList.get(i): " + sleepTimeList[i].toString() + ",countedPercent:" + countedPercent + " ,segmentPercent:" + segmentPercent + ",type: " + sleepDetailList[i])
                    sleepModeList.add(SleepMode(segmentPercent, ActivityUtil.returnSleepType(sleepDetailList[i - 1])))
                }
            }
            // The rest is filled with an empty segment so the ring totals 100; if the counted
            // share already reaches 100, no filler is added.
            segmentPercent = 100 - countedPercent
            if (segmentPercent > 0) {
                sleepModeList.add(SleepMode(segmentPercent, PublicConstant.SLEEP_TYPE_NOTHING))
            }
        }
        return sleepModeList//返回具体数值
    }

    /**
     * 隐藏时间选择控件
     */
    private fun goneDialog() {
        // The popup is dismissed only when it exists and is showing, so calling this with no popup
        // does nothing.
        if (null != selectDatePopupWindow && selectDatePopupWindow!!.isShowing) {
            selectDatePopupWindow!!.dismiss()
        }
    }


    /**
     * 日期选择"下一步"
     */
    private fun onClickDataNext() {
        // Moves forward one range but not past today. Week and month snap to the current time when
        // the next range contains it, and a toast is shown when the next range has not started.
        // The header and data are refreshed in every case, even after a toast.
        val nextCalendar = calendar.clone() as Calendar
        val curCalendar = Calendar.getInstance()
        val curTimeStamp = curCalendar.timeInMillis
        if (dateType == PublicConstant.DATE_TYPE_DAY) {
            // The check is given the next day's year, month (1-based) and day of month before the
            // calendar is moved.
            if (TimeUtil.checkDateIsAvailable(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH) + 1)) {
                calendar.add(Calendar.DAY_OF_YEAR, 1)
            } else {
                ViewUtil.showToast(context, R.string.s_time_after_today_error)
            }
        } else if (dateType == PublicConstant.DATE_TYPE_WEEK) {
            // Only the copy is advanced, so the check can reject the move without touching
            // calendar.
            nextCalendar.add(Calendar.WEEK_OF_MONTH, 1)
            val weekStartEndTime = TimeUtil.returnWeekStartAndEndTime(nextCalendar)
            if (curTimeStamp >= weekStartEndTime[0] * 1000) {
                // If the next week contains now, the date jumps to now instead of now plus a week.
                if (weekStartEndTime[1] * 1000 > curTimeStamp) {
                    calendar.timeInMillis = curTimeStamp
                } else {
                    calendar.add(Calendar.WEEK_OF_MONTH, 1)
                }
            } else {
                ViewUtil.showToast(context, R.string.s_time_after_week_error)
            }

        } else if (dateType == PublicConstant.DATE_TYPE_MONTH) {
            nextCalendar.add(Calendar.MONTH, 1)
            val nowYear = Calendar.getInstance().get(Calendar.YEAR)
            val nowMonth = Calendar.getInstance().get(Calendar.MONTH)
            val nextYear = nextCalendar.get(Calendar.YEAR)
            val nextMonth = nextCalendar.get(Calendar.MONTH)

            // The next month is allowed if it is not after the current month. If the shown date
            // plus one month would pass now, for example the 20th of last month when today is the
            // 10th, the date becomes now.
            if (nowYear > nextYear || nowYear == nextYear && nowMonth >= nextMonth) {
                val timeStamp = nextCalendar.timeInMillis
                if (timeStamp > curTimeStamp) {
                    calendar.timeInMillis = curTimeStamp
                } else {
                    calendar.add(Calendar.MONTH, 1)
                }
            } else {
                ViewUtil.showToast(context, R.string.s_time_after_month_error)
            }
        }
        updateDateView()
        getDetail()
    }


    /**
     * 日期选择 "上一步"
     */
    private fun onClickDatePre() {
        // Moving back has no lower limit; there is no check on the earliest date.
        if (dateType == PublicConstant.DATE_TYPE_DAY) {
            calendar.add(Calendar.DAY_OF_YEAR, -1)
        } else if (dateType == PublicConstant.DATE_TYPE_WEEK) {
            calendar.add(Calendar.WEEK_OF_MONTH, -1)
        } else if (dateType == PublicConstant.DATE_TYPE_MONTH) {
            calendar.add(Calendar.MONTH, -1)
        }
        updateDateView()
        getDetail()
    }

    /**
     * The event text swaps "_DAY" in the id for the new range's suffix, so an id "X_DAY" switched
     * to week posts "X_WEEK".
     */
    internal fun resetDateType(dateType: Int) {
        this.dateType = dateType
        // The title bar follows the view shown: its share icon shows on the day views only.
        getID()?.let { EventBus.getDefault().post(it.replace("_DAY", when (dateType) {
            PublicConstant.DATE_TYPE_WEEK -> "_WEEK"
            PublicConstant.DATE_TYPE_MONTH -> "_MONTH"
            else -> "_DAY" })) }
        // The header is restyled before the reload so the buttons change even while the query is
        // still running.
        updateDateView()
        getDetail()
    }

    /**
     * The input method is closed 100 ms after resume; this requires middle to be set by then,
     * because of the !!.
     */
    override fun onActivityResume() {
        super.onActivityResume()
        Handler().postDelayed({ AppUtil.closeInputMethod(context, middle!!) }, 100)
    }


    companion object {

        /**
         * Log tag shared by every log call in this class.
         */
        private val TAG = "ActivitySportDetailUI"
    }
}
