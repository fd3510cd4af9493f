/*
 * Reads and writes the shop currency through the settings DAO, falling back to USD when no
 * settings row is found.
 */
package com.shop.pos.data

import com.shop.pos.data.entity.SettingsEntity
import com.shop.pos.data.db.PosDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SettingsRepository(private val database: PosDatabase) {
    fun observe(): Flow<String> = database.settings().observe().map { it?.currency ?: "USD" }

    suspend fun get(): String = database.settings().get()?.currency ?: "USD"

    suspend fun setCurrency(currency: String) {
        // Always writes row id 1, so repeated calls overwrite the same settings row.
        database.settings().upsert(SettingsEntity(1, currency))
    }
}
