/*
 * Implements the database class: it holds the version-2 schema, the check that an opened file
 * matches that schema, and the table list used for change tracking and clearing. It also hands out
 * one DAO object per DAO interface. createOpenDelegate is the centre of the file. Its object
 * creates all tables on an empty file, drops them when asked, registers the invalidation tracker
 * on open, and compares every table against an expected description after a migration. products(),
 * orders(), users() and settings() build their DAO on first use and return that same object
 * afterwards. Each DAO receives this database for its connections.
 */
package com.shop.pos.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.Lazy
import kotlin.reflect.KClass

/**
 * Silences warnings for unchecked casts and deprecated or removed APIs used in this class.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class PosDatabase_Impl : PosDatabase() {
  /**
   * Built on the first products() call and then kept. Kotlin's default lazy mode is synchronized,
   * so two threads asking at once still share one ProductDao_Impl.
   */
  private val _productDao: Lazy<ProductDao> = lazy {
    ProductDao_Impl(this)
  }

  /**
   * Same single lazy instance rule as the product DAO, here for orders().
   */
  private val _orderDao: Lazy<OrderDao> = lazy {
    OrderDao_Impl(this)
  }

  private val _userDao: Lazy<UserDao> = lazy {
    UserDao_Impl(this)
  }

  /**
   * Same single lazy instance rule for settings(); users() above follows it too.
   */
  private val _settingsDao: Lazy<SettingsDao> = lazy {
    SettingsDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Room keeps the identity hash in room_master_table and refuses a file whose schema hash
    // differs, so any change to the statements below needs a new hash and a new version.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2,
        "7b88fb68ba6a943677eca08ef85245d6", "ef4069e74c0949a55bb65208ef00a871") {
      // Lays down the whole schema on an empty file. IF NOT EXISTS makes a repeated run leave
      // existing tables and indices as they are.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Prices and stock are INTEGER columns, category and notes are the only nullable ones, and
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted product.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `products` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `barcode` TEXT NOT NULL, `name` TEXT NOT NULL, `costPrice` INTEGER NOT NULL, `sellingPrice` INTEGER NOT NULL, `stockQuantity` INTEGER NOT NULL, `saleType` TEXT NOT NULL, `category` TEXT, `notes` TEXT, `updatedAt` INTEGER NOT NULL)")
        // Unique index: a second product with the same barcode fails with a constraint error
        // instead of being stored.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_products_barcode` ON `products` (`barcode`)")
        // sellerName is stored beside sellerId in each order row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `orders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sellerId` INTEGER NOT NULL, `sellerName` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `total` INTEGER NOT NULL)")
        // Plain indices speed lookups by seller and by creation time without limiting duplicate
        // values.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_orders_sellerId` ON `orders` (`sellerId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_orders_createdAt` ON `orders` (`createdAt`)")
        // No table declares a FOREIGN KEY, so SQLite does not require orderId or productId to
        // point at an existing row. productId alone may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `order_lines` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderId` INTEGER NOT NULL, `productId` INTEGER, `barcode` TEXT NOT NULL, `name` TEXT NOT NULL, `costPrice` INTEGER NOT NULL, `sellingPrice` INTEGER NOT NULL, `quantity` INTEGER NOT NULL, `lineTotal` INTEGER NOT NULL, `saleType` TEXT NOT NULL, `weightGrams` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_order_lines_orderId` ON `order_lines` (`orderId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_order_lines_productId` ON `order_lines` (`productId`)")
        // SQLite has no boolean type, so active and mustChangePassword are INTEGER columns.
        // username is kept unique by the next statement.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `username` TEXT NOT NULL, `passwordHash` TEXT NOT NULL, `displayName` TEXT NOT NULL, `role` TEXT NOT NULL, `active` INTEGER NOT NULL, `mustChangePassword` INTEGER NOT NULL)")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_users_username` ON `users` (`username`)")
        // settings.id is a plain INTEGER primary key without AUTOINCREMENT, so the caller supplies
        // it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER NOT NULL, `currency` TEXT NOT NULL, PRIMARY KEY(`id`))")
      }

      // Drops every table created above; SQLite removes each table's indices along with it.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `products`")
        connection.execSQL("DROP TABLE IF EXISTS `orders`")
        connection.execSQL("DROP TABLE IF EXISTS `order_lines`")
        connection.execSQL("DROP TABLE IF EXISTS `users`")
        connection.execSQL("DROP TABLE IF EXISTS `settings`")
      }

      // No extra rows or statements follow table creation.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Links the invalidation tracker to this connection so that writes to the five observed
        // tables reach the Flow queries.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes FTS sync triggers before a migration runs. This schema declares no FTS tables
        // (the shadow table map below is empty), which fits the empty onPostMigrate.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Runs after MIGRATION_1_2: the migrated tables must match these descriptions. Columns
      // added with a DEFAULT still match, as the entities declare no default of their own.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        // Each Column takes name, SQL type, not-null flag, primary-key position (1 for id, 0
        // otherwise), default value and origin. Example: category is "TEXT" with not-null false,
        // matching the nullable column created above.
        val _columnsProducts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsProducts.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("barcode", TableInfo.Column("barcode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("costPrice", TableInfo.Column("costPrice", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("sellingPrice", TableInfo.Column("sellingPrice", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("stockQuantity", TableInfo.Column("stockQuantity", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("saleType", TableInfo.Column("saleType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("category", TableInfo.Column("category", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys are expected, so a migrated products table that had one would fail the
        // comparison.
        val _foreignKeysProducts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesProducts: MutableSet<TableInfo.Index> = mutableSetOf()
        // Name, unique flag, column list and sort order must all match the index on the file.
        _indicesProducts.add(TableInfo.Index("index_products_barcode", true, listOf("barcode"),
            listOf("ASC")))
        val _infoProducts: TableInfo = TableInfo("products", _columnsProducts, _foreignKeysProducts,
            _indicesProducts)
        val _existingProducts: TableInfo = read(connection, "products")
        // The first table that differs ends validation with a message listing both the expected
        // and the found description, and the database is not opened.
        if (!_infoProducts.equals(_existingProducts)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |products(com.shop.pos.data.entity.ProductEntity).
              | Expected:
              |""".trimMargin() + _infoProducts + """
              |
              | Found:
              |""".trimMargin() + _existingProducts)
        }
        // Five NOT NULL columns with id as primary key, plus the two non-unique indices on
        // sellerId and createdAt.
        val _columnsOrders: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsOrders.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("sellerId", TableInfo.Column("sellerId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("sellerName", TableInfo.Column("sellerName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("total", TableInfo.Column("total", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOrders: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesOrders: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesOrders.add(TableInfo.Index("index_orders_sellerId", false, listOf("sellerId"),
            listOf("ASC")))
        _indicesOrders.add(TableInfo.Index("index_orders_createdAt", false, listOf("createdAt"),
            listOf("ASC")))
        val _infoOrders: TableInfo = TableInfo("orders", _columnsOrders, _foreignKeysOrders,
            _indicesOrders)
        val _existingOrders: TableInfo = read(connection, "orders")
        if (!_infoOrders.equals(_existingOrders)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |orders(com.shop.pos.data.entity.OrderEntity).
              | Expected:
              |""".trimMargin() + _infoOrders + """
              |
              | Found:
              |""".trimMargin() + _existingOrders)
        }
        // Eleven columns, of which productId alone may be null; both indices are non-unique.
        val _columnsOrderLines: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsOrderLines.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderLines.put("orderId", TableInfo.Column("orderId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderLines.put("productId", TableInfo.Column("productId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderLines.put("barcode", TableInfo.Column("barcode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderLines.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderLines.put("costPrice", TableInfo.Column("costPrice", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderLines.put("sellingPrice", TableInfo.Column("sellingPrice", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderLines.put("quantity", TableInfo.Column("quantity", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderLines.put("lineTotal", TableInfo.Column("lineTotal", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderLines.put("saleType", TableInfo.Column("saleType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderLines.put("weightGrams", TableInfo.Column("weightGrams", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOrderLines: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesOrderLines: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesOrderLines.add(TableInfo.Index("index_order_lines_orderId", false, listOf("orderId"),
            listOf("ASC")))
        _indicesOrderLines.add(TableInfo.Index("index_order_lines_productId", false, listOf("productId"),
            listOf("ASC")))
        val _infoOrderLines: TableInfo = TableInfo("order_lines", _columnsOrderLines, _foreignKeysOrderLines,
            _indicesOrderLines)
        val _existingOrderLines: TableInfo = read(connection, "order_lines")
        if (!_infoOrderLines.equals(_existingOrderLines)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |order_lines(com.shop.pos.data.entity.OrderLineEntity).
              | Expected:
              |""".trimMargin() + _infoOrderLines + """
              |
              | Found:
              |""".trimMargin() + _existingOrderLines)
        }
        // Seven NOT NULL columns; only username carries an index, and that index is unique.
        val _columnsUsers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUsers.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("username", TableInfo.Column("username", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("passwordHash", TableInfo.Column("passwordHash", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("displayName", TableInfo.Column("displayName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("role", TableInfo.Column("role", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("active", TableInfo.Column("active", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("mustChangePassword", TableInfo.Column("mustChangePassword", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUsers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUsers: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesUsers.add(TableInfo.Index("index_users_username", true, listOf("username"),
            listOf("ASC")))
        val _infoUsers: TableInfo = TableInfo("users", _columnsUsers, _foreignKeysUsers,
            _indicesUsers)
        val _existingUsers: TableInfo = read(connection, "users")
        if (!_infoUsers.equals(_existingUsers)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |users(com.shop.pos.data.entity.UserEntity).
              | Expected:
              |""".trimMargin() + _infoUsers + """
              |
              | Found:
              |""".trimMargin() + _existingUsers)
        }
        // Two columns and no indices; id is primary-key position 1 as in the other tables.
        val _columnsSettings: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSettings.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSettings.put("currency", TableInfo.Column("currency", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSettings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSettings: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSettings: TableInfo = TableInfo("settings", _columnsSettings, _foreignKeysSettings,
            _indicesSettings)
        val _existingSettings: TableInfo = read(connection, "settings")
        if (!_infoSettings.equals(_existingSettings)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |settings(com.shop.pos.data.entity.SettingsEntity).
              | Expected:
              |""".trimMargin() + _infoSettings + """
              |
              | Found:
              |""".trimMargin() + _existingSettings)
        }
        // Reached only when all five tables matched their descriptions.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Both maps stay empty because the schema has no FTS tables and no views; only the five named
   * tables are watched.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // The Flow queries re-run when one of these tables changes.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "products", "orders",
        "order_lines", "users", "settings")
  }

  public override fun clearAllTables() {
    // Deletes the rows of all five tables; false tells Room there are no foreign keys to account
    // for while clearing.
    super.performClear(false, "products", "orders", "order_lines", "users", "settings")
  }

  /**
   * Maps each DAO interface to the type converters it needs; ProductDao_Impl reports none.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ProductDao::class, ProductDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(OrderDao::class, OrderDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserDao::class, UserDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SettingsDao::class, SettingsDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs exist, so the set is empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // No automatic migrations are supplied, so version changes are not handled here.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the single ProductDao_Impl from the lazy field, creating it on the first call.
   */
  public override fun products(): ProductDao = _productDao.value

  /**
   * Same lazy instance as _orderDao, created on first call.
   */
  public override fun orders(): OrderDao = _orderDao.value

  /**
   * Same lazy instance as _userDao, created on first call.
   */
  public override fun users(): UserDao = _userDao.value

  /**
   * Same lazy instance as _settingsDao, created on first call.
   */
  public override fun settings(): SettingsDao = _settingsDao.value
}
