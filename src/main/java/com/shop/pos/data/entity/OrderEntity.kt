/*
 * Room entity for the orders table, indexed on seller and creation time for lookups.
 */
package com.shop.pos.data.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A single completed sale / order. */
@Entity(
    tableName = "orders",
    indices = [Index("sellerId"), Index("createdAt")],
)
/**
 * An id of 0 lets Room assign the key on insert; sellerName is stored beside sellerId.
 */
data class OrderEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val sellerId: Long,
    val sellerName: String,
    val createdAt: Long,
    val total: Long,
)
