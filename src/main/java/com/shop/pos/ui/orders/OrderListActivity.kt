/*
 * Shows the order history as a filterable list backed by OrderFilterViewModel. Filter widget
 * callbacks push the preset, date bounds and seller into the view model. While the screen is
 * started, three collectors feed the seller list, the current filter state and the filtered orders
 * back into the filter binder and the adapter. Tapping a row opens the detail screen for that
 * order's id.
 */
package com.shop.pos.ui.orders

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.shop.pos.R
import com.shop.pos.databinding.ActivityOrderListBinding
import com.shop.pos.ui.FilterBinder
import com.shop.pos.ui.PosActivity
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/** Order history with filters; tap a row for detail. */
class OrderListActivity : PosActivity() {
    private lateinit var binding: ActivityOrderListBinding
    private val viewModel: OrderFilterViewModel by viewModels()
    private lateinit var filters: FilterBinder
    private val adapter = OrderAdapter { startActivity(OrderDetailActivity.intent(this, it.id)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderListBinding.inflate(layoutInflater)
        bindRoot(binding.root)

        binding.orderList.layoutManager = LinearLayoutManager(this)
        binding.orderList.adapter = adapter

        // setFrom and setTo return a message only when one should be shown; a null result means no
        // snackbar.
        filters = FilterBinder(
            this,
            binding.filters,
            { viewModel.selectPreset(it) },
            { millis -> viewModel.setFrom(millis)?.let { snack(it) } },
            { millis -> viewModel.setTo(millis)?.let { snack(it) } },
            { viewModel.setSeller(it) },
        )

        runAs("ADMIN") { user ->
            showUser(binding.toolbar.root, getString(R.string.orders), user, true, true)
        }

        lifecycleScope.launch {
            // Collection stops when the activity leaves STARTED and restarts on return, so nothing
            // renders in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // The current seller id is read once per emission, not observed, so it only
                    // changes what is marked as selected.
                    viewModel.sellers.collect { filters.setSellers(it, viewModel.sellerId.value) }
                }
                launch {
                    // combine waits until all five flows have emitted once, then re-renders the
                    // filters on any change.
                    combine(
                        viewModel.preset, viewModel.start, viewModel.end,
                        viewModel.sellerId, viewModel.rangeError,
                    ) { p, s, e, sel, err -> FilterSnapshot(p, s, e, sel, err) }
                        .collect { filters.render(it.preset, it.start, it.end, it.sellerId, it.error) }
                }
                launch {
                    combine(viewModel.orders, viewModel.currency) { o, c -> o to c }
                        .collect { (orders, currency) ->
                            adapter.submit(orders, currency)
                            binding.emptyOrders.visibility =
                                if (orders.isEmpty()) View.VISIBLE else View.GONE
                        }
                }
            }
        }
    }
}
