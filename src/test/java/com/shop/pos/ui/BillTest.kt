/*
 * Opens the bill for a completed two-unit sale and checks its total, header, line row and sharing.
 * The currency is set to EUR before the sale, so amounts read "5.00 EUR" from 500 minor units.
 * Sharing writes the receipt text to the cache exports folder and sends it as a FileProvider uri
 * inside a chooser. The same text is also attached as EXTRA_TEXT.
 */
package com.shop.pos.ui

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.shop.pos.R
import com.shop.pos.data.LoginResult
import com.shop.pos.data.dateTimeText
import com.shop.pos.data.entity.ProductEntity
import com.shop.pos.startApp
import com.shop.pos.ui.sale.BillActivity
import com.shop.pos.waitUntil
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillTest {

    @Test
    fun billShowsTheOrderAndShareOffersTheReceiptFile() {
        val app = startApp()
        app.addSeller("sam", "sam-pass")
        val seller = (app.signIn("sam", "sam-pass") as LoginResult.Success).user
        val order = runBlocking {
            app.settings.setCurrency("EUR")
            app.products.save(
                ProductEntity(
                    barcode = "111", name = "Soap", costPrice = 100, sellingPrice = 250, stockQuantity = 5,
                    category = null, notes = null, updatedAt = 0,
                ),
            )
            // Adding the same product twice gives one line of quantity 2, which the single row
            // below shows.
            app.cart.tryAdd(app.products.findByBarcode("111")!!)
            app.cart.tryAdd(app.products.findByBarcode("111")!!)
            app.sales.order(app.sales.complete(seller, app.cart.lines.value))!!
        }

        val bill = open(BillActivity::class.java, BillActivity.intent(app, order.id))
        // The bill loads after the activity opens, hence the wait; 2 × 250 = 500 minor units shows
        // as 5.00.
        waitUntil { bill.text(R.id.billTotal) == "Total: 5.00 EUR" }
        assertEquals(
            "Seller: Sam Seller\n${dateTimeText(order.createdAt)}\nOrder #${order.id}",
            bill.text(R.id.billMeta),
        )
        val lines = bill.findViewById<RecyclerView>(R.id.billLines)!!
        waitUntil { lines.childCount == 1 }
        val row = lines.children.single()
        assertEquals("Soap", row.findViewById<TextView>(R.id.lineName)!!.text.toString())
        assertEquals("2 × 2.50 EUR", row.findViewById<TextView>(R.id.lineQtyPrice)!!.text.toString())
        assertEquals("5.00 EUR", row.findViewById<TextView>(R.id.lineTotal)!!.text.toString())

        bill.tap(R.id.shareBill)
        // started() returns the intent the share button launched, which is a chooser wrapping the
        // send intent.
        val chooser = bill.started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The uri path mirrors the cache file path exports/bill-<id>.txt under the provider's
        // authority.
        assertEquals("content://com.shop.pos.fileprovider/exports/bill-${order.id}.txt", uri.toString())
        val receipt = File(app.cacheDir, "exports/bill-${order.id}.txt").readText()
        // The attached file and the plain-text extra carry the same receipt, so either one can be
        // used by the receiving app.
        assertEquals(send.getStringExtra(Intent.EXTRA_TEXT), receipt)
        assertTrue(receipt.contains("Seller: Sam Seller") && receipt.contains("Total: 5.00 EUR"))
    }
}
