/*
 * Shows the sign-in and forced password change screens, sending button, keyboard and back actions
 * to LoginViewModel and redrawing from its ui state. onCreate inflates the binding, wires the
 * listeners, then collects viewModel.ui, passing each LoginUi to render. render toggles the
 * panels, progress, buttons and errors, and opens the admin or seller home when the route reaches
 * one.
 */
package com.shop.pos.ui.login

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.shop.pos.databinding.ActivityLoginBinding
import com.shop.pos.ui.PosActivity
import com.shop.pos.ui.textValue
import com.shop.pos.ui.admin.AdminDashboardActivity
import com.shop.pos.ui.sale.SaleActivity
import kotlinx.coroutines.launch

/** Owns the sign-in and forced password change presentation; contains no authentication policy. */
class LoginActivity : PosActivity() {
    private lateinit var binding: ActivityLoginBinding
    val viewModel: LoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        bindRoot(binding.root)
        binding.signInButton.setOnClickListener { viewModel.login(binding.usernameInput.textValue(), binding.passwordInput.textValue()) }
        binding.savePasswordButton.setOnClickListener { viewModel.changePassword(binding.newPasswordInput.textValue(), binding.confirmPasswordInput.textValue()) }
        // Any keyboard action from the password field signs in with the same inputs as the button,
        // and returning true marks the action as handled.
        binding.passwordInput.setOnEditorActionListener { _, _, _ -> viewModel.login(binding.usernameInput.textValue(), binding.passwordInput.textValue()); true }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // On the change panel, Back returns to the credentials step instead of closing the
            // screen.
            override fun handleOnBackPressed() { if (binding.changePanel.isVisible) viewModel.backToCredentials() else finish() }
        })
        // Collection stops below STARTED and restarts on return, so render never touches views
        // while the activity is stopped.
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.ui.collect { render(it) } } }
    }

    fun render(ui: LoginUi) {
        // Progress shows both during a request and during the initial Checking route, when neither
        // panel is visible.
        binding.loginProgress.isVisible = ui.busy || ui.route == LoginRoute.Checking
        binding.loginPanel.isVisible = ui.route == LoginRoute.Credentials
        binding.changePanel.isVisible = ui.route == LoginRoute.ChangePassword
        binding.signInButton.isEnabled = !ui.busy
        binding.savePasswordButton.isEnabled = !ui.busy
        // An error is shown only on the panel matching the route, so a message from one step never
        // appears on the other.
        binding.loginError.showError(if (ui.route == LoginRoute.Credentials) ui.error else null)
        binding.changeError.showError(if (ui.route == LoginRoute.ChangePassword) ui.error else null)
        when (ui.route) {
            LoginRoute.AdminHome -> openHome(AdminDashboardActivity::class.java)
            LoginRoute.SellerHome -> openHome(SaleActivity::class.java)
            else -> Unit
        }
    }

    private fun TextView.showError(message: String?) {
        text = message
        // A null or blank message hides the view instead of leaving an empty gap.
        isVisible = !message.isNullOrBlank()
    }

    private fun openHome(destination: Class<*>) {
        // CLEAR_TASK with NEW_TASK empties the back stack, so Back from the home screen cannot
        // return to login.
        startActivity(Intent(this, destination).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        finish()
    }
}
