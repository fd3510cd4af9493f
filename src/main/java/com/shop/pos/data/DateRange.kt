package com.shop.pos.data

/** An inclusive time window in epoch milliseconds. */
data class DateRange(val startMillis: Long, val endMillis: Long)
