/*
 * Stores cached response text per URL in response_cache through Room; lookups, updates and deletes
 * all match on url.
 */
package com.calroren.bookteller.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.calroren.bookteller.database.entity.ResponseCacheEntity

@Dao
interface ResponseDao {

    @Insert
    fun insert(response: ResponseCacheEntity)

    /**
     * Returns null when no response is cached for that url.
     */
    @Query("select * from response_cache where url=:url")
    fun getResponse(url: String): ResponseCacheEntity?

    @Update
    fun update(response: ResponseCacheEntity)

    @Delete
    fun delete(response: ResponseCacheEntity)

}
