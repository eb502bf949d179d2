/*
 * Lets the user lay out a custom watch face. A 4-column grid of widget toggles places up to four
 * icons in fixed slots over the photo, icons can be dragged between slots, and an optional
 * home-time label takes the top or bottom half in a chosen color. initData either resets
 * everything or, when the user comes back from SettingWatchFacesAddChgScaleUI with a bundle,
 * applies the chosen scale image. A global-layout listener computes unitScale and the slot
 * rectangles, which proIcon, showHomeTime, the touch handling and both save methods share through
 * selectIconList and initPositionList. Saving (goSave, then the storage-permission callback)
 * merges the layers into bitmaps and builds a coordinate string for the device. It then rejects a
 * duplicate by CRC and writes the files and preference into the first free numbered slot.
 */
package cn.selnorex.common.view.ui.setting

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.selnorex.bluetooth.util.ParseUtil
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.common.device.DiffNotUIFromDeviceTypeUtil
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.DiffUIFromDeviceTypeUtil
import cn.selnorex.common.device.ViewUIConfig
import cn.selnorex.common.listener.OnRecyclerItemClickListener
import cn.selnorex.common.model.DialWidget
import cn.selnorex.common.utils.ChangeWatchFacesImagePatchUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.TitleManager
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.DialRecyclerAdapter
import cn.selnorex.common.view.ui.custom.CircleImageView
import cn.selnorex.common.view.ui.custom.ClickShowView
import cn.selnorex.common.view.ui.custom.WatchFacesImageView
import cn.selnorex.ota.util.OtaUtil
import cn.selnorex.presenter.util.FileUtil
import cn.selnorex.presenter.util.ImageUtil
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.sp.SPManager

import java.io.File

class SettingWatchFacesAddChgWidgetUI(context: Context) : BaseUI(context) {

    companion object {

        private val TAG = "SettingWatchFacesAddChgX"
    }

    /**
     * Set in initData; together with the device check it chooses saveBackgroundXYWBT and the crc16
     * variant used there.
     */
    private var isWBT21: Boolean = false
    /**
     * Side in pixels of the small saved image in saveBackgroundXY: 210 when isWBT21, otherwise
     * 180.
     */
    private var smallWidth: Int = 0
    /**
     * Side in pixels of the loaded photo, the merged phone preview and the images of
     * saveBackgroundXY: 360 when isWBT21, otherwise 240.
     */
    private var bigWidth: Int = 0
    /**
     * The dial (scale) entry created in initDialWidgetList; initData marks it selected once a
     * valid scale index comes back.
     */
    private var dial: DialWidget? = null
    /**
     * Screen offset of the watch-face area, set on each layout pass; onTouchEvent subtracts
     * offsetX and offsetY from touch coordinates, and no icon is picked up until both are
     * positive.
     */
    private var offsetY: Float = 0f
    private var offsetX: Float = 0f
    private var rl_watch_face_widget_custom_img: RelativeLayout? = null
    private var iv_watch_faces_widget_second_hand_img: ImageView? = null
    /**
     * The widget entry that opened the scale screen; initData sets its isClick from the index that
     * screen returns.
     */
    private var mWidget: DialWidget? = null
    /**
     * Icon being dragged, chosen on ACTION_DOWN and cleared on ACTION_UP.
     */
    private var selectImageView: WatchFacesImageView? = null
    private var iv_setting_watch_face_custom_del: ImageView? = null
    private var rl_setting_watch_face_custom_entire: RelativeLayout? = null
    private var ll_setting_watch_face_custom_home_time_show_above: LinearLayout? = null
    private var iv_setting_watch_face_home_time_select0: ImageView? = null
    private var iv_setting_watch_face_home_time_select1: ImageView? = null
    private var iv_setting_watch_face_home_time_select2: ImageView? = null
    private var iv_setting_watch_face_home_time_select3: ImageView? = null
    private var iv_setting_watch_face_home_time_select4: ImageView? = null
    private var iv_setting_watch_face_home_time_select5: ImageView? = null
    private var iv_setting_watch_face_home_time_select6: ImageView? = null
    private var iv_setting_watch_face_home_time_select7: ImageView? = null
    /**
     * Color check marks in the order of the indices onHomeTimeClick assigns, built once in
     * initHomeTimeViewGone.
     */
    private var homeTimeSelectViews: MutableList<ImageView>? = null
    /**
     * Which home-time panel setShowHalfAndEntire shows: -1 none, 0 or 1 the top/bottom chooser
     * with save disabled, 2 the color picker, 3 the label above, 4 the label below.
     */
    private var showEntireNum = -1
    /**
     * True when ACTION_DOWN came after layout, so ACTION_UP may move the dragged icon.
     */
    private var isSave = false
    /**
     * Pixels per unit of the 240-unit watch-face grid; stays 0 until the first layout pass with a
     * nonzero width.
     */
    private var unitScale: Float = 0f
    /**
     * 双路时区所在半区：-1 无，0 上半，1 下半
     */
    private var homeTimeHalfLocation = -1
    /**
     * Set when showHomeTime starts reserving a half and cleared once the label color is applied;
     * while it is set and the home-time widget is selected, the other widget toggles are refused.
     */
    private var isStartSetHomeTime = false
    /**
     * Number of numbered save slots, 1 through 10.
     */
    private val MAX_SIZE = 10
    /**
     * Placed icons keyed by the slot index they were first put in. After a drag swap an icon's
     * rectF can belong to another slot, so code finds the current slot by matching rectF against
     * initPositionList.
     */
    private val selectIconList = HashMap<Int, SelectIcon>()
    /**
     * The four slot rectangles in pixels, in the order top, bottom, left, right, filled by
     * hidePosition.
     */
    private val initPositionList = ArrayList<RectF>()
    /**
     * The four icon views; a view whose visibility is GONE is free for proIcon to use.
     */
    private val imageViewList = ArrayList<WatchFacesImageView>()
    private var clv_setting_watch_face_custom_img: CircleImageView? = null
    private var wiv_setting_watch_face_custom_icon_1: WatchFacesImageView? = null
    private var wiv_setting_watch_face_custom_icon_2: WatchFacesImageView? = null
    private var wiv_setting_watch_face_custom_icon_3: WatchFacesImageView? = null
    private var wiv_setting_watch_face_custom_icon_4: WatchFacesImageView? = null
    private var tv_setting_watch_face_custom_home_time_show1: TextView? = null

    private var rl_homezone_all: RelativeLayout? = null
    /**
     * Maps a fixed widget key (0 heart rate, 1 steps, 2 calories, 3 distance, 4 date, 5 dial, 6
     * weather, 7 second hand, 8 battery, 9 active minutes, 10 home time) to its position in
     * dialWidgetList, which shifts when heart rate is absent.
     */
    private var dialWidgetMap: MutableMap<Int, Int>? = null
    private var tv_setting_watch_face_custom_home_time_show3: TextView? = null
    /**
     * Device points on the 240 grid for slots 0 to 3, filled in initList and used by
     * saveBackgroundXY.
     */
    private var constantXYPoints: MutableMap<Int, IntArray>? = null
    private var mSaveView: View? = null
    private var iv_setting_watch_face_scale: ImageView? = null
    /**
     * Drawable ids of the scale overlays for this device type; watchFaceScaleIndex indexes it.
     */
    private var scaleArray: IntArray? = null
    /**
     * -1 until the scale screen returns an index in the bundle.
     */
    private var watchFaceScaleIndex = -1
    private var ll_setting_watch_face_custom_home_time_show_below: LinearLayout? = null
    private var tv_setting_watch_face_custom_home_time_show0: TextView? = null
    private var tv_setting_watch_face_custom_home_time_show2: TextView? = null
    /**
     * Index into selectColors and homeTimeSelectViews; saveBackgroundXY sends it as the last entry
     * of the point string.
     */
    private var homeTimeColorSelectIndex = 0
    /**
     * Order matches the indices onHomeTimeClick assigns: white 0, black 1, red 2, yellow 3, green
     * 4, blue 5, purple 6, peony 7.
     */
    private val selectColors = intArrayOf(R.color.color_watch_face_home_time_white, R.color.color_watch_face_home_time_black, R.color.color_watch_face_home_time_red, R.color.color_watch_face_home_time_yellow, R.color.color_watch_face_home_time_green, R.color.color_watch_face_home_time_blue, R.color.color_watch_face_home_time_purple, R.color.color_watch_face_home_time_peony)
    /**
     * The same list object is handed to DialRecyclerAdapter in initRecycler; it is cleared and
     * refilled in place, and notifyDataSetChanged then redraws the grid.
     */
    private var dialWidgetList: MutableList<DialWidget>? = null
    private var rv_dial: RecyclerView? = null
    private var adapter: DialRecyclerAdapter? = null
    private var csv_show_top: ClickShowView? = null
    private var csv_show_bottom: ClickShowView? = null
    /**
     * Kept so that the next reset can remove it before it adds a new one.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * initList must run before initView, because initRecycler hands dialWidgetList to the adapter
     * and would fail on a null list.
     */
    override fun init() {

        val mainView = View.inflate(context, R.layout.ui_setting_watch_face_add_chg_widget, null)
        setMiddle(mainView as ViewGroup)
        initList()
        initView()
    }

    /**
     * Creates the shared collections once. The four fixed points lie above, below, left and right
     * of the center (120, 120), in the same order as the slots in hidePosition.
     */
    private fun initList() {
        dialWidgetMap = HashMap()
        constantXYPoints = HashMap()
        constantXYPoints!![0] = intArrayOf(120, 67)
        constantXYPoints!![1] = intArrayOf(120, 173)
        constantXYPoints!![2] = intArrayOf(67, 120)
        constantXYPoints!![3] = intArrayOf(173, 120)
        dialWidgetList = ArrayList()

    }

    /**
     * Rebuilds the widget list for this device and records where each fixed key landed. Without
     * heart rate, steps gets position 0, the dial 4, active minutes 8 and home time 9 if enabled.
     * With heart rate every key's position equals the key.
     */
    private fun initDialWidgetList() {
        dialWidgetList!!.clear()
        dialWidgetMap!!.clear()
        var i = 0
        if (DeviceConfig.funHeartRate) {
            dialWidgetMap!![0] = 0
            dialWidgetList!!.add(DialWidget(R.string.s_heart_rate_c, ViewUIConfig.bottomTextUnSelectColor, ViewUIConfig.settingWatchFaceWidgetHeartRate, ViewUIConfig.settingWatchFaceWidgetHeartRateSelect, ViewUIConfig.settingWatchFaceShowHeartRate))
            i = 1
        }
        dialWidgetList!!.add(DialWidget(R.string.s_steps, ViewUIConfig.bottomTextUnSelectColor, ViewUIConfig.settingWatchFaceWidgetStep, ViewUIConfig.settingWatchFaceWidgetStepSelect, ViewUIConfig.settingWatchFaceShowStep))
        dialWidgetMap!![1] = i
        i++
        dialWidgetList!!.add(DialWidget(R.string.s_calories, ViewUIConfig.bottomTextUnSelectColor, ViewUIConfig.settingWatchFaceWidgetCalories, ViewUIConfig.settingWatchFaceWidgetCaloriesSelect, ViewUIConfig.settingWatchFaceShowCalories))
        dialWidgetMap!![2] = i
        i++
        dialWidgetList!!.add(DialWidget(R.string.s_distance, ViewUIConfig.bottomTextUnSelectColor, ViewUIConfig.settingWatchFaceWidgetDistance, ViewUIConfig.settingWatchFaceWidgetDistanceSelect, ViewUIConfig.settingWatchFaceShowDistance))
        dialWidgetMap!![3] = i
        i++
        dialWidgetList!!.add(DialWidget(R.string.s_date, ViewUIConfig.bottomTextUnSelectColor, ViewUIConfig.settingWatchFaceWidgetDate, ViewUIConfig.settingWatchFaceWidgetDateSelect, ViewUIConfig.settingWatchFaceShowDate))
        dialWidgetMap!![4] = i
        i++
        this.dial = DialWidget(R.string.s_dial, ViewUIConfig.bottomTextUnSelectColor, ViewUIConfig.settingWatchFaceWidgetDial, ViewUIConfig.settingWatchFaceWidgetDialSelect, -1)
        dialWidgetList!!.add(dial!!)
        dialWidgetMap!![5] = i
        i++
        dialWidgetList!!.add(DialWidget(R.string.s_weather, ViewUIConfig.bottomTextUnSelectColor, ViewUIConfig.settingWatchFaceWidgetWeather, ViewUIConfig.settingWatchFaceWidgetWeatherSelect, ViewUIConfig.settingWatchFaceShowWeather))
        dialWidgetMap!![6] = i
        i++
        dialWidgetList!!.add(DialWidget(R.string.s_second_hands, ViewUIConfig.bottomTextUnSelectColor, ViewUIConfig.settingWatchFaceWidgetSecondHand, ViewUIConfig.settingWatchFaceWidgetSecondHandSelect, -1))
        dialWidgetMap!![7] = i
        i++
        dialWidgetList!!.add(DialWidget(R.string.s_setting_battery, ViewUIConfig.bottomTextUnSelectColor, ViewUIConfig.settingWatchFaceWidgetBattery, ViewUIConfig.settingWatchFaceWidgetBatterySelect, ViewUIConfig.settingWatchFaceShowBattery))
        dialWidgetMap!![8] = i
        i++
        dialWidgetList!!.add(DialWidget(R.string.s_active_minutes, ViewUIConfig.bottomTextUnSelectColor, ViewUIConfig.settingWatchFaceWidgetActiveTime, ViewUIConfig.settingWatchFaceWidgetActiveTimeSelect, ViewUIConfig.settingWatchFaceShowActiveTime))
        dialWidgetMap!![9] = i
        i++

        if (CustomConfig.uiHomeZoneWatchFaceWidget) {
            dialWidgetMap!![10] = i
            dialWidgetList!!.add(DialWidget(R.string.s_home_timezone, ViewUIConfig.bottomTextUnSelectColor, ViewUIConfig.settingWatchFaceWidgetHomeTimeZone, ViewUIConfig.settingWatchFaceWidgetHomeTimeZoneSelect, -1))
        }
    }

    private fun initView() {
        csv_show_bottom = middle!!.findViewById(R.id.csv_show_bottom)
        csv_show_top = middle!!.findViewById(R.id.csv_show_top)

        iv_setting_watch_face_scale = middle!!.findViewById(R.id.iv_setting_watch_face_scale)
        clv_setting_watch_face_custom_img = middle!!.findViewById(R.id.clv_setting_watch_face_custom_img)
        wiv_setting_watch_face_custom_icon_1 = middle!!.findViewById(R.id.wiv_setting_watch_face_custom_icon_1)
        wiv_setting_watch_face_custom_icon_2 = middle!!.findViewById(R.id.wiv_setting_watch_face_custom_icon_2)
        wiv_setting_watch_face_custom_icon_3 = middle!!.findViewById(R.id.wiv_setting_watch_face_custom_icon_3)
        wiv_setting_watch_face_custom_icon_4 = middle!!.findViewById(R.id.wiv_setting_watch_face_custom_icon_4)
        rl_watch_face_widget_custom_img = middle!!.findViewById(R.id.rl_watch_face_widget_custom_img)
        iv_watch_faces_widget_second_hand_img = middle!!.findViewById(R.id.iv_watch_faces_widget_second_hand_img)
        iv_setting_watch_face_custom_del = middle!!.findViewById(R.id.iv_setting_watch_face_custom_del)
        rl_setting_watch_face_custom_entire = middle!!.findViewById(R.id.rl_setting_watch_face_custom_entire)
        ll_setting_watch_face_custom_home_time_show_above = middle!!.findViewById(R.id.ll_setting_watch_face_custom_home_time_show_above)
        iv_setting_watch_face_home_time_select0 = middle!!.findViewById(R.id.iv_setting_watch_face_home_time_select0)
        iv_setting_watch_face_home_time_select1 = middle!!.findViewById(R.id.iv_setting_watch_face_home_time_select1)
        iv_setting_watch_face_home_time_select2 = middle!!.findViewById(R.id.iv_setting_watch_face_home_time_select2)
        iv_setting_watch_face_home_time_select3 = middle!!.findViewById(R.id.iv_setting_watch_face_home_time_select3)
        iv_setting_watch_face_home_time_select4 = middle!!.findViewById(R.id.iv_setting_watch_face_home_time_select4)
        iv_setting_watch_face_home_time_select5 = middle!!.findViewById(R.id.iv_setting_watch_face_home_time_select5)
        iv_setting_watch_face_home_time_select6 = middle!!.findViewById(R.id.iv_setting_watch_face_home_time_select6)
        iv_setting_watch_face_home_time_select7 = middle!!.findViewById(R.id.iv_setting_watch_face_home_time_select7)
        tv_setting_watch_face_custom_home_time_show0 = middle!!.findViewById(R.id.tv_setting_watch_face_custom_home_time_show0)
        tv_setting_watch_face_custom_home_time_show1 = middle!!.findViewById(R.id.tv_setting_watch_face_custom_home_time_show1)
        ll_setting_watch_face_custom_home_time_show_below = middle!!.findViewById(R.id.ll_setting_watch_face_custom_home_time_show_below)
        tv_setting_watch_face_custom_home_time_show2 = middle!!.findViewById(R.id.tv_setting_watch_face_custom_home_time_show2)
        tv_setting_watch_face_custom_home_time_show3 = middle!!.findViewById(R.id.tv_setting_watch_face_custom_home_time_show3)

        rl_homezone_all = middle!!.findViewById(R.id.rl_homezone_all)
        initRecycler()

        DiffUIFromCustomTypeUtil.updateHoneZoneCityName(*arrayOf<TextView?>(tv_setting_watch_face_custom_home_time_show1, tv_setting_watch_face_custom_home_time_show3))
        DiffUIFromCustomTypeUtil.updatePointerWidgetShow(middle!!.findViewById(R.id.iv_widget_pointer))

        // Each listed view is routed to onClick, whose cases handle these ids.
        setOnClickListener(csv_show_bottom, csv_show_top, middle!!.findViewById(R.id.iv_setting_watch_face_home_time_white), middle!!.findViewById(R.id.iv_setting_watch_face_home_time_black), middle!!.findViewById(R.id.iv_setting_watch_face_home_time_yellow), middle!!.findViewById(R.id.iv_setting_watch_face_home_time_red), middle!!.findViewById(R.id.iv_setting_watch_face_home_time_green), middle!!.findViewById(R.id.iv_setting_watch_face_home_time_blue), middle!!.findViewById(R.id.iv_setting_watch_face_home_time_purple), middle!!.findViewById(R.id.iv_setting_watch_face_home_time_peony), rl_setting_watch_face_custom_entire, iv_setting_watch_face_custom_del)
    }

    private fun initRecycler() {
        rv_dial = middle?.findViewById(R.id.rv_dial)
        val gridLayoutManager = GridLayoutManager(context, 4)
        rv_dial!!.layoutManager = gridLayoutManager
        rv_dial!!.setHasFixedSize(true)
        adapter = DialRecyclerAdapter(dialWidgetList!!)
        rv_dial!!.adapter = adapter
        adapter!!.setOnRecyclerViewItemClickListener(object : OnRecyclerItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                var pos = position

                // With heart rate, list positions already equal the fixed keys. Without it, the
                // position is turned back into its key by searching dialWidgetMap, so position 0
                // becomes 1 (steps) and position 4 becomes 5 (dial).
                if (!DeviceConfig.funHeartRate) {
                    for ((key, value) in dialWidgetMap!!) {
                        if (value == position) {
                            pos = key
                            break
                        }
                    }
                }

                LogUtil.e(TAG, "pos: $pos")
                //获取在那个item中的位置
                val dialWidget = dialWidgetList!![position]
                resetDialWidgetType(pos, dialWidget)
            }
        })
    }

    /**
     * Toggles one widget by its fixed key and refreshes the grid. Icon widgets go through proIcon,
     * which may refuse, the dial opens the scale screen, the second hand shows an overlay and home
     * time goes through showHomeTime. checkIsShowDel runs afterwards for every key.
     */
    private fun resetDialWidgetType(position: Int, widget: DialWidget) {
        //公共模块
        fun positionCommon() {
            // isClick flips only when proIcon accepts the add or removal, so a full face or an
            // unfinished home-time setup leaves the grid unchanged.
            if (proIcon(!widget.isClick, widget.showImgResId)) {
                widget.isClick = !widget.isClick
                adapter!!.notifyDataSetChanged()
            }
        }

        when (position) {

            0, 1, 2, 3, 4, 6, 9, 8 -> positionCommon()
            //设置表盘
            5 -> {
                // Ignored while the home-time label is still being set up.
                if (isStartSetHomeTime && widgetItemIsClick(10)) return
                widget.isClick = !widget.isClick
                if (widget.isClick) {
                    // Remembered so that initData can set this entry's state from the index the
                    // scale screen returns.
                    mWidget = widget
                    UIManager.changeUI(SettingWatchFacesAddChgScaleUI::class.java)
                } else {
                    // Deselecting hides the preview overlay; watchFaceScaleIndex keeps its value,
                    // but both save methods also require this widget to be selected before they
                    // use it.
                    iv_setting_watch_face_scale!!.visibility = View.GONE
                }
                adapter!!.notifyDataSetChanged()
            }
            //秒指针
            7 -> {
                if (isStartSetHomeTime && widgetItemIsClick(10)) return
                widget.isClick = !widget.isClick
                iv_watch_faces_widget_second_hand_img!!.visibility = if (widget.isClick) View.VISIBLE else View.GONE
                adapter!!.notifyDataSetChanged()
            }
            //双路时区
            10 -> {
                // showHomeTime gets the state being requested. On success both half buttons are
                // cleared and the widget flips; on failure nothing flips.
                val showHomeTime = showHomeTime(!widget.isClick)
                if (showHomeTime) {
                    csv_show_top?.isClick = false
                    csv_show_bottom?.isClick = false
                    widget.isClick = !widget.isClick
                    adapter!!.notifyDataSetChanged()
                } else {
                    homeTimeHalfLocation = -1
                }


            }
        }

        checkIsShowDel()
    }

    override fun onClick(v: View) {
        when (v.id) {

            //底部点击
            R.id.csv_show_bottom -> {
                // A half can be chosen only while fewer than four icons are placed.
                if (selectIconList.size < 4) {
                    // Marks the bottom half and shows its button pressed, then after 200 ms opens
                    // the color picker through startUpdate; onHomeTimeClick keeps the current
                    // color for this view id.
                    showEntireNum = 1
                    homeTimeHalfLocation = showEntireNum
                    if (csv_show_top!!.isClick) {
                        csv_show_top?.isClick = false
                    }
                    csv_show_bottom?.changeClickState()
                    // handler is created lazily on the main looper and then reused.
                    if (handler == null) handler = Handler(Looper.getMainLooper())
                    handler?.postDelayed({
                        showEntireNum = 2
                        startUpdate(v)
                    }, 200)
                }
            }
            //顶部点击
            R.id.csv_show_top -> {
                // Same steps as the bottom case, with half 0.
                if (selectIconList.size < 4) {
                    showEntireNum = 0
                    homeTimeHalfLocation = showEntireNum
                    if (csv_show_bottom!!.isClick) {
                        csv_show_bottom?.isClick = false
                    }
                    csv_show_top?.changeClickState()
                    if (handler == null) handler = Handler(Looper.getMainLooper())
                    handler?.postDelayed({
                        showEntireNum = 2
                        startUpdate(v)
                    }, 200)
                }
            }
            //白色
            R.id.iv_setting_watch_face_home_time_white,
            //黄色
            R.id.iv_setting_watch_face_home_time_yellow,
            //红色
            R.id.iv_setting_watch_face_home_time_red,
            //绿色
            R.id.iv_setting_watch_face_home_time_green,
            //蓝色
            R.id.iv_setting_watch_face_home_time_blue,
            //紫色
            R.id.iv_setting_watch_face_home_time_purple,
            //桃粉色
            R.id.iv_setting_watch_face_home_time_peony,
            //黑色
            R.id.iv_setting_watch_face_home_time_black -> {
                // The picker also opens without a top or bottom tap, when the other half is taken.
                if (handler == null) handler = Handler(Looper.getMainLooper())
                handler?.postDelayed({
                    showEntireNum = 2
                    startUpdate(v)
                }, 200)
            }
            //清空
            R.id.iv_setting_watch_face_custom_del -> {
                // Clearing the bundle makes initData take its full reset path instead of the
                // return-from-scale path.
                LogUtil.i(TAG, "清空...")
                bundle = null
                initData()
            }
        }
    }

    override fun initData() {

        // Sizes depend on the device type and are read again on each call.
        scaleArray = DiffUIFromDeviceTypeUtil.updateWatchFaceScaleArray()
        isWBT21 = DiffNotUIFromDeviceTypeUtil.isWBT21()
        smallWidth = if (isWBT21) 210 else 180
        bigWidth = if (isWBT21) 360 else 240
        // The return-from-scale path keeps every placed icon and only applies the scale index; any
        // other entry, including a clear, rebuilds everything.
        if (UIManager.lastUI == SettingWatchFacesAddChgScaleUI::class.java.simpleName && null != bundle) {

            watchFaceScaleIndex = bundle!!.getInt("watchFaceScaleIndex")
            mWidget?.isClick = watchFaceScaleIndex > 0

            // The overlay shows only for an index that is in range and is not
            // SPManager.DEFAULT_INT_VALUE.
            if (watchFaceScaleIndex != SPManager.DEFAULT_INT_VALUE && watchFaceScaleIndex >= 0 && watchFaceScaleIndex < scaleArray!!.size) {
                iv_setting_watch_face_scale!!.visibility = View.VISIBLE
                iv_setting_watch_face_scale!!.setImageResource(scaleArray!![watchFaceScaleIndex])
                dial!!.isClick = true
                adapter!!.notifyDataSetChanged()
            }
            checkIsShowDel()
        } else {
            // Refills the shared list in place, so that the adapter sees the new entries.
            initDialWidgetList()
            adapter!!.notifyDataSetChanged()

            isStartSetHomeTime = false
            homeTimeHalfLocation = -1
            showEntireNum = homeTimeHalfLocation
            homeTimeColorSelectIndex = 0
            // Emptying initPositionList lets the new layout listener rebuild the slots with the
            // current unitScale.
            imageViewList.clear()
            selectIconList.clear()
            initPositionList.clear()

            iv_watch_faces_widget_second_hand_img!!.visibility = View.GONE
            iv_setting_watch_face_custom_del!!.visibility = View.GONE
            iv_setting_watch_face_scale!!.visibility = View.GONE
            val isExist = File(PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP).exists()
            // When a photo is waiting in the temp path, branch 0 of grantedWriteStorageDetail
            // loads it after the storage permission is requested.
            if (isExist) {
                grantedPermissionType = 0
                openPermissionWriteStorage()
            }
            // Sizes are known only after layout. unitScale maps the 240-unit watch face to screen
            // pixels, e.g. a 720 px wide view gives 3.0. The four slots are built once, on the
            // first pass with a nonzero width.
            // The listener of the previous reset is replaced, so one listener runs on each layout.
            rl_watch_face_widget_custom_img!!.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The isEmpty check keeps later passes from adding more slots.
                    unitScale = 1.0f * rl_watch_face_widget_custom_img!!.width / 240
                    offsetX = rl_watch_face_widget_custom_img!!.x
                    offsetY = rl_watch_face_widget_custom_img!!.y + UIManager.getMiddleViewY()
                    if (unitScale > 0 && initPositionList.isEmpty()) {
                        hidePosition()
                    }

                }
            }
            rl_watch_face_widget_custom_img!!.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

            // The order of this list decides which free view proIcon takes first.
            imageViewList.add(wiv_setting_watch_face_custom_icon_1!!)
            imageViewList.add(wiv_setting_watch_face_custom_icon_2!!)
            imageViewList.add(wiv_setting_watch_face_custom_icon_3!!)
            imageViewList.add(wiv_setting_watch_face_custom_icon_4!!)

            // All four start hidden, which marks every view as free.
            for (iwf in imageViewList) {
                iwf.setVisibility(View.GONE)
            }


            // Hides the color marks and, with showEntireNum now -1, hides every home-time panel.
            initHomeTimeViewGone()
        }
        // Fetched only once; setShowHalfAndEntire calls made earlier skip the save view while it
        // is null.
        if (mSaveView == null) {
            mSaveView = TitleManager.INSTANCE.getSaveView(false)
        }
    }

    /**
     * Drags placed icons. The dragged view follows the finger, centered under it, only while its
     * top-left corner stays inside the 120-unit circle. On release the drop may swap slots, and
     * every icon then snaps to its stored rectangle. Returns true for every event.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                LogUtil.i(TAG, "松开")
                if (isSave&&selectImageView!=null) {
                    val iconView = selectImageView!!

                    // Top-left corner of the icon when it is centered on the finger. A 162 px icon
                    // under a finger at (400, 300) with zero offsets gives (319, 219).
                    val moveX = event.x - offsetX - iconView.getWidth() / 2.0f
                    val moveY = event.y - offsetY - iconView.height / 2.0f
                    if (distanceBetweenPoints(moveX, moveY)) {
                        refreshPosition(selectImageView, moveX, moveY)
                    }
                }

                // Runs even without a drop, so an icon moved during ACTION_MOVE goes back to its
                // slot rectangle when no swap happened.
                refreshView()
                selectImageView = null
            }
            MotionEvent.ACTION_DOWN -> {
                LogUtil.i(TAG, "按下...")
                // The offsets stay 0 until the layout listener runs, so touches before layout
                // select nothing.
                if (offsetY > 0 && offsetX > 0) {
                    isSave = true
                    selectImageView = findSelectImageView(event.x - offsetX, event.y - offsetY)
                } else {
                    isSave = false
                }
            }
            MotionEvent.ACTION_MOVE -> {
                LogUtil.i(TAG, "移动")
                if (selectImageView != null) {
                    val iconView = selectImageView

                    val moveX = event.x - offsetX - iconView!!.getWidth() / 2.0f
                    val moveY = event.y - offsetY - iconView.height / 2.0f
                    // Moves outside the circle are ignored, so the icon stays at its last accepted
                    // place.
                    if (distanceBetweenPoints(moveX, moveY)) {
                        iconView.setX(moveX)
                        iconView.setY(moveY)
                    }
                }
            }
        }
        return true
    }

    override fun goBack() {
        UIManager.changeUI(SettingWatchFacesAddChgUI::class.java, false)
    }

    /**
     * Type 1 selects the save branch in grantedWriteStorageDetail.
     */
    override fun goSave() {
        grantedPermissionType = 1
        openPermissionWriteStorage()
    }

    override fun getID(): String {
        return ID.SETTING_WATCH_FACES_ADD_CHG_WIDGET
    }

    /**
     * Runs the action stored in grantedPermissionType. Type 0 loads the temp photo at bigWidth
     * square into the round preview; type 1 creates the output directory and saves with the method
     * for the device type.
     */
    override fun grantedWriteStorageDetail() {
        when (grantedPermissionType) {
            0 -> clv_setting_watch_face_custom_img!!.setImageBitmap(ImageUtil.loadImg(PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP, bigWidth, bigWidth))
            1 -> {
                FileUtil.createDirectory(PublicConstant.PATH_MYKRONOZ)
                if (DiffNotUIFromDeviceTypeUtil.isWBT21()) saveBackgroundXYWBT()
                else
                    saveBackgroundXY()
            }
        }
    }

    /**
     * Reads a widget's selection by its fixed key. Keys absent from dialWidgetMap, such as 0
     * without heart rate or 10 with the home-time widget off, give false.
     */
    fun widgetItemIsClick(position: Int): Boolean {
        val pos = dialWidgetMap!![position] ?: -1
        if (pos >= 0) {
            val widget = dialWidgetList!![pos]
            return widget.isClick
        }
        return false
    }

    /**
     * 保存设备时在这里
     */
    private fun saveBackgroundXYWBT() {
        // Numbered file names are formed by removing Temp.bmp from the temp path and appending the
        // index and .bmp, so slot 3 is the prefix followed by 3.bmp.
        val bigPath = PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP.replace("Temp.bmp", "")
        val smallPath = PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_SMALL_TEMP.replace("Temp.bmp", "")
        val mergePath = PublicConstant.PATH_WATCH_FACE_MERGE
        val spName = PublicConstant.SP_WATCH_FACE_XY
        LogUtil.i(TAG, "bigPath : $bigPath smallPath : $smallPath watchFaceScaleIndex : $watchFaceScaleIndex")

        var bigBmp: File? = null
        var smallBmp: File? = null
        var mergeBmp: File? = null
        //遍历本磁盘图片，有没有已保存了的
        var i = 1
        while (i <= MAX_SIZE) {
            bigBmp = File("$bigPath$i.bmp")
            smallBmp = File("$smallPath$i.bmp")
            mergeBmp = File(mergePath + i + ".bmp")
            val spxy = pvSpCall!!.getSPValue(spName + i, 1) as String
            if (bigBmp.exists() && smallBmp.exists() && mergeBmp.exists() && !TextUtils.isEmpty(spxy)) {
                i++
                continue
            }
            break
        }
        //全部已存满
        if (i > MAX_SIZE) {
            // All ten are full: -1 skips the save, and the method ends at the failure toast.
            i = -1
        }
        LogUtil.i(TAG, "saveI :$i")
        if (i > -1 && i < MAX_SIZE + 1) {
            File(PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP).renameTo(bigBmp!!)
            File(PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_SMALL_TEMP).renameTo(smallBmp!!)
            // 38 entries. Each of the eight transfer indices from returnArrayIndex owns four
            // entries (x as two bytes, then y as two bytes), entry 33 is 1 when the second hand is
            // selected, and every entry nothing writes stays 0xff.
            val pointArray = intArrayOf(0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, if (widgetItemIsClick(7)) 1 else 0xff, 0xff, 0xff, 0xff, 0xff)
            LogUtil.i(TAG, "最终保存的:" + bigBmp!!.absolutePath + " 是否存在" + bigBmp!!.exists())
            // The background is loaded at 240 square. The icon layers hold up to four icons in
            // 0-3, the scale overlay in 4, the pointer in 5 and the center image in 6.
            val bmpBg = ImageUtil.getBitmap(bigBmp!!.absolutePath, 240, 240)
            //图标层
            val bmpIcon = arrayOfNulls<Bitmap>(8)

            //表盘
            if (widgetItemIsClick(5) && watchFaceScaleIndex >= 0 && watchFaceScaleIndex < scaleArray!!.size) {
                bmpIcon[4] = ImageUtil.getBitmap(context!!, scaleArray!![watchFaceScaleIndex], 240, 240)
            }
            //秒指针
            if (widgetItemIsClick(7)) {
                bmpIcon[5] = ImageUtil.getBitmap(context!!, DiffUIFromDeviceTypeUtil.updateWatchFacePointer(), 240, 240)
            }
            //秒针中心点
            bmpIcon[6] = ImageUtil.getBitmap(context!!, R.mipmap.setting_watch_face_widget_pointer, 240, 240)
            //图标坐标
            val iconXY = FloatArray(10)
            var index = 0

            // Fixed device points on a 360 grid: top (180,90), bottom (180,270), left (90,180),
            // right (270,180). They follow the slot the icon stands in now, after any swap.
            var xoffset = 180
            var yoffset = 90
            // The range 0..4 covers every key proIcon can assign.
            for (i in 0..4) {
                val selectIcon = selectIconList[i]
                if (selectIcon != null) {
                    val slot = initPositionList.indexOfFirst { checkIsSame(it, selectIcon.rectF) }
                    if (slot == 0) {
                        xoffset = 180
                        yoffset = 90
                    } else if (slot == 1) {
                        xoffset = 180
                        yoffset = 270
                    } else if (slot == 2) {
                        xoffset = 90
                        yoffset = 180
                    } else if (slot == 3) {
                        xoffset = 270
                        yoffset = 180
                    }

                    // Each device coordinate is split into two bytes by ParseUtil.intToByteArray,
                    // since values such as 270 do not fit in one byte.
                    val bX = ParseUtil.intToByteArray(xoffset, 2)
                    val bY = ParseUtil.intToByteArray(yoffset, 2)
                    // Only the first four icons get a layer. iconXY holds their left and top in
                    // 240-unit coordinates, so left 279 px at unitScale 3 gives 93, and the icon
                    // image is loaded at 45 square.
                    if (index <= 3) {
                        iconXY[index * 2] = (selectIcon.rectF!!.left / unitScale).toInt().toFloat()
                        iconXY[index * 2 + 1] = (selectIcon.rectF!!.top / unitScale).toInt().toFloat()
                        bmpIcon[index] = ImageUtil.getBitmap(context!!, selectIcon.resID, 45, 45)
                        index++

                    }
                    // A widget without a transfer index gets -1 and leaves pointArray unchanged.
                    val position = returnArrayIndex(selectIcon.resID)
                    if (position > -1) {
                        pointArray[position * 4] = bX[0].toInt()
                        pointArray[position * 4 + 1] = bX[1].toInt()
                        pointArray[position * 4 + 2] = bY[0].toInt()
                        pointArray[position * 4 + 3] = bY[1].toInt()
                    }
                }
            }


            // ImageUtil.mergeWatchFaceC combines background, layers and coordinates into the one
            // image that is compared and saved.
            val finalBmp = ImageUtil.mergeWatchFaceC(bmpBg, bmpIcon, iconXY)

            // CRC of the merged image, using the isWBT21 variant of crc16; it is compared with the
            // CRC of each stored big image read at 240 square.
            val newCRC = OtaUtil.bytesToLong(OtaUtil.crc16(ImageUtil.getBytesByBitmap(finalBmp), isWBT21), 0, 1)
            var isReturn = false
            //遍历本磁盘图片，看有没有相片跟这一张是完全一样的
            var j = 1
            // Scans all ten indices. A match sets isReturn, and the method then ends at the
            // failure toast without writing the preference or the images.
            while (j <= 10) {
                val bigBmp = File("$bigPath$j.bmp")
                val smallBmp = File("$smallPath$j.bmp")
                val mergeBmp = File(mergePath + j + ".bmp")
                val spxy = pvSpCall!!.getSPValue(spName + j, 1) as String
                if (bigBmp.exists() && smallBmp.exists() && mergeBmp.exists() && !TextUtils.isEmpty(spxy)) {
                    val lCRC = OtaUtil.bytesToLong(OtaUtil.crc16(ImageUtil.getBytesByPhotoPath(bigBmp.absolutePath, 240, 240), isWBT21), 0, 1)
                    LogUtil.i(TAG, "newCRC : $newCRC lCRC : $lCRC")
                    if (newCRC == lCRC) {
                        LogUtil.i(TAG, "有相同的图片了...")
                        isReturn = true
                        break
                    }
                }
                j++
            }
            if (!isReturn) {
                // The preference value is the array as a comma list with brackets and spaces
                // removed, so [1, 255, 3] becomes 1,255,3.
                var str = pointArray.contentToString()
                str = str.replace("[", "")
                        .replace("]", "")
                        .replace(" ", "")
                LogUtil.i(TAG, "pointArray : $str, xyArray ： ${iconXY.contentToString()}")
                // Stored under the prefix plus the free index, which also makes that index count
                // as used in the next search.
                pvSpCall!!.setSPValue(spName + i, str)
                //保存背景图
                ImageUtil.saveBitmap(ImageUtil.getBitmap(finalBmp, 240, 240), bigBmp!!.absolutePath)
                // The small image is 180 square on this path, whatever smallWidth holds.
                val bitmapS = ImageUtil.getBitmap(finalBmp, 180, 180)
                ImageUtil.saveBitmap(bitmapS, smallBmp!!.absolutePath)
                //手机联合背景bitmap
                var bitmapM = ImageUtil.big2Small(bmpBg, 1.50f)
                //合成手机显示的bitmap
                bitmapM = ImageUtil.mergeBitmap(bitmapM, ImageUtil.getBitmap(context!!, R.mipmap.setting_watch_face_merge_bg, bigWidth, bigWidth))
                // The phone preview gets the scale overlay only under the same test as bmpIcon[4]:
                // dial selected and index in range.
                if (widgetItemIsClick(5) && watchFaceScaleIndex >= 0 && watchFaceScaleIndex < scaleArray!!.size) {
                    bitmapM = ImageUtil.mergeBitmap(bitmapM, ImageUtil.getBitmap(context!!, scaleArray!![watchFaceScaleIndex], bigWidth, bigWidth))
                }
                bitmapM = ImageUtil.getBitmap(bitmapM, bigWidth, bigWidth)
                ImageUtil.saveBitmap(bitmapM, mergeBmp!!.absolutePath)
                // After a successful save the flow returns to the watch-face home page.
                UIManager.changeUI(SettingWatchFacesHomePageUI::class.java, false)
                return
            }
        }
        // Reached when no index is free or the new image matches a stored one.
        ViewUtil.showToastFailed(context!!, false)
    }

    /**
     * 保存设备时在这里
     */
    private fun saveBackgroundXY() {
        LogUtil.i(TAG, "saveBackgroundXY...selectIconList.size: " + selectIconList.size)
        val bigPath = PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP.replace("Temp.bmp", "")
        val smallPath = PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_SMALL_TEMP.replace("Temp.bmp", "")
        val mergePath = PublicConstant.PATH_WATCH_FACE_MERGE
        val spName = PublicConstant.SP_WATCH_FACE_XY

        LogUtil.i(TAG, "bigPath : $bigPath smallPath : $smallPath watchFaceScaleIndex : $watchFaceScaleIndex")
        //找到满足条件的下一个存图索引
        val saveI = ToolUtil.getSaveWatchFaceNextIndex(bigPath, smallPath, mergePath, pvSpCall)

        // Paths for the index returned by ToolUtil.getSaveWatchFaceNextIndex; the range test below
        // accepts 0 through MAX_SIZE.
        val bigBmp = File(bigPath + saveI + ".bmp")
        val smallBmp = File(smallPath + saveI + ".bmp")
        val mergeBmp = File(mergePath + saveI + ".bmp")
        LogUtil.i(TAG, "saveI :$saveI")
        if (saveI > -1 && saveI < MAX_SIZE + 1) {
            File(PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP).renameTo(bigBmp)
            File(PublicConstant.PATH_WATCH_FACE_TAKE_PHOTO_SMALL_TEMP).renameTo(smallBmp)
            // 20 entries. Each transfer index owns an x and y pair in entries 0-15, entry 17 is 1
            // when the second hand is selected, entry 18 holds the home-time half and entry 19 its
            // color index. Unwritten entries stay 0xff.
            val pointArray = intArrayOf(0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, if (widgetItemIsClick(7)) 1 else 0xff, 0xff, 0xff)
            // On this path every image is built at bigWidth square.
            val bmpBg = ImageUtil.getBitmap(bigBmp.absolutePath, bigWidth, bigWidth)
            //图标层
            val bmpIcon = arrayOfNulls<Bitmap>(7)
            //四个图标位先置空
            bmpIcon[0] = null
            bmpIcon[1] = null
            bmpIcon[2] = null
            bmpIcon[3] = null
            //表盘
            bmpIcon[4] = if (widgetItemIsClick(5) && watchFaceScaleIndex >= 0 && watchFaceScaleIndex < scaleArray!!.size) {
                ImageUtil.getBitmap(context!!, scaleArray!![watchFaceScaleIndex], bigWidth, bigWidth)
            } else {
                null
            }
            //秒指针
            bmpIcon[5] = if (widgetItemIsClick(7)) ImageUtil.getBitmap(context!!, R.mipmap.watch_faces_widget_second_hand_show, bigWidth, bigWidth) else null
            //秒针中心点
            bmpIcon[6] = ImageUtil.getBitmap(context!!, DiffUIFromCustomTypeUtil.returnPointerResId(), bigWidth, bigWidth)
            //图标坐标
            val iconXY = FloatArray(10)
            // homeT is the next layer index and also picks the offset pair added to an icon's
            // corner; xAdd and yAdd start at 27 and 20 for layer 0.
            var homeT = 0
            var xAdd = 27
            var yAdd = 20

            // With the home-time widget selected, the label is snapshotted into the layer whose
            // index equals the half, and the half and color go to entries 18 and 19.
            if (widgetItemIsClick(10)) {//双路时区存在
                pointArray[18] = homeTimeHalfLocation
                pointArray[19] = homeTimeColorSelectIndex

                val home = if (homeTimeHalfLocation == 0) ll_setting_watch_face_custom_home_time_show_above else ll_setting_watch_face_custom_home_time_show_below
                bmpIcon[homeTimeHalfLocation] = getViewBitmap(home!!)

                val textLen = if (homeTimeHalfLocation == 0) {
                    tv_setting_watch_face_custom_home_time_show1!!.text.toString().toByteArray(charset("UTF-8")).size
                } else {
                    tv_setting_watch_face_custom_home_time_show3!!.text.toString().toByteArray(charset("UTF-8")).size
                }
                // Label position on the 240 grid. x is 240/2.75 ≈ 87.3, or 240/2.82 ≈ 85.1 for a
                // city name longer than 9 UTF-8 bytes; y is 240/4.71 ≈ 51.0 for the top half and
                // 240/1.71 ≈ 140.4 for the bottom.
                val scale = if (textLen > 9) 2.82f else 2.75f
                iconXY[homeTimeHalfLocation * 2] = 240 / scale
                iconXY[homeTimeHalfLocation * 2 + 1] = 240 / (2.71f - if (homeTimeHalfLocation == 0) -2f else homeTimeHalfLocation.toFloat())
            }
            for (i in 0..4) {
                val selectIcon = selectIconList[i]
                if (selectIcon != null) {
                    // The label's layer is skipped: in the top half the first icon moves from
                    // layer 0 to 1, and in the bottom half the icon that would take layer 1 moves
                    // to 2.
                    if (widgetItemIsClick(10)) {
                        when (homeTimeHalfLocation) {
                            0 -> if (homeT == 0) {
                                homeT++
                            }
                            1 -> if (homeT == 1) {
                                homeT++
                            }

                        }
                    }
                    // Offset pairs per layer: 0 uses 27,20, 1 uses 27,35, 2 uses 15,25 and 3 uses
                    // 40,25.
                    if (homeT == 1) {
                        xAdd = 27
                        yAdd = 35
                    } else if (homeT == 2) {
                        xAdd = 15
                        yAdd = 25
                    } else if (homeT == 3) {
                        xAdd = 40
                        yAdd = 25
                    }
                    val rect = selectIcon.rectF!!
                    // At unitScale 3, an icon with left 279 px and top 126 px on layer 0 gives
                    // xoffset = 93 + 27 = 120 and yoffset = 42 + 20 = 62, and iconXY gets back 93
                    // and 42.
                    val xoffset = (rect.left / unitScale + xAdd).toInt()
                    val yoffset = (rect.top / unitScale + yAdd).toInt()
                    if (homeT <= 3) {
                        iconXY[homeT * 2] = (xoffset - xAdd).toFloat()
                        iconXY[homeT * 2 + 1] = (yoffset - yAdd).toFloat()
                        // Icon layers are loaded at 50 square.
                        bmpIcon[homeT] = ImageUtil.getBitmap(context!!, selectIcon.resID, 50, 50)
                    }
                    // cx and cy fall back to the offset point and are replaced by the fixed point
                    // of the slot the icon stands in now.
                    var cx = xoffset
                    var cy = yoffset
                    if (null != constantXYPoints) {
                        // Slots 0-3 always have fixed points in constantXYPoints, so the device
                        // receives the center of the slot the icon stands in now, after any swap.
                        val points = constantXYPoints!![initPositionList.indexOfFirst { checkIsSame(it, rect) }]
                        if (null != points) {
                            cx = points[0]
                            cy = points[1]
                        }
                    }
                    // Two entries per transfer index, so index 2 writes entries 4 and 5.
                    val position = returnArrayIndex(selectIcon.resID)
                    if (position > -1) {
                        pointArray[position * 2] = cx
                        pointArray[position * 2 + 1] = cy
                    }
                    // Every placed icon advances homeT by one, after any skip for the label.
                    homeT++

                }
            }


            // Merged at bigWidth; on this path crc16 is called without the device flag.
            val finalBmp = ImageUtil.mergeWatchFaceC(bmpBg, bmpIcon, iconXY, bigWidth)

            val newCRC = OtaUtil.bytesToLong(OtaUtil.crc16(ImageUtil.getBytesByBitmap(finalBmp)), 0, 1)
            var isReturn = false
            //遍历本磁盘图片，看有没有相片跟这一张是完全一样的
            var j = 1
            // The same duplicate scan as in the WBT path, here reading stored big images at
            // bigWidth square.
            while (j <= 10) {
                val bigBmp = File("$bigPath$j.bmp")
                val smallBmp = File("$smallPath$j.bmp")
                val mergeBmp = File(mergePath + j + ".bmp")
                val spxy = getPvSpCall()!!.getSPValue(spName + j, 1) as String?
                if (bigBmp.exists() && smallBmp.exists() && mergeBmp.exists() && !TextUtils.isEmpty(spxy)) {
                    val lCRC = OtaUtil.bytesToLong(OtaUtil.crc16(ImageUtil.getBytesByPhotoPath(bigBmp.absolutePath, bigWidth, bigWidth)), 0, 1)
                    LogUtil.i(TAG, "newCRC : $newCRC lCRC : $lCRC")
                    if (newCRC == lCRC) {
                        LogUtil.i(TAG, "有相同的图片了...")
                        isReturn = true
                        break
                    }
                }
                j++
            }
            if (!isReturn) {
                var str = pointArray.contentToString()
                str = str.replace("[", "").replace("]", "").replace(" ", "")
                LogUtil.i(TAG, "pointArray : $str, xyArray ： ${iconXY.contentToString()}")
                // The preference is written under the free index, and that key is then registered
                // with ChangeWatchFacesImagePatchUtil.
                pvSpCall!!.setSPValue(spName + saveI, str)

                //增加补丁到列表
                ChangeWatchFacesImagePatchUtil.getInstance().addWatchFacesImagePatch(PublicConstant.SP_WATCH_FACE_XY + saveI)

                //保存背景图
                ImageUtil.saveBitmap(finalBmp, bigBmp.absolutePath)
                // The big image is finalBmp as merged; the small image is smallWidth square.
                val bitmapS = ImageUtil.getBitmap(finalBmp, smallWidth, smallWidth)
                ImageUtil.saveBitmap(bitmapS, smallBmp.absolutePath)
                //合成手机显示的bitmap
                var bitmapM: Bitmap? = ImageUtil.mergeBitmap(bmpBg, ImageUtil.getBitmap(context!!, R.mipmap.setting_watch_face_merge_bg, bigWidth, bigWidth))
                // The phone preview is the full-size background plus the merge frame and, when the
                // dial is selected with an in-range index, the scale overlay.
                if (widgetItemIsClick(5) && watchFaceScaleIndex >= 0 && scaleArray!!.size > watchFaceScaleIndex) {
                    bitmapM = ImageUtil.mergeBitmap(bitmapM, ImageUtil.getBitmap(context!!, scaleArray!![watchFaceScaleIndex], bigWidth, bigWidth))
                }
                ImageUtil.saveBitmap(bitmapM, mergeBmp.absolutePath)
                UIManager.changeUI(SettingWatchFacesHomePageUI::class.java, false)
                return
            }
        }
        ViewUtil.showToastFailed(context!!, false)
    }

    //对应添加UI上的ICON对应资源ID取对应的传送点
    private fun returnArrayIndex(resID: Int): Int {
        // Maps a placed icon's image id to its transfer index by comparing it with the ids
        // DiffUIFromDeviceTypeUtil gives for keys 0-4, 6, 8 and 9, which yields 0-7. The dial,
        // second hand and home time have no index and give -1. The first matching branch wins.
        when (resID) {
            returnResId(0) -> return 0
            returnResId(1) -> return 1
            returnResId(2) -> return 2
            returnResId(3) -> return 3
            returnResId(4) -> return 4
            returnResId(6) -> return 5
            returnResId(8) -> return 6
            returnResId(9) -> return 7
        }
        return -1
    }

    //返回对应资源ID
    private fun returnResId(position: Int): Int {
        return DiffUIFromDeviceTypeUtil.updateWatchFaceWidgetId(position)
    }

    /**
     * Snapshots a view at its natural size: measure with UNSPECIFIED, lay out from (0, 0), copy
     * the drawing cache, then shrink the copy with small.
     */
    private fun getViewBitmap(addViewContent: View): Bitmap {

        addViewContent.setDrawingCacheEnabled(true)

        addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED))


        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(), addViewContent.getMeasuredHeight())

        addViewContent.buildDrawingCache()
        val bitmap = Bitmap.createBitmap(addViewContent.getDrawingCache())

        return small(bitmap)

    }

    private fun small(bitmap: Bitmap): Bitmap {

        LogUtil.i(TAG, "unitScale : $unitScale,index:$homeTimeColorSelectIndex")
        // Factor 0.28 when unitScale is above 3, else 0.37; at unitScale 3 a 400×100 snapshot
        // becomes 148×37.
        var scale = if (unitScale > 3) 0.28f else 0.37f

        val matrix = Matrix()
        matrix.postScale(scale, scale)// 长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }


    /**
     * Returns the first placed icon whose rectangle, grown by 27 pixels on each side (not scaled
     * by unitScale), contains the point; HashMap iteration order decides between overlapping
     * candidates.
     */
    private fun findSelectImageView(x: Float, y: Float): WatchFacesImageView? {
        for ((key, value) in selectIconList) {
            val rect = value.rectF
            if (rect!!.left - 27 <= x && x <= rect.right + 27 && rect.top - 27 <= y && y <= rect.bottom + 27) {
                return value.imageView
            }
        }
        return null
    }

    /**
     * True when the point, converted to 240-unit coordinates, lies within 120 units of the center
     * (120, 120). At unitScale 3, (360, 360) is the center itself, while (0, 0) is about 169.7
     * away and is rejected.
     */
    private fun distanceBetweenPoints(x: Float, y: Float): Boolean {
        val xx = 120f - x / unitScale
        val yy = 120 - y / unitScale
        val distanceCircle = Math.sqrt(Math.pow(xx.toDouble(), 2.0) + Math.pow(yy.toDouble(), 2.0)).toFloat()
        return distanceCircle <= 120f
    }

    /**
     * Changes only the stored rectangles; refreshView moves the views afterwards.
     */
    private fun refreshPosition(watchFacesImage: WatchFacesImageView?, x: Float, y: Float) {
        // The dropped rectangle is 54 units square. If it overlaps other icons, the two icons
        // swap slots (with the one it overlaps most, since neighbouring slots touch at their
        // corners); otherwise the dragged icon keeps its old slot.
        val dropRect = RectF(x, y, x + 54 * unitScale, y + 54 * unitScale)
        var isMixed = false
        var selectIcon: SelectIcon? = null
        var otherSelectIcon: SelectIcon? = null
        var mostOverlap = -1f
        for ((key, value) in selectIconList) {
            // The dragged icon is found by its view and kept for the swap.
            if (value.imageView != watchFacesImage) {
                isMixed = checkIsMixed(dropRect, value.rectF)
                val overlap = RectF()
                // The intersection area ranks the candidates. Touching edges count as mixed with
                // area 0, which still beats the initial -1.
                val overlapArea = if (overlap.setIntersect(dropRect, value.rectF!!)) overlap.width() * overlap.height() else 0f
                if (isMixed && overlapArea > mostOverlap) {
                    mostOverlap = overlapArea
                    otherSelectIcon = value
                }
            } else {
                selectIcon = value
            }
        }
        // With no overlapped icon nothing changes, and refreshView puts the dragged icon back in
        // its old slot.
        if (selectIcon != null && otherSelectIcon != null) {
            // copyRectF stores a new rectangle, so otherRect still holds the old slot.
            val otherRect = otherSelectIcon.rectF
            otherSelectIcon.copyRectF(selectIcon.rectF)
            selectIcon.copyRectF(otherRect)
        }

    }

    /**
     * Places each icon view at the top-left corner of its stored rectangle.
     */
    private fun refreshView() {
        for (item in selectIconList) {
            val selectIcon = item.value
            val imageView = selectIcon.imageView
            val rectF = selectIcon.rectF!!
            imageView.x = rectF.left
            imageView.y = rectF.top

        }
    }

    /**
     * Two rectangles count as mixed unless one lies wholly to one side of the other, so shared
     * edges count as mixed. A null moving rectangle is treated as 0 on every side.
     */
    private fun checkIsMixed(movingRectF: RectF?, staticRectF: RectF?): Boolean {
        LogUtil.i(TAG, "---活动的: ${movingRectF.toString()} 静止的 : ${staticRectF.toString()}")
        return !(movingRectF?.right ?: 0f < staticRectF!!.left
                || movingRectF?.left ?: 0f > staticRectF!!.right
                || movingRectF?.bottom ?: 0f < staticRectF!!.top
                || movingRectF?.top ?: 0f > staticRectF!!.bottom)
    }

    /**
     * Updates the clear button and shows the panel for showEntireNum; only in state 2, the picker,
     * does the tapped view go on to onHomeTimeClick.
     */
    private fun startUpdate(v: View) {
        checkIsShowDel()
        setShowHalfAndEntire(showEntireNum)
        if (showEntireNum == 2) {
            onHomeTimeClick(v)
        }
    }

    /**
     * Builds the check-mark list on first use. select3 sits at index 2 and select2 at index 3, so
     * color index 2 shows select3.
     */
    private fun initHomeTimeViewGone() {
        if (homeTimeSelectViews == null || homeTimeSelectViews!!.size == 0) {
            homeTimeSelectViews = ArrayList()
            homeTimeSelectViews!!.add(iv_setting_watch_face_home_time_select0!!)
            homeTimeSelectViews!!.add(iv_setting_watch_face_home_time_select1!!)
            homeTimeSelectViews!!.add(iv_setting_watch_face_home_time_select3!!)
            homeTimeSelectViews!!.add(iv_setting_watch_face_home_time_select2!!)
            homeTimeSelectViews!!.add(iv_setting_watch_face_home_time_select4!!)
            homeTimeSelectViews!!.add(iv_setting_watch_face_home_time_select5!!)
            homeTimeSelectViews!!.add(iv_setting_watch_face_home_time_select6!!)
            homeTimeSelectViews!!.add(iv_setting_watch_face_home_time_select7!!)
        }

        updateHomeTimeColorView()
        setShowHalfAndEntire(showEntireNum)
    }

    /**
     * Hides all eight check marks, and does nothing unless the list holds exactly eight.
     */
    private fun updateHomeTimeColorView() {
        if (homeTimeSelectViews == null || homeTimeSelectViews!!.size != 8) {
            return
        }
        for (homeTime in homeTimeSelectViews!!) {
            homeTime.visibility = View.GONE
        }
    }

    /**
     * Switches from the picker to the label on the reserved half and paints all four label texts
     * in the chosen color. It then ends the home-time setup, so widget toggles work again.
     */
    private fun showHomeColor() {
        if (homeTimeHalfLocation == 0) {
            showEntireNum = 3
        } else if (homeTimeHalfLocation == 1) {
            showEntireNum = 4
        }
        setShowHalfAndEntire(showEntireNum)
        tv_setting_watch_face_custom_home_time_show0!!.setTextColor(context!!.resources.getColor(selectColors[homeTimeColorSelectIndex]))
        tv_setting_watch_face_custom_home_time_show1!!.setTextColor(context!!.resources.getColor(selectColors[homeTimeColorSelectIndex]))
        tv_setting_watch_face_custom_home_time_show2!!.setTextColor(context!!.resources.getColor(selectColors[homeTimeColorSelectIndex]))
        tv_setting_watch_face_custom_home_time_show3!!.setTextColor(context!!.resources.getColor(selectColors[homeTimeColorSelectIndex]))
        isStartSetHomeTime = false
    }

    /**
     * Applies one panel state. Save is disabled and dimmed to 0.3 only in states 0 and 1, and
     * entering state 2 clears the check marks.
     */
    private fun setShowHalfAndEntire(num: Int) {
        LogUtil.i(TAG, "setShowHalfAndEntire---  num:$num")
        if (mSaveView != null) {
            mSaveView!!.isFocusable = num != 0 && num != 1
            mSaveView!!.isEnabled = num != 0 && num != 1
            mSaveView!!.alpha = if (num != 0 && num != 1) 1.0f else 0.3f
        }
        rl_homezone_all!!.visibility = if (num != 0 && num != 1) View.GONE else View.VISIBLE
        rl_setting_watch_face_custom_entire!!.visibility = if (num == 2) View.VISIBLE else View.GONE
        ll_setting_watch_face_custom_home_time_show_above!!.visibility = if (num == 3) View.VISIBLE else View.INVISIBLE
        ll_setting_watch_face_custom_home_time_show_below!!.visibility = if (num == 4) View.VISIBLE else View.INVISIBLE
        if (num == 2) {
            updateHomeTimeColorView()
        }
    }

    /**
     * Turns a tapped swatch into a color index, shows its check mark and applies the color after
     * 500 ms.
     */
    private fun onHomeTimeClick(v: View) {
        val lastColorSelectIndex = homeTimeColorSelectIndex
        homeTimeColorSelectIndex = -1
        when (v.id) {
            R.id.iv_setting_watch_face_home_time_white -> homeTimeColorSelectIndex = 0
            R.id.iv_setting_watch_face_home_time_black -> homeTimeColorSelectIndex = 1
            R.id.iv_setting_watch_face_home_time_red -> homeTimeColorSelectIndex = 2
            R.id.iv_setting_watch_face_home_time_yellow -> homeTimeColorSelectIndex = 3
            R.id.iv_setting_watch_face_home_time_green -> homeTimeColorSelectIndex = 4
            R.id.iv_setting_watch_face_home_time_blue -> homeTimeColorSelectIndex = 5
            R.id.iv_setting_watch_face_home_time_purple -> homeTimeColorSelectIndex = 6
            R.id.iv_setting_watch_face_home_time_peony -> homeTimeColorSelectIndex = 7
            // A top or bottom tap only opens the picker; the color chosen so far stays.
            else -> {
                homeTimeColorSelectIndex = lastColorSelectIndex
                return
            }
        }
        if (homeTimeColorSelectIndex >= 0 && homeTimeColorSelectIndex < selectColors.size) {
            LogUtil.i(TAG, "535---homeTimeColorSelectIndex:$homeTimeColorSelectIndex")
            updateHomeTimeColorView()
            // Indexes homeTimeSelectViews, so the order built in initHomeTimeViewGone decides
            // which mark appears.
            homeTimeSelectViews!![homeTimeColorSelectIndex].visibility = View.VISIBLE
            // Handler() binds to the current thread's looper; this code runs inside a callback
            // posted to the main looper.
            Handler().postDelayed({ showHomeColor() }, 500)
        }
    }


    /**
     * Reserves a half for the home-time label when flag is true, or releases it when false.
     * Returns false when four icons are placed or both halves already hold an icon; otherwise it
     * updates the panels and returns true.
     */
    private fun showHomeTime(flag: Boolean): Boolean {
        if (flag) {
            // Set before the checks, so it stays set even when reserving fails.
            isStartSetHomeTime = true
            if (selectIconList.size >= 4) {
                LogUtil.i(TAG, "失败:新增的图片已大于2,home time 已经没有位置了")
                return false
            }
            // Same rectangles as slots 0 and 1 of hidePosition, so RectF equality finds an icon
            // sitting exactly in the top or bottom slot.
            val topZone = RectF(93 * unitScale, 42 * unitScale, 147 * unitScale, 96 * unitScale)
            val bottomZone = RectF(93 * unitScale, 144 * unitScale, 150 * unitScale, 198 * unitScale)
            var top = false
            var bottom = false

            //遍历图标，看顶部底部和双路时区位置是否有冲突
            for ((key, value) in selectIconList) {
                if (value.rectF == topZone) {
                    top = true
                }
                if (value.rectF == bottomZone) {
                    bottom = true
                }
            }



            // Top free: the top half is reserved. If the bottom is also free, the chooser (state
            // 0) lets the user pick a half; otherwise the picker (state 2) opens directly.
            if (!top) {
                showEntireNum = if (bottom) {
                    2
                } else {
                    0
                }
                homeTimeHalfLocation = 0
            } else if (!bottom) {
                // This branch is reached only when the top is taken, so the result is always 2 and
                // the bottom half is reserved.
                showEntireNum = if (top) {
                    2
                } else {
                    0
                }
                homeTimeHalfLocation = 1
            } else {
                homeTimeHalfLocation = -1
                showEntireNum = homeTimeHalfLocation
                //未找到位置无法添加双路时区
                return false
            }
        } else {
            // Releasing resets the state to -1, which hides every home-time panel.
            homeTimeHalfLocation = -1
            showEntireNum = homeTimeHalfLocation
        }
        setShowHalfAndEntire(showEntireNum)
        return true

    }

    /**
     * Adds an icon to the first free slot, or removes the icon with this image id. Adding is
     * refused with false during home-time setup, with four icons placed, or when no slot or view
     * is free.
     */
    private fun proIcon(isAdd: Boolean, resID: Int): Boolean {
        if (isStartSetHomeTime && widgetItemIsClick(10)) return false
        if (isAdd) {
            if (selectIconList.size >= 4) {
                LogUtil.i(TAG, "失败:新增的图片已大于4")
                return false
            }
            LogUtil.i(TAG, "initPositionList: " + initPositionList.size)
            for (i in initPositionList.indices) {

                // The slot under the reserved home-time half is skipped: the top half skips slot 0
                // and the bottom half skips slot 1.
                if (homeTimeHalfLocation == 0 && i == 0 || homeTimeHalfLocation == 1 && i == 1) continue

                //找到不相冲撞的
                val slot = initPositionList[i]
                var isMixed = false
                for ((key, value) in selectIconList) {
                    // A slot is taken when any icon's current rectangle matches it.
                    isMixed = checkIsSame(value.rectF!!, slot)
                    if (isMixed) break
                }
                LogUtil.i(TAG, "isMixed: $isMixed, i: $i,selectIconList.get(i): ${selectIconList[i]?.toString()}")
                // Reads as (slot free and key unused) or list empty; the key check matters because
                // keys stay fixed after swaps.
                if (!isMixed && selectIconList[i] == null || selectIconList.size == 0) {
                    for (watchFacesImage in imageViewList) {
                        if (watchFacesImage.getVisibility() == View.GONE) {
                            watchFacesImage.setVisibility(View.VISIBLE)
                            watchFacesImage.setImageResource(resID)
                            watchFacesImage.x = slot.left
                            watchFacesImage.y = slot.top
                            // The icon keeps its own copy of the slot rectangle under key i.
                            selectIconList[i] = SelectIcon(resID, watchFacesImage, slot)
                            LogUtil.i(TAG, "put ---i: " + i + " selectIconList.size: " + selectIconList.size + ",resID: $resID")
                            return true
                        }
                    }
                }
            }
        } else {
            // Removes the first icon with this id among keys 0 to 4 and hides its view, which
            // frees that view. Returns true even when no icon matched.
            for (i in 0..4) {
                val selectIcon = selectIconList[i]
                if (selectIcon != null && selectIcon.resID == resID) {
                    selectIconList[i]?.imageView?.visibility = View.GONE
                    selectIconList.remove(i)
                    break
                }
            }

            LogUtil.i(TAG, "移除的selectIconList.size: " + selectIconList.size + ",resID: $resID")
            return true
        }
        return false
    }


    /**
     * 初始化控件的位置
     */
    private fun hidePosition() {
        // Slot rectangles in pixels, each 54 units square except the bottom one, which is 57 wide;
        // at unitScale 3 the top slot is (279, 126, 441, 288).
        initPositionList.add(RectF(93 * unitScale, 42 * unitScale, 147 * unitScale, 96 * unitScale))
        initPositionList.add(RectF(93 * unitScale, 144 * unitScale, 150 * unitScale, 198 * unitScale))
        initPositionList.add(RectF(42 * unitScale, 93 * unitScale, 96 * unitScale, 147 * unitScale))
        initPositionList.add(RectF(144 * unitScale, 93 * unitScale, 198 * unitScale, 147 * unitScale))
    }

    /**
     * The clear button shows whenever at least one widget is selected.
     */
    private fun checkIsShowDel() {
        iv_setting_watch_face_custom_del!!.visibility = View.GONE
        for (dialWidget in dialWidgetList!!) {
            if (dialWidget.isClick) {
                iv_setting_watch_face_custom_del!!.visibility = View.VISIBLE
                break
            }
        }
    }

    /**
     * Compares rectangles by their string forms, so the coordinates must match exactly, as they do
     * for copies of the same slot.
     */
    private fun checkIsSame(selectRectF: RectF?, initRectF: RectF?): Boolean {
        return selectRectF.toString() == initRectF.toString()
    }


    /**
     * A placed icon: its image id, the view that shows it and its own copy of its slot rectangle.
     */
    private class SelectIcon(val resID: Int, val imageView: WatchFacesImageView, rectF: RectF) {
        var rectF: RectF? = null
            private set

        init {
            // Copying keeps the icon's rectangle apart from the RectF stored in initPositionList.
            this.rectF = RectF(rectF.left, rectF.top, rectF.right, rectF.bottom)
        }

        internal fun copyRectF(rectF: RectF?) {
            this.rectF = RectF(rectF!!.left, rectF.top, rectF.right, rectF.bottom)
        }

        /**
         * Used in log output.
         */
        override fun toString(): String {
            return "SelectIcon(rectF=${this.rectF?.left},${this.rectF?.top})"
        }


    }


}
