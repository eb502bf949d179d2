/*
 * A text view whose only addition sets its text colour from a colour resource id, resolved through
 * its context.
 */
package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * A letter index beside a list.
 */
class WordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    fun setSelectedItemTextColor(colorRes: Int) = setTextColor(context.getColor(colorRes))
}
