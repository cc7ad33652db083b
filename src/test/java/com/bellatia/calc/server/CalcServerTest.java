package com.bellatia.calc.server;

import android.content.res.Resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.bellatia.libjee.utils.HttpDownloader;
import com.bellatia.libjee.utils.HttpHeader;
import com.bellatia.libjee.utils.HttpNotifyCode;
import com.bellatia.libjee.utils.PApplication;
import com.bellatia.libjee.utils.QueryStringBuilder;

import java.io.File;
import java.io.Reader;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The server as CalcApi's HttpDownloader talks to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PApplication.class)
public class CalcServerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CalcServer server;
    private final HttpDownloader http = new HttpDownloader();
    private final BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(4);

    @Before
    public void start() throws Exception {
        server = new CalcServer(0, CalcServer.RATES, null).start();
        http.setStatusHeaderName("x-calc-statusCode");
    }

    @After
    public void stop() {
        server.stop();
    }

    private Object[] post(String call, HttpHeader... form) throws Exception {
        http.request(server.url() + "/app/api/calc/modules/health/" + call, QueryStringBuilder.buildQuery(Arrays.asList(form)),
                (code, status, body) -> results.add(new Object[] {code, status, body}));
        Object[] result = results.poll(20, TimeUnit.SECONDS);
        assertNotNull(result);
        assertEquals(HttpNotifyCode.HttpNotifyCode_Success, result[0]);
        return result;
    }

    @Test
    public void currencyRatesAgainstAnyBaseFollowTheDataFile() throws Exception {
        Properties data = new Properties();
        try (Reader in = Files.newBufferedReader(CalcServer.RATES)) {
            data.load(in);
        }
        for (String base : new String[] {"USD", "KRW"}) {
            File file = new File(folder.getRoot(), base + ".json");
            http.download(server.url() + "/app/api/calc/currency/download_currency.php?currency_code=" + base, file.getPath(),
                    (code, result, id) -> results.add(new Object[] {code, result}));
            Object[] result = results.poll(20, TimeUnit.SECONDS);
            assertEquals(HttpNotifyCode.HttpNotifyCode_Success, result[0]);
            assertEquals(0, result[1]);

            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(json.getString("last_build_date"));
            // R is not in the build yet
            Resources res = RuntimeEnvironment.getApplication().getResources();
            for (String entry : res.getStringArray(res.getIdentifier("currency_code_array", "array", "com.bellatia.calc.health"))) {
                String code = entry.substring(entry.length() - 3);
                double expected = Double.parseDouble(data.getProperty(code)) / Double.parseDouble(data.getProperty(base));
                assertEquals(code + "/" + base, expected, json.getDouble(code), expected * 1e-9);
            }
        }
    }

    @Test
    public void licenceChecksRefuse() throws Exception {
        Object[] paid = post("verifyPaidUser.php", new HttpHeader("deviceId", "d1"), new HttpHeader("requestTime", "1"));
        assertNotEquals(20000, paid[1]);
        assertEquals(-1, new JSONObject((String) paid[2]).optInt("purchaseState", -1));
        assertNotEquals(30000, post("verifyPromoCode.php", new HttpHeader("promoCode", "FREE"))[1]);
    }

    @Test
    public void addPaidUserIsRecorded() throws Exception {
        post("addPaidUser.php", new HttpHeader("orderNo", "o 1"), new HttpHeader("purchaseToken", "t1"), new HttpHeader("deviceId", "d1"));
        Map<String, String> record = server.recorded().get(0);
        assertEquals("addPaidUser", record.get("call"));
        assertEquals("o 1", record.get("orderNo"));
        assertEquals("t1", record.get("purchaseToken"));
        assertEquals("d1", record.get("deviceId"));
    }
}
