package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * The battery level of the watch in the title bar.
 */
class BatteryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs)
