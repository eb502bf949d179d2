package cn.selnorex.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import java.io.File

import java.math.BigDecimal
import java.math.RoundingMode

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.share.ShareManager
import cn.selnorex.common.view.manager.UIManager
import cn.selnorex.common.view.ui.activity.ActivityUI
import cn.selnorex.db.mode.SleepDB
import cn.selnorex.presenter.implement.PBluetoothCall
import cn.selnorex.presenter.implement.PSP
import cn.selnorex.presenter.implement.PServerCall
import cn.selnorex.presenter.interfaces.PVBluetoothCall
import cn.selnorex.presenter.interfaces.PVSPCall
import cn.selnorex.presenter.interfaces.PVServerCall
import cn.selnorex.presenter.interfaces.PVServerCallback
import cn.selnorex.presenter.util.CommonUtil
import cn.selnorex.presenter.util.ModeConvertUtil
import cn.selnorex.presenter.util.TimeUtil
import cn.selnorex.common.device.DeviceConfig
import cn.selnorex.sp.SPManager

/**
 * Checks and steps that several screens share: sign-in input, network, pairing and number formats.
 */
object ToolUtil {

    /** The shortest password the server takes. */
    const val PASSWORD_MIN_LENGTH = 6

    /** True while the background sync with the server is to run. */
    var isConnectNetBackgroundTask = false
        /**
         * Written only through setConnectNetBackgroundTask.
         */
        private set

    /**
     * Refuses an empty or malformed email and a password shorter than [PASSWORD_MIN_LENGTH], with
     * a message.
     */
    fun checkEmailAndPasswordType(context: Context, email: String, password: String): Boolean {
        if (!checkEmailType(context, email)) {
            return false
        }
        // Length counts UTF-16 chars. A 5-char password fails and a 6-char one passes.
        if (password.length < PASSWORD_MIN_LENGTH) {
            ViewUtil.showToast(context, R.string.s_password_error)
            return false
        }
        return true
    }

    /** Refuses an empty or malformed email with a message. */
    fun checkEmailType(context: Context, email: String): Boolean {
        // isEmpty catches the empty string before the pattern is tried.
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ViewUtil.showToast(context, R.string.s_email_error)
            return false
        }
        return true
    }

    /** True when a network is connected; otherwise says so. */
    fun showNetResult(context: Context): Boolean {
        if (CommonUtil.checkNetWork(context)) return true
        ViewUtil.showToast(context, R.string.s_net_unconnect)
        return false
    }

    /**
     * After a login (whose account PServerCall has stored): signs in by itself at the next start
     * and asks the server for the watch bound to the account; the answer comes as GET_PAIR_DEVICE.
     */
    fun startPairProgress(context: Context, etEmail: EditText?, etPassword: EditText?, isFacebook: Boolean,
                          pvSpCall: PVSPCall, pvServerCall: PVServerCall, pvServerCallback: PVServerCallback) {
        // Auto login is set before the request is sent, so it holds whatever the server answers.
        pvSpCall.setAutoLogin(true)
        pvServerCall.getPairDevice(pvServerCallback)
    }

    /**
     * Stores the watch that the server answered for the account, with the phone's time zone that
     * its clock is set to, connects to it, and opens the activity screen.
     */
    fun pairDevice(context: Context, pvSpCall: PVSPCall) {
        // Null when the server gave no watch. The activity screen still opens, with nothing stored
        // or connected.
        val device = PServerCall.pairDevice
        if (device != null) {
            pvSpCall.setWatchID(device.watchId)
            pvSpCall.setMac(device.mac)
            pvSpCall.setDeviceType(device.deviceType)
            // The offset is taken at pairing. A later change of the phone's zone does not update
            // it here.
            pvSpCall.setSPValue(ModeConvertUtil.SP_WATCH_TIME_ZONE_OFFSET, ModeConvertUtil.getPhoneTimeZoneOffset().toString())
            // The feature config is set only after the type is stored, so both agree.
            setDeviceTypeConfig(device.deviceType)
            // Auto reconnect is switched on before connect, as in MainActivity.
            PBluetoothCall.setIsAutoReconnect(device.mac, true)
            PBluetoothCall.connect(device.mac)
        }
        UIManager.changeUI(ActivityUI::class.java)
    }

    fun setConnectNetBackgroundTask(isConnect: Boolean) {
        isConnectNetBackgroundTask = isConnect
    }

    /** True when a watch is bound to the account. */
    fun checkWatchBindState() = !TextUtils.isEmpty(PSP.getWatchID())

    /** True when the bound watch is connected; otherwise says so. */
    fun checkWatchBluetoothConn(context: Context, pvBluetoothCall: PVBluetoothCall) = checkWatchBluetoothConnType(context, pvBluetoothCall, true)

    /** True when the bound watch is connected; says so otherwise when [isShowTip]. */
    fun checkWatchBluetoothConnType(context: Context, pvBluetoothCall: PVBluetoothCall, isShowTip: Boolean): Boolean {
        // An unbound watch counts as not connected without asking pvBluetoothCall.
        val isConnected = checkWatchBindState() && pvBluetoothCall.isConnected()
        if (!isConnected && isShowTip) ViewUtil.showToastFailed(context, false)
        return isConnected
    }

    /** Sets the features of the watch type [deviceType]. */
    fun setDeviceTypeConfig(deviceType: String) {
        DeviceConfig.setDeviceType(deviceType)
    }

    fun startSetDeviceType(pvSpCall: PVSPCall) {
        // A null stored type becomes empty, as DeviceConfig.setDeviceType also does.
        setDeviceTypeConfig(pvSpCall.deviceType ?: "")
    }

    fun goEmail(context: Context, to: String, email: String?, watchID: String?, version: String?) {
        // The mailto scheme limits the chooser to mail apps. The text carries the account, watch
        // and version.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$to"))
        intent.putExtra(Intent.EXTRA_TEXT, "Account: $email\nWatch: $watchID\nVersion: $version")
        context.startActivity(Intent.createChooser(intent, null))
    }

    fun goToWebsite(context: Context, url: String) {
        // Throws ActivityNotFoundException when no app can open the URL.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** Sorts sleep records by their start time. */
    fun orderSleepDBListByTime(sleepDBList: List<SleepDB>?) {
        (sleepDBList as? MutableList<SleepDB>)?.sortBy { it.detail }
    }

    /**
     * The sleep records of [sleepList] that start in the range [startAndEndTime] (milliseconds of
     * the phone's clock), their watch times moved back by [tamp] (seconds the watch is ahead).
     */
    fun startAddWeekData(startAndEndTime: LongArray, sleepList: List<SleepDB>, tamp: Int): List<SleepDB> =
        sleepList.filter {
            // The start is the detail text before '&'. With tamp 3600, each start moves 3,600,000
            // ms earlier before the range check.
            val start = TimeUtil.getTimeStamp(it.detail.substringBefore('&'), 1, true) - tamp * 1000L
            // Both ends of the range are included.
            start >= startAndEndTime[0] && start <= startAndEndTime[1]
        }

    /** [value] rounded to one decimal. */
    fun parseFloatNum(value: Float) = BigDecimal(value.toDouble()).setScale(1, RoundingMode.HALF_UP).toFloat()

    /** A number as text without a trailing ".0". */
    fun returnFormatNum(value: String): String = if (value.endsWith(".0")) value.dropLast(2) else value

    /**
     * The slot, 1 to 10, under which the next custom watch face is saved: the first that lacks its
     * big, small or merged image or its coordinates. -1 when all ten are taken.
     */
    fun getSaveWatchFaceNextIndex(bigPath: String, smallPath: String, mergePath: String, pvSpCall: PVSPCall): Int =
        (1..10).firstOrNull {
            // Slot n needs bigPath + n + ".bmp" and the like. If slots 1 and 2 are complete and
            // slot 3 lacks its small image, the result is 3.
            !java.io.File("$bigPath$it.bmp").exists() || !java.io.File("$smallPath$it.bmp").exists() ||
                !java.io.File("$mergePath$it.bmp").exists() ||
                TextUtils.isEmpty(pvSpCall.getSPValue(PublicConstant.SP_WATCH_FACE_XY + it, SPManager.TYPE_STRING) as String?)
        } ?: -1

    /** Saves a picture of [view] as an image file and shares it to the platform the user picks. */
    fun shareView(activity: Activity, view: View) {
        // Throws when the view has not been measured yet and its width or height is 0.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // A fixed name, so each share overwrites the previous picture.
        val path = PublicConstant.PATH_MYKRONOZ + "share.png"
        // Parent directories are made first. use closes the stream even when compress throws. PNG
        // ignores the quality 100.
        File(path).apply { parentFile?.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The tapped row index goes to getPlatform, so R.array.share_platforms must list platforms
        // in the order getPlatform expects.
        AlertDialog.Builder(activity).setItems(R.array.share_platforms) { _, position ->
            ShareManager.get().showShare(activity, ShareManager.get().getPlatform(position), path)
        }.show()
    }
}
