package com.shop.pos.data.entity

/** A login account. */
data class UserEntity(
    val id: Long = 0,
    val username: String,
    val passwordHash: String,
    val displayName: String,
    val role: String,
    val active: Boolean,
    /** Whether the user has to change the password before normal use. */
    val mustChangePassword: Boolean
)
