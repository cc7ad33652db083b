/*
 * Runs HttpDownloader against a local com.sun.net.httpserver server on a free port, so requests
 * and downloads go over real sockets. Three paths are served: /echo records the method and body it
 * receives and answers two-line JSON with a status header, /file returns fixed text, and /broken
 * answers 500 with no body. The downloader's listeners run on other threads, so each callback puts
 * its arguments into the blocking queue results, and next() waits for them. downloader() names the
 * header the status is read from, which is why the echo reply carries x-calc-statusCode.
 */
package com.bellatia.libjee.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = PApplication.class)
public class HttpDownloaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String base;
    /**
     * Capacity 4 exceeds what any test puts in; add throws if the queue is ever full.
     */
    private final BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(4);
    /**
     * Written on the server's handler thread and read by the test thread after the listener has
     * fired, hence volatile.
     */
    private volatile String receivedBody;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port it chose.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // Stores the method and the decoded body, for example "POST name=a+b&empty=".
                receivedBody = exchange.getRequestMethod() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // The newline inside the JSON lets the test see that the body comes back without it.
            byte[] body = "{\"a\":1,\n\"b\":2}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("x-calc-statusCode", "20000");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/file", exchange -> {
            byte[] body = "file content".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/broken", exchange -> {
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // stop(0) closes the server at once without waiting for open exchanges.
        server.stop(0);
    }

    private HttpDownloader downloader() {
        HttpDownloader downloader = new HttpDownloader();
        downloader.setStatusHeaderName("x-calc-statusCode");
        return downloader;
    }

    private Object[] next() throws InterruptedException {
        // If nothing arrives within 20 seconds the test fails with "listener called" instead of
        // hanging on a callback that never fires.
        Object[] result = results.poll(20, TimeUnit.SECONDS);
        assertTrue("listener called", result != null);
        return result;
    }

    @Test
    public void requestPostsTheBodyAndReportsTheStatusHeader() throws Exception {
        // The space is form-encoded as + and the null value becomes an empty one, giving
        // name=a+b&empty=.
        String query = QueryStringBuilder.buildQuery(Arrays.asList(new HttpHeader("name", "a b"), new HttpHeader("empty", null)));
        downloader().request(base + "/echo", query, (code, status, body) -> results.add(new Object[] {code, status, body}));

        Object[] result = next();
        assertEquals(HttpNotifyCode.HttpNotifyCode_Success, result[0]);
        // The header value 20000 arrives parsed as an int in the status slot.
        assertEquals(20000, result[1]);
        // The body is returned with its line break removed.
        assertEquals("{\"a\":1,\"b\":2}", result[2]);
        assertEquals("POST name=a+b&empty=", receivedBody);
    }

    @Test
    public void requestToAnUnreachableServerFails() throws Exception {
        int port = server.getAddress().getPort();
        // Stopping the server first leaves the port closed, so the connection is refused.
        server.stop(0);
        HttpDownloader downloader = downloader();
        RequestListener listener = (code, status, body) -> results.add(new Object[] {code, status, body});
        downloader.request("http://127.0.0.1:" + port + "/echo", "", listener);

        Object[] result = next();
        assertEquals(HttpNotifyCode.HttpNotifyCode_NetworkFail, result[0]);
        // A network failure reports status 0 and a null body.
        assertEquals(0, result[1]);
        assertNull(result[2]);
        // the failed request leaves the downloader free for the next one, which request would block on
        new Thread(() -> downloader.request("http://127.0.0.1:" + port + "/echo", "", listener)).start();
        // The second request runs on its own thread, so if the downloader stayed held only that
        // thread would block, and next() would time out instead.
        assertEquals(HttpNotifyCode.HttpNotifyCode_NetworkFail, next()[0]);
    }

    @Test
    public void downloadWritesTheFileAndNumbersTheBatch() throws Exception {
        File target = new File(folder.getRoot(), "out.json");
        DownloadListener listener = (code, result, id) -> results.add(new Object[] {code, result, id});
        HttpDownloader downloader = downloader();
        downloader.download(base + "/file", target.getPath(), listener);

        Object[] result = next();
        assertEquals(HttpNotifyCode.HttpNotifyCode_Success, result[0]);
        // For a download the second value is 0 on success, and the third is the batch number, 0
        // for the first.
        assertEquals(0, result[1]);
        assertEquals(0L, result[2]);
        assertEquals("file content", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));

        // A second download on the same downloader, to /broken, fails and reports the HTTP status
        // 500 in the result slot.
        downloader.download(base + "/broken", new File(folder.getRoot(), "none").getPath(), listener);
        result = next();
        assertEquals(HttpNotifyCode.HttpNotifyCode_NetworkFail, result[0]);
        assertEquals(500, result[1]);
    }
}
