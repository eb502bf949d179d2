package cn.selnorex.common.view.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import cn.selnorex.common.device.ViewUIConfigUtil

/**
 * A watch face of the watch-face home page: its image (`android:src` in a layout), and in its
 * corner the delete mark, which carries its own tag and click listener.
 */
class WatchFacesHomePageImage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val image = ImageView(context)
    private val delete = ImageView(context)

    init {
        // Reads android:src from the layout. With no src given, the image stays empty.
        val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.src))
        image.setImageDrawable(array.getDrawable(0))
        // The typed array must be recycled once it has been read.
        array.recycle()
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        delete.setImageResource(ViewUIConfigUtil.returnDeleteRadioBG())
        // The mark stays hidden until setDelVisibility(true).
        delete.visibility = View.GONE
        // This is 20 dp in pixels, for example 60 at density 3.
        val markSize = resources.displayMetrics.density * 20
        // The mark is added after the image so it draws on top, in the top end corner.
        addView(delete, LayoutParams(markSize.toInt(), markSize.toInt(), android.view.Gravity.TOP or android.view.Gravity.END))
    }

    fun setImageBitmap(bitmap: Bitmap?) = image.setImageBitmap(bitmap)

    /** The tag the delete mark's clicks carry. */
    fun setDelTag(tag: Int) {
        delete.tag = tag
    }

    fun setDelOnClickListener(listener: OnClickListener) = delete.setOnClickListener(listener)

    fun setDelVisibility(isVisible: Boolean) {
        delete.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
