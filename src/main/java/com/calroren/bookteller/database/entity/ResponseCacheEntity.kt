/*
 * One cached response string per url, the url being the primary key.
 */
package com.calroren.bookteller.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

import java.io.Serializable

@Entity(tableName = "response_cache")
class ResponseCacheEntity : Serializable {

    @PrimaryKey
    var url: String = ""
    var response: String = ""
}
