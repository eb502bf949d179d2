/*
 * Converts between screen units using the display metrics of the given context.
 */
package cn.selnorex.common.utils

import android.content.Context

/**
 * Conversions between screen units.
 */
object UnitUtil {
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
     * 0.5, so 28 px.
     */
    fun dp2px(context: Context, dp: Float) = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun px2sp(context: Context, px: Float) = px / context.resources.displayMetrics.scaledDensity
}
