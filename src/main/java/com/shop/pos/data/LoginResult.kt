/*
 * Login outcomes: Success carries the user; Invalid and Disabled carry nothing.
 */
package com.shop.pos.data

import com.shop.pos.data.entity.UserEntity

sealed interface LoginResult {
    data class Success(val user: UserEntity) : LoginResult
    data object Invalid : LoginResult
    data object Disabled : LoginResult
}
