/*
 * Drives one shared title bar for the app's screens. `init` binds the bar's views from an activity
 * and registers this object on EventBus. `onUIChangeHandle` then receives each screen-id string
 * and either hides the bar or passes a layout choice through the
 * `setCustomChildView`/`setActivityChildView` overloads into the 10-argument `setChildView`, after
 * which `updateTitle` sets the share icon. That layout choice also stores `currentLeftTag` and
 * `showRightType`, which `onClick` reads to decide what the left and right buttons ask
 * `UIManager.currentUI` to do. `init` must run before any other call, and `onDestroy` unregisters
 * from EventBus and drops every view reference.
 */
package cn.selnorex.common.view.manager

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.selnorex.common.BuildConfig
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar
import cn.selnorex.common.R
import cn.selnorex.common.device.CustomConfig
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.device.ViewUIConfigUtil
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.UnitUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.activity.ActivityUI
import cn.selnorex.common.view.ui.custom.BatteryView
import cn.selnorex.common.view.ui.setting.SettingBandFaceL11UI
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.presenter.util.ImageUtil
import cn.selnorex.presenter.util.LogUtil

import com.facebook.drawee.view.SimpleDraweeView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The single constant makes `INSTANCE` a process-wide singleton, so only one activity's title
 * views are held at a time; calling `init` with another activity replaces every reference. The
 * class is also the click listener for all the bar's views.
 */
enum class TitleManager : View.OnClickListener {

    /**
     * 实例对象
     */
    INSTANCE;

    companion object {
        /** 打印标记 */
        private val TAG = TitleManager::class.java.simpleName
    }

    /**
     * 左边按钮为返回键的标记
     */
    val TAG_LEFT_BACK = 0
    /**
     * Left-button tag under which `onClick` calls `goShortcutSettings(true)` instead of
     * `goBack()`. `setLeftIconTag` stores it and shows the dial_preset icon instead of the back
     * arrow.
     */
    val TAG_LEFT_SHORTCUT_SETTINGS = 1
    /**
     * Read only by `onClick`. `setChildView` rewrites it only when the bar is not the activity
     * layout and the back icon is shown, so other layouts keep the previous tag.
     */
    private var currentLeftTag = TAG_LEFT_BACK
    /**
     * The whole bar. `hideTitle` sets it GONE and `setChildView` sets it VISIBLE again. It is also
     * the view handed to `closeInputMethod` and the target of `setBackgroundColor`.
     */
    private var rl_title: LinearLayout? = null
    private var iv_title_left: ImageView? = null

    /**
     * Centre title text. Its text length picks the scale applied by `setTopTextSize`. Tapping it
     * reaches `onClick`, but no branch there handles its id, so the tap does nothing.
     */
    var centerTextView: TextView? = null
        private set

    /**
     * Right icon button. Its image and its tap action both follow `showRightType`.
     */
    private var iv_title_right: ImageView? = null

    /**
     * Icon next to the left block. `init` loads its image from
     * `ViewUIConfigUtil.returnUpdateIcon()`, and tapping it calls `goUpdate()`. `setChildView` and
     * `showUpdateView` switch its visibility.
     */
    private var iv_title_left_right: ImageView? = null
    /**
     * Only `updateTitle` changes this icon's visibility. Tapping it calls `goShare()`.
     */
    private var mImgShare: ImageView? = null

    /**
     * Right text button. It is visible only when a layout passes `showRightDescID >= 0`, and a tap
     * always calls `goSave()`, whatever `showRightType` holds.
     */
    private var tv_title_right: TextView? = null

    /**
     * Holds the avatar and the two name lines. It is visible only in the activity layout.
     */
    private var ll_title_left: LinearLayout? = null

    /**
     * Tapping the avatar opens `PublicVar.drawer` from the START edge instead of calling the
     * current UI. `updateHeadPhoto` and the activity branch of `setChildView` fill it via
     * `AppUtil.updateHeadPhoto`.
     */
    private var iv_title_left_avatar: SimpleDraweeView? = null

    /**
     * Name line next to the avatar. `init` gives it the theme's green title colour.
     */
    private var tv_title_left_first_name: TextView? = null

    /**
     * Lower name line. `init` fixes it to grey at 12sp.
     */
    private var tv_title_left_last_name: TextView? = null

    /**
     * Centre logo. Only `initTitleLogo` and `goneTitleLogo` change its visibility.
     */
    private var iv_title_center: ImageView? = null

    /**
     * 电池控件
     */
    var batteryView: BatteryView? = null
        private set

    /**
     * Right-icon type last stored by `updateShowRightType` or `getRightImage4Type`. In `onClick`,
     * TYPE_DATE, TYPE_SYNC, TYPE_SAVE and TYPE_EDIT each map to an action; any other value, such
     * as -1, makes a tap on the right icon do nothing.
     */
    private var showRightType = 0

    /**
     * 当前页面Activity
     */
    private var activity: Activity? = null

    /**
     * The centre text's original size in pixels, read once in `init`. `setTopTextSize` always
     * scales from this value rather than from the current size, so showing several long titles in
     * a row does not keep shrinking the text.
     */
    private var centerSize: Float = 0f


    fun init(activity: Activity) {
        // 注册EventBus
        setEventBus(true)
        this.activity = activity
        rl_title = activity.findViewById(R.id.rl_title)
        iv_title_left = activity.findViewById(R.id.iv_title_left)
        centerTextView = activity.findViewById(R.id.tv_title_center)
        iv_title_right = activity.findViewById(R.id.iv_title_right)
        iv_title_left_right = activity.findViewById(R.id.iv_title_left_right)
        tv_title_right = activity.findViewById(R.id.tv_title_right)
        ll_title_left = activity.findViewById(R.id.ll_title_left)
        iv_title_left_avatar = activity.findViewById(R.id.iv_title_left_avatar)
        tv_title_left_first_name = activity.findViewById(R.id.tv_title_left_first_name)
        tv_title_left_last_name = activity.findViewById(R.id.tv_title_left_last_name)
        iv_title_center = activity.findViewById(R.id.iv_title_center)
        batteryView = activity.findViewById(R.id.bv_title_battery)
        mImgShare = activity.findViewById(R.id.img_share)

        // `tv_title_left_last_name` gets the shared title colour here and is recoloured grey on
        // the next line. The grey must come after this call, or the theme colour would overwrite
        // it.
        DiffUIFromCustomTypeUtil.updateTitleTextColor(activity, *arrayOf(centerTextView, tv_title_right, tv_title_left_last_name))
        tv_title_left_last_name?.setTextColor(Color.parseColor("#999999"))
        tv_title_left_last_name?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        DiffUIFromCustomTypeUtil.updateTitleGreenTextColor(activity, tv_title_left_first_name)
        DiffUIFromCustomTypeUtil.updateImageView(activity, iv_title_left)
        DiffUIFromCustomTypeUtil.updateBatteryViewTextColor(activity, batteryView)

        // The update icon is decoded once here and is not refreshed by later layout changes.
        iv_title_left_right?.setImageBitmap(BitmapFactory.decodeResource(activity.resources, ViewUIConfigUtil.returnUpdateIcon()))
        // Listeners are attached only after every `findViewById`, so any view missing from the
        // layout simply gets no listener.
        setListener()
        // This reads the size after the theme updates above, which change colours only, so it
        // still holds the layout's declared text size.
        centerSize = centerTextView!!.getTextSize()
    }

    /**
     * 注册EventBus
     *
     * @param isOpen true则注册
     */
    private fun setEventBus(isOpen: Boolean) {
        // `CommonUtil.setEventBus` is given this object; registering exposes the `@Subscribe`
        // method `onUIChangeHandle` to String events.
        CommonUtil.setEventBus(isOpen, this)
    }

    /**
     * 进行初始化Title的Logo
     */
    fun initTitleLogo() {
        // `BuildConfig.IS_SHOW_ACTIVITY_LOGO` is a String. `toBoolean()` yields true only for
        // "true", ignoring case, so any other value hides the logo. The value is logged at error
        // level.
        LogUtil.e(TAG, BuildConfig.IS_SHOW_ACTIVITY_LOGO.toBoolean().toString())
        // The build's IS_SHOW_ACTIVITY_LOGO decides whether the centre logo shows.
        iv_title_center?.setVisibility(if (BuildConfig.IS_SHOW_ACTIVITY_LOGO.toBoolean()) View.VISIBLE else View.GONE)
    }

    /**
     * 隐藏标题中间区域的logo
     */
    fun goneTitleLogo() {
        iv_title_center?.setVisibility(View.GONE)
    }

    /**
     * 进行监听
     */
    private fun setListener() {
        // All eight views share this one listener, and `onClick` tells them apart by view id. A
        // view that was null at `init` gets no listener.
        centerTextView?.setOnClickListener(this)
        iv_title_right?.setOnClickListener(this)
        iv_title_left?.setOnClickListener(this)
        tv_title_right?.setOnClickListener(this)
        iv_title_left_avatar?.setOnClickListener(this)
        iv_title_left_right?.setOnClickListener(this)
        batteryView?.setOnClickListener(this)
        mImgShare?.setOnClickListener(this)
    }

    /**
     * EventBus is unregistered before the references are cleared, so no screen event can reach
     * `onUIChangeHandle` once the views are gone. After this, the safe calls become no-ops.
     * `updateHeadPhoto`, `setTopTextSize` and `init`'s own `!!` dereference still need non-null
     * views and an activity.
     */
    fun onDestroy() {
        // 取消EventBus注册
        setEventBus(false)
        activity = null
        ll_title_left = null
        rl_title = null
        iv_title_left_avatar = null
        iv_title_right = null
        iv_title_left = null
        tv_title_left_last_name = null
        tv_title_left_first_name = null
        tv_title_right = null
        centerTextView = null
        batteryView = null
        iv_title_left_right = null
        mImgShare = null
        iv_title_center = null
    }

    /**
     * If `UIManager.currentUI` is null, the tap is ignored completely and the keyboard is left
     * open. Otherwise the soft keyboard is closed first, using the bar as the token view, and then
     * the tap is routed by view id.
     */
    override fun onClick(v: View) {
        if (UIManager.currentUI == null) {
            return
        }
        // 当点击事件发生时，进行隐藏虚拟键盘
        activity?.let { AppUtil.closeInputMethod(it, rl_title) }
        when (v.id) {
            R.id.iv_title_left -> {
                // 返回键
                LogUtil.i(TAG, "返回键或者快捷键已存储的内容")
                val currentUI = UIManager.currentUI
                // The same left icon either goes back or opens the shortcut settings, according to
                // the tag stored by the last layout that showed the back icon.
                if (currentLeftTag == TAG_LEFT_BACK) {
                    currentUI?.goBack()
                } else {
                    currentUI?.goShortcutSettings(true)
                }
            }
            R.id.iv_title_right -> {
                // 日历选择
                LogUtil.i(TAG, "日历:" + UIManager.currentUI)
                when (showRightType) {
                    // 选择日期
                    PublicConstant.TYPE_DATE -> UIManager.currentUI?.goDate(v)
                    // 同步
                    PublicConstant.TYPE_SYNC -> UIManager.currentUI?.goSync()
                    // 保存、编辑
                    PublicConstant.TYPE_SAVE, PublicConstant.TYPE_EDIT -> UIManager.currentUI?.goSave()
                }
            }

            // The battery view is tappable only while `setChildView` shows it, which happens in
            // the activity layout.
            R.id.bv_title_battery -> UIManager.currentUI?.goBatteryUpdate()
            // Unlike the other branches, this one does not call the current UI. `PublicVar.drawer`
            // may be null, in which case nothing happens.
            R.id.iv_title_left_avatar // 用户头像
                -> PublicVar.drawer?.openDrawer(Gravity.START, true)
            // Firmware-update icon; routed to the current UI's `goUpdate()`.
            R.id.iv_title_left_right// 固件升级
                -> UIManager.currentUI?.goUpdate()
            // The share icon is visible only for the screens listed in `updateTitle`.
            R.id.img_share -> UIManager.currentUI?.goShare()
            // Text-button saves ignore `showRightType`, unlike taps on the right icon.
            R.id.tv_title_right -> {
                // 保存
                LogUtil.i(TAG, "Save Data")
                UIManager.currentUI?.goSave()
            }
            else -> {
            }
        }
    }

    /**
     * 更新类型
     *
     * @param showType [PublicConstant.TYPE_DATE]
     */
    fun updateShowRightType(showType: Int) {
        // Both this line and `getRightImage4Type` write `showRightType`, so the icon and the click
        // action stay matched. The bitmap is decoded from `activity`'s resources, so the bar must
        // be initialised first.
        showRightType = showType
        iv_title_right?.setImageBitmap(BitmapFactory.decodeResource(activity?.resources, getRightImage4Type(showRightType)))
    }

    /**
     * 获取类型获取图片
     */
    fun getRightImage4Type(type: Int): Int {
        // Writes `showRightType` as a side effect, so calling this only to look up an image also
        // changes what a right-icon tap does. For example, TYPE_EDIT returns `returnEditIcon()`
        // and makes taps call `goSave()`, while an unmatched type returns -1.
        showRightType = type
        return if (type == PublicConstant.TYPE_DATE) {
            ViewUIConfigUtil.returnDateIcon()
        } else if (type == PublicConstant.TYPE_SAVE) {
            ViewUIConfigUtil.returnSaveIcon()
        } else if (type == PublicConstant.TYPE_SYNC) {
            ViewUIConfigUtil.returnSyncIcon()
        } else if (type == PublicConstant.TYPE_EDIT) {
            ViewUIConfigUtil.returnEditIcon()
        } else -1
    }

    /**
     * 显示固件更新图标
     */
    fun showUpdateView(id: String, isShow: Boolean) {
        // The icon shows only when the current UI's class simple name equals `ActivityUI`'s and
        // `isShow` is true. A null current UI becomes "" and hides it. For example, `isShow =
        // true` while a settings screen is current still gives GONE.
        var uid = UIManager.currentUI?.javaClass?.simpleName
        uid = if (uid == null) "" else uid
        val value = if (TextUtils.isEmpty(uid))
            false
        else
            uid == ActivityUI::class.java.simpleName && isShow
        iv_title_left_right?.setVisibility(if (value) View.VISIBLE else View.GONE)
    }

    /**
     * 获取保存View
     *
     * @param isText 判断是否为文字保存
     * @return 对应保存的View
     */
    fun getSaveView(isText: Boolean): View? {
        // `true` selects the right text button and `false` the right icon, the two views that can
        // trigger `goSave()`.
        return if (isText) tv_title_right else iv_title_right
    }

    /**
     * This is the most common layout: back icon shown, `TAG_LEFT_BACK`, no right text, and the
     * given title and right-icon type. It passes through the 5-argument and 9-argument overloads
     * to reach the full `setChildView`.
     */
    private fun setCustomChildView(centerTopTextID: Int, showRightDescID: Int,
                                   showRightType: Int) {
        setCustomChildView(true, true,
                centerTopTextID, showRightDescID, showRightType)
    }

    /**
     * Non-activity layout. The avatar and name ids are passed as -1 because the activity branch
     * that reads them is skipped.
     */
    private fun setCustomChildView(isShowBack: Boolean, isShowDrawer: Boolean, centerTopTextID: Int,
                                   showRightDescID: Int,
                                   showRightType: Int) {
        setChildView(false, isShowDrawer, -1, -1,
                -1, showRightType, isShowBack, centerTopTextID, showRightDescID)
    }

    /**
     * The only overload that forwards a custom left tag. `onUIChangeHandle` uses it for
     * `SHORTCUT_SETTINGS`.
     */
    private fun setCustomChildView(leftTag: Int, isShowBack: Boolean, isShowDrawer: Boolean, centerTopTextID: Int,
                                   showRightDescID: Int, showRightType: Int) {
        setChildView(leftTag, false, isShowDrawer, -1, -1,
                -1, showRightType, isShowBack, centerTopTextID, showRightDescID)
    }

    /**
     * Activity layout: no back icon, no centre text (-1 hides it as GONE), no right text, and a
     * TYPE_SYNC right icon, so a tap there calls `goSync()`.
     */
    private fun setActivityChildView(centerAvatar: Int, centerFirstName: Int,
                                     centerLastName: Int) {
        setChildView(true, true, centerAvatar,
                centerFirstName, centerLastName, PublicConstant.TYPE_SYNC, false, -1, -1)
    }


    /**
     * 重置头部控件显示
     * @param leftTag iv_title_left的TAG
     * @param isActivityUI
     * 是否是活动UI
     * @param isShowDrawer
     * 是否显示头像
     * @param centerAvatar
     * 头像资源id
     * @param centerFirstName
     * 个人头像旁靠近头像的文字的资源id
     * @param centerLastName
     * 个人头像旁下面的文字资源id
     * @param showRightType
     * 右边图标的类型，小于0则不显示
     * @param isShowBack
     * 显示返回View
     * @param centerTopTextID
     * 中间顶部字体id
     * @param showRightDescID
     * 顶部右边btn字体id
     */
    private fun setChildView(leftTag: Int, isActivityUI: Boolean, isShowDrawer: Boolean, centerAvatar: Int,
                             centerFirstName: Int,
                             centerLastName: Int, showRightType: Int, isShowBack: Boolean, centerTopTextID: Int,
                             showRightDescID: Int) {
        // Every layout first hides the update icon. The activity branch below sets it VISIBLE
        // again afterwards, so this reset has to stay before that branch.
        showUpdateView("-1", false)

        rl_title?.setVisibility(View.VISIBLE)
        // INVISIBLE keeps the icon's layout space while GONE removes it. The activity layout frees
        // that space for the avatar block, while the other layouts without a back icon keep it.
        iv_title_left?.setVisibility(if (isActivityUI) View.GONE else if (isShowBack) View.VISIBLE else View.INVISIBLE)
        // The tag, and with it the left icon's image and action, changes only when a back icon is
        // actually shown.
        if (!isActivityUI && isShowBack) {
            setLeftIconTag(leftTag)
        }

        // The battery view needs three conditions at once: the activity layout, a bound watch
        // according to `ToolUtil.checkWatchBindState()`, and `CustomConfig.isShowBatteryView()`.
        batteryView?.setVisibility(if (isActivityUI && ToolUtil.checkWatchBindState() && CustomConfig.isShowBatteryView()) View.VISIBLE else View.GONE)

        if (isActivityUI) {
            // 个人头像显示
            ll_title_left?.setVisibility(View.VISIBLE)
            // 显示固件升级
            iv_title_left_right?.setVisibility(View.VISIBLE)
            // 更新头像
            AppUtil.updateHeadPhoto(iv_title_left_avatar!!, PSP)
            // 更新文字
            tv_title_left_last_name?.setText(centerLastName)
            // The names are set from string resource ids here. `updateActivityUserInfo` later
            // replaces them with plain strings.
            tv_title_left_first_name?.setText(centerFirstName)
        } else {
            // Every non-activity layout stops any animation running on the right icon before the
            // left block and update icon are hidden.
            iv_title_right?.clearAnimation()
            ll_title_left?.setVisibility(View.GONE)
            // 隐藏固件升级
            iv_title_left_right?.setVisibility(View.GONE)
        }
        // 中间顶部字体
        if (centerTopTextID > 0) {
            // Resource ids are positive, so a value of 0 or -1 means "no title". When there is no
            // title, the activity layout hides the centre text as GONE and all others as
            // INVISIBLE, keeping its space.
            centerTextView?.setVisibility(View.VISIBLE)
            centerTextView?.setText(centerTopTextID)
            // This must follow `setText`, because the resize is chosen from the new text's length.
            setTopTextSize()
        } else {
            // 隐藏中间顶部字体
            centerTextView?.setVisibility(if (isActivityUI) View.GONE else View.INVISIBLE)
        }
        // 显示顶部右边btn字体id
        if (showRightDescID < 0) {
            // A negative description id hides the text button; any id of 0 or more is shown as its
            // text.
            tv_title_right?.setVisibility(View.GONE)
        } else {
            tv_title_right?.setVisibility(View.VISIBLE)
            tv_title_right?.setText(showRightDescID)
        }

        if (showRightType < 0) {
            // With no right-icon type, the icon is GONE when the text button shows and INVISIBLE
            // otherwise. For example, LOGIN passes `s_register` with type -1, so the text appears
            // and the icon is GONE.
            iv_title_right?.setVisibility(if (showRightDescID >= 0) View.GONE else View.INVISIBLE)
        } else {
            // The image and `showRightType` are set before the icon becomes visible, so its first
            // tap already uses the new type.
            updateShowRightType(showRightType)
            iv_title_right?.setVisibility(View.VISIBLE)
        }

        // 是否允许抽屉点击
        ViewUtil.setDrawerLockMode(ViewUtil.canDrawerOpen(PSP) && isActivityUI)
    }

    /**
     * Fills in `TAG_LEFT_BACK` for callers that do not choose a left tag.
     */
    private fun setChildView(isActivityUI: Boolean, isShowDrawer: Boolean, centerAvatar: Int,
                             centerFirstName: Int, centerLastName: Int, showRightType: Int, isShowBack: Boolean,
                             centerTopTextID: Int,
                             showRightDescID: Int) {
        setChildView(TAG_LEFT_BACK, isActivityUI, isShowDrawer, centerAvatar, centerFirstName, centerLastName, showRightType, isShowBack, centerTopTextID, showRightDescID)
    }

    /**
     * 更新activity界面的用户信息
     *
     * @param centerFirstName 靠近头像的文字
     * @param centerLastName 头像旁下面的文字
     */
    fun updateActivityUserInfo(centerFirstName: String, centerLastName: String) {
        // Sets plain strings, unlike the resource ids used by the activity layout. A later
        // activity layout overwrites these values with the resource strings again.
        tv_title_left_last_name?.setText(centerLastName)
        tv_title_left_first_name?.setText(centerFirstName)
    }

    /**
     * 更新头像
     *
     * @param pvspCall [PVSPCall]
     */
    fun updateHeadPhoto(pvspCall: PVSPCall) {
        // Needs `init` to have found `iv_title_left_avatar`; `!!` throws if it is missing or after
        // `onDestroy`.
        AppUtil.updateHeadPhoto(iv_title_left_avatar!!, pvspCall)
    }

    /**
     * 设置左边Icon的Tag，区分是点击事件
     *
     * @param tag
     */
    fun setLeftIconTag(tag: Int) {
        // Any tag other than `TAG_LEFT_BACK` shows the dial_preset icon, and `onClick` treats it
        // as the shortcut action. The bitmap comes from `ImageUtil.returnBitmap(activity, ...)`.
        currentLeftTag = tag
        iv_title_left?.setImageBitmap(ImageUtil.returnBitmap(activity, if (tag == TAG_LEFT_BACK) R.mipmap.title_back else R.mipmap.dial_preset))
    }

    /**
     * 设置上面Title字体大小
     */
    fun setTopTextSize() {
        // The size is scaled down by title length from the stored `centerSize`, converted to sp.
        // If `px2sp` gives 20, then a title of 31 or more characters gets 15sp, 26–30 characters
        // get 17sp, 21–25 get 18sp, and 20 or fewer get 20sp. `activity!!` requires `init` to have
        // run.
        if (centerTextView?.getText().toString().length > 30) {
            centerTextView?.setTextSize(UnitUtil.px2sp(activity!!, centerSize) * 0.75f)
        } else if (centerTextView?.getText().toString().length > 25) {
            centerTextView?.setTextSize(UnitUtil.px2sp(activity!!, centerSize) * 0.85f)
        } else if (centerTextView?.getText().toString().length > 20) {
            centerTextView?.setTextSize(UnitUtil.px2sp(activity!!, centerSize) * 0.9f)
        } else {
            centerTextView?.setTextSize(UnitUtil.px2sp(activity!!, centerSize))
        }

    }

    /**
     * UI页面跳转
     *
     * @param uiID [ID]
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUIChangeHandle(uiID: String) {
        // Every String posted on the bus reaches this method on the main thread. The checks run in
        // order, so the first matching id decides the layout. Most paths finish with
        // `updateTitle`.
        if (uiID == ID.LOGIN) {
            // 登录界面
            setCustomChildView(false, false, R.string.s_log_in, R.string.s_register,
                    -1)
        } else if (uiID == ID.REGISTER) {
            // 注册界面
            setCustomChildView(true, false, R.string.s_register, -1, -1)
        } else if (uiID == ID.FORGOT_PASSWORD) {
            // 忘记密码
            setCustomChildView(true, false, R.string.s_password_reset, -1, -1)
        } else if (uiID == ID.SET_PROFILE_NAME// 设置名字
                || uiID == ID.SET_PROFILE_GENDER// 设置性别
                || uiID == ID.SET_PROFILE_BIRTH// 设置生日
                || uiID == ID.SET_PROFILE_WEIGHT// 设置体重
                || uiID == ID.SET_PROFILE_HEIGHT// 设置身高
                || uiID == ID.SET_PROFILE_COUNTRY) {// 设置国家
            // Profile screens keep the back icon, and their title comes from `switchProfileType`.
            setCustomChildView(true, ViewUtil.canDrawerOpen(PSP),
                    switchProfileType(uiID), -1, -1)
        } else if (uiID == ID.ACTIVITY
                || uiID == ID.NB_ACTIVITY) {
            // 活动界面
            setActivityChildView(R.mipmap.profile_avatar_man_sel,
                    R.string.s_first_name, R.string.s_last_name)
        } else if (uiID == ID.SETTING_HEART_RATE)
        // 心率
            setCustomChildView(R.string.s_heart_rate, -1,
                    PublicConstant.TYPE_SAVE)
        else if (uiID == ID.SETTING_NOTIFICATION// 通知
                || uiID == ID.SETTING_NOTIFICATIONS_SHOCK)
        // 通知与震动
            setCustomChildView(R.string.s_notifications, -1, -1)
        else if (uiID == ID.SETTING_GOAL//设置运动目标
                || uiID == ID.SETTING_GOAL_SETTING)
        // 目标
            setCustomChildView(R.string.s_goals_settings, -1, -1)
        else if (uiID == ID.SETTING_WATCH_FACES// 表盘界面
                || uiID == ID.SETTING_BAND_FACE)
        // 表盘
            setCustomChildView(R.string.s_watch_faces, -1, -1)
        else if (uiID == ID.SETTING_X3056_WATCH_FACES)
        // 表盘
            setCustomChildView(R.string.s_watch_faces, -1,
                    PublicConstant.TYPE_SAVE)
        else if (uiID == ID.SETTING_SOS)
        // SOS
            setCustomChildView(R.string.s_sos, -1, -1)
        else if (uiID == ID.SETTING_EMERGENCY_CONTACT)
        // 紧急联系人
            setCustomChildView(R.string.s_emergency_contact, -1,
                    PublicConstant.TYPE_EDIT)
        else if (uiID == ID.SETTING_SMS_TEMPLATE)
        // 短信模板
            setCustomChildView(R.string.s_sms_template, -1,
                    PublicConstant.TYPE_EDIT)
        else if (uiID == ID.SETTING_FIRST_AID)
        // 急救信息
            setCustomChildView(R.string.s_first_aid_info, -1,
                    PublicConstant.TYPE_SAVE)
        else if (uiID == ID.SETTING_PHONE_BOOK// 电话薄
                || uiID == ID.SETTING_PHONE_BOOK_PAIR)
        // 与手机配对
            setCustomChildView(R.string.s_phone_book, -1, -1)
        else if (uiID == ID.SETTING_DO_NOT_DISTURB)
        // 勿扰模式
            setCustomChildView(R.string.s_do_not_disturb, -1,
                    PublicConstant.TYPE_SAVE)
        else if (uiID == ID.SETTING_ADVANCED_SETTING_SNOOZE)
        // 贪睡
            setCustomChildView(R.string.s_snooze_title, -1,
                    PublicConstant.TYPE_SAVE)
        else if (uiID == ID.SETTING_ADVANCED_SETTING_TIME_FORMAT)
        // 时间格式
            setCustomChildView(R.string.s_time_format, -1,
                    PublicConstant.TYPE_SAVE)
        else if (uiID == ID.SETTING_UNIT_TYPE)
        // 单位
            setCustomChildView(R.string.s_units, -1, -1)
        else if (uiID == ID.ACTIVITY_SHARE)
        // 活动分享
            setCustomChildView(R.string.s_activity, -1, -1)
        else if (uiID == ID.ACTIVITY_ADD_SLEEP)
        // 添加睡眠
            setCustomChildView(R.string.s_add_sleep_capital, -1, -1)
        else if (uiID == ID.SETTING_SMS_RECORD)
        // 短信记录
            setCustomChildView(R.string.s_sms_record, -1, -1)
        else if (uiID == ID.SETTING_ADD_SMS_TEMPLATE)
        // 添加短信
            setCustomChildView(R.string.s_add_sms_template_title, -1,
                    PublicConstant.TYPE_SAVE)
        else if (uiID == ID.SETTING_ADD_EMERGENCY_CONTACT)
        // 添加紧急联系人
            setCustomChildView(R.string.s_add_emergency_contact_title, -1,
                    PublicConstant.TYPE_SAVE)
        else if (uiID == ID.SETTING_HEART_RATE_VARIABILITY) {
            // 心率波动
            setCustomChildView(R.string.s_heart_variability, -1, -1)
        } else if (uiID == ID.ACTIVITY_DETAIL_SPORT_DAY // 运动日界面
                || uiID == ID.ACTIVITY_DETAIL_SPORT_WEEK// 运动周界面
                || uiID == ID.ACTIVITY_DETAIL_SPORT_MONTH// 运动月界面
                || uiID == ID.ACTIVITY_DETAIL_DISTANCE_DAY// 天距离预览界面
                || uiID == ID.ACTIVITY_DETAIL_DISTANCE_WEEK// 周距离预览界面
                || uiID == ID.ACTIVITY_DETAIL_DISTANCE_MONTH// 月距离预览界面
                || uiID == ID.ACTIVITY_DETAIL_CALORIES_DAY// 天卡路里预览界面
                || uiID == ID.ACTIVITY_DETAIL_CALORIES_WEEK// 周卡路里预览界面
                || uiID == ID.ACTIVITY_DETAIL_CALORIES_MONTH// 月卡路里预览界面
                || uiID == ID.ACTIVITY_DETAIL_SPORT_TIME_DAY// 天运动时间预览界面
                || uiID == ID.ACTIVITY_DETAIL_SPORT_TIME_WEEK// 周运动时间预览界面
                || uiID == ID.ACTIVITY_DETAIL_SPORT_TIME_MONTH// 月运动时间预览界面
                || uiID == ID.ACTIVITY_DETAIL_SLEEP_DAY// 日睡眠预览界面
                || uiID == ID.ACTIVITY_DETAIL_SLEEP_WEEK// 周睡眠预览界面
                || uiID == ID.ACTIVITY_DETAIL_SLEEP_MONTH// 月睡眠预览界面
                || uiID == ID.ACTIVITY_DETAIL_HEART_RATE_DAY)
        // 心率日预览图
            setCustomChildView(-1, -1, PublicConstant.TYPE_DATE)
        else if (uiID == ID.ACTIVITY_EXERCISE)
        // 训练界面
            setCustomChildView(R.string.s_exercise, -1, PublicConstant.TYPE_DATE)
        else if (uiID == ID.SETTING || uiID == ID.NB_SETTING) {
            // Settings screens show no back icon, so `iv_title_left` becomes INVISIBLE and the
            // title stays in place.
            setCustomChildView(false, true, R.string.s_settings, -1, -1)
        } else if (uiID == ID.NB_SETTING_DATA_SYNC) {
            // Data-sync settings put a save-type icon on the right.
            setCustomChildView(R.string.s_data_sync, -1, PublicConstant.TYPE_SAVE)
        } else if (uiID == ID.SETTING_ABOUT_US)
        // 关于
            setCustomChildView(R.string.s_about_us, -1, -1)
        else if (uiID == ID.SETTING_INFO)
        // 信息
            setCustomChildView(R.string.s_info, -1, -1)
        else if (uiID == ID.SETTING_HELP)
        // 帮助
            setCustomChildView(R.string.s_help, -1, -1)
        else if (uiID == ID.SETTING_ADVANCED_SETTING)
        // 高级设置
            setCustomChildView(R.string.s_advanced_settings, -1, -1)
        else if (uiID == ID.SETTING_ADVANCED_SETTING_PRESET_SLEEP)
        // 预设睡眠
            setCustomChildView(R.string.s_preset_sleep, -1,
                    PublicConstant.TYPE_SAVE)
        else if (uiID == ID.SETTING_ADVANCED_SETTING_CALORIES_TYPE)
        // 卡路里类型
            setCustomChildView(R.string.s_calories_type, -1,
                    PublicConstant.TYPE_SAVE)
        else if (uiID == ID.SETTING_ADVANCED_SETTING_AUTOMATIC_TIME)
        // 自动设置时间
            hideTitle()
        else if (uiID == ID.SETTING_HEART_RATE_TRACK)
        // 心率跟踪
            setCustomChildView(R.string.s_preset_track, -1, -1)
        else if (uiID == ID.SETTING_PRESET_ANSWERS)
        // 预设回复
            setCustomChildView(R.string.s_preset_answers, -1,
                    PublicConstant.TYPE_EDIT)
        else if (uiID == ID.SETTING_ADD_PRESET_ANSWERS)
        // 添加预设回复
            setCustomChildView(R.string.s_add_preset_answers, -1,
                    PublicConstant.TYPE_SAVE)
        else if (uiID == ID.SETTING_ADVANCED_SETTING_POWER_OFF_MODE)
        // 关机模式
            setCustomChildView(R.string.s_power_off_mode, -1,
                    PublicConstant.TYPE_SAVE)
        else if (uiID == ID.SETTING_ADVANCED_SETTING_ANALOG_MODE)
        // 夜间模式
            setCustomChildView(R.string.s_night_mode, -1, -1)
        else if (uiID == ID.SETTING_ADVANCED_SETTING_SCREEN_TIME_OUT)
        // 屏幕超时时间
            setCustomChildView(R.string.s_screen_time_out, -1,
                    PublicConstant.TYPE_SAVE)
        else if (uiID == ID.SETTING_ADVANCED_SETTING_SCREEN_BRIGHTNESS)
        // 亮度
            setCustomChildView(R.string.s_brightness, -1,
                    PublicConstant.TYPE_SAVE)
        else if (uiID == ID.SETTING_RESET)
        // 重置
            setCustomChildView(R.string.s_reset, -1, -1)
        else if (uiID == ID.SETTING_CONNECT_BIND_UNBIND)
        // 连接/解绑
            setCustomChildView(if (TextUtils.isEmpty(PSP.getWatchID()))
                R.string.s_watch_selection
            else
                R.string.s_set_up, -1, -1)
        else if (uiID == ID.SETTING_CONNECT_START_TIP // 绑定提示
                || uiID == ID.SETTING_CONNECT_START_PAIRING_TIP // 开始配对提示
                || uiID == ID.SETTING_CONNECT_OPEN_BLUETOOTH_TIP // 打开蓝牙提示
                || uiID == ID.SETTING_CONNECT_LIGHT_DEVICE_TIP // 点亮设备提示
                || uiID == ID.SETTING_CONNECT_FIND_DEVICE // 查找设备
                || uiID == ID.SETTING_CONNECT_PAIRING // 配对中
                || uiID == ID.SETTING_CONNECT_PAIR_RESULT // 配对结果
                || uiID == ID.SETTING_ADVANCED_SETTING_AUTOMATIC_TIME_RESULT // 自动设置时间结果
                || uiID == ID.SETTING_CONNECT_OPEN_DEVICE_QR_CODE_TIP // 设备二维码提示界面
                || uiID == ID.SETTING_CONNECT_OPEN_DEVICE_WRIST_BAND// 打开设备wrist band界面
                || uiID == ID.SETTING_CONNECT_OPEN_DEVICE_WRIST_BAND_TIP// 打开设备wrist band提示界面
                || uiID == ID.SETTING_CONNECT_WATCH_TYPE)
        // 手表类型配对
            setCustomChildView(R.string.s_pair_device, -1, -1)
        else if (uiID == ID.SETTING_WATCH_FACES_STABLE// 稳定版表盘
                || uiID == ID.SETTING_WATCH_FACES_ADD_CHG_SCALE// 自定义表盘
                || uiID == ID.SETTING_WATCH_FACES_ONLINE)
        // 在线表盘
            setCustomChildView(R.string.s_select_a_watch_face, -1, -1)
        else if (uiID == ID.SETTING_WATCH_FACES_ADD_CHG // 添加表盘
                || uiID == ID.SETTING_WATCH_FACES_ADD_CHG_WIDGET) {
            // 添加表盘部件
            setCustomChildView(R.string.s_create_new_watch_face, -1,
                    PublicConstant.TYPE_SAVE)
        }
        else if (uiID == ID.SETTING_WATCH_FACES_ADD_CHG_PHOTO_CUT // 添加表盘图片切割
                || uiID == ID.SHARE_PHOTO_CUT)
        // 分享图片切割
            setCustomChildView(R.string.s_cut_a_new_picture, -1,
                    PublicConstant.TYPE_SAVE)
        else if (uiID == ID.SETTING_WATCH_FACES_HOME_PAGE)
        // 主页表盘
            setCustomChildView(R.string.s_my_watch_face, -1, -1)
        else if (uiID == ID.SETTING_WATCH_FACES_ADD_CHG_WALLPAPER)
        // 系统壁纸
            setCustomChildView(R.string.s_default_wallpaper, -1, -1)
        else if (uiID == ID.SETTING_WATCH_FACES_ADD_CHG_PHOTO)
        // 添加图片表盘
            setCustomChildView(R.string.s_create_new_watch_face, -1, -1)
        else if (uiID == ID.PAYMENT) {
            // 支付
            setCustomChildView(false, true, R.string.s_payments, -1, -1)
        } else if (uiID == ID.PAYMENT_BANK_CARD_ADD // 新增银行卡
                || uiID == ID.PAYMENT_DEBIT_CARD_ADD // 新增借记卡
                || uiID == ID.PAYMENT_CREDIT_CARD_ADD // 新增信用卡
                || uiID == ID.PAYMENT_BANK_CARD_VERIFY_CODE) {
            // 银行卡验证码
            setCustomChildView(true, true,
                    R.string.s_bank_card_title, -1, -1)
        } else if (uiID == ID.PAYMENT_TRAFFIC_CARD_ADD // 新增交通卡
                // 交通下载
                || uiID == ID.PAYMENT_TRAFFIC_CARD_DOWNLOAD) {
            // Traffic-card add and download screens show no back icon.
            setCustomChildView(false, true,
                    R.string.s_traffic_card_title, -1, -1)
        } else if (uiID == ID.PAYMENT_TRAFFIC_CARD_RECHARGE) {
            // 交通充值
            setCustomChildView(true, true, R.string.s_recharge, -1, -1)
        } else if (uiID == ID.PAYMENT_UNBIND_CARD) {
            // 解绑交通卡
            setCustomChildView(false, true,
                    R.string.s_traffic_card_service, -1, -1)
        } else if (uiID == ID.REMINDER_NULL)
        // 闹钟
            setCustomChildView(false, true, R.string.s_reminder, -1, -1)
        else if (uiID == ID.REMINDER)
        // 闹钟
            setCustomChildView(false, true, R.string.s_reminder, -1,
                    PublicConstant.TYPE_EDIT)
        else if (uiID == ID.REMINDER_ADD_CHG)
        // 添加闹钟
            setCustomChildView(true, true, -1, -1, PublicConstant.TYPE_SAVE)
        else if (uiID == ID.REMINDER_ADD_CHG_DATE// 闹钟日期
                || uiID == ID.REMINDER_ADD_CHG_TIME// 闹钟时间
                || uiID == ID.REMINDER_ADD_CHG_ALERT_TYPE// 闹钟提示类型
                || uiID == ID.REMINDER_ADD_CHG_SHOCK)
        // 闹钟提示震动
            setCustomChildView(R.string.s_reminder, -1, -1)
        else if (uiID == ID.REMINDER_ADD_ONE)
        // 添加单个闹钟
            setCustomChildView(R.string.s_reminder, -1, PublicConstant.TYPE_SAVE)
        else if (uiID == ID.MY_PROFILE)
        // 我的个人资料
            setCustomChildView(R.string.s_my_profile, -1, -1)
        else if (uiID == ID.RESET_PASSWORD)
        // 修改密码
            setCustomChildView(R.string.s_change_password, -1,
                    PublicConstant.TYPE_SAVE)
        else if (uiID == ID.HEART_RATE_VALUE)
        // 心率值
            setCustomChildView(R.string.s_preset_track, -1, -1)
        else if (uiID == ID.PRESET_SLEEP)
        // 预设睡眠
            setCustomChildView(R.string.s_time_format, -1, -1)
        else if (uiID == ID.INACTIVITY_ALERT)
        // 不活动警告
            setCustomChildView(R.string.s_preset_track, -1, -1)
        else if (uiID == ID.SETTING_PRESET_SLEEP_START_TIME// 预设睡眠开始时间
                || uiID == ID.SETTING_PRESET_SLEEP_END_TIME)
        // 预设睡眠结束时间
            setCustomChildView(R.string.s_preset_sleep, -1, -1)
        else if (uiID == ID.HEART_RATE_LOW_LIMIT)
        // 低心率限制
            setCustomChildView(R.string.s_low_heart_rate_limit, -1, -1)
        else if (uiID == ID.HEART_RATE_HIGH_LIMIT)
        // 高心率限制
            setCustomChildView(R.string.s_high_heart_rate_limit, -1, -1)
        else if (uiID == ID.SETTING_INACTIVITY_ALERT)
        // 不活动警告
            setCustomChildView(R.string.s_inactivity_alert, -1,
                    PublicConstant.TYPE_SAVE)
        else if (uiID == ID.SETTING_ADVANCED_SETTING_DATE_FORMAT)
        // 日期格式
            setCustomChildView(R.string.s_date_format, -1, if (UIManager.lastUI != null && UIManager.lastUI == SettingBandFaceL11UI::class.java.getSimpleName()) -1 else PublicConstant.TYPE_SAVE)
        else if (uiID == ID.SETTING_ADVANCED_SETTING_RAISE_AWAKE)
        // 唤醒
            setCustomChildView(R.string.s_raise_wake, -1, -1)
        else if (uiID == ID.SETTING_ADVANCED_SETTING_WEARING_HABITS)
        // 佩戴习惯
            setCustomChildView(R.string.s_wearing_habits, -1, -1)
        else if (uiID == ID.SETTING_ADVANCED_SETTING_NOTIFICATIONS_TEXT_SIZE)
        // 通知文本大小
            setCustomChildView(R.string.s_notifications_text_size, -1, -1)
        else if (uiID == ID.SETTING_ADVANCED_SETTING_WEATHER)
        // 天气
            setCustomChildView(R.string.s_weather, -1, PublicConstant.TYPE_SAVE)
        else if (uiID == ID.SETTING_ADVANCED_SETTING_WEATHER_FIND_CITY)
        // 找城市
            setCustomChildView(R.string.s_weather, -1, -1)
        else if (uiID == ID.SETTING_ADVANCED_SETTING_TIME_ZONE)
        // 时区
            setCustomChildView(R.string.s_home_timezone, -1,
                    PublicConstant.TYPE_SAVE)
        else if (uiID == ID.SETTING_OTA_UPDATING
                || uiID == ID.SETTING_OTA_RESULT)
        // OTA更新中及更新结果
            setCustomChildView(false, true, R.string.s_update, -1, -1)
        else if (uiID == ID.SETTING_DEVELOP_TYPE)
        // 开发类型
            setCustomChildView(R.string.s_develop_type, -1,
                    PublicConstant.TYPE_SAVE)
        else if (uiID == ID.SETTING_CAMERA_BACK
                || uiID == ID.SETTING_CAMERA_FRONT)
        // 后置、前置摄像头
            hideTitle()
        else if (uiID == ID.SETTING_CAMERA_SHOW_PHOTO)
        // 显示图片
            setCustomChildView(-1, -1, -1)
        else if (uiID == ID.SET_ALL_SET)
        // 设置完成
            setCustomChildView(R.string.s_pair_device, -1, -1)
        else if (uiID == ID.SETTING_FEEDBACK)
        // 反馈
            setCustomChildView(R.string.s_feedback, -1, -1)
        else if (uiID == ID.SETTING_ADVANCED_SETTING_VIBRATION)
        // 振动
            setCustomChildView(R.string.s_vibration, -1, PublicConstant.TYPE_SAVE)
        else if (uiID == ID.LEADER_USER_DETAIL)
        // 排行榜用户详情
            setCustomChildView(R.string.s_leaderboard, -1, -1)
        else if (uiID == ID.SETTING_SECOND_TIME_ZONE)
        // 第二时区
            setCustomChildView(R.string.s_second_time_zone, -1, -1)
        else if (uiID == ID.SETTING_CHOOSE_CITY)
        // 城市选择
            setCustomChildView(R.string.s_choose_city, -1, -1)
        else if (uiID == ID.SETTING_SELECT_HAND_OR_AUTOMATIC)
        // 选择手动或自动
            setCustomChildView(R.string.s_pair_device, -1, -1)
        else if (uiID == ID.SHORTCUT_SETTINGS) {
            // 快捷键
            setCustomChildView(TAG_LEFT_SHORTCUT_SETTINGS, true, true, R.string.s_shortcut_settings, -1, PublicConstant.TYPE_SAVE)
        } else if (uiID == ID.KEY_SECOND_TIME_ZONE) {
            // 第二时区
            setCustomChildView(R.string.s_home_timezone, -1, PublicConstant.TYPE_SAVE)
        } else if (uiID == ID.KEY_TIMER) {
            // Timer
            setCustomChildView(R.string.s_timer, -1, PublicConstant.TYPE_SAVE)
        } else if (uiID == ID.KEY_SEARCH_PHONE_RANG) {
            // 响铃手机
            setCustomChildView(R.string.s_key_search_phone, -1, PublicConstant.TYPE_SAVE)
        } else if (uiID == ID.KEY_PRESET_SETTINGS) {
            // 快捷键按钮设置
            setCustomChildView(R.string.s_preset_settings, -1, PublicConstant.TYPE_EDIT)
        } else if (uiID == ID.DISC_EDIT_SETTINGS) {
            // 表盘设置
            setCustomChildView(R.string.s_disc_settings, -1, PublicConstant.TYPE_SAVE)
        } else if (uiID == ID.KEY_LOCATION_SETTINGS) {
            // Location Settings
            setCustomChildView(R.string.s_location_settings, -1, PublicConstant.TYPE_EDIT)
        } else if (uiID == ID.SETTING_BG_RUN_PERMISSION) {
            // 后台运行权限
            setCustomChildView(R.string.s_bg_run_permission, -1, -1)
        } else if (uiID == ID.KEY_POLICK) {
            // Policy screen: back icon with its title only.
            setCustomChildView(R.string.s_policy_title, -1, -1)
        } else {
            // Ids that match no branch are logged before the bar is hidden or left as it is.
            LogUtil.i(TAG, "uiID: $uiID")
            // 隐藏顶部的Title
            if (uiID.contains("cn.selnorex.bluetooth.") || uiID.contains("6F")) {
                // Ids containing either substring leave the bar exactly as the previous screen set
                // it. They also skip `updateTitle`, so the share icon keeps its state.
                return
            }
            // Any other unknown id hides the bar and locks the drawer.
            hideTitle()
        }

        // Runs after the layout is chosen, including after `hideTitle`, so the share icon is reset
        // on every handled screen change.
        updateTitle(uiID)
    }

    /**
     * Changes only visibility. The left icon's image and `currentLeftTag` stay as the last layout
     * set them.
     */
    fun showBackView(isShowBack: Boolean) {
        iv_title_left?.setVisibility(if (isShowBack) View.VISIBLE else View.INVISIBLE)
    }

    /**
     * 对应PROFILE需要显示对应的文字
     *
     * @param uiID
     * [ID]
     * @return -1：返回默认的值，其他：文字的资源id
     */
    private fun switchProfileType(uiID: String): Int {
        // Maps each profile id to its title string. The caller passes only profile ids, so the -1
        // fallback would hide the centre text as INVISIBLE.
        return if (uiID == ID.SET_PROFILE_NAME) {
            // 设置名字
            R.string.s_personal_information
        } else if (uiID == ID.SET_PROFILE_GENDER) {
            // 设置性别
            R.string.s_gender
        } else if (uiID == ID.SET_PROFILE_BIRTH) {
            // 设置生日
            R.string.s_birthday_n
        } else if (uiID == ID.SET_PROFILE_WEIGHT) {
            // 设置体重
            R.string.s_weight
        } else if (uiID == ID.SET_PROFILE_HEIGHT) {
            // 设置身高
            R.string.s_height
        } else if (uiID == ID.SET_PROFILE_COUNTRY) {
            // 设置国家
            R.string.s_country
        } else -1
        // 返回默认的值
    }

    /**
     * 去掉顶部的Title
     */
    private fun hideTitle() {
        // Locking the drawer here keeps it from opening while the bar, which holds the avatar that
        // opens it, is hidden.
        rl_title?.setVisibility(View.GONE)
        // 设置不允许抽屉打开
        ViewUtil.setDrawerLockMode(false)
    }

    private fun updateTitle(uid: String) {
        // With the share option off in `CustomConfig`, the icon is hidden on every screen.
        if (CustomConfig.isShowShareIcon()) {
            // Shown only for the day-detail screens listed here and for ACTIVITY. For example,
            // `ACTIVITY_DETAIL_SLEEP_WEEK` hides it.
            mImgShare?.setVisibility(if (uid == ID.ACTIVITY_DETAIL_SLEEP_DAY || uid == ID.ACTIVITY_DETAIL_SPORT_DAY || uid == ID.ACTIVITY_DETAIL_DISTANCE_DAY || uid == ID.ACTIVITY_DETAIL_CALORIES_DAY || uid == ID.ACTIVITY_DETAIL_SPORT_TIME_DAY || uid == ID.ACTIVITY_DETAIL_HEART_RATE_DAY || uid == ID.ACTIVITY)
                View.VISIBLE
            else
                View.GONE)
        } else {
            mImgShare?.setVisibility(View.GONE)
        }
    }

    /**
     * Takes a colour value, not a resource id, and applies it to the whole bar. It has no effect
     * before `init` or after `onDestroy`.
     */
    fun setBackgroundColor(color: Int) {
        rl_title?.setBackgroundColor(color)
    }

}
