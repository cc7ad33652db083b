/*
 * Sends the app's purchase, promo-code and currency requests to one server through a shared
 * HttpDownloader. A single instance, built by getInstance, fixes the API base URL and the device
 * and app details the requests report. Each of the four request methods returns without any
 * callback when the network is down or the query cannot be encoded, and some also return on
 * missing ids. Otherwise it sends its parameters and hands the reply to a callback class that
 * adapts it for the caller's listener. Only downloadCurrencyFiles reports the no-network case,
 * passing -1 to its listener.
 */
package com.bellatia.calc.health.core;

import android.content.Context;

import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.utils.Application;
import com.bellatia.libjee.utils.HttpDownloader;
import com.bellatia.libjee.utils.HttpHeader;
import com.bellatia.libjee.utils.QueryStringBuilder;
import com.bellatia.libjee.utils.SystemUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 서버의 API를 접근하는 클래스
 */
public final class CalcApi {

    /**
     * Shared by all callers once created.
     */
    private static CalcApi instance;

    private Context context;
    /**
     * Used by every request and download; its status header name is set once in the constructor.
     */
    private HttpDownloader httpClient; // http 통신을 대행하는 클라이언트

    /**
     * Static, but assigned in the constructor before serverRoot first reads it.
     */
    private static String host;
    private static String baseUrl;
    /**
     * Same value as baseUrl; each request URL is apiUrl plus a script name.
     */
    private static String apiUrl;

    private String platform;
    private String osVersion;
    private String language;
    private String appVersion;

    private CalcApi(Context context) {
        this.context = context;

        host = "api.calcserver.example";
        // For appName X this is serverRoot()/app/api/calc/modules/X. Because calc.server is read
        // here, an override must be set before the first getInstance call to affect these
        // requests.
        apiUrl = baseUrl = serverRoot() + "/app/api/calc/modules/" + Application.appName;
        platform = "Android";
        osVersion = android.os.Build.VERSION.RELEASE;
        language = Locale.getDefault().getLanguage();
        appVersion = SystemUtils.getAppVersion(context);

        httpClient = new HttpDownloader();
        httpClient.setStatusHeaderName("x-calc-statusCode");
    }

    public static CalcApi getInstance(Context context) {
        // The first call's context is kept; any later context argument is ignored.
        if (instance == null)
            instance = new CalcApi(context);

        return instance;
    }

    /**
     * "https://" + host, unless the system property calc.server (e.g. "http://127.0.0.1:8080")
     * points the app at another server.
     */
    private static String serverRoot() {
        return System.getProperty("calc.server", "https://" + host);
    }

    private static String getLanguageName() {
        // English display name of SystemUtils' locale language, e.g. Korean rather than ko,
        // whatever the UI language.
        return SystemUtils.getLocale().getDisplayLanguage(Locale.ENGLISH);
    }

    private static String getCountryName() {
        return SystemUtils.getLocale().getDisplayCountry(Locale.ENGLISH);
    }

    /**
     * 사용자가 구매를 했는지 여부를 API로 확인한다.
     */
    public final void verifyPaidUser(final String deviceId, long time, final PaidUserListener listener) {
        // A null device id ends the call with no listener callback.
        if (deviceId == null)
            return;

        Logger.i("CalcApi", "verify paid user");

        if (SystemUtils.isNetworkConnected(context) == false) {
            Logger.i("CalcApi", "verify paid user: network is not available");
            return;
        }

        String url = apiUrl + "/verifyPaidUser.php";

        String paramQuery = null;
        ArrayList<HttpHeader> paramList = new ArrayList<HttpHeader>();
        if (deviceId != null)
            paramList.add(new HttpHeader("deviceId", deviceId));
        paramList.add(new HttpHeader("requestTime", String.valueOf(time)));
        paramList.add(new HttpHeader("lang", getLanguageName() + ""));
        paramList.add(new HttpHeader("country", getCountryName() + ""));
        paramList.add(new HttpHeader("devModel", android.os.Build.MODEL));
        paramList.add(new HttpHeader("appver", appVersion));
        try {
            paramQuery = QueryStringBuilder.buildQuery(paramList);
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        // An encoding failure leaves paramQuery null, so the request is dropped without a
        // callback; the other request methods follow the same rule.
        if (paramQuery == null)
            return;

        // The callback turns extra code 20000 into paid and reads purchaseState from the body.
        httpClient.request(url, paramQuery, new VerifyPaidUserCallback(this, listener));
    }

    /**
     * 프로모션 코드의 유효성을 확인한다.
     */
    public final void verifyPromoCode(final String promoCode, final PromoCodeListener listener) {
        Logger.i("CalcApi", "verify promo code");

        if (SystemUtils.isNetworkConnected(context) == false) {
            Logger.i("CalcApi", "verify promo code: network is not available");
            return;
        }

        String url = apiUrl + "/verifyPromoCode.php";

        String paramQuery = null;
        ArrayList<HttpHeader> paramList = new ArrayList<HttpHeader>();
        paramList.add(new HttpHeader("promoCode", promoCode));
        try {
            paramQuery = QueryStringBuilder.buildQuery(paramList);
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        if (paramQuery == null)
            return;

        // VerifyPromoCallback reports the code valid only for extra code 30000.
        httpClient.request(url, paramQuery, new VerifyPromoCallback(this, listener));
    }

    /**
     * 사용자가 결제를 하면 그 내역을 추가하는 API를 호출한다.
     */
    public final void addPaidUser(String deviceId, String orderNo,
            String purchaseToken, String purchaseType, long purchaseTime,
            int purchaseState, final AddPaidUserListener listener) {
        // Returns only when both ids are null; a device id alone is enough to send the request.
        if (deviceId == null && purchaseToken == null)
            return;

        Logger.i("CalcApi", "add paid user");

        if (SystemUtils.isNetworkConnected(context) == false) {
            Logger.i("CalcApi", "add paid user: network is not available");
            return;
        }

        String url = apiUrl + "/addPaidUser.php";

        String paramQuery = null;
        ArrayList<HttpHeader> paramList = new ArrayList<HttpHeader>();
        // Without a token, orderNo is left out too, even if one was given.
        if (purchaseToken != null) { // iab구매의 경우
            paramList.add(new HttpHeader("orderNo", orderNo));
            paramList.add(new HttpHeader("purchaseToken", purchaseToken));
        }
        paramList.add(new HttpHeader("purchaseType", purchaseType));
        // May be null here when a purchase token was given.
        paramList.add(new HttpHeader("deviceId", deviceId));
        paramList.add(new HttpHeader("purchaseTime", String.valueOf(purchaseTime)));
        paramList.add(new HttpHeader("purchaseState", String.valueOf(purchaseState)));
        paramList.add(new HttpHeader("lang", getLanguageName()));
        paramList.add(new HttpHeader("country", getCountryName()));
        paramList.add(new HttpHeader("devModel", android.os.Build.MODEL));
        paramList.add(new HttpHeader("appstore", Application.appStore.toString()));
        paramList.add(new HttpHeader("appver", appVersion));
        try {
            paramQuery = QueryStringBuilder.buildQuery(paramList);
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        if (paramQuery == null)
            return;

        httpClient.request(url, paramQuery, new AddPaidUserCallback(this, listener));
    }

    /**
     * 사용자의 구매내역을 업데이트하는 API를 호출한다.
     */
    public final void updatePaidUser(String deviceId, String purchaseToken,
            int purchaseState, final UpdatePaidUserListener listener) {
        // Only a null token stops the update; deviceId may be null.
        if (purchaseToken == null)
            return;

        Logger.i("CalcApi", "update paid user");

        if (SystemUtils.isNetworkConnected(context) == false) {
            Logger.i("CalcApi", "update paid user: network is not available");
            return;
        }

        String url = apiUrl + "/updatePaidUser.php";

        String paramQuery = null;
        ArrayList<HttpHeader> paramList = new ArrayList<HttpHeader>();
        paramList.add(new HttpHeader("deviceId", deviceId));
        paramList.add(new HttpHeader("purchaseToken", purchaseToken));
        paramList.add(new HttpHeader("purchaseState", String.valueOf(purchaseState)));
        try {
            paramQuery = QueryStringBuilder.buildQuery(paramList);
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        if (paramQuery == null)
            return;

        // The callback passes the server's extra code to the listener unchanged.
        httpClient.request(url, paramQuery, new UpdatePaidUserCallback(this, listener));
    }

    /**
     * 환율 정보 JSON을 다운로드 하는 API를 호출한다.
     */
    public final void downloadCurrencyFiles(String path, final CurrencyDownloadListener listener) {
        Logger.i("CalcApi", "download currency files");

        if (!SystemUtils.isNetworkConnected(context)) {
            Logger.i("CalcApi", "download currency files: network is not available");
            // Reported as a failure, so the caller's refresh ends.
            if (listener != null)
                listener.onCurrencyDownloadResult(-1);
            return;
        }

        // Built from serverRoot on every call rather than from apiUrl, so it sits outside the
        // per-app modules path.
        String dataFileSite = serverRoot() + "/app/api/calc";
        String currencyDownloadProgramUrl = dataFileSite + "/currency/download_currency.php";
        // With only USD listed, finalId is 0 and the loop starts one download.
        final String[] currencyCodes = new String[] {
            "USD",
        };
        final int finalId = currencyCodes.length - 1;
        // Each download writes path/CODE.json, e.g. path/USD.json.
        for (int i = 0; i <= finalId; i++) {
            String currencyUrl = currencyDownloadProgramUrl +
                    "?currency_code=" + currencyCodes[i];
            Logger.i("CalcApi", "downloadCurrencyFiles, call download, id: " + i +
                    ", currencyUrl: " + currencyUrl);
            // Each callback gets the whole codes array because it forwards only the download whose
            // id is the last index. If codes are added, only that last id's result reaches the
            // listener.
            httpClient.download(
                    currencyUrl,
                    path + "/" + currencyCodes[i] + ".json",
                    new CurrencyDownloadCallback(this, listener, currencyCodes));
        }
    }

}
