/*
 * Drives the sign-in flow under Robolectric: each test starts a fresh app, opens an activity,
 * types into and taps views by id, and polls with waitUntil until the UI reaches the expected
 * state. Navigation is checked by reading the intent an activity started and comparing its
 * component class name. The dashboard test then opens the next screen with that same intent.
 * Sign-in state is read directly through app.auth.currentUser() inside runBlocking.
 */
package com.shop.pos.ui

import android.content.Intent
import com.google.android.material.appbar.MaterialToolbar
import com.shop.pos.R
import com.shop.pos.startApp
import com.shop.pos.ui.admin.AdminDashboardActivity
import com.shop.pos.ui.login.LoginActivity
import com.shop.pos.ui.products.ProductListActivity
import com.shop.pos.ui.sale.SaleActivity
import com.shop.pos.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Test
    fun seededAdminChangesThePasswordThenReachesTheDashboard() {
        val app = startApp()
        val login = open(LoginActivity::class.java)
        waitUntil { login.shown(R.id.loginPanel) }
        login.type(R.id.usernameInput, ADMIN)
        login.type(R.id.passwordInput, ADMIN_PASSWORD)
        login.tap(R.id.signInButton)
        // The seeded admin cannot go straight to the dashboard; the password change panel must
        // appear first.
        waitUntil { login.shown(R.id.changePanel) }

        login.type(R.id.newPasswordInput, "fresh-pass")
        // The confirmation differs from the new password, so the save is refused with an error;
        // only the matching retry below moves on.
        login.type(R.id.confirmPasswordInput, "other-pass")
        login.tap(R.id.savePasswordButton)
        waitUntil { login.text(R.id.changeError) == "The passwords do not match." }

        login.type(R.id.confirmPasswordInput, "fresh-pass")
        login.tap(R.id.savePasswordButton)
        val home = login.started()
        assertEquals(AdminDashboardActivity::class.java.name, home.component!!.className)

        // Passing the intent the login screen started means the dashboard opens with exactly what
        // it would receive in the app.
        val dashboard = open(AdminDashboardActivity::class.java, home)
        val toolbar = dashboard.findViewById<MaterialToolbar>(R.id.toolbar)!!
        val admin = runBlocking { app.auth.currentUser() }!!
        waitUntil { toolbar.subtitle == app.getString(R.string.signed_in, admin.displayName) }
    }

    @Test
    fun wrongPasswordIsRefusedAndASellerReachesTheSaleScreen() {
        val app = startApp()
        app.addSeller("sam", "sam-pass")
        val login = open(LoginActivity::class.java)
        waitUntil { login.shown(R.id.loginPanel) }
        login.type(R.id.usernameInput, "sam")
        login.type(R.id.passwordInput, "wrong-pass")
        login.tap(R.id.signInButton)
        // The seller stays on the login panel; only the password is retyped below, so the username
        // still reads "sam".
        waitUntil { login.text(R.id.loginError) == "Invalid username or password." }

        login.type(R.id.passwordInput, "sam-pass")
        login.tap(R.id.signInButton)
        assertEquals(SaleActivity::class.java.name, login.started().component!!.className)
    }

    @Test
    fun logOutFromTheMenuReturnsToSignIn() {
        val app = startApp()
        app.addSeller("sam", "sam-pass")
        // Signing in before opening the sale screen avoids the redirect to sign-in shown in the
        // last test.
        app.signIn("sam", "sam-pass")
        val sale = open(SaleActivity::class.java)
        val toolbar = sale.findViewById<MaterialToolbar>(R.id.toolbar)!!
        // The toolbar menu is not filled at once, so the logout item is polled for before it is
        // triggered.
        waitUntil { toolbar.menu.findItem(R.id.action_logout) != null }

        toolbar.menu.performIdentifierAction(R.id.action_logout, 0)
        confirmDialog()
        val next = sale.started()
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // FLAG_ACTIVITY_CLEAR_TASK clears the task, so back cannot return to the sale screen after
        // logout.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertNull(runBlocking { app.auth.currentUser() })
    }

    @Test
    fun aScreenOpenedWithNobodySignedInReturnsToSignIn() {
        startApp()
        val products = open(ProductListActivity::class.java)
        assertEquals(LoginActivity::class.java.name, products.started().component!!.className)
        // The guarded screen both redirects and finishes itself.
        assertTrue(products.isFinishing)
    }
}
