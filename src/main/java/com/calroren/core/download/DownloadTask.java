/*
 * AsyncTask that fetches a single URL, passed as the first execute argument, into the file path
 * given to the constructor. doInBackground streams the body in 1 MB chunks and publishes an
 * integer percentage when the length is known. onProgressUpdate and onPostExecute then hand
 * progress and the boolean outcome to the listener on the main thread, each tagged with the URL.
 */
package com.calroren.core.download;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, Boolean> {
    /**
     * A full file path. FileOutputStream creates the file or truncates it.
     */
    private String fileName;
    private DownloadFinishListener downloadListener;
    /**
     * Stored in doInBackground so that the main-thread callbacks can identify which download they
     * belong to.
     */
    private String url;

    public DownloadTask(String fileName, DownloadFinishListener downloadListener) {
        this.fileName = fileName;
        this.downloadListener = downloadListener;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        long lastCount = 0;
        float current = 0;
        this.url = strings[0];
        HttpURLConnection connection = null;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            // Any status other than 200 ends the task as failed before the file is opened. The
            // finally block still disconnects.
            if (connection.getResponseCode() != 200) return false;
            input = connection.getInputStream();
            long length = connection.getContentLength();
            output = new FileOutputStream(new File(fileName));

            byte[] bytes = new byte[1024 * 1024];
            int len;

            while ((len = input.read(bytes)) != -1) {
                output.write(bytes, 0, len);
                lastCount += len;
                // Example: 512 KB read of a 2 MB length gives 25.
                // Without a Content-Length header (-1) no progress is known, and the stream is read
                // to its end.
                if (length <= 0) continue;
                current = ((float) lastCount / length) * 100;
                publishProgress((int) current);
                // Stops as soon as the declared length has been read, without waiting for end of
                // stream.
                if (lastCount >= length) break;
            }
            output.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) output.close();
                if (input != null) input.close();
                if (connection != null) connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (downloadListener != null)
            downloadListener.progress(values[0], url);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (downloadListener == null) return;
        downloadListener.finish(aBoolean, url);
    }
}
