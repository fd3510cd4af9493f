/*
 * Round-trips the product catalog through the admin export and import screens and checks what an
 * import refuses. export flips the cost switch, taps share and reads the JSON written under the
 * cache's exports folder. import feeds text back through the document picker, or as a VIEW intent,
 * then confirms the summary dialog and returns the status line. file writes every text to the same
 * cache path, so each call overwrites the previous one before its uri is used. A seller who opens
 * a shared catalog sees a gate panel instead of the import controls.
 */
package com.shop.pos.data

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.shop.pos.PosApp
import com.shop.pos.R
import com.shop.pos.data.entity.ProductEntity
import com.shop.pos.startApp
import com.shop.pos.ui.addSeller
import com.shop.pos.ui.admin.ExportCatalogActivity
import com.shop.pos.ui.admin.ImportCatalogActivity
import com.shop.pos.ui.confirmDialog
import com.shop.pos.ui.open
import com.shop.pos.ui.shown
import com.shop.pos.ui.signIn
import com.shop.pos.ui.signInAdmin
import com.shop.pos.ui.started
import com.shop.pos.ui.tap
import com.shop.pos.ui.text
import com.shop.pos.waitUntil
import com.google.android.material.materialswitch.MaterialSwitch
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CatalogTest {

    @Test
    fun exportedCatalogImportsIntoAnEmptyDatabase() {
        val app = startApp()
        app.signInAdmin()
        runBlocking {
            // Prices are in minor units; the weight product's stock of 2500 follows the same gram
            // count the sales tests use.
            app.products.save(product("111", "Soap", cost = 120, price = 200, stock = 5, type = SALE_TYPE_UNIT))
            app.products.save(product("222", "Rice", cost = 900, price = 1299, stock = 2500, type = SALE_TYPE_WEIGHT))
        }
        val stored = products(app)
        // Both exports write to the same cache file, so each text is read straight after its own
        // share.
        val withCost = export(app, includeCost = true)
        val withoutCost = export(app, includeCost = false)

        // Neither product has been sold, so deleting them empties the table and the import below
        // counts every product as added.
        runBlocking { stored.forEach { app.products.delete(it.id) } }
        assertEquals("Added 2 products and updated 0.", import(app, withCost))
        // comparable zeroes id and updatedAt, which the import assigns afresh, so only the catalog
        // fields are compared.
        assertEquals(stored.map(::comparable), products(app).map(::comparable))

        // A file without cost prices leaves the stored ones alone.
        runBlocking { products(app).forEach { app.products.save(it.copy(costPrice = 777)) } }
        // Both products are matched to the stored rows and updated rather than added; opened=true
        // covers the VIEW-intent path instead of the picker.
        assertEquals("Added 0 products and updated 2.", import(app, withoutCost, opened = true))
        // Every field comes back from the file except costPrice, which keeps the 777 written just
        // before.
        assertEquals(stored.map { comparable(it).copy(costPrice = 777) }, products(app).map(::comparable))
    }

    @Test
    fun fileThatIsNotACatalogIsRefusedWithItsSentence() {
        val app = startApp()
        app.signInAdmin()
        val screen = open(ImportCatalogActivity::class.java)
        // "[1, 2, 3]" is valid JSON but not an object with catalog fields, so it is refused with a
        // sentence rather than an exception.
        pick(screen, file(app, "[1, 2, 3]"))
        waitUntil { screen.text(R.id.importStatus) == "This file is not a product catalog." }
        // After a refusal the apply button stays hidden, so nothing can be imported.
        assertFalse(screen.shown(R.id.applyButton))

        // formatVersion 2 is newer than the version 1 the other texts here use, and parse refuses
        // it with the version in the sentence.
        val future = """{"formatVersion": 2, "includeCostPrices": false, "products": []}"""
        assertEquals("This catalog's format (version 2) is not supported.", refusal(future))
        // A negative sellingPriceMinor makes the whole file invalid; the message numbers products
        // from 1.
        val negative = """{"formatVersion": 1, "includeCostPrices": false, "products": [
            {"barcode": "1", "name": "Tea", "sellingPriceMinor": -5, "stockQuantity": 1, "saleType": "UNIT"}]}"""
        assertEquals("Product 1 in this file has no valid selling price.", refusal(negative))
    }

    @Test
    fun sellerGetsTheGateAndNothingChanges() {
        val app = startApp()
        app.addSeller("sam", "sam-pass")
        app.signIn("sam", "sam-pass")
        val text = """{"formatVersion": 1, "includeCostPrices": false, "products": [
            {"barcode": "1", "name": "Tea", "sellingPriceMinor": 5, "stockQuantity": 1, "saleType": "UNIT"}]}"""
        // The file arrives as a share, through ACTION_SEND with EXTRA_STREAM, rather than from the
        // picker.
        val shared = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, file(app, text))
        val screen = open(ImportCatalogActivity::class.java, shared.setClass(app, ImportCatalogActivity::class.java))
        waitUntil { screen.shown(R.id.gatePanel) }
        assertFalse(screen.shown(R.id.importPanel))
        // The signed-in seller only reaches the gate, so the product table stays empty.
        assertEquals(emptyList<ProductEntity>(), products(app))
    }

    private fun product(barcode: String, name: String, cost: Long, price: Long, stock: Int, type: String) =
        ProductEntity(barcode = barcode, name = name, costPrice = cost, sellingPrice = price, stockQuantity = stock,
            saleType = type, category = "Shop", notes = null, updatedAt = 0)

    /**
     * Sorted by barcode, so comparisons don't depend on the order the query returns.
     */
    private fun products(app: PosApp) = runBlocking { app.database.products().all() }.sortedBy { it.barcode }

    private fun comparable(p: ProductEntity) = p.copy(id = 0, updatedAt = 0)

    /** Shares the catalog from the export screen; gives the text of the shared file. */
    private fun export(app: PosApp, includeCost: Boolean): String {
        val screen = open(ExportCatalogActivity::class.java)
        // The switch is set before share is tapped, so the export reads the chosen value.
        screen.findViewById<MaterialSwitch>(R.id.costSwitch)!!.isChecked = includeCost
        screen.tap(R.id.shareButton)
        @Suppress("DEPRECATION")
        val send = screen.started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.shop.pos.fileprovider", uri.authority)
        // The text is read from the cache file behind the uri rather than resolved through the
        // provider.
        return File(app.cacheDir, "exports/pos-catalog.json").readText()
    }

    /**
     * Picks [text] in the import screen, or with [opened] opens it in the app, confirms its
     * summary, and gives the status line.
     */
    private fun import(app: PosApp, text: String, opened: Boolean = false): String {
        // The VIEW intent is built even on the picker path, because its data uri is what pick
        // hands back.
        val view = Intent(Intent.ACTION_VIEW, file(app, text), app, ImportCatalogActivity::class.java)
        val screen = open(ImportCatalogActivity::class.java, if (opened) view else Intent(app, ImportCatalogActivity::class.java))
        if (!opened) pick(screen, view.data!!)
        waitUntil { screen.shown(R.id.applyButton) }
        screen.tap(R.id.applyButton)
        // Tapping apply opens a confirmation dialog; nothing is written until it is accepted.
        confirmDialog()
        // The status line shows other text before the import finishes, so the wait is for the
        // "Added" sentence.
        waitUntil { screen.text(R.id.importStatus).startsWith("Added") }
        return screen.text(R.id.importStatus)
    }

    /** Writes [text] to a file and gives its content:// uri from the app's FileProvider, as a picker or share would. */
    private fun file(app: PosApp, text: String): Uri =
        FileProvider.getUriForFile(app, "com.shop.pos.fileprovider",
            File(app.cacheDir, "exports/picked.json").apply { parentFile!!.mkdirs(); writeText(text) })

    /** Taps the pick button and answers the document picker with [uri]. */
    private fun pick(screen: ImportCatalogActivity, uri: Uri) {
        waitUntil { screen.shown(R.id.pickButton) }
        screen.tap(R.id.pickButton)
        // The result is delivered to the intent the pick button started, as the document picker
        // would return it.
        shadowOf(screen).receiveResult(screen.started(), Activity.RESULT_OK, Intent().setData(uri))
    }

    /**
     * Returns null when parse accepts the text, otherwise the CatalogException sentence that the
     * import screen would show.
     */
    private fun refusal(text: String): String? =
        try { CatalogCodec.parse(text); null } catch (e: CatalogException) { e.message }
}
