/*
 * Callback pair through which one download reports its percentage and its final outcome, each
 * tagged with its URL.
 */
package com.calroren.core.download;

public interface DownloadFinishListener {
    void finish(boolean isSuccess, String url);

    void progress(int progress, String url);
}
