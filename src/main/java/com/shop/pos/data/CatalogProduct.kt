package com.shop.pos.data

/**
 * One product in a catalog file. Amounts are minor units; for weight products the prices are
 * per kg and the stock is in grams. [costPriceMinor] is null when cost prices were left out.
 */
data class CatalogProduct(
    val barcode: String,
    val name: String,
    val sellingPriceMinor: Long,
    val stockQuantity: Int,
    val category: String?,
    val notes: String?,
    val costPriceMinor: Long?,
    val saleType: String,
)
