package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView

/**
 * The battery of the watch in the title bar: its level as text inside a battery's outline, drawn
 * in the text's colour, and filled to its level in a lighter shade of that colour.
 */
class BatteryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    private val outline = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density * 1.5f
    }

    private val fill = Paint(Paint.ANTI_ALIAS_FLAG)

    /** The level in percent, shown as text and fill. */
    var level = 0
        set(value) {
            field = value
            text = "$value%"
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        // The right padding leaves room for the battery's tip. The tip is half of that padding
        // wide, and the other half keeps the text clear of it.
        val cap = paddingRight / 2f
        // Shapes are inset by one stroke width so the outline's stroke is not cut off at the
        // view's edges.
        val inset = outline.strokeWidth
        // This keeps the text colour's RGB with alpha 0x50 (80 of 255, about 31%), so the fill is
        // a see-through shade of the text.
        fill.color = currentTextColor and 0x00ffffff or 0x50000000
        // The fill scales with the level; for example, a level of 50 fills half of the width
        // inside the outline.
        canvas.drawRect(inset, inset, inset + (width - cap - 2 * inset) * level / 100, height - inset, fill)
        // The text is drawn after the fill and before the outline, so the digits sit over the
        // fill.
        super.onDraw(canvas)
        outline.color = currentTextColor
        canvas.drawRect(inset, inset, width - cap - inset, height - inset, outline)
        canvas.drawRect(width - cap, height / 3f, width - inset, height * 2 / 3f, outline)
    }
}
