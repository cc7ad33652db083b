/*
 * The outcome passed to DownloadListener.onDownloadFinished for each item: success, network
 * failure, cancel or file not found.
 */
package com.bellatia.libjee.utils;

public enum HttpNotifyCode {
    HttpNotifyCode_Success,
    HttpNotifyCode_NetworkFail,
    HttpNotifyCode_Cancel,
    HttpNotifyCode_FileNotFound
}
