/*
 * Turns a search string into screen state: each query is debounced, repeats are skipped, the
 * result runs through the product search, and that result is paired with the latest settings value
 * before being held as a StateFlow.
 */
package com.shop.pos.ui.products

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.shop.pos.PosApp
import com.shop.pos.data.likeLiteral
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn

@OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
class ProductListViewModel(app: PosApp) : ViewModel() {
    private val query = MutableStateFlow("")

    /**
     * An empty query passes at once while others wait 250 ms; flatMapLatest drops the previous
     * search when a new query arrives, and the upstream stays active for 5 s after the last
     * collector leaves.
     */
    val ui: StateFlow<ProductListUi> =
        query.debounce { if (it.isEmpty()) 0L else 250L }
            .distinctUntilChanged()
            .flatMapLatest { app.products.observeSearch(it) }
            .combine(app.settings.observe()) { p, t -> ProductListUi(p, t) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ProductListUi(emptyList(), "USD"))

    /**
     * Stores the likeLiteral form, so repeat-skipping compares converted strings, not raw input.
     */
    fun setQuery(raw: String) { query.value = likeLiteral(raw) }
}
