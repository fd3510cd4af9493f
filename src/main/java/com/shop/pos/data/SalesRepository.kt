/*
 * Records completed sales and exposes order and report data for a period. The read methods pass
 * straight through to the orders DAO. `complete` runs inside one Room transaction. It first checks
 * every cart line against current product stock and builds line snapshots with a placeholder order
 * id. It then inserts the order header to get its generated id, decrements stock line by line, and
 * finally inserts the lines under that id. Any thrown SaleException aborts the transaction, so the
 * order header and earlier stock changes are rolled back.
 */
package com.shop.pos.data

import androidx.room.withTransaction
import com.shop.pos.data.db.PosDatabase
import com.shop.pos.data.entity.OrderEntity
import com.shop.pos.data.entity.OrderLineEntity
import com.shop.pos.data.entity.OrderSummary
import com.shop.pos.data.entity.SalesSummaryRow
import com.shop.pos.data.entity.SellerReportRow
import com.shop.pos.data.entity.UserEntity
import kotlinx.coroutines.flow.Flow

class SalesRepository(private val database: PosDatabase) {
    private val products get() = database.products()
    private val orders get() = database.orders()

    fun observeOrders(from: Long, to: Long, sellerId: Long): Flow<List<OrderSummary>> =
        orders.observeOrders(from, to, sellerId)

    fun observeSummary(from: Long, to: Long, sellerId: Long): Flow<SalesSummaryRow> =
        orders.observeSummary(from, to, sellerId)

    fun observeSellerReports(from: Long, to: Long): Flow<List<SellerReportRow>> =
        orders.observeSellerReports(from, to)

    suspend fun order(id: Long): OrderEntity? = orders.findOrder(id)

    suspend fun lines(orderId: Long): List<OrderLineEntity> = orders.linesFor(orderId)

    /**
     * Returns the new order id. Fails with SaleException on an empty cart, a missing product, a
     * non-positive amount or too little stock.
     */
    suspend fun complete(seller: UserEntity, lines: List<CartLine>): Long {
        if (lines.isEmpty()) throw SaleException("The cart is empty.")

        return database.withTransaction {
            // One timestamp is shared by the order's createdAt and every stock update in this
            // sale.
            val now = System.currentTimeMillis()
            var total = 0L
            val snapshots = lines.map { line ->
                val product = products.findById(line.productId)
                    ?: throw SaleException("${line.name} is no longer available.")

                // Weight lines consume stock in grams and unit lines in pieces, so a 1.25 kg line
                // needs 1250 units of stock.
                val requiredStock = if (line.isWeight) line.weightGrams else line.quantity
                if (requiredStock <= 0) throw SaleException("${line.name} has an invalid amount.")
                if (product.stockQuantity < requiredStock) {
                    throw SaleException("Not enough stock to complete this sale.")
                }

                val lineTotal = line.lineTotal
                total += lineTotal
                OrderLineEntity(
                    orderId = 0,
                    productId = product.id,
                    barcode = line.barcode,
                    name = line.name,
                    costPrice = line.costPrice,
                    sellingPrice = line.sellingPrice,
                    quantity = if (line.isWeight) 1 else line.quantity,
                    lineTotal = lineTotal,
                    saleType = if (line.isWeight) SALE_TYPE_WEIGHT else SALE_TYPE_UNIT,
                    weightGrams = if (line.isWeight) line.weightGrams else 0,
                )
            }

            // The header is inserted only after all lines are validated, so the total is final,
            // and its generated id is needed for the lines.
            val orderId = orders.insertOrder(
                OrderEntity(
                    sellerId = seller.id,
                    sellerName = seller.displayName,
                    createdAt = now,
                    total = total,
                ),
            )

            snapshots.forEach { line ->
                val stockRequired = if (isWeightSale(line.saleType)) {
                    line.weightGrams
                } else {
                    line.quantity
                }
                // A result of 0 changed rows is treated as a stock shortfall. This can still
                // happen after the pre-check.
                val changed = products.decrementStock(line.productId ?: 0L, stockRequired, now)
                if (changed == 0) throw SaleException("Not enough stock to complete this sale.")
            }

            // Snapshots were built with orderId 0 and receive the real id only here.
            orders.insertLines(snapshots.map { it.copy(orderId = orderId) })
            orderId
        }
    }
}
