package cn.selnorex.presenter.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Dates and time stamps of the activity data.
 */
object TimeUtil {

    /** Format 1: a minute of a day; format 2: a day. */
    private fun format(type: Int) = SimpleDateFormat(if (type == 1) "yyyy-MM-dd HH:mm" else "yyyy-MM-dd", Locale.US)

    /**
     * A new SimpleDateFormat on every call, so no formatter instance is shared between threads.
     */
    @JvmOverloads
    fun timeStampToString(timeMillis: Long, type: Int, isLocal: Boolean = true): String = format(type).format(Date(timeMillis))

    /**
     * Throws ParseException when date does not match the pattern of type.
     */
    fun getDateFromString(date: String, type: Int): Date = format(type).parse(date)!!

    /** Milliseconds of [time] written in format [type]. */
    fun getTimeStamp(time: String, type: Int, isLocal: Boolean): Long = getDateFromString(time, type).time

    /** Seconds of the five-minute slot [slot] of the day that starts at [dayStartSecond], as heart-rate details count. */
    fun minToTimeStamp(dayStartSecond: Int, slot: Long): Long = dayStartSecond + slot * 5 * 60

    /**
     * Changes calendar in place, down to the millisecond.
     */
    fun resetDayStart(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }

    /** Seconds of the start of [calendar]'s day. */
    fun getDayStartTimeStampNew(calendar: Calendar): Int {
        // A clone, so the caller's calendar keeps its time of day.
        val day = calendar.clone() as Calendar
        resetDayStart(day)
        return (day.timeInMillis / 1000).toInt()
    }

    fun getMonthDay(calendar: Calendar) = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

    /** The Monday of [calendar]'s week, at the start of the day. */
    fun getThisWeekMonday(calendar: Calendar): Calendar {
        val monday = calendar.clone() as Calendar
        resetDayStart(monday)
        val dayOfWeek = monday.get(Calendar.DAY_OF_WEEK)
        // Calendar.MONDAY is 2. A Wednesday (4) moves back 2 days. Sunday, counted as the last day
        // of the week, moves back 6.
        monday.add(Calendar.DAY_OF_YEAR, if (dayOfWeek == Calendar.SUNDAY) -6 else Calendar.MONDAY - dayOfWeek)
        return monday
    }

    /** The first and last second of [calendar]'s week, Monday to Sunday. */
    fun returnWeekStartAndEndTime(calendar: Calendar): LongArray {
        val start = getThisWeekMonday(calendar).timeInMillis / 1000
        // 604799 seconds after Monday 00:00, so the range ends at the last second of Sunday.
        return longArrayOf(start, start + 7 * 86400 - 1)
    }

    /** The first and last second of [calendar]'s month. */
    fun returnMonthStartAndEndTime(calendar: Calendar): LongArray {
        val first = calendar.clone() as Calendar
        resetDayStart(first)
        // The day is reset before moving to the 1st, so start is 00:00:00 on the 1st. A 30-day
        // month ends 2591999 seconds later.
        first.set(Calendar.DAY_OF_MONTH, 1)
        val start = first.timeInMillis / 1000
        return longArrayOf(start, start + getMonthDay(first) * 86400L - 1)
    }

    /** False for a day after today; [month] counts from 1. */
    fun checkDateIsAvailable(year: Int, month: Int, day: Int): Boolean {
        val date = Calendar.getInstance()
        // Clears the time of day as well, so the date means its midnight and today counts as
        // available.
        date.clear()
        // Calendar months count from 0.
        date.set(year, month - 1, day)
        return date.timeInMillis <= System.currentTimeMillis()
    }
}
