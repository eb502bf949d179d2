package cn.selnorex.presenter.util

import java.util.TimeZone

import cn.selnorex.presenter.implement.PSP
import cn.selnorex.sp.SPManager

/**
 * Conversions of the watch's data.
 */
object ModeConvertUtil {

    /** The zone offset (seconds) that the watch's clock, and so its records, keep: set when the phone sets the clock at pairing. */
    const val SP_WATCH_TIME_ZONE_OFFSET = "sp_watch_time_zone_offset"

    /** The phone's time zone offset now, in seconds. */
    fun getPhoneTimeZoneOffset() = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000

    /**
     * How far the watch's time zone is ahead of the phone's now, in seconds: a record at watch time
     * t happened at phone time t minus this. 0 until the watch's zone is known.
     */
    fun getTimeOffsetInt(): Int {
        // Stored as a string, so an unset value ("") or any non-number counts as unknown and gives
        // 0.
        val watchOffset = (PSP.getSPValue(SP_WATCH_TIME_ZONE_OFFSET, SPManager.TYPE_STRING) as String?)?.toIntOrNull()
        // With the watch at +28800 (UTC+8) and the phone at +3600, this gives 25200. Both offsets
        // include any daylight saving in force now.
        return if (watchOffset == null) 0 else watchOffset - getPhoneTimeZoneOffset()
    }
}
