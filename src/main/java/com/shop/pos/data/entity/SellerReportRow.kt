/*
 * One seller's aggregated order count, revenue and profit, declared without a Room table.
 */
package com.shop.pos.data.entity

data class SellerReportRow(
    val sellerId: Long,
    val sellerName: String,
    val orderCount: Long,
    val revenue: Long,
    val profit: Long,
)
