package cn.selnorex.common.view.ui.widget

import android.content.Context
import android.util.AttributeSet

import androidx.drawerlayout.widget.DrawerLayout

/**
 * The side drawer of the main screen.
 */
class AdvanceDrawerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : DrawerLayout(context, attrs)
