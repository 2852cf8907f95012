/*
 * Keeps search keywords in search_history via Room, one row per keyword; an existing keyword is
 * refreshed with update rather than inserted again.
 */
package com.calroren.bookteller.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.calroren.bookteller.database.entity.SearchHistoryEntity

@Dao
interface SearchHistoryDao {

    @Insert
    fun insert(historyEntity: SearchHistoryEntity)

    /**
     * Null means the keyword is new and may be inserted.
     */
    @Query("select * from search_history where keyword=:keyword")
    fun get(keyword:String):SearchHistoryEntity?

    @Query("SELECT * FROM search_history")
    fun history(): MutableList<SearchHistoryEntity>?

    @Query("delete from search_history")
    fun deleteAll()

    @Update
    fun update(historyEntity: SearchHistoryEntity)

}
