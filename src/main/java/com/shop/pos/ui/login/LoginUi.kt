/*
 * Rendered login state, which defaults to Checking with no error and not busy.
 */
package com.shop.pos.ui.login

data class LoginUi(
    val route: LoginRoute = LoginRoute.Checking,
    val error: String? = null,
    val busy: Boolean = false
)
