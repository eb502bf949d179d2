package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * A half of the watch face that shows whether it is chosen.
 */
class ClickShowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    fun changeClickState(isClick: Boolean) {
        isSelected = isClick
        alpha = if (isClick) 1f else 0.4f
    }
}
