/*
 * Implements the user queries on a RoomDatabase. Insert and update bind all seven UserEntity
 * fields through two adapters that are built once in init. Each read prepares a statement, binds
 * its arguments by 1-based position, maps every column into a UserEntity, and closes the statement
 * in a finally block. Booleans are stored as 1 and 0, and any nonzero value reads back as true.
 * Writes run in a transaction, single lookups run read-only, and the sellers flow queries again
 * whenever the users table changes.
 */
package com.shop.pos.data.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.shop.pos.data.entity.UserEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class UserDao_Impl(
  __db: RoomDatabase,
) : UserDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfUserEntity: EntityInsertAdapter<UserEntity>

  private val __updateAdapterOfUserEntity: EntityDeleteOrUpdateAdapter<UserEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfUserEntity = object : EntityInsertAdapter<UserEntity>() {
      // nullif turns an id of 0 into NULL, so a new UserEntity with id 0 leaves SQLite to assign
      // the row id, while any other id is stored as given. OR ABORT makes a constraint clash, such
      // as a taken username, throw and undo the statement.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `users` (`id`,`username`,`passwordHash`,`displayName`,`role`,`active`,`mustChangePassword`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: UserEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.username)
        statement.bindText(3, entity.passwordHash)
        statement.bindText(4, entity.displayName)
        statement.bindText(5, entity.role)
        // Booleans go in as 1 or 0, matching the nonzero check the reads use.
        val _tmp: Int = if (entity.active) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmp_1: Int = if (entity.mustChangePassword) 1 else 0
        statement.bindLong(7, _tmp_1.toLong())
      }
    }
    this.__updateAdapterOfUserEntity = object : EntityDeleteOrUpdateAdapter<UserEntity>() {
      // Every column is rewritten, including passwordHash. An update built from an older
      // UserEntity therefore replaces all stored fields of the row with that id.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `users` SET `id` = ?,`username` = ?,`passwordHash` = ?,`displayName` = ?,`role` = ?,`active` = ?,`mustChangePassword` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: UserEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.username)
        statement.bindText(3, entity.passwordHash)
        statement.bindText(4, entity.displayName)
        statement.bindText(5, entity.role)
        val _tmp: Int = if (entity.active) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmp_1: Int = if (entity.mustChangePassword) 1 else 0
        statement.bindLong(7, _tmp_1.toLong())
        // The eighth placeholder is the WHERE id. Because SET writes the same id, update never
        // changes a row's key.
        statement.bindLong(8, entity.id)
      }
    }
  }

  /**
   * Returns Unit, so the id SQLite gives a new row is not handed back; a caller that needs it must
   * look the user up again, for example with findByUsername.
   */
  public override suspend fun insert(user: UserEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfUserEntity.insert(_connection, user)
  }

  /**
   * handle returns the number of rows changed, and that number is dropped here. Updating an id
   * that has no row does nothing and raises no error.
   */
  public override suspend fun update(user: UserEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __updateAdapterOfUserEntity.handle(_connection, user)
  }

  /**
   * The role must be the exact text SELLER. NOCASE ordering compares ASCII letters without case,
   * so the display names anna, Bob and carl come out in that order instead of Bob first.
   */
  public override fun observeSellers(): Flow<List<UserEntity>> {
    val _sql: String = "SELECT * FROM users WHERE role = 'SELLER' ORDER BY displayName COLLATE NOCASE"
    // No transaction. Listing the users table makes the flow query again and emit a fresh list
    // after any write to that table, not only writes to sellers.
    return createFlow(__db, false, arrayOf("users")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name rather than by position, so their order in the table does not
        // matter; a missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfPasswordHash: Int = getColumnIndexOrThrow(_stmt, "passwordHash")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _columnIndexOfMustChangePassword: Int = getColumnIndexOrThrow(_stmt, "mustChangePassword")
        // Stays empty when no seller exists, so the flow emits an empty list rather than null.
        val _result: MutableList<UserEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: UserEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpPasswordHash: String
          _tmpPasswordHash = _stmt.getText(_columnIndexOfPasswordHash)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfActive).toInt()
          _tmpActive = _tmp != 0
          val _tmpMustChangePassword: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfMustChangePassword).toInt()
          _tmpMustChangePassword = _tmp_1 != 0
          _item =
              UserEntity(_tmpId,_tmpUsername,_tmpPasswordHash,_tmpDisplayName,_tmpRole,_tmpActive,_tmpMustChangePassword)
          _result.add(_item)
        }
        _result
      } finally {
        // Sits in finally, so a failing column lookup or read still releases the statement before
        // the exception leaves the flow.
        _stmt.close()
      }
    }
  }

  public override suspend fun findById(id: Long): UserEntity? {
    val _sql: String = "SELECT * FROM users WHERE id = ?"
    // Read-only and outside a transaction: a single row is fetched once, and the result is null
    // when no user has this id.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfPasswordHash: Int = getColumnIndexOrThrow(_stmt, "passwordHash")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _columnIndexOfMustChangePassword: Int = getColumnIndexOrThrow(_stmt, "mustChangePassword")
        val _result: UserEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpPasswordHash: String
          _tmpPasswordHash = _stmt.getText(_columnIndexOfPasswordHash)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfActive).toInt()
          _tmpActive = _tmp != 0
          val _tmpMustChangePassword: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfMustChangePassword).toInt()
          _tmpMustChangePassword = _tmp_1 != 0
          _result =
              UserEntity(_tmpId,_tmpUsername,_tmpPasswordHash,_tmpDisplayName,_tmpRole,_tmpActive,_tmpMustChangePassword)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findByUsername(username: String): UserEntity? {
    val _sql: String = "SELECT * FROM users WHERE username = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Only the first matching row is read, and the result is null when no user has this name.
        _stmt.bindText(_argIndex, username)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfPasswordHash: Int = getColumnIndexOrThrow(_stmt, "passwordHash")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _columnIndexOfMustChangePassword: Int = getColumnIndexOrThrow(_stmt, "mustChangePassword")
        val _result: UserEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpPasswordHash: String
          _tmpPasswordHash = _stmt.getText(_columnIndexOfPasswordHash)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfActive).toInt()
          _tmpActive = _tmp != 0
          val _tmpMustChangePassword: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfMustChangePassword).toInt()
          _tmpMustChangePassword = _tmp_1 != 0
          _result =
              UserEntity(_tmpId,_tmpUsername,_tmpPasswordHash,_tmpDisplayName,_tmpRole,_tmpActive,_tmpMustChangePassword)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun usernameTaken(username: String, excludeId: Long): Int {
    // Counts users other than excludeId that hold the name. For a name held only by user 7,
    // excludeId 7 gives 0, so keeping one's own name passes, while excludeId 3 gives 1.
    val _sql: String = "SELECT COUNT(*) FROM users WHERE username = ? AND id != ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, username)
        _argIndex = 2
        // The id to skip is bound as a long. An excludeId that matches no user excludes nothing.
        _stmt.bindLong(_argIndex, excludeId)
        val _result: Int
        // COUNT(*) always yields one row, so the else branch is only a fallback; the count is
        // narrowed from long to Int.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Needs no type converters, because Booleans are converted inline to 1 and 0 and every other
     * field is a plain long or text.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
