package com.shop.pos.data

/** Conversions between typed decimal amounts and stored minor units. */
object Money {

    /** Up to eight whole digits and two decimal places. */
    private val pattern = Regex("""\d{1,8}(\.\d{1,2})?""")

    /**
     * Parse a typed amount into minor units, or null if it is not a valid
     * amount. Accepts "12", "12.5", "12.50", and "1,5"-style separators by
     * treating a lone comma as the decimal point.
     */
    fun parseToMinor(raw: String): Long? {
        val trimmed = raw.trim()
        if (trimmed.isEmpty()) return null

        val negative = trimmed.startsWith("-")
        val body = if (negative) trimmed.substring(1).trim() else trimmed
        if (body.startsWith("+")) return null

        // A lone comma is the decimal point ("1,5" gives 150); with a dot present, commas are
        // dropped as grouping ("1,234.5" gives 123450). So "1,234" becomes "1.234" and fails the
        // pattern.
        val unified = if (body.contains(',') && !body.contains('.')) {
            body.replace(',', '.')
        } else {
            body.replace(",", "")
        }

        if (!pattern.matches(unified)) return null

        val parts = unified.split('.')
        val whole = parts[0].toLongOrNull() ?: return null
        // Pads one decimal digit to two, so "12.5" gives 1250, not 1205.
        val fraction = if (parts.size == 2) parts[1].padEnd(2, '0').toInt() else 0

        // The pattern caps whole at eight digits, so this cannot overflow a Long.
        val minor = whole * 100 + fraction
        return if (negative) -minor else minor
    }

    /** Render minor units as a plain decimal, e.g. 350 becomes "3.50". */
    fun format(minor: Long): String {
        val negative = minor < 0
        val absolute = if (negative) -minor else minor
        val whole = absolute / 100
        // Pads to two digits, so 305 renders "3.05", not "3.5".
        val fraction = (absolute % 100).toString().padStart(2, '0')
        val body = "$whole.$fraction"
        return if (negative) "-$body" else body
    }
}
