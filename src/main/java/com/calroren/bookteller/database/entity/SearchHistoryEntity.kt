/*
 * One search_history row per keyword; createTime defaults to the moment the object is built.
 */
package com.calroren.bookteller.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

import java.io.Serializable

@Entity(tableName = "search_history")
class SearchHistoryEntity : Serializable {

    @PrimaryKey
    var keyword: String=""
    var createTime: Long= System.currentTimeMillis()

}
