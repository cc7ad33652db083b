/*
 * Runs HTTP work on background threads. request starts one RequestTask thread per call, first
 * blocking the caller until the previous request thread has set requestIdle. download queues items
 * for a single DownloadTask thread and starts a new thread only when downloadIdle is true. The
 * package-private fields are the state shared with those tasks; requestThread and downloadThread
 * also serve as the monitors guarding requestIdle, downloadIdle and downloadQueue.
 */
package com.bellatia.libjee.utils;

public final class HttpDownloader {

    /**
     * Names the response header from which RequestTask reads a numeric status code; it must be set
     * through setStatusHeaderName before request. Downloads read the fixed x-statusCode header
     * instead.
     */
    String statusHeaderName;
    boolean working = false;
    private boolean started = false;
    private final String logTag = "BDHttp";
    private final int bufferSize = 102400;
    private final int connectTimeout = 30000;
    private final int readTimeout = 15000;
    private final int retryTimeout = 15000;
    Thread requestThread = null;
    Thread downloadThread = null;
    private Thread spareThread = null;
    /**
     * True when no request thread holds the slot. RequestTask sets it back and calls notify on
     * requestThread.
     */
    boolean requestIdle = true;
    boolean downloadIdle = true;
    private boolean ready = true;
    boolean downloadRunning = false;
    private boolean stopped = false;
    /**
     * Items waiting for the download thread, always taken from the front.
     */
    TaskQueue downloadQueue = new TaskQueue();
    private TaskQueue pendingQueue = new TaskQueue();

    public final void setStatusHeaderName(String headerName) {
        this.statusHeaderName = headerName;
    }

    public final boolean request(String url, String body, RequestListener listener) {
        // Always a POST, with body sent as the UTF-8 request body.
        return this.startRequest(HttpMethod.POST, url, body, listener);
    }

    private boolean startRequest(int method, String url, String body, RequestListener listener) {
        boolean started = false;
        if (url != null && url.length() != 0) {
            LogUtils.logInfo("BDHttp", "callMethod, url: " + url);
            Thread current = this.requestThread;
            if (current != null) {
                synchronized (current) {
                    try {
                        // The flag is re-checked after every wakeup. The wait is on the previous
                        // thread object, which is the one its RequestTask notifies.
                        while (!this.requestIdle) {
                            LogUtils.logInfo("BDHttp", "method: wait for finishing thread");
                            current.wait();
                        }
                        LogUtils.logInfo("BDHttp", "method: now you can start thread");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            this.requestThread = new Thread(new RequestTask(this, listener, url, method, body));
            LogUtils.logInfo("BDHttp", "start method thread");
            // Cleared before start, so a following call waits even if the new thread has not run
            // yet.
            this.requestIdle = false;
            this.requestThread.start();
            started = true;
        }

        return started;
    }

    public final boolean download(String url, String path, DownloadListener listener) {
        boolean queued = false;
        if (url != null && url.length() != 0) {
            LogUtils.logInfo("BDHttp", "download, url: " + url + ", targetPath: " + path);
            boolean added = true;
            boolean needStart = false;
            if (this.downloadThread != null) {
                // The add and the idle read happen under the monitor the worker uses to take items
                // and to set downloadIdle.
                synchronized (this.downloadThread) {
                    DownloadItem item = new DownloadItem(this, url, path, FileUtils.getFileName(path));
                    added = this.downloadQueue.add(item);
                    needStart = this.downloadIdle;
                }
            } else {
                added = this.downloadQueue.add(new DownloadItem(this, url, path, FileUtils.getFileName(path)));
                needStart = true;
            }

            if (added) {
                if (needStart) {
                    // The listener is bound when the thread is created, so listeners passed to
                    // later calls while this thread runs are not used for their items.
                    this.downloadThread = new Thread(new DownloadTask(this, listener));
                    LogUtils.logInfo("BDHttp", "start down thread");
                    this.downloadIdle = false;
                    this.downloadThread.start();
                }

                queued = true;
            }
        }

        return queued;
    }
}
