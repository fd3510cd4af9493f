/*
 * Drives a two-step catalog import for an admin: load reads and parses a picked file into a held
 * CatalogFile and shows a summary, then apply hands that same file to app.catalog.import. Each
 * step publishes its result through one ImportUi state flow. The busy flag keeps the steps from
 * overlapping, and pending links them, so apply does nothing until a load has succeeded. The admin
 * check runs once on creation, and refreshGate can run it again.
 */
package com.shop.pos.ui.admin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.shop.pos.PosApp
import com.shop.pos.data.CatalogCodec
import com.shop.pos.data.CatalogException
import com.shop.pos.data.CatalogFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ImportCatalogViewModel(private val app: PosApp) : ViewModel() {

    /**
     * Only this class writes the state; the screen observes ui, which is a read-only view of it.
     */
    private val _ui = MutableStateFlow(ImportUi())
    val ui: StateFlow<ImportUi> = _ui.asStateFlow()

    // A file that passed the read + checks, held until the admin confirms.
    private var pending: CatalogFile? = null

    init {
        // Until this coroutine finishes, ImportUi keeps checking = true and isAdmin = false, so
        // load is refused.
        refreshGate()
    }

    /** Re-check the admin role: only an ADMIN session that need not change its password may import. */
    fun refreshGate() {
        viewModelScope.launch {
            val user = app.auth.currentUser()
            _ui.value = _ui.value.copy(
                checking = false,
                isAdmin = user?.role == "ADMIN" && !user.mustChangePassword,
            )
        }
    }

    /** Read the picked file, parse and validate it, and summarize what it would add. */
    fun load(read: suspend () -> String) {
        // Returns silently, so a second pick during a running load or apply, or a pick by a
        // non-admin, changes nothing.
        if (_ui.value.busy || !_ui.value.isAdmin) return
        _ui.value = _ui.value.copy(busy = true, summary = null, status = null)
        // Dropping the old file first means a failed load cannot leave an earlier file ready to
        // apply.
        pending = null
        viewModelScope.launch {
            try {
                // The read and the parse both run on the IO dispatcher, off the main thread.
                val file = withContext(Dispatchers.IO) { CatalogCodec.parse(read()) }
                pending = file
                val costLine = if (file.includeCostPrices)
                    "Cost prices are included and will replace cost prices on matching products."
                else
                    "Cost prices are not in this file. Matching products keep the cost price already stored on this phone. New products are saved with a cost price of 0.00."
                _ui.value = _ui.value.copy(
                    busy = false,
                    summary = "This file contains ${file.products.size} products. $costLine " +
                        "Products already on this phone that are not in the file stay unchanged. " +
                        "Sellers and orders are not changed.",
                )
            } catch (e: CatalogException) {
                // The parser's own message is shown as the status; any other exception gets the
                // generic text below.
                pending = null
                _ui.value = _ui.value.copy(busy = false, summary = null, status = e.message)
            } catch (e: Exception) {
                pending = null
                _ui.value = _ui.value.copy(busy = false, summary = null, status = "Could not read this file.")
            }
        }
    }

    /** Commit the pending import — the explicit second step. */
    fun apply() {
        // Without a pending file from a successful load, this returns without changing the state.
        val file = pending ?: return
        if (_ui.value.busy) return
        _ui.value = _ui.value.copy(busy = true)
        viewModelScope.launch {
            try {
                val counts = withContext(Dispatchers.IO) { app.catalog.import(file) }
                pending = null
                _ui.value = _ui.value.copy(
                    busy = false,
                    summary = null,
                    status = "Added ${counts.added} products and updated ${counts.updated}.",
                )
            } catch (e: Exception) {
                // The pending file is kept and the summary is left in place, so apply can be
                // called again.
                _ui.value = _ui.value.copy(
                    busy = false,
                    status = "Import failed. Nothing was changed.",
                )
            }
        }
    }
}
