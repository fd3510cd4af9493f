/*
 * Wraps the database's product and order DAOs to read products, validate and store edits, and
 * guard deletion. Reads pass straight through to the product DAO. save trims and checks each field
 * and returns the first problem as a user-facing message instead of throwing. Only once every
 * check passes does it insert or update. delete checks recorded sales and removes the row inside
 * one transaction, so the check and the delete run as a single unit.
 */
package com.shop.pos.data

import android.database.sqlite.SQLiteConstraintException
import androidx.room.withTransaction
import com.shop.pos.data.db.OrderDao
import com.shop.pos.data.db.PosDatabase
import com.shop.pos.data.db.ProductDao
import com.shop.pos.data.entity.ProductEntity
import kotlinx.coroutines.flow.Flow

/** Product side of the catalogue. */
class ProductRepository(private val database: PosDatabase) {

    /**
     * Getters, not stored values: each access asks the database for the DAO again.
     */
    private val products: ProductDao get() = database.products()

    private val orders: OrderDao get() = database.orders()

    fun observeSearch(query: String): Flow<List<ProductEntity>> = products.observeSearch(query)

    fun observeLowStock(threshold: Int): Flow<List<ProductEntity>> =
        products.observeLowStock(threshold)

    suspend fun findByBarcode(barcode: String): ProductEntity? = products.findByBarcode(barcode)

    suspend fun findById(id: Long): ProductEntity? = products.findById(id)

    /** A product can be deleted only while it has no sales. */
    suspend fun canDelete(product: ProductEntity): Boolean =
        orders.countSold(product.id, product.barcode) == 0

    /** Returns a user-facing error, or null on success. */
    suspend fun save(product: ProductEntity): String? {
        // The trimmed values are validated and stored, so " A1 " is saved as "A1".
        val barcode = product.barcode.trim()
        // Trimming only strips line breaks at the ends, so any left inside the barcode are
        // rejected here.
        if (barcode.isEmpty() || barcode.any { it == '\n' || it == '\r' }) return "Enter a barcode."
        if (barcode.length > 128) return "That barcode is too long."
        val name = product.name.trim()
        if (name.isEmpty()) return "Enter a name."
        if (name.length > 120) return "Name is too long."
        // Prices are checked only for sign, so zero is allowed.
        if (product.costPrice < 0) return "Enter a cost price of 0 or more."
        if (product.sellingPrice < 0) return "Enter a selling price of 0 or more."
        if (product.stockQuantity < 0) return "Stock cannot be below zero."
        // saleType must match one of the two strings exactly, including case.
        if (product.saleType != "UNIT" &&
            product.saleType != "WEIGHT"
        ) return "Choose whether this product is sold by unit or by weight."

        // Blank optional text becomes null, so "   " is stored as null rather than as an empty
        // string.
        val category = product.category?.trim()?.ifEmpty { null }
        if (category != null && category.length > 60) return "Category is too long."
        val notes = product.notes?.trim()?.ifEmpty { null }
        if (notes != null && notes.length > 500) return "Notes are too long."

        // Report the duplicate here rather than as a raw constraint failure.
        products.findByBarcode(barcode)?.let { existing ->
            if (existing.id != product.id) return "A product with this barcode already exists."
        }

        // The copy keeps the id and other fields as given, and sets updatedAt to the current
        // wall-clock millis.
        val stored = product.copy(
            barcode = barcode,
            name = name,
            category = category,
            notes = notes,
            updatedAt = System.currentTimeMillis(),
        )

        // A constraint failure here is reported with the duplicate-barcode message, for example
        // when another save takes the barcode after the lookup above.
        return try {
            // An id of 0 marks a new product; any other id updates that row.
            if (product.id == 0L) products.insert(stored) else products.update(stored)
            null
        } catch (_: SQLiteConstraintException) {
            "A product with this barcode already exists."
        }
    }

    /** Returns a user-facing error, or null on success. */
    suspend fun delete(id: Long): String? = database.withTransaction {
        // Returning a message from the lambda ends the transaction without deleting anything.
        val product = products.findById(id) ?: return@withTransaction "Product not found."
        // This applies the same rule as canDelete, checked again here so the decision and the
        // delete share one transaction.
        if (orders.countSold(product.id, product.barcode) > 0) {
            return@withTransaction "This product has been sold. Edit it instead of deleting it."
        }
        products.deleteById(id)
        // Null signals success, as in save.
        null
    }
}
