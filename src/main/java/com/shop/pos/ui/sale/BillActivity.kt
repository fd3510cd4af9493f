/*
 * Shows one saved sale order as a bill and lets the user share it as plain text. Inside the block
 * passed to runAs with "SELLER", load fetches the order, the currency from settings and the order
 * lines, then fills the header and total, hands the lines to the nested adapter and builds the
 * receipt string. shareBill reuses that string: it writes it to a cache file and sends it through
 * a chooser, both as text and as a content URI. The receipt stays empty until load finishes, so
 * sharing before then does nothing.
 */
package com.shop.pos.ui.sale

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.shop.pos.R
import com.shop.pos.data.dateTimeText
import com.shop.pos.data.moneyText
import com.shop.pos.data.orderLineAmountText
import com.shop.pos.data.entity.OrderLineEntity
import com.shop.pos.databinding.ActivityBillBinding
import com.shop.pos.databinding.ItemOrderLineBinding
import com.shop.pos.ui.PosActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BillActivity : PosActivity() {

    private lateinit var binding: ActivityBillBinding
    private val adapter = LineAdapter()
    /**
     * Falls back to 0 when the extra is absent, and is passed to the order lookup unchanged.
     */
    private var orderId: Long = 0L
    /**
     * Set only at the end of load; shareBill checks it to know whether a bill is ready.
     */
    private var receiptText = ""
    /**
     * Holds "USD" until load replaces it with the value read from settings.
     */
    private var currency: String = "USD"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBillBinding.inflate(layoutInflater)
        bindRoot(binding.root)

        orderId = intent.getLongExtra(EXTRA_ORDER_ID, 0L)
        binding.billLines.layoutManager = LinearLayoutManager(this)
        binding.billLines.adapter = adapter
        binding.closeBill.setOnClickListener { finish() }
        binding.shareBill.setOnClickListener { shareBill() }

        // load runs only inside this callback, so nothing is fetched unless runAs calls the block.
        runAs("SELLER") { user ->
            showUser(binding.toolbar.root, getString(R.string.bill), user, true, true)
            load()
        }
    }

    private fun load() {
        lifecycleScope.launch {
            // A missing order shows a message and closes the screen; return@launch stops before
            // any view is filled.
            val order = posApp.sales.order(orderId) ?: run {
                snack("Bill not found.")
                finish()
                return@launch
            }
            currency = posApp.settings.get()
            val lines = posApp.sales.lines(orderId)
            binding.billMeta.text = getString(
                R.string.bill_meta,
                order.sellerName,
                dateTimeText(order.createdAt),
                order.id.toString(),
            )
            binding.billTotal.text = getString(R.string.bill_total, moneyText(order.total, currency))
            adapter.submit(lines, currency)
            // Built from the same lines and currency as the screen, so the shared text matches
            // what is shown.
            receiptText = buildReceipt(order.id, order.sellerName, order.createdAt, order.total, lines, currency)
        }
    }

    private fun shareBill() {
        // Ignores taps that come before load has finished.
        if (receiptText.isBlank()) return
        lifecycleScope.launch {
            // The disk write runs on the IO dispatcher, and the file name depends only on the
            // order id, so sharing the same bill again overwrites the earlier file.
            val billFile = withContext(Dispatchers.IO) {
                val exports = File(cacheDir, "exports").apply { mkdirs() }
                File(exports, "bill-$orderId.txt").apply { writeText(receiptText) }
            }
            // The authority must match a FileProvider declared for this package, or getUriForFile
            // throws.
            val uri = FileProvider.getUriForFile(
                this@BillActivity,
                "${packageName}.fileprovider",
                billFile,
            )
            val share = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bill_share_subject, orderId.toString()))
                putExtra(Intent.EXTRA_TEXT, receiptText)
                putExtra(Intent.EXTRA_STREAM, uri)
                // Lets the app that receives the share read the cache file behind the URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(share, getString(R.string.share_bill)))
        }
    }

    private fun buildReceipt(
        orderId: Long,
        sellerName: String,
        createdAt: Long,
        total: Long,
        lines: List<OrderLineEntity>,
        currency: String,
    ): String = buildString {
        appendLine(getString(R.string.bill_title))
        appendLine(getString(R.string.bill_share_order, orderId.toString()))
        appendLine(getString(R.string.bill_share_seller, sellerName))
        appendLine(getString(R.string.bill_share_time, dateTimeText(createdAt)))
        appendLine("--------------------------------")
        lines.forEach { line ->
            appendLine(line.name)
            // Each line takes two rows: its name, then an indented amount text followed by "=" and
            // the line total.
            appendLine("  ${orderLineAmountText(line.saleType, line.quantity, line.weightGrams, line.sellingPrice, currency)} = ${moneyText(line.lineTotal, currency)}")
        }
        appendLine("--------------------------------")
        appendLine(getString(R.string.bill_total, moneyText(total, currency)))
    }

    /**
     * Keeps its own copy of the currency, so rows are formatted with whatever submit last passed
     * in.
     */
    private class LineAdapter : RecyclerView.Adapter<LineAdapter.Holder>() {
        private var items = emptyList<OrderLineEntity>()
        private var currency = "USD"

        fun submit(lines: List<OrderLineEntity>, currency: String) {
            items = lines
            this.currency = currency
            // Each submit replaces the whole list, so every row is redrawn.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(
                ItemOrderLineBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            )
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val line = items[position]
            holder.binding.lineName.text = line.name
            holder.binding.lineBarcode.text = line.barcode
            holder.binding.lineQtyPrice.text = orderLineAmountText(line.saleType, line.quantity, line.weightGrams, line.sellingPrice, currency)
            holder.binding.lineTotal.text = moneyText(line.lineTotal, currency)
        }

        class Holder(val binding: ItemOrderLineBinding) : RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        private const val EXTRA_ORDER_ID = "order_id"

        /**
         * This is the only place the order id extra is set, so callers should open the bill
         * through this method.
         */
        fun intent(context: Context, orderId: Long): Intent =
            Intent(context, BillActivity::class.java).putExtra(EXTRA_ORDER_ID, orderId)
    }
}
