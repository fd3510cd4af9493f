/*
 * Room row for shop settings holding the currency, with id defaulting to 1.
 */
package com.shop.pos.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "settings")
data class SettingsEntity(
    @PrimaryKey val id: Int = 1,
    val currency: String
)
