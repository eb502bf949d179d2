package cn.selnorex.common.utils

import android.os.Bundle

import java.util.Calendar

import cn.selnorex.common.PublicConstant

/**
 * Helpers of the activity screens.
 */
object ActivityUtil {

    /** The calendar handed on in [bundle], or now. */
    fun returnCalendar(bundle: Bundle): Calendar = bundle.getSerializable(PublicConstant.BUNDLE_CALENDAR) as? Calendar ?: Calendar.getInstance()

    /** The sleep type of a record's detail text. */
    fun returnSleepType(type: String): Int = type.toIntOrNull() ?: PublicConstant.SLEEP_TYPE_NOTHING
}
