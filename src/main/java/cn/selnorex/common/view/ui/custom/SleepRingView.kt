package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.model.SleepMode

/**
 * The ring of a night's sleep, a clock face of 24 hours: the slices follow each other from
 * [startHour], each as long as its share of the day, in the colour of its sleep type.
 */
class SleepRingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var sleepModes: List<SleepMode>? = null
        private set
    /** The hour of the day where the first slice starts. */
    var startHour = 0f
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val oval = RectF()

    fun setData(sleepModes: List<SleepMode>?, startHour: Float) {
        this.sleepModes = sleepModes
        this.startHour = startHour
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing (start), nothing (end), awake, light, deep: nothing is drawn in the first, its
        // track in the second, and a sleep type at its own index plus one.
        val colors = DiffUIFromCustomTypeUtil.updateSleepRingGrounds(context)
        // The ring is an eighth of the shorter side wide.
        val stroke = minOf(width, height) / 8f
        paint.strokeWidth = stroke
        // The radius is taken in by a full stroke, so the whole ring's width stays inside the
        // view.
        val radius = minOf(width, height) / 2f - stroke
        oval.set(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius)
        paint.color = colors[1]
        // The full track is drawn first, and the slices are painted over it.
        canvas.drawArc(oval, 0f, 360f, false, paint)
        // There are 15 degrees per hour (360 / 24). The -90 puts hour 0 at the top, because the
        // canvas's angle 0 points right; for example, hour 22 starts at 240°.
        var angle = startHour * 15 - 90
        for (mode in sleepModes.orEmpty()) {
            // percent is the share of 24 hours, at 3.6 degrees per percent; for example, 25 sweeps
            // 90°, which is six hours.
            val sweep = mode.percent * 3.6f
            // Types 1 to 3 take colours 2 to 4. Any other type takes colour 0.
            paint.color = colors[if (mode.type in 1..3) mode.type + 1 else 0]
            canvas.drawArc(oval, angle, sweep, false, paint)
            angle += sweep
        }
    }
}
