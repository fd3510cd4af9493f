/*
 * Implements OrderDao on Room's SQLite statement API. Each read prepares its SQL, binds the
 * arguments by position, steps through the rows into entity or report objects, and closes the
 * statement in finally, even when mapping throws. Inserts go through two insert adapters built
 * once in init and run inside a write transaction. The three observe methods wrap their queries in
 * createFlow keyed on the orders and order_lines tables, so each emits a fresh result whenever
 * either table changes. Queries with a fixed SELECT list read hard-coded column positions, while
 * SELECT * reads look up columns by name.
 */
package com.shop.pos.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.shop.pos.data.entity.OrderEntity
import com.shop.pos.data.entity.OrderLineEntity
import com.shop.pos.data.entity.OrderSummary
import com.shop.pos.data.entity.SalesSummaryRow
import com.shop.pos.data.entity.SellerReportRow
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class OrderDao_Impl(
  __db: RoomDatabase,
) : OrderDao {
  /**
   * Database that every call runs against; it is set in init from the constructor parameter of the
   * same name.
   */
  private val __db: RoomDatabase

  /**
   * Builds and binds the orders INSERT; it is created once and reused by every insertOrder call.
   */
  private val __insertAdapterOfOrderEntity: EntityInsertAdapter<OrderEntity>

  /**
   * Builds and binds the order_lines INSERT; it is created once and reused by every insertLines
   * call.
   */
  private val __insertAdapterOfOrderLineEntity: EntityInsertAdapter<OrderLineEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfOrderEntity = object : EntityInsertAdapter<OrderEntity>() {
      // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh row id. Any other id is
      // inserted as given, and OR ABORT makes a duplicate id fail the statement.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `orders` (`id`,`sellerId`,`sellerName`,`createdAt`,`total`) VALUES (nullif(?, 0),?,?,?,?)"

      // Bind positions 1 to 5 follow the column list in createQuery. Reordering one without the
      // other writes values into the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: OrderEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.sellerId)
        statement.bindText(3, entity.sellerName)
        statement.bindLong(4, entity.createdAt)
        statement.bindLong(5, entity.total)
      }
    }
    this.__insertAdapterOfOrderLineEntity = object : EntityInsertAdapter<OrderLineEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `order_lines` (`id`,`orderId`,`productId`,`barcode`,`name`,`costPrice`,`sellingPrice`,`quantity`,`lineTotal`,`saleType`,`weightGrams`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: OrderLineEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.orderId)
        // productId is nullable, so a line without a product is stored as SQL NULL rather than as
        // a number.
        val _tmpProductId: Long? = entity.productId
        if (_tmpProductId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpProductId)
        }
        statement.bindText(4, entity.barcode)
        statement.bindText(5, entity.name)
        statement.bindLong(6, entity.costPrice)
        statement.bindLong(7, entity.sellingPrice)
        statement.bindLong(8, entity.quantity.toLong())
        statement.bindLong(9, entity.lineTotal)
        // saleType is stored as text. The report queries compare it to 'WEIGHT', so any other
        // value is costed per unit.
        statement.bindText(10, entity.saleType)
        statement.bindLong(11, entity.weightGrams.toLong())
      }
    }
  }

  /**
   * Runs as a write inside a transaction. It returns the row id SQLite assigned, or the given id
   * when that id was nonzero.
   */
  public override suspend fun insertOrder(order: OrderEntity): Long = performSuspending(__db, false,
      true) { _connection ->
    val _result: Long = __insertAdapterOfOrderEntity.insertAndReturnId(_connection, order)
    _result
  }

  /**
   * All lines go in one transaction, so if any insert aborts, the exception rolls back the lines
   * already written in this call.
   */
  public override suspend fun insertLines(lines: List<OrderLineEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOrderLineEntity.insert(_connection, lines)
  }

  /**
   * Reads at most one row; when no order has this id the result is null.
   */
  public override suspend fun findOrder(id: Long): OrderEntity? {
    val _sql: String = "SELECT * FROM orders WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // SELECT * leaves column order to the table, so positions are looked up by name, and a
        // missing column throws instead of reading the wrong value.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSellerId: Int = getColumnIndexOrThrow(_stmt, "sellerId")
        val _columnIndexOfSellerName: Int = getColumnIndexOrThrow(_stmt, "sellerName")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfTotal: Int = getColumnIndexOrThrow(_stmt, "total")
        val _result: OrderEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpSellerId: Long
          _tmpSellerId = _stmt.getLong(_columnIndexOfSellerId)
          val _tmpSellerName: String
          _tmpSellerName = _stmt.getText(_columnIndexOfSellerName)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpTotal: Long
          _tmpTotal = _stmt.getLong(_columnIndexOfTotal)
          _result = OrderEntity(_tmpId,_tmpSellerId,_tmpSellerName,_tmpCreatedAt,_tmpTotal)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns an empty list when the order has no lines; rows come back in ascending line id.
   */
  public override suspend fun linesFor(orderId: Long): List<OrderLineEntity> {
    val _sql: String = "SELECT * FROM order_lines WHERE orderId = ? ORDER BY id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, orderId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfBarcode: Int = getColumnIndexOrThrow(_stmt, "barcode")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCostPrice: Int = getColumnIndexOrThrow(_stmt, "costPrice")
        val _columnIndexOfSellingPrice: Int = getColumnIndexOrThrow(_stmt, "sellingPrice")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfLineTotal: Int = getColumnIndexOrThrow(_stmt, "lineTotal")
        val _columnIndexOfSaleType: Int = getColumnIndexOrThrow(_stmt, "saleType")
        val _columnIndexOfWeightGrams: Int = getColumnIndexOrThrow(_stmt, "weightGrams")
        val _result: MutableList<OrderLineEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: OrderLineEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpOrderId: Long
          _tmpOrderId = _stmt.getLong(_columnIndexOfOrderId)
          val _tmpProductId: Long?
          if (_stmt.isNull(_columnIndexOfProductId)) {
            _tmpProductId = null
          } else {
            _tmpProductId = _stmt.getLong(_columnIndexOfProductId)
          }
          val _tmpBarcode: String
          _tmpBarcode = _stmt.getText(_columnIndexOfBarcode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCostPrice: Long
          _tmpCostPrice = _stmt.getLong(_columnIndexOfCostPrice)
          val _tmpSellingPrice: Long
          _tmpSellingPrice = _stmt.getLong(_columnIndexOfSellingPrice)
          val _tmpQuantity: Int
          // quantity is read as a long and narrowed with toInt to fit the Int field; weightGrams
          // below is handled the same way.
          _tmpQuantity = _stmt.getLong(_columnIndexOfQuantity).toInt()
          val _tmpLineTotal: Long
          _tmpLineTotal = _stmt.getLong(_columnIndexOfLineTotal)
          val _tmpSaleType: String
          _tmpSaleType = _stmt.getText(_columnIndexOfSaleType)
          val _tmpWeightGrams: Int
          _tmpWeightGrams = _stmt.getLong(_columnIndexOfWeightGrams).toInt()
          _item =
              OrderLineEntity(_tmpId,_tmpOrderId,_tmpProductId,_tmpBarcode,_tmpName,_tmpCostPrice,_tmpSellingPrice,_tmpQuantity,_tmpLineTotal,_tmpSaleType,_tmpWeightGrams)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts rows, not quantities: a line of 5 units counts as 1, and a line whose productId and
   * barcode both match still counts once. A line with a NULL productId can only match through its
   * barcode.
   */
  public override suspend fun countSold(productId: Long, barcode: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM order_lines WHERE productId = ? OR barcode = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, productId)
        _argIndex = 2
        _stmt.bindText(_argIndex, barcode)
        val _result: Int
        // COUNT(*) always yields one row, so the 0 fallback covers only a step that returns no
        // row.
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

  public override fun observeOrders(
    from: Long,
    to: Long,
    sellerId: Long,
  ): Flow<List<OrderSummary>> {
    // trimMargin strips everything up to each '|', leaving the OrderDao query with ? in place of
    // each named parameter.
    val _sql: String = """
        |
        |        SELECT o.id AS id, o.sellerId AS sellerId, o.sellerName AS sellerName,
        |               o.createdAt AS createdAt, o.total AS total,
        |               COALESCE(SUM(ol.quantity), 0) AS itemCount
        |        FROM orders o
        |        LEFT JOIN order_lines ol ON ol.orderId = o.id
        |        WHERE o.createdAt BETWEEN ? AND ?
        |          AND (? < 0 OR o.sellerId = ?)
        |        GROUP BY o.id
        |        ORDER BY o.createdAt DESC
        |        
        """.trimMargin()
    // Each run is a single SELECT, so no transaction is requested. The table names tell Room which
    // writes should re-run the query.
    return createFlow(__db, false, arrayOf("orders", "order_lines")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
        _argIndex = 3
        // sellerId appears twice in the SQL, as the '? < 0' switch and as the filter value, so it
        // is bound to both placeholders 3 and 4. Example: -1 makes the first test true and lists
        // every seller.
        _stmt.bindLong(_argIndex, sellerId)
        _argIndex = 4
        _stmt.bindLong(_argIndex, sellerId)
        // Positions 0 to 5 follow the order of the SELECT list; adding or moving a selected column
        // requires changing these indices to match.
        val _columnIndexOfId: Int = 0
        val _columnIndexOfSellerId: Int = 1
        val _columnIndexOfSellerName: Int = 2
        val _columnIndexOfCreatedAt: Int = 3
        val _columnIndexOfTotal: Int = 4
        val _columnIndexOfItemCount: Int = 5
        val _result: MutableList<OrderSummary> = mutableListOf()
        while (_stmt.step()) {
          val _item: OrderSummary
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpSellerId: Long
          _tmpSellerId = _stmt.getLong(_columnIndexOfSellerId)
          val _tmpSellerName: String
          _tmpSellerName = _stmt.getText(_columnIndexOfSellerName)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpTotal: Long
          _tmpTotal = _stmt.getLong(_columnIndexOfTotal)
          val _tmpItemCount: Long
          _tmpItemCount = _stmt.getLong(_columnIndexOfItemCount)
          _item =
              OrderSummary(_tmpId,_tmpSellerId,_tmpSellerName,_tmpCreatedAt,_tmpTotal,_tmpItemCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeSummary(
    from: Long,
    to: Long,
    sellerId: Long,
  ): Flow<SalesSummaryRow> {
    // cost uses SQLite integer arithmetic: a WEIGHT line with costPrice 1200 and weightGrams 250
    // costs (300000 + 500) / 1000 = 300.
    val _sql: String = """
        |
        |        SELECT COUNT(DISTINCT o.id) AS orderCount,
        |               COALESCE(SUM(CASE WHEN ol.saleType = 'WEIGHT' THEN 0 ELSE ol.quantity END), 0) AS unitsSold,
        |               COALESCE(SUM(ol.lineTotal), 0) AS revenue,
        |               COALESCE(SUM(
        |                 CASE WHEN ol.saleType = 'WEIGHT'
        |                   THEN (ol.costPrice * ol.weightGrams + 500) / 1000
        |                   ELSE ol.costPrice * ol.quantity
        |                 END
        |               ), 0) AS cost
        |        FROM orders o
        |        LEFT JOIN order_lines ol ON ol.orderId = o.id
        |        WHERE o.createdAt BETWEEN ? AND ?
        |          AND (? < 0 OR o.sellerId = ?)
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("orders", "order_lines")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
        _argIndex = 3
        _stmt.bindLong(_argIndex, sellerId)
        _argIndex = 4
        _stmt.bindLong(_argIndex, sellerId)
        val _columnIndexOfOrderCount: Int = 0
        val _columnIndexOfUnitsSold: Int = 1
        val _columnIndexOfRevenue: Int = 2
        val _columnIndexOfCost: Int = 3
        // The query has aggregates and no GROUP BY, so SQLite returns one row even when no order
        // is in range, with orderCount 0 and the COALESCE'd sums 0.
        val _result: SalesSummaryRow
        if (_stmt.step()) {
          val _tmpOrderCount: Long
          _tmpOrderCount = _stmt.getLong(_columnIndexOfOrderCount)
          val _tmpUnitsSold: Long
          _tmpUnitsSold = _stmt.getLong(_columnIndexOfUnitsSold)
          val _tmpRevenue: Long
          _tmpRevenue = _stmt.getLong(_columnIndexOfRevenue)
          val _tmpCost: Long
          _tmpCost = _stmt.getLong(_columnIndexOfCost)
          _result =
              SalesSummaryRow(_tmpOrderCount,_tmpUnitsSold,_tmpRevenue,_tmpCost)
        } else {
          // Reached only if step finds no row; the error is thrown inside the flow instead of a
          // null being emitted.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.shop.pos.`data`.entity.SalesSummaryRow'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Takes no seller argument, so only placeholders 1 and 2 are bound.
   */
  public override fun observeSellerReports(from: Long, to: Long): Flow<List<SellerReportRow>> {
    val _sql: String = """
        |
        |        SELECT o.sellerId AS sellerId,
        |               o.sellerName AS sellerName,
        |               COUNT(DISTINCT o.id) AS orderCount,
        |               COALESCE(SUM(ol.lineTotal), 0) AS revenue,
        |               COALESCE(SUM(ol.lineTotal), 0) - COALESCE(SUM(
        |                 CASE WHEN ol.saleType = 'WEIGHT'
        |                   THEN (ol.costPrice * ol.weightGrams + 500) / 1000
        |                   ELSE ol.costPrice * ol.quantity
        |                 END
        |               ), 0) AS profit
        |        FROM orders o
        |        LEFT JOIN order_lines ol ON ol.orderId = o.id
        |        WHERE o.createdAt BETWEEN ? AND ?
        |        GROUP BY o.sellerId, o.sellerName
        |        ORDER BY o.sellerName COLLATE NOCASE
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("orders", "order_lines")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
        val _columnIndexOfSellerId: Int = 0
        val _columnIndexOfSellerName: Int = 1
        val _columnIndexOfOrderCount: Int = 2
        val _columnIndexOfRevenue: Int = 3
        val _columnIndexOfProfit: Int = 4
        val _result: MutableList<SellerReportRow> = mutableListOf()
        // Yields one row per distinct (sellerId, sellerName) pair, sorted by name ignoring case.
        while (_stmt.step()) {
          val _item: SellerReportRow
          val _tmpSellerId: Long
          _tmpSellerId = _stmt.getLong(_columnIndexOfSellerId)
          val _tmpSellerName: String
          _tmpSellerName = _stmt.getText(_columnIndexOfSellerName)
          val _tmpOrderCount: Long
          _tmpOrderCount = _stmt.getLong(_columnIndexOfOrderCount)
          val _tmpRevenue: Long
          _tmpRevenue = _stmt.getLong(_columnIndexOfRevenue)
          val _tmpProfit: Long
          // profit is computed in SQL as revenue minus rounded cost, and it is negative when lines
          // sold for less than their cost.
          _tmpProfit = _stmt.getLong(_columnIndexOfProfit)
          _item =
              SellerReportRow(_tmpSellerId,_tmpSellerName,_tmpOrderCount,_tmpRevenue,_tmpProfit)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * No column here needs a type converter, because every mapped field is a Long, Int, String or
   * nullable Long.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
