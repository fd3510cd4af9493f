/*
 * Admin home screen that opens each management screen from its button and sends a scanned barcode
 * to the product form. It also shows and edits the shared currency label. The toolbar's user line
 * is filled through runAs with the "ADMIN" role. The currency text is driven only by the settings
 * flow collected while the screen is started, and edits are saved back to those settings, so the
 * label refreshes through that flow.
 */
package com.shop.pos.ui.admin

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.shop.pos.R
import com.shop.pos.databinding.ActivityAdminDashboardBinding
import com.shop.pos.ui.PosActivity
import com.shop.pos.ui.orders.OrderListActivity
import com.shop.pos.ui.products.ProductFormActivity
import com.shop.pos.ui.products.ProductListActivity
import com.shop.pos.ui.reports.ReportsActivity
import com.shop.pos.ui.scanner.ScannerActivity
import com.shop.pos.ui.sellers.SellerListActivity
import kotlinx.coroutines.launch

class AdminDashboardActivity : PosActivity() {
    private lateinit var binding: ActivityAdminDashboardBinding

    /**
     * This is registered as a field initializer, before the activity reaches onCreate, which the
     * result API requires; a cancelled scan or a result without a "barcode" extra opens nothing.
     */
    private val scanLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { res ->
            val barcode = res.data?.getStringExtra("barcode")
            if (barcode != null) startActivity(ProductFormActivity.forBarcode(this, barcode))
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdminDashboardBinding.inflate(layoutInflater)
        bindRoot(binding.root)

        binding.productsButton.setOnClickListener { startActivity(Intent(this, ProductListActivity::class.java)) }
        binding.scanButton.setOnClickListener { scanLauncher.launch(ScannerActivity.pickIntent(this)) }
        binding.sellersButton.setOnClickListener { startActivity(Intent(this, SellerListActivity::class.java)) }
        binding.ordersButton.setOnClickListener { startActivity(Intent(this, OrderListActivity::class.java)) }
        binding.reportsButton.setOnClickListener { startActivity(Intent(this, ReportsActivity::class.java)) }
        binding.exportButton.setOnClickListener { startActivity(Intent(this, ExportCatalogActivity::class.java)) }
        binding.importButton.setOnClickListener { startActivity(Intent(this, ImportCatalogActivity::class.java)) }
        binding.logoutButton.setOnClickListener { confirmLogout() }
        binding.changeCurrency.setOnClickListener { editCurrency() }

        runAs("ADMIN") { user -> binding.toolbar.root.showUser("Shop", user, false, false) }

        // Keep the currency label in step with the stored setting while the screen is started.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                posApp.settings.observe().collect { code ->
                    binding.currencyValue.text = getString(R.string.currency_label, code)
                }
            }
        }
    }

    /** Prompt for a new currency label, validate it, and save it app-wide. */
    private fun editCurrency() {
        val input = EditText(this).apply {
            // Prefill with the bare current code by dropping the "Currency: " prefix from the
            // displayed label, then put the cursor at the end.
            setText(binding.currencyValue.text.toString().removePrefix("Currency: ").trim())
            setSelection(text.length)
        }
        MaterialAlertDialogBuilder(this)
            .setTitle("Currency label")
            .setView(input)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.save) { _, _ ->
                val code = input.text.toString().trim()
                // Rejects blank input, input over 12 characters, or input with control characters:
                // "EUR" passes, while a 13-character entry shows the snackbar and saves nothing.
                if (code.isEmpty() || code.length > 12 || code.any { it.isISOControl() }) {
                    snack("Enter a currency label up to 12 characters.")
                } else {
                    // Saving runs in a coroutine and does not touch the label here; the text
                    // updates when the settings flow collected in onCreate emits the new code.
                    lifecycleScope.launch { posApp.settings.setCurrency(code) }
                }
            }
            .show()
    }
}
