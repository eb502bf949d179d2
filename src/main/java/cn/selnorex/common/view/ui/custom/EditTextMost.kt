package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/**
 * A text field of the reminder time.
 */
class EditTextMost @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EditText(context, attrs)
