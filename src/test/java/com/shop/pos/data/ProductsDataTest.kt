/*
 * Checks how the product repository validates saves, refuses to delete sold products, searches
 * literally and reports low stock. save and delete return null on success or a sentence describing
 * the refusal; findByBarcode and findById read back what was stored. The product helper builds a
 * valid unit product with cost 100, price 200 and stock 10, so each case changes only the field
 * under test.
 */
package com.shop.pos.data

import com.shop.pos.PosApp
import com.shop.pos.data.entity.ProductEntity
import com.shop.pos.startApp
import com.shop.pos.ui.addSeller
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductsDataTest {

    @Test
    fun productSaveRules() = runBlocking {
        val app = startApp()
        // save trims the barcode and name and stores a blank category or empty notes as null, as
        // the next assertion shows.
        assertNull(app.products.save(product(" 111 ", " Soap ").copy(category = " ", notes = "")))
        val soap = app.products.findByBarcode("111")!!
        assertEquals(listOf("Soap", null, null), listOf(soap.name, soap.category, soap.notes))

        // "111 " trims to the barcode already stored, so the duplicate check runs on the trimmed
        // value.
        assertEquals("A product with this barcode already exists.", app.products.save(product("111 ", "Tea")))
        assertEquals("Enter a barcode.", app.products.save(product(" ", "Tea")))
        assertEquals("Enter a selling price of 0 or more.", app.products.save(product("222", "Tea", price = -1)))
        assertEquals(
            "Choose whether this product is sold by unit or by weight.",
            app.products.save(product("222", "Tea", type = "BOX")),
        )
        // An edit keeps its own barcode.
        assertNull(app.products.save(soap.copy(sellingPrice = 300)))
        assertEquals(300L, app.products.findById(soap.id)!!.sellingPrice)
    }

    @Test
    fun productIsDeletedOnlyUntilItIsSold() = runBlocking {
        val app = startApp()
        app.addSeller("sam", "sam-pass")
        app.products.save(product("111", "Soap"))
        app.products.save(product("222", "Tea"))
        val soap = app.products.findByBarcode("111")!!
        val tea = app.products.findByBarcode("222")!!
        val seller = (app.auth.login("sam", "sam-pass") as LoginResult.Success).user
        app.cart.tryAdd(soap)
        // Completing a sale that holds Soap marks it as sold; Tea is never sold.
        app.sales.complete(seller, app.cart.lines.value)

        // A sold product is refused and kept, while an unsold one is removed.
        assertEquals("This product has been sold. Edit it instead of deleting it.", app.products.delete(soap.id))
        assertNotNull(app.products.findById(soap.id))
        assertNull(app.products.delete(tea.id))
        assertNull(app.products.findById(tea.id))
    }

    @Test
    fun searchMatchesPercentAndUnderscoreLiterally() = runBlocking {
        val app = startApp()
        // Barcodes run "1" to "4" in list order.
        listOf("50% off", "500 g pack", "tea_bag", "tea-bag").forEachIndexed { i, name ->
            app.products.save(product("${i + 1}", name))
        }
        // Raw in a LIKE pattern, "0%" would also match "500 g pack" and "a_b" would also match
        // "tea-bag"; likeLiteral escapes both so only the literal names match.
        assertEquals(listOf("50% off"), search(app, "0%"))
        assertEquals(listOf("tea_bag"), search(app, "a_b"))
    }

    @Test
    fun lowStockCountsKilogramsForWeightProducts() = runBlocking {
        val app = startApp()
        app.products.save(product("1", "Soap", stock = 5))
        app.products.save(product("2", "Tea", stock = 6))
        app.products.save(product("3", "Flour", stock = 5000, type = SALE_TYPE_WEIGHT))
        app.products.save(product("4", "Rice", stock = 5001, type = SALE_TYPE_WEIGHT))
        // The threshold is 5: unit stock 5 counts and 6 does not, and weight stock 5000 (5 kg)
        // counts while 5001 does not; the result comes back ordered by name.
        assertEquals(listOf("Flour", "Soap"), app.products.observeLowStock(5).first().map { it.name })
    }

    private fun product(barcode: String, name: String, price: Long = 200, stock: Int = 10, type: String = SALE_TYPE_UNIT) =
        ProductEntity(barcode = barcode, name = name, costPrice = 100, sellingPrice = price, stockQuantity = stock,
            saleType = type, category = "Shop", notes = null, updatedAt = 0)

    /** Searches as the product list does, with the typed text made literal. */
    private suspend fun search(app: PosApp, typed: String) =
        app.products.observeSearch(likeLiteral(typed)).first().map { it.name }
}
