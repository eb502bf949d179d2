package cn.selnorex.common.view.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * A watch face of the watch-face home page; it shows its delete mark while faces are edited.
 */
class WatchFacesHomePageImage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    var isDelVisibility = false
        private set

    /** The tag the delete mark's clicks carry. */
    fun setDelTag(tag: Int) {
        this.tag = tag
    }

    fun setDelOnClickListener(listener: OnClickListener) = setOnClickListener(listener)

    fun setDelVisibility(isVisible: Boolean) {
        isDelVisibility = isVisible
        alpha = if (isVisible) 0.6f else 1f
    }
}
