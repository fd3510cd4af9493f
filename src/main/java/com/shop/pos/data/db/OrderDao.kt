/*
 * Declares the order queries: two inserts that write an order and its lines, point reads of one
 * order or its lines, a sold-line count, and three observable reports over a createdAt range.
 * Every report joins orders to order_lines with LEFT JOIN, so an order without lines still appears
 * or counts. The summary and seller reports share the same rounded cost formula for weighed lines,
 * so a change to it must be made in both.
 */
package com.shop.pos.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.shop.pos.data.entity.OrderEntity
import com.shop.pos.data.entity.OrderLineEntity
import com.shop.pos.data.entity.OrderSummary
import com.shop.pos.data.entity.SalesSummaryRow
import com.shop.pos.data.entity.SellerReportRow
import kotlinx.coroutines.flow.Flow

@Dao
interface OrderDao {

    /**
     * Returns the new row id; lines passed to insertLines must carry it as orderId for linesFor
     * and the reports to find them.
     */
    @Insert
    suspend fun insertOrder(order: OrderEntity): Long

    @Insert
    suspend fun insertLines(lines: List<OrderLineEntity>)

    @Query("SELECT * FROM orders WHERE id = :id")
    suspend fun findOrder(id: Long): OrderEntity?

    @Query("SELECT * FROM order_lines WHERE orderId = :orderId ORDER BY id")
    suspend fun linesFor(orderId: Long): List<OrderLineEntity>

    // Number of order lines of a single SKU, matched by productId or barcode.
    @Query("SELECT COUNT(*) FROM order_lines WHERE productId = :productId OR barcode = :barcode")
    suspend fun countSold(productId: Long, barcode: String): Int

    /**
     * Orders within [from, to], optionally narrowed to one seller.
     * itemCount = total quantity of items across the order.
     */
    @Query("""
        SELECT o.id AS id, o.sellerId AS sellerId, o.sellerName AS sellerName,
               o.createdAt AS createdAt, o.total AS total,
               COALESCE(SUM(ol.quantity), 0) AS itemCount
        FROM orders o
        LEFT JOIN order_lines ol ON ol.orderId = o.id
        WHERE o.createdAt BETWEEN :from AND :to
          AND (:sellerId < 0 OR o.sellerId = :sellerId)
        GROUP BY o.id
        ORDER BY o.createdAt DESC
        """)
    /**
     * Both from and to are inclusive. A sellerId of -1 lists every seller's orders, and GROUP BY
     * o.id gives one row per order, newest first.
     */
    fun observeOrders(
        from: Long,
        to: Long,
        sellerId: Long,
    ): Flow<List<OrderSummary>>

    /**
     * Revenue, cost and units. cost uses the costPrice stored on each
     * order line, not the product's current price.
     * WEIGHT lines cost weight/1000 × costPerKg, rounded.
     */
    @Query("""
        SELECT COUNT(DISTINCT o.id) AS orderCount,
               COALESCE(SUM(CASE WHEN ol.saleType = 'WEIGHT' THEN 0 ELSE ol.quantity END), 0) AS unitsSold,
               COALESCE(SUM(ol.lineTotal), 0) AS revenue,
               COALESCE(SUM(
                 CASE WHEN ol.saleType = 'WEIGHT'
                   THEN (ol.costPrice * ol.weightGrams + 500) / 1000
                   ELSE ol.costPrice * ol.quantity
                 END
               ), 0) AS cost
        FROM orders o
        LEFT JOIN order_lines ol ON ol.orderId = o.id
        WHERE o.createdAt BETWEEN :from AND :to
          AND (:sellerId < 0 OR o.sellerId = :sellerId)
        """)
    /**
     * Example: costPrice 1999 and weightGrams 333 give (665667 + 500) / 1000 = 666 with SQLite
     * integer division, so adding 500 rounds half up. Weighed lines add 0 to unitsSold. With no
     * matching orders the aggregate still returns one row of zeros.
     */
    fun observeSummary(
        from: Long,
        to: Long,
        sellerId: Long,
    ): Flow<SalesSummaryRow>

    /** Per-seller order count, revenue, profit inside the range. */
    @Query("""
        SELECT o.sellerId AS sellerId,
               o.sellerName AS sellerName,
               COUNT(DISTINCT o.id) AS orderCount,
               COALESCE(SUM(ol.lineTotal), 0) AS revenue,
               COALESCE(SUM(ol.lineTotal), 0) - COALESCE(SUM(
                 CASE WHEN ol.saleType = 'WEIGHT'
                   THEN (ol.costPrice * ol.weightGrams + 500) / 1000
                   ELSE ol.costPrice * ol.quantity
                 END
               ), 0) AS profit
        FROM orders o
        LEFT JOIN order_lines ol ON ol.orderId = o.id
        WHERE o.createdAt BETWEEN :from AND :to
        GROUP BY o.sellerId, o.sellerName
        ORDER BY o.sellerName COLLATE NOCASE
        """)
    /**
     * There is no seller filter here. Grouping by both sellerId and sellerName means a seller
     * whose stored name differs between orders gets one row per name. profit is revenue minus the
     * same rounded cost as observeSummary.
     */
    fun observeSellerReports(
        from: Long,
        to: Long,
    ): Flow<List<SellerReportRow>>
}
