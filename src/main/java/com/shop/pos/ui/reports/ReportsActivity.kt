/*
 * Shows an admin sales report built from a shared OrderFilterViewModel. Filter controls write the
 * preset, date range and seller into the view model. Coroutines that run only while the screen is
 * STARTED collect its flows to fill the summary figures, the per-seller breakdown and the
 * low-stock list. The threshold field feeds edits back into the view model, and a flag stops
 * programmatic text updates from echoing back as user input. The latest currency is cached in a
 * field because the row renderers read it instead of taking it as a parameter.
 */
package com.shop.pos.ui.reports

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.shop.pos.R
import com.shop.pos.data.entity.ProductEntity
import com.shop.pos.data.entity.SellerReportRow
import com.shop.pos.data.formatGramsAsKg
import com.shop.pos.data.isWeightSale
import com.shop.pos.data.moneyText
import com.shop.pos.databinding.ActivityReportsBinding
import com.shop.pos.databinding.ItemLowStockBinding
import com.shop.pos.databinding.ItemSellerReportBinding
import com.shop.pos.ui.FilterBinder
import com.shop.pos.ui.PosActivity
import com.shop.pos.ui.orders.OrderFilterViewModel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class ReportsActivity : PosActivity() {

    private lateinit var binding: ActivityReportsBinding
    private val viewModel: OrderFilterViewModel by viewModels()
    private lateinit var filters: FilterBinder
    private var currency = "USD"
    /**
     * Stays false until the threshold flow first emits, and is set false again around setText, so
     * afterTextChanged ignores those changes.
     */
    private var thresholdReady = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReportsBinding.inflate(layoutInflater)
        bindRoot(binding.root)
        // The setFrom and setTo callbacks show a snackbar only when the view model returns a
        // non-null message.
        filters = FilterBinder(this, binding.filters,
            onPreset = { viewModel.selectPreset(it) },
            onFrom = { d -> viewModel.setFrom(d)?.let { snack(it) } },
            onTo = { d -> viewModel.setTo(d)?.let { snack(it) } },
            onSeller = { id -> viewModel.setSeller(id) })

        binding.thresholdInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (!thresholdReady) return
                // Text that is not a number, such as an empty field or "5a", makes toIntOrNull
                // return null and is ignored; "12" sets 12.
                s?.toString()?.toIntOrNull()?.let { viewModel.setThreshold(it) }
            }
        })

        runAs("ADMIN") { staff ->
            showUser(binding.toolbar.root, getString(R.string.reports), staff, true, true)
        }

        lifecycleScope.launch {
            // When the screen drops below STARTED, every collector below is cancelled, and it is
            // relaunched on restart, so all views are redrawn from the current flow values.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.sellers.collect { filters.setSellers(it, viewModel.sellerId.value) } }
                // Re-renders the filters on any preset, range, seller or range-error change.
                launch {
                    // The combined list only triggers the redraw; the values are read back from
                    // each flow's current value.
                    combine(viewModel.preset, viewModel.start, viewModel.end, viewModel.sellerId, viewModel.rangeError) { p, s, e, sid, err -> listOf(p, s, e, sid, err) }.collect {
                        filters.render(viewModel.preset.value, viewModel.start.value, viewModel.end.value, viewModel.sellerId.value, viewModel.rangeError.value)
                    }
                }
                launch {
                    combine(viewModel.summary, viewModel.currency, viewModel.sellerId) { s, c, sid -> Triple(s, c, sid) }.collect { (s, c, sid) ->
                        currency = c
                        binding.orderCount.text = "Orders: ${s.orderCount}"
                        binding.unitsSold.text = "Units sold: ${s.unitsSold}"
                        binding.revenue.text = "Revenue: ${moneyText(s.revenue, c)}"
                        binding.cost.text = "Cost: ${moneyText(s.cost, c)}"
                        // Profit is derived here as revenue minus cost, while seller rows use the
                        // profit value stored on each row.
                        binding.profit.text = "Gross profit: ${moneyText(s.revenue - s.cost, c)}"
                        // A negative seller id means no single seller is chosen, so the breakdown
                        // is shown; for example -1 shows it and 7 hides it.
                        val perSeller = sid < 0L
                        binding.sellerBreakdown.isVisible = perSeller
                        binding.sellerBreakdownTitle.isVisible = perSeller
                        binding.sellerBreakdownEmpty.isVisible = perSeller && s.orderCount == 0L
                    }
                }
                // Paired with the currency so the rows are drawn again once the stored one arrives.
                launch { combine(viewModel.sellerReports, viewModel.currency) { r, c -> r to c }.collect { (r, c) -> currency = c; renderSellers(r) } }
                launch { combine(viewModel.lowStock, viewModel.currency) { l, c -> l to c }.collect { (l, c) -> currency = c; renderLowStock(l) } }
                launch { viewModel.threshold.collect { thresh ->
                    val str = thresh.toString()
                    // The comparison is done on strings, so a field already showing "12" for a
                    // threshold of 12 triggers no setText.
                    if (binding.thresholdInput.text?.toString() != str) {
                        // Never clobber something the user is actually typing; only sync
                        // when the EditText isn't focused.
                        if (!binding.thresholdInput.hasFocus()) {
                            thresholdReady = false
                            binding.thresholdInput.setText(str)
                            thresholdReady = true
                        } else {
                            // The user's text is left alone while the field has focus, but the
                            // flag is enabled so their edits keep updating the threshold.
                            thresholdReady = true
                        }
                    } else {
                        thresholdReady = true
                    }
                } }
            }
        }
    }

    private fun renderSellers(rows: List<SellerReportRow>) {
        // The old rows are cleared first so each emission replaces the list instead of adding
        // duplicates below it.
        binding.sellerBreakdown.removeAllViews()
        val inflater = LayoutInflater.from(this)
        for (r in rows) {
            val row = ItemSellerReportBinding.inflate(inflater, binding.sellerBreakdown, false)
            row.reportSeller.text = r.sellerName
            // Only a count of exactly 1 is singular, so 0 gives "0 orders".
            row.reportOrders.text = if (r.orderCount == 1L) "1 order" else "${r.orderCount} orders"
            row.reportRevenue.text = "Revenue ${moneyText(r.revenue, currency)}"
            row.reportProfit.text = "Gross profit ${moneyText(r.profit, currency)}"
            binding.sellerBreakdown.addView(row.root)
        }
    }

    private fun renderLowStock(items: List<ProductEntity>) {
        // The empty label depends only on the list size; the container is cleared in both cases.
        binding.lowStockEmpty.isVisible = items.isEmpty()
        binding.lowStockContainer.removeAllViews()
        val inflater = LayoutInflater.from(this)
        for (p in items) {
            val row = ItemLowStockBinding.inflate(inflater, binding.lowStockContainer, false)
            row.lowName.text = p.name
            row.lowBarcode.text = p.barcode
            // For weight sales the stock quantity is treated as grams and shown in kg, with a
            // per-kg price.
            if (isWeightSale(p.saleType)) {
                row.lowStock.text = getString(R.string.stock_kg_label, formatGramsAsKg(p.stockQuantity))
                row.lowPrice.text = getString(R.string.price_per_kg, moneyText(p.sellingPrice, currency))
            } else {
                row.lowStock.text = "Stock ${p.stockQuantity}"
                row.lowPrice.text = moneyText(p.sellingPrice, currency)
            }
            binding.lowStockContainer.addView(row.root)
        }
    }
}
