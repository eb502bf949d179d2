/*
 * Wraps a NumberPicker so its rows show a list of strings: refreshData maps indices 0 to size-1
 * onto the texts, and each value change reports the index and its text to the listener given to
 * setOnSelectListener.
 */
package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.NumberPicker

/**
 * A wheel of texts; the chosen one is told to the listener.
 */
class WheelCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NumberPicker(context, attrs) {

    /** The wheel's height, and the height of one row of its three. */
    val controlHeight: Float
        get() = height.toFloat()
    val unitHeight: Float
        get() = height / 3f

    private var listener: OnSelectListener? = null
    private var dataList: List<String> = emptyList()

    init {
        // An index with no text is reported with an empty string; this happens only for the single
        // row of an empty list.
        setOnValueChangedListener { _, _, newVal -> listener?.endSelect(this, newVal, dataList.getOrElse(newVal) { "" }) }
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }

    fun setData(dataList: List<String>?, selectPos: Int) = refreshData(dataList, selectPos)

    fun refreshData(dataList: List<String>?, selectPos: Int) {
        this.dataList = dataList ?: emptyList()
        // Cleared before the range changes, so the old labels are never matched against the new
        // range.
        displayedValues = null
        minValue = 0
        maxValue = Math.max(0, this.dataList.size - 1)
        if (this.dataList.isNotEmpty()) displayedValues = this.dataList.toTypedArray()
        // selectPos is clamped into 0..maxValue: 7 on a five-item list selects index 4, and -1
        // selects 0.
        value = Math.min(Math.max(0, selectPos), maxValue)
    }

    fun setSelectedFont(selectedFont: Float) {
    }

    interface OnSelectListener {
        fun endSelect(v: View, id: Int, text: String)
        fun selecting(v: View, id: Int, text: String)
    }
}
