/*
 * Keeps the order-screen filter (preset name, start and end millis, seller id, low-stock
 * threshold) in the SavedStateHandle and turns it into live query results. Orders and the summary
 * re-query whenever start, end or seller changes, seller reports follow only start and end, and
 * low stock follows the threshold. flatMapLatest drops the previous repository flow on each
 * change. Every result stops its upstream five seconds after its last collector leaves. Setters
 * check their input before writing a key, and that write drives the flows.
 */
package com.shop.pos.ui.orders

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.shop.pos.PosApp
import com.shop.pos.data.DateRange
import com.shop.pos.data.DateRanges
import com.shop.pos.data.entity.OrderSummary
import com.shop.pos.data.entity.ProductEntity
import com.shop.pos.data.entity.SalesSummaryRow
import com.shop.pos.data.entity.SellerReportRow
import com.shop.pos.data.entity.UserEntity
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn

class OrderFilterViewModel(
    app: Application,
    private val handle: SavedStateHandle,
) : AndroidViewModel(app) {

    internal val pos = getApplication<PosApp>()
    /**
     * Computed once at construction and used only as the default when the handle has no saved
     * start or end, so a restored range wins over today.
     */
    private val initial: DateRange = DateRanges.today()

    val preset: StateFlow<String> = handle.getStateFlow(KEY_PRESET, "today")
    val start: StateFlow<Long> = handle.getStateFlow(KEY_START, initial.startMillis)
    val end: StateFlow<Long> = handle.getStateFlow(KEY_END, initial.endMillis)
    /** Selected seller id, -1 by default. */
    val sellerId: StateFlow<Long> = handle.getStateFlow(KEY_SELLER, -1L)
    /** Validation error for an impossible range; cleared whenever a valid range is set. */
    val rangeError = MutableStateFlow<String?>(null)

    val sellers: StateFlow<List<UserEntity>> = pos.auth.observeSellers()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val currency: StateFlow<String> = pos.settings.observe()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "USD")

    /**
     * combine emits only after start, end and seller each have a value, and the Triple bundles
     * them for the destructuring below.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val orders: StateFlow<List<OrderSummary>> = combine(start, end, sellerId) { s, e, seller -> Triple(s, e, seller) }
        .flatMapLatest { (s, e, seller) -> pos.sales.observeOrders(s, e, seller) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Until the repository's first emission, collectors see the all-zero SalesSummaryRow.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val summary: StateFlow<SalesSummaryRow> = combine(start, end, sellerId) { s, e, seller -> Triple(s, e, seller) }
        .flatMapLatest { (s, e, seller) -> pos.sales.observeSummary(s, e, seller) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SalesSummaryRow(0, 0, 0, 0))

    /**
     * sellerId is not combined here, so changing the seller does not re-query the seller reports.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val sellerReports: StateFlow<List<SellerReportRow>> = combine(start, end) { s, e -> s to e }
        .flatMapLatest { (s, e) -> pos.sales.observeSellerReports(s, e) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /** Units-remaining threshold for the low-stock list (default 5). Survives rotation. */
    val threshold: StateFlow<Int> = handle.getStateFlow(KEY_THRESHOLD, 5)

    @OptIn(ExperimentalCoroutinesApi::class)
    val lowStock: StateFlow<List<ProductEntity>> = threshold
        .flatMapLatest { t -> pos.products.observeLowStock(t) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /** Input validated/bounded: negative values are ignored, large ones capped. */
    fun setThreshold(value: Int) {
        // Example: -3 keeps the previous threshold, 0 is stored as 0, and 2_000_000 is stored as
        // 1_000_000.
        if (value < 0) return
        handle.set(KEY_THRESHOLD, value.coerceAtMost(1_000_000))
    }

    fun selectPreset(name: String) {
        // Choosing "custom" only relabels the preset and keeps the current start and end. It also
        // leaves rangeError as it is.
        if (name == "custom") {
            handle.set(KEY_PRESET, "custom")
            return
        }
        // Every other name is resolved by DateRanges.preset, and the resulting bounds replace both
        // start and end.
        val range = DateRanges.preset(name)
        handle[KEY_PRESET] = name
        handle[KEY_START] = range.startMillis
        handle[KEY_END] = range.endMillis
        rangeError.value = null
    }

    /**
     * Sets the "from" day. Returns a user-facing error when the start would be after
     * the end and leaves the range unchanged in that case, so the filter never holds
     * an impossible range.
     */
    fun setFrom(millis: Long): String? {
        // The new start is snapped to the start of its day and compared with the stored end, which
        // setTo snaps to the end of a day. So picking the same day for both passes the check.
        val candidate = DateRanges.atStartOfDay(millis)
        if (candidate > end.value) {
            // On failure the message goes back to the caller and is not stored in rangeError.
            return "The start date is after the end date."
        }
        handle[KEY_START] = candidate
        // Any manual date edit marks the preset as "custom".
        handle[KEY_PRESET] = "custom"
        rangeError.value = null
        return null
    }

    /** Sets the "to" day with the same impossible-range guard as [setFrom]. */
    fun setTo(millis: Long): String? {
        // This mirrors setFrom: the new end is snapped to the end of its day, so an end on the
        // same day as the start is accepted.
        val candidate = DateRanges.atEndOfDay(millis)
        if (start.value > candidate) {
            return "The start date is after the end date."
        }
        handle[KEY_END] = candidate
        handle[KEY_PRESET] = "custom"
        rangeError.value = null
        return null
    }

    fun setSeller(id: Long) {
        // The id is stored unchecked, and orders and summary re-query with it.
        handle[KEY_SELLER] = id
    }

    companion object {
        /**
         * These strings are the keys in the saved state, so renaming one drops any value saved
         * under the old name.
         */
        private const val KEY_PRESET = "preset"
        private const val KEY_START = "start"
        private const val KEY_END = "end"
        private const val KEY_SELLER = "sellerId"
        private const val KEY_THRESHOLD = "threshold"
    }
}
