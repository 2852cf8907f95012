/*
 * Room access to the userinfo table, finding a user either by login token or by id; delAllUser
 * clears every stored user.
 */
package com.calroren.bookteller.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.calroren.bookteller.database.entity.UserInfoEntity

@Dao
interface UserDao {

    @Insert
    fun insert(user: UserInfoEntity)

    @Update
    fun update(user: UserInfoEntity)

    /**
     * Null when no stored user carries this token.
     */
    @Query("SELECT * FROM userinfo where token=:token")
    fun getCurrentUser(token: String): UserInfoEntity?

    @Delete
    fun delete(user: UserInfoEntity)

    @Query("select * from userinfo where id=:id")
    fun getUser(id: String): UserInfoEntity?

    @Query("delete from userinfo")
    fun delAllUser()
}
