/*
 * Holds one download's URL, target path and file name. The id is fixed from the downloader's queue
 * size at construction, so items built one after another into an empty queue get 0, 1, 2.
 */
package com.bellatia.libjee.utils;

/**
 * One queued download. id is the item's index in its batch: the number of items queued before it.
 */
final class DownloadItem {
    final String url;
    final String path;
    final String fileName;
    final long id;

    DownloadItem(HttpDownloader downloader, String url, String path, String fileName) {
        this.url = url;
        this.path = path;
        this.fileName = fileName;
        this.id = downloader.downloadQueue.size();
    }
}
