package com.shop.pos.data.entity

/**
 * The id defaults to 1, so rows built without an id share that key.
 */
data class SettingsEntity(
    val id: Int = 1,
    val currency: String
)
