/*
 * Draws one filled disc, centred and as wide as the view's shorter side. Its colour is read once
 * from the layout's innerColor attribute, blue by default, and setOnlyInnerColor can replace it
 * later and repaint.
 */
package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

import cn.selnorex.common.R

/**
 * A filled circle of one colour (`innerColor` in a layout), the key of a chart's colour.
 */
class CircleColorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CircleColorView)
        // The literal is a Long in Kotlin because it exceeds the Int range; toInt keeps its 32
        // bits as an opaque ARGB colour.
        color = array.getColor(R.styleable.CircleColorView_innerColor, 0xFF1E88E5.toInt())
        array.recycle()
    }

    fun setOnlyInnerColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint)
    }
}
