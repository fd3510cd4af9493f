/*
 * Drives the admin order list through the seller spinner, the date pickers and the presets, and
 * opens an order's detail. The internal helpers product, seller and sell set up products, look up
 * sellers and record sales, while pickDate drives the Material date picker. sell adds each unit
 * product once per argument, so repeats become quantity, then adds an optional weighed line,
 * completes the sale and clears the cart. pickDate switches the picker to text input, types the
 * date and waits for the dialog to close, so the list has reacted by the time it returns.
 */
package com.shop.pos.ui

import android.view.View
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.textfield.TextInputLayout
import com.shop.pos.PosApp
import com.shop.pos.R
import com.shop.pos.data.DateRanges
import com.shop.pos.data.dateText
import com.shop.pos.data.entity.ProductEntity
import com.shop.pos.data.entity.UserEntity
import com.shop.pos.startApp
import com.shop.pos.ui.orders.OrderDetailActivity
import com.shop.pos.ui.orders.OrderListActivity
import com.shop.pos.waitUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Locale
import com.google.android.material.R as MaterialR

/** Saves a product through the catalogue and gives it back with its id. */
internal fun PosApp.product(
    barcode: String, name: String, cost: Long, price: Long, stock: Int, saleType: String = "UNIT",
) = runBlocking {
    // Id 0 lets save assign one; category and notes are null, and the saved row is read back by
    // barcode to get its id.
    products.save(ProductEntity(0, barcode, name, cost, price, stock, saleType, null, null, 0))
    products.findByBarcode(barcode)!!
}

/** The signed-up seller called [username]. */
internal fun PosApp.seller(username: String) =
    runBlocking { auth.observeSellers().first() }.first { it.username == username }

/** Completes a sale for [seller] as the sale screen does: through the cart, then the sales repository. */
internal fun PosApp.sell(seller: UserEntity, vararg units: ProductEntity, grams: Pair<ProductEntity, Int>? = null) {
    units.forEach { cart.tryAdd(it) }
    grams?.let { (product, weight) -> cart.tryAddWeight(product, weight) }
    runBlocking { sales.complete(seller, cart.lines.value) }
    // The cart is cleared so the next sell starts empty.
    cart.clear()
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp") // room for every row of the list
class OrdersTest {

    /**
     * One day in milliseconds, 86,400,000.
     */
    private val day = 24 * 60 * 60 * 1000L

    @Test
    fun presetsDatesAndSellerNarrowTheListAndAStartAfterTheEndIsRefused() {
        val app = startApp()
        app.signInAdmin()
        app.addSeller("sam", "sam-pass")
        runBlocking { app.auth.saveSeller(null, "Ann Other", "ann", "ann-pass", true) }
        val tea = app.product("111", "Tea", 100, 250, 20)
        app.sell(app.seller("sam"), tea, tea)
        app.sell(app.seller("ann"), tea)
        val orders = open(OrderListActivity::class.java)
        // metas are sorted, so the check doesn't depend on list order; the "items" count is units
        // sold.
        waitUntil { orders.metas() == listOf("Ann Other · 1 item", "Sam Seller · 2 items") }

        val spinner = orders.findViewById<Spinner>(R.id.sellerSpinner)!!
        // "All sellers" sits at position 0, so position 2 is Sam.
        assertEquals(
            listOf("All sellers", "Ann Other", "Sam Seller"),
            (0 until spinner.count).map { spinner.getItemAtPosition(it) },
        )
        spinner.setSelection(2)
        waitUntil { orders.metas() == listOf("Sam Seller · 2 items") }
        spinner.setSelection(0)
        waitUntil { orders.metas().size == 2 }

        val now = System.currentTimeMillis()
        // Choosing a start date by hand switches the preset group to custom; yesterday to today
        // still holds both orders.
        orders.pickDate(R.id.fromButton, now - day)
        waitUntil { orders.text(R.id.fromButton) == "From\n" + dateText(now - day) }
        assertEquals(R.id.presetCustom, orders.findViewById<MaterialButtonToggleGroup>(R.id.presetGroup)!!.checkedButtonId)
        assertEquals(2, orders.metas().size)
        // Ending yesterday excludes today's sales, so the empty view shows.
        orders.pickDate(R.id.toButton, now - day)
        waitUntil { orders.shown(R.id.emptyOrders) && orders.metas().isEmpty() }
        // A start date after the end is refused with a snackbar, and the start button keeps its
        // previous date.
        orders.pickDate(R.id.fromButton, now + day)
        waitUntil { orders.snackbar() == "The start date is after the end date." }
        assertEquals("From\n" + dateText(now - day), orders.text(R.id.fromButton))

        // The Today preset resets both ends, so the end shows today's date.
        orders.tap(R.id.presetToday)
        waitUntil { orders.metas().size == 2 }
        assertEquals("To\n" + dateText(now), orders.text(R.id.toButton))
        orders.tap(R.id.presetWeek)
        waitUntil { orders.text(R.id.fromButton) == "From\n" + dateText(DateRanges.thisWeek().startMillis) }
        assertEquals(2, orders.metas().size)
    }

    @Test
    fun tappingAnOrderOpensItsDetailWithItsLines() {
        val app = startApp()
        app.signInAdmin()
        app.addSeller("sam", "sam-pass")
        val tea = app.product("111", "Tea", 100, 250, 20)
        val rice = app.product("222", "Rice", 150, 400, 5000, "WEIGHT")
        // 2 × 250 = 500 for Tea plus 400 per kg × 1.5 kg = 600 for Rice, 1100 in all, shown as
        // 11.00 in the default USD.
        app.sell(app.seller("sam"), tea, tea, grams = rice to 1500)
        val orders = open(OrderListActivity::class.java)
        waitUntil { orders.rows().size == 1 }
        assertEquals("11.00 USD", orders.rows()[0].text(R.id.orderTotal))

        orders.rows()[0].performClick()
        // started() gives the intent the row click launched, and the detail screen is opened with
        // it.
        val detail = open(OrderDetailActivity::class.java, orders.started())
        waitUntil { detail.text(R.id.detailSeller) == "Sam Seller" }
        assertEquals("Total 11.00 USD", detail.text(R.id.detailTotal))
        val lines = detail.findViewById<RecyclerView>(R.id.detailLines)!!
        waitUntil { lines.childCount == 2 }
        assertEquals(
            listOf("Tea 111 2 × 2.50 USD 5.00 USD", "Rice 222 1.500 kg × 4.00 USD / kg 6.00 USD"),
            (0 until lines.childCount).map { i ->
                listOf(R.id.lineName, R.id.lineBarcode, R.id.lineQtyPrice, R.id.lineTotal)
                    .joinToString(" ") { lines.getChildAt(i).text(it) }
            },
        )
    }

    private fun OrderListActivity.rows(): List<View> {
        val list = findViewById<RecyclerView>(R.id.orderList)!!
        // Only attached children are read, which is why the class asks for a tall screen.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun OrderListActivity.metas() = rows().map { it.text(R.id.orderMeta) }.sorted()

}

/** Opens the date picker behind [button], types [millis]'s date into its text field and confirms. */
internal fun AppCompatActivity.pickDate(button: Int, millis: Long) {
    tap(button)
    // picker is held outside the lambda because waitUntil calls it repeatedly until the dialog is
    // showing.
    var picker: DialogFragment? = null
    waitUntil {
        picker = supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()
        picker?.dialog?.isShowing == true
    }
    val window = picker!!.requireDialog().window!!.decorView
    // The header toggle switches the picker from the calendar to a text field.
    window.findViewById<View>(MaterialR.id.mtrl_picker_header_toggle)!!.performClick()
    var field: TextInputLayout? = null
    waitUntil { field = window.findViewById(MaterialR.id.mtrl_picker_text_input_date); field != null }
    // The date is formatted as MM/dd/yyyy in Locale.US, so its digits and order don't depend on
    // the default locale.
    field!!.editText!!.setText(SimpleDateFormat("MM/dd/yyyy", Locale.US).format(millis))
    window.findViewById<View>(MaterialR.id.confirm_button)!!.performClick()
    // The dialog becomes null once the picker is dismissed, so the chosen date has been delivered
    // before pickDate returns.
    waitUntil { picker!!.dialog == null }
}
