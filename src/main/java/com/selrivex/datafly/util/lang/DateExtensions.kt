package com.selrivex.datafly.util.lang

import android.content.Context
import android.text.format.DateUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Formats the date with a SimpleDateFormat [pattern] in the default zone, e.g. "yyyy-MM-dd".
 */
fun Date.formatTo(pattern: String, locale: Locale = Locale.getDefault()): String =
    SimpleDateFormat(pattern, locale).format(this)

/**
 * A Calendar set to this timestamp in milliseconds.
 */
fun Long.toCalendar(): Calendar = Calendar.getInstance().apply { timeInMillis = this@toCalendar }

/**
 * The start (local midnight) of the day this timestamp in milliseconds falls on.
 */
fun Long.toDateKey(): Date {
    val cal = toCalendar()
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.set(Calendar.MINUTE, 0)
    cal.set(Calendar.SECOND, 0)
    cal.set(Calendar.MILLISECOND, 0)
    return cal.time
}

/**
 * Names a day key relative to today: today, yesterday, tomorrow and days within a week as the
 * system words them ("今天", "昨天", "3天前" …); other days as the system's date format.
 */
fun Date.toRelativeString(context: Context, range: Int = 7): String {
    val today = System.currentTimeMillis().toDateKey().time
    val days = Math.round((time - today) / DateUtils.DAY_IN_MILLIS.toDouble())
    return if (Math.abs(days) < range) {
        DateUtils.getRelativeTimeSpanString(time, today, DateUtils.DAY_IN_MILLIS).toString()
    } else {
        android.text.format.DateFormat.getDateFormat(context).format(this)
    }
}

/**
 * The date in [dateFormat] followed by the time of day in the default short time format.
 */
fun Date.toDateTimestampString(dateFormat: DateFormat): String {
    val date = dateFormat.format(this)
    val time = DateFormat.getTimeInstance(DateFormat.SHORT).format(this)
    return "$date $time"
}
