/*
 * Serializable download entry: an id, a finish flag, and the attached book and video.
 */
package com.calroren.bookteller.vo.book

import java.io.Serializable

class DownloadVo : Serializable {
    var id: String? = null
    var isFinish: Boolean = false
    var detail: BookVo? = null
    var video: VideoVo? = null
}
