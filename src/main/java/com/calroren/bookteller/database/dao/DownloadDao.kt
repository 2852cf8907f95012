/*
 * Reads and writes the download table through Room, keyed by id; rows are changed in place with
 * update.
 */
package com.calroren.bookteller.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.calroren.bookteller.database.entity.DownloadEntity

@Dao
interface DownloadDao {

    /**
     * Inserting an id already present fails on the primary key, so callers check get first.
     */
    @Insert
    fun insert(entity: DownloadEntity)

    @Query("select * from download")
    fun getAll(): MutableList<DownloadEntity>

    @Query("select * from download where id=:id")
    fun get(id: String): DownloadEntity?

    @Update
    fun update(entity: DownloadEntity)

    @Query("delete from download ")
    fun delAll()

    @Query("delete from download where id=:id")
    fun delById(id: String)

}
