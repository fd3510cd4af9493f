package com.shop.pos.data.entity

/** Order row together with its item count. */
data class OrderSummary(
    val id: Long,
    val sellerId: Long,
    val sellerName: String,
    val createdAt: Long,
    val total: Long,
    val itemCount: Long,
)
