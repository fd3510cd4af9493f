/*
 * Robolectric tests for the sale screen, built on a cart that sellerWithCart fills before the
 * screen opens. The tests change the cart rows by tapping their buttons or setting the quantity
 * text, then check the row texts, the screen total, the stock snackbars and app.cart. They also
 * cover discarding the cart and completing a sale, which must store the order, lower the stock and
 * start the bill screen. All amounts are in EUR, and every test first waits for the starting total
 * of 7.00.
 */
package com.shop.pos.ui

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.shop.pos.PosApp
import com.shop.pos.R
import com.shop.pos.data.entity.ProductEntity
import com.shop.pos.startApp
import com.shop.pos.ui.sale.BillActivity
import com.shop.pos.ui.sale.SaleActivity
import com.shop.pos.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SaleTest {

    @Test
    fun cartShowsItsLinesAndTotalAndRowsChangeWithinStock() {
        val app = sellerWithCart()
        val sale = openSale()
        val soap = sale.row("Soap")
        val rice = sale.row("Rice")
        // Two Soap at 2.50 each give 5.00.
        waitUntil { soap.text(R.id.lineTotal) == "5.00 EUR" }
        assertEquals("2", soap.text(R.id.lineQty))
        // The 500 grams in the cart are shown as 0.500 kg.
        assertEquals("0.500 kg × 4.00 EUR / kg", rice.text(R.id.lineUnit))

        // A third Soap adds 2.50: 7.50 + 2.00 for the Rice = 9.50.
        soap.findViewById<View>(R.id.linePlus)!!.performClick()
        waitUntil { sale.text(R.id.totalValue) == "9.50 EUR" }
        // Nine is more than the 3 in stock, so a snackbar reports the limit and the quantity is
        // left at 3.
        soap.findViewById<TextView>(R.id.lineQty)!!.text = "9"
        waitUntil { sale.snackbar() == "Only 3 in stock" }
        assertEquals("3", soap.text(R.id.lineQty))

        // 1.25 kg × 4.00 = 5.00, plus the 7.50 for Soap = 12.50.
        rice.findViewById<TextView>(R.id.lineQty)!!.text = "1.25"
        waitUntil { sale.text(R.id.totalValue) == "12.50 EUR" }
        rice.findViewById<TextView>(R.id.lineQty)!!.text = "3"
        waitUntil { sale.snackbar() == "Only 2.000 kg in stock" }
        // The refused 3 kg leaves the quantity at the 1.250 kg it held before.
        assertEquals("1.250", rice.text(R.id.lineQty))

        // With Soap removed, only 1.25 kg of Rice at 5.00 remains.
        soap.findViewById<View>(R.id.lineRemove)!!.performClick()
        waitUntil { sale.text(R.id.totalValue) == "5.00 EUR" }
        assertEquals(listOf("Rice"), app.cart.lines.value.map { it.name })
    }

    @Test
    fun discardEmptiesTheCartAfterAsking() {
        val app = sellerWithCart()
        val sale = openSale()
        sale.row("Soap")

        sale.tap(R.id.discardSale)
        confirmDialog()
        waitUntil { sale.shown(R.id.emptyCart) }
        assertEquals("0.00 EUR", sale.text(R.id.totalValue))
        assertTrue(app.cart.lines.value.isEmpty())
    }

    @Test
    fun completeSaleAsksStoresTheOrderTakesStockDownAndOpensTheBill() {
        val app = sellerWithCart()
        val sale = openSale()
        sale.row("Soap")

        sale.tap(R.id.completeSale)
        // 5.00 for Soap plus 2.00 for Rice gives 7.00 in the question.
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!
        assertEquals("Complete this sale for 7.00 EUR?", message.text.toString())
        confirmDialog()
        val bill = sale.started()
        assertEquals(BillActivity::class.java.name, bill.component!!.className)
        assertTrue(app.cart.lines.value.isEmpty())

        runBlocking {
            val soap = app.products.findByBarcode("111")!!
            val rice = app.products.findByBarcode("222")!!
            // Soap drops from 3 to 1 and Rice from 2000 g to 1500 g.
            assertEquals(1, soap.stockQuantity)
            assertEquals(1_500, rice.stockQuantity)
            // The bill intent carries the new order's id under "order_id"; the 0 default would
            // find no order.
            val order = app.sales.order(bill.getLongExtra("order_id", 0))!!
            // The order total is held in minor units: 700 for 7.00.
            assertEquals(700, order.total)
            assertEquals(2, app.sales.lines(order.id).size)
        }
    }

    /** A signed-in seller with 2 × Soap (2.50, 3 in stock) and 0.5 kg of Rice (4.00 / kg, 2 kg in stock) in the cart. */
    private fun sellerWithCart(): PosApp {
        val app = startApp()
        app.addSeller("sam", "sam-pass")
        app.signIn("sam", "sam-pass")
        runBlocking {
            app.settings.setCurrency("EUR")
            // Cost is fixed at 100 by product(), so only the price and stock differ between the
            // two products.
            app.products.save(product("111", "Soap", 250, 3, "UNIT"))
            app.products.save(product("222", "Rice", 400, 2_000, "WEIGHT"))
            val soap = app.products.findByBarcode("111")!!
            app.cart.tryAdd(soap)
            app.cart.tryAdd(soap)
            app.cart.tryAddWeight(app.products.findByBarcode("222")!!, 500)
        }
        return app
    }

    /** The sale screen, once the stored currency has reached its total. */
    private fun openSale(): SaleActivity = open(SaleActivity::class.java).also { sale ->
        waitUntil { sale.text(R.id.totalValue) == "7.00 EUR" }
    }

    /**
     * Prices are in minor units and weight stock in grams, so 2_000 for Rice is 2 kg.
     */
    private fun product(barcode: String, name: String, price: Long, stock: Int, saleType: String) = ProductEntity(
        barcode = barcode, name = name, costPrice = 100, sellingPrice = price, stockQuantity = stock,
        saleType = saleType, category = null, notes = null, updatedAt = 0,
    )

    /** The cart row that shows [name], once the list has laid it out. */
    private fun Activity.row(name: String): View {
        val list = findViewById<RecyclerView>(R.id.cartList)!!
        var row: View? = null
        // The row is searched for again on each poll, because the RecyclerView may not have laid
        // it out yet. The lambda stores the match in row as a side effect.
        waitUntil {
            row = list.children.firstOrNull { it.findViewById<TextView>(R.id.lineName)!!.text == name }
            row != null
        }
        return row!!
    }


}
