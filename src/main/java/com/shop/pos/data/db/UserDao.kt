package com.shop.pos.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.shop.pos.data.entity.UserEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface UserDao {

    @Query("SELECT * FROM users WHERE role = 'SELLER' ORDER BY displayName COLLATE NOCASE")
    fun observeSellers(): Flow<List<UserEntity>>

    @Query("SELECT * FROM users WHERE id = :id")
    suspend fun findById(id: Long): UserEntity?

    @Query("SELECT * FROM users WHERE username = :username")
    suspend fun findByUsername(username: String): UserEntity?

    /** The unique index on username makes a taken name throw SQLiteConstraintException. */
    @Insert
    suspend fun insert(user: UserEntity)

    @Update
    suspend fun update(user: UserEntity)

    /** Number of other users (id other than [excludeId]) holding [username]. */
    @Query("SELECT COUNT(*) FROM users WHERE username = :username AND id != :excludeId")
    suspend fun usernameTaken(username: String, excludeId: Long): Int
}
