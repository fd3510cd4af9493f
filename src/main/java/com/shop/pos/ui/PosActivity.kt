package com.shop.pos.ui

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.shop.pos.PosApp
import com.shop.pos.R
import com.shop.pos.data.entity.UserEntity
import com.shop.pos.ui.login.LoginActivity
import kotlinx.coroutines.launch

/** The text typed into a field, untrimmed; callers trim where they need to. */
fun EditText.textValue(): String = text?.toString().orEmpty()

/** Base of every screen: the app's repositories, the role gate, the toolbar chrome and dialogs. */
open class PosActivity : AppCompatActivity() {

    val posApp: PosApp get() = application as PosApp

    fun bindRoot(root: View) = setContentView(root)

    /**
     * Hands the signed-in user to [onUser] when their role is [role]; anyone else (or nobody)
     * is sent to sign-in and this screen closes.
     */
    fun runAs(role: String, onUser: (UserEntity) -> Unit) {
        lifecycleScope.launch {
            val user = posApp.auth.currentUser()
            if (user != null && user.role == role) {
                onUser(user)
            } else {
                startActivity(Intent(this@PosActivity, LoginActivity::class.java))
                finish()
            }
        }
    }

    fun showUser(toolbar: Toolbar, title: String, user: UserEntity, canBack: Boolean, canLogout: Boolean) {
        toolbar.title = title
        toolbar.subtitle = getString(R.string.signed_in, user.displayName)
        if (canBack) {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            toolbar.navigationIcon?.setTint(Color.WHITE)
            toolbar.setNavigationOnClickListener { finish() }
        }
        toolbar.menu.clear()
        if (canLogout) {
            toolbar.inflateMenu(R.menu.menu_logout)
            toolbar.setOnMenuItemClickListener { item ->
                (item.itemId == R.id.action_logout).also { if (it) confirmLogout() }
            }
        }
    }

    /** The same chrome, called on the toolbar itself; renamed on the JVM, where both signatures match. */
    @JvmName("showUserOnToolbar")
    fun Toolbar.showUser(title: String, user: UserEntity, canBack: Boolean, canLogout: Boolean) =
        showUser(this, title, user, canBack, canLogout)

    fun snack(message: String) {
        Snackbar.make(ActivityCompat.requireViewById<View>(this, android.R.id.content), message, Snackbar.LENGTH_LONG).show()
    }

    fun confirm(title: String, message: String, positiveLabel: String, onConfirm: () -> Unit) {
        MaterialAlertDialogBuilder(this)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(positiveLabel) { _, _ -> onConfirm() }
            .show()
    }

    /** Asks first; then ends the session and opens sign-in on a cleared task. */
    fun confirmLogout() {
        confirm(getString(R.string.log_out), "You will need to sign in again.", getString(R.string.log_out)) {
            posApp.auth.logout()
            startActivity(
                Intent(this, LoginActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
            finish()
        }
    }
}
