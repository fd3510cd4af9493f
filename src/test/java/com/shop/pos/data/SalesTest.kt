/*
 * Covers completing a sale from cart lines and the reports built on it. Completing stores the
 * order and its lines, lowers stock, and refuses a whole sale when stock has fallen short. A cart
 * refresh drops a line whose product changed sale type, and the range and seller queries feed
 * orders, summaries and per-seller figures. Money is in minor units and weight in grams; a weight
 * line costs price per kg × grams / 1000 rounded to the nearest minor unit, so 974.25 gives 974
 * and 749.75 gives 750. sell signs the seller in, fills the cart through the receiver lambda,
 * completes the sale and clears the cart.
 */
package com.shop.pos.data

import com.shop.pos.PosApp
import com.shop.pos.data.entity.OrderLineEntity
import com.shop.pos.data.entity.ProductEntity
import com.shop.pos.data.entity.SalesSummaryRow
import com.shop.pos.data.entity.SellerReportRow
import com.shop.pos.startApp
import com.shop.pos.ui.addSeller
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SalesTest {

    @Test
    fun completedSaleStoresTheOrderAndTakesStockDown() {
        val app = startApp()
        app.addSeller("sam", PASSWORD)
        val soap = save(app, "111", "Soap", cost = 120, price = 250, stock = 5, type = SALE_TYPE_UNIT)
        val rice = save(app, "222", "Rice", cost = 900, price = 1299, stock = 2000, type = SALE_TYPE_WEIGHT)

        // The two Soap adds merge into one line of quantity 2, and Rice is added as 750 grams.
        val orderId = sell(app, "sam") { tryAdd(soap); tryAdd(soap); tryAddWeight(rice, 750) }
        runBlocking {
            val order = app.sales.order(orderId)!!
            assertEquals("Sam Seller", order.sellerName)
            assertEquals(500L + 974, order.total) // 1299 per kg × 0.750 kg = 974.25
            // Each line copies the barcode, name, cost and price at the moment of sale; the unit
            // line has quantity 2 and weight 0, the weight line has quantity 1 and 750 grams.
            assertEquals(
                listOf(
                    OrderLineEntity(0, orderId, soap.id, "111", "Soap", 120, 250, 2, 500, SALE_TYPE_UNIT, 0),
                    OrderLineEntity(0, orderId, rice.id, "222", "Rice", 900, 1299, 1, 974, SALE_TYPE_WEIGHT, 750),
                ),
                app.sales.lines(orderId).map { it.copy(id = 0) },
            )
            // 5 − 2 = 3 units, and 2000 − 750 = 1250 grams.
            assertEquals(3, app.products.findById(soap.id)!!.stockQuantity)
            assertEquals(1250, app.products.findById(rice.id)!!.stockQuantity)
        }
    }

    @Test
    fun saleWithTooLittleStockChangesNothing() {
        val app = startApp()
        app.addSeller("sam", PASSWORD)
        val soap = save(app, "111", "Soap", cost = 120, price = 250, stock = 5, type = SALE_TYPE_UNIT)
        val rice = save(app, "222", "Rice", cost = 900, price = 1299, stock = 2000, type = SALE_TYPE_WEIGHT)
        val seller = signIn(app, "sam")
        app.cart.tryAdd(soap)
        // 1500 grams fits the 2000 in stock when added, but no longer fits after the drop below.
        app.cart.tryAddWeight(rice, 1500)
        // The stock drops while the sale is still in the cart.
        runBlocking { app.products.save(rice.copy(stockQuantity = 1000)) }

        // complete checks the stock at that moment (1000 < 1500) and throws SaleException instead
        // of returning an order id.
        val refused = assertThrows(SaleException::class.java) {
            runBlocking { app.sales.complete(seller, app.cart.lines.value) }
        }
        assertEquals("Not enough stock to complete this sale.", refused.message)
        runBlocking {
            // No order is stored and Soap keeps its 5 units even though its own line had enough
            // stock, so the sale is all or nothing.
            assertEquals(emptyList<Any>(), app.sales.observeOrders(0, Long.MAX_VALUE, -1).first())
            assertEquals(5, app.products.findById(soap.id)!!.stockQuantity)
            assertEquals(1000, app.products.findById(rice.id)!!.stockQuantity)
        }
    }

    @Test
    fun cartRefreshDropsAUnitLineWhoseProductIsNowSoldByWeight() {
        val app = startApp()
        val rice = save(app, "222", "Rice", cost = 900, price = 1299, stock = 5, type = SALE_TYPE_UNIT)
        app.cart.tryAdd(rice)
        runBlocking { app.products.save(rice.copy(saleType = SALE_TYPE_WEIGHT, stockQuantity = 2000)) }

        // refresh looks each line's product up again by id and returns one message for every line
        // it drops.
        val messages = runBlocking { app.cart.refresh { id -> app.products.findById(id) } }
        assertEquals(listOf("Rice is now sold by weight and was removed."), messages)
        assertEquals(emptyList<CartLine>(), app.cart.lines.value)
    }

    @Test
    fun ordersSummaryAndSellerFiguresForARangeAndOneSeller() {
        val app = startApp()
        app.addSeller("sam", PASSWORD)
        runBlocking { app.auth.saveSeller(null, "Ana", "ana", PASSWORD, true) }
        val soap = save(app, "111", "Soap", cost = 120, price = 200, stock = 10, type = SALE_TYPE_UNIT)
        val rice = save(app, "222", "Rice", cost = 1999, price = 2999, stock = 5000, type = SALE_TYPE_WEIGHT)
        // from and to bracket both sales on the wall clock, so the range queries contain exactly
        // these two orders.
        val from = System.currentTimeMillis()
        // Sam: 2 × 200 + 2999 per kg × 0.250 kg (749.75) = 1150, cost 240 + 1999 × 0.250 (499.75) = 740.
        val samOrder = sell(app, "sam") { tryAdd(soap); tryAdd(soap); tryAddWeight(rice, 250) }
        val anaOrder = sell(app, "ana") { tryAdd(soap) }
        val to = System.currentTimeMillis()
        val sam = runBlocking { app.sales.order(samOrder)!!.sellerId }
        val ana = runBlocking { app.sales.order(anaOrder)!!.sellerId }

        runBlocking {
            val orders = app.sales.observeOrders(from, to, -1).first().sortedBy { it.id }
            assertEquals(listOf(samOrder to 1150L, anaOrder to 200L), orders.map { it.id to it.total })
            // itemCount adds units for unit lines and 1 for a weight line: Sam has 2 + 1 = 3 and
            // Ana has 1.
            assertEquals(listOf(3L, 1L), orders.map { it.itemCount })
            assertEquals(listOf(samOrder), app.sales.observeOrders(from, to, sam).first().map { it.id })

            // Two orders and 3 items, revenue 1150 + 200 = 1350, and total cost 740 + 120 = 860;
            // -1 means all sellers.
            assertEquals(SalesSummaryRow(2, 3, 1350, 860), app.sales.observeSummary(from, to, -1).first())
            assertEquals(SalesSummaryRow(1, 2, 1150, 740), app.sales.observeSummary(from, to, sam).first())
            assertEquals(
                listOf(SellerReportRow(ana, "Ana", 1, 200, 80), SellerReportRow(sam, "Sam Seller", 1, 1150, 410)),
                app.sales.observeSellerReports(from, to).first(),
            )

            // A range that ends before the sales holds none of them.
            assertEquals(emptyList<Any>(), app.sales.observeOrders(0, from - 1, -1).first())
            // An empty range gives a summary row of zeros rather than no row.
            assertEquals(SalesSummaryRow(0, 0, 0, 0), app.sales.observeSummary(0, from - 1, -1).first())
            assertEquals(emptyList<Any>(), app.sales.observeSellerReports(0, from - 1).first())
        }
    }

    private fun save(app: PosApp, barcode: String, name: String, cost: Long, price: Long, stock: Int, type: String) =
        runBlocking {
            app.products.save(ProductEntity(barcode = barcode, name = name, costPrice = cost, sellingPrice = price,
                stockQuantity = stock, saleType = type, category = null, notes = null, updatedAt = 0))
            app.products.findByBarcode(barcode)!!
        }

    private fun signIn(app: PosApp, username: String) =
        runBlocking { (app.auth.login(username, PASSWORD) as LoginResult.Success).user }

    /** Signs [username] in, fills the cart and completes it as the sale screen does; gives the order id. */
    private fun sell(app: PosApp, username: String, fill: CartRepository.() -> Unit): Long {
        signIn(app, username)
        app.cart.fill()
        // currentUser() is set by the sign-in above; the cart is cleared afterwards so the next
        // sell starts empty.
        return runBlocking { app.sales.complete(app.auth.currentUser()!!, app.cart.lines.value) }
            .also { app.cart.clear() }
    }

    private companion object {
        const val PASSWORD = "seller-pass"
    }
}
