package cn.selnorex.common.device

import android.content.Context
import android.widget.ImageView

import cn.selnorex.common.R

/**
 * Screen details that differ by watch type.
 */
object DiffUIFromDeviceTypeUtil {

    fun returnDeviceType(): String = DeviceConfig.getDeviceType()

    /**
     * A fixed 180, whatever the watch type.
     */
    fun getSmallWacthFaceWidth() = 180

    /** The second hand drawn on a custom face. */
    fun updateWatchFacePointer() = R.mipmap.watch_faces_widget_second_hand_show

    /** The scales a custom face can take, in the order of the scale screen. */
    fun updateWatchFaceScaleArray() = intArrayOf(R.mipmap.setting_watch_face_scale_1, R.mipmap.setting_watch_face_scale_2)

    /**
     * The image on the face of the widget with key [position] (0 heart rate, 1 steps, 2 calories,
     * 3 distance, 4 date, 6 weather, 8 battery, 9 active minutes); -1 for the others.
     */
    fun updateWatchFaceWidgetId(position: Int) = when (position) {
        // Keys 5 and 7 have no image here. Keep these keys in step with the widget keys of the
        // face screens.
        0 -> ViewUIConfig.settingWatchFaceShowHeartRate
        1 -> ViewUIConfig.settingWatchFaceShowStep
        2 -> ViewUIConfig.settingWatchFaceShowCalories
        3 -> ViewUIConfig.settingWatchFaceShowDistance
        4 -> ViewUIConfig.settingWatchFaceShowDate
        6 -> ViewUIConfig.settingWatchFaceShowWeather
        8 -> ViewUIConfig.settingWatchFaceShowBattery
        9 -> ViewUIConfig.settingWatchFaceShowActiveTime
        else -> -1
    }

    /**
     * A null version shows as empty text.
     */
    fun updateSettingInfoDeviceVersion(deviceVersion: String?, isAllview: Boolean) = deviceVersion ?: ""

    /**
     * dfuResult picks between the success and failure backgrounds.
     */
    fun updateOTAResultUIBG(context: Context, imageView: ImageView, dfuResult: Boolean) =
        imageView.setImageResource(if (dfuResult) ViewUIConfig.otaSuccessBG else ViewUIConfig.otaFailedBG)
}
