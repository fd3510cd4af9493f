package com.shop.pos.data

import com.shop.pos.data.entity.ProductEntity

/**
 * Sealed, so a when over the three outcomes is exhaustive and a new outcome fails to compile until
 * it is handled.
 */
sealed interface CartAddResult {
    data class Added(
        val productId: Long,
        val name: String,
        val saleType: String,
        val quantity: Int,
        val weightGrams: Int,
        val stockQuantity: Int,
    ) : CartAddResult

    /** Weight item — the weight still has to be collected before it can be added. */
    data class NeedsWeight(
        val productId: Long,
        val name: String,
        val sellingPrice: Long,
        val stockQuantity: Int,
        val product: ProductEntity,
    ) : CartAddResult

    data class Rejected(val message: String) : CartAddResult
}
