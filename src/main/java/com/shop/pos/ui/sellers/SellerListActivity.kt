/*
 * Shows seller accounts in a list, lets the user add a seller or open one for editing, and
 * switches a seller between active and disabled. While the activity is at least started, every
 * list emitted by posApp.auth.observeSellers() replaces the adapter's rows and decides whether the
 * empty message shows. The adapter only binds rows and passes clicks back through onOpen and
 * onToggle. The activity then opens SellerFormActivity, or asks for confirmation before calling
 * setActive.
 */
package com.shop.pos.ui.sellers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.shop.pos.R
import com.shop.pos.data.entity.UserEntity
import com.shop.pos.databinding.ActivitySellerListBinding
import com.shop.pos.databinding.ItemSellerBinding
import com.shop.pos.ui.PosActivity
import kotlinx.coroutines.launch

/** Admin-only list of seller accounts; sellers can be added, edited, enabled or disabled. */
class SellerListActivity : PosActivity() {

    private lateinit var binding: ActivitySellerListBinding

    /**
     * Built as a field initializer, so it exists before onCreate; its callbacks only run on row
     * clicks, after the views are bound.
     */
    private val adapter = SellerAdapter(
        onOpen = { startActivity(SellerFormActivity.edit(this, it.id)) },
        onToggle = { seller ->
            if (seller.active) {
                // Only disabling asks for confirmation; enabling applies at once.
                confirm(
                    "Disable seller",
                    "${seller.displayName} will not be able to log in.",
                    "Disable"
                ) { setActive(seller, false) }
            } else {
                setActive(seller, true)
            }
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySellerListBinding.inflate(layoutInflater)
        bindRoot(binding.root)

        binding.sellerList.layoutManager = LinearLayoutManager(this)
        binding.sellerList.adapter = adapter

        binding.addSeller.setOnClickListener {
            startActivity(SellerFormActivity.create(this))
        }

        // The toolbar is filled only inside this callback, which receives the user it is given.
        runAs("ADMIN") { admin ->
            showUser(binding.toolbar.root, getString(R.string.sellers), admin, true, true)
        }

        lifecycleScope.launch {
            // Collection stops when the activity stops and restarts on the next start, so
            // returning from the seller form collects the list again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                posApp.auth.observeSellers().collect { sellers ->
                    adapter.submit(sellers)
                    // Recomputed on every emission, so the message hides again as soon as a
                    // non-empty list arrives.
                    binding.emptySellers.visibility =
                        if (sellers.isEmpty()) View.VISIBLE else View.GONE
                }
            }
        }
    }

    private fun setActive(seller: UserEntity, active: Boolean) {
        lifecycleScope.launch {
            // A non-null result is shown as a snackbar, and null shows nothing; the rows are not
            // changed here and redraw only when the observed flow emits.
            posApp.auth.setSellerActive(seller.id, active)?.let { snack(it) }
        }
    }

    private class SellerAdapter(
        val onOpen: (UserEntity) -> Unit,
        val onToggle: (UserEntity) -> Unit
    ) : RecyclerView.Adapter<SellerAdapter.Holder>() {

        private var items: List<UserEntity> = emptyList()

        fun submit(value: List<UserEntity>) {
            // Keeps the list reference as given and redraws every row, with no diffing.
            items = value
            notifyDataSetChanged()
        }

        class Holder(val binding: ItemSellerBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val binding = ItemSellerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return Holder(binding)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val seller = items[position]
            holder.binding.sellerName.text = seller.displayName
            holder.binding.sellerUsername.text = seller.username
            // For example, active = true gives "Active" in colorSecondary and a "Disable" button;
            // false gives "Disabled" in colorError and "Enable".
            holder.binding.sellerStatus.text = if (seller.active) "Active" else "Disabled"
            holder.binding.sellerStatus.setTextColor(
                holder.binding.root.context.getColor(
                    if (seller.active) R.color.colorSecondary else R.color.colorError
                )
            )
            holder.binding.sellerActiveButton.text =
                if (seller.active) "Disable" else "Enable"
            // Listeners are set again on every bind, so a recycled holder reports the seller it
            // now shows.
            holder.binding.sellerBody.setOnClickListener { onOpen(seller) }
            holder.binding.sellerActiveButton.setOnClickListener { onToggle(seller) }
        }
    }
}
