package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.graphics.Bitmap
import android.widget.ImageView

/**
 * The round picture of a custom watch face.
 */
class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    fun setCircleImageBitmap(bitmap: Bitmap?) = setImageBitmap(bitmap)

    fun setEmptyResource(resId: Int) = setImageResource(resId)

    fun setSelectedImageResource(resId: Int) = setImageResource(resId)
}
