/*
 * Runs on the download thread started by HttpDownloader.download. Under the downloadThread monitor
 * it takes the front item of downloadQueue, fetches the URL with GET, streams the body into the
 * item's path, and reports each outcome through the DownloadListener. Each item gets up to five
 * attempts with growing sleeps; a 500 or an authentication-challenge error ends the retries at
 * once. When the queue is empty the loop ends and downloadIdle is set to true, so the next
 * download call starts a fresh thread. Setting downloadIdle during a transfer cancels it instead.
 */
package com.bellatia.libjee.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadTask implements Runnable {
    final HttpDownloader downloader;
    final DownloadListener listener;
    /**
     * Always null from the only constructor, so the header loop below does not run.
     */
    final HttpHeader[] headers;

    DownloadTask(HttpDownloader downloader, DownloadListener listener) {
        this.downloader = downloader;
        this.headers = null;
        this.listener = listener;
    }

    @Override
    public final void run() {
        LogUtils.logInfo("BDHttp", "begin down thread");

        this.downloader.downloadRunning = true;

        while (true) {
            // While downloadRunning is false, each pass first blocks on the downloadThread monitor
            // until another thread calls notify on it.
            if (!this.downloader.downloadRunning) {
                try {
                    synchronized (this.downloader.downloadThread) {
                        LogUtils.logInfo("BDHttp", "download, paused");
                        this.downloader.downloadThread.wait();
                        LogUtils.logInfo("BDHttp", "download, resumed");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            DownloadItem downloadItem;
            // Items are taken under the same monitor that download() holds while adding items and
            // reading downloadIdle.
            synchronized (this.downloader.downloadThread) {
                DownloadItem nextItem = null;
                TaskQueue queue = this.downloader.downloadQueue;
                if (queue.size() != 0) {
                    nextItem = (DownloadItem) queue.remove(0);
                }

                downloadItem = nextItem;
            }

            // An empty queue ends this worker. Items added later need a new thread, which
            // download() starts once downloadIdle is true.
            if (downloadItem == null) {
                break;
            }

            int responseCode = 0;
            // Holds the code from the x-statusCode header. When it is nonzero, it replaces the
            // HTTP code in the failure report.
            int extraCode = 0;

            // The loop stops after five attempts or at the first 200. A failed attempt k, counted
            // from 0, that is not a 500 sleeps (k+1)*2 s, giving waits of 2, 4, 6, 8 and 10 s; the
            // last wait happens even after the final attempt.
            for (int attempt = 0; attempt < 5 && responseCode != HttpURLConnection.HTTP_OK; ++attempt) {
                File targetFile = new File(downloadItem.path);

                try {
                    HttpURLConnection connection = (HttpURLConnection) (new URL(downloadItem.url))
                            .openConnection();
                    if (connection != null) {
                        // Connect and read timeouts use the same value.
                        connection.setConnectTimeout(30000);
                        connection.setReadTimeout(30000);
                        connection.setRequestMethod("GET");
                        connection.setDoInput(true);
                        if (this.headers != null) {
                            HttpHeader[] headerArray = this.headers;
                            int count = headerArray.length;

                            for (int index = 0; index < count; ++index) {
                                HttpHeader header = headerArray[index];
                                connection.setRequestProperty(header.getName(), header.getValue());
                            }
                        }

                        responseCode = connection.getResponseCode();
                        String statusHeader = connection.getHeaderField("x-statusCode");
                        if (statusHeader != null) {
                            extraCode = Integer.parseInt(statusHeader);
                        }

                        if (responseCode != HttpURLConnection.HTTP_OK) {
                            LogUtils.logInfo("BDHttp", "download: " + responseCode + ", extraCode: " + extraCode);
                        } else {
                            LogUtils.logInfo("BDHttp", "download file size: " + connection.getContentLength());
                            InputStream inputStream = connection.getInputStream();
                            // Opening the FileOutputStream creates or truncates the target file.
                            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(targetFile),
                                    102400);
                            byte[] buffer = new byte[102400];

                            while (true) {
                                int read = inputStream.read(buffer, 0, 102400);
                                // A negative read means end of stream. The file is complete, so
                                // the streams and connection close before the success callback.
                                // Break leaves the read loop, and responseCode 200 also ends the
                                // attempt loop.
                                if (read < 0) {
                                    outputStream.flush();
                                    outputStream.close();
                                    inputStream.close();
                                    connection.disconnect();
                                    if (this.listener != null) {
                                        this.listener.onDownloadFinished(HttpNotifyCode.HttpNotifyCode_Success,
                                                extraCode, downloadItem.id);
                                    }
                                    break;
                                }

                                // Checked before each chunk is written. If downloadIdle is true,
                                // the partial file is deleted, Cancel is reported, and run
                                // returns. Items still in the queue stay there unprocessed.
                                if (this.downloader.downloadIdle) {
                                    LogUtils.logInfo("BDHttp", "download user cancel");
                                    outputStream.flush();
                                    outputStream.close();
                                    inputStream.close();
                                    connection.disconnect();
                                    targetFile.delete();
                                    if (this.listener != null) {
                                        this.listener
                                                .onDownloadFinished(HttpNotifyCode.HttpNotifyCode_Cancel, extraCode,
                                                        downloadItem.id);
                                    }
                                    return;
                                }

                                outputStream.write(buffer, 0, read);
                                if (this.listener != null && !this.downloader.working) {
                                    this.downloader.working = true;
                                    this.downloader.working = false;
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    String message = e.getMessage();
                    // An IOException whose message contains this text counts as 401 and ends
                    // retries at once. The final report then carries 401 unless extraCode is set.
                    if (message != null && message.contains("authentication challenge")) {
                        responseCode = HttpURLConnection.HTTP_UNAUTHORIZED;
                        break;
                    }

                    // Any other IOException counts as code 0, and the attempt is retried.
                    responseCode = 0;
                }

                // A 500 is not retried.
                if (responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    LogUtils.logInfo("BDHttp", "download: http internal error (500)");
                    break;
                }

                if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    LogUtils.logInfo("BDHttp", "download: retry after " + (long) (attempt + 1) * 2L
                            + "sec");

                    try {
                        Thread.sleep((long) (attempt + 1) * 2000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Reached after a 401, a 500 or five failed attempts. The report uses extraCode when
            // it is nonzero, otherwise the HTTP code, so a 404 without the header reports 404.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                HttpNotifyCode notifyCode = HttpNotifyCode.HttpNotifyCode_NetworkFail;
                int resultCode;
                if (extraCode == 0) {
                    resultCode = responseCode;
                } else {
                    resultCode = extraCode;
                }

                if (this.listener != null) {
                    this.listener.onDownloadFinished(notifyCode, resultCode, downloadItem.id);
                }
            }
        }

        // Set under the monitor so download() reads it consistently with its queue add.
        synchronized (this.downloader.downloadThread) {
            this.downloader.downloadIdle = true;
            LogUtils.logInfo("BDHttp", "end down thread");
        }
    }
}
