package com.shop.pos.data.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A sellable product.
 * [barcode] is unique and indexed — scanning a code resolves to exactly one product.
 */
@Entity(
    tableName = "products",
    indices = [Index(value = ["barcode"], unique = true)],
)
/**
 * Inserting a second product with an existing barcode fails on the unique index. saleType defaults
 * to "UNIT".
 */
data class ProductEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val barcode: String,
    val name: String,
    val costPrice: Long,
    val sellingPrice: Long,
    val stockQuantity: Int,
    val saleType: String = "UNIT",
    val category: String?,
    val notes: String?,
    val updatedAt: Long,
)
