package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView

/**
 * The round picture of a custom watch face: its image is drawn inside the largest circle the
 * view holds.
 */
class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    private val circle = Path()

    fun setCircleImageBitmap(bitmap: Bitmap?) = setImageBitmap(bitmap)

    override fun onDraw(canvas: Canvas) {
        // The path is rebuilt on every draw, so it follows size changes; reset drops the previous
        // circle.
        circle.reset()
        circle.addCircle(width / 2f, height / 2f, minOf(width, height) / 2f, Path.Direction.CW)
        // The clip is undone after the image, so it never reaches later drawing on this canvas.
        canvas.save()
        canvas.clipPath(circle)
        super.onDraw(canvas)
        canvas.restore()
    }
}
