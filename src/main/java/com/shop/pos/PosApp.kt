/*
 * Holds app-wide objects, each built on first access by a synchronized lazy delegate, so every
 * caller gets one shared instance. A single database feeds the auth, product, sales, catalog and
 * settings repositories. Reading auth first also builds the database, session store and cart it
 * needs. On start the app forces light mode.
 */
package com.shop.pos

import android.app.Application

import androidx.appcompat.app.AppCompatDelegate

import com.shop.pos.data.AuthRepository
import com.shop.pos.data.CartRepository
import com.shop.pos.data.CatalogRepository
import com.shop.pos.data.ProductRepository
import com.shop.pos.data.SalesRepository
import com.shop.pos.data.SessionStore
import com.shop.pos.data.SettingsRepository
import com.shop.pos.data.db.PosDatabase

/**
 * Application-wide singletons. Constructed lazily so every caller reaches the
 * same database + repositories.
 */
class PosApp : Application() {

    val database: PosDatabase by lazy { PosDatabase.build(this) }
    val sessionStore: SessionStore by lazy { SessionStore(this) }
    val cart: CartRepository by lazy { CartRepository() }
    /**
     * Auth gets the same cart instance other callers see through cart.
     */
    val auth: AuthRepository by lazy { AuthRepository(database, sessionStore, cart) }
    val products: ProductRepository by lazy { ProductRepository(database) }
    val sales: SalesRepository by lazy { SalesRepository(database) }
    val catalog: CatalogRepository by lazy { CatalogRepository(database) }
    val settings: SettingsRepository by lazy { SettingsRepository(database) }

    override fun onCreate() {
        // The base Application setup must run before any app-wide configuration.
        super.onCreate()
        // Light theme forced app-wide.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
}
