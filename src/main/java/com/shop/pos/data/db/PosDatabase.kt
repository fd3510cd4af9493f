/*
 * Defines the Room database over five entity tables and exposes one DAO per area. build opens the
 * pos.db file with the single schema migration from version 1 to 2 and a SeedCallback attached,
 * and callers get their DAOs from the instance it returns.
 */
package com.shop.pos.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.shop.pos.data.entity.OrderEntity
import com.shop.pos.data.entity.OrderLineEntity
import com.shop.pos.data.entity.ProductEntity
import com.shop.pos.data.entity.SettingsEntity
import com.shop.pos.data.entity.UserEntity

/**
 * version must rise with every schema change, and each step needs a Migration added in build. Room
 * fails to open a stored file whose version has no migration path.
 */
@Database(
    entities = [
        ProductEntity::class,
        OrderEntity::class,
        OrderLineEntity::class,
        UserEntity::class,
        SettingsEntity::class,
    ],
    version = 2,
    exportSchema = false,
)
abstract class PosDatabase : RoomDatabase() {

    abstract fun products(): ProductDao

    abstract fun orders(): OrderDao

    abstract fun users(): UserDao

    abstract fun settings(): SettingsDao

    companion object {
        // v1 → v2 : the weighed-product (per kg) sale type. Products gain a
        // saleType (UNIT / WEIGHT); order lines gain the same plus the weight
        // sold. Existing rows default to unit sales.
        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            // SQLite accepts ADD COLUMN with NOT NULL only when a default is given. The defaults
            // make old lines read as UNIT sales with weightGrams 0, so report costs for them use
            // costPrice × quantity.
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "ALTER TABLE products ADD COLUMN saleType TEXT NOT NULL DEFAULT 'UNIT'",
                )
                db.execSQL(
                    "ALTER TABLE order_lines ADD COLUMN saleType TEXT NOT NULL DEFAULT 'UNIT'",
                )
                db.execSQL(
                    "ALTER TABLE order_lines ADD COLUMN weightGrams INTEGER NOT NULL DEFAULT 0",
                )
            }
        }

        /**
         * applicationContext keeps the database from holding on to a shorter-lived Context.
         */
        fun build(context: Context): PosDatabase =
            Room.databaseBuilder(
                context.applicationContext,
                PosDatabase::class.java,
                "pos.db",
            )
                .addMigrations(MIGRATION_1_2)
                .addCallback(SeedCallback())
                .build()
    }
}
