/*
 * The single entry point to the Room database: init builds it once, and each function after that
 * goes to one DAO. Saving a user, a download or a search keyword first looks up the key and then
 * inserts or updates. Queries run on whatever thread calls them.
 */
package com.calroren.bookteller.database

import android.content.Context
import androidx.room.Room
import com.calroren.bookteller.database.entity.DownloadEntity
import com.calroren.bookteller.database.entity.SearchHistoryEntity
import com.calroren.bookteller.database.entity.UserInfoEntity
import com.vinsen.org.mylibrary.comm.PreUtils

/**
 * The app's local database. Callers run on the main thread, so main-thread queries are allowed.
 */
object DataBaseHelper {
    /**
     * Calling any function before init throws UninitializedPropertyAccessException.
     */
    private lateinit var db: AppDataBase

    fun init(context: Context) {
        db = Room.databaseBuilder(context.applicationContext, AppDataBase::class.java, "bookteller.db")
            .allowMainThreadQueries()
            .build()
    }

    /**
     * The stored user holding the saved login token, or null.
     */
    fun currentUser(): UserInfoEntity? = db.userDao().getCurrentUser(PreUtils.getString("userToken", ""))

    fun insertOrUpdateUser(user: UserInfoEntity) {
        // The lookup by id chooses insert or update, so saving the same user twice leaves one row.
        if (db.userDao().getUser(user.id) == null) db.userDao().insert(user) else db.userDao().update(user)
    }

    fun responseDao() = db.responseDao()

    fun deleteAllUser() = db.userDao().delAllUser()

    fun getAllDownloadEntity(): List<DownloadEntity>? = db.downloadDao().getAll()

    fun getDownloadEntity(id: String): DownloadEntity? = db.downloadDao().get(id)

    fun insertDownload(entity: DownloadEntity) {
        if (getDownloadEntity(entity.id) == null) db.downloadDao().insert(entity) else db.downloadDao().update(entity)
    }

    fun deleteDownload(id: String) = db.downloadDao().delById(id)

    fun deleteAllDownload() = db.downloadDao().delAll()

    /**
     * Keywords, newest search first.
     */
    fun searchHistory(): List<String> =
        db.searchHistoryDao().history().orEmpty().sortedByDescending { it.createTime }.map { it.keyword }

    /**
     * A repeated keyword moves to the front instead of being stored twice.
     */
    fun insertSearchHistory(keyword: String) {
        val old = db.searchHistoryDao().get(keyword)
        if (old == null) {
            // A new row gets whatever createTime SearchHistoryEntity sets by default.
            db.searchHistoryDao().insert(SearchHistoryEntity().also { it.keyword = keyword })
        } else {
            // searchHistory orders by createTime, so refreshing it is what brings the keyword
            // forward.
            old.createTime = System.currentTimeMillis()
            db.searchHistoryDao().update(old)
        }
    }

    fun clearSearchHistory() = db.searchHistoryDao().deleteAll()
}
