/*
 * Camera screen that turns barcode reads, either CameraX frames decoded by ML Kit or typed
 * entries, into cart additions or a single barcode returned to the caller. Frames go from the
 * analyzer set up in startCamera to analyze, which filters repeats through lockedCode and
 * lastSeenLockedAt, and then to submit, which does its work under gate. In cart mode a found
 * product either opens a unit line with a quantity stepper or waits for a weight, which
 * confirmWeight first adds and later edits. updateCamera runs on every onStart and after every
 * permission answer, while onStop unbinds the camera and clears the lock.
 */
package com.shop.pos.ui.scanner

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.media.ToneGenerator
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.shop.pos.R
import com.shop.pos.data.CartAddResult
import com.shop.pos.data.entity.ProductEntity
import com.shop.pos.data.formatGramsAsKg
import com.shop.pos.data.moneyText
import com.shop.pos.data.parseKgToGrams
import com.shop.pos.databinding.ActivityScannerBinding
import com.shop.pos.ui.PosActivity
import com.shop.pos.ui.textValue
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Two modes, chosen by the Intent extra [EXTRA_MODE]:
 *
 *  - [MODE_CART] — POS scanning. The scanned barcode is looked up in the
 *    product repository and added to the cart in place; a beep and a short
 *    vibration confirm each add.
 *  - [MODE_PICK] — stock editing. The first recognised barcode is handed back
 *    to the caller via [EXTRA_BARCODE] and the screen closes.
 *
 * Decoding is done with ML Kit.
 */
class ScannerActivity : PosActivity() {

    /**
     * Inflated in onCreate; every view access afterwards goes through it.
     */
    private lateinit var binding: ActivityScannerBinding

    /** ML Kit client for EAN-13, UPC-A, Code 128 and QR codes. */
    private val barcodeScanner = BarcodeScanning.getClient(
        BarcodeScannerOptions.Builder()
            .setBarcodeFormats(
                Barcode.FORMAT_EAN_13, Barcode.FORMAT_UPC_A, Barcode.FORMAT_CODE_128,
                Barcode.FORMAT_QR_CODE,
            )
            .build()
    )
    /**
     * Runs analyze; with STRATEGY_KEEP_ONLY_LATEST the next frame is handed over only after the
     * previous ImageProxy is closed, so decoding never overlaps. Shut down in onDestroy.
     */
    private val analysisExecutor = Executors.newSingleThreadExecutor()

    /**
     * Replaced in onCreate from EXTRA_MODE; any value other than MODE_PICK takes the cart branch
     * in submit.
     */
    private var mode = MODE_PICK
    /**
     * Created by the first playAddSound call and released in onDestroy.
     */
    private var toneGenerator: ToneGenerator? = null
    /**
     * Set when the provider future resolves, so onStop can unbind the use cases.
     */
    private var cameraProvider: ProcessCameraProvider? = null

    /** Currency for weight-line hints. */
    private var currency = "USD"

    /** Barcode of the code in view — must leave the frame before re-adding. */
    private var lockedCode: String? = null

    /** Last time a frame still contained [lockedCode]. */
    private var lastSeenLockedAt = 0L

    /** Product waiting for weight entry. */
    private var pendingWeightProduct: ProductEntity? = null
    /**
     * Cart line the panel currently controls; changeQuantity and the edit branch of confirmWeight
     * act on it.
     */
    private var activeProductId: Long? = null
    /**
     * Upper bound for the quantity stepper, copied from the last add result or product.
     */
    private var activeStock = 0
    /**
     * When true, stepper taps are ignored and confirmWeight edits the weight; when false,
     * confirmWeight's edit branch does nothing.
     */
    private var activeIsWeight = false

    /**
     * Makes each lookup-and-add finish before the next starts; frames that arrive meanwhile wait
     * and then re-check the lock and handedOff inside.
     */
    private val gate = Mutex()

    /** Set once a pick-mode result has been delivered — blocks duplicates. */
    private val handedOff = AtomicBoolean(false)

    /**
     * Whatever the answer, updateCamera reads the permission again and either redraws the message
     * or starts the camera.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { updateCamera() }

    /** True once the OS refuses to show the permission dialog anymore. */
    private var deniedForever = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScannerBinding.inflate(layoutInflater)
        bindRoot(binding.root)
        // A missing extra means pick mode.
        mode = intent.getStringExtra(EXTRA_MODE) ?: MODE_PICK

        binding.closeScanner.setOnClickListener { finish() }
        // Manual entries pass fromCamera = false, so the lock checks in submit are skipped and the
        // same code can be added again and again.
        binding.addManual.setOnClickListener { submit(binding.manualInput.textValue(), fromCamera = false) }
        binding.manualInput.setOnEditorActionListener { _, _, _ ->
            submit(binding.manualInput.textValue(), fromCamera = false)
            // Returning true consumes the keyboard action so no default handling follows.
            true
        }
        // Steps of one; changeQuantity ignores them while a weight line is active.
        binding.qtyMinus.setOnClickListener { changeQuantity(-1) }
        binding.qtyPlus.setOnClickListener { changeQuantity(1) }
        binding.addWeight.setOnClickListener { confirmWeight() }
        binding.weightInput.setOnEditorActionListener { _, _, _ ->
            confirmWeight()
            true
        }

        binding.allowCamera.setOnClickListener {
            if (deniedForever) {
                // A permanent denial needs the app-settings page.
                startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.fromParts("package", packageName, null))
                )
            } else {
                permissionLauncher.launch(Manifest.permission.CAMERA)
            }
        }

        // Cart scanning is a seller action, stock editing is an admin action.
        val role = if (mode == MODE_CART) "SELLER" else "ADMIN"
        // The UI setup below runs in runAs's callback, which supplies the user shown in the
        // toolbar.
        runAs(role) { user ->
            binding.toolbar.root.showUser(
                title = getString(if (mode == MODE_CART) R.string.scan_barcode else R.string.scan_to_edit),
                user = user,
                canBack = true,
                canLogout = true,
            )
            binding.closeScanner.text = getString(if (mode == MODE_CART) R.string.done else R.string.cancel)
            binding.addManual.text = if (mode == MODE_CART) getString(R.string.add) else "Use"
            // Stays hidden until the first add or weight prompt shows it.
            binding.qtyPanel.visibility = View.GONE
            // Loaded asynchronously; hints built before it returns use the default "USD".
            lifecycleScope.launch { currency = posApp.settings.get() }
        }
    }

    override fun onStart() {
        super.onStart()
        // Resuming after another screen (editor, cart) — read the code in
        // view again instead of staying locked on the old one.
        lockedCode = null
        // Running this on every start means a permission granted in system settings takes effect
        // when the user comes back.
        updateCamera()
    }

    override fun onStop() {
        // Release the camera while backgrounded.
        cameraProvider?.unbindAll()
        // Cleared here too, so a code seen before leaving cannot block the first scan after
        // return.
        lockedCode = null
        super.onStop()
    }

    override fun onDestroy() {
        // Stops the frame thread before closing the decoder and the tone player.
        analysisExecutor.shutdown()
        barcodeScanner.close()
        toneGenerator?.release()
        toneGenerator = null
        super.onDestroy()
    }

    // ----- Camera ------------------------------------------------------

    private fun updateCamera() {
        val granted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED
        // A device may report no camera at all.
        var hasCamera = false
        // Any failure reading the camera list is treated as having no camera.
        try {
            hasCamera = getSystemService(CameraManager::class.java)!!.cameraIdList.isNotEmpty()
        } catch (e: Exception) {
        }
        // The no-camera case is checked first; the allow button is hidden because a permission
        // would not help.
        if (!hasCamera) {
            binding.cameraMessage.visibility = View.VISIBLE
            binding.cameraMessage.text = "No camera on this device. Enter the barcode below."
            binding.allowCamera.visibility = View.GONE
        } else if (!granted) {
            binding.cameraMessage.visibility = View.VISIBLE
            // After the first asked-and-denied the OS sets the rationale
            // flag; before any ask it is not — that is not "forever".
            deniedForever = !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) &&
                permissionAsked()
            binding.cameraMessage.text = "Camera permission is off. Type the barcode instead."
            binding.allowCamera.visibility = View.VISIBLE
            binding.allowCamera.text = getString(
                if (deniedForever) R.string.camera_settings else R.string.allow_camera
            )
            // First time: ask straight away. Repeat visits: only on tap.
            if (!permissionAsked()) {
                // Written before launching, so the updateCamera triggered by the result callback
                // does not launch the dialog a second time.
                markPermissionAsked()
                permissionLauncher.launch(Manifest.permission.CAMERA)
            }
        } else {
            binding.cameraMessage.visibility = View.GONE
            binding.allowCamera.visibility = View.GONE
            // Only reached with a camera present and permission granted.
            startCamera()
        }
    }

    private fun startCamera() {
        // The provider resolves asynchronously; the listener runs on the main executor, where
        // CameraX binding and the preview surface must be set up.
        val providerFuture = ProcessCameraProvider.getInstance(this)
        providerFuture.addListener({
            val provider = providerFuture.get().also { cameraProvider = it }
            val preview = Preview.Builder().build().apply {
                setSurfaceProvider(binding.preview.surfaceProvider)
            }
            // Frames that arrive while one is being decoded are dropped, so scanning keeps up with
            // what is in view.
            val analysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
                .apply { setAnalyzer(analysisExecutor) { frame -> analyze(frame) } }

            try {
                // Every onStart can reach here again, so earlier bindings are removed before
                // binding the same use cases.
                provider.unbindAll()
                // Bound to this activity's lifecycle, so CameraX also follows its start and stop.
                provider.bindToLifecycle(
                    this, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis
                )
            } catch (e: Exception) {
                // Binding can still fail on some devices.
                binding.cameraMessage.visibility = View.VISIBLE
                binding.cameraMessage.text = "The camera could not be started. Enter the barcode below."
            }
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Decodes one frame. Frames keep flowing while the item sits in view, so
     * only a recognised barcode that has already left the frame counts as a
     * *new* scan ([lockedCode]).
     */
    private fun analyze(imageProxy: ImageProxy) {
        // Every path must close the ImageProxy, or CameraX stops delivering frames.
        val mediaImage = imageProxy.image
        if (mediaImage == null) {
            imageProxy.close()
            return
        }
        // The rotation lets ML Kit read the frame upright regardless of sensor orientation.
        val input = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
        barcodeScanner.process(input)
            .addOnSuccessListener { codes ->
                val code = codes.firstOrNull()?.rawValue?.trim().orEmpty()
                val now = SystemClock.elapsedRealtime()
                // Example with CLEAR_LOCK_MS = 700: code last seen at 10 000 ms; an empty frame at
                // 10 300 keeps the lock, one at 10 700 releases it and the same code becomes a new
                // add.
                if (code.isEmpty()) {
                    // Nothing in view for long enough ⇒ the item was moved
                    // away; the next scan is a new add.
                    if (lockedCode != null && now - lastSeenLockedAt >= CLEAR_LOCK_MS) {
                        lockedCode = null
                    }
                } else if (code == lockedCode) {
                    lastSeenLockedAt = now
                } else {
                    // A different code is submitted at once, even while another is locked; submit
                    // then moves the lock to it in cart mode.
                    submit(code, fromCamera = true)
                }
            }
            .addOnCompleteListener { imageProxy.close() }
    }

    // ----- Result handling ----------------------------------------------

    private fun submit(raw: String, fromCamera: Boolean) {
        val code = raw.trim()
        // Rejects blank input and multi-line text such as a pasted block.
        if (code.isEmpty() || code.any { it == '\n' || it == '\r' }) {
            binding.feedback.text = "Enter a barcode."
            return
        }
        // Cheap checks before launching a coroutine per frame; they are repeated inside the lock
        // because state can change while waiting for gate.
        if (handedOff.get()) return
        if (fromCamera && code == lockedCode) return
        lifecycleScope.launch {
          gate.withLock {
            if (handedOff.get()) return@withLock
            if (fromCamera && code == lockedCode) return@withLock
            when {
                // Cart branch: any mode other than MODE_PICK.
                mode != MODE_PICK -> {
                    if (fromCamera) {
                        // Lock first — the frame loop fires many times while
                        // one code sits in view.
                        lockedCode = code
                        // Set before the lookup so frames arriving during it hit the lock and are
                        // dropped.
                        lastSeenLockedAt = SystemClock.elapsedRealtime()
                    }
                    // The lookup runs on the IO dispatcher while gate stays held, so other submits
                    // wait for its outcome.
                    val product = withContext(Dispatchers.IO) { posApp.products.findByBarcode(code) }
                    if (product == null) {
                        // Unknown code: release the lock so the next scan
                        // (or a corrected read) re-checks immediately.
                        if (fromCamera) lockedCode = null
                        binding.feedback.text = "Product not found"
                        pulse(success = false)
                    } else {
                        // tryAdd decides between a counted add, a weight prompt or a refusal with
                        // a message.
                        when (val outcome = posApp.cart.tryAdd(product)) {
                            is CartAddResult.Added -> {
                                binding.feedback.text = getString(R.string.added_item, outcome.name)
                                // Switches the panel to the stepper for this line with the
                                // quantity and stock from the result.
                                showUnitPanel(outcome.productId, outcome.name, outcome.quantity, outcome.stockQuantity)
                                pulse(success = true)
                                playAddSound()
                                // The typed code is cleared only on success, so a mistyped or
                                // refused code stays for correction.
                                if (!fromCamera) binding.manualInput.setText("")
                            }
                            is CartAddResult.NeedsWeight -> {
                                // Nothing is in the cart yet; the lock stays set, and the add
                                // happens in confirmWeight.
                                pulse(success = true)
                                showWeightPrompt(outcome.product)
                                if (!fromCamera) binding.manualInput.setText("")
                            }
                            is CartAddResult.Rejected -> {
                                // Releasing the lock lets the same item be retried at once without
                                // moving it out of view.
                                if (fromCamera) lockedCode = null
                                binding.feedback.text = outcome.message
                                pulse(success = false)
                            }
                        }
                    }
                }
                else -> {
                    // First recognised code wins: deliver once, close once.
                    handedOff.set(true)
                    // The lock is also set here, and with handedOff it keeps later frames from
                    // reaching this branch.
                    if (fromCamera) {
                        lockedCode = code
                        lastSeenLockedAt = SystemClock.elapsedRealtime()
                    }
                    pulse(success = true)
                    playAddSound()
                    // The caller receives the trimmed code under EXTRA_BARCODE.
                    setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_BARCODE, code))
                    finish()
                }
            }
          }
        }
    }

    private fun showUnitPanel(productId: Long, name: String, quantity: Int, stock: Int) {
        // Clearing the pending product keeps confirmWeight from adding weight for an earlier
        // product.
        pendingWeightProduct = null
        activeProductId = productId
        activeStock = stock
        activeIsWeight = false
        binding.qtyPanel.visibility = View.VISIBLE
        binding.qtyProductName.text = name
        binding.qtyStepperRow.visibility = View.VISIBLE
        binding.weightRow.visibility = View.GONE
        binding.weightLineHint.visibility = View.GONE
        binding.qtyValue.text = quantity.toString()
    }

    private fun showWeightPrompt(product: ProductEntity) {
        // A non-null pendingWeightProduct marks "not yet in cart" and sends confirmWeight to its
        // add branch.
        pendingWeightProduct = product
        activeProductId = product.id
        activeStock = product.stockQuantity
        activeIsWeight = true
        binding.qtyPanel.visibility = View.VISIBLE
        binding.qtyProductName.text = product.name
        binding.qtyStepperRow.visibility = View.GONE
        binding.weightRow.visibility = View.VISIBLE
        binding.weightLineHint.visibility = View.VISIBLE
        binding.feedback.text = getString(R.string.enter_weight_kg)
        // Price per kg and stock joined on one line, for example "price · stock".
        binding.weightLineHint.text = getString(
            R.string.price_per_kg,
            moneyText(product.sellingPrice, currency),
        ) + "  ·  " + getString(R.string.stock_kg_label, formatGramsAsKg(product.stockQuantity))
        // A weight already in the cart for this product is appended as a second line.
        val existing = posApp.cart.weightGramsOf(product.id)
        if (existing > 0) {
            binding.weightLineHint.text = binding.weightLineHint.text.toString() + "\n" +
                getString(R.string.weight_kg_label, formatGramsAsKg(existing)) + " in cart"
        }
        binding.weightInput.setText("")
        binding.weightInput.requestFocus()
        // The "add weight" label here and "save" after an add tell the user whether confirming
        // adds or edits.
        binding.addWeight.text = getString(R.string.add_weight)
    }

    private fun showWeightPanelAfterAdd(productId: Long, name: String, weightGrams: Int, stock: Int, sellingPrice: Long) {
        // Pending cleared so the next confirmWeight edits this line through setWeightGrams instead
        // of adding again.
        pendingWeightProduct = null
        activeProductId = productId
        activeStock = stock
        activeIsWeight = true
        binding.qtyPanel.visibility = View.VISIBLE
        binding.qtyProductName.text = name
        binding.qtyStepperRow.visibility = View.GONE
        binding.weightRow.visibility = View.VISIBLE
        binding.weightLineHint.visibility = View.VISIBLE
        // Prefilled with the added weight, ready to correct.
        binding.weightInput.setText(formatGramsAsKg(weightGrams))
        binding.weightLineHint.text = getString(
            R.string.line_weight_price,
            formatGramsAsKg(weightGrams),
            moneyText(sellingPrice, currency),
        )
        binding.addWeight.text = getString(R.string.save)
    }

    private fun confirmWeight() {
        val pending = pendingWeightProduct
        val productId = activeProductId
        if (pending != null) {
            // A null result is treated as unreadable input; nothing is sent to the cart.
            val grams = parseKgToGrams(binding.weightInput.textValue())
            if (grams == null) {
                snack("Enter weight in kg, e.g. 1.250")
                return
            }
          // Runs under gate so it cannot interleave with a scan's cart change.
          lifecycleScope.launch {
            gate.withLock {
                when (val addResult = posApp.cart.tryAddWeight(pending, grams)) {
                    is CartAddResult.Added -> {
                        binding.feedback.text = getString(R.string.added_item, addResult.name)
                        showWeightPanelAfterAdd(addResult.productId, addResult.name, addResult.weightGrams, addResult.stockQuantity, pending.sellingPrice)
                        pulse(success = true)
                        playAddSound()
                    }
                    is CartAddResult.Rejected -> snack(addResult.message)
                    is CartAddResult.NeedsWeight -> {}
                }
            }
          }
            return
        }
        // Edit branch: only for the weight line shown after an add.
        if (productId != null && activeIsWeight) {
            val grams = parseKgToGrams(binding.weightInput.textValue())
            if (grams == null) {
                snack("Enter weight in kg, e.g. 1.250")
                return
            }
            // A non-null return is a message from the cart; it is shown and the hint is left
            // unchanged.
            posApp.cart.setWeightGrams(productId, grams)?.let { snack(it); return }
            binding.weightLineHint.text = getString(R.string.weight_kg_label, formatGramsAsKg(grams))
            // Uses the name already shown in the panel, since no add result is available here.
            binding.feedback.text = getString(R.string.added_item, binding.qtyProductName.text.toString())
            playAddSound()
        }
    }

    /** Steps the active unit line by [delta], kept within 1 and the known stock. */
    private fun changeQuantity(delta: Int) {
        // Weight lines are changed through confirmWeight only.
        if (activeIsWeight) return
        val productId = activeProductId ?: return
        // The current amount comes from the displayed label; if it is not a number, nothing
        // happens.
        val current = binding.qtyValue.text.toString().toIntOrNull() ?: return
        val next = current + delta
        // Example with stock 3: showing 1 and pressing minus gives 0 and is ignored; showing 3 and
        // pressing plus gives 4 and shows "only 3 in stock".
        if (next < 1) return
        if (next > activeStock) {
            snack(getString(R.string.only_n_in_stock, activeStock))
            return
        }
        // If the cart refuses, its message is shown and the label keeps the old value.
        posApp.cart.setQuantity(productId, next)?.let { snack(it); return }
        binding.qtyValue.text = next.toString()
        // The confirmation tone plays only for increases.
        if (delta > 0) playAddSound()
    }

    private fun playAddSound() {
        try {
            // Created once and reused; 45 is the volume on ToneGenerator's 0–100 scale.
            val tone = toneGenerator ?: ToneGenerator(AudioManager.STREAM_NOTIFICATION, 45).also {
                toneGenerator = it
            }
            // A 120 ms acknowledgement tone.
            tone.startTone(ToneGenerator.TONE_PROP_ACK, 120)
        } catch (_: Exception) {
            // Audio routing can fail on odd devices; the add still succeeds.
        }
    }

    /** Viewfinder flash color + a short haptic. */
    private fun pulse(success: Boolean) {
        // Green or red viewfinder background for each outcome.
        binding.viewfinder.setBackgroundResource(
            if (success) R.drawable.viewfinder_success else R.drawable.viewfinder_error
        )
        // Back to idle after 350 ms; the isDestroyed check keeps views from being touched after
        // the activity has gone.
        binding.viewfinder.postDelayed({
            if (!isDestroyed) binding.viewfinder.setBackgroundResource(R.drawable.viewfinder_idle)
        }, 350)

        // Without a vibrator only the flash is shown.
        val vibrator = getSystemService(Vibrator::class.java) ?: return
        // API 26 and later use VibrationEffect; older versions use the deprecated duration call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(40)
        }
    }

    /**
     * Stored in private preferences so it survives restarts; it is what separates a first launch
     * from a permanent denial.
     */
    private fun permissionAsked(): Boolean =
        getSharedPreferences("scanner", MODE_PRIVATE).getBoolean("asked", false)

    private fun markPermissionAsked() {
        getSharedPreferences("scanner", MODE_PRIVATE).edit { putBoolean("asked", true) }
    }

    companion object {
        const val EXTRA_MODE = "mode"
        const val EXTRA_BARCODE = "barcode"

        /** Scan an item and add it to the cart (POS). */
        const val MODE_CART = "cart"

        /** Scan to pick an item back for editing (Stock). */
        const val MODE_PICK = "pick"

        /** Re-scan guard: a code must leave view this long to re-add. */
        private const val CLEAR_LOCK_MS = 700L

        /**
         * Pick mode: on RESULT_OK the result Intent carries the code under EXTRA_BARCODE.
         */
        fun pickIntent(context: Context): Intent =
            Intent(context, ScannerActivity::class.java).putExtra(EXTRA_MODE, MODE_PICK)

        /**
         * Cart mode adds to the cart in place and sets no result.
         */
        fun cartIntent(context: Context): Intent =
            Intent(context, ScannerActivity::class.java).putExtra(EXTRA_MODE, MODE_CART)
    }
}
