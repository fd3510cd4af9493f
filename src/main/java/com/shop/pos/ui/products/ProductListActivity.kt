/*
 * Shows the shop's products as a searchable list and routes taps and scans to the product form.
 * Each edit in the search field is passed to the view model through setQuery. While the activity
 * is started, it collects the view model's ui flow, and each emission replaces the adapter's
 * products and currency and updates the empty-state message. Tapping a row opens the form by
 * product id, while a successful scan opens it by barcode. The toolbar is set up inside runAs with
 * "ADMIN".
 */
package com.shop.pos.ui.products

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.shop.pos.R
import com.shop.pos.data.entity.ProductEntity
import com.shop.pos.data.formatGramsAsKg
import com.shop.pos.data.isWeightSale
import com.shop.pos.data.moneyText
import com.shop.pos.databinding.ActivityProductListBinding
import com.shop.pos.databinding.ItemProductBinding
import com.shop.pos.ui.PosActivity
import com.shop.pos.ui.scanner.ScannerActivity
import kotlinx.coroutines.launch

class ProductListActivity : PosActivity() {
    private lateinit var binding: ActivityProductListBinding
    /**
     * The view model takes posApp as a constructor argument, so it needs this custom factory.
     */
    private val viewModel: ProductListViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ProductListViewModel(posApp) as T
        }
    }

    private val adapter = ProductAdapter { product ->
        startActivity(ProductFormActivity.forProduct(this, product.id))
    }

    /**
     * Registered as a field so registration happens before the activity starts, as the result API
     * requires; a result with no data or no "barcode" extra, such as a cancelled scan, does
     * nothing.
     */
    private val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        it.data?.getStringExtra("barcode")?.let { barcode ->
            startActivity(ProductFormActivity.forBarcode(this, barcode))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductListBinding.inflate(layoutInflater)
        bindRoot(binding.root)

        binding.productList.layoutManager = LinearLayoutManager(this)
        binding.productList.adapter = adapter
        binding.scanProducts.setOnClickListener { scanLauncher.launch(ScannerActivity.pickIntent(this)) }
        // Clearing the field also sends a query, and a null Editable becomes an empty string.
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                viewModel.setQuery(s?.toString().orEmpty())
            }
        })

        runAs("ADMIN") { user ->
            showUser(binding.toolbar.root, getString(R.string.products), user, true, true)
        }
        lifecycleScope.launch {
            // Collection stops when the activity goes below STARTED and restarts on return, so no
            // views are touched while it is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.ui.collect { ui ->
                    adapter.submit(ui.products, ui.currency)
                    // Taken from the field at emission time.
                    val searching = (binding.searchInput.text?.length ?: 0) > 0
                    // The message shows only for an empty list, and its wording depends on the
                    // search field; with "milk" typed and no results, the no-match text is shown.
                    binding.emptyProducts.isVisible = ui.products.isEmpty()
                    binding.emptyProducts.text = if (searching) {
                        "No products match that search."
                    } else {
                        "No products yet. Scan a barcode to add one."
                    }
                }
            }
        }
    }

    private class ProductAdapter(
        val onClick: (ProductEntity) -> Unit,
    ) : RecyclerView.Adapter<ProductAdapter.Holder>() {
        private var items: List<ProductEntity> = emptyList()
        private var currency: String = "USD"

        class Holder(val binding: ItemProductBinding) : RecyclerView.ViewHolder(binding.root)

        /**
         * Stores the currency along with the list, because every price that onBindViewHolder draws
         * is formatted with it.
         */
        fun submit(products: List<ProductEntity>, currency: String) {
            items = products
            this.currency = currency
            /**
             * Without a diff, every visible row is rebound on each emission.
             */
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val binding = ItemProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return Holder(binding)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val product = items[position]
            holder.binding.productName.text = product.name
            holder.binding.productBarcode.text = product.barcode
            // For weight sales, the price reads per kg and stock is formatted from grams.
            val isWeight = isWeightSale(product.saleType)
            holder.binding.productPrice.text = if (isWeight) {
                holder.binding.root.context.getString(
                    R.string.price_per_kg,
                    moneyText(product.sellingPrice, currency)
                )
            } else {
                moneyText(product.sellingPrice, currency)
            }
            holder.binding.productStock.text = if (isWeight) {
                holder.binding.root.context.getString(
                    R.string.stock_kg_label,
                    formatGramsAsKg(product.stockQuantity)
                )
            } else {
                "Stock ${product.stockQuantity}"
            }
            // Weight-sold stock is kept in grams, so its threshold is 5 kg.
            val lowThreshold = if (isWeight) 5000 else 5
            // The threshold check includes the limit: 5000 g or 5 units gets the low-stock color,
            // while 5001 g or 6 units does not.
            val color = if (product.stockQuantity <= lowThreshold) R.color.lowStock else R.color.textPrimary
            holder.binding.productStock.setTextColor(ContextCompat.getColor(holder.binding.root.context, color))
            // Set on every bind, so a recycled row reports the product it currently shows.
            holder.binding.root.setOnClickListener { onClick(product) }
        }
    }
}
