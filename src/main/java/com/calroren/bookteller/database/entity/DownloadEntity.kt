/*
 * Row of the download table, keyed by id.
 */
package com.calroren.bookteller.database.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.calroren.bookteller.vo.book.LanguageType

import java.io.Serializable

@Entity(tableName = "download")
class DownloadEntity : Serializable {

    @PrimaryKey
    var id = ""
    var title: String? = null
    var cover: String? = null
    var isDownload: Boolean = false
    var model: Int = 0
    var url: String? = null
    var isSwitch: Boolean = false
    var enUrl: String? = null
    /**
     * Defaults to the CH language code when none is set.
     */
    var languageCode: String = LanguageType.CH.code
    /**
     * Not stored by Room, so a row read back always has it false.
     */
    @Ignore
    var isSelect: Boolean = false
}
