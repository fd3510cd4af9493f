package com.shop.pos.ui.admin

/**
 * UI state of the catalog import: the admin gate, the busy flag, the summary of a
 * checked file and the last status line.
 */
data class ImportUi(
    val checking: Boolean = true,
    val isAdmin: Boolean = false,
    val busy: Boolean = false,
    val summary: String? = null,
    val status: String? = null,
)
