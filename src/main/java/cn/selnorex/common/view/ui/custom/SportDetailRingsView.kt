package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * The rings of the day's activity goals.
 */
class SportDetailRingsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs)
