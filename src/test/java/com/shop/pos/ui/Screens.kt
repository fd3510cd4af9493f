package com.shop.pos.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.shop.pos.PosApp
import com.shop.pos.data.LoginResult
import com.shop.pos.waitUntil
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The seeded admin account of a new database. */
const val ADMIN = "admin"
const val ADMIN_PASSWORD = "admin1234"

fun <T : Activity> open(screen: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), screen)): T =
    Robolectric.buildActivity(screen, intent).setup().get()

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

fun Activity.tap(id: Int) = findViewById<View>(id)!!.performClick()

fun Activity.text(id: Int): String = findViewById<TextView>(id)!!.text.toString()

fun View.text(id: Int): String = findViewById<TextView>(id)!!.text.toString()

/** The message of the snackbar on screen, if any. */
fun Activity.snackbar(): String? =
    findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

fun Activity.shown(id: Int): Boolean = findViewById<View>(id)!!.isShown

/** The next screen this one starts, waiting for it. */
fun Activity.started(): Intent {
    var next: Intent? = null
    waitUntil { next = shadowOf(this).nextStartedActivity; next != null }
    return next!!
}

/** Taps the positive button of the dialog on screen. */
fun confirmDialog(): AlertDialog {
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    return dialog
}

fun PosApp.signIn(username: String, password: String) = runBlocking { auth.login(username, password) }

/** Signs the seeded admin in, with the first sign-in's password change done. */
fun PosApp.signInAdmin() = runBlocking {
    val admin = (auth.login(ADMIN, ADMIN_PASSWORD) as LoginResult.Success).user
    auth.changePassword(admin.id, "changed-pass", "changed-pass")
}

fun PosApp.addSeller(username: String, password: String) =
    runBlocking { auth.saveSeller(null, "Sam Seller", username, password, true) }
