package com.shop.pos

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

private var providersCreated = false

/**
 * Starts the app as Android would: Robolectric has created PosApp from the manifest, and here the
 * manifest's content providers are created too, which Robolectric otherwise leaves until first use
 * (ML Kit's init provider among them).
 */
fun startApp(): PosApp {
    val app = RuntimeEnvironment.getApplication() as PosApp
    // Android has one Application per process; Robolectric makes a new one for each test, while
    // the shared view model factory keeps the first.
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
        .apply { isAccessible = true }.set(null, null)
    // So does FileProvider's map of folder roots, while each test gets a new cache folder.
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    // So does Material's snackbar queue, whose last snackbar stays current after its test and holds
    // back the next test's first snackbar until it is dismissed.
    Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
        .apply { isAccessible = true }.set(null, null)
    // ML Kit's context lives on in this sandbox once its provider has run.
    if (providersCreated) return app
    providersCreated = true
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
    }
    return app
}

/**
 * Runs the main looper until [done] holds, giving the app's background work (database reads on
 * Dispatchers.IO) up to ten seconds.
 */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}
