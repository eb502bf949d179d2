package cn.selnorex.presenter.util

import java.util.TimeZone

/**
 * Conversions of the watch's data.
 */
object ModeConvertUtil {
    /** How far the phone's time zone is from the watch's (UTC+8, as it records), in seconds. */
    fun getTimeOffsetInt() = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 - 8 * 3600
}
