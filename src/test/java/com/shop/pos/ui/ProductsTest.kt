/*
 * Robolectric tests that drive the product list and product form screens as real activities,
 * checking both the texts on screen and the ProductEntity rows that end up stored. Each test signs
 * the seeded admin in, seeds products through app.products.save or through the form, and waits
 * with waitUntil for the screens' asynchronous updates before it asserts. Helpers read each
 * RecyclerView card as a list of strings, fill and submit the form, and read the database table
 * directly, so a test can compare what was shown with what was stored. Prices are stored in minor
 * units and weight stock in grams, so "12.99" becomes 1299 and "2.5" kg becomes 2500.
 */
package com.shop.pos.ui

import android.os.Looper
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputLayout
import com.shop.pos.PosApp
import com.shop.pos.R
import com.shop.pos.data.entity.ProductEntity
import com.shop.pos.startApp
import com.shop.pos.ui.admin.AdminDashboardActivity
import com.shop.pos.ui.products.ProductFormActivity
import com.shop.pos.ui.products.ProductListActivity
import com.shop.pos.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ProductsTest {

    @Test
    fun listShowsPricesAndStockWithWeightInKg() {
        val app = startApp()
        app.signInAdmin()
        // The list is reached through the dashboard's products button, so the navigation from the
        // dashboard is covered as well as the list itself.
        val dashboard = open(AdminDashboardActivity::class.java)
        dashboard.tap(R.id.productsButton)
        // started() returns the intent that the products button fired, so the list opens exactly
        // as the dashboard launched it.
        val list = open(ProductListActivity::class.java, dashboard.started())
        waitUntil { list.shown(R.id.emptyProducts) }
        assertEquals("No products yet. Scan a barcode to add one.", list.text(R.id.emptyProducts))

        // The products are saved while the list is already open, so the rows must appear without
        // reopening the screen.
        addProducts(app)
        waitUntil { rows(list).size == 2 }
        assertFalse(list.shown(R.id.emptyProducts))
        // Rice is expected before Soap although Soap is saved first. The weight product shows its
        // price per kg and its 2500 grams of stock as "2.500 kg", while the unit product shows a
        // plain count.
        assertEquals(
            listOf(
                listOf("Rice", "222", "12.99 USD / kg", "Stock 2.500 kg"),
                listOf("Soap", "111", "2.00 USD", "Stock 8"),
            ),
            rows(list),
        )
    }

    @Test
    fun searchFindsByNameOrBarcodeAndSaysWhenNothingMatches() {
        val app = startApp()
        app.signInAdmin()
        addProducts(app)
        val list = open(ProductListActivity::class.java)
        waitUntil { rows(list).size == 2 }

        // "soa" matches part of a name and "22" matches part of barcode 222, which covers both
        // search fields. Each search() call also lets the debounce run before the next check.
        search(list, "soa")
        waitUntil { rows(list).map { it[0] } == listOf("Soap") }
        search(list, "22")
        waitUntil { rows(list).map { it[0] } == listOf("Rice") }
        search(list, "tea")
        waitUntil { rows(list).isEmpty() && list.shown(R.id.emptyProducts) }
        // With a query set, the empty view shows a different sentence from the one shown when
        // there are no products at all.
        assertEquals("No products match that search.", list.text(R.id.emptyProducts))
    }

    @Test
    fun formCreatesAUnitAndAWeightProduct() {
        val app = startApp()
        app.signInAdmin()
        // forBarcode opens the form for a new product with the given barcode already filled in.
        val unit = openForm(ProductFormActivity.forBarcode(app, "111"))
        assertEquals("111", unit.text(R.id.barcodeInput))
        // Cost "1.20" and price "2" are expected in storage as 120 and 200.
        fillAndSave(unit, "Soap", "1.20", "2", "8")
        waitUntil { unit.isFinishing }

        val weight = openForm(ProductFormActivity.forBarcode(app, "222"))
        // Picking the weight sale type relabels the price and stock fields in kg before anything
        // is typed.
        weight.tap(R.id.saleTypeWeight)
        assertEquals("Selling price per kg", weight.findViewById<TextInputLayout>(R.id.sellingLayout)!!.hint)
        assertEquals("Stock (kg)", weight.findViewById<TextInputLayout>(R.id.stockLayout)!!.hint)
        // The comma in "12,99" is expected to be read as a decimal point (1299), and "2.5" kg is
        // expected to be stored as 2500 grams.
        fillAndSave(weight, "Rice", "9", "12,99", "2.5")
        waitUntil { weight.isFinishing }

        assertEquals(
            listOf(
                listOf("111", "Soap", 120L, 200L, 8, "UNIT"),
                listOf("222", "Rice", 900L, 1299L, 2500, "WEIGHT"),
            ),
            stored(app).map { listOf(it.barcode, it.name, it.costPrice, it.sellingPrice, it.stockQuantity, it.saleType) },
        )
    }

    @Test
    fun formEditsAProductOpenedFromTheList() {
        val app = startApp()
        app.signInAdmin()
        addProducts(app)
        val list = open(ProductListActivity::class.java)
        waitUntil { rows(list).size == 2 }
        // Child 0 is the Rice card, because the list shows Rice first.
        list.findViewById<RecyclerView>(R.id.productList)!!.getChildAt(0).performClick()

        val form = open(ProductFormActivity::class.java, list.started())
        waitUntil { form.text(R.id.nameInput) == "Rice" }
        assertEquals("Edit product", form.findViewById<MaterialToolbar>(R.id.toolbar)!!.title)
        assertEquals("222", form.text(R.id.barcodeInput))
        // The stored 1299 and 2500 are shown back as "12.99" and "2.500", with weight stock to
        // three decimals.
        assertEquals("12.99", form.text(R.id.sellingInput))
        assertEquals("2.500", form.text(R.id.stockInput))
        form.type(R.id.nameInput, "Basmati rice")
        // 3.25 kg is expected to be stored as 3250 grams.
        form.type(R.id.stockInput, "3.25")
        form.tap(R.id.saveProduct)
        waitUntil { form.isFinishing }

        val rice = stored(app).single { it.barcode == "222" }
        assertEquals(listOf("Basmati rice", 3250, "WEIGHT"), listOf(rice.name, rice.stockQuantity, rice.saleType))
        // A count of 2 shows the edit updated the existing row and did not insert a new one.
        assertEquals(2, stored(app).size)
    }

    @Test
    fun formRefusesBadInputWithItsMessage() {
        val app = startApp()
        app.signInAdmin()
        addProducts(app)
        val form = openForm(ProductFormActivity.forBarcode(app, "333"))

        // The error for a non-numeric cost is asserted straight after the tap, with no waiting.
        fillAndSave(form, "Tea", "abc", "2", "8")
        assertEquals("Enter a cost price of 0 or more.", shownError(form))
        // A fractional stock on the default sale type is refused with the same 0-or-more sentence.
        fillAndSave(form, "Tea", "1", "2", "1.5")
        assertEquals("Enter a stock quantity of 0 or more.", shownError(form))
        fillAndSave(form, "  ", "1", "2", "8")
        // Unlike the errors above, the blank-name error is waited for rather than read at once.
        waitUntil { form.shown(R.id.formError) && form.text(R.id.formError) == "Enter a name." }
        // Barcode 111 already belongs to Soap, so this save collides with it. The form must stay
        // open and nothing new may be stored.
        form.type(R.id.barcodeInput, "111")
        fillAndSave(form, "Tea", "1", "2", "8")
        waitUntil { form.text(R.id.formError) == "A product with this barcode already exists." }
        assertFalse(form.isFinishing)
        assertEquals(2, stored(app).size)
    }

    @Test
    fun productIsDeletedOnlyWhileItHasNoSales() {
        val app = startApp()
        app.signInAdmin()
        addProducts(app)
        // Sorting by name puts Rice first, so the pair destructures as (rice, soap).
        val (rice, soap) = stored(app).sortedBy { it.name }
        // One Soap is sold through the cart and the sales repository under the signed-in admin,
        // which gives that product a sale.
        runBlocking {
            app.cart.tryAdd(soap)
            app.sales.complete(app.auth.currentUser()!!, app.cart.lines.value)
        }

        val sold = openForm(ProductFormActivity.forProduct(app, soap.id))
        waitUntil { sold.text(R.id.nameInput) == "Soap" }
        // A product with a recorded sale offers no delete button.
        assertFalse(sold.shown(R.id.deleteProduct))

        val unsold = openForm(ProductFormActivity.forProduct(app, rice.id))
        waitUntil { unsold.shown(R.id.deleteProduct) }
        unsold.tap(R.id.deleteProduct)
        // Deleting goes through a confirmation dialog, and the form closes only after it is
        // confirmed.
        confirmDialog()
        waitUntil { unsold.isFinishing }
        assertEquals(listOf("Soap"), stored(app).map { it.name })
    }

    /** Types a query and lets the list's 250 ms debounce pass on the paused main looper. */
    private fun search(list: ProductListActivity, query: String) {
        list.type(R.id.searchInput, query)
        // idleFor runs the tasks posted up to 300 ms ahead, which clears the 250 ms debounce with
        // 50 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    private fun addProducts(app: PosApp) = runBlocking {
        // The tests treat a null result from save as success, so a non-null result fails the
        // seeding.
        assertNull(app.products.save(product("111", "Soap", 120, 200, 8, "UNIT")))
        assertNull(app.products.save(product("222", "Rice", 900, 1299, 2500, "WEIGHT")))
    }

    private fun product(barcode: String, name: String, cost: Long, price: Long, stock: Int, type: String) =
        ProductEntity(0, barcode, name, cost, price, stock, type, null, null, 0)

    /**
     * The DAO is read directly, so the checks see the stored rows rather than what any screen
     * shows.
     */
    private fun stored(app: PosApp) = runBlocking { app.database.products().all() }

    private fun openForm(intent: android.content.Intent): ProductFormActivity {
        val form = open(ProductFormActivity::class.java, intent)
        // The form sets its toolbar title only once it has loaded, so waiting for either title
        // means the screen is ready for input.
        waitUntil { form.findViewById<MaterialToolbar>(R.id.toolbar)!!.title in listOf("New product", "Edit product") }
        return form
    }

    private fun fillAndSave(form: ProductFormActivity, name: String, cost: String, price: String, stock: String) {
        form.type(R.id.nameInput, name)
        form.type(R.id.costInput, cost)
        form.type(R.id.sellingInput, price)
        form.type(R.id.stockInput, stock)
        form.tap(R.id.saveProduct)
    }

    private fun shownError(form: ProductFormActivity): String {
        // The error view is asserted visible first, because a hidden view could still hold old
        // text.
        assertTrue(form.shown(R.id.formError))
        return form.text(R.id.formError)
    }

    /** The texts of each product card on screen: name, barcode, price, stock. */
    private fun rows(list: ProductListActivity): List<List<String>> =
        list.findViewById<RecyclerView>(R.id.productList)!!.children.map { card ->
            listOf(R.id.productName, R.id.productBarcode, R.id.productPrice, R.id.productStock)
                .map { card.findViewById<TextView>(it)!!.text.toString() }
        }.toList()
}
