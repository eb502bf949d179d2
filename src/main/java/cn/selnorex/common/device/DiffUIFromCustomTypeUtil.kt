/*
 * Maps the configured customer type to per-customer behaviour and styling. returnCustomType reads
 * CustomConfig.customType and falls back to "selnorex"; many methods branch on its result to pick
 * icons, broadcast actions, splash visibility, bind screens, login calls and default strings. Most
 * styling helpers instead read the shared flag ViewUIConfig.isAllview, which setIsAllview derives
 * from the type, so setIsAllview must run before those helpers can give the ALLVIEW look. Styling
 * helpers usually take nullable views as varargs and skip null entries. They resolve colors
 * through returnColor and bitmaps through returnBaseResIdBitmap, and both throw on a null context
 * or on a resource that does not decode.
 */
package cn.selnorex.common.device

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import com.google.android.material.navigation.NavigationView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import cn.selnorex.common.GlobalApplication
import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.utils.AppUtil
import cn.selnorex.common.utils.DialogUtil
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.activity.ActivityUI
import cn.selnorex.common.view.ui.custom.BatteryView
import cn.selnorex.common.view.ui.custom.CircleColorView
import cn.selnorex.common.view.ui.custom.EditTextMost
import cn.selnorex.common.view.ui.custom.ProfileWheelWordView
import cn.selnorex.common.view.ui.custom.SportDetailRingsView
import cn.selnorex.common.view.ui.custom.WordView
import cn.selnorex.common.view.ui.setting.SettingConnectOpenBluetoothTipUI
import cn.selnorex.common.view.ui.setting.SettingConnectQRCodeTipUI
import cn.selnorex.common.view.ui.setting.SettingConnectStartTipUI
import cn.selnorex.common.view.ui.setting.SettingConnectWatchTypeUI
import cn.selnorex.common.view.ui.setting.SettingConnectWristBandPairUI
import cn.selnorex.common.view.ui.setting.SettingFeedbackUI
import cn.selnorex.common.view.ui.setting.SettingSelectHandOrAutomatic
import cn.selnorex.common.view.ui.setting.SettingUI
import cn.selnorex.common.view.ui.setting.SettingWatchFacesAddChgWidgetUI
import cn.selnorex.common.view.ui.widget.AdvanceDrawerLayout
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.presenter.interfaces.PVThirdPartyLoginShare
import cn.selnorex.presenter.interfaces.PVThirdPartyLoginShareCallback
import cn.selnorex.presenter.logic.NetOTA
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.presenter.util.LogUtil
import cn.selnorex.server.ServerVal

import com.cncoderx.wheelview.Wheel3DView
import com.melnykov.fab.FloatingActionButton

import java.io.File

/**
 * 针对不同的平台(客户)进行个例化的处理
 * 不是针对不同设备处理
 */
object DiffUIFromCustomTypeUtil {


    /**
     * Log tag used by changeBindPage when it reports the chosen binding mode.
     */
    private val TAG = "DiffUIFromCustomTypeUti"

    /**
     * Broadcast action strings returned by updateReceiverAction, one per customer type. Types with
     * no entry, including the default "selnorex", get the SELNOREX action.
     */
    private val CUSTOM_STOP_ACTION_ALLVIEW = "STOP_ACTION_ALLVIEW"
    private val CUSTOM_STOP_ACTION_WATCH_LIFE = "STOP_ACTION_WATCH_LIFE"
    private val CUSTOM_STOP_ACTION_SELNOREX = "STOP_ACTION_SELNOREX"
    private val CUSTOM_STOP_ACTION_TIAN_WANG_INO = "STOP_ACTION_TIAN_WANG_INO"
    private val CUSTOM_STOP_ACTION_TECH_FUSION = "STOP_ACTION_TECH_FUSION"
    private val CUSTOM_STOP_ACTION_LING_DONG = "STOP_ACTION_LING_DONG"
    private val CUSTOM_STOP_TITAN_CONNECTEDX = "STOP_TITAN_CONNECTEDX"

    /**
     * Client id passed to googleLogin, which startThirdAppLogin calls only when the type is
     * "ALLVIEW".
     */
    private val GOOGLE_CLIENT_ID_ALLVIEW = "YOUR_GOOGLE_CLIENT_ID"

    /**
     * Consumer key and secret passed to twitterLogin for every customer type.
     */
    private val TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY"
    private val TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET"

    /**
     * An empty or null configured type is treated as "selnorex", so every branch below sees that
     * type by default.
     */
    fun returnCustomType(): String = if (TextUtils.isEmpty(CustomConfig.customType)) "selnorex" else CustomConfig.customType


    /**
     * Delegates to AppUtil only when isRunNBService is true; for the other types the call does
     * nothing. The intent and isForeClose flag are passed through unchanged.
     */
    fun resetNBService(context: Context, intent: Intent?, isForeClose: Boolean) {
        if (isRunNBService()) AppUtil.resetNBService(context, intent, isForeClose)
    }

    /** True for the customers whose NB service runs. */
    fun isRunNBService() = returnCustomType() in arrayOf("selnorex", "TechFusion", "aigo", "titan")

    /**
     * App ICON
     */
    fun updateNotifyIcon() = when (returnCustomType()) {
        "ALLVIEW" -> R.mipmap.ic_launcher_allview
        "TianWangINO" -> R.mipmap.ic_launcher_tianwang
        else -> R.mipmap.ic_launcher
    }

    /**
     * 更新消息栏BroadcasterAction
     */
    fun updateReceiverAction(): String = when (returnCustomType()) {
        "ALLVIEW" -> CUSTOM_STOP_ACTION_ALLVIEW
        "TianWangINO" -> CUSTOM_STOP_ACTION_TIAN_WANG_INO
        "TechFusion" -> CUSTOM_STOP_ACTION_TECH_FUSION
        "WatchLife" -> CUSTOM_STOP_ACTION_WATCH_LIFE
        "aigo" -> CUSTOM_STOP_ACTION_LING_DONG
        "titan" -> CUSTOM_STOP_TITAN_CONNECTEDX
        else -> CUSTOM_STOP_ACTION_SELNOREX
    }

    /**
     * 是否升级OTA Init
     */
    fun isUpdateOTAInit(pvSpCall: PVSPCall) {
        // Stores the device type in NetOTA's shared updateType before init is called;
        // isUpdateOTAResetEmpty later sets the same field to an empty string.
        NetOTA.updateType = pvSpCall.deviceType
        NetOTA.init()
    }

    /**
     * 是否升级OTA 立即检测
     */
    fun isUpdateOTACheckNow() {
        // Asks NetOTA to check for an update right away, keyed by DeviceConfig.dfuName.
        NetOTA.checkUpdateNow(DeviceConfig.dfuName)
    }

    /**
     * 是否升级OTA 重置data
     */
    fun isUpdateOTAResetEmpty() {
        // Clears the device type that isUpdateOTAInit stored, leaving NetOTA.updateType as an
        // empty string rather than null.
        NetOTA.updateType = ""
    }

    /**
     * 是否升级OTA onDestory
     */
    fun isUpdateOTAOnDestory() {
        NetOTA.onDestroy()
    }

    /**
     * 处理闪屏数据
     */
    fun showDiffSplashUI(tangwangImageView: ImageView?, backgroundImageView: ImageView?, view: TextView?) {
        // The welcome background is applied for every type before the visibility branch, so only
        // the logo and text views differ between customers.
        backgroundImageView?.setImageResource(ViewUIConfig.welcomeBackground)
        // "ALLVIEW" hides only the logo and leaves the text view as it was. "TianWangINO" shows
        // only the logo, "TechFusion" only the text, "aigo" both, and "selnorex" neither. Any
        // other non-empty type falls through to showTextOrImageView with s_splash_desc. An empty
        // type never reaches that branch, because returnCustomType turns it into "selnorex".
        when (returnCustomType()) {
            "ALLVIEW" -> tangwangImageView?.visibility = View.GONE
            "TianWangINO" -> {
                view?.visibility = View.GONE
                tangwangImageView?.visibility = View.VISIBLE
            }
            "TechFusion" -> {
                view?.visibility = View.VISIBLE
                tangwangImageView?.visibility = View.GONE
            }
            "aigo" -> {
                view?.visibility = View.VISIBLE
                tangwangImageView?.visibility = View.VISIBLE
            }
            "selnorex" -> {
                view?.visibility = View.GONE
                tangwangImageView?.visibility = View.GONE
            }
            else -> showTextOrImageView(tangwangImageView, view, R.string.s_splash_desc)
        }
    }

    /**
     * SPLASH内容
     */
    fun showDiffSplashUIContent(tangwangImageView: ImageView?, backgroundImageView: ImageView?, view: TextView?, logoResId: Int, txtResId: Int, backgroundResId: Int) {
        backgroundImageView?.setImageResource(ViewUIConfig.welcomeBackground)
        // Only "aigo" hides both views here. Every other type, "selnorex" included, shows the
        // s_splash_desc text and hides the logo. This differs from showDiffSplashUI, where
        // "selnorex" hides both.
        when (returnCustomType()) {
            "aigo" -> {
                view?.visibility = View.GONE
                tangwangImageView?.visibility = View.GONE
            }
            else -> showTextOrImageView(tangwangImageView, view, R.string.s_splash_desc)
        }
    }

    /**
     * Shared fallback for the splash: hides the image, makes the text visible and sets the given
     * string resource on it.
     */
    private fun showTextOrImageView(imageView: ImageView?, view: TextView?, resId: Int) {
        imageView?.visibility = View.GONE
        view?.visibility = View.VISIBLE
        view?.setText(resId)
    }

    /**
     * 第三方登陆处理
     */
    fun startThirdAppLogin(context: Context, appTag: Int, pvThirdPartyLoginShare: PVThirdPartyLoginShare, pvThirdPartyLoginShareCallback: PVThirdPartyLoginShareCallback) {
        // Removes any leftover temporary photo before any login path starts. File.delete returns
        // false rather than throwing when the file is absent.
        File(PublicConstant.PATH_TEMP_PHOTO).delete()
        // An appTag that matches none of the branches does nothing beyond the file deletion.
        when (appTag) {
            // The Facebook path stores the app id in ServerVal.facebookId before logging in.
            // Unlike the other paths, it shows no loading dialog.
            PublicConstant.TAG_FACEBOOK -> {
                ServerVal.facebookId = context.getString(R.string.facebook_app_id_allview)
                pvThirdPartyLoginShare.facebookLogin(context, context.getString(R.string.fb_login_protocol_scheme_allview), pvThirdPartyLoginShareCallback)
            }
            PublicConstant.TAG_TWITTER -> {
                DialogUtil.showLoadingDialog(context, true)
                pvThirdPartyLoginShare.twitterLogin(context, TWITTER_CONSUMER_KEY, TWITTER_CONSUMER_SECRET, pvThirdPartyLoginShareCallback)
            }
            // Google login runs only for "ALLVIEW". For every other customer type the Google tag
            // shows no dialog and starts no login.
            PublicConstant.TAG_GOOGLE -> when (returnCustomType()) {
                "ALLVIEW" -> {
                    DialogUtil.showLoadingDialog(context, true)
                    pvThirdPartyLoginShare.googleLogin(context, GOOGLE_CLIENT_ID_ALLVIEW, pvThirdPartyLoginShareCallback)
                }
            }
            PublicConstant.TAG_WECHAT -> {
                DialogUtil.showLoadingDialog(context, true)
                pvThirdPartyLoginShare.wechatLogin(context, "YOUR_WECHAT_APP_ID", pvThirdPartyLoginShareCallback)
            }
            PublicConstant.TAG_QQ -> {
                DialogUtil.showLoadingDialog(context, true)
                pvThirdPartyLoginShare.qqLogin(context, "YOUR_QQ_APP_ID", pvThirdPartyLoginShareCallback)
            }
        }
    }

    /**
     * The email row is shown only when CustomConfig.isShowProfileEmail is set and
     * ViewUtil.canDrawerOpen also allows it; otherwise it is GONE.
     */
    fun showProfileEmail(layout: LinearLayout?, pvSpCall: PVSPCall) {
        layout?.visibility = if (CustomConfig.isShowProfileEmail && ViewUtil.canDrawerOpen(pvSpCall)) View.VISIBLE else View.GONE
    }

    /**
     * The flag works inverted: when isShowSingleUseName is true, the user-name row is hidden.
     */
    fun showProfileUserName(layout: LinearLayout?) {
        layout?.visibility = if (CustomConfig.isShowSingleUseName) View.GONE else View.VISIBLE
    }

    /**
     * Forward navigation always uses the class from returnBackStartBindUI, so both methods stay in
     * step for each type.
     */
    fun goNextStartBindUI() {
        UIManager.changeUI(returnBackStartBindUI())
    }

    /**
     * "TechFusion" and "titan" share the Bluetooth tip screen. Types not listed, "selnorex"
     * included, start at SettingConnectStartTipUI.
     */
    fun returnBackStartBindUI(): Class<out BaseUI> = when (returnCustomType()) {
        "TianWangINO" -> SettingSelectHandOrAutomatic::class.java
        "TechFusion" -> SettingConnectOpenBluetoothTipUI::class.java
        "aigo" -> SettingConnectWatchTypeUI::class.java
        "titan" -> SettingConnectOpenBluetoothTipUI::class.java
        else -> SettingConnectStartTipUI::class.java
    }

    /**
     * For the four listed types, back goes to SettingUI only when UIManager.lastUI holds
     * SettingUI's simple name; an empty or different lastUI leads to ActivityUI. All other types
     * return to the start tip screen.
     */
    fun goBackStartBindUI() {
        when (returnCustomType()) {
            "TianWangINO", "TechFusion", "aigo", "titan" -> UIManager.changeUI(if (!TextUtils.isEmpty(UIManager.lastUI) && UIManager.lastUI == SettingUI::class.java.simpleName) SettingUI::class.java else ActivityUI::class.java)
            else -> UIManager.changeUI(SettingConnectStartTipUI::class.java)
        }
    }

    /**
     * 更改背景
     */
    fun changeBackgroundType(backgroundStyle: Int, length: Int): Int =
            if (backgroundStyle < 0 || backgroundStyle >= length) {
                // An out-of-range style is replaced: for "TianWangINO" with more than 15 entries
                // by 15, otherwise by 0. Example: style -1 and length 20 under "TianWangINO" give
                // 15; the same with length 10 gives 0; style 5 with length 20 stays 5.
                if (returnCustomType() == "TianWangINO" && 15 < length) 15 else 0
            } else backgroundStyle

    /**
     * 当前客户不支持此设备时返回 true
     */
    fun isNotSupportDevice(deviceType: String): Boolean {
        // An empty device type counts as unsupported, and types with no list always return false.
        return when (returnCustomType()) {
            "TechFusion" -> TextUtils.isEmpty(deviceType) || !CustomConfig.supportTechFusionDeviceList.contains(deviceType)
            "TianWangINO" -> TextUtils.isEmpty(deviceType) || !CustomConfig.supportTianwangDeviceList.contains(deviceType)
            else -> false
        }
    }

    /**
     * TechFusion 客户不支持此设备时返回 true
     */
    fun isTechFusionNotSupportDevice(deviceType: String): Boolean {
        // Same test as the TechFusion branch of isNotSupportDevice, but it returns false for every
        // other type, "TianWangINO" included.
        return returnCustomType() == "TechFusion" && (TextUtils.isEmpty(deviceType) || !CustomConfig.supportTechFusionDeviceList.contains(deviceType))
    }

    /**
     * 当UI不支持WatchFaceWidget时 需要隐藏HomeZone的入口
     */
    fun updateHomeZoneWidgetShow(view: View?) {
        // The home-zone entry is visible only when CustomConfig.uiHomeZoneWatchFaceWidget is set.
        view?.visibility = if (CustomConfig.uiHomeZoneWatchFaceWidget) View.VISIBLE else View.GONE
    }

    /**
     * Sets the same home-time-zone prompt on every passed view. "ALLVIEW" gets its own string, and
     * null entries are skipped by the safe calls.
     */
    fun updateHoneZoneCityName(vararg textViews: TextView?) {
        // Calling with no views returns here before the type is read.
        if (textViews.isEmpty()) return
        when (returnCustomType()) {
            "ALLVIEW" -> {
                for (view in textViews) view?.setText(R.string.s_which_home_time_zone_allview)
            }
            else -> for (view in textViews) view?.setText(R.string.s_which_home_time_zone)
        }
    }

    /**
     * 当UI不支持WatchFaceWidget时 需要隐藏HomeZone的入口中的时钟指针图标
     */
    fun updatePointerWidgetShow(view: ImageView?) {
        // For "ALLVIEW", the pointer is made visible and drawn as a background with the same
        // mipmap that returnPointerResId gives. For every other type, the pointer is hidden.
        when (returnCustomType()) {
            "ALLVIEW" -> {
                view?.visibility = View.VISIBLE
                view?.setBackgroundResource(R.mipmap.setting_watch_face_widget_pointer_allview)
            }
            else -> view?.visibility = View.GONE
        }
    }

    /**
     * Picks the pointer image for code that draws it itself; only "ALLVIEW" gets its own mipmap.
     */
    fun returnPointerResId() = when (returnCustomType()) {
        "ALLVIEW" -> R.mipmap.setting_watch_face_widget_pointer_allview
        else -> R.mipmap.setting_watch_face_widget_pointer
    }

    /**
     * 是否为ALLVIEW
     */
    fun setIsAllview() {
        // Writes the shared flag that most styling helpers below read. Until this runs, those
        // helpers see whatever value ViewUIConfig.isAllview already held.
        ViewUIConfig.isAllview = returnCustomType() == "ALLVIEW"
    }

    /**
     * Applies the configured title color to every non-null view, whatever the customer type.
     */
    fun updateTitleTextColor(context: Context, vararg textViews: TextView?) {
        if (returnViewNotEmpty(*textViews)) {
            for (view in textViews) setTextViewColor(context, view, ViewUIConfig.topTextColor)
        }
    }

    /**
     * textColor is a color resource id, not a packed color, because it is resolved through
     * returnColor.
     */
    fun updateTextColor(context: Context, textColor: Int, vararg textViews: TextView?) {
        if (returnViewNotEmpty(*textViews)) {
            for (view in textViews)
                setTextViewColor(context, view, textColor)
        }
    }

    /**
     * With isNeedCheckAllview false, the color is always applied. With true, it is applied only
     * when isAllview is set, so non-ALLVIEW screens keep their layout colors.
     */
    fun updateTitleTextColor(context: Context, isNeedCheckAllview: Boolean, vararg textViews: TextView?) {
        val isAllviewCondition = if (isNeedCheckAllview) ViewUIConfig.isAllview else true
        if (returnViewNotEmpty(*textViews) && isAllviewCondition) {
            for (view in textViews) setTextViewColor(context, view, ViewUIConfig.topTextColor)
        }
    }

    /**
     * Checks only how many arguments were passed, not whether they are null. A call with a single
     * null view therefore passes this guard, and the later safe calls skip that view.
     */
    private fun returnViewNotEmpty(vararg view: View?) = view.isNotEmpty()

    private fun setTextViewColor(context: Context, textView: TextView?, textColor: Int) {
        // Because of the safe call, the color argument is evaluated only for a non-null view, so a
        // null view never resolves the resource.
        textView?.setTextColor(returnColor(context, textColor))
    }

    /**
     * A null context throws NullPointerException here. Otherwise ContextCompat.getColor resolves
     * the resource id, and an unknown id throws Resources.NotFoundException.
     */
    fun returnColor(context: Context?, resId: Int) = context?.let { ContextCompat.getColor(it, resId) } ?: throw NullPointerException()

    /**
     * Applies the shared dialog text color to each non-null view.
     */
    fun updateDialogTextColor(context: Context, vararg textViews: TextView?) {
        if (returnViewNotEmpty(*textViews)) {
            for (view in textViews) setTextViewColor(context, view, ViewUIConfig.dialogTextColor)
        }
    }

    /**
     * Same as the previous overload, but the caller supplies the color resource id.
     */
    fun updateDialogTextColor(context: Context, colorRes: Int, vararg textViews: TextView?) {
        if (returnViewNotEmpty(*textViews)) {
            for (view in textViews) {
                setTextViewColor(context, view, colorRes)
            }
        }
    }

    /**
     * Every passed non-null view gets the same configured blue button background.
     */
    fun updateBlueButtonDrawable(vararg views: View?) {
        if (returnViewNotEmpty(*views)) {
            for (view in views) {
                view?.setBackgroundResource(ViewUIConfig.blueButtonBackground)
            }
        }
    }

    fun updateRedButtonDrawable(view: View?) {
        view?.setBackgroundResource(ViewUIConfig.redButtonBackground)
    }

    /**
     * tag picks the selected-text color for the birthday, weight, height or country wheel. The
     * color is read with resources.getColor directly, not through returnColor.
     */
    fun updateProfileWheelView(context: Context, tag: Int, vararg views: Wheel3DView?) {
        if (!returnViewNotEmpty(*views)) return
        var colorRes = -1
        when {
            tag == PublicConstant.TYPE_MY_PROFILE_BIRTHDAY -> colorRes = ViewUIConfig.profileBirthTextSelectedColor
            tag == PublicConstant.TYPE_MY_PROFILE_WEIGHT -> colorRes = ViewUIConfig.profileWeightTextSelectedColor
            tag == PublicConstant.TYPE_MY_PROFILE_HEIGHT -> colorRes = ViewUIConfig.profileHeightTextSelectedColor
            tag == PublicConstant.TYPE_MY_PROFILE_COUNTRY -> colorRes = ViewUIConfig.profileCountryTextSelectedColor
        }
        // An unknown tag leaves the -1 marker in place and returns before any wheel is touched.
        if (colorRes < 0) return
        for (view in views) {
            view?.setSelectedColor(context.resources.getColor(colorRes))
        }
    }

    /**
     * Both views get the country selected color, regardless of which profile field they show.
     */
    fun updateProfileWheelWordView(profileWheelView: ProfileWheelWordView?, wordView: WordView?) {
        profileWheelView?.setSelectedItemTextColor(ViewUIConfig.profileCountryTextSelectedColor)
        wordView?.setSelectedItemTextColor(ViewUIConfig.profileCountryTextSelectedColor)
    }

    /**
     * The center line on every passed wheel follows the single flag
     * ViewUIConfig.isShowWheelCenterLine.
     */
    fun updateProfileWheelCenterLine(vararg views: View?) {
        if (returnViewNotEmpty(*views)) {
            for (view in views) {
                view?.visibility = if (ViewUIConfig.isShowWheelCenterLine) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Returns null when the view is null, because of the safe call.
     */
    fun updateBaseBackground(view: View?) = view?.setBackgroundResource(ViewUIConfig.baseThemeBackground)

    /**
     * A focused account field gets the selected icon and an unfocused one the plain icon. The
     * bitmap is decoded on each call.
     */
    fun updateProfileAccountBitmap(context: Context, isFocus: Boolean): Bitmap {
        return returnBaseResIdBitmap(context, if (isFocus) ViewUIConfig.profileAccountSelectedIcon else ViewUIConfig.profileAccountIcon)
    }

    /**
     * This throws if the resource does not decode to a bitmap.
     */
    private fun returnBaseResIdBitmap(context: Context, resId: Int) = BitmapFactory.decodeResource(context.resources, resId)!!

    /**
     * Index order is account, gender, birth, height, weight, country, and the two arrays below use
     * the same order, so one index selects the same field in all three.
     */
    fun updateProfileTopIconSelectArray(): IntArray {
        return intArrayOf(
                ViewUIConfig.profileAccountEntityIcon,
                ViewUIConfig.profileGenderEntityIcon,
                ViewUIConfig.profileBirthEntityIcon,
                ViewUIConfig.profileHeightEntityIcon,
                ViewUIConfig.profileWeightEntityIcon,
                ViewUIConfig.profileCountryEntityIcon
        )
    }

    fun updateProfileTopIconSelectedArray(): IntArray {
        return intArrayOf(
                ViewUIConfig.profileAccountEntityPastIcon,
                ViewUIConfig.profileGenderEntityPastIcon,
                ViewUIConfig.profileBirthEntityPastIcon,
                ViewUIConfig.profileHeightEntityPastIcon,
                ViewUIConfig.profileWeightEntityPastIcon,
                ViewUIConfig.profileCountryEntityPastIcon
        )
    }

    /**
     * Initial state: only the account slot shows its filled icon, and the other five use the empty
     * icons.
     */
    fun updateProfileTopIconFirstArray(): IntArray {
        return intArrayOf(
                ViewUIConfig.profileAccountEntityIcon,
                ViewUIConfig.profileGenderEmptyIcon,
                ViewUIConfig.profileBirthEmptyIcon,
                ViewUIConfig.profileHeightEmptyIcon,
                ViewUIConfig.profileWeightEmptyIcon,
                ViewUIConfig.profileCountryEmptyIcon)
    }

    /**
     * results[0] drives the email icon and results[1] the password icon. Fewer than two flags
     * throws ArrayIndexOutOfBoundsException.
     */
    fun updateEditTextEmailPasswordBG(context: Context, iv_sign_email: ImageView?, iv_sign_password: ImageView?, vararg results: Boolean) {
        iv_sign_email?.setImageBitmap(returnBaseResIdBitmap(context, if (results[0]) ViewUIConfig.emailSelectedIcon else ViewUIConfig.emailIcon))
        iv_sign_password?.setImageBitmap(returnBaseResIdBitmap(context, if (results[1]) ViewUIConfig.passwordSelectedIcon else ViewUIConfig.passwordIcon))
    }

    /**
     * When isMyProfile is true, both image views show the profile account icon instead of the
     * email and password icons.
     */
    fun updateEditTextEmailPasswordResource(context: Context, iv_sign_email: ImageView?, iv_sign_password: ImageView?, isMyProfile: Boolean) {
        iv_sign_email?.setImageBitmap(returnBaseResIdBitmap(context, if (isMyProfile) ViewUIConfig.profileAccountIcon else ViewUIConfig.emailIcon))
        iv_sign_password?.setImageBitmap(returnBaseResIdBitmap(context, if (isMyProfile) ViewUIConfig.profileAccountIcon else ViewUIConfig.passwordIcon))
    }

    /**
     * Decodes the configured back icon and sets it on the view.
     */
    fun updateImageView(context: Context, imageView: ImageView?) {
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, ViewUIConfig.backIcon))
    }

    /**
     * Each non-null divider gets the configured line color, resolved through returnColor.
     */
    fun updatePXLineBG(context: Context, vararg views: View?) {
        if (returnViewNotEmpty(*views)) {
            for (view in views) {
                view?.setBackgroundColor(returnColor(context, ViewUIConfig.lineColor))
            }
        }
    }

    /**
     * Decodes the phone image shown at the start of pairing.
     */
    fun updateOpenBluetoothTipImage(context: Context, imageView: ImageView?) {
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, ViewUIConfig.pairStartPhoneImage))
    }

    fun updateConnectQRCodeTipeImage(context: Context, imageView: ImageView?) {
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, ViewUIConfig.pairStartScanWatchImage))
    }

    /**
     * Success shows pairSuccessResultImage and failure shows pairFailedResultImage.
     */
    fun updatePairResultUIBG(context: Context, imageView: ImageView?, isSuccess: Boolean) {
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, if (isSuccess) ViewUIConfig.pairSuccessResultImage else ViewUIConfig.pairFailedResultImage))
    }

    /**
     * isUnBind picks the unbind start image; otherwise the pairing end success image is shown.
     */
    fun updatePairUIBG(context: Context, imageView: ImageView?, isUnBind: Boolean) {
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, if (isUnBind) ViewUIConfig.unBindStartImage else ViewUIConfig.pairEndSuccessResultImage))
    }

    /**
     * The battery widget's text uses the same top text color as the titles.
     */
    fun updateBatteryViewTextColor(context: Context, bv_title_battery: BatteryView?) {
        bv_title_battery?.setTextColor(returnColor(context, ViewUIConfig.topTextColor))
    }

    fun updateWheelDialogBG(view: LinearLayout?) {
        view?.setBackgroundResource(ViewUIConfig.wheelDialogBackground)
    }

    /**
     * Three-way result: a negative value gives the neutral title color, 0 gives the success color
     * and a positive value gives the failure color. Example: -1 gives topTextColor and 2 gives
     * automaticTimeFailTextColor.
     */
    fun updateCalibrationResultTextColor(context: Context, textView: TextView?, isSuccess: Int) {
        setTextViewColor(context, textView, when {
            isSuccess < 0 -> ViewUIConfig.topTextColor
            isSuccess == 0 -> ViewUIConfig.automaticTimeSuccessTextColor
            else -> ViewUIConfig.automaticTimeFailTextColor
        })
    }

    /**
     * Every bottom activity item gets the same configured text color.
     */
    fun updateBottomActivityItemTextColor(context: Context, vararg views: TextView?) {
        if (returnViewNotEmpty(*views)) {
            for (view in views) {
                setTextViewColor(context, view, ViewUIConfig.bottomActivityItemTextColor)
            }
        }
    }

    /**
     * Uses the first-name color, which is not white.
     */
    fun updateTitleGreenTextColor(context: Context, textView: TextView?) = setTextViewColor(context, textView, ViewUIConfig.firstNameTextColorNotWhite)

    fun updateSportDetailRingTextColor(context: Context, ringsView: SportDetailRingsView?) {
        ringsView?.setTextColor(returnColor(context, ViewUIConfig.bottomActivityItemTextColor))
        ringsView?.setTextColor(returnColor(context, ViewUIConfig.topTextColor))
    }

    /**
     * Slot order is steps, heart rate, distance, calories, sport time, sleep. The previous-icon,
     * button-background, calendar and chart-point arrays use the same order, so one index refers
     * to one metric across all of them.
     */
    fun updateActivityNextIcons(): IntArray = when {
        ViewUIConfig.isAllview -> intArrayOf(R.mipmap.activity_detail_next_steps_allview, R.mipmap.activity_detail_next_heart_rate_allview, R.mipmap.activity_detail_next_distance_allview, R.mipmap.activity_detail_next_calories_allview, R.mipmap.activity_detail_next_sport_time_allview, R.mipmap.activity_detail_next_sleep_allview)
        else -> intArrayOf(R.mipmap.activity_detail_next_steps, R.mipmap.activity_detail_next_heart_rate, R.mipmap.activity_detail_next_distance, R.mipmap.activity_detail_next_calories, R.mipmap.activity_detail_next_sport_time, R.mipmap.activity_detail_next_sleep)
    }

    fun updateActivityProIcons(): IntArray = when {
        ViewUIConfig.isAllview -> intArrayOf(R.mipmap.activity_detail_pre_steps_allview, R.mipmap.activity_detail_pre_heart_rate_allview, R.mipmap.activity_detail_pre_distance_allview, R.mipmap.activity_detail_pre_calories_allview, R.mipmap.activity_detail_pre_sport_time_allview, R.mipmap.activity_detail_pre_sleep_allview)
        else -> intArrayOf(R.mipmap.activity_detail_pre_steps, R.mipmap.activity_detail_pre_heart_rate, R.mipmap.activity_detail_pre_distance, R.mipmap.activity_detail_pre_calories, R.mipmap.activity_detail_pre_sport_time, R.mipmap.activity_detail_pre_sleep)
    }

    fun updateActivityDateSelectBtnBG(): IntArray = when {
        ViewUIConfig.isAllview -> intArrayOf(R.drawable.bar_activity_btn_bg_steps_allview, R.drawable.bar_activity_btn_bg_heart_rate_allview, R.drawable.bar_activity_btn_bg_distance_allview, R.drawable.bar_activity_btn_bg_calories_allview, R.drawable.bar_activity_btn_bg_sport_time_allview, R.drawable.bar_activity_btn_bg_sleep_allview)
        else -> intArrayOf(R.drawable.bar_activity_btn_bg_steps, R.drawable.bar_activity_btn_bg_heart_rate, R.drawable.bar_activity_btn_bg_distance, R.drawable.bar_activity_btn_bg_calories, R.drawable.bar_activity_btn_bg_sport_time, R.drawable.bar_activity_btn_bg_sleep)
    }

    /**
     * Three segment backgrounds in the order left, center, right, chosen by isAllview like the
     * metric arrays.
     */
    fun updateActivityDateUnSelectBtnBG(): IntArray = when {
        ViewUIConfig.isAllview -> intArrayOf(R.drawable.bar_activity_left_bg_allview, R.drawable.bar_activity_center_bg_allview, R.drawable.bar_activity_right_bg_allview)
        else -> intArrayOf(R.drawable.bar_activity_left_bg, R.drawable.bar_activity_center_bg, R.drawable.bar_activity_right_bg)
    }

    /**
     * 分享一些UI处理
     */
    fun updateShareBackGround(shareView: View?) {
        // Reads CustomConfig.customType directly instead of through returnCustomType, so an empty
        // type matches no branch and the background is left unchanged. The listed types get a
        // white background, and only when isShowShareIcon is set.
        if (CustomConfig.isShowShareIcon) when (CustomConfig.customType) {
            "TechFusion", "aigo", "titan" -> shareView?.setBackgroundColor(ContextCompat.getColor(shareView?.context!!, R.color.boxing_white))
            "selnorex" -> shareView?.setBackgroundColor(ContextCompat.getColor(shareView.context, R.color.boxing_white))
        }
    }

    /**
     * 当为ALLVIEW 隐藏控件
     */
    fun updateGoneView4Allview(view: View?) {
        // The view is visible except under ALLVIEW, where it is GONE.
        if (view != null) view.visibility = if (!ViewUIConfig.isAllview) View.VISIBLE else View.GONE
    }

    /**
     * Returns the configured exercise text color as stored in ViewUIConfig, without resolving it.
     */
    fun updateExerciseColor() = ViewUIConfig.exerciseTextColorNotWhite

    /**
     * 有图表的界面时间
     */
    fun updateActivityDeatilTimeColor(context: Context) = returnColor(context, ViewUIConfig.activityDetailTextColor)

    /**
     * 有表图的界面的折线点图标
     */
    fun updateActivityDetailAllPointsBG(): IntArray = intArrayOf(
            ViewUIConfig.activityDetailStepPointIcon,
            ViewUIConfig.activityDetailHeartRatePointIcon,
            ViewUIConfig.activityDetailDistancePointIcon,
            ViewUIConfig.activityDetailCaloriesPointIcon,
            ViewUIConfig.activityDetailActiveTimePointIcon,
            ViewUIConfig.activityDetailSleepPointIcon
    )

    /**
     * Works only under ALLVIEW and only when exactly five buttons are passed, in the order
     * activity, payments, leaderboard, reminders, settings. Any other count leaves every button as
     * it was.
     */
    fun updateBottomRadioButtomDrawables(activity: Activity, vararg buttons: RadioButton?) {
        if (!isAllviewAndViewNotEmpty(*buttons)) return
        val drawables = intArrayOf(R.drawable.bar_bottom_activity_selector_allview, R.drawable.bar_bottom_payments_selector, R.drawable.bar_bottom_leaderboard_selector_allview, R.drawable.bar_bottom_reminders_selector_allview, R.drawable.bar_bottom_settings_selector_allview)
        if (drawables.size != buttons.size) return
        for (i in buttons.indices) {
            buttons[i]?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(activity, drawables[i]), null, null)
        }
    }

    /**
     * Shared guard: requires the ALLVIEW flag and at least one argument, where null arguments
     * still count.
     */
    private fun isAllviewAndViewNotEmpty(vararg view: View?) = ViewUIConfig.isAllview && returnViewNotEmpty(*view)

    /**
     * Expects exactly six buttons, matching the six select colors. The button whose index equals
     * tag gets its own select color, and the rest get the unselected color. Example: with tag 2,
     * button 2 takes the leaderboard color. A tag outside 0..5 matches no index, so every button
     * shows the unselected color.
     */
    fun updateBottomRadioButtonTextColor(context: Context?, tag: Int, vararg unSelectButton: RadioButton?) {
        if (!returnViewNotEmpty(*unSelectButton)) return
        val colorSelectArrays = intArrayOf(
                ViewUIConfig.bottomActivityTextSelectColor,
                ViewUIConfig.bottomPaymentTextSelectColor,
                ViewUIConfig.bottomLeaderBoardTextSelectColor,
                ViewUIConfig.bottomShortcutSettingsTextSelectColor,
                ViewUIConfig.bottomReminderTextSelectColor,
                ViewUIConfig.bottomSettingsTextSelectColor
        )
        if (colorSelectArrays.size != unSelectButton.size) return
        for (i in unSelectButton.indices) {
            unSelectButton[i]?.setTextColor(returnColor(context, if (i == tag) colorSelectArrays[tag] else ViewUIConfig.bottomTextUnSelectColor))
        }
    }

    /**
     * 设置sleep类型圆点的颜色
     */
    fun updateSleepTypeCircleColors(context: Context, vararg views: CircleColorView?) {
        // Works only under ALLVIEW with exactly three views, given in awake, light, deep order.
        // Any other count leaves them unchanged.
        if (!isAllviewAndViewNotEmpty(*views)) return
        val colorRes = intArrayOf(
                ViewUIConfig.sleepAwakeColor,
                ViewUIConfig.sleepLightColor,
                ViewUIConfig.sleepDeepColor)
        if (colorRes.size != views.size) return
        for (i in views.indices) {
            views[i]?.setOnlyInnerColor(returnColor(context, colorRes[i]))
        }
    }

    /**
     * 处理图表View的背景图形
     */
    fun updateSleepRingGrounds(context: Context): IntArray = when {
        // Returns five resolved color ints, not resource ids, in a fixed slot order that the chart
        // code indexes into. isAllview chooses between the two palettes.
        ViewUIConfig.isAllview -> intArrayOf(
                returnColor(context, R.color.colorSleepNothingSAllview),
                returnColor(context, R.color.colorSleepNothingEAllview),
                returnColor(context, R.color.colorSleepAwakeAllview),
                returnColor(context, R.color.colorSleepLightAllview),
                returnColor(context, R.color.colorSleepDeepAllview)
        )
        else -> intArrayOf(
                returnColor(context, R.color.colorSleepNothingS),
                returnColor(context, R.color.colorSleepNothingE),
                returnColor(context, R.color.colorSleepAwake),
                returnColor(context, R.color.colorSleepLight),
                returnColor(context, R.color.colorSleepDeep)
        )
    }

    /**
     * Only under ALLVIEW: sets the no-data center image, then the previous and next icons in that
     * order on the trailing views.
     */
    fun updateExerciseImageAndIcon(context: Context, imageView: ImageView?, vararg imageViews: ImageView?) {
        if (!ViewUIConfig.isAllview || !returnViewNotEmpty(*imageViews)) return
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, ViewUIConfig.exerciseNoDataCenterImage))
        setImageBitmapList(context, intArrayOf(ViewUIConfig.exercisePreIcon, ViewUIConfig.exerciseNextIcon), *imageViews)
    }

    /**
     * Pairs views and icons by index, so passing more views than icons throws
     * ArrayIndexOutOfBoundsException. Null views are skipped, but their icon slot is still used.
     */
    private fun setImageBitmapList(context: Context, icons: IntArray, vararg views: ImageView?) {
        for (i in views.indices) {
            views[i]?.setImageBitmap(returnBaseResIdBitmap(context, icons[i]))
        }
    }

    /**
     * Under ALLVIEW only, sets the exercise time color on the single view.
     */
    fun updateExerciseTimeTextColor(context: Context, textView: TextView?) {
        if (!isAllviewAndViewNotEmpty(textView)) return
        setTextViewColor(context, textView, ViewUIConfig.exerciseTimeTextColor)
    }

    /**
     * 运动界面的同一颜色圆点
     */
    fun updateExerciseItemCircleBG(context: Context, realPosition: Int, circleColorView: CircleColorView?, vararg views: TextView?) {
        // Row 0 gets the first-row color and every other row the shared color. The circle is
        // recolored even when no text views are passed; only the text loop is skipped.
        var textColor = if (realPosition == 0) ViewUIConfig.exerciseFirstCircleColor else ViewUIConfig.exerciseOtherCircleColor
        circleColorView?.setOnlyInnerColor(returnColor(context, textColor))
        if (!returnViewNotEmpty(*views)) return
        for (view in views) setTextViewColor(context, view, textColor)
    }

    fun updateExerciseTypeShowBgAndTextColor(view: LinearLayout?) {
        // Only outside ALLVIEW: the row gets the edit-item background, and ALLVIEW rows keep their
        // layout background.
        if (ViewUIConfig.isAllview || view == null) return
        view.setBackgroundResource(R.mipmap.reminder_recycler_item_edit_bg)
    }

    /**
     * Up to six icons in the order steps, heart rate, distance, calories, active time, exercise,
     * matched to the views by position.
     */
    fun updateExerciseTypeIcon(context: Context, vararg views: ImageView?) {
        if (!isAllviewAndViewNotEmpty(*views)) return
        setImageBitmapList(context, intArrayOf(ViewUIConfig.stepIcon, ViewUIConfig.heartRateIcon, ViewUIConfig.distanceIcon, ViewUIConfig.caloriesIcon, ViewUIConfig.activeTimeIcon, ViewUIConfig.exerciseIcon), *views)
    }

    /**
     * Each view takes the color at its own index in the activity-detail palette from
     * ViewUIConfigUtil.
     */
    fun updateExerciseTypeTextColor(context: Context, vararg views: TextView?) {
        if (!isAllviewAndViewNotEmpty(*views)) return
        var colorIntArrays = ViewUIConfigUtil.returnActivityDetailAllColors()
        for (i in views.indices)
            setTextViewColor(context, views[i], colorIntArrays[i])
    }

    /**
     * 选择日期标
     */
    fun updateSelectDateTitleTextColor(context: Context, view: TextView?, type: Int) {
        // A type outside the palette's index range leaves the title color unchanged instead of
        // throwing.
        var colorIntArrays = ViewUIConfigUtil.returnActivityDetailAllColors()
        if (type < 0 || type >= colorIntArrays.size) return
        setTextViewColor(context, view, colorIntArrays[type])
    }

    /**
     * LeaderBoard相关
     */

    fun updateLeaderBoardSearchBG(context: Context, editText: EditText?) {
        // Under ALLVIEW only, sets the search background, and the hint and typed text both use the
        // title color.
        if (!isAllviewAndViewNotEmpty(editText)) return
        editText?.setBackgroundResource(ViewUIConfig.leaderboardSearchBG)
        editText?.setHintTextColor(returnColor(context, ViewUIConfig.topTextColor))
        editText?.setTextColor(returnColor(context, ViewUIConfig.topTextColor))
    }

    /**
     * tag picks steps (0), calories (1) or distance (2), and all passed views get that color. Any
     * other tag throws.
     */
    fun updateLeaderBoardTodayTextColor(context: Context, tag: Int, vararg views: TextView?) {
        if (!isAllviewAndViewNotEmpty(*views)) return
        val colorArrays = intArrayOf(ViewUIConfigUtil.returnStepColor(), ViewUIConfigUtil.returnCaloriesColor(), ViewUIConfigUtil.returnDistanceColor())
        views.forEach { setTextViewColor(context, it, colorArrays[tag]) }
    }

    /**
     * Tab 0 uses the today color and any other selected tab uses the medals color. The tab at
     * currTab is highlighted, and the underline views in textViewsLine are indexed in step with
     * the tabs, so that array must be at least as long as views.
     */
    fun updateLeaderBoardTabTextColor(context: Context, currTab: Int, textViewsLine: Array<TextView>, vararg views: TextView?) {
        if (!returnViewNotEmpty(*views)) return
        val selectColor = if (currTab == 0) ViewUIConfig.leaderboardTabTodaySelectColor else ViewUIConfig.leaderboardTabMedalsSelectColor
        views.forEachIndexed { index, textView ->
            setTextViewColor(context, textView, if (index != currTab) ViewUIConfig.leaderboardTabUnSelectColor else selectColor)
            textViewsLine[index]?.setBackgroundResource(if (index != currTab) ViewUIConfig.leaderboardTabUnSelectColor else selectColor)
        }
    }

    /**
     * Uses the text color configured for text under the medals tab.
     */
    fun updateLeaderBoardOrangeTextColor(context: Context, textView: TextView?) = setTextViewColor(context, textView, ViewUIConfig.leaderboardUnderMedalsTabTextColor)

    /**
     * Four medal icons in the order diamond, gold, silver, bronze, set on the views by position.
     */
    fun updateLeaderBoardMedalsIcon(context: Context, vararg views: ImageView?) {
        if (!isAllviewAndViewNotEmpty(*views)) return
        val icons = intArrayOf(ViewUIConfig.leaderboardDiamondIcon, ViewUIConfig.leaderboardGoldIcon, ViewUIConfig.leaderboardSilverIcon, ViewUIConfig.leaderboardBronzeIcon)
        setImageBitmapList(context, icons, *views)
    }

    /**
     * Colors each title in two parts: the text before the first "(" takes the medal color, and the
     * rest takes the title color. Example: "Gold (12)" gives "Gold " in the medal color and "(12)"
     * in the title color. The count view at the same index in textViewNums gets the medal color as
     * well.
     */
    fun updateLeaderBoardMedalsItemTitleSpanColor(context: Context, textViewNums: Array<TextView>, vararg views: TextView?) {
        if (!ViewUIConfig.isAllview || !returnViewNotEmpty(*textViewNums) || !returnViewNotEmpty(*views)) return
        val iconBGRes = intArrayOf(ViewUIConfig.leaderboardDiamondColor, ViewUIConfig.leaderboardGoldColor, ViewUIConfig.leaderboardSilverColor, ViewUIConfig.leaderboardBronzeColor)
        for (i in views.indices) {
            val title = views[i]?.text.toString()
            val titleLeft = title.split("\\(".toRegex(), 0).dropLastWhile { it.isEmpty() }.toTypedArray()

            val titleColor = returnColor(context, iconBGRes[i])
            val builder = SpannableStringBuilder(title)
            builder.setSpan(ForegroundColorSpan(titleColor), 0, titleLeft[0].length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            val titleColorSub = ForegroundColorSpan(returnColor(context, ViewUIConfig.topTextColor))
            builder.setSpan(titleColorSub, titleLeft[0].length, title.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

            views[i]?.text = builder
            textViewNums[i].setTextColor(titleColor)
        }
    }

    /**
     * Follow shows the blue button background and unfollow the red one.
     */
    fun updateLeaderBoardFollowAndUnFollowBG(isFollow: Boolean, textViews: TextView?) {
        textViews?.setBackgroundResource(if (isFollow) ViewUIConfig.blueButtonBackground else ViewUIConfig.redButtonBackground)
    }

    /**
     * Same choice as updateLeaderBoardFollowAndUnFollowBG, but with the dedicated follow and
     * unfollow backgrounds.
     */
    fun updateLeaderBoardFollowAndUnFollowBGNew(isFollow: Boolean, textViews: TextView?) {
        textViews?.setBackgroundResource(if (isFollow) ViewUIConfig.followBlueButtonBackground else ViewUIConfig.unFollowButtonBackground)
    }

    /**
     * Progress drawables in the order steps, calories, distance, the same order as the colors in
     * updateLeaderBoardTodayTextColor.
     */
    fun returnLeaderBoardProgressDrawables(): IntArray = intArrayOf(ViewUIConfig.leaderboardProgressStepsBG, ViewUIConfig.leaderboardProgressCaloriesBG, ViewUIConfig.leaderboardProgressDistanceBG)

    /**
     * Reminder相关
     */

    fun updateReminderBG(recyclerView: RecyclerView?) {
        // Only non-ALLVIEW screens get the grid background; ALLVIEW keeps the layout's own.
        if (!ViewUIConfig.isAllview) recyclerView?.setBackgroundResource(R.mipmap.reminder_grid_parent_bg)
    }

    fun updateReminderItemBG(linearLayout: LinearLayout?) {
        // Same rule as the reminder list: the edit-item background is applied only outside
        // ALLVIEW.
        if (!ViewUIConfig.isAllview) linearLayout?.setBackgroundResource(R.mipmap.reminder_recycler_item_edit_bg)
    }

    /**
     * Under ALLVIEW, every non-null weekday toggle gets the configured toggle background.
     */
    fun updateReminderToggleBG(vararg buttons: ToggleButton?) {
        if (isAllviewAndViewNotEmpty(*buttons)) buttons.forEach { it?.setBackgroundResource(ViewUIConfig.reminderWeekToggleBG) }
    }

    /**
     * Under ALLVIEW, each view gets the reminder secondary title color.
     */
    fun updateReminderSecondaryTitleTextColor(context: Context, vararg views: TextView?) {
        if (isAllviewAndViewNotEmpty(*views)) views.forEach { setTextViewColor(context, it, ViewUIConfig.reminderSecondaryTitleColor) }
    }

    /**
     * The edit field and all text views get the same time content color, and only under ALLVIEW.
     */
    fun updateReminderTimeContent(context: Context, editTextMost: EditTextMost?, vararg views: TextView?) {
        if (!isAllviewAndViewNotEmpty(*views)) return
        editTextMost?.setTextColor(returnColor(context, ViewUIConfig.reminderTimeContentColor))
        views.forEach { setTextViewColor(context, it, ViewUIConfig.reminderTimeContentColor) }
    }

    /**
     * 个人设置中的UI处理
     */
    fun updateAutomaticTimeTitleBG(relativeLayout: RelativeLayout?) {
        // Outside ALLVIEW the title bar is set to plain white; ALLVIEW leaves it alone.
        if (!ViewUIConfig.isAllview) relativeLayout?.setBackgroundColor(Color.WHITE)
    }

    fun updateBottomBG(linearLayout: LinearLayout?) {
        // Same rule as the automatic time title: white outside ALLVIEW, unchanged under it.
        if (!ViewUIConfig.isAllview) linearLayout?.setBackgroundColor(Color.WHITE)
    }

    /**
     * Under ALLVIEW, replaces each toggle's button drawable with the configured style.
     */
    fun updateToggleStyle(vararg buttons: ToggleButton?) {
        if (isAllviewAndViewNotEmpty(*buttons)) buttons.forEach { it?.setButtonDrawable(ViewUIConfig.toggleStyle)}
    }

    /**
     * Only ALLVIEW dialogs get the configured background.
     */
    fun updateDialogBG(view: View?) {
        if (ViewUIConfig.isAllview) view?.setBackgroundResource(ViewUIConfig.selectDialogBackground)
    }

    /**
     * The first view gets the left background and the second the right one. Passing more than two
     * views throws.
     */
    fun updateDialogLeftAndRightTextBG(context: Context, vararg views: View?) {
        if (!isAllviewAndViewNotEmpty(*views)) return
        val bgArray = intArrayOf(ViewUIConfig.leftTextBackground, ViewUIConfig.rightTextBackground)
        for (i in views.indices) views[i]?.background = ContextCompat.getDrawable(context, bgArray[i])
    }

    /**
     * Under ALLVIEW, sets the background used when a dialog shows both texts.
     */
    fun updateDialogBothTextBG(view: View?) {
        if (ViewUIConfig.isAllview) view?.setBackgroundResource(ViewUIConfig.bothTextBackground)
    }

    /**
     * Settings Feedback
     */
    fun updateSettingFeedbackDeleteIcon(context: Context, vararg views: ImageView?) {
        // Every passed delete icon gets the same bitmap, decoded again for each view.
        if (isAllviewAndViewNotEmpty(*views)) views.forEach { it?.setImageBitmap(returnBaseResIdBitmap(context, ViewUIConfig.settingFeedbackDeleteIcon)) }
    }

    /**
     * Setting Camera
     */
    fun updateSettingCameraBottomLayoutBG(view: View?) {
        if (!ViewUIConfig.isAllview) view?.setBackgroundColor(ViewUIConfig.settingCameraBottomLayoutBG)
        else view?.setBackgroundResource(ViewUIConfig.settingCameraBottomLayoutBG)
    }

    fun updateSettingCameraTopLayoutBG(view: View?) {
        if (!ViewUIConfig.isAllview) view?.setBackgroundColor(ViewUIConfig.settingCameraTopLayoutBG)
        else {
            view?.setBackgroundResource(ViewUIConfig.settingCameraTopLayoutBG)
        }
    }

    fun updateSettingCameraBottomTakePhotoIcon(imageButton: ImageButton?) {
        // Under ALLVIEW, the shutter button gets the configured icon as its background.
        if (isAllviewAndViewNotEmpty(imageButton)) imageButton?.setBackgroundResource(ViewUIConfig.settingCameraTakePhotoIcon)
    }

    /**
     * WatchFace的部分  WatchFace选择照片或者Widget
     */
    fun updateWatchFaceAddChgIcons(context: Context, vararg views: ImageView?) {
        // Icons in the order select photo, select widget, matched to the views by position.
        if (!isAllviewAndViewNotEmpty(*views)) return
        val iconsArrays = intArrayOf(ViewUIConfig.watchFaceSelectPhotoIcon, ViewUIConfig.watchFaceSelectWidgetIcon)
        setImageBitmapList(context, iconsArrays, *views)
    }

    /**
     * WatchFace的部分 通过照相或者相册选择照片
     */
    fun updateWatchFaceAddPhotoIcons(context: Context, vararg views: ImageView?) {
        // Icons in the order take photo, album, matched to the views by position.
        if (!isAllviewAndViewNotEmpty(*views)) return
        val iconsArrays = intArrayOf(ViewUIConfig.watchFaceSelectTakePhotoIcon, ViewUIConfig.watchFaceSelectAlbumIcon)
        setImageBitmapList(context, iconsArrays, *views)
    }

    /**
     * 侧滑
     */
    fun updateNavigationViewMenu(context: Context, drawerLayout: AdvanceDrawerLayout?, navView: NavigationView?) {
        // The menu resource is inflated first, so the text colors and tint set below apply to its
        // items.
        navView?.inflateMenu(ViewUIConfig.navigationViewMenuLayout)

        // Both the unchecked and the checked state map to the same color, so item text does not
        // change when an item is checked.
        val states = arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked))
        val colors = intArrayOf(returnColor(context, ViewUIConfig.navigationViewMenuTextColor), returnColor(context, ViewUIConfig.navigationViewMenuTextColor))
        navView?.setItemTextColor(ColorStateList(states, colors))
        // A null tint list makes NavigationView draw the menu icons in their own colors.
        navView?.setItemIconTintList(null)

        // Only ALLVIEW gives the drawer and the navigation view the shared background.
        if (ViewUIConfig.isAllview) {
            drawerLayout?.setBackgroundResource(ViewUIConfig.navigationViewBG)
            navView?.setBackgroundResource(ViewUIConfig.navigationViewBG)
        }
    }

    /**
     * Calendar backgrounds in the same six-metric order as the activity icon arrays.
     */
    fun returnSelectDateColors(): IntArray = when {
        ViewUIConfig.isAllview -> intArrayOf(R.drawable.bar_calendar_steps_bg_allview, R.drawable.bar_calendar_heart_rate_bg_allview, R.drawable.bar_calendar_distance_bg_allview, R.drawable.bar_calendar_calories_bg_allview, R.drawable.bar_calendar_sport_time_bg_allview, R.drawable.bar_calendar_sleep_bg_allview)
        else -> intArrayOf(R.drawable.bar_calendar_steps_bg, R.drawable.bar_calendar_heart_rate_bg, R.drawable.bar_calendar_distance_bg, R.drawable.bar_calendar_calories_bg, R.drawable.bar_calendar_sport_time_bg, R.drawable.bar_calendar_sleep_bg)
    }

    /**
     * 处理OTA Second Page
     */

    fun updateSettingUpdateBG(layout: LinearLayout?) {
        // Under ALLVIEW, sets the update screen background.
        if (!isAllviewAndViewNotEmpty(layout)) return
        layout?.setBackgroundResource(ViewUIConfig.settingUpdateBackground)
    }

    /**
     * Dialog的EditText处理
     */
    fun updateDialogEditText(context: Context, view: EditText?) {
        // Uses the dialog text color so the field matches the dialog labels.
        if (!returnViewNotEmpty(view)) return
        view?.setTextColor(returnColor(context, ViewUIConfig.dialogTextColor))
    }

    /**
     * FloatButton的背景处理
     */
    fun updateFloatButtonBG(button: FloatingActionButton?) {
        // Under ALLVIEW, replaces the button background with the configured one.
        if (!isAllviewAndViewNotEmpty(button)) return
        button?.setBackgroundResource(ViewUIConfig.floatActionButtonBG)
    }

    /**
     * Replaces the progress drawable with the OTA one; a null bar is skipped.
     */
    fun updateOTAProgressBG(context: Context, progressBar: ProgressBar?) {
        if (!returnViewNotEmpty(progressBar)) return
        progressBar?.progressDrawable = ContextCompat.getDrawable(context, ViewUIConfig.otaProgressBG)
    }

    /**
     * Decodes the OTA start image and sets it on the view.
     */
    fun updateOTAStartBG(context: Context, imageView: ImageView?) {
        if (!returnViewNotEmpty(imageView)) return
        imageView?.setImageBitmap(returnBaseResIdBitmap(context, ViewUIConfig.otaStartBG))
    }

    /**
     * 搜索背景处理
     */
    fun updatePhoneBookSearchBG(view: View?) {
        if (isAllviewAndViewNotEmpty(view)) return
        view?.setBackgroundResource(R.color.colorPhoneGray)
    }

    /**
     * Visible only when CustomConfig.isShowOnlineWatchface is set.
     */
    fun updateOnlineWatchfaceVisiblity(view: View?) {
        view?.visibility = if (CustomConfig.isShowOnlineWatchface) View.VISIBLE else View.GONE
    }

    /**
     * PhoneBook 选择框背景处理
     */
    fun updatePhoneBookCheckBoxBG(checkBox: CheckBox?) {
        // Under ALLVIEW, the phone book check box gets the configured background.
        if (!isAllviewAndViewNotEmpty(checkBox)) return
        checkBox?.setBackgroundResource(ViewUIConfig.settingPhoneBookCheckBoxBG)
    }

    /**
     * Replaces the progress drawable with the phone book one; a null bar is skipped.
     */
    fun updatePhoneBookProgressBG(context: Context, progressBar: ProgressBar?) {
        if (!returnViewNotEmpty(progressBar)) return
        progressBar?.progressDrawable = ContextCompat.getDrawable(context, ViewUIConfig.settingPhoneBookProgressBG)
    }

    /**
     * A failed result reuses the heart-rate color, which is not white; success uses the title
     * color. Applied only under ALLVIEW.
     */
    fun updatePhoneBookTextResultColor(context: Context, isFailed: Boolean, vararg views: TextView?) {
        if (!isAllviewAndViewNotEmpty(*views)) return
        views.forEach { setTextViewColor(context, it, if (isFailed) ViewUIConfig.heartRateTextColorNotWhite else ViewUIConfig.topTextColor) }
    }

    fun updateThirdLoginDrawable(context: Context, vararg views: ImageView?) {
        if (!isAllviewAndViewNotEmpty(*views)) return
        val drawableArrays = if (ViewUIConfig.isAllview) intArrayOf(ViewUIConfig.facebookIcon, ViewUIConfig.twitterIcon, ViewUIConfig.googleIcon)
        else intArrayOf(ViewUIConfig.facebookIcon, ViewUIConfig.twitterIcon, ViewUIConfig.googleIcon, ViewUIConfig.wechatIcon)
        setImageBitmapList(context, drawableArrays, *views)
    }

    /**
     * Chooses the policy page in this order: ALLVIEW first, then by matching the app's package
     * name against the aigo, TechFusion and titan names, then the default. The aigo link adds the
     * app name and a language parameter, and the titan link appends CommonUtil.returnLanguage().
     * GlobalApplication.context must be non-null for the package checks.
     */
    fun updateRegisterPolicyWebsite(context: Context) {
        ToolUtil.goToWebsite(context, if (ViewUIConfig.isAllview) PublicConstant.registerPolicyAllview
        else if (PublicConstant.aigoPackageName == GlobalApplication.context!!.packageName) "${PublicConstant.aigoPolicy}&name=${context.resources.getString(R.string.app_name)}&language=200"
        else if (PublicConstant.techFusionPackageName == GlobalApplication.context!!.packageName) PublicConstant.techfusionPolicy
        else if (PublicConstant.titanPackageName == GlobalApplication.context!!.packageName) PublicConstant.titanPolicy + CommonUtil.returnLanguage()
        else PublicConstant.registerPolicy
        )
    }

    /**
     * With its single non-null argument the emptiness check always passes, so only isAllview
     * decides whether the Celsius label is set.
     */
    fun updateTemperature(view: TextView){
        if (!isAllviewAndViewNotEmpty(view)) return
        view.setText(R.string.s_temperature_celsius)
    }


    /**
     * ALLVIEW opens an email to its server address with the user's email, the watch id and a
     * version string from DiffUIFromDeviceTypeUtil. Every other type opens the in-app feedback
     * screen.
     */
    fun updateChangeFeedBackUI(context: Context, pvSpCall: PVSPCall) {
        if (ViewUIConfig.isAllview) {
            ToolUtil.goEmail(context, PublicConstant.SERVER_EMAIL_ALLVIEW, pvSpCall.email, pvSpCall.watchID, DiffUIFromDeviceTypeUtil.updateSettingInfoDeviceVersion(pvSpCall.deviceVersion, ViewUIConfig.isAllview))
        } else UIManager.changeUI(SettingFeedbackUI::class.java)
    }

    /**
     * The intent marks the call as coming from login. It reaches AppUtil only for types where
     * isRunNBService is true, and the device type is set afterwards in every case.
     */
    fun updateStartUIPairDevice(context: Context, pvSpCall: PVSPCall) {
        val intent = Intent()
        intent.putExtra("is_login", true)
        resetNBService(context, intent, false)
        ToolUtil.startSetDeviceType(pvSpCall)
    }

    /**
     * ALLVIEW shows its own success or failure image; every other type hands the view to
     * DiffUIFromDeviceTypeUtil.
     */
    fun updateOTAResultUIBG(context: Context, imageView: ImageView?, dfuResult: Boolean){
        if(!returnViewNotEmpty(imageView)) return
        if(ViewUIConfig.isAllview) imageView?.setImageBitmap(returnBaseResIdBitmap(context, if (dfuResult) ViewUIConfig.otaSuccessBG else ViewUIConfig.otaFailedBG));
        else DiffUIFromDeviceTypeUtil.updateOTAResultUIBG(context, imageView!!, dfuResult)
    }

    /**
     * Returns the same widget screen class for every customer type.
     */
    fun getWatchFacesAddChgWidgetUI(): Class<out BaseUI> = SettingWatchFacesAddChgWidgetUI::class.java

    /**
     * The third-party login entry is shown only when CustomConfig.uiThirdLogin is set.
     */
    fun updateThridAppVisiblity(view: View?) {
        view?.visibility = if (CustomConfig.uiThirdLogin) View.VISIBLE else View.GONE
    }

    /**
     * Default weather city string per type; "selnorex" and unlisted types share the generic one.
     */
    fun getCityName() = when (returnCustomType()) {
        "titan" -> R.string.s_weather_default_city_titan
        "ALLVIEW" -> R.string.s_weather_default_city_allview
        "TechFusion" -> R.string.s_weather_default_city_techfusion
        else -> R.string.s_weather_default_city
    }

    fun changeBindPage(bundle: Bundle?) {
        // Starts from the stored DeviceConfig.isHandyBind; the three customer types below replace
        // it with the bundle value.
        var isHandBind = DeviceConfig.isHandyBind
        val isTianwangCustomType = returnCustomType() == "TianWangINO"
        val isTechFusionCustomType = returnCustomType() == "TechFusion"
        val isTitanCustomType = returnCustomType() == "titan"
        if (isTianwangCustomType || isTechFusionCustomType || isTitanCustomType) {
            // A null bundle means QR binding for these types, whatever DeviceConfig holds.
            isHandBind = if (bundle != null) bundle.getBoolean(PublicConstant.BUNDLE_IS_HAND_BINDING) else false
        }

        LogUtil.i(TAG, "isHandBind: $isHandBind")
        // Hand binding first fixes the device type for the three customer types, then opens the
        // wristband pair screen. Example: "titan" with the bundle flag set stores "P01B" and opens
        // SettingConnectWristBandPairUI, while "selnorex" follows DeviceConfig and sets no type.
        val activityClass = if (isHandBind) {
            if (isTianwangCustomType)
                ToolUtil.setDeviceTypeConfig("P01ATW")
            if (isTechFusionCustomType)
                ToolUtil.setDeviceTypeConfig("TM_W007C")
            if (isTitanCustomType)
                ToolUtil.setDeviceTypeConfig("P01B")
            SettingConnectWristBandPairUI::class.java
        } else SettingConnectQRCodeTipUI::class.java
        UIManager.changeUI(activityClass)
    }

    fun updateAutomaticIncreaseAndReduce(context: Context, vararg views: ImageView?) {
        if (isAllviewAndViewNotEmpty(*views)) return
        val iconsArrays = intArrayOf(ViewUIConfig.automaticTimeIncreaseIcon, ViewUIConfig.automaticTimeReduceIcon)
        for (i in views.indices) views[i]!!.setImageBitmap(returnBaseResIdBitmap(context, iconsArrays[i]))
    }

    /**
     * When CustomConfig.uiSleepAwake is set, the awake count is reported as 0; otherwise it passes
     * through. Example: 5 becomes 0 with the flag and stays 5 without it.
     */
    fun updateSleepAwake(awake: Int) = if (CustomConfig.uiSleepAwake) 0 else awake
}
