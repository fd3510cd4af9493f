/*
 * Lets a logged-in admin import a catalog file that comes from a share or open intent, or from the
 * document picker. Each source reads the file on the IO dispatcher into a UTF-8 string, with a
 * size cap, and hands that reader to the view model's load. The screen is redrawn from the view
 * model's ImportUi state while the activity is started, and apply runs only after the user
 * confirms the parsed summary. A file shared into the app is loaded only if the current user is an
 * admin who need not change the password, and only after the view model's own gate reports
 * isAdmin.
 */
package com.shop.pos.ui.admin

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.shop.pos.R
import com.shop.pos.data.CatalogException
import com.shop.pos.databinding.ActivityImportCatalogBinding
import com.shop.pos.ui.PosActivity
import com.shop.pos.ui.login.LoginActivity
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lets an admin import a catalog file. The file arrives as an ACTION_SEND /
 * ACTION_VIEW intent or from the document picker, is read into memory, and
 * its summary is confirmed before the import is applied.
 */
class ImportCatalogActivity : PosActivity() {

    private lateinit var binding: ActivityImportCatalogBinding
    /**
     * Set once, at the first render after the gate check finishes, so the toolbar is built only
     * once per activity instance.
     */
    private var chromeReady = false

    /**
     * A custom factory is needed because the view model takes posApp as a constructor argument.
     */
    private val viewModel: ImportCatalogViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ImportCatalogViewModel(posApp) as T
        }
    }

    /**
     * Registered as a field so that registration happens before the activity starts; a cancelled
     * pick yields a null uri and does nothing.
     */
    private val picker = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri -> uri?.let { viewModel.load { readUri(it) } } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImportCatalogBinding.inflate(layoutInflater)
        bindRoot(binding.root)

        binding.goLoginButton.setOnClickListener {
            startActivity(
                Intent(this, LoginActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }
        binding.pickButton.setOnClickListener {
            // application/octet-stream is included for files whose provider reports no specific
            // type.
            picker.launch(arrayOf("application/json", "text/plain", "application/octet-stream"))
        }
        binding.applyButton.setOnClickListener {
            // Without a parsed summary there is nothing to confirm, so the tap is ignored.
            val summary = viewModel.ui.value.summary ?: return@setOnClickListener
            confirm("Import catalog", summary, getString(R.string.import_products)) {
                viewModel.apply()
            }
        }

        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED and restarts on each
            // return to the foreground, redrawing from the current state.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.ui.collect { render(it) }
            }
        }

        consumeIncoming(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // The gate is checked again for every new intent before its uri is consumed.
        viewModel.refreshGate()
        consumeIncoming(intent)
    }

    /** Loads a catalog file shared into the app if the current user is an admin who need not change the password. */
    private fun consumeIncoming(intent: Intent) {
        val uri = intent.incomingUri() ?: return
        lifecycleScope.launch {
            val user = posApp.auth.currentUser()
            if (user != null && user.role == "ADMIN" && !user.mustChangePassword) {
                // load is ignored until the view model's own gate check has confirmed the admin.
                viewModel.ui.first { it.isAdmin }
                viewModel.load { readUri(uri) }
            }
        }
    }

    private suspend fun readUri(uri: Uri): String =
        withContext(Dispatchers.IO) {
            // A null stream from the resolver becomes the "Could not read" error, and use closes
            // the stream on every path.
            contentResolver.openInputStream(uri)?.use { stream ->
                // Reading stops once past MAX_FILE_BYTES, so a larger file is refused without being
                // held in memory whole.
                val bytes = ByteArrayOutputStream().also { out ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var count = 0
                    // The size is checked before each read, so at most one buffer beyond the limit
                    // is held; read returns -1 at end of file. For example, with an 8,192-byte
                    // buffer, a 6 MB file stops at no more than 5,242,880 + 8,192 bytes.
                    while (out.size() <= MAX_FILE_BYTES && stream.read(buffer).also { count = it } >= 0) {
                        out.write(buffer, 0, count)
                    }
                }.toByteArray()
                // A file of exactly 5,242,880 bytes passes, because the extra read only returns -1
                // and adds nothing.
                if (bytes.size > MAX_FILE_BYTES) {
                    throw CatalogException("This file is too large.")
                }
                String(bytes, Charsets.UTF_8)
            } ?: throw CatalogException("Could not read this file.")
        }

    /** The shared file's uri, from either a share (SEND) or open (VIEW) intent. */
    private fun Intent.incomingUri(): Uri? = when (action) {
        Intent.ACTION_SEND ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On API 33 and above the typed overload is used; older versions need the
                // deprecated untyped call.
                getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
            } else {
                @Suppress("DEPRECATION") getParcelableExtra(Intent.EXTRA_STREAM)
            }
        Intent.ACTION_VIEW -> data
        else -> null
    }

    private fun render(ui: ImportUi) {
        binding.gateProgress.isVisible = ui.checking
        // While checking, only the progress shows; after that, exactly one of the gate panel or
        // the import panel is visible.
        binding.gatePanel.isVisible = !ui.checking && !ui.isAdmin
        binding.importPanel.isVisible = !ui.checking && ui.isAdmin
        binding.gateMessage.text =
            "Ask an admin to log in, then open this file again. " +
                "A seller cannot replace the catalog."

        if (!chromeReady && !ui.checking) {
            chromeReady = true
            if (ui.isAdmin) {
                lifecycleScope.launch {
                    val user = posApp.auth.currentUser() ?: return@launch
                    showUser(binding.toolbar.root, getString(R.string.import_catalog), user, true, true)
                }
            } else {
                // A non-admin gets a plain toolbar whose back arrow closes the screen.
                binding.toolbar.root.title = getString(R.string.import_catalog)
                binding.toolbar.root.setTitleTextColor(Color.WHITE)
                binding.toolbar.root.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
                binding.toolbar.root.navigationIcon?.setTint(Color.WHITE)
                binding.toolbar.root.setNavigationOnClickListener { finish() }
            }
        }

        binding.importProgress.isVisible = ui.busy
        binding.pickButton.isEnabled = !ui.busy
        // Apply needs both an idle state and a summary, so a second import cannot start while one
        // is running.
        binding.applyButton.isEnabled = !ui.busy && ui.summary != null
        binding.importSummary.isVisible = ui.summary != null
        binding.importSummary.text = ui.summary
        binding.applyButton.isVisible = ui.summary != null
        binding.importStatus.text = ui.status.orEmpty()
    }

    private companion object {
        /** 5 * 1024 * 1024 = 5,242,880 bytes: the largest catalog file that is read. */
        const val MAX_FILE_BYTES = 5 * 1024 * 1024
    }
}
