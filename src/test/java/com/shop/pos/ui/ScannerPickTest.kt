/*
 * Robolectric tests for the scanner used as a barcode picker from the admin dashboard and the
 * product list. In this mode the scanner's button reads "Use", and a typed code finishes the
 * scanner with RESULT_OK. pick() hands that result back to the calling screen, which then starts
 * the product form: filled in for a known barcode, or new with the barcode prefilled for an
 * unknown one. A blank code is refused, and the scanner stays open.
 */
package com.shop.pos.ui

import android.app.Activity
import android.content.Intent
import com.google.android.material.appbar.MaterialToolbar
import com.shop.pos.R
import com.shop.pos.data.entity.ProductEntity
import com.shop.pos.startApp
import com.shop.pos.ui.admin.AdminDashboardActivity
import com.shop.pos.ui.products.ProductFormActivity
import com.shop.pos.ui.products.ProductListActivity
import com.shop.pos.ui.scanner.ScannerActivity
import com.shop.pos.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScannerPickTest {

    @Test
    fun dashboardScanOfAKnownBarcodeOpensItsProductFilled() {
        val app = startApp()
        app.signInAdmin()
        runBlocking { app.products.save(ProductEntity(0, "111", "Soap", 120, 200, 8, "UNIT", null, null, 0)) }
        val dashboard = open(AdminDashboardActivity::class.java)
        dashboard.tap(R.id.scanButton)
        // The request intent is kept, so the scanner's result can later be delivered against it.
        val request = dashboard.started()
        val scanner = open(ScannerActivity::class.java, request)
        // In pick mode the manual-entry button reads "Use".
        waitUntil { scanner.text(R.id.addManual) == "Use" }
        assertEquals("No camera on this device. Enter the barcode below.", scanner.text(R.id.cameraMessage))

        scanner.type(R.id.manualInput, "  ")
        scanner.tap(R.id.addManual)
        waitUntil { scanner.text(R.id.feedback) == "Enter a barcode." }
        assertFalse(scanner.isFinishing)

        val form = pick(dashboard, request, scanner, "111")
        waitUntil { form.text(R.id.nameInput) == "Soap" }
        assertEquals("Edit product", form.findViewById<MaterialToolbar>(R.id.toolbar)!!.title)
        // The stored 120 and 200 are shown as "1.20" and "2.00".
        assertEquals(listOf("111", "1.20", "2.00", "8"), listOf(R.id.barcodeInput, R.id.costInput, R.id.sellingInput, R.id.stockInput).map(form::text))
    }

    @Test
    fun productListScanOfAnUnknownBarcodeOpensANewProductWithIt() {
        val app = startApp()
        app.signInAdmin()
        val list = open(ProductListActivity::class.java)
        list.tap(R.id.scanProducts)
        val request = list.started()
        val scanner = open(ScannerActivity::class.java, request)
        waitUntil { scanner.text(R.id.addManual) == "Use" }

        val form = pick(list, request, scanner, "4006381333931")
        waitUntil { form.findViewById<MaterialToolbar>(R.id.toolbar)!!.title == "New product" }
        assertEquals("4006381333931", form.text(R.id.barcodeInput))
        assertEquals("", form.text(R.id.nameInput))
        // A new product has no delete button.
        assertFalse(form.shown(R.id.deleteProduct))
    }

    /** Types [barcode] into the scanner, hands its result back to [caller] and opens the screen that starts. */
    private fun pick(caller: Activity, request: Intent, scanner: ScannerActivity, barcode: String): ProductFormActivity {
        scanner.type(R.id.manualInput, barcode)
        scanner.tap(R.id.addManual)
        waitUntil { scanner.isFinishing }
        // The shadow exposes the result code and intent the scanner set before finishing.
        val result = shadowOf(scanner)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // Robolectric does not route the result back on its own. receiveResult passes it to the
        // caller with the original request, and that makes the caller start the form.
        shadowOf(caller).receiveResult(request, result.resultCode, result.resultIntent)
        return open(ProductFormActivity::class.java, caller.started())
    }
}
