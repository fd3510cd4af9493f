package com.shop.pos.data

import java.util.Calendar
import java.util.TimeZone

/**
 * Calendar-day math. The presets work on the calendar they are given, by default the device's local timezone.
 */
object DateRanges {

    const val PRESET_TODAY = "today"
    const val PRESET_WEEK = "week"
    const val PRESET_MONTH = "month"
    const val PRESET_CUSTOM = "custom"

    /** The whole of the calendar day containing [now]. */
    fun today(now: Calendar = Calendar.getInstance()): DateRange {
        // The helpers work on clones, so the caller's Calendar is never mutated.
        val start = atStartOfDay(now)
        return DateRange(start.timeInMillis, atEndOfDay(now).timeInMillis)
    }

    /** Monday through Sunday of the calendar week containing [now]. */
    fun thisWeek(now: Calendar = Calendar.getInstance()): DateRange {
        val monday = atStartOfDay(now).apply {
            // DAY_OF_WEEK: 1 = Sunday ... 7 = Saturday. Days since Monday: 0 for Monday ... 6 for Sunday.
            val daysSinceMonday = (get(Calendar.DAY_OF_WEEK) + 5) % 7
            // add carries across month and year ends, so a week spanning New Year still works.
            add(Calendar.DAY_OF_YEAR, -daysSinceMonday)
        }
        // Cloned so the shift to Sunday leaves monday's start time intact.
        val sunday = (monday.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, 6) }
        return DateRange(monday.timeInMillis, atEndOfDay(sunday).timeInMillis)
    }

    /** The whole of the calendar month containing [now]. */
    fun thisMonth(now: Calendar = Calendar.getInstance()): DateRange {
        val first = atStartOfDay(now).apply { set(Calendar.DAY_OF_MONTH, 1) }
        // getActualMaximum follows the real month length: February 2024 gives 29.
        val last = (first.clone() as Calendar).apply {
            set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
        }
        return DateRange(first.timeInMillis, atEndOfDay(last).timeInMillis)
    }

    /** One of [PRESET_TODAY], [PRESET_WEEK] or [PRESET_MONTH]; anything else falls back to today. */
    fun preset(name: String, now: Calendar = Calendar.getInstance()): DateRange = when (name) {
        // PRESET_CUSTOM has no branch here and yields today.
        PRESET_WEEK -> thisWeek(now)
        PRESET_MONTH -> thisMonth(now)
        else -> today(now)
    }

    /** `00:00:00.000` of the day containing [millis], in [zone]. */
    fun atStartOfDay(millis: Long, zone: TimeZone = TimeZone.getDefault()): Long =
        atStartOfDay(Calendar.getInstance(zone).apply { timeInMillis = millis }).timeInMillis

    /** `23:59:59.999` of the day containing [millis], in [zone]. */
    fun atEndOfDay(millis: Long, zone: TimeZone = TimeZone.getDefault()): Long =
        atEndOfDay(Calendar.getInstance(zone).apply { timeInMillis = millis }).timeInMillis

    /** Converts local millis to the UTC-midnight millis of the same calendar date. */
    fun toUtcSelection(localMillis: Long, zone: TimeZone = TimeZone.getDefault()): Long {
        // The date is read in the local zone. 23:00 local in UTC-5 stays that same date rather
        // than becoming the next UTC day.
        val local = Calendar.getInstance(zone).apply { timeInMillis = localMillis }
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            // clear() wipes the current time-of-day and fields, so the result is exactly midnight
            // UTC and not "now" on that date.
            clear()
            set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH))
        }
        return utc.timeInMillis
    }

    /** Converts a UTC date to local start-of-day millis of the same calendar date. */
    fun fromUtcSelection(utcMillis: Long, zone: TimeZone = TimeZone.getDefault()): Long {
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = utcMillis }
        val local = Calendar.getInstance(zone).apply {
            // clear() drops the time taken from getInstance, so the result is local midnight of
            // that date.
            clear()
            set(
                utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH),
                0, 0, 0,
            )
            set(Calendar.MILLISECOND, 0)
        }
        return local.timeInMillis
    }

    /**
     * A wall-clock set. On a day whose midnight is skipped by a DST change, Calendar resolves it
     * to the nearest valid time.
     */
    private fun atStartOfDay(source: Calendar): Calendar = (source.clone() as Calendar).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    private fun atEndOfDay(source: Calendar): Calendar = (source.clone() as Calendar).apply {
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 59)
        set(Calendar.SECOND, 59)
        set(Calendar.MILLISECOND, 999)
    }
}
