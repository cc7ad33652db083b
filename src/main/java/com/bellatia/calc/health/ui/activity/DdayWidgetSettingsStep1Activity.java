/*
 * First step of configuring a D-day home-screen widget: the user picks which D-day entry the
 * widget shows. onCreate takes the widget id from the launching intent and sends the user to the
 * D-day screen when no entries exist. Otherwise it fills a list adapter and may start an ad banner
 * and a paid-user check. confirmSelection builds or reuses the DdayWidgetRow for this widget and
 * opens DdayWidgetSettingsStep2Activity with request code 1009. When that step returns RESULT_OK,
 * onActivityResult hands its data back to this activity's caller and finishes. The static helpers
 * take the activity as an argument and work on its package-visible ad fields and progress dialog.
 */
package com.bellatia.calc.health.ui.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.bellatia.billing.IabHelper;
import com.bellatia.billing.InventoryListener;
import com.bellatia.billing.IabPurchase;
import com.bellatia.billing.PurchaseListener;
import com.bellatia.billing.ResultListener;
import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.CalcApi;
import com.bellatia.calc.health.db.DdayTable;
import com.bellatia.calc.health.db.DdayWidgetTable;
import com.bellatia.calc.health.db.DdayWidgetTable.DdayWidgetRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.ui.adapter.DdayWidgetListAdapter;
import com.bellatia.calc.health.ui.dday.MainMenuItem;
import com.bellatia.calc.health.utils.Application;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.DateTime;
import com.bellatia.libjee.utils.DeviceUtils;

public class DdayWidgetSettingsStep1Activity extends Activity implements View.OnClickListener {
    private static final String TAG = "DdayWidgetSettingsStep1Activity";

    Handler handler = new Handler();

    private DdayWidgetListAdapter adapter;
    private ListView listView;

    // iab utils
    IabHelper iabUtil;
    /**
     * Each listener is built with this activity during field initialisation, before onCreate runs.
     */
    PurchaseListener queryInventoryListener = new DdayWidgetStep1IabSetupListener(this);
    ResultListener consumeFinishedListener = new DdayWidgetStep1IabInventoryListener(this);
    private InventoryListener purchaseFinishedListener = new DdayWidgetStep1PurchaseListener(this);

    // ad
    AdView adView;
    ViewGroup adLayout, adEmptyLayout;

    private int appWidgetId;
    private DdayWidgetRow widgetRow;

    // every purchase is accepted; the payload is only logged
    static boolean verifyDeveloperPayload(IabPurchase purchase) {
        Logger.i(TAG, "verifyDeveloperPayload: " + purchase.getDeveloperPayload());
        return true;
    }

    /**
     * adView exists only if initAdPlatforms ran, so it is null-checked. adLayout is assigned
     * whenever onCreate builds the list screen, so it is hidden unconditionally.
     */
    static void hideAds(DdayWidgetSettingsStep1Activity activity) {
        if (activity.adView != null) {
            activity.adView.setVisibility(View.GONE);
        }
        activity.adLayout.setVisibility(View.GONE);
    }

    static void hideProgress(DdayWidgetSettingsStep1Activity activity) {
        activity.showProgress(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dday_widget_s1_setting);

        // -1 means no preselected D-day. It is also the "no selection" value that confirmSelection
        // checks.
        int selectedId = -1;
        Intent intent = getIntent();
        if (intent != null) {
            // A missing widget id yields -1, and the activity finishes because there is no widget
            // to configure.
            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (appWidgetId == -1) {
                finish();
                return;
            }
            selectedId = intent.getIntExtra("dday_id", -1);
        }

        DdayTable ddayTable = DdayTable.getInstance(getApplicationContext());
        // The rows are refreshed before being read, so the emptiness check below sees the current
        // table.
        ddayTable.refresh(getApplicationContext());

        if (ddayTable.getRows().size() == 0) {
            Toast.makeText(this, R.string.dday_add_hint, Toast.LENGTH_LONG).show();

            // With no entries, the user is sent to the D-day screen to add one. NEW_TASK lets that
            // screen start as a task of its own, and this activity finishes without setting a
            // result.
            Intent ddayScreenIntent = new Intent(this, WidgetCallActivity.class);
            ddayScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ddayScreenIntent.putExtra("run_from_widget", MainMenuItem.DDAY.name());
            startActivity(ddayScreenIntent);

            finish();
        } else {
            adLayout = (ViewGroup) findViewById(R.id.ad_layout);
            adEmptyLayout = (ViewGroup) findViewById(R.id.ad_empty_layout);
            // initAdPlatforms runs only when SettingPref.isAppleOff is true. Otherwise the ad
            // placeholder is hidden, no AdView is created, and adView stays null for the lifecycle
            // methods.
            if (SettingPref.isAppleOff(getApplicationContext())) {
                initAdPlatforms();
            } else {
                adEmptyLayout.setVisibility(View.GONE);
            }

            findViewById(R.id.back_btn_layout).setOnClickListener(this);

            String titleStr = String.format("%s - %s", getString(R.string.menu_dday), getString(R.string.widget_settings));
            ((TextView) findViewById(R.id.title_textview)).setText(titleStr);

            listView = (ListView) findViewById(R.id.dday_listview);
            adapter = new DdayWidgetListAdapter(this);
            // The widget id goes in as the highlight id and the preselected D-day as the selected
            // id. Later picks reach the activity through DdayWidgetItemClickListener.
            adapter.setHighlightId(appWidgetId);
            adapter.setSelectedId(selectedId);
            adapter.updateList();
            adapter.setListener(new DdayWidgetItemClickListener(this));

            listView.setAdapter(adapter);

            CalcApi api = CalcApi.getInstance(getApplicationContext());
            // The check sends the device's Android id and the current Unix time. Its outcome
            // arrives through DdayWidgetStep1PaidUserListener.
            api.verifyPaidUser(DeviceUtils.getAndroidId(getApplicationContext()), DateTime.currentUnixTime(), new DdayWidgetStep1PaidUserListener(this));

            // A D-day id passed in the intent skips the manual pick and opens step 2 straight
            // away.
            if (selectedId != -1) {
                confirmSelection();
            }

            Logger.i(TAG, "onCreate");
        }
    }

    @Override
    protected void onDestroy() {
        Logger.i(TAG, "onDestroy");

        // Disposing and then nulling iabUtil makes any later onActivityResult or purchase call see
        // null and skip billing.
        if (iabUtil != null)
            iabUtil.dispose();
        iabUtil = null;

        if (adView != null)
            adView.destroy();

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        Logger.i(TAG, "onStart");

        super.onStart();

        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        Logger.i(TAG, "onStop");

        super.onStop();

        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.i(TAG, "onResume");

        // WebView timers are process-wide, so a throwaway WebView is enough to resume them
        // alongside the banner. Any failure creating it is swallowed so onResume cannot crash.
        if (adView != null) {
            adView.resume();

            try {
                new WebView(this).resumeTimers();
            } catch (Exception e) {}

            Logger.i(TAG, "onResume, AdView resume");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Logger.i(TAG, "onPause");

        if (adView != null) {
            adView.pause();

            // Pauses the process-wide WebView timers while the activity is in the background;
            // onResume undoes this.
            try {
                new WebView(this).pauseTimers();
            } catch (Exception e) {}

            Logger.i(TAG, "onPause, AdView pause");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (iabUtil != null && iabUtil.handleActivityResult(requestCode, resultCode, data)) {
            Logger.i(TAG, "[Iab] onActivityResult handled by IabUtil");
        } else {
            // 1009 is the request code used in confirmSelection. Step 2's RESULT_OK intent carries
            // EXTRA_APPWIDGET_ID, and forwarding it unchanged gives the widget host the result it
            // needs before this activity closes.
            if (requestCode == 1009 && resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn_layout:
                finish();
                break;
            default:
                break;
        }
    }

    final void initAdPlatforms() {
        Logger.i(TAG, "initAdPlatforms");

        // 배너 광고
        adEmptyLayout.setOnClickListener(new DdayWidgetStep1ClickListener(this));

        // On a repeat call, the old banner is removed and the placeholder shown again, so exactly
        // one AdView ends up in adLayout.
        if (adView != null) {
            adLayout.removeView(adView);
            adEmptyLayout.setVisibility(View.VISIBLE);
        }
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new DdayWidgetStep1AdListener(this));

        AdRequest.Builder builder = new AdRequest.Builder();
        // Requests from the registered test device are served test ads.
        builder.addTestDevice(Application.testDeviceId);
        adView.loadAd(builder.build());

        adLayout.addView(adView);
    }

    final void confirmSelection() {
        // -1 means the user has not picked an entry yet, in which case nothing happens.
        int ddayId = adapter.getSelectedId();
        Logger.i(TAG, "clickOk: " + ddayId);

        if (ddayId != -1) {
            DdayWidgetTable table = DdayWidgetTable.getInstance(getApplicationContext());
            // Reusing the stored row for this widget keeps any other fields it already holds; only
            // the D-day id is replaced.
            widgetRow = table.findByWidgetId(appWidgetId);
            if (widgetRow == null) {
                widgetRow = new DdayWidgetRow();
                widgetRow.ddayId = ddayId;
                widgetRow.widgetId = appWidgetId;
            } else {
                widgetRow.ddayId = ddayId;
            }

            Intent intent = new Intent(this, DdayWidgetSettingsStep2Activity.class);
            // The row travels as a parcelable extra under "dday_row", the key step 2 reads.
            // Nothing is written to the table at this point.
            intent.putExtra("dday_row", widgetRow);
            startActivityForResult(intent, 1009);
        }
    }

    public final void purchaseNoAds() {
        // Analytics records the no-ads purchase attempt, tagged with the current app store.
        showProgress(true);
        ((Application) getApplication()).sendEvent("main", "buy_no_ads_ticket", Application.appStore.toString(), 1L);
        if (iabUtil != null) {
            try {
                // "calc_no_ads" is the product id. An IllegalStateException from the helper is
                // turned into a retry toast instead of a crash.
                iabUtil.launchPurchaseFlow(this, "calc_no_ads", purchaseFinishedListener);
            } catch (IllegalStateException e) {
                Toast.makeText(getApplicationContext(), R.string.retry_in_a_sec, Toast.LENGTH_SHORT).show();
            }
        }
    }

    final void showProgress(boolean show) {
        if (show) {
            DialogUtils.showProgressDialog(this, null, false);
        } else {
            DialogUtils.dismissProgressDialog();
        }
    }

    static void showAds(DdayWidgetSettingsStep1Activity activity) {
        Logger.i(TAG, "showAds");

        // isShown is false when the view or any ancestor is not visible. Both the banner and its
        // layout are made visible because hideAds hides both.
        if (activity.adView != null && !activity.adView.isShown()) {
            activity.adView.setVisibility(View.VISIBLE);
            activity.adLayout.setVisibility(View.VISIBLE);
        }
    }
}
