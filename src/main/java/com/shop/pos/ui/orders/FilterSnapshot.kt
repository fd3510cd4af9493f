package com.shop.pos.ui.orders

/** Snapshot of the order filters. */
internal data class FilterSnapshot(
    val preset: String,
    val start: Long,
    val end: Long,
    val sellerId: Long,
    val error: String?,
)
