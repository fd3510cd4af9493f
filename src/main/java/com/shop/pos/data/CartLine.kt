package com.shop.pos.data

data class CartLine(
    val productId: Long,
    val barcode: String,
    val name: String,
    val costPrice: Long,
    val sellingPrice: Long,
    val saleType: String,
    val quantity: Int,         // unused for weight
    val weightGrams: Int,      // grams
    val stockQuantity: Int,
) {
    /**
     * When true, lineTotal ignores quantity; otherwise it is sellingPrice times quantity, e.g. 250
     * × 4 = 1000.
     */
    val isWeight: Boolean get() = isWeightSale(saleType)

    /** Weight lines are priced by grams, others by quantity. */
    val lineTotal: Long
        get() = if (isWeight) weightLineTotal(sellingPrice, weightGrams)
        else sellingPrice * quantity
}
