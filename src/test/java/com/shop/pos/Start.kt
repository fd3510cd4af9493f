package com.shop.pos

import android.content.ContentProvider
import android.content.pm.PackageManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app as Android would: Robolectric has created PosApp from the manifest, and here the
 * manifest's content providers are created too, which Robolectric otherwise leaves until first use
 * (ML Kit's init provider among them).
 */
fun startApp(): PosApp {
    val app = RuntimeEnvironment.getApplication() as PosApp
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
        @Suppress("UNCHECKED_CAST")
        Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
    }
    return app
}
