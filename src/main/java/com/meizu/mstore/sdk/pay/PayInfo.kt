/*
 * Immutable order description that validates two text fields on construction, flattens itself into
 * a string map, and round-trips through a Parcel. Every path into an instance, including
 * createFromParcel, goes through the primary constructor, so the init checks run on unparcelled
 * data as well.
 */
package com.meizu.mstore.sdk.pay

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import androidx.annotation.Keep

import com.meizu.mstore.sdk.c.a

/**
 * Pay information
 *
 * @property createTime 订单创建时间
 * @property tradeNo 第三方商户的订单号
 * @property productId 商品ID
 * @property productName 商品名称(不能有空格)
 * @property productBody 商品描述(不能有空格)
 * @property productUnit 商品单位
 * @property buyAmount 购买数量
 * @property perPrice 单价
 * @property totalFee 总价
 * @property attach 附加信息
 */
@Keep
data class PayInfo(
    val createTime: Long,
    val tradeNo: String,
    val productId: String,
    val productName: String,
    val productBody: String,
    val productUnit: String,
    val buyAmount: Int,
    val perPrice: Double,
    val totalFee: Double,
    val attach: String? = ""
) : Parcelable {

    /**
     * Empty or blank-free names pass; a non-empty productName or productBody for which a.a.a
     * returns true throws IllegalArgumentException, also when read back from a Parcel.
     */
    init {
        if (!TextUtils.isEmpty(productName) && a.a.a(productName))
            throw IllegalArgumentException("productName MUST NOT contain white space")
        if (!TextUtils.isEmpty(productBody) && a.a.a(productBody))
            throw IllegalArgumentException("productBody MUST NOT contain white space")
    }

    /**
     * 将支付信息转换为Map，attach为空时不放入
     *
     * @return a map of the pay information
     */
    fun toMap(): Map<String, String> {
        // mutableMapOf keeps insertion order, and numbers use toString, so buyAmount 2 gives "2"
        // and totalFee 12.0 gives "12.0", not "12".
        val map = mutableMapOf(
            Pair("createTime", createTime.toString()),
            Pair("tradeNo", tradeNo),
            Pair("productId", productId),
            Pair("productName", productName),
            Pair("productBody", productBody),
            Pair("productUnit", productUnit),
            Pair("buyAmount", buyAmount.toString()),
            Pair("perPrice", perPrice.toString()),
            Pair("totalFee", totalFee.toString())
        )

        // The explicit null check smart-casts attach to String so it can go into the non-null map.
        if (attach != null && !TextUtils.isEmpty(attach))
            map["attach"] = attach

        return map
    }

    /**
     * Reads must follow writeToParcel's order exactly; a null written for any of the five required
     * strings makes the !! throw NullPointerException, while attach may come back null.
     */
    internal constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(createTime)
        parcel.writeString(tradeNo)
        parcel.writeString(productId)
        parcel.writeString(productName)
        parcel.writeString(productBody)
        parcel.writeString(productUnit)
        parcel.writeInt(buyAmount)
        parcel.writeDouble(perPrice)
        parcel.writeDouble(totalFee)
        parcel.writeString(attach)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
     * rebuild PayInfo objects.
     */
    companion object CREATOR : Parcelable.Creator<PayInfo> {
        override fun createFromParcel(parcel: Parcel): PayInfo {
            return PayInfo(parcel)
        }

        /**
         * Slots start null and are filled by the Parcel as it reads elements.
         */
        override fun newArray(size: Int): Array<PayInfo?> {
            return arrayOfNulls(size)
        }
    }
}
