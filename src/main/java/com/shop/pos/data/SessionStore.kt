/*
 * Keeps the signed-in user id in private shared preferences, and clear removes every stored key.
 */
package com.shop.pos.data

import android.content.Context

class SessionStore(context: Context) {
    private val prefs = context.applicationContext
        .getSharedPreferences("session", Context.MODE_PRIVATE)

    /**
     * A stored 0, which is also the value when nothing is stored, or a negative id reads back as
     * no user.
     */
    fun userId(): Long? = prefs.getLong(KEY_USER_ID, 0L).takeIf { it > 0L }

    fun setUserId(id: Long) {
        prefs.edit().putLong(KEY_USER_ID, id).apply()
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

    private companion object {
        const val KEY_USER_ID = "user_id"
    }
}
