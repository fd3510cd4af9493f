package com.shop.pos.ui.products

import com.shop.pos.data.entity.ProductEntity

/**
 * Product rows plus the currency code used to format their prices.
 */
data class ProductListUi(
    val products: List<ProductEntity>,
    val currency: String,
)
