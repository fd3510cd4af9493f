/*
 * Robolectric tests for the seller list and the seller form, signed in as the seeded admin. The
 * list tests check each row's name, username and status, and show that disabling a seller asks
 * first while enabling does not. The results are confirmed through auth.login. The form tests go
 * through the validation sentences in the order the form reports them, then cover adding a seller
 * and editing one with or without a new password. The list must refresh while it stays open.
 */
package com.shop.pos.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.shop.pos.R
import com.shop.pos.data.LoginResult
import com.shop.pos.startApp
import com.shop.pos.ui.sellers.SellerFormActivity
import com.shop.pos.ui.sellers.SellerListActivity
import com.shop.pos.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SellersTest {

    @Test
    fun listShowsEachSellerWithStatusAndOnlyDisablingAsksFirst() {
        val app = startApp()
        app.signInAdmin()
        app.addSeller("sam", "sam-pass")
        // Ann is saved as not active, so she starts as Disabled.
        runBlocking { app.auth.saveSeller(null, "Ann Other", "ann", "ann-pass", false) }
        val list = open(SellerListActivity::class.java)
        waitUntil { list.rows().size == 2 }
        // Ann's row is expected before Sam's.
        assertEquals(listOf("Ann Other ann Disabled", "Sam Seller sam Active"), list.rows().map { it.summary() })

        list.row("sam").findViewById<View>(R.id.sellerActiveButton)!!.performClick()
        val ask = ShadowDialog.getLatestDialog()
        assertTrue(ask.isShowing)
        assertEquals("Sam Seller will not be able to log in.", ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The row stays Active while the question is open; the status changes only after the
        // dialog is confirmed.
        assertEquals("Sam Seller sam Active", list.row("sam").summary())
        confirmDialog()
        waitUntil { list.row("sam").summary() == "Sam Seller sam Disabled" }

        list.row("ann").findViewById<View>(R.id.sellerActiveButton)!!.performClick()
        waitUntil { list.row("ann").summary() == "Ann Other ann Active" }
        // The latest dialog is still the disabling question, so enabling Ann opened no dialog of
        // its own.
        assertSame(ask, ShadowDialog.getLatestDialog())
        assertTrue(app.signIn("ann", "ann-pass") is LoginResult.Success)
        // A disabled seller with the right password gets LoginResult.Disabled rather than Invalid.
        assertEquals(LoginResult.Disabled, app.signIn("sam", "sam-pass"))
    }

    @Test
    fun formAddsASellerEditsOneWithOrWithoutANewPasswordAndShowsTheSentences() {
        val app = startApp()
        app.signInAdmin()
        val list = open(SellerListActivity::class.java)
        waitUntil { list.shown(R.id.emptySellers) }
        list.tap(R.id.addSeller)
        val add = open(SellerFormActivity::class.java, list.started())
        waitUntil { add.findViewById<MaterialToolbar>(R.id.toolbar)!!.title == "New seller" }
        // Each save fails on the first rule the current input breaks: display name, username
        // characters, password present, username taken, then password length. "admin" is the
        // seeded account's username, and the password must be filled before the duplicate username
        // is reported.
        add.saveAndExpect("Enter a display name.")
        add.type(R.id.displayNameInput, "Bea Seller")
        add.type(R.id.usernameInput, "b!")
        add.saveAndExpect("Use 3 to 32 letters, digits, dots, underscores, or hyphens.")
        add.type(R.id.usernameInput, "admin")
        add.saveAndExpect("Enter a password.")
        add.type(R.id.passwordInput, "bea-pass")
        add.saveAndExpect("That username is already in use.")
        // " Bea " is expected to be saved as "bea" (see the summary below), so surrounding spaces
        // are dropped and the case is lowered.
        add.type(R.id.usernameInput, " Bea ")
        add.type(R.id.passwordInput, "abc")
        add.saveAndExpect("Use at least 4 characters.")
        add.type(R.id.passwordInput, "bea-pass")
        add.tap(R.id.saveSeller)
        waitUntil { add.isFinishing }
        waitUntil { list.rows().size == 1 }
        assertEquals("Bea Seller bea Active", list.rows()[0].summary())

        list.rows()[0].findViewById<View>(R.id.sellerBody)!!.performClick()
        val edit = open(SellerFormActivity::class.java, list.started())
        waitUntil { edit.text(R.id.usernameInput) == "bea" }
        edit.type(R.id.displayNameInput, "Beatrice")
        // The password field is left empty here, and the old password still works afterwards.
        edit.tap(R.id.saveSeller)
        waitUntil { edit.isFinishing }
        waitUntil { list.rows()[0].summary() == "Beatrice bea Active" }
        assertTrue(app.signIn("bea", "bea-pass") is LoginResult.Success)
        // Signing in as bea changed the current user, so the admin signs in again with the
        // password signInAdmin set.
        app.signIn(ADMIN, "changed-pass")

        list.rows()[0].findViewById<View>(R.id.sellerBody)!!.performClick()
        val again = open(SellerFormActivity::class.java, list.started())
        waitUntil { again.text(R.id.usernameInput) == "bea" }
        again.type(R.id.passwordInput, "new-pass")
        again.tap(R.id.saveSeller)
        waitUntil { again.isFinishing }
        // After a new password is saved, the old one gives LoginResult.Invalid.
        assertEquals(LoginResult.Invalid, app.signIn("bea", "bea-pass"))
        assertTrue(app.signIn("bea", "new-pass") is LoginResult.Success)
    }

    private fun SellerFormActivity.saveAndExpect(sentence: String) {
        tap(R.id.saveSeller)
        waitUntil { shown(R.id.sellerError) && text(R.id.sellerError) == sentence }
        assertFalse(isFinishing)
    }

    private fun SellerListActivity.rows(): List<View> {
        val list = findViewById<RecyclerView>(R.id.sellerList)!!
        // Only the children the RecyclerView has laid out are returned.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun SellerListActivity.row(username: String) =
        rows().first { it.findViewById<TextView>(R.id.sellerUsername)!!.text == username }

    /**
     * Each row is summarised as name, username and status joined with spaces.
     */
    private fun View.summary() = listOf(R.id.sellerName, R.id.sellerUsername, R.id.sellerStatus)
        .joinToString(" ") { findViewById<TextView>(it)!!.text }
}
