/*
 * The Room database that holds the user, download, search history and response cache tables, with
 * one DAO accessor for each; DataBaseHelper builds it.
 */
package com.calroren.bookteller.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.calroren.bookteller.database.dao.DownloadDao
import com.calroren.bookteller.database.dao.ResponseDao
import com.calroren.bookteller.database.dao.SearchHistoryDao
import com.calroren.bookteller.database.dao.UserDao
import com.calroren.bookteller.database.entity.DownloadEntity
import com.calroren.bookteller.database.entity.ResponseCacheEntity
import com.calroren.bookteller.database.entity.SearchHistoryEntity
import com.calroren.bookteller.database.entity.UserInfoEntity

/**
 * The version is 1 and no migrations are given here, so any change to these entities needs a
 * version bump and a migration, or Room refuses to open the existing file.
 */
@Database(
    entities = [UserInfoEntity::class, DownloadEntity::class, SearchHistoryEntity::class, ResponseCacheEntity::class],
    version = 1, exportSchema = false
)
@TypeConverters(VipInfoConverter::class)
abstract class AppDataBase : RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun downloadDao(): DownloadDao
    abstract fun searchHistoryDao(): SearchHistoryDao
    abstract fun responseDao(): ResponseDao
}
