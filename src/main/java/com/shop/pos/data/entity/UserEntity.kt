package com.shop.pos.data.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A login account. */
@Entity(
    tableName = "users",
    indices = [Index(value = ["username"], unique = true)],
)
data class UserEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val username: String,
    val passwordHash: String,
    val displayName: String,
    val role: String,
    val active: Boolean,
    /** Whether the user has to change the password before normal use. */
    val mustChangePassword: Boolean
)
