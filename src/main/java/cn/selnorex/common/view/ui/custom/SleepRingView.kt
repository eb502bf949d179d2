package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View

import cn.selnorex.common.model.SleepMode

/**
 * The ring of a night's sleep.
 */
class SleepRingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var sleepModes: List<SleepMode>? = null
        private set

    fun setData(sleepModes: List<SleepMode>?, startHour: Float) {
        this.sleepModes = sleepModes
        invalidate()
    }
}
