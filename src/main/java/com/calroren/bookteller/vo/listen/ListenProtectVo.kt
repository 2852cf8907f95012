/*
 * Serializable record filled at construction with a nullable title, an Int time and an Int type.
 */
package com.calroren.bookteller.vo.listen

import java.io.Serializable

class ListenProtectVo(
    var title: String?,
    var time: Int,
    var type: Int
) : Serializable
