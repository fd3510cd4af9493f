package com.shop.pos.data

/** Row counts from a catalog import. */
data class ImportCounts(val added: Int, val updated: Int)
