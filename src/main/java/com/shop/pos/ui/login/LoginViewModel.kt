/*
 * Turns authentication results into one screen state that the UI reads through a StateFlow. At
 * creation, and after a successful password change, refresh loads the current user and picks a
 * route. login and changePassword set busy, call the repository inside viewModelScope, and replace
 * the whole state with the result. userId holds the id of the last user loaded, so changePassword
 * knows whom to update, and backToCredentials resets it to zero.
 */
package com.shop.pos.ui.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.shop.pos.PosApp
import com.shop.pos.data.AuthRepository
import com.shop.pos.data.LoginResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Drives the login flow: credentials → (forced) change-password → role-based navigation target.
 */
class LoginViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * The Application must be a PosApp, or construction fails with a ClassCastException.
     */
    private val auth: AuthRepository = (app as PosApp).auth

    private val _ui = MutableStateFlow(LoginUi())
    val ui: StateFlow<LoginUi> = _ui.asStateFlow()

    /**
     * Stays zero until refresh or login loads a user, and changePassword sends whatever value is
     * here at that moment.
     */
    private var userId: Long = 0

    init {
        viewModelScope.launch { refresh() }
    }

    private suspend fun refresh() {
        val user = auth.currentUser()
        if (user == null) {
            _ui.value = LoginUi(route = LoginRoute.Credentials)
        } else {
            userId = user.id
            _ui.value = if (user.mustChangePassword) {
                LoginUi(route = LoginRoute.ChangePassword)
            } else {
                // The role is compared to the exact string "ADMIN", so any other value, including
                // a different letter case, routes to SellerHome.
                LoginUi(route = if (user.role == "ADMIN") LoginRoute.AdminHome else LoginRoute.SellerHome)
            }
        }
    }

    fun login(username: String, password: String) {
        // Drops a second call while a request is pending, and busy stays set until the launched
        // call replaces the whole state with a new LoginUi.
        if (_ui.value.busy) return
        _ui.update { it.copy(error = null, busy = true) }
        viewModelScope.launch {
            when (val result = auth.login(username, password)) {
                is LoginResult.Invalid -> _ui.value = LoginUi(
                    route = LoginRoute.Credentials, error = "Invalid username or password.",
                )
                is LoginResult.Disabled -> _ui.value = LoginUi(
                    route = LoginRoute.Credentials, error = "This account is disabled.",
                )
                is LoginResult.Success -> {
                    userId = result.user.id
                    _ui.value = LoginUi(
                        route = when {
                            // mustChangePassword is checked before role, so an admin with the flag
                            // set goes to ChangePassword first.
                            result.user.mustChangePassword -> LoginRoute.ChangePassword
                            result.user.role == "ADMIN" -> LoginRoute.AdminHome
                            else -> LoginRoute.SellerHome
                        },
                    )
                }
            }
        }
    }

    fun changePassword(next: String, confirm: String) {
        if (_ui.value.busy) return
        _ui.update { it.copy(error = null, busy = true) }
        viewModelScope.launch {
            val err = auth.changePassword(userId, next, confirm)
            if (err != null) {
                // On a failure the user stays on ChangePassword, and the repository's message is
                // shown as it is.
                _ui.value = LoginUi(route = LoginRoute.ChangePassword, error = err)
            } else {
                // Re-read the (now updated) user to route by role.
                refresh()
            }
        }
    }

    fun backToCredentials() {
        auth.logout()
        // Clearing the id means a later changePassword cannot act on the account that was just
        // logged out.
        userId = 0
        _ui.value = LoginUi(route = LoginRoute.Credentials)
    }
}
