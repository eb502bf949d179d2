package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * A half of the watch face that shows whether it is chosen.
 */
class ClickShowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    /** True while this half is chosen. */
    var isClick = false
        set(value) {
            field = value
            // A half that isn't chosen is shown at 40% opacity.
            alpha = if (value) 1f else 0.4f
        }

    /** Chooses this half, or lets it go when it was chosen. */
    fun changeClickState() {
        // This goes through the setter, so the opacity follows.
        isClick = !isClick
    }
}
