/*
 * Keeps a point-of-sale cart in memory as a StateFlow of CartLine lists, where adding a product
 * that is already present merges into its existing line. Unit products count whole pieces in
 * quantity, while weight products keep quantity at 1 and track grams, checked against
 * stockQuantity as a gram count. Every change runs under one lock and publishes a fresh list, so
 * collectors of lines see whole snapshots. tryAdd returns NeedsWeight for weight products, and the
 * caller then calls tryAddWeight. refresh re-reads each product through a caller-supplied lookup
 * and clamps or drops lines whose stock or sale type changed.
 */
package com.shop.pos.data

import com.shop.pos.data.entity.ProductEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CartRepository {
    /**
     * Guards every read-modify-write of _lines, so two concurrent adds cannot read the same
     * snapshot and lose one of the updates.
     */
    private val lock = Any()
    /**
     * Never mutated in place: each change assigns a new list, because StateFlow skips emitting a
     * value equal to the current one.
     */
    private val _lines = MutableStateFlow<List<CartLine>>(emptyList())
    val lines: StateFlow<List<CartLine>> = _lines.asStateFlow()

    /**
     * Stock is checked before sale type, so a weight product with zero stock is rejected rather
     * than sent on for a weight prompt.
     */
    fun tryAdd(product: ProductEntity): CartAddResult = synchronized(lock) {
        if (product.stockQuantity <= 0) {
            return@synchronized CartAddResult.Rejected("This product is out of stock")
        }
        if (isWeightSale(product.saleType)) {
            return@synchronized CartAddResult.NeedsWeight(
                productId = product.id,
                name = product.name,
                sellingPrice = product.sellingPrice,
                stockQuantity = product.stockQuantity,
                product = product
            )
        }
        val current = _lines.value.toMutableList()
        val index = current.indexOfFirst { it.productId == product.id }
        val quantity: Int
        if (index >= 0) {
            val line = current[index]
            // Example: a line at 3 with stock 3 gives 4 > 3, so the call is rejected and the cart
            // is left untouched.
            if (line.quantity + 1 > product.stockQuantity) {
                return@synchronized CartAddResult.Rejected("Not enough stock")
            }
            quantity = line.quantity + 1
            // Also refreshes the cached stock, so later setQuantity checks use the stock seen by
            // this add.
            current[index] = line.copy(quantity = quantity, stockQuantity = product.stockQuantity)
        } else {
            quantity = 1
            current.add(unitLine(product, quantity))
        }
        _lines.value = current
        // Reports the new total quantity for the line, with weightGrams 0 for a unit sale.
        CartAddResult.Added(product.id, product.name, "UNIT", quantity, 0, product.stockQuantity)
    }

    /**
     * Adds the given grams on top of any weight already in the cart for this product, rejecting
     * non-weight products, empty stock and non-positive weights.
     */
    fun tryAddWeight(product: ProductEntity, weightGrams: Int): CartAddResult = synchronized(lock) {
        if (!isWeightSale(product.saleType)) {
            return@synchronized CartAddResult.Rejected("This product is not sold by weight")
        }
        if (product.stockQuantity <= 0) {
            return@synchronized CartAddResult.Rejected("This product is out of stock")
        }
        if (weightGrams <= 0) {
            return@synchronized CartAddResult.Rejected("Enter a weight greater than zero")
        }
        val current = _lines.value.toMutableList()
        val index = current.indexOfFirst { it.productId == product.id }
        val currentWeight = if (index >= 0) current[index].weightGrams else 0
        val nextWeight = currentWeight + weightGrams
        // Example: with 400 g in the cart, stock 1000 and 700 g added, 1100 > 1000, so the
        // remaining 600 g is shown through formatGramsAsKg. If the cart already holds all the
        // stock, the generic message is used.
        if (nextWeight > product.stockQuantity) {
            val remaining = product.stockQuantity - currentWeight
            return@synchronized if (remaining <= 0) {
                CartAddResult.Rejected("Not enough stock")
            } else {
                CartAddResult.Rejected("Only ${formatGramsAsKg(remaining)} kg left in stock")
            }
        }
        if (index >= 0) {
            val line = current[index]
            current[index] = line.copy(
                weightGrams = nextWeight,
                stockQuantity = product.stockQuantity
            )
        } else {
            current.add(weightLine(product, nextWeight))
        }
        _lines.value = current
        // weightGrams is the cumulative line weight, not the amount just added.
        CartAddResult.Added(
            productId = product.id,
            name = product.name,
            saleType = "WEIGHT",
            quantity = 1,
            weightGrams = nextWeight,
            stockQuantity = product.stockQuantity
        )
    }

    /**
     * Returns null on success, when nothing changes, and when the product is not in the cart, and
     * returns a message otherwise. The limit is the stock cached on the line, not a fresh read.
     */
    fun setQuantity(productId: Long, quantity: Int): String? = synchronized(lock) {
        val current = _lines.value
        val line = current.firstOrNull { it.productId == productId } ?: return@synchronized null
        if (line.isWeight) {
            return@synchronized "Use weight for this product"
        }
        if (quantity < 1) {
            return@synchronized "Quantity must be at least 1"
        }
        if (quantity > line.stockQuantity) {
            return@synchronized "Only ${line.stockQuantity} in stock"
        }
        // An unchanged quantity returns early without building a new list.
        if (quantity == line.quantity) return@synchronized null
        _lines.value = current.map {
            if (it.productId == productId) it.copy(quantity = quantity) else it
        }
        null
    }

    /**
     * Sets an absolute weight rather than adding to it, using the same null-or-message contract as
     * setQuantity.
     */
    fun setWeightGrams(productId: Long, weightGrams: Int): String? = synchronized(lock) {
        val current = _lines.value
        val line = current.firstOrNull { it.productId == productId } ?: return@synchronized null
        if (!line.isWeight) {
            return@synchronized "This product is not sold by weight"
        }
        if (weightGrams <= 0) {
            return@synchronized "Weight must be greater than zero"
        }
        if (weightGrams > line.stockQuantity) {
            return@synchronized "Only ${formatGramsAsKg(line.stockQuantity)} kg in stock"
        }
        if (weightGrams == line.weightGrams) return@synchronized null
        _lines.value = current.map {
            if (it.productId == productId) it.copy(weightGrams = weightGrams) else it
        }
        null
    }

    /**
     * Falls back to 1 when the product has no line in the cart.
     */
    fun quantityOf(productId: Long): Int = synchronized(lock) {
        _lines.value.firstOrNull { it.productId == productId }?.quantity ?: 1
    }

    /**
     * Falls back to 0 grams when the product has no line, and unit lines also hold 0.
     */
    fun weightGramsOf(productId: Long): Int = synchronized(lock) {
        _lines.value.firstOrNull { it.productId == productId }?.weightGrams ?: 0
    }

    /**
     * Drops every line with this id and does nothing if there is none.
     */
    fun remove(productId: Long) = synchronized(lock) {
        _lines.value = _lines.value.filterNot { it.productId == productId }
    }

    fun clear() = synchronized(lock) {
        _lines.value = emptyList()
    }

    /**
     * Reloads every product in the cart and adjusts or removes lines whose product changed.
     * Returns messages describing each adjustment.
     */
    suspend fun refresh(find: suspend (Long) -> ProductEntity?): List<String> {
        // Ids are copied under the lock and find runs outside it, because a suspending call cannot
        // sit inside a synchronized block. The cart can therefore change while the lookups run.
        val ids = synchronized(lock) { _lines.value.map { it.productId }.distinct() }
        val fetched = ids.associateWith { find(it) }
        val messages = mutableListOf<String>()
        synchronized(lock) {
            val next = mutableListOf<CartLine>()
            for (line in _lines.value) {
                // A line added while find was running has no entry in fetched and is kept
                // unchanged. containsKey tells "not looked up" apart from "looked up and found
                // null".
                if (!fetched.containsKey(line.productId)) {
                    next.add(line)
                    continue
                }
                // A null from find means the product is gone, so the line is dropped with a
                // message.
                val product = fetched[line.productId]
                if (product == null) {
                    messages.add("${line.name} is no longer available and was removed.")
                    continue
                }
                if (product.stockQuantity <= 0) {
                    messages.add("${line.name} is out of stock and was removed.")
                    continue
                }
                // A unit line has no weight to carry over, so a product now sold by weight drops it.
                if (isWeightSale(product.saleType) && !line.isWeight) {
                    messages.add("${line.name} is now sold by weight and was removed.")
                    continue
                }
                // A weight line is rebuilt as a weight line with quantity 1, using the refreshed
                // name and prices.
                if (isWeightSale(product.saleType) || line.isWeight) {
                    // Example: a 1500 g line with stock now 1200 is cut to 1200 g and a message is
                    // added. Stock of 0 or less was already removed above, so the weight stays
                    // positive.
                    val weight = if (line.weightGrams > product.stockQuantity) {
                        messages.add(
                            "${line.name} weight was reduced to ${formatGramsAsKg(product.stockQuantity)} kg " +
                                "because stock changed."
                        )
                        product.stockQuantity
                    } else {
                        line.weightGrams
                    }
                    next.add(
                        line.copy(
                            name = product.name,
                            costPrice = product.costPrice,
                            sellingPrice = product.sellingPrice,
                            saleType = "WEIGHT",
                            quantity = 1,
                            weightGrams = weight,
                            stockQuantity = product.stockQuantity
                        )
                    )
                    continue
                }
                // Example: quantity 5 with stock now 3 becomes 3, with a message. Because empty
                // stock was removed earlier, the result is at least 1.
                val quantity = if (line.quantity > product.stockQuantity) {
                    messages.add(
                        "${line.name} quantity was reduced to ${product.stockQuantity} because stock changed."
                    )
                    product.stockQuantity
                } else {
                    line.quantity
                }
                next.add(
                    line.copy(
                        name = product.name,
                        costPrice = product.costPrice,
                        sellingPrice = product.sellingPrice,
                        saleType = "UNIT",
                        quantity = quantity,
                        weightGrams = 0,
                        stockQuantity = product.stockQuantity
                    )
                )
            }
            // The whole reconciled list is published in one assignment. A line removed during the
            // lookups is absent from _lines.value, so it is not brought back.
            _lines.value = next
        }
        // Messages follow cart order, at most one per line.
        return messages
    }

    /**
     * Copies the product's barcode, name, prices and stock into the line at the moment it is
     * added. refresh later replaces the name, prices and stock but keeps the barcode.
     */
    private fun unitLine(product: ProductEntity, quantity: Int) = CartLine(
        productId = product.id,
        barcode = product.barcode,
        name = product.name,
        costPrice = product.costPrice,
        sellingPrice = product.sellingPrice,
        saleType = "UNIT",
        quantity = quantity,
        weightGrams = 0,
        stockQuantity = product.stockQuantity
    )

    /**
     * Weight lines always carry quantity 1, and their amount lives only in weightGrams.
     */
    private fun weightLine(product: ProductEntity, weightGrams: Int) = CartLine(
        productId = product.id,
        barcode = product.barcode,
        name = product.name,
        costPrice = product.costPrice,
        sellingPrice = product.sellingPrice,
        saleType = "WEIGHT",
        quantity = 1,
        weightGrams = weightGrams,
        stockQuantity = product.stockQuantity
    )
}
