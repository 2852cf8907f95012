/*
 * Maps the two sex codes, 1 and 2, to named constants.
 */
package com.calroren.bookteller.constants

/**
 * BabyInfoVo.sex values.
 */
enum class UserSexType(val sex: Int) {
    Man(1), Woman(2)
}
