/*
 * Shows the app's info screen. onCreate tints the background with the stored colour, fills in the
 * version name and wires every tappable layout to this activity. onClick then dispatches on the
 * view id to sharing, rating, the more-apps page, the feedback email, promo code entry or other
 * screens. onStart and onStop pair the analytics start and stop reports with the lifecycle.
 * appName and versionName are read once in onCreate and reused later, when the feedback subject is
 * built.
 */
package com.bellatia.calc.health.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.bellatia.calc.health.R;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.utils.AppStore;
import com.bellatia.calc.health.utils.Application;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.AnimationHelper;
import com.bellatia.libjee.utils.DeviceUtils;
import com.bellatia.libjee.utils.SystemUtils;

import java.util.Locale;

public class InfoActivity extends Activity implements View.OnClickListener {
    private int themeColor;
    private ImageView backgroundImage;
    private String appName;
    private String versionName;
    private ViewGroup iconLayout;
    ViewGroup promoLayout;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info); // create screen

        backgroundImage = (ImageView) findViewById(R.id.calc_bg_imageview); // screen background image
        themeColor = SettingPref.getBgColor(getApplicationContext());
        // The colour filter is applied only when DeviceUtils.hasHoneycombApi is true; on older
        // devices the background keeps its unfiltered image.
        if (DeviceUtils.hasHoneycombApi)
            backgroundImage.setColorFilter(themeColor, PorterDuff.Mode.OVERLAY);

        appName = getApplicationContext().getString(R.string.app_name);
        // Cached here because the feedback email subject in onClick needs it again.
        versionName = SystemUtils.getVersionName(getApplicationContext());
        ((TextView) findViewById(R.id.version_textview)).setText(versionName);

        iconLayout = (ViewGroup) findViewById(R.id.icon_layout);
        // All clickable layouts share this activity as their listener, so each id registered here
        // needs a matching case in onClick; a tap on a registered id with no case does nothing.
        iconLayout.setOnClickListener(this);
        findViewById(R.id.back_button_layout).setOnClickListener(this);
        findViewById(R.id.more_app_button_layout).setOnClickListener(this);
        findViewById(R.id.share_button_layout).setOnClickListener(this);
        findViewById(R.id.likeus_layout).setOnClickListener(this);
        findViewById(R.id.rate_layout).setOnClickListener(this);
        findViewById(R.id.translation_layout).setOnClickListener(this);
        findViewById(R.id.send_feedback_layout).setOnClickListener(this);
        findViewById(R.id.who_help_us_layout).setOnClickListener(this);
        promoLayout = (ViewGroup) findViewById(R.id.promo_layout);
        // When SettingPref.getApple is true the promo row is removed from the layout and never
        // gets a listener, so the promo_layout case in onClick cannot be reached.
        if (SettingPref.getApple(getApplicationContext())) {
            promoLayout.setVisibility(View.GONE);
        } else {
            promoLayout.setOnClickListener(this);
        }
    }

    @Override
    protected void onStart() {
        Logger.i("InfoActivity", "onStart");

        super.onStart();
        // Called after super.onStart and kept paired with the stop report in onStop, so analytics
        // sees each visible period of this screen.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        Logger.i("InfoActivity", "onStop");

        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onClick(View v) {
        // Ids with no matching case fall through the switch with no effect.
        switch (v.getId()) {
            case R.id.back_button_layout:
                finish();
                break;
            case R.id.more_app_button_layout: {
                Application.openMoreApps(this);
                break;
            }
            // Logs an analytics event, labelled with the store name, before building the share
            // text.
            case R.id.share_button_layout:
                ((Application) getApplication()).sendEvent("info", "button_share_app", Application.appStore.toString(), 0L);

                String shareHead = getApplicationContext().getString(R.string.recommend_content);
                // The tail depends on Application.appStore; a store not matched below keeps this
                // empty tail, so only the recommend text is shared.
                String shareTail = "";
                if (Application.appStore == AppStore.GOOGLEPLAY) {
                    shareTail = " - http://goo.gl/example";
                } else if (Application.appStore == AppStore.TSTORE) {
                    shareTail = " - http://tsto.re/0000000000";
                } else if (Application.appStore == AppStore.XIAOMI) {
                    shareTail = " - http://app.mi.com/detail/00000";
                } else if (Application.appStore == AppStore.AMAZON) {
                    shareTail = " - ";
                }
                DialogUtils.shareText(this, getApplicationContext().getString(R.string.menu_share_app), shareHead + shareTail);
                break;
            case R.id.icon_layout:
                // The scale animation on the icon and the opening of the rate screen both start
                // from the same tap.
                iconLayout.startAnimation(AnimationHelper.createScaleAnimation(1.05f, 0.85f));
                Application.openRateApp(this);
                break;
            case R.id.likeus_layout: {
                Intent linkIntent;
                try {
                    // getPackageInfo throws when the named package is not installed; the broad
                    // catch then switches to the web page URI, so the app-specific URI is only
                    // used when that package is present.
                    getApplicationContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
                } catch (Exception e) {
                    linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/examplepage"));
                }

                // If nothing can handle the chosen URI, the exception is swallowed and the tap
                // simply does nothing.
                try {
                    startActivity(linkIntent);
                } catch (ActivityNotFoundException e) {
                    // no app can open the link
                }
                break;
            }
            case R.id.rate_layout:
                Application.openRateApp(this);
                break;
            case R.id.translation_layout: {
                startActivity(new Intent(this, TranslateActivity.class));
                break;
            }
            case R.id.send_feedback_layout: {
                String deviceName = android.os.Build.MODEL;
                String deviceVersion = android.os.Build.VERSION.RELEASE;
                String localeStr = SystemUtils.getLocaleString();
                String language = Locale.getDefault().getDisplayLanguage();
                String countryCode = SystemUtils.getCountryCode(getApplicationContext());
                // Every diagnostic goes into the subject: the English and localized app names,
                // version, locale string, display language, country code, device model, OS release
                // and Android ID. The body is passed as null.
                DialogUtils.sendEmail(this, "feedback@app.example",
                        "[User feedback] " + getString(R.string.app_name_en) + "(" + appName + ")(" + versionName + ")" +
                        ", " + localeStr + ", " + language + ", " + countryCode +
                        ", " + deviceName + ", " + deviceVersion + ", " + DeviceUtils.getAndroidId(getApplicationContext()), null);
                break;
            }
            case R.id.promo_layout: {
                // Opens a text input dialog whose result is handled by PromoCodeInputListener,
                // which is given this activity.
                DialogUtils.showTextInputDialog(this, getApplicationContext().getString(R.string.input_promo_code), null, getApplicationContext().getString(R.string.menu_promocode), 20,
                        getApplicationContext().getString(android.R.string.ok), getApplicationContext().getString(android.R.string.cancel), new PromoCodeInputListener(this));
                break;
            }
            case R.id.who_help_us_layout: {
                startActivity(new Intent(this, WhoHelpUsActivity.class));
                break;
            }
        }
    }
}
