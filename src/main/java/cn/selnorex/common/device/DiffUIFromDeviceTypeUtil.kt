package cn.selnorex.common.device

import android.content.Context
import android.widget.ImageView

import cn.selnorex.common.R

/**
 * Screen details that differ by watch type.
 */
object DiffUIFromDeviceTypeUtil {

    fun returnDeviceType(): String = DeviceConfig.getDeviceType()

    fun getSmallWacthFaceWidth() = 180

    fun updateWatchFacePointer() = R.mipmap.setting_watch_face_widget_pointer

    fun updateWatchFaceScaleArray() = intArrayOf(R.mipmap.setting_watch_face_merge_bg)

    /** The watch's id of the widget at [position] of the widget list. */
    fun updateWatchFaceWidgetId(position: Int) = position + 1

    fun updateSettingInfoDeviceVersion(deviceVersion: String?, isAllview: Boolean) = deviceVersion ?: ""

    fun updateOTAResultUIBG(context: Context, imageView: ImageView, dfuResult: Boolean) =
        imageView.setImageResource(if (dfuResult) ViewUIConfig.otaSuccessBG else ViewUIConfig.otaFailedBG)
}
