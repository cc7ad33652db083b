package com.bellatia.calc.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Replacement for the app's server (api.calcserver.example), which can't be had here: a small HTTP
 * server on loopback that answers CalcApi. The licence checks verifyPaidUser and verifyPromoCode
 * always refuse; addPaidUser and updatePaidUser are recorded; download_currency.php computes the
 * rates of every code in the rates file against the code asked for.
 * Start: {@code java -cp target/classes com.bellatia.calc.server.CalcServer [port [record file]]}
 * from the project root, then run the app with {@code -Dcalc.server=http://127.0.0.1:PORT}.
 */
public final class CalcServer {

    public static final Path RATES = Paths.get("stubs/com/bellatia/calc/server/rates.properties");
    /** Status codes of a refusal; CalcApi's callbacks take only 20000 as paid and 30000 as a good code. */
    static final String NOT_PAID = "20001";
    static final String BAD_PROMO_CODE = "30001";

    private final HttpServer server;
    private final Map<String, Double> rates = new TreeMap<>();
    private final String lastBuildDate;
    private final Path recordFile;

    /** port 0 takes a free one; recordFile, when not null, gets each recorded call as a line. */
    public CalcServer(int port, Path ratesFile, Path recordFile) throws IOException {
        Properties data = new Properties();
        try (Reader in = Files.newBufferedReader(ratesFile, StandardCharsets.UTF_8)) {
            data.load(in);
        }
        lastBuildDate = (String) data.remove("last_build_date");
        for (String code : data.stringPropertyNames())
            rates.put(code, Double.valueOf(data.getProperty(code)));
        this.recordFile = recordFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/api/calc/", this::handle);
    }

    public CalcServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The value for the calc.server system property. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
        if (path.startsWith("/app/api/calc/modules/")) {
            switch (call) {
                case "verifyPaidUser.php":
                    reply(exchange, NOT_PAID, "{}");
                    return;
                case "verifyPromoCode.php":
                    reply(exchange, BAD_PROMO_CODE, "{}");
                    return;
                case "addPaidUser.php":
                case "updatePaidUser.php":
                    record(call.substring(0, call.length() - 4), form);
                    reply(exchange, null, "{}");
                    return;
            }
        } else if (path.equals("/app/api/calc/currency/download_currency.php")) {
            Double base = rates.get(parse(exchange.getRequestURI().getRawQuery()).get("currency_code"));
            if (base != null) {
                // the file CurrencyCore.loadRates reads; a download that succeeds sends no x-statusCode
                StringBuilder json = new StringBuilder("{\"last_build_date\":\"" + lastBuildDate + "\"");
                for (Map.Entry<String, Double> rate : rates.entrySet())
                    json.append(",\"").append(rate.getKey()).append("\":").append(rate.getValue() / base);
                reply(exchange, null, json.append('}').toString());
                return;
            }
        }
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
        exchange.close();
    }

    private void record(String call, Map<String, String> form) throws IOException {
        Map<String, String> record = new LinkedHashMap<>();
        record.put("call", call);
        record.putAll(form);
        if (recordFile != null)
            Files.write(recordFile, (record + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /** The body is form-encoded as ISO-8859-1 (QueryStringBuilder). */
    private static Map<String, String> parse(String query) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.ISO_8859_1),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, String status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (status != null)
            exchange.getResponseHeaders().add("x-calc-statusCode", status);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        CalcServer server = new CalcServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, RATES,
                args.length > 1 ? Paths.get(args[1]) : null).start();
        System.out.println("calc.server=" + server.url());
    }
}
