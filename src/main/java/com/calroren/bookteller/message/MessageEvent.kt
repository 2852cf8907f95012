/*
 * Carries an event kind as an Int meant to match a companion constant, plus optional text and
 * payload; message defaults to empty and data to null.
 */
package com.calroren.bookteller.message

import java.io.Serializable

class MessageEvent(var type: Int) : Serializable {
    var message:String = ""
    var data: Any? = null

    companion object {
        const val refresh_user_info = 1
        const val refresh_read_info = 2
        const val bookshelf_edit = 3
        const val bookshelf_edit_finish = 4
        const val start_throw_screen = 5
        const val playPause = 6
        const val playResume = 7
        const val showListenFloatPop = 8
        const val hideListenFloatPop = 9
        const val pay_success = 10
    }
}
