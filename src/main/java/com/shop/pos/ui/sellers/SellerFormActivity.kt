/*
 * A screen for creating or editing a seller, shown only after runAs grants the "ADMIN" role. The
 * id extra picks the mode: zero means a new seller, and any other id loads that seller to prefill
 * the fields. Saving goes through save, which may first ask for confirmation, then through
 * persist. persist sends the form values to posApp.auth.saveSeller and closes the screen on
 * success, or shows the returned error. wasActive is set by load and read by save.
 */
package com.shop.pos.ui.sellers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.shop.pos.databinding.ActivitySellerFormBinding
import com.shop.pos.ui.PosActivity
import com.shop.pos.ui.textValue
import kotlinx.coroutines.launch

class SellerFormActivity : PosActivity() {

    private lateinit var binding: ActivitySellerFormBinding
    /**
     * Zero means a new seller; a nonzero id arrives only through the intent built by edit.
     */
    private var sellerId = 0L
    /**
     * Stays true for a new seller; for an existing one it holds the active flag that load read, so
     * save can spot a switch turned off.
     */
    private var wasActive = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySellerFormBinding.inflate(layoutInflater)
        bindRoot(binding.root)
        sellerId = intent.getLongExtra(EXTRA_ID, 0L)

        binding.passwordLayout.hint =
            if (sellerId == 0L) "Password" else "New password (optional)"
        binding.saveSeller.setOnClickListener { save() }

        runAs("ADMIN") { user ->
            showUser(
                binding.toolbar.root,
                if (sellerId == 0L) "New seller" else "Edit seller",
                user,
                true,
                true,
            )
            // Runs only after the role check passes; a new seller has nothing to fetch.
            if (sellerId != 0L) load()
        }
    }

    private fun load() {
        binding.sellerProgress.visibility = View.VISIBLE
        lifecycleScope.launch {
            val s = posApp.auth.findSeller(sellerId)
            binding.sellerProgress.visibility = View.GONE
            if (s == null) {
                snack("Seller not found.")
                finish()
                return@launch
            }
            wasActive = s.active
            binding.displayNameInput.setText(s.displayName)
            binding.usernameInput.setText(s.username)
            binding.activeSwitch.isChecked = s.active
        }
    }

    private fun save() {
        // Ask for confirmation only when an active existing seller is being disabled.
        val deactivating = sellerId != 0L && wasActive && !binding.activeSwitch.isChecked
        if (deactivating) {
            confirm(
                "Disable seller",
                "They will not be able to log in.",
                "Disable",
            ) { persist() }
        } else {
            persist()
        }
    }

    private fun persist() {
        binding.sellerProgress.visibility = View.VISIBLE
        // Kept disabled until the request returns, so a second tap cannot send a duplicate save.
        binding.saveSeller.isEnabled = false
        showError(null)
        lifecycleScope.launch {
            val error = posApp.auth.saveSeller(
                sellerId.takeIf { it != 0L },
                binding.displayNameInput.textValue(),
                binding.usernameInput.textValue(),
                binding.passwordInput.textValue(),
                binding.activeSwitch.isChecked,
            )
            binding.sellerProgress.visibility = View.GONE
            binding.saveSeller.isEnabled = true
            if (error == null) {
                snack("Seller saved.")
                finish()
            } else {
                showError(error)
            }
        }
    }

    /**
     * A null or blank message hides the error view; persist calls this with null to clear an
     * earlier error before each attempt.
     */
    private fun showError(message: String?) {
        binding.sellerError.text = message
        binding.sellerError.visibility = if (message.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    companion object {
        private const val EXTRA_ID = "seller_id"
        fun create(context: Context) = Intent(context, SellerFormActivity::class.java)
        /**
         * Only this factory adds the id extra; create leaves it out, so getLongExtra falls back to
         * zero.
         */
        fun edit(context: Context, id: Long) =
            Intent(context, SellerFormActivity::class.java).putExtra(EXTRA_ID, id)
    }
}
