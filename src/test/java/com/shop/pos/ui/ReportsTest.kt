/*
 * Robolectric tests for the reports screen: the summary figures, the per-seller breakdown, and the
 * low-stock list. Sellers, products and sales are seeded through helpers on the app, and then the
 * filters (seller spinner, date buttons, threshold input, stored currency) are changed while the
 * screen is open. The rows of each container are flattened into "|"-joined texts, so a whole row
 * can be compared as one string.
 */
package com.shop.pos.ui

import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.children
import com.shop.pos.R
import com.shop.pos.startApp
import com.shop.pos.ui.reports.ReportsActivity
import com.shop.pos.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReportsTest {

    @Test
    fun figuresFollowTheFiltersWithAPerSellerBreakdownForAllSellers() {
        val app = startApp()
        app.signInAdmin()
        app.addSeller("sam", "sam-pass")
        runBlocking { app.auth.saveSeller(null, "Ann Other", "ann", "ann-pass", true) }
        val tea = app.product("111", "Tea", 100, 250, 20)
        val rice = app.product("222", "Rice", 150, 400, 5000, "WEIGHT")
        // Sam sells 2 Tea plus 1.5 kg of Rice: revenue 2×2.50+1.5×4.00=11.00 and cost
        // 2×1.00+1.5×1.50=4.25. Ann's single Tea adds revenue 2.50 and cost 1.00, which gives
        // totals of 13.50, 5.25 and 8.25.
        app.sell(app.seller("sam"), tea, tea, grams = rice to 1500)
        app.sell(app.seller("ann"), tea)
        val reports = open(ReportsActivity::class.java)
        // Units sold is 3, counting only the Tea items, so the weighed Rice line adds none.
        waitUntil { reports.figures() == "Orders: 2|Units sold: 3|Revenue: 13.50 USD|Cost: 5.25 USD|Gross profit: 8.25 USD" }
        waitUntil {
            reports.breakdown() == listOf(
                "Ann Other|1 order|Revenue 2.50 USD|Gross profit 1.50 USD",
                "Sam Seller|1 order|Revenue 11.00 USD|Gross profit 6.75 USD",
            )
        }
        // A currency stored after the rows were drawn reaches them too.
        runBlocking { app.settings.setCurrency("EUR") }
        waitUntil {
            reports.text(R.id.revenue) == "Revenue: 13.50 EUR" &&
                reports.breakdown()[0] == "Ann Other|1 order|Revenue 2.50 EUR|Gross profit 1.50 EUR"
        }

        // Position 2 selects Sam, since the figures that follow are exactly his; the breakdown
        // hides when a single seller is chosen.
        reports.findViewById<Spinner>(R.id.sellerSpinner)!!.setSelection(2)
        waitUntil { reports.figures() == "Orders: 1|Units sold: 2|Revenue: 11.00 EUR|Cost: 4.25 EUR|Gross profit: 6.75 EUR" }
        assertFalse(reports.shown(R.id.sellerBreakdown) || reports.shown(R.id.sellerBreakdownTitle))

        reports.findViewById<Spinner>(R.id.sellerSpinner)!!.setSelection(0)
        // One day before now (86,400,000 ms). Using it as both bounds leaves out every sale made
        // during the test.
        val yesterday = System.currentTimeMillis() - 24 * 60 * 60 * 1000L
        reports.pickDate(R.id.fromButton, yesterday)
        reports.pickDate(R.id.toButton, yesterday)
        waitUntil { reports.figures() == "Orders: 0|Units sold: 0|Revenue: 0.00 EUR|Cost: 0.00 EUR|Gross profit: 0.00 EUR" }
        // An empty breakdown shows its placeholder and no rows.
        waitUntil { reports.shown(R.id.sellerBreakdownEmpty) && reports.breakdown().isEmpty() }
    }

    @Test
    fun lowStockListFollowsItsThreshold() {
        val app = startApp()
        app.signInAdmin()
        app.product("111", "Tea", 100, 250, 20)
        app.product("333", "Salt", 50, 120, 3)
        app.product("222", "Rice", 150, 400, 5000, "WEIGHT")
        val reports = open(ReportsActivity::class.java)
        // The threshold starts at 5.
        waitUntil { reports.text(R.id.thresholdInput) == "5" }
        // At threshold 5, Rice (5000 g, so 5.000 kg) and Salt (3) are listed and Tea (20) is not.
        // This shows that weight stock is compared in kg and that a stock equal to the threshold
        // counts as low.
        waitUntil { reports.lowStock() == listOf("Rice|222|4.00 USD / kg|Stock 5.000 kg", "Salt|333|1.20 USD|Stock 3") }

        reports.type(R.id.thresholdInput, "2")
        waitUntil { reports.lowStock().isEmpty() && reports.shown(R.id.lowStockEmpty) }
        reports.type(R.id.thresholdInput, "20")
        // At 20, Tea's stock of exactly 20 is listed too, and the rows come in name order.
        waitUntil { reports.lowStock().map { it.substringBefore('|') } == listOf("Rice", "Salt", "Tea") }
        assertFalse(reports.shown(R.id.lowStockEmpty))
        assertEquals("20", reports.text(R.id.thresholdInput))
        runBlocking { app.settings.setCurrency("EUR") }
        waitUntil { reports.lowStock()[1] == "Salt|333|1.20 EUR|Stock 3" }
    }

    private fun ReportsActivity.figures() =
        listOf(R.id.orderCount, R.id.unitsSold, R.id.revenue, R.id.cost, R.id.profit).joinToString("|") { text(it) }

    private fun ReportsActivity.breakdown() = rowsOf(R.id.sellerBreakdown)

    private fun ReportsActivity.lowStock() = rowsOf(R.id.lowStockContainer)

    /** Each row of the container as the texts it shows, joined with "|". */
    private fun ReportsActivity.rowsOf(container: Int) =
        findViewById<ViewGroup>(container)!!.children.map { it.texts().joinToString("|") }.toList()

    /**
     * A TextView gives its own text, a ViewGroup gives its children's texts in order, and any
     * other view gives nothing.
     */
    private fun android.view.View.texts(): List<String> =
        if (this is TextView) listOf(text.toString())
        else (this as? ViewGroup)?.children?.flatMap { it.texts() }?.toList().orEmpty()
}
