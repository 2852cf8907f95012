package com.calroren.bookteller.constants

/**
 * Addresses of the backend and of its web pages. HOST is the system property "bk.host" when set
 * (read on every use, so a test can point it at a server it started), else the backend stand-in
 * on this machine's loopback at its default port. It ends with "/".
 */
object BKConstants {
    val HOST: String
        get() = System.getProperty("bk.host") ?: "http://127.0.0.1:18080/"
    val h5HOST: String get() = HOST
    val share_page: String get() = HOST + "h5/share.html?id="
    val en_level_page: String get() = HOST + "h5/enlevel.html"
    val user_protocol: String get() = HOST + "h5/agree.html"
    val user_private_protocol: String get() = HOST + "h5/private.html"
    val about_us: String get() = HOST + "h5/about.html?version="
    val feed_back: String get() = HOST + "h5/feedback.html"
    /** The share image's poster: on the "bk.host" server when that is set, else its own address. */
    val invite_poster: String
        get() = System.getProperty("bk.host")?.plus("sme/img/bt_invite_poster.png") ?: "http://img.example/sme/img/bt_invite_poster.png"
}
