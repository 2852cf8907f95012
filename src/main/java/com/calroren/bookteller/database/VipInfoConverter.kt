package com.calroren.bookteller.database

import androidx.room.TypeConverter
import com.calroren.bookteller.database.entity.VipInfoEntity
import com.google.gson.Gson

/**
 * Stores UserInfoEntity.vipInfo as JSON in its column; null stays null.
 */
class VipInfoConverter {
    @TypeConverter
    fun converter(vipInfo: VipInfoEntity?): String? = vipInfo?.let { Gson().toJson(it) }

    @TypeConverter
    fun revert(json: String?): VipInfoEntity? = json?.let { Gson().fromJson(it, VipInfoEntity::class.java) }
}
