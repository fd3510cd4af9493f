/*
 * Declares the settings queries: observe emits the row again whenever the settings table changes,
 * get reads it once, and both give null before the row exists.
 */
package com.shop.pos.data.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.shop.pos.data.entity.SettingsEntity
import kotlinx.coroutines.flow.Flow

/** The settings are the single row with id 1. */
@Dao
interface SettingsDao {

    @Query("SELECT * FROM settings WHERE id = 1")
    fun observe(): Flow<SettingsEntity?>

    @Query("SELECT * FROM settings WHERE id = 1")
    suspend fun get(): SettingsEntity?

    @Upsert
    suspend fun upsert(settings: SettingsEntity)
}
