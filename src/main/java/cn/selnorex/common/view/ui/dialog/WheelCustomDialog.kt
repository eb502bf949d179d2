/*
 * Shows a WheelLinearLayout in an AlertDialog with OK and cancel buttons. Data given before the
 * dialog exists is kept as a closure, and fonts are kept in a map; onCreateDialog applies both,
 * and refreshData works only after that. The dialog listens to the layout's endSelect, passes each
 * choice to the wheel listener and records it in the time array. OK calls the plain OK callback
 * and hands that array to the time listener.
 */
package cn.selnorex.common.view.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog

import cn.selnorex.common.R
import cn.selnorex.common.view.ui.widget.WheelLinearLayout

/**
 * Up to three wheels with an OK button; the wheels' choices and OK go to the listener.
 */
class WheelCustomDialog : BaseDialogFragment(), WheelLinearLayout.OnWheelStatusClickListener {

    companion object {
        fun getInstance() = WheelCustomDialog()
    }

    private var wheelListener: OnWheelDialogStatusClickListener? = null
    private var timeListener: OnTimePickerWheelDialogStatusClickListener? = null
    private var wheelLayout: WheelLinearLayout? = null
    /** Fills the wheels once the dialog has made them. */
    private var fill: ((WheelLinearLayout) -> Unit)? = null
    /**
     * Fonts are keyed by wheel tag and replayed onto the layout when it is built; a later call for
     * the same tag replaces the earlier font.
     */
    private val selectedFonts = HashMap<Int, Float>()
    /** The time form's hour, AM/PM and minute as turned to, and its first hour (0, or 1 for 12 hours). */
    private val time = IntArray(3)
    private var firstHour = 0

    fun setOnDialogStatusClickListener(listener: OnWheelDialogStatusClickListener) {
        wheelListener = listener
    }

    fun setOnDialogStatusClickListener(listener: OnTimePickerWheelDialogStatusClickListener) {
        timeListener = listener
    }

    fun setData(leftList: List<String>?, leftSelectPos: Int, centerList: List<String>?, centerSelectPos: Int,
                rightList: List<String>?, rightSelectPos: Int) {
        // Only the latest call is kept, and it runs when onCreateDialog builds the layout.
        fill = { it.setData(leftList, leftSelectPos, centerList, centerSelectPos, rightList, rightSelectPos) }
    }

    /** Hours, AM/PM (unless [is24h]) and minutes. */
    fun setTimeSelectorData(activity: Activity, hour: Int, apm: Int, minute: Int, is24h: Boolean) {
        val hours = (if (is24h) 0..23 else 1..12).map { String.format("%02d", it) }
        val minutes = (0..59).map { String.format("%02d", it) }
        time[0] = hour
        time[1] = apm
        time[2] = minute
        firstHour = if (is24h) 0 else 1
        // Wheel positions are indices. In 12-hour form hour 1 sits at index 0, so hour 9 is index
        // 8. The AM/PM wheel gets no list in 24-hour form.
        setData(hours, if (is24h) hour else hour - 1, if (is24h) null else listOf("AM", "PM"), apm, minutes, minute)
    }

    fun refreshData(leftList: List<String>, leftSelectPos: Int, centerList: List<String>, centerSelectPos: Int,
                    rightList: List<String>, rightSelectPos: Int) {
        // Does nothing before onCreateDialog has made the layout.
        wheelLayout?.leftRefreshData(leftList, leftSelectPos)
        wheelLayout?.centerRefreshData(centerList, centerSelectPos)
        wheelLayout?.rightRefreshData(rightList, rightSelectPos)
    }

    fun setSelectedFont(tag: Int, selectedFont: Float) {
        selectedFonts[tag] = selectedFont
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = WheelLinearLayout(activity, null)
        wheelLayout = layout
        fill?.invoke(layout)
        selectedFonts.forEach { (tag, font) -> layout.setSelectedFont(tag, font) }
        layout.setOnWheelStatusClickListener(this)
        return AlertDialog.Builder(activity).setView(layout)
            .setPositiveButton(R.string.s_ok_capital) { _, _ ->
                wheelListener?.onOkWheelStatusClick()
                // Both listeners run if both are set. The time listener gets the last values
                // turned to, or the ones given to setTimeSelectorData for any wheel that was never
                // moved.
                timeListener?.onOkTimeClick(time[0], time[1], time[2])
            }
            .setNegativeButton(R.string.s_cancel, null)
            .create()
    }

    override fun endSelect(v: View, id: Int, text: String) {
        wheelListener?.endSelect(v, id, text)
        when (v.tag) {
            // Turns the left wheel's index back into an hour: index 8 gives 8 in 24-hour form and
            // 9 in 12-hour form.
            WheelLinearLayout.LEFT_TAG -> time[0] = id + firstHour
            WheelLinearLayout.CENTER_TAG -> time[1] = id
            WheelLinearLayout.RIGHT_TAG -> time[2] = id
        }
    }

    interface OnWheelDialogStatusClickListener {
        fun endSelect(v: View, id: Int, text: String)
        fun onOkWheelStatusClick()
    }

    interface OnTimePickerWheelDialogStatusClickListener {
        /** OK on the time form: the hour (0-23, or 1-12 with [apm] 0 for AM and 1 for PM) and the minute turned to. */
        fun onOkTimeClick(hour: Int, apm: Int, minute: Int)
    }
}
