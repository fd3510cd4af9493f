/*
 * Login flow steps, where the two home values make LoginActivity navigate away.
 */
package com.shop.pos.ui.login

enum class LoginRoute {
    Checking,
    Credentials,
    ChangePassword,
    AdminHome,
    SellerHome
}
