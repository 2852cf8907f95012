package com.calroren.bookteller.dialog.share

/**
 * What a share carries: title, text, image and the page it links to.
 */
class ShareEntity {
    var title: String? = null
    var description: String? = null
    var cover: String? = null
    var shareUrl: String? = null
}
