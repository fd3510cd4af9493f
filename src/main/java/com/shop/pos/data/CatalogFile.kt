package com.shop.pos.data

/** A whole exported catalog, as written to and read from the JSON file. */
data class CatalogFile(
    val formatVersion: Int,
    val exportedAt: String,
    val currency: String,
    val includeCostPrices: Boolean,
    val products: List<CatalogProduct>,
)
