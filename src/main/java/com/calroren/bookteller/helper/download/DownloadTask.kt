/*
 * Downloads the URL given as the first execute argument into the file at fileName on a background
 * thread, and reports percent progress and the final result, together with that URL, to the
 * optional DownloadFinishListener. doInBackground stores the URL in a field so that
 * onProgressUpdate and onPostExecute, which run after it, can pass it back. The body is copied in
 * 1 MiB chunks, and the stream and connection are closed again in finally on every path.
 */
package com.calroren.bookteller.helper.download

import android.os.AsyncTask

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class DownloadTask(var fileName: String, var downloadListener: DownloadFinishListener?) : AsyncTask<String, Int, Boolean>() {

    /**
     * Set at the start of doInBackground and read by both callbacks.
     */
    private var url: String? = null

    override fun doInBackground(vararg strings: String): Boolean? {
        url = strings[0]
        var conn: HttpURLConnection? = null
        var input: InputStream? = null
        var fos: FileOutputStream? = null
        try {
            val url = URL(url)
            conn = url.openConnection() as HttpURLConnection
            // Any status other than 200 ends the run with false before the file is created.
            if (conn.responseCode != 200) {
                return false
            }
            input = conn.inputStream
            val length = conn.contentLength.toLong()

            val tempFile = File(fileName)
            if (!tempFile.exists()) {
                tempFile.createNewFile()
            }
            fos = FileOutputStream(tempFile)
            val buf = ByteArray(1024 * 1024)
            var readLength: Int
            var current: Long = 0
            while (true) {
                readLength = input!!.read(buf)
                if (readLength == -1) break
                fos.write(buf, 0, readLength)
                current += readLength.toLong()
                // Example: 512 KiB read of a 2 MiB body gives 0.25 * 100 = 25; contentLength is -1
                // when unknown, so progress is only published for a positive length.
                val percent = (current.toFloat() / length * 100).toInt()
                if (length > 0) publishProgress(percent)
            }
            fos.flush()
            fos.close()
            input!!.close()
            conn.disconnect()

            return true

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
        // Reached only after an exception was caught.
        return false
    }

    override fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(*values)
        downloadListener?.progress(values[0]!!, url!!)
    }


    override fun onPostExecute(aBoolean: Boolean?) {
        downloadListener?.finish(aBoolean!!, url!!)
    }

}
