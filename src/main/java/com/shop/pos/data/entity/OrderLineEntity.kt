/*
 * Room entity for order_lines; each row refers to an order by orderId and keeps its own barcode,
 * name and prices.
 */
package com.shop.pos.data.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** One line of an order, with the product's prices copied in. */
@Entity(
    tableName = "order_lines",
    indices = [Index("orderId"), Index("productId")],
)
/**
 * productId may be null; saleType defaults to UNIT and weightGrams to 0 when not given.
 */
data class OrderLineEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val orderId: Long,
    val productId: Long?,
    val barcode: String,
    val name: String,
    val costPrice: Long,
    val sellingPrice: Long,
    val quantity: Int,
    val lineTotal: Long,
    val saleType: String = "UNIT",
    val weightGrams: Int = 0,
)
