/*
 * Shows order summaries as RecyclerView rows, each with its time, seller name with item count, and
 * total formatted in the adapter's currency. submit replaces the list and the currency together
 * and redraws everything, and tapping a row passes that row's OrderSummary to onClick.
 */
package com.shop.pos.ui.orders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.shop.pos.data.dateTimeText
import com.shop.pos.data.entity.OrderSummary
import com.shop.pos.data.itemCountText
import com.shop.pos.data.moneyText
import com.shop.pos.databinding.ItemOrderBinding

internal class OrderAdapter(
    val onClick: (OrderSummary) -> Unit,
) : RecyclerView.Adapter<OrderAdapter.Holder>() {

    private var items: List<OrderSummary> = emptyList()
    /**
     * Used only until the first submit supplies a currency.
     */
    private var currency: String = "USD"

    fun submit(orders: List<OrderSummary>, currency: String) {
        items = orders
        this.currency = currency
        // There is no diffing, so every visible row is rebound, which also applies a changed
        // currency to every total.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemOrderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val o = items[position]
        holder.binding.orderTime.text = dateTimeText(o.createdAt)
        holder.binding.orderMeta.text = "${o.sellerName} · ${itemCountText(o.itemCount)}"
        holder.binding.orderTotal.text = moneyText(o.total, currency)
        // The listener is set again on each bind so that a recycled holder reports the order it
        // now shows.
        holder.binding.root.setOnClickListener { onClick(o) }
    }

    class Holder(val binding: ItemOrderBinding) : RecyclerView.ViewHolder(binding.root)
}
