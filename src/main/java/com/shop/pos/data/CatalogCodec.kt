/*
 * Converts a CatalogFile to indented JSON text and back. write puts out every field and writes
 * JSON null for each absent optional value. parse checks the root first (format version, products
 * array, cost-price flag) and then checks each product in order. It throws CatalogException at the
 * first problem, so it never returns a half-read catalog. Both directions read values through the
 * private text and whole helpers, which accept only JSON strings and whole JSON numbers.
 */
package com.shop.pos.data

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** Writes a [CatalogFile] as JSON text and reads one back. */
object CatalogCodec {

    /** The only format version this app writes and reads. */
    private const val FORMAT_VERSION = 1

    /**
     * Shared by every check that finds the text is not a catalog at all, as opposed to a bad
     * product.
     */
    private const val NOT_A_CATALOG = "This file is not a product catalog."

    /**
     * The formatVersion written is whatever the CatalogFile holds, while parse accepts only
     * FORMAT_VERSION, so only files built with that value read back.
     */
    fun write(file: CatalogFile): String {
        val products = JSONArray()
        for (p in file.products) {
            // JSONObject.NULL keeps each optional key with an explicit null; passing a plain
            // Kotlin null to put would remove the key instead.
            products.put(
                JSONObject()
                    .put("barcode", p.barcode)
                    .put("name", p.name)
                    .put("sellingPriceMinor", p.sellingPriceMinor)
                    .put("stockQuantity", p.stockQuantity)
                    .put("category", p.category ?: JSONObject.NULL)
                    .put("notes", p.notes ?: JSONObject.NULL)
                    .put("costPriceMinor", p.costPriceMinor ?: JSONObject.NULL)
                    .put("saleType", p.saleType)
            )
        }
        // toString(2) indents each nested level by two spaces.
        return JSONObject()
            .put("formatVersion", file.formatVersion)
            .put("exportedAt", file.exportedAt)
            .put("currency", file.currency)
            .put("includeCostPrices", file.includeCostPrices)
            .put("products", products)
            .toString(2)
    }

    /** Reads a catalog file, or throws [CatalogException] with a sentence saying what is wrong. */
    fun parse(text: String): CatalogFile {
        val root = try {
            JSONObject(text)
        } catch (e: JSONException) {
            // Malformed text, and text whose top level is an array rather than an object, both end
            // here with the generic sentence.
            throw CatalogException(NOT_A_CATALOG)
        }
        // whole rejects 1.0 and "1", so a version written that way also counts as not a catalog.
        val version = root.whole("formatVersion") ?: throw CatalogException(NOT_A_CATALOG)
        if (version != FORMAT_VERSION.toLong()) {
            throw CatalogException("This catalog's format (version $version) is not supported.")
        }
        val array = root.optJSONArray("products") ?: throw CatalogException(NOT_A_CATALOG)
        // This must be a JSON boolean; the string "true" fails the cast.
        val includeCost = root.opt("includeCostPrices") as? Boolean ?: throw CatalogException(NOT_A_CATALOG)

        // i is zero-based and messages are one-based: a third entry with no barcode gives "Product
        // 3 in this file has no barcode."
        val products = (0 until array.length()).map { i ->
            fun bad(problem: String) = CatalogException("Product ${i + 1} in this file $problem.")
            val o = array.opt(i) as? JSONObject ?: throw bad("is not a product")
            // Trimmed before the empty check, so a barcode of spaces counts as missing and the
            // stored barcode has no surrounding spaces.
            val barcode = o.text("barcode")?.trim()
            if (barcode.isNullOrEmpty()) throw bad("has no barcode")
            val name = o.text("name")?.trim()
            if (name.isNullOrEmpty()) throw bad("has no name")
            val selling = o.whole("sellingPriceMinor")
            if (selling == null || selling < 0) throw bad("has no valid selling price")
            val stock = o.whole("stockQuantity")
            // The cap at Int.MAX_VALUE keeps stock.toInt() below lossless.
            if (stock == null || stock < 0 || stock > Int.MAX_VALUE) throw bad("has no valid stock")
            // isNull is true both for a missing key and for JSON null, so either gives a null
            // cost. A present value must be whole and at least 0, so -5 or "5" throws.
            val cost = if (o.isNull("costPriceMinor")) null
            else o.whole("costPriceMinor")?.takeIf { it >= 0 } ?: throw bad("has an invalid cost price")
            // The sale type is compared exactly as written, without trimming.
            val saleType = o.text("saleType")?.takeIf { it == SALE_TYPE_UNIT || it == SALE_TYPE_WEIGHT }
                ?: throw bad("has an unknown sale type")
            CatalogProduct(
                barcode = barcode,
                name = name,
                sellingPriceMinor = selling,
                stockQuantity = stock.toInt(),
                category = o.text("category")?.trim()?.ifEmpty { null },
                notes = o.text("notes")?.trim()?.ifEmpty { null },
                costPriceMinor = cost,
                saleType = saleType,
            )
        }
        // exportedAt and currency are not checked; a missing or non-text value becomes empty text.
        return CatalogFile(
            formatVersion = FORMAT_VERSION,
            exportedAt = root.text("exportedAt").orEmpty(),
            currency = root.text("currency").orEmpty(),
            includeCostPrices = includeCost,
            products = products,
        )
    }

    /** The current time as ISO-8601 UTC, e.g. 2024-05-01T09:30:00Z. */
    fun isoUtcNow(): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date())

    /**
     * JSONObject.NULL and numbers are not String, so they read as null here.
     */
    private fun JSONObject.text(key: String): String? = opt(key) as? String

    /** A whole JSON number; fractions and numbers written as text are not accepted. */
    private fun JSONObject.whole(key: String): Long? = when (val v = opt(key)) {
        is Int -> v.toLong()
        is Long -> v
        else -> null
    }
}
