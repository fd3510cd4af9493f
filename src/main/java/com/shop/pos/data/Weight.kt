/*
 * Helpers for items sold by weight. They provide sale type constants, line pricing from a per-kg
 * price and grams, parsing kilogram text into grams, and formatting grams back as kilograms.
 */
package com.shop.pos.data

const val SALE_TYPE_UNIT = "UNIT"
const val SALE_TYPE_WEIGHT = "WEIGHT"

fun isWeightSale(saleType: String): Boolean = saleType == SALE_TYPE_WEIGHT

fun weightLineTotal(pricePerKgMinor: Long, weightGrams: Int): Long {
    if (weightGrams <= 0) return 0L
    val scaled = pricePerKgMinor * weightGrams.toLong()
    // Divides by 1000 and rounds half away from zero. For example, 1299 per kg × 250 g = 324750,
    // which becomes (324750 + 500) / 1000 = 325.
    return if (scaled >= 0L) (scaled + 500L) / 1_000L else (scaled - 500L) / 1_000L
}

fun parseKgToGrams(raw: String, allowZero: Boolean = false): Int? {
    val value = raw.trim()
    if (value.isEmpty() || value.startsWith("+") || value.startsWith("-")) return null
    val normalized = when {
        // A lone comma is a decimal mark ("1,5" → "1.5"). Otherwise commas count as grouping and
        // are dropped ("1,234.5" → "1234.5").
        value.contains(',') && !value.contains('.') -> value.replace(',', '.')
        else -> value.replace(",", "")
    }
    if (!normalized.matches(Regex("\\d{1,7}(\\.\\d{1,3})?"))) return null
    val parts = normalized.split('.')
    val whole = parts[0].toIntOrNull() ?: return null
    // Padding makes "1.5" give 500, so the result is 1 × 1000 + 500 = 1500 grams.
    val fraction = if (parts.size == 2) parts[1].padEnd(3, '0').toInt() else 0
    // Computed as Long so that large whole-kilogram values cannot wrap around.
    val grams = whole.toLong() * 1_000 + fraction
    if (grams < 0 || (!allowZero && grams == 0L) || grams > 100_000_000) return null
    return grams.toInt()
}

fun formatGramsAsKg(grams: Int): String {
    val sign = if (grams < 0) "-" else ""
    val absolute = if (grams < 0) -grams else grams
    val whole = absolute / 1_000
    val fraction = (absolute % 1_000).toString().padStart(3, '0')
    // Always shows three decimals, so 1500 becomes "1.500" and 5 becomes "0.005".
    return "$sign$whole.$fraction"
}
