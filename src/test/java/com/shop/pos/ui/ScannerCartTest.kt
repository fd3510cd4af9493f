/*
 * Robolectric tests for the scanner opened from the sale screen, using typed barcodes because the
 * test device reports no camera. Each test seeds one EUR-priced product for a signed-in seller,
 * types a code, and checks the feedback text, the quantity or weight panel, and the lines in
 * app.cart. Unknown codes and products with no stock are refused. Closing the scanner returns to
 * the sale screen, whose total shows what was added.
 */
package com.shop.pos.ui

import com.google.android.material.appbar.MaterialToolbar
import com.shop.pos.PosApp
import com.shop.pos.R
import com.shop.pos.data.entity.ProductEntity
import com.shop.pos.startApp
import com.shop.pos.ui.sale.SaleActivity
import com.shop.pos.ui.scanner.ScannerActivity
import com.shop.pos.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScannerCartTest {

    @Test
    fun typedUnitBarcodeAddsTheProductAndThePanelStepsWithinStock() {
        sellerWith(product("111", "Soap", stock = 2))
        val sale = open(SaleActivity::class.java)
        val scanner = openFromSale(sale)
        // The test device has no camera, so the scanner asks for a typed barcode.
        waitUntil { scanner.text(R.id.cameraMessage) == "No camera on this device. Enter the barcode below." }

        scanner.type(R.id.manualInput, "111")
        scanner.tap(R.id.addManual)
        waitUntil { scanner.text(R.id.feedback) == "Added Soap" }
        assertEquals("1", scanner.text(R.id.qtyValue))
        // After a successful add, the manual field is cleared, ready for the next code.
        assertEquals("", scanner.text(R.id.manualInput))

        scanner.tap(R.id.qtyPlus)
        assertEquals("2", scanner.text(R.id.qtyValue))
        scanner.tap(R.id.qtyPlus)
        // A third Soap is over the stock of 2, so a snackbar reports the limit and the quantity
        // stays at 2.
        waitUntil { scanner.snackbar() == "Only 2 in stock." }
        assertEquals("2", scanner.text(R.id.qtyValue))
        // Stepping down leaves one Soap, so the sale screen's total is 2.50.
        scanner.tap(R.id.qtyMinus)
        scanner.tap(R.id.closeScanner)
        assertTrue(scanner.isFinishing)
        waitUntil { sale.text(R.id.totalValue) == "2.50 EUR" }
    }

    @Test
    fun weightProductAsksForTheKgAndAddsThatWeight() {
        val app = sellerWith(product("222", "Rice", stock = 5_000, saleType = "WEIGHT"))
        val scanner = openFromSale()

        scanner.type(R.id.manualInput, "222")
        scanner.tap(R.id.addManual)
        // A weight product is not added straight away; the scanner first shows a row for entering
        // the weight.
        waitUntil { scanner.text(R.id.feedback) == "Enter the weight in kg" }
        assertEquals(true, scanner.shown(R.id.weightRow))

        scanner.type(R.id.weightInput, "0.750")
        scanner.tap(R.id.addWeight)
        waitUntil { scanner.text(R.id.feedback) == "Added Rice" }
        assertEquals("0.750 kg × 2.50 EUR / kg", scanner.text(R.id.weightLineHint))
        // 0.750 kg is stored as 750 grams.
        assertEquals(750, app.cart.lines.value.single().weightGrams)
    }

    @Test
    fun unknownAndOutOfStockCodesAreRefused() {
        val app = sellerWith(product("333", "Tea", stock = 0))
        val scanner = openFromSale()

        scanner.type(R.id.manualInput, "999")
        scanner.tap(R.id.addManual)
        waitUntil { scanner.text(R.id.feedback) == "Product not found" }

        scanner.type(R.id.manualInput, "333")
        scanner.tap(R.id.addManual)
        // Code 333 is found, but its stock of 0 makes the scanner refuse it.
        waitUntil { scanner.text(R.id.feedback) == "This product is out of stock" }
        // Neither refused code put anything in the cart.
        assertEquals(emptyList<Any>(), app.cart.lines.value)
    }

    private fun product(barcode: String, name: String, stock: Int, saleType: String = "UNIT") = ProductEntity(
        barcode = barcode, name = name, costPrice = 100, sellingPrice = 250, stockQuantity = stock,
        saleType = saleType, category = null, notes = null, updatedAt = 0,
    )

    private fun sellerWith(product: ProductEntity): PosApp {
        val app = startApp()
        app.addSeller("sam", "sam-pass")
        app.signIn("sam", "sam-pass")
        runBlocking {
            app.settings.setCurrency("EUR")
            app.products.save(product)
        }
        return app
    }

    /** The sale screen's scan button, followed to the scanner it starts. */
    private fun openFromSale(sale: SaleActivity = open(SaleActivity::class.java)): ScannerActivity {
        sale.tap(R.id.scanSale)
        // The scanner reads the stored currency once it has shown who is signed in.
        return open(ScannerActivity::class.java, sale.started()).also { scanner ->
            waitUntil { scanner.findViewById<MaterialToolbar>(R.id.toolbar)!!.subtitle != null }
        }
    }

}
