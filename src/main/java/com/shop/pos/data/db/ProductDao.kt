package com.shop.pos.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.shop.pos.data.entity.ProductEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ProductDao {

    /** [query] arrives escaped by likeLiteral, so `\` escapes `%`, `_` and itself here. */
    @Query("""
        SELECT * FROM products
        WHERE name LIKE '%' || :query || '%' ESCAPE '\'
           OR barcode LIKE '%' || :query || '%' ESCAPE '\'
        ORDER BY name COLLATE NOCASE
        """)
    fun observeSearch(query: String): Flow<List<ProductEntity>>

    /** Weight products keep stock in grams, so their threshold is [threshold] kg. */
    @Query("""
        SELECT * FROM products
        WHERE stockQuantity <= CASE WHEN saleType = 'WEIGHT' THEN :threshold * 1000 ELSE :threshold END
        ORDER BY name COLLATE NOCASE
        """)
    fun observeLowStock(threshold: Int): Flow<List<ProductEntity>>

    @Query("SELECT * FROM products WHERE barcode = :barcode")
    suspend fun findByBarcode(barcode: String): ProductEntity?

    @Query("SELECT * FROM products WHERE id = :id")
    suspend fun findById(id: Long): ProductEntity?

    @Insert
    suspend fun insert(product: ProductEntity)

    @Update
    suspend fun update(product: ProductEntity)

    @Query("DELETE FROM products WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("SELECT * FROM products ORDER BY id")
    suspend fun all(): List<ProductEntity>

    /** Returns the rows changed: 0 when the product has less than [amount] in stock. */
    @Query("""
        UPDATE products SET stockQuantity = stockQuantity - :amount, updatedAt = :now
        WHERE id = :productId AND stockQuantity >= :amount
        """)
    suspend fun decrementStock(productId: Long, amount: Int, now: Long): Int
}
