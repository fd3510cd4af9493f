/*
 * Builds the catalog as JSON off the main thread, writes it to a cache file and offers it to other
 * apps through a share chooser using a FileProvider content URI. While this runs, the share button
 * is disabled and a progress view is shown. Both are restored when the chooser returns through
 * shareLauncher, or when any step throws.
 */
package com.shop.pos.ui.admin

import android.content.ClipData
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.shop.pos.R
import com.shop.pos.databinding.ActivityExportCatalogBinding
import com.shop.pos.ui.PosActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExportCatalogActivity : PosActivity() {

    private lateinit var binding: ActivityExportCatalogBinding

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity starts; the callback ignores the result and simply re-enables
     * sharing.
     */
    private val shareLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        binding.shareButton.isEnabled = true
        binding.exportProgress.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExportCatalogBinding.inflate(layoutInflater)
        bindRoot(binding.root)

        binding.shareButton.setOnClickListener {
            share()
        }

        runAs("ADMIN") { user ->
            showUser(binding.toolbar.root, getString(R.string.export_catalog), user, true, true)
        }
    }

    private fun share() {
        binding.shareButton.isEnabled = false
        binding.exportProgress.visibility = View.VISIBLE
        binding.exportStatus.text = ""

        // Read once at tap time, so both the file and the status message reflect the switch as it
        // was then, even if it changes mid-export.
        val includeCost = binding.costSwitch.isChecked
        lifecycleScope.launch {
            try {
                val json = withContext(Dispatchers.IO) {
                    posApp.catalog.buildFile(includeCost)
                }

                val dir = File(cacheDir, "exports").also { it.mkdirs() }
                // The file name is fixed, so each export overwrites the previous one.
                val file = File(dir, "pos-catalog.json")
                withContext(Dispatchers.IO) { file.writeText(json, Charsets.UTF_8) }

                // getUriForFile throws if this authority or the cache path is not configured for
                // the provider, which lands in the catch below.
                val uri = FileProvider.getUriForFile(
                    this@ExportCatalogActivity,
                    "$packageName.fileprovider",
                    file
                )

                val sendIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "application/json"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_catalog))
                    // ClipData together with the read flag lets the receiving app open the content
                    // URI without storage permission.
                    clipData = ClipData.newRawUri("pos-catalog.json", uri)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                val chooser = Intent.createChooser(sendIntent, getString(R.string.share_catalog)).apply {
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                shareLauncher.launch(chooser)
                // Set as soon as the chooser is launched, not when sharing completes.
                binding.exportStatus.text = if (includeCost) {
                    "Catalog ready. Cost prices are included."
                } else {
                    "Catalog ready. Cost prices were left out."
                }
            } catch (e: Exception) {
                // The launcher callback never runs on failure, so the controls are restored here.
                binding.shareButton.isEnabled = true
                binding.exportProgress.visibility = View.GONE
                binding.exportStatus.text = "Could not create the catalog file."
            }
        }
    }
}
