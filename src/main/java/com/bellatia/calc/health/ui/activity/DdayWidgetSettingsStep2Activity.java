/*
 * Second step of configuring a D-day widget: edits the text alignment and colour of the chosen
 * D-day, then saves both the widget row and the D-day. onCreate needs the DdayWidgetRow from step
 * 1 under "dday_row" and finishes if it or its D-day is missing. It then fills a preview, the
 * alignment spinner and the colour swatch from the D-day. updateSampleWidget redraws the preview
 * from the in-memory D-day. On OK the rows are written, the widget provider is told to redraw, and
 * RESULT_OK with the widget id goes back to step 1, which passes it on to the widget host. Ads,
 * the paid-user check and billing are set up the same way as in step 1.
 */
package com.bellatia.calc.health.ui.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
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
import com.bellatia.calc.health.db.DdayTable.DdayRow;
import com.bellatia.calc.health.db.DdayWidgetTable;
import com.bellatia.calc.health.db.DdayWidgetTable.DdayWidgetRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.ui.appwidget.DdayBannerAppWidget;
import com.bellatia.calc.health.ui.view.DdayBannerWidgetView;
import com.bellatia.calc.health.utils.Application;
import com.bellatia.libjee.ui.ColorPickerDialog;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.DateTime;
import com.bellatia.libjee.utils.DeviceUtils;

public class DdayWidgetSettingsStep2Activity extends Activity implements View.OnClickListener {
    private static final String TAG = "DdayWidgetSettingsStep2Activity";

    Handler handler = new Handler();
    private int textAlign = 0;
    DdayRow dday;
    private DdayWidgetRow widgetRow;
    DdayBannerWidgetView bannerWidgetView;

    private Spinner alignSpinner;
    View colorView;

    // iab utils
    IabHelper iabUtil;
    PurchaseListener queryInventoryListener = new DdayWidgetStep2IabSetupListener(this);
    ResultListener consumeFinishedListener = new DdayWidgetStep2IabInventoryListener(this);
    private InventoryListener purchaseFinishedListener = new SettingsStep2PurchaseListener(this);

    // ad
    AdView adView;
    ViewGroup adLayout, adEmptyLayout;

    // every purchase is accepted; the payload is only logged
    static boolean verifyDeveloperPayload(IabPurchase purchase) {
        Logger.i(TAG, "verifyDeveloperPayload: " + purchase.getDeveloperPayload());
        return true;
    }

    /**
     * Pushes the in-memory dday back into the preview view, so changes are visible before anything
     * is saved.
     */
    static void updateSampleWidget(DdayWidgetSettingsStep2Activity activity) {
        Logger.i(TAG, "updateSampleWidget");
        activity.bannerWidgetView.setDdayRow(activity.dday);
    }

    /**
     * adView exists only if initAdPlatforms ran. adLayout is assigned in onCreate before any ad
     * code runs, so it is hidden unconditionally.
     */
    static void hideAds(DdayWidgetSettingsStep2Activity activity) {
        if (activity.adView != null) {
            activity.adView.setVisibility(View.GONE);
        }
        activity.adLayout.setVisibility(View.GONE);
    }

    static void hideProgress(DdayWidgetSettingsStep2Activity activity) {
        activity.showProgress(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dday_widget_s2_setting);

        Intent intent = getIntent();
        if (intent != null) {
            // The row comes from step 1's confirmSelection and may not be stored yet; the OK
            // handler decides between insert and update.
            widgetRow = intent.getParcelableExtra("dday_row");
            if (widgetRow == null) {
                finish();
                return;
            } else {
                // Only the D-day id is taken from the row. The entry itself is loaded from
                // DdayTable, and an id with no entry ends this step.
                dday = DdayTable.getInstance(getApplicationContext()).findById(widgetRow.ddayId);
                if (dday == null) {
                    finish();
                    return;
                }
            }
        } else {
            finish();
            return;
        }

        adLayout = (ViewGroup) findViewById(R.id.ad_layout);
        adEmptyLayout = (ViewGroup) findViewById(R.id.ad_empty_layout);
        // As in step 1, the banner is created only when SettingPref.isAppleOff is true. Otherwise
        // adView stays null and the lifecycle methods skip it.
        if (SettingPref.isAppleOff(getApplicationContext())) {
            initAdPlatforms();
        } else {
            adEmptyLayout.setVisibility(View.GONE);
        }

        findViewById(R.id.back_btn_layout).setOnClickListener(this);
        findViewById(R.id.ok_btn_layout).setOnClickListener(this);

        String titleStr = String.format("%s - %s", getString(R.string.menu_dday), getString(R.string.widget_settings));
        ((TextView) findViewById(R.id.title_textview)).setText(titleStr);

        bannerWidgetView = (DdayBannerWidgetView) findViewById(R.id.widget_view);
        // The preview starts from the stored D-day before any edits.
        bannerWidgetView.setDdayRow(dday);

        alignSpinner = (Spinner) findViewById(R.id.text_align_spinner);
        colorView = findViewById(R.id.text_color_view);

        // Positions in R.array.dday_text_align_array must follow the declaration order of
        // textAlign's enum, because the selection is set from ordinal(). For example, a value
        // declared second has ordinal 1 and selects the array's second entry.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getApplicationContext(), R.array.dday_text_align_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        alignSpinner.setAdapter(adapter);
        alignSpinner.setSelection(dday.textAlign.ordinal());
        alignSpinner.setOnItemSelectedListener(new DdayWidgetStep2ItemSelectedListener(this));

        // The swatch's background must be a GradientDrawable (a shape drawable), or this cast
        // throws. Tinting it shows the current text colour.
        GradientDrawable drawable = (GradientDrawable) colorView.getBackground();
        drawable.setColor(dday.textColor);
        colorView.setOnClickListener(this);

        // verify user
        CalcApi api = CalcApi.getInstance(getApplicationContext());
        // The paid-user outcome for this device and time arrives through
        // DdayWidgetStep2PaidUserListener.
        api.verifyPaidUser(DeviceUtils.getAndroidId(getApplicationContext()), DateTime.currentUnixTime(), new DdayWidgetStep2PaidUserListener(this));

        Logger.i(TAG, "onCreate");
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

        if (adView != null) {
            adView.resume();

            // WebView timers are process-wide, so a throwaway WebView resumes them alongside the
            // banner. Failures are swallowed so onResume cannot crash.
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

            try {
                // Pauses the process-wide WebView timers while in the background; onResume undoes
                // this.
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
            // This step launches no activity for a result of its own, so anything billing does not
            // claim goes to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok_btn_layout: {
                DdayWidgetTable widgetTable = DdayWidgetTable.getInstance(getApplicationContext());
                // Looking up by widget id avoids inserting a second row for a widget that was
                // configured before.
                DdayWidgetRow oldRow = widgetTable.findByWidgetId(widgetRow.widgetId);
                if (oldRow == null) {
                    widgetTable.insert(getApplicationContext(), widgetRow);
                } else {
                    widgetTable.update(getApplicationContext(), widgetRow);
                }

                DdayTable ddayTable = DdayTable.getInstance(getApplicationContext());
                // textAlign and textColor live on the D-day entry rather than on the widget row,
                // so that entry is written as well.
                if (dday != null) {
                    ddayTable.update(getApplicationContext(), dday);
                }

                Logger.i(TAG, "updateWidget");

                // An explicit ACTION_APPWIDGET_UPDATE broadcast to DdayBannerAppWidget, carrying
                // only this widget id, makes the provider redraw that widget now.
                Intent intent = new Intent(this, DdayBannerAppWidget.class);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widgetRow.widgetId });
                sendBroadcast(intent);

                // The widget host expects RESULT_OK with EXTRA_APPWIDGET_ID. Step 1 receives this
                // intent under request code 1009 and forwards it.
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetRow.widgetId);
                setResult(RESULT_OK, resultValue);
                finish();
                break;
            }
            case R.id.back_btn_layout:
                // Back writes neither table. The default RESULT_CANCELED does not match step 1's
                // RESULT_OK check, so step 1 stays open.
                finish();
                break;
            case R.id.text_color_view: {
                // The picker opens on the D-day's current colour and delivers the choice to
                // DdayWidgetStep2ColorListener.
                new ColorPickerDialog(this, getString(R.string.dday_text_color), dday.textColor, new DdayWidgetStep2ColorListener(this)).show();
                break;
            }
            default:
                break;
        }
    }

    final void initAdPlatforms() {
        Logger.i(TAG, "initAdPlatforms");

        // 배너 광고
        adEmptyLayout.setOnClickListener(new DdayWidgetStep2ClickListener(this));

        // On a repeat call, the old banner is removed and the placeholder shown again, so only one
        // AdView sits in adLayout.
        if (adView != null) {
            adLayout.removeView(adView);
            adEmptyLayout.setVisibility(View.VISIBLE);
        }
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new DdayWidgetStep2AdListener(this));

        AdRequest.Builder builder = new AdRequest.Builder();
        // Requests from the registered test device are served test ads.
        builder.addTestDevice(Application.testDeviceId);
        adView.loadAd(builder.build());

        adLayout.addView(adView);
    }

    public final void purchaseNoAds() {
        showProgress(true);
        ((Application) getApplication()).sendEvent("main", "buy_no_ads_ticket", Application.appStore.toString(), 1L);
        if (iabUtil != null) {
            try {
                // "calc_no_ads" is the product id. An IllegalStateException from the helper
                // becomes a retry toast instead of a crash.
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

    static void showAds(DdayWidgetSettingsStep2Activity activity) {
        Logger.i(TAG, "showAds");

        // isShown is false when the view or any ancestor is hidden. Both views are made visible
        // because hideAds hides both.
        if (activity.adView != null && !activity.adView.isShown()) {
            activity.adView.setVisibility(View.VISIBLE);
            activity.adLayout.setVisibility(View.VISIBLE);
        }
    }
}
