package cn.selnorex.common.view.ui.dialog

import android.content.Context
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.PopupWindow

import java.util.Calendar

/**
 * A calendar under the title bar's date button; the day picked goes to [CallBack]. Days after
 * today can't be picked.
 */
class SelectDatePopupWindow(context: Context, private val calendar: Calendar, sportType: Int, isOutsideTouchable: Boolean, private val callBack: CallBack) :
    PopupWindow(CalendarView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    init {
        val calendarView = contentView as CalendarView
        calendarView.setBackgroundColor(0xFFFFFFFF.toInt())
        calendarView.maxDate = System.currentTimeMillis()
        // The calendar opens at the caller's day.
        calendarView.date = calendar.timeInMillis
        calendarView.setOnDateChangeListener { _, year, month, dayOfMonth -> pick(year, month, dayOfMonth) }
        this.isOutsideTouchable = isOutsideTouchable
        // The window is focusable so the back key and taps reach it.
        isFocusable = true
    }

    /** The day picked ([month] from 0): the window closes and hands it on. */
    fun pick(year: Int, month: Int, dayOfMonth: Int) {
        // A clone leaves the caller's calendar untouched. set() changes only the date, so the
        // clone keeps its time of day and zone.
        val picked = calendar.clone() as Calendar
        picked.set(year, month, dayOfMonth)
        dismiss()
        callBack.callBack(picked)
    }

    interface CallBack {
        fun callBack(setCalendar: Calendar)
    }
}
