/*
 * Displays one stored order: other screens start it through the companion's intent helper, which
 * carries the order id, and onCreate sets up the line list before reading that id. Loading happens
 * only inside the callback passed to runAs with "ADMIN". A coroutine then fetches the order, the
 * currency setting and the order lines. The header views are filled from the order, and the nested
 * adapter receives the lines and the currency together, so every row uses the same currency.
 */
package com.shop.pos.ui.orders

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.shop.pos.data.dateTimeText
import com.shop.pos.data.moneyText
import com.shop.pos.data.orderLineAmountText
import com.shop.pos.data.entity.OrderLineEntity
import com.shop.pos.databinding.ActivityOrderDetailBinding
import com.shop.pos.databinding.ItemOrderLineBinding
import com.shop.pos.ui.PosActivity
import kotlinx.coroutines.launch

/** Shows a single order with its seller, time, total and line items. */
class OrderDetailActivity : PosActivity() {

    private lateinit var binding: ActivityOrderDetailBinding
    private val adapter = LineAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderDetailBinding.inflate(layoutInflater)
        bindRoot(binding.root)

        binding.detailLines.layoutManager = LinearLayoutManager(this)
        binding.detailLines.adapter = adapter

        // If the extra is missing, the id defaults to 0L and goes to load unchanged.
        val orderId = intent.getLongExtra(EXTRA_ID, 0L)
        runAs("ADMIN") { user ->
            binding.toolbar.root.showUser("Order", user, true, true)
            load(orderId)
        }
    }

    private fun load(orderId: Long) {
        lifecycleScope.launch {
            // When the lookup returns null, a message is shown and the activity finishes;
            // return@launch ends the coroutine before any view is filled.
            val order = posApp.sales.order(orderId) ?: run { snack("Order not found."); finish(); return@launch }
            // The settings value is used as the currency code for every amount on this screen.
            val currency = posApp.settings.get()
            binding.detailSeller.text = order.sellerName
            binding.detailTime.text = dateTimeText(order.createdAt)
            binding.detailTotal.text = "Total " + moneyText(order.total, currency)
            adapter.submit(posApp.sales.lines(orderId), currency)
        }
    }

    companion object {
        private const val EXTRA_ID = "order_id"
        fun intent(context: Context, orderId: Long) =
            Intent(context, OrderDetailActivity::class.java).putExtra(EXTRA_ID, orderId)
    }

    private class LineAdapter : RecyclerView.Adapter<LineAdapter.Holder>() {
        private var items: List<OrderLineEntity> = emptyList()
        /**
         * Rows bound before submit is called are formatted with this default code.
         */
        private var currency = "USD"

        /**
         * Replaces the list and the currency together; notifyDataSetChanged redraws every row
         * because no diff is computed.
         */
        fun submit(lines: List<OrderLineEntity>, currency: String) { items = lines; this.currency = currency; notifyDataSetChanged() }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(ItemOrderLineBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val line = items[position]
            holder.binding.lineName.text = line.name
            holder.binding.lineBarcode.text = line.barcode
            holder.binding.lineQtyPrice.text = orderLineAmountText(line.saleType, line.quantity, line.weightGrams, line.sellingPrice, currency)
            holder.binding.lineTotal.text = moneyText(line.lineTotal, currency)
        }

        class Holder(val binding: ItemOrderLineBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
