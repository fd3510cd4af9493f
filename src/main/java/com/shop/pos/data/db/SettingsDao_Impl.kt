/*
 * Implements the settings queries on a RoomDatabase. Both reads prepare the same select for row 1,
 * map its id and currency columns into a SettingsEntity, and close the statement in a finally
 * block. Writes go through one upsert adapter that is built once in init. The flow runs its query
 * again whenever the settings table is invalidated, so it needs no refresh call after upsert.
 */
package com.shop.pos.data.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.shop.pos.data.entity.SettingsEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class SettingsDao_Impl(
  __db: RoomDatabase,
) : SettingsDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfSettingsEntity: EntityUpsertAdapter<SettingsEntity>
  init {
    this.__db = __db
    // The insert is tried first; a clash on the key turns it into the update.
    this.__upsertAdapterOfSettingsEntity = EntityUpsertAdapter<SettingsEntity>(object :
        EntityInsertAdapter<SettingsEntity>() {
      // Binds id as well, so the row keeps whatever id the entity carries; an entity stored with
      // an id other than 1 is never read by observe or get.
      protected override fun createQuery(): String =
          "INSERT INTO `settings` (`id`,`currency`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SettingsEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.currency)
      }
    }, object : EntityDeleteOrUpdateAdapter<SettingsEntity>() {
      protected override fun createQuery(): String =
          "UPDATE `settings` SET `id` = ?,`currency` = ? WHERE `id` = ?"

      // Placeholders are 1-based. The third binds id again for the WHERE, so the update rewrites
      // only the matching row and never moves it to another id.
      protected override fun bind(statement: SQLiteStatement, entity: SettingsEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.currency)
        statement.bindLong(3, entity.id.toLong())
      }
    })
  }

  /**
   * The flags mark this as a write run inside a transaction, so the insert attempt and its
   * fallback update commit or fail together.
   */
  public override suspend fun upsert(settings: SettingsEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __upsertAdapterOfSettingsEntity.upsert(_connection, settings)
  }

  public override fun observe(): Flow<SettingsEntity?> {
    val _sql: String = "SELECT * FROM settings WHERE id = 1"
    // False means no transaction. The table list ties the flow to the settings table, so a change
    // there makes it query and emit again.
    return createFlow(__db, false, arrayOf("settings")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _result: SettingsEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          // The id column is read as a long and narrowed to Int, which is SettingsEntity's id
          // type.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          _result =
              SettingsEntity(_tmpId,_tmpCurrency)
        } else {
          _result = null
        }
        // Null when step finds no row, as happens until the first upsert; a collector must treat
        // it as no settings yet.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun get(): SettingsEntity? {
    val _sql: String = "SELECT * FROM settings WHERE id = 1"
    // A read-only single lookup: it returns the row as it is at that moment and does not follow
    // later upserts.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _result: SettingsEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          _result =
              SettingsEntity(_tmpId,_tmpCurrency)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Needs no type converters, because both columns map to plain integer and text bindings.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
