package com.shop.pos.data.db

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.shop.pos.data.PasswordHasher
import com.shop.pos.data.entity.ROLE_ADMIN

/**
 * A new database gets the first admin account, as the app has no other way to create one. Its
 * password must be changed at the first sign-in.
 */
class SeedCallback : RoomDatabase.Callback() {

    override fun onCreate(db: SupportSQLiteDatabase) {
        db.execSQL(
            "INSERT INTO users (username, passwordHash, displayName, role, active, mustChangePassword) " +
                "VALUES (?, ?, ?, ?, ?, ?)",
            arrayOf<Any>(ADMIN_USERNAME, PasswordHasher.hash(ADMIN_PASSWORD), "Administrator", ROLE_ADMIN, 1, 1),
        )
    }

    private companion object {
        const val ADMIN_USERNAME = "admin"
        const val ADMIN_PASSWORD = "admin1234"
    }
}
