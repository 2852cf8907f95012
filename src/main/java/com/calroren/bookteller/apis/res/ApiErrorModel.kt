/*
 * Mutable data holder pairing a numeric status with message text.
 */
package com.calroren.bookteller.apis.res

data class ApiErrorModel(var status: Int, var message: String)
