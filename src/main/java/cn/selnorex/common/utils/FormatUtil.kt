package cn.selnorex.common.utils

import android.content.Context

import java.text.SimpleDateFormat
import java.util.Locale

import cn.selnorex.common.PublicConstant

/**
 * Text and number formats.
 */
object FormatUtil {

    fun checkIsContainCapital(text: String) = text.any { it in 'A'..'Z' }

    /** The date a detail screen shows: a day, or the first and last day of a week or month. */
    fun getDayFormatInActivityNew(context: Context, startTime: Long, endTime: Long, dateType: Int): String {
        // SimpleDateFormat is not thread-safe, so a new one is made on each call rather than
        // shared.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return when (dateType) {
            PublicConstant.DATE_TYPE_DAY -> day.format(startTime)
            // A month shows without a day. The week type, and any unknown type, fall to the range
            // form.
            PublicConstant.DATE_TYPE_MONTH -> SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(startTime)
            else -> day.format(startTime) + " - " + day.format(endTime)
        }
    }

    /** [value] as [length] bytes, the low byte first. */
    fun intToByteArray(value: Int, length: Int) = ByteArray(length) { (value shr (8 * it)).toByte() }
}
