/*
 * Implements ProductDao against the products table. Writes go through two adapters built once in
 * init; each binds all ten columns in the order its SQL lists them. Every read prepares its
 * statement on a connection handed in by performSuspending or createFlow. It looks up column
 * positions by name, turns each row into a ProductEntity and closes the statement in finally. The
 * two Flow queries re-run whenever the products table changes. decrementStock checks and subtracts
 * stock in one UPDATE and reports how many rows it changed.
 */
package com.shop.pos.data.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.shop.pos.data.entity.ProductEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class ProductDao_Impl(
  __db: RoomDatabase,
) : ProductDao {
  /**
   * The database every method draws its connections and flows from.
   */
  private val __db: RoomDatabase

  /**
   * Built once and reused by every insert call.
   */
  private val __insertAdapterOfProductEntity: EntityInsertAdapter<ProductEntity>

  private val __updateAdapterOfProductEntity: EntityDeleteOrUpdateAdapter<ProductEntity>
  init {
    this.__db = __db
    // OR ABORT means a barcode already used by another row trips the unique index; the statement
    // fails with a constraint error and no row is added.
    this.__insertAdapterOfProductEntity = object : EntityInsertAdapter<ProductEntity>() {
      // nullif(?, 0) turns id 0 into NULL, so SQLite assigns the next AUTOINCREMENT id. For
      // example, an entity with id 0 inserted into a table that never held a row gets id 1. A
      // nonzero id is stored as given.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `products` (`id`,`barcode`,`name`,`costPrice`,`sellingPrice`,`stockQuantity`,`saleType`,`category`,`notes`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      // Positions 1 to 10 must follow the column list in createQuery exactly; swapping two binds
      // would store values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: ProductEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.barcode)
        statement.bindText(3, entity.name)
        statement.bindLong(4, entity.costPrice)
        statement.bindLong(5, entity.sellingPrice)
        // Int stock is widened to Long for binding, with no loss.
        statement.bindLong(6, entity.stockQuantity.toLong())
        statement.bindText(7, entity.saleType)
        // Each nullable text column is bound as NULL or as text, keeping NULL distinct from empty
        // text.
        val _tmpCategory: String? = entity.category
        if (_tmpCategory == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpCategory)
        }
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpNotes)
        }
        // updatedAt is stored exactly as the entity carries it; this adapter does not set the
        // time.
        statement.bindLong(10, entity.updatedAt)
      }
    }
    // Overwrites every column of the row whose id matches the entity; an id with no row changes
    // nothing and raises no error.
    this.__updateAdapterOfProductEntity = object : EntityDeleteOrUpdateAdapter<ProductEntity>() {
      // OR ABORT: changing a barcode to one held by another row fails on the unique index and
      // leaves the row unchanged.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `products` SET `id` = ?,`barcode` = ?,`name` = ?,`costPrice` = ?,`sellingPrice` = ?,`stockQuantity` = ?,`saleType` = ?,`category` = ?,`notes` = ?,`updatedAt` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ProductEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.barcode)
        statement.bindText(3, entity.name)
        statement.bindLong(4, entity.costPrice)
        statement.bindLong(5, entity.sellingPrice)
        statement.bindLong(6, entity.stockQuantity.toLong())
        statement.bindText(7, entity.saleType)
        val _tmpCategory: String? = entity.category
        if (_tmpCategory == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpCategory)
        }
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpNotes)
        }
        statement.bindLong(10, entity.updatedAt)
        // The id bound last selects the row, and it is the same value written to column 1, so the
        // row keeps its id.
        statement.bindLong(11, entity.id)
      }
    }
  }

  /**
   * Runs as a write inside a transaction; the adapter supplies the SQL and binding.
   */
  public override suspend fun insert(product: ProductEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfProductEntity.insert(_connection, product)
  }

  /**
   * The number of rows changed is not passed back to the caller.
   */
  public override suspend fun update(product: ProductEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __updateAdapterOfProductEntity.handle(_connection, product)
  }

  public override fun observeSearch(query: String): Flow<List<ProductEntity>> {
    // trimMargin strips the margin bars only; the leftover newlines and indentation do not change
    // the SQL.
    val _sql: String = """
        |
        |        SELECT * FROM products
        |        WHERE name LIKE '%' || ? || '%' ESCAPE '\'
        |           OR barcode LIKE '%' || ? || '%' ESCAPE '\'
        |        ORDER BY name COLLATE NOCASE
        |        
        """.trimMargin()
    // Emits a fresh list each time the products table changes. Each run prepares, reads and closes
    // its own statement.
    return createFlow(__db, false, arrayOf("products")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The same text is bound for the name and the barcode match.
        var _argIndex: Int = 1
        // The text is bound as given, so it must already be escaped for LIKE. SQLite's LIKE
        // ignores ASCII case, so "cola" matches a product named "Coca-Cola".
        _stmt.bindText(_argIndex, query)
        _argIndex = 2
        _stmt.bindText(_argIndex, query)
        // Positions are looked up by name once per run, so the column order of SELECT * does not
        // matter; a missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBarcode: Int = getColumnIndexOrThrow(_stmt, "barcode")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCostPrice: Int = getColumnIndexOrThrow(_stmt, "costPrice")
        val _columnIndexOfSellingPrice: Int = getColumnIndexOrThrow(_stmt, "sellingPrice")
        val _columnIndexOfStockQuantity: Int = getColumnIndexOrThrow(_stmt, "stockQuantity")
        val _columnIndexOfSaleType: Int = getColumnIndexOrThrow(_stmt, "saleType")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<ProductEntity> = mutableListOf()
        // Rows arrive ordered by name without regard to case, so "apple" comes before "Banana".
        while (_stmt.step()) {
          val _item: ProductEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBarcode: String
          _tmpBarcode = _stmt.getText(_columnIndexOfBarcode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCostPrice: Long
          _tmpCostPrice = _stmt.getLong(_columnIndexOfCostPrice)
          val _tmpSellingPrice: Long
          _tmpSellingPrice = _stmt.getLong(_columnIndexOfSellingPrice)
          val _tmpStockQuantity: Int
          // SQLite returns integers as Long; stock is narrowed back to the entity's Int.
          _tmpStockQuantity = _stmt.getLong(_columnIndexOfStockQuantity).toInt()
          val _tmpSaleType: String
          _tmpSaleType = _stmt.getText(_columnIndexOfSaleType)
          val _tmpCategory: String?
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item =
              ProductEntity(_tmpId,_tmpBarcode,_tmpName,_tmpCostPrice,_tmpSellingPrice,_tmpStockQuantity,_tmpSaleType,_tmpCategory,_tmpNotes,_tmpUpdatedAt)
          _result.add(_item)
        }
        // An empty list, not null, when nothing matches.
        _result
      } finally {
        // Closing in finally frees the statement even when a column read throws.
        _stmt.close()
      }
    }
  }

  /**
   * For threshold 5, a unit product with stock 5 is listed because 5 <= 5. A weight product with
   * 4800 g is listed because 4800 <= 5000, while one with 5200 g is not.
   */
  public override fun observeLowStock(threshold: Int): Flow<List<ProductEntity>> {
    val _sql: String = """
        |
        |        SELECT * FROM products
        |        WHERE stockQuantity <= CASE WHEN saleType = 'WEIGHT' THEN ? * 1000 ELSE ? END
        |        ORDER BY name COLLATE NOCASE
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("products")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The first placeholder is the WEIGHT branch and is multiplied by 1000 in SQL. The second
        // is the plain count for every other sale type.
        _stmt.bindLong(_argIndex, threshold.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, threshold.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBarcode: Int = getColumnIndexOrThrow(_stmt, "barcode")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCostPrice: Int = getColumnIndexOrThrow(_stmt, "costPrice")
        val _columnIndexOfSellingPrice: Int = getColumnIndexOrThrow(_stmt, "sellingPrice")
        val _columnIndexOfStockQuantity: Int = getColumnIndexOrThrow(_stmt, "stockQuantity")
        val _columnIndexOfSaleType: Int = getColumnIndexOrThrow(_stmt, "saleType")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<ProductEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ProductEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBarcode: String
          _tmpBarcode = _stmt.getText(_columnIndexOfBarcode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCostPrice: Long
          _tmpCostPrice = _stmt.getLong(_columnIndexOfCostPrice)
          val _tmpSellingPrice: Long
          _tmpSellingPrice = _stmt.getLong(_columnIndexOfSellingPrice)
          val _tmpStockQuantity: Int
          _tmpStockQuantity = _stmt.getLong(_columnIndexOfStockQuantity).toInt()
          val _tmpSaleType: String
          _tmpSaleType = _stmt.getText(_columnIndexOfSaleType)
          val _tmpCategory: String?
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item =
              ProductEntity(_tmpId,_tmpBarcode,_tmpName,_tmpCostPrice,_tmpSellingPrice,_tmpStockQuantity,_tmpSaleType,_tmpCategory,_tmpNotes,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findByBarcode(barcode: String): ProductEntity? {
    val _sql: String = "SELECT * FROM products WHERE barcode = ?"
    // Read-only and outside a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, barcode)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBarcode: Int = getColumnIndexOrThrow(_stmt, "barcode")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCostPrice: Int = getColumnIndexOrThrow(_stmt, "costPrice")
        val _columnIndexOfSellingPrice: Int = getColumnIndexOrThrow(_stmt, "sellingPrice")
        val _columnIndexOfStockQuantity: Int = getColumnIndexOrThrow(_stmt, "stockQuantity")
        val _columnIndexOfSaleType: Int = getColumnIndexOrThrow(_stmt, "saleType")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: ProductEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBarcode: String
          _tmpBarcode = _stmt.getText(_columnIndexOfBarcode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCostPrice: Long
          _tmpCostPrice = _stmt.getLong(_columnIndexOfCostPrice)
          val _tmpSellingPrice: Long
          _tmpSellingPrice = _stmt.getLong(_columnIndexOfSellingPrice)
          val _tmpStockQuantity: Int
          _tmpStockQuantity = _stmt.getLong(_columnIndexOfStockQuantity).toInt()
          val _tmpSaleType: String
          _tmpSaleType = _stmt.getText(_columnIndexOfSaleType)
          val _tmpCategory: String?
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result =
              ProductEntity(_tmpId,_tmpBarcode,_tmpName,_tmpCostPrice,_tmpSellingPrice,_tmpStockQuantity,_tmpSaleType,_tmpCategory,_tmpNotes,_tmpUpdatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findById(id: Long): ProductEntity? {
    val _sql: String = "SELECT * FROM products WHERE id = ?"
    // Read-only lookup by primary key, so at most one row comes back.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBarcode: Int = getColumnIndexOrThrow(_stmt, "barcode")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCostPrice: Int = getColumnIndexOrThrow(_stmt, "costPrice")
        val _columnIndexOfSellingPrice: Int = getColumnIndexOrThrow(_stmt, "sellingPrice")
        val _columnIndexOfStockQuantity: Int = getColumnIndexOrThrow(_stmt, "stockQuantity")
        val _columnIndexOfSaleType: Int = getColumnIndexOrThrow(_stmt, "saleType")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: ProductEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBarcode: String
          _tmpBarcode = _stmt.getText(_columnIndexOfBarcode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCostPrice: Long
          _tmpCostPrice = _stmt.getLong(_columnIndexOfCostPrice)
          val _tmpSellingPrice: Long
          _tmpSellingPrice = _stmt.getLong(_columnIndexOfSellingPrice)
          val _tmpStockQuantity: Int
          _tmpStockQuantity = _stmt.getLong(_columnIndexOfStockQuantity).toInt()
          val _tmpSaleType: String
          _tmpSaleType = _stmt.getText(_columnIndexOfSaleType)
          val _tmpCategory: String?
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result =
              ProductEntity(_tmpId,_tmpBarcode,_tmpName,_tmpCostPrice,_tmpSellingPrice,_tmpStockQuantity,_tmpSaleType,_tmpCategory,_tmpNotes,_tmpUpdatedAt)
        } else {
          // An unknown id gives null rather than an error.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deleting an id with no row is not an error. No foreign keys are declared, so order lines that
   * name this product are not touched.
   */
  public override suspend fun deleteById(id: Long) {
    val _sql: String = "DELETE FROM products WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // The single step runs the DELETE; the number of rows removed is not reported.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun all(): List<ProductEntity> {
    // Ascending id; returns every product, with no paging.
    val _sql: String = "SELECT * FROM products ORDER BY id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBarcode: Int = getColumnIndexOrThrow(_stmt, "barcode")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCostPrice: Int = getColumnIndexOrThrow(_stmt, "costPrice")
        val _columnIndexOfSellingPrice: Int = getColumnIndexOrThrow(_stmt, "sellingPrice")
        val _columnIndexOfStockQuantity: Int = getColumnIndexOrThrow(_stmt, "stockQuantity")
        val _columnIndexOfSaleType: Int = getColumnIndexOrThrow(_stmt, "saleType")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<ProductEntity> = mutableListOf()
        // Reads every row into memory before returning.
        while (_stmt.step()) {
          val _item: ProductEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBarcode: String
          _tmpBarcode = _stmt.getText(_columnIndexOfBarcode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCostPrice: Long
          _tmpCostPrice = _stmt.getLong(_columnIndexOfCostPrice)
          val _tmpSellingPrice: Long
          _tmpSellingPrice = _stmt.getLong(_columnIndexOfSellingPrice)
          val _tmpStockQuantity: Int
          _tmpStockQuantity = _stmt.getLong(_columnIndexOfStockQuantity).toInt()
          val _tmpSaleType: String
          _tmpSaleType = _stmt.getText(_columnIndexOfSaleType)
          val _tmpCategory: String?
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item =
              ProductEntity(_tmpId,_tmpBarcode,_tmpName,_tmpCostPrice,_tmpSellingPrice,_tmpStockQuantity,_tmpSaleType,_tmpCategory,_tmpNotes,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Checking and subtracting in one UPDATE leaves no gap between reading the stock and writing it.
   * With stock 3, amount 5 changes nothing and returns 0, while amount 2 leaves 1 and returns 1.
   */
  public override suspend fun decrementStock(
    productId: Long,
    amount: Int,
    now: Long,
  ): Int {
    // SET is applied only to the row that passes both parts of the WHERE clause.
    val _sql: String = """
        |
        |        UPDATE products SET stockQuantity = stockQuantity - ?, updatedAt = ?
        |        WHERE id = ? AND stockQuantity >= ?
        |        
        """.trimMargin()
    // Runs as a write inside a transaction, so the count read after step belongs to this UPDATE.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // amount is bound twice, first for the subtraction and again at position 4 for the stock
        // guard; the two must stay equal.
        _stmt.bindLong(_argIndex, amount.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, now)
        _argIndex = 3
        // productId picks the row; an unknown id also yields 0 changed rows.
        _stmt.bindLong(_argIndex, productId)
        _argIndex = 4
        _stmt.bindLong(_argIndex, amount.toLong())
        // One step runs the whole UPDATE.
        _stmt.step()
        // The stock condition in the WHERE clause leaves a short product unchanged, so 0 rows.
        getTotalChangedRows(_connection)
      } finally {
        // Closed in finally whether the update succeeds or throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Every ProductEntity column is a Long, Int or String, so no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
