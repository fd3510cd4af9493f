/*
 * Exercises the auth repository of a started app: signing in the seeded admin, creating and
 * disabling sellers, and the sentences saveSeller returns. login answers with a LoginResult:
 * Success carrying the user, Invalid or Disabled. A success becomes currentUser(). saveSeller and
 * setSellerActive return null when they succeed and a user-facing sentence when they refuse.
 */
package com.shop.pos.data

import com.shop.pos.PosApp
import com.shop.pos.data.entity.ROLE_ADMIN
import com.shop.pos.startApp
import com.shop.pos.ui.ADMIN
import com.shop.pos.ui.ADMIN_PASSWORD
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthTest {

    @Test
    fun seededAdminSignsInAndAWrongPasswordDoesNot() = runBlocking {
        val app = startApp()
        // A wrong password and an unknown name both give the same Invalid result, and neither
        // leaves a current user behind.
        assertEquals(LoginResult.Invalid, app.auth.login(ADMIN, "wrong-pass"))
        assertEquals(LoginResult.Invalid, app.auth.login("nobody", ADMIN_PASSWORD))
        assertNull(app.auth.currentUser())

        // The padded " admin " form still signs in, so login trims the typed name; the seeded
        // admin starts with mustChangePassword set.
        val admin = (app.auth.login(" $ADMIN ", ADMIN_PASSWORD) as LoginResult.Success).user
        assertEquals(ROLE_ADMIN, admin.role)
        assertTrue(admin.mustChangePassword)
        assertEquals(admin, app.auth.currentUser())
    }

    @Test
    fun sellerSignsInUnderTheNameAsTypedUnlessDisabled() = runBlocking {
        val app = startApp()
        // The username is typed as " Ana " but stored as "ana", so saveSeller trims and lowercases
        // it; signing in as "Ana" still matches.
        assertNull(app.auth.saveSeller(null, "Ana", " Ana ", "ana-pass", true))
        val ana = (app.auth.login("Ana", "ana-pass") as LoginResult.Success).user
        assertEquals("ana", ana.username)

        // Disabling the seller who is signed in also clears currentUser().
        assertNull(app.auth.setSellerActive(ana.id, false))
        assertNull(app.auth.currentUser())
        // Disabled is reported only for the right password; a wrong one stays Invalid, so the
        // answer does not reveal that the account exists.
        assertEquals(LoginResult.Disabled, app.auth.login("ana", "ana-pass"))
        assertEquals(LoginResult.Invalid, app.auth.login("ana", "wrong-pass"))
        assertNull(app.auth.currentUser())
    }

    @Test
    fun sellerSaveRules() = runBlocking {
        val app = startApp()
        assertNull(app.auth.saveSeller(null, "Sam", "sam", "sam-pass", true))
        // The uniqueness check ignores case, since "SAM" clashes with "sam", and it also covers
        // the admin's username.
        assertEquals("That username is already in use.", app.auth.saveSeller(null, "Other", "SAM", "pass", true))
        assertEquals("That username is already in use.", app.auth.saveSeller(null, "Other", ADMIN, "pass", true))
        // A new seller needs a password of at least 4 characters; "abc" is refused, and an empty
        // one asks for a password instead.
        assertEquals("Use at least 4 characters.", app.auth.saveSeller(null, "Other", "other", "abc", true))
        assertEquals("Enter a password.", app.auth.saveSeller(null, "Other", "other", "", true))

        val sam = sellers(app).single()
        // On an edit, an empty password keeps the old one, which the sign-in with "sam-pass" below
        // proves.
        assertNull(app.auth.saveSeller(sam.id, "Sam Smith", "sam", "", true))
        assertEquals("Sam Smith", sellers(app).single().displayName)
        assertTrue(app.auth.login("sam", "sam-pass") is LoginResult.Success)

        val admin = (app.auth.login(ADMIN, ADMIN_PASSWORD) as LoginResult.Success).user
        // Passing the admin's id to saveSeller is refused, so the seller form cannot rewrite the
        // admin account.
        assertEquals("That account cannot be edited here.", app.auth.saveSeller(admin.id, "Boss", "boss", "", true))
    }

    /**
     * single() on this first emission shows the seller list holds Sam alone, without the seeded
     * admin.
     */
    private suspend fun sellers(app: PosApp) = app.auth.observeSellers().first()
}
