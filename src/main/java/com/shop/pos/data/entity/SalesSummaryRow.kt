package com.shop.pos.data.entity

/** Aggregated sales numbers. */
data class SalesSummaryRow(
    val orderCount: Long,
    val unitsSold: Long,
    val revenue: Long,
    val cost: Long,
)
