package com.shop.pos.ui.sale

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.shop.pos.R
import com.shop.pos.data.CartLine
import com.shop.pos.data.SaleException
import com.shop.pos.data.formatGramsAsKg
import com.shop.pos.data.moneyText
import com.shop.pos.data.parseKgToGrams
import com.shop.pos.databinding.ActivitySaleBinding
import com.shop.pos.databinding.ItemCartLineBinding
import com.shop.pos.ui.PosActivity
import com.shop.pos.ui.scanner.ScannerActivity
import kotlinx.coroutines.launch

/**
 * The seller's workspace for a sale: the cart, its running total, and the
 * actions to discard it or complete it.
 *
 * Completing the sale is always confirmed first.
 */
class SaleActivity : PosActivity() {

    private lateinit var binding: ActivitySaleBinding
    /**
     * Used until the settings flow delivers the stored currency.
     */
    private var currency = "USD"

    private val adapter = CartAdapter(
        currency = { currency },
        onRemove = { productId -> posApp.cart.remove(productId) },
        // A rejected quantity is reported and the field is reset to the cart's
        // current quantity.
        onQuantity = { productId, quantity, holder ->
            val problem = posApp.cart.setQuantity(productId, quantity)
            if (problem != null) {
                // The reset goes through replaceAmount so the restored value is not sent back to
                // the cart as new input.
                holder.replaceAmount(posApp.cart.quantityOf(productId).toString())
                snack(problem)
            }
        },
        // The same for a weight, shown back in kilograms.
        onWeight = { productId, grams, holder ->
            val problem = posApp.cart.setWeightGrams(productId, grams)
            if (problem != null) {
                holder.replaceAmount(formatGramsAsKg(posApp.cart.weightGramsOf(productId)))
                snack(problem)
            }
        },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySaleBinding.inflate(layoutInflater)
        bindRoot(binding.root)

        binding.cartList.layoutManager = LinearLayoutManager(this)
        binding.cartList.adapter = adapter

        binding.scanSale.setOnClickListener {
            startActivity(ScannerActivity.cartIntent(this))
        }

        binding.discardSale.setOnClickListener {
            // With no field focused, later partial redraws may write the cart's amount into the
            // row that was being edited.
            currentFocus?.clearFocus()
            val lines = posApp.cart.lines.value
            // Nothing is asked for an empty cart, although renderTotal also disables the button
            // then.
            if (lines.isEmpty()) return@setOnClickListener
            confirm(
                "Discard sale",
                "The cart will be cleared. Stock will not change.",
                "Discard",
                { posApp.cart.clear() },
            )
        }

        binding.completeSale.setOnClickListener {
            // Clearing focus here has the same effect as for discarding.
            currentFocus?.clearFocus()
            val lines = posApp.cart.lines.value
            if (lines.isEmpty()) return@setOnClickListener
            // The total is taken when the button is tapped, so the prompt shows the amount being
            // confirmed.
            val total = lines.sumOf { it.lineTotal }
            confirm(
                "Complete sale",
                "Complete this sale for ${moneyText(total, currency)}?",
                "Complete sale",
                { complete() },
            )
        }

        runAs("SELLER") { user ->
            showUser(binding.toolbar.root, "Sale", user, false, true)
        }

        // Both flows are collected only while started, and collection resumes when the screen
        // returns.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    posApp.settings.observe().collect {
                        currency = it
                        // A changed currency must reach a row being edited, so the
                        // totals are redrawn in place instead of rebuilding the list
                        // and dismissing the keyboard.
                        adapter.refreshTotals()
                        renderTotal()
                    }
                }
                launch {
                    posApp.cart.lines.collect { lines ->
                        adapter.submit(lines)
                        renderTotal()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refresh the cart's lines from the current products and show whatever
        // the cart reports back.
        lifecycleScope.launch {
            // A new refresh is launched on every resume, for example after coming back from the
            // scanner.
            val problems = posApp.cart.refresh { id -> posApp.products.findById(id) }
            problems.forEach { snack(it) }
        }
    }

    private fun renderTotal() {
        // The total is read from the cart itself, so both collectors render the same figure.
        val lines = posApp.cart.lines.value
        val total = lines.sumOf { it.lineTotal }
        binding.totalValue.text = moneyText(total, currency)

        val empty = lines.isEmpty()
        binding.emptyCart.visibility = if (empty) View.VISIBLE else View.GONE
        binding.discardSale.isEnabled = !empty
        binding.completeSale.isEnabled = !empty
    }

    /**
     * Turns the cart into a confirmed order and continues to its bill.
     */
    private fun complete() {
        // Disabled at once so a second tap cannot start a second completion while this one runs.
        binding.completeSale.isEnabled = false
        lifecycleScope.launch {
            try {
                val seller = posApp.auth.currentUser()
                // A missing user and a user with another role get the same message.
                if (seller == null || seller.role != "SELLER") {
                    // A sale is never completed without a logged-in seller.
                    snack("Log in again as a seller.")
                    return@launch
                }

                val orderId = posApp.sales.complete(seller, posApp.cart.lines.value)
                // The cart is cleared only after the order is returned; if complete throws, the
                // lines stay for another try.
                posApp.cart.clear()
                startActivity(BillActivity.intent(this@SaleActivity, orderId))
            } catch (problem: SaleException) {
                snack(problem.message ?: "The sale could not be completed.")
                // Re-read the cart's products so the sheet is current before
                // anyone tries again.
                posApp.cart.refresh { id -> posApp.products.findById(id) }
            } finally {
                // This also runs after the early return, and re-enables the button only while the
                // cart still has lines.
                binding.completeSale.isEnabled = posApp.cart.lines.value.isNotEmpty()
            }
        }
    }

    // ------------------------------------------------------------------
    // Cart list
    // ------------------------------------------------------------------

    private class CartAdapter(
        val currency: () -> String,
        val onRemove: (Long) -> Unit,
        val onQuantity: (Long, Int, Holder) -> Unit,
        val onWeight: (Long, Int, Holder) -> Unit,
    ) : RecyclerView.Adapter<CartAdapter.Holder>() {

        private var items: List<CartLine> = emptyList()

        /** @param lines The cart's current lines. */
        fun submit(lines: List<CartLine>) {
            // A changed set or order of products needs a full rebind; otherwise
            // only the figures are redrawn.
            val structural = items.size != lines.size ||
                items.indices.any { items[it].productId != lines[it].productId }
            items = lines
            if (structural) notifyDataSetChanged() else refreshTotals()
        }

        /**
         * Redraws only the money figures, so that a currency switch updates every
         * line without rebuilding any row.
         */
        fun refreshTotals() {
            // With an empty list itemCount is zero and nothing is redrawn.
            notifyItemRangeChanged(0, itemCount, PAYLOAD_TOTAL)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val binding = ItemCartLineBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return Holder(binding)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
            // Only reuse the partial bind when the row still holds the same product;
            // otherwise rebind fully rather than leaving a stale price on a row.
            if (payloads.contains(PAYLOAD_TOTAL) && items.getOrNull(position)?.productId == holder.productId) {
                val line = items[position]
                bindPrices(holder, line)
                // A redraw must never fight the seller for a focused row.
                if (!holder.binding.lineQty.hasFocus()) {
                    holder.replaceAmount(
                        if (line.isWeight) formatGramsAsKg(line.weightGrams) else line.quantity.toString(),
                    )
                }
            } else {
                // The default implementation falls back to the full bind below.
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val line = items[position]
            holder.productId = line.productId
            holder.isWeight = line.isWeight
            holder.binding.lineName.text = line.name
            bindPrices(holder, line)

            // The product id is read when tapped, so a recycled row removes the product it
            // currently shows.
            holder.binding.lineRemove.setOnClickListener { onRemove(holder.productId) }

            // A weighed line has no "1 more": the seller types the weight, so the
            // +/- stepper is replaced by a keypad that allows a point.
            holder.binding.lineMinus.visibility = if (line.isWeight) View.GONE else View.VISIBLE
            holder.binding.linePlus.visibility = if (line.isWeight) View.GONE else View.VISIBLE
            // The decimal flag lets a weight in kilograms contain a point; a count accepts digits
            // only.
            holder.binding.lineQty.inputType = if (line.isWeight) {
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            } else {
                InputType.TYPE_CLASS_NUMBER
            }
            holder.replaceAmount(
                if (line.isWeight) formatGramsAsKg(line.weightGrams) else line.quantity.toString(),
            )

            // Stepping by hand changes an ordinary item by one unit without the
            // keyboard; the quantity never goes below one.
            holder.binding.lineMinus.setOnClickListener {
                if (holder.isWeight) return@setOnClickListener
                // Empty or non-numeric text makes the button do nothing.
                val next = holder.binding.lineQty.text.toString().toIntOrNull()?.minus(1) ?: return@setOnClickListener
                // One is the floor; at one the minus button leaves the amount as it is.
                if (next < 1) return@setOnClickListener
                // The field changes before the cart; if the cart rejects the value, onQuantity
                // puts the cart's quantity back.
                holder.replaceAmount(next.toString())
                onQuantity(holder.productId, next, holder)
            }
            holder.binding.linePlus.setOnClickListener {
                if (holder.isWeight) return@setOnClickListener
                // No upper bound is applied here; any limit is left to the cart.
                val next = holder.binding.lineQty.text.toString().toIntOrNull()?.plus(1) ?: return@setOnClickListener
                holder.replaceAmount(next.toString())
                onQuantity(holder.productId, next, holder)
            }

            // Typed amounts are passed on as soon as they parse; text that does
            // not parse yet is left alone until the next change.
            holder.binding.lineQty.removeTextChangedListener(holder.watcher)
            // The old watcher was removed first; a recycled row would otherwise keep both and
            // report each change twice.
            holder.watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(s: Editable?) {
                    if (holder.suppress) return
                    val text = s?.toString().orEmpty()
                    if (holder.isWeight) {
                        // Text that does not parse as kilograms, such as a lone point, is ignored
                        // until it does.
                        val grams = parseKgToGrams(text) ?: return
                        onWeight(holder.productId, grams, holder)
                    } else {
                        val quantity = text.toIntOrNull() ?: return
                        onQuantity(holder.productId, quantity, holder)
                    }
                }
            }
            holder.binding.lineQty.addTextChangedListener(holder.watcher)
        }

        private fun bindPrices(holder: Holder, line: CartLine) {
            holder.binding.lineTotal.text = moneyText(line.lineTotal, currency())
            holder.binding.lineUnit.text = if (line.isWeight) {
                holder.itemView.context.getString(R.string.line_weight_price, formatGramsAsKg(line.weightGrams), moneyText(line.sellingPrice, currency()))
            } else {
                moneyText(line.sellingPrice, currency())
            }
        }

        class Holder(val binding: ItemCartLineBinding) : RecyclerView.ViewHolder(binding.root) {
            /**
             * Zero until the first full bind sets the row's product.
             */
            var productId: Long = 0L
            var isWeight: Boolean = false
            var watcher: TextWatcher? = null
            var suppress: Boolean = false

            /** Puts [text] in the field without the watcher reading it back as input. */
            fun replaceAmount(text: String) {
                // The flag is raised only for this synchronous setText, so afterTextChanged skips
                // the programmatic text while the seller's own typing still gets through.
                suppress = true
                binding.lineQty.setText(text)
                // The cursor goes to the end so further typing appends to the shown amount.
                binding.lineQty.setSelection(binding.lineQty.text.length)
                suppress = false
            }
        }

        companion object {
            private const val PAYLOAD_TOTAL = "total"
        }
    }
}
