/*
 * Screen that creates, edits or deletes one product, opened with an intent carrying either a
 * product id or a barcode. onCreate reads those extras, wires the buttons and the sale-type
 * toggle, and calls load only inside the runAs("ADMIN") callback. load looks the product up by id
 * first, then by barcode, and either fills the form or sets up a blank one. productId is the
 * shared state: it starts from the intent, is replaced by the found product's id, and is the id
 * that save and delete send to the repository. save checks the input locally before it launches
 * the repository call. The sale type decides whether stock is read as kg converted to grams or as
 * a plain count.
 */
package com.shop.pos.ui.products

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.shop.pos.R
import com.shop.pos.data.Money
import com.shop.pos.data.entity.ProductEntity
import com.shop.pos.data.formatGramsAsKg
import com.shop.pos.data.isWeightSale
import com.shop.pos.data.parseKgToGrams
import com.shop.pos.data.parseStock
import com.shop.pos.databinding.ActivityProductFormBinding
import com.shop.pos.ui.PosActivity
import com.shop.pos.ui.textValue
import kotlinx.coroutines.launch

/**
 * Create / edit a product. The screen runs as ADMIN.
 *
 * Launch modes:
 * - [forProduct] — edit an existing product by id.
 * - [forBarcode] — look the product up by a scanned barcode, or pre-fill that barcode while
 *   creating a **new** product when no product matches.
 *
 * Weight-based products: the stock field takes decimal kg and is saved as whole grams
 * (see [parseKgToGrams]).
 */
class ProductFormActivity : PosActivity() {

    /**
     * Assigned first thing in onCreate, before any listener can fire, so every later access finds
     * it set.
     */
    private lateinit var binding: ActivityProductFormBinding

    /** 0 when creating. */
    private var productId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductFormBinding.inflate(layoutInflater)
        bindRoot(binding.root)

        // 0 means no id extra was given. When a barcode extra is given instead, load may still set
        // productId from the barcode lookup.
        productId = intent.getLongExtra(EXTRA_ID, 0)
        val barcodeHint = intent.getStringExtra(EXTRA_BARCODE).orEmpty()

        binding.deleteProduct.setOnClickListener {
            confirm(
                "Delete product",
                "Delete this product? This cannot be undone.",
                "Delete",
            ) { delete() }
        }
        binding.saveProduct.setOnClickListener { save() }

        binding.saleTypeGroup.setOnCheckedChangeListener { _, _ ->
            updateSaleTypeLabels()
        }

        // Sets the hints and stock input type for the initially checked radio button, because the
        // change listener only fires on later changes.
        updateSaleTypeLabels()
        runAs("ADMIN") { admin ->
            showUser(binding.toolbar.root, "Product", admin, true, true)
            load(barcodeHint)
        }
    }

    // region Sale type (unit vs weight)

    /**
     * Relabels cost/selling/stock and switches the stock numeric input to decimal kg entry
     * when the product sells by weight.
     */
    private fun updateSaleTypeLabels() {
        val isWeight = binding.saleTypeWeight.isChecked
        binding.costLayout.hint = getString(
            if (isWeight) R.string.cost_price_per_kg else R.string.cost_price,
        )
        binding.sellingLayout.hint = getString(
            if (isWeight) R.string.selling_price_per_kg else R.string.selling_price,
        )
        binding.stockLayout.hint = getString(
            if (isWeight) R.string.stock_kg else R.string.stock_quantity,
        )
        // Unit stock takes digits only. Weight stock adds the decimal flag so a value such as
        // 12.500 kg can be typed.
        binding.stockInput.inputType = if (isWeight) {
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        } else {
            InputType.TYPE_CLASS_NUMBER
        }
    }

    // endregion

    // region Load / fill

    private fun load(barcodeHint: String) {
        binding.formProgress.isVisible = true
        lifecycleScope.launch {
            // The id takes precedence over the barcode. With neither, existing is null and a blank
            // create form is shown.
            val existing = when {
                productId != 0L -> posApp.products.findById(productId)
                barcodeHint.isNotEmpty() -> posApp.products.findByBarcode(barcodeHint)
                else -> null
            }

            binding.formProgress.isVisible = false
            if (existing == null) {
                binding.toolbar.root.title = "New product"
                // The barcode is pre-filled only when creating. When editing, fill writes the
                // stored barcode instead.
                if (barcodeHint.isNotEmpty()) binding.barcodeInput.setText(barcodeHint)
                binding.deleteProduct.isVisible = false
            } else {
                // Taking the found id means a form opened by barcode saves or deletes that
                // existing row rather than inserting a new one.
                productId = existing.id
                binding.toolbar.root.title = "Edit product"
                fill(existing)
                // The delete button is shown only when the repository's canDelete accepts this
                // product.
                binding.deleteProduct.isVisible = posApp.products.canDelete(existing)
            }
        }
    }

    private fun fill(product: ProductEntity) {
        binding.barcodeInput.setText(product.barcode)
        binding.nameInput.setText(product.name)
        if (isWeightSale(product.saleType)) {
            binding.saleTypeWeight.isChecked = true
        } else {
            binding.saleTypeUnit.isChecked = true
        }
        // Called directly because the listener does not fire if the product's sale type matches
        // the button that is already checked. This keeps the hints and input type in step with the
        // stock text written below.
        updateSaleTypeLabels()
        binding.costInput.setText(Money.format(product.costPrice))
        binding.sellingInput.setText(Money.format(product.sellingPrice))
        binding.stockInput.setText(
            if (isWeightSale(product.saleType)) {
                // Weight stock is held as whole grams and shown as kg text.
                formatGramsAsKg(product.stockQuantity)
            } else {
                product.stockQuantity.toString()
            },
        )
        binding.categoryInput.setText(product.category.orEmpty())
        binding.notesInput.setText(product.notes.orEmpty())
    }

    // endregion

    // region Save / delete

    private fun save() {
        // [Money.parseToMinor] yields prices in minor units.
        val cost = Money.parseToMinor(binding.costInput.textValue())
        val selling = Money.parseToMinor(binding.sellingInput.textValue())
        val isWeight = binding.saleTypeWeight.isChecked
        // Weight stock text in kg becomes whole grams, and unit stock is parsed as a count. A null
        // result from either parser is reported by the stock check below.
        val stock = if (isWeight) {
            parseKgToGrams(binding.stockInput.textValue(), true)
        } else {
            parseStock(binding.stockInput.textValue())
        }

        // Only the first failing check is reported, in the order cost, selling, stock.
        val problem = when {
            cost == null || cost < 0L -> "Enter a cost price of 0 or more."
            selling == null || selling < 0L -> "Enter a selling price of 0 or more."
            stock == null -> if (isWeight) {
                "Enter stock in kg (e.g. 12.500)."
            } else {
                "Enter a stock quantity of 0 or more."
            }
            isWeight && stock < 0 -> "Stock cannot be below zero."
            else -> null
        }
        if (problem != null) {
            showError(problem)
            return
        }

        // Disabling save until the call returns stops a second tap from launching a duplicate
        // save.
        binding.formProgress.isVisible = true
        binding.saveProduct.isEnabled = false
        lifecycleScope.launch {
            // A null result means success and any other value is the message to show. When
            // productId is 0, the entity is a new product.
            val error = posApp.products.save(
                ProductEntity(
                    id = productId,
                    barcode = binding.barcodeInput.textValue(),
                    name = binding.nameInput.textValue(),
                    costPrice = cost ?: 0L,
                    sellingPrice = selling ?: 0L,
                    stockQuantity = stock ?: 0,
                    saleType = if (isWeight) "WEIGHT" else "UNIT",
                    category = binding.categoryInput.textValue(),
                    notes = binding.notesInput.textValue(),
                    updatedAt = 0L,
                ),
            )
            // The progress bar and save button are restored before the branch, so a failed save
            // leaves the form editable.
            binding.formProgress.isVisible = false
            binding.saveProduct.isEnabled = true
            if (error == null) {
                snack("Product saved.")
                finish()
            } else {
                showError(error)
            }
        }
    }

    private fun delete() {
        binding.formProgress.isVisible = true
        lifecycleScope.launch {
            // A null result means the delete succeeded. On failure the message is shown and the
            // delete button is hidden, so the delete is not offered again.
            val result = posApp.products.delete(productId)
            binding.formProgress.isVisible = false
            if (result == null) {
                snack("Product deleted.")
                finish()
            } else {
                showError(result)
                binding.deleteProduct.isVisible = false
            }
        }
    }

    /**
     * A null or blank message hides the error view, so this call also clears an earlier error.
     */
    private fun showError(message: String?) {
        binding.formError.text = message
        binding.formError.isVisible = !message.isNullOrBlank()
    }

    // endregion

    companion object {
        /**
         * These keys are shared by the factory methods below and the extra reads in onCreate, so
         * they must stay in sync.
         */
        private const val EXTRA_ID = "product_id"
        private const val EXTRA_BARCODE = "barcode"

        /** Edit an existing product by id. */
        fun forProduct(context: Context, id: Long): Intent =
            Intent(context, ProductFormActivity::class.java).putExtra(EXTRA_ID, id)

        /** Open the product for [barcode], or create a new one with it pre-filled. */
        fun forBarcode(context: Context, barcode: String): Intent =
            Intent(context, ProductFormActivity::class.java).putExtra(EXTRA_BARCODE, barcode)
    }
}
