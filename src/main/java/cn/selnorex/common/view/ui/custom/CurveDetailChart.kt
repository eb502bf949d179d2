package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.device.ViewUIConfigUtil
import cn.selnorex.common.model.ActivityDetailPoint
import cn.selnorex.db.mode.SportCacheDB

/**
 * The chart of an activity detail over a day, a week or a month. With [isAndOneX] each x step is
 * one slot of the span (an hour of a day, a day of a week or month) and its value is drawn as a
 * bar; otherwise the points stand at their time and are joined by a curve (heart rate).
 */
class CurveDetailChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** True when one x step is one slot of the span. */
    var isAndOneX = true
        private set
    /** The values drawn, one per slot, or one per point for a curve. */
    var values = FloatArray(0)
        private set
    /** Where each value stands across the span, from 0 to 1. */
    private var positions = FloatArray(0)
    /** The heart-rate limits drawn as lines; -1 for none. */
    private var limits = intArrayOf(-1, -1)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val limitPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
        color = 0xFF9E9E9E.toInt()
        pathEffect = DashPathEffect(floatArrayOf(8f, 8f), 0f)
    }

    fun setAndOneX(isAndOneX: Boolean) {
        this.isAndOneX = isAndOneX
    }

    /**
     * Heart-rate points (times in seconds, between [max] and [min] as limits) or a sleep's hours
     * per day, over the span from [startTime] to [endTime] of [size] days.
     */
    fun setData(points: List<ActivityDetailPoint>?, sportType: Int, dateType: Int, startTime: Int, endTime: Int, size: Int, max: Int, min: Int) {
        val list = points.orEmpty()
        // endTime is the last second of the span, so adding one gives its length; for example, 0
        // to 86399 is 86400 seconds.
        val span = (endTime - startTime + 1).toFloat()
        if (isAndOneX) {
            values = FloatArray(slots(dateType, size))
            // Points that fall in the same slot add up. Points outside the span are dropped.
            list.forEach { slotOf(it.timeStamp, startTime, span)?.let { slot -> values[slot] += it.avg } }
            // Bars stand at the middles of their slots; with 24 slots, slot 0 is at 0.5/24 of the
            // width.
            positions = FloatArray(values.size) { (it + 0.5f) / values.size }
        } else {
            values = FloatArray(list.size) { list[it].avg }
            positions = FloatArray(list.size) { (list[it].timeStamp - startTime) / span }
        }
        limits = intArrayOf(max, min)
        show(sportType)
    }

    /** The hours of activity of the span, summed per hour of a day or per day, in the unit of [sportType]. */
    fun setData(sportList: List<SportCacheDB>?, sportType: Int, dateType: Int, startTime: Int, endTime: Int, size: Int, isImperial: Boolean) {
        values = FloatArray(slots(dateType, size))
        val span = (endTime - startTime + 1).toFloat()
        sportList.orEmpty().forEach { sport ->
            val slot = slotOf(sport.timeStamp, startTime, span) ?: return@forEach
            values[slot] += when (sportType) {
                // Distance is divided by 1000, or by the metres in a mile when imperial; for
                // example, 3218.688 becomes 2 miles.
                PublicConstant.ACTIVITY_DETAIL_DISTANCE -> sport.distance / if (isImperial) METRES_PER_MILE else 1000f
                PublicConstant.ACTIVITY_DETAIL_CALORIES -> sport.calories.toFloat()
                PublicConstant.ACTIVITY_DETAIL_SPORT_TIME -> sport.sportTime.toFloat()
                else -> sport.step.toFloat()
            }
        }
        positions = FloatArray(values.size) { (it + 0.5f) / values.size }
        // Activity totals draw no limit lines.
        limits = intArrayOf(-1, -1)
        show(sportType)
    }

    /** 24 hours in a day, otherwise the days of the span. */
    private fun slots(dateType: Int, size: Int) = if (dateType == PublicConstant.DATE_TYPE_DAY) 24 else size

    private fun slotOf(timeStamp: Long, startTime: Int, span: Float): Int? {
        // With startTime 0, a span of 86400 and 24 slots, a timestamp of 3600 gives 3600 / 86400 ×
        // 24 = 1.
        val slot = ((timeStamp - startTime) / span * values.size).toInt()
        // toInt truncates toward zero, so a time just before startTime would land in slot 0
        // without the first check.
        return if (timeStamp >= startTime && slot < values.size) slot else null
    }

    private fun show(sportType: Int) {
        // sportType is used as an index into the colour list, so it must lie within that list.
        paint.color = ContextCompat.getColor(context, ViewUIConfigUtil.returnActivityDetailAllColors()[sportType])
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()
        val left = paddingLeft.toFloat()
        val width = (width - paddingLeft - paddingRight).toFloat()
        // The floor of 1 keeps the scale from dividing by zero when there are no values or all are
        // zero. The upper limit is included so its line stays in view.
        val highest = maxOf(values.maxOrNull() ?: 0f, limits[0].toFloat(), 1f)
        fun y(value: Float) = bottom - value / highest * (bottom - top)
        // Only positive limits are drawn; -1 means there is no line.
        limits.filter { it > 0 }.forEach { canvas.drawLine(left, y(it.toFloat()), left + width, y(it.toFloat()), limitPaint) }
        if (isAndOneX) {
            paint.style = Paint.Style.FILL
            // Each bar takes 60% of its slot. The floor of 1 guards against an empty chart.
            val barWidth = width / maxOf(values.size, 1) * 0.6f
            for (i in values.indices) {
                val x = left + positions[i] * width
                canvas.drawRect(x - barWidth / 2, y(values[i]), x + barWidth / 2, bottom, paint)
            }
        } else {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 4f
            val curve = Path()
            for (i in values.indices) {
                val x = left + positions[i] * width
                if (i == 0) curve.moveTo(x, y(values[i])) else curve.lineTo(x, y(values[i]))
            }
            canvas.drawPath(curve, paint)
        }
    }

    companion object {
        private const val METRES_PER_MILE = 1609.344f
    }
}
