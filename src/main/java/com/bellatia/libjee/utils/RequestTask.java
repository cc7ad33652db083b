/*
 * Handles one HttpDownloader.request on its own thread. It checks connectivity, opens an
 * HttpURLConnection with GET or POST, sends the body for POST, reads the whole response as text on
 * 200 or 201, and reports through RequestListener.onRequestFinished. Each path releases the
 * request slot by setting requestIdle to true and calling notify on requestThread under its
 * monitor, which wakes a caller blocked in startRequest. released records that the release has
 * happened, so the finally block acts only when it has not. The reported code is the configured
 * status header's value when it parses to nonzero, else the HTTP code.
 */
package com.bellatia.libjee.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class RequestTask implements Runnable {
    final HttpDownloader downloader;
    final RequestListener listener;
    final String url;
    final int requestMethod;
    /**
     * Always null from the constructor, so no extra request headers are set.
     */
    final HttpHeader[] headers;
    final String postBody;

    RequestTask(HttpDownloader downloader, RequestListener listener, String url, int requestMethod, String postBody) {
        this.downloader = downloader;
        this.listener = listener;
        this.url = url;
        this.requestMethod = requestMethod;
        this.headers = null;
        this.postBody = postBody;
    }

    @Override
    public final void run() {
        LogUtils.logInfo("BDHttp", "begin method thread");
        PApplication app = PApplication.getInstance();
        // Skipped when no PApplication instance exists, and the request is then attempted
        // regardless of connectivity.
        if (app != null && !SystemUtils.isNetworkConnected(app)) {
            // Releasing before the callback means a listener that calls request again does not
            // wait on this thread.
            synchronized (this.downloader.requestThread) {
                this.downloader.requestIdle = true;
                this.downloader.requestThread.notify();
                LogUtils.logInfo("BDHttp", "end method thread: network is not connected");
            }

            if (this.listener != null) {
                this.listener.onRequestFinished(HttpNotifyCode.HttpNotifyCode_NetworkFail, 1004, null);
            }
        } else {
            HttpURLConnection connection = null;

            try {
                connection = (HttpURLConnection) new URL(this.url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                String method;
                // Any method value other than the two GET constants is sent as POST.
                if (this.requestMethod != HttpMethod.GET && this.requestMethod != HttpMethod.GET_ALT) {
                    method = "POST";
                } else {
                    method = "GET";
                }

                connection.setRequestMethod(method);
                if (this.headers != null) {
                    HttpHeader[] headerArray = this.headers;
                    int count = headerArray.length;

                    for (int index = 0; index < count; ++index) {
                        HttpHeader header = headerArray[index];
                        connection.setRequestProperty(header.getName(), header.getValue());
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If opening the connection failed, connection is still null here. The next block then
            // throws and the generic handler reports NetworkFail with code 0.
            int responseCode = -1;
            boolean released = false;

            try {
                if (this.requestMethod != HttpMethod.GET && this.requestMethod != HttpMethod.GET_ALT) {
                    // For a method that is neither GET nor one of these two POST constants,
                    // nothing is sent and responseCode stays -1, which the failure branch reports.
                    if (this.requestMethod == HttpMethod.POST || this.requestMethod == HttpMethod.POST_ALT) {
                        connection.setDoOutput(true);
                        OutputStream outputStream = connection.getOutputStream();
                        // A null postBody throws NullPointerException, which the generic handler
                        // below catches.
                        outputStream.write(this.postBody.getBytes("UTF-8"));
                        outputStream.flush();
                        outputStream.close();
                        responseCode = connection.getResponseCode();
                    }
                } else {
                    responseCode = connection.getResponseCode();
                }

                String statusHeader = connection.getHeaderField(this.downloader.statusHeaderName);
                int statusCode = 0;
                // A non-numeric value is printed and ignored, leaving statusCode 0 so the HTTP
                // code is reported.
                if (statusHeader != null && statusHeader.length() > 0) {
                    try {
                        statusCode = Integer.parseInt(statusHeader);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                int resultCode;
                if (statusCode == 0) {
                    resultCode = responseCode;
                } else {
                    resultCode = statusCode;
                }

                // Any code other than 200 or 201 releases the slot first, then disconnects and
                // reports NetworkFail.
                if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_CREATED) {
                    synchronized (this.downloader.requestThread) {
                        this.downloader.requestIdle = true;
                        released = true;
                        this.downloader.requestThread.notify();
                        LogUtils.logInfo("BDHttp", "end method thread");
                    }

                    if (connection != null) {
                        connection.disconnect();
                    }

                    if (this.listener != null) {
                        this.listener.onRequestFinished(HttpNotifyCode.HttpNotifyCode_NetworkFail, resultCode, null);
                    }
                } else {
                    synchronized (this.downloader.requestThread) {
                        // If requestIdle is already true, something outside this task released the
                        // slot while the request ran. The response is dropped and Cancel is
                        // reported while the monitor is still held. The return passes through
                        // finally, where released is already true.
                        if (this.downloader.requestIdle) {
                            this.downloader.requestThread.notify();
                            LogUtils.logInfo("BDHttp", "end method thread [user stop 1]");
                            released = true;
                            if (connection != null) {
                                connection.disconnect();
                            }

                            if (this.listener != null) {
                                this.listener.onRequestFinished(HttpNotifyCode.HttpNotifyCode_Cancel, resultCode, null);
                            }

                            return;
                        }
                    }

                    if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuffer buffer = new StringBuffer();

                        String line;
                        // readLine strips line terminators, so a multi-line body arrives joined
                        // without newlines. The reader decodes with the platform default charset.
                        while ((line = reader.readLine()) != null) {
                            buffer.append(line);
                        }

                        if (this.listener != null) {
                            this.listener.onRequestFinished(HttpNotifyCode.HttpNotifyCode_Success, resultCode, buffer.toString());
                        }
                    } else if (this.listener != null) {
                        this.listener.onRequestFinished(HttpNotifyCode.HttpNotifyCode_FileNotFound, resultCode, null);
                    }

                    if (connection != null) {
                        connection.disconnect();
                    }

                    // On the success path the slot is released only after the listener has
                    // returned and the connection is closed.
                    synchronized (this.downloader.requestThread) {
                        this.downloader.requestIdle = true;
                        released = true;
                        this.downloader.requestThread.notify();
                        LogUtils.logInfo("BDHttp", "end method thread");
                    }
                }
            } catch (IOException e) {
                // These handlers report NetworkFail with code 0 and leave the release to the
                // finally block, which runs after the callback.
                if (connection != null) {
                    connection.disconnect();
                }

                if (this.listener != null) {
                    this.listener.onRequestFinished(HttpNotifyCode.HttpNotifyCode_NetworkFail, 0, null);
                }

                e.printStackTrace();
            } catch (IllegalStateException e) {
                if (connection != null) {
                    connection.disconnect();
                }

                if (this.listener != null) {
                    this.listener.onRequestFinished(HttpNotifyCode.HttpNotifyCode_NetworkFail, 0, null);
                }

                e.printStackTrace();
            } catch (Exception e) {
                if (connection != null) {
                    connection.disconnect();
                }

                if (this.listener != null) {
                    this.listener.onRequestFinished(HttpNotifyCode.HttpNotifyCode_NetworkFail, 0, null);
                }

                e.printStackTrace();
            } finally {
                // Releases only when no branch above already did, so requestIdle and notify are
                // not repeated.
                if (!released) {
                    synchronized (this.downloader.requestThread) {
                        this.downloader.requestIdle = true;
                        this.downloader.requestThread.notify();
                        LogUtils.logInfo("BDHttp", "end method thread");
                    }
                }
            }

        }
    }
}
