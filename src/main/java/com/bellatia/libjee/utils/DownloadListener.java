/*
 * Callback for the end of each queued download, carrying an outcome code and an integer result.
 */
package com.bellatia.libjee.utils;

public interface DownloadListener {
    /**
     * Called on the download thread once per item; id is the item's index in its batch.
     */
    void onDownloadFinished(HttpNotifyCode code, int result, long id);
}
