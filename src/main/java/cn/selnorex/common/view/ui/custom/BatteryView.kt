package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView

/**
 * The battery of the watch in the title bar: its level as text inside a battery's outline, drawn
 * in the text's colour.
 */
class BatteryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    private val outline = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density * 1.5f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        outline.color = currentTextColor
        val cap = paddingRight / 2f
        val inset = outline.strokeWidth
        canvas.drawRect(inset, inset, width - cap - inset, height - inset, outline)
        canvas.drawRect(width - cap, height / 3f, width - inset, height * 2 / 3f, outline)
    }
}
