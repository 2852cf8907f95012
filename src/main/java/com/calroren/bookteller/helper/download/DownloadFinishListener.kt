/*
 * Callbacks that report a download's progress and its final success, keyed by URL.
 */
package com.calroren.bookteller.helper.download

interface DownloadFinishListener {
    fun finish(isSuccess: Boolean, url: String)
    fun progress(progress: Int, url: String)
}
