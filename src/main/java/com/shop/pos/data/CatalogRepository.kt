package com.shop.pos.data

import androidx.room.withTransaction
import com.shop.pos.data.db.PosDatabase
import com.shop.pos.data.entity.ProductEntity

/** Handles catalog export and import. */
class CatalogRepository(private val database: PosDatabase) {

    /**
     * Builds a catalog file containing every product.
     *
     * Cost prices are included only when [includeCostPrices] is set.
     */
    suspend fun buildFile(includeCostPrices: Boolean): String {
        // With no settings row the file is labelled "USD"; amounts stay in minor units either way.
        val currency = database.settings().get()?.currency ?: "USD"
        // Cost is dropped row by row to null, so the file's includeCostPrices flag and the rows
        // always agree.
        val products = database.products().all().map { product ->
            CatalogProduct(
                barcode = product.barcode,
                name = product.name,
                sellingPriceMinor = product.sellingPrice,
                stockQuantity = product.stockQuantity,
                category = product.category,
                notes = product.notes,
                costPriceMinor = if (includeCostPrices) product.costPrice else null,
                saleType = product.saleType,
            )
        }
        return CatalogCodec.write(
            CatalogFile(
                formatVersion = 1,
                exportedAt = CatalogCodec.isoUtcNow(),
                currency = currency,
                includeCostPrices = includeCostPrices,
                products = products,
            )
        )
    }

    /**
     * Imports a catalog, matching products by barcode.
     *
     * Rows missing from the file are never deleted.
     *
     * A row without a cost price never overwrites a cost price that is already on the device. A row with a cost price does take it, including 0.
     */
    suspend fun import(file: CatalogFile): ImportCounts {
        // One transaction for the whole file: if any insert or update throws, no row changes and
        // no counts are returned.
        return database.withTransaction {
            var added = 0
            var updated = 0
            // Every row touched by one import shares the same updatedAt.
            val now = System.currentTimeMillis()
            for (product in file.products) {
                // The lookup runs inside the transaction, so a barcode repeated in the file is
                // inserted once and then updated by the later row. The last row wins, and it is
                // counted as one added plus one updated.
                val existing = database.products().findByBarcode(product.barcode)
                if (existing == null) {
                    database.products().insert(
                        ProductEntity(
                            barcode = product.barcode,
                            name = product.name,
                            // A file exported without cost prices has nothing to say about cost.
                            costPrice = if (file.includeCostPrices) product.costPriceMinor ?: 0 else 0,
                            sellingPrice = product.sellingPriceMinor,
                            stockQuantity = product.stockQuantity,
                            saleType = product.saleType,
                            category = product.category,
                            notes = product.notes,
                            updatedAt = now,
                        )
                    )
                    added += 1
                } else {
                    // copy keeps the existing row's identity and any field the file does not
                    // carry. Example, with a stored cost of 450: file with costs and row cost null
                    // → 450; row cost 0 → 0; file without costs → 450.
                    database.products().update(
                        existing.copy(
                            name = product.name,
                            costPrice = if (file.includeCostPrices) product.costPriceMinor ?: existing.costPrice else existing.costPrice,
                            sellingPrice = product.sellingPriceMinor,
                            stockQuantity = product.stockQuantity,
                            saleType = product.saleType,
                            category = product.category,
                            notes = product.notes,
                            updatedAt = now,
                        )
                    )
                    updated += 1
                }
            }
            ImportCounts(added, updated)
        }
    }

}
