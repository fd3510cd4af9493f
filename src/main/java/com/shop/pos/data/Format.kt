package com.shop.pos.data

import java.text.DateFormat
import java.util.Date

/** Formats a minor-unit amount followed by the currency code. */
fun moneyText(minor: Long, currency: String): String = "${Money.format(minor)} $currency"

/** One order line's measured amount: weight kg × rate, or quantity × price. */
fun orderLineAmountText(
    saleType: String,
    quantity: Int,
    weightGrams: Int,
    sellingPriceMinor: Long,
    currency: String,
): String = if (isWeightSale(saleType)) {
    "${formatGramsAsKg(weightGrams)} kg × ${moneyText(sellingPriceMinor, currency)} / kg"
} else {
    "$quantity × ${moneyText(sellingPriceMinor, currency)}"
}

fun itemCountText(count: Long): String = if (count == 1L) "1 item" else "$count items"

/** Localized date+time, medium date and short time. */
fun dateTimeText(millis: Long): String =
    DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(millis))

/** Localized date, medium style. */
fun dateText(millis: Long): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(millis))

/** Trims [raw] and escapes backslashes and the LIKE wildcards `%` and `_` with a backslash. */
fun likeLiteral(raw: String): String =
    raw.trim().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")

/**
 * Accepts only 1–7 digits, so the value never gets near Int overflow.
 */
fun parseStock(raw: String): Int? {
    val stock = raw.trim()
    // Rejects empty input, signs, spaces inside, decimals and more than 7 digits.
    if (!stock.matches(Regex("\\d{1,7}"))) return null
    // After the regex the largest value is 9,999,999, so this parse cannot fail.
    val quantity = stock.toIntOrNull() ?: return null
    // Values above one million are rejected.
    return quantity.takeIf { it <= 1_000_000 }
}
