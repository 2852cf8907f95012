/*
 * Downloads the APK at the URL passed as the first execute argument to a fixed path under external
 * storage, then installs it through CommUtils from the top activity of ActivityManager.
 * doInBackground returns INSTALL_TOKEN only after the whole body has been written and flushed, and
 * returns 0 on a non-200 status or on any exception. onPostExecute installs only when it receives
 * the token. The streams and connection are closed in finally on every path.
 */
package com.calroren.bookteller.install

import android.os.AsyncTask
import android.os.Environment

import com.vinsen.org.mylibrary.comm.CommUtils
import com.vinsen.org.mylibrary.manager.ActivityManager

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class DownloadTaskUtil : AsyncTask<String, Int, Int?>() {
    private val root = Environment.getExternalStorageDirectory().absolutePath
    private val folder = root + "/bk/download/"
    /**
     * Resolves to root + "/bk/download/bktt.apk", the same path written by doInBackground and
     * handed to the installer.
     */
    private val FILE_NAME = folder + "bktt.apk"
    /**
     * Success result; it must differ from the 0 returned on failure.
     */
    private val INSTALL_TOKEN = 1
    override fun doInBackground(vararg params: String): Int? {
        var conn: HttpURLConnection? = null
        var input: InputStream? = null
        var fos: FileOutputStream? = null
        try {
            val url = URL(params[0])
            conn = url.openConnection() as HttpURLConnection
            if (conn.responseCode != 200) {
                return 0
            }
            input = conn.inputStream
            val length = conn.contentLength.toLong()

            val appDir = File(folder)

            // 下载目录不存在则创建
            if (!appDir.exists()) {
                appDir.mkdirs()
            }
            // Opening the stream this way replaces any bktt.apk left by an earlier run.
            fos = FileOutputStream(File(FILE_NAME))
            val buf = ByteArray(1024 * 1024)
            var readLength: Int
            var current: Long = 0
            do {
                readLength = input!!.read(buf)
                if (readLength == -1) break
                fos.write(buf, 0, readLength)
                current += readLength.toLong()
                val percent = (current.toFloat() / length * 100).toInt()
                // Published for every chunk, e.g. 25 once a quarter of the reported length is
                // read.
                publishProgress(percent)
            } while (true)
            fos.flush()
            // finally still runs after this return and closes fos and input.
            return INSTALL_TOKEN
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                input?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            conn?.disconnect()
        }
        return 0
    }

    override fun onPostExecute(integer: Int?) {
        // A null or 0 result means the download failed, so nothing is installed.
        if (integer != null && integer == INSTALL_TOKEN) {
            val manager = ActivityManager.getManager()
            // FileProvider resolves the file through this authority string.
            CommUtils.installApp(manager.top, FILE_NAME, "com.calroren.bookteller.fileprovider")
        }
    }
}
