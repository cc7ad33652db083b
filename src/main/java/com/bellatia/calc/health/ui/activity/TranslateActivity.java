/*
 * Shows the volunteer translation screen. onCreate picks a description from the current locale
 * string and displays it. Tapping the participate text opens an email draft that describes the
 * user's language and logs an analytics event. The back layout just finishes the activity.
 */
package com.bellatia.calc.health.ui.activity;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.bellatia.calc.health.R;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.utils.Application;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.DeviceUtils;
import com.bellatia.libjee.utils.SystemUtils;

import java.util.Locale;

public class TranslateActivity extends Activity implements View.OnClickListener {

    private int themeColor;
    private ImageView backgroundImage;
    private String appName;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate); // create screen

        backgroundImage = (ImageView) findViewById(R.id.calc_bg_imageview); // screen background image
        themeColor = SettingPref.getBgColor(getApplicationContext());
        if (DeviceUtils.hasHoneycombApi)
            backgroundImage.setColorFilter(themeColor, PorterDuff.Mode.OVERLAY);

        appName = getApplicationContext().getString(R.string.app_name);

        findViewById(R.id.back_button_layout).setOnClickListener(this);

        findViewById(R.id.participate_textview).setOnClickListener(this);
        TextView translationDescTextView = (TextView) findViewById(R.id.translation_desc_textview);
        String desc = "";
        // The checks use contains on the locale string and run in order, so a string containing
        // both "en" and "ko" takes the English branch. Only the last branch passes
        // join_translation_popup_msg through String.format, with the device's display language as
        // the argument; the ko branch shows that resource as stored.
        if (SystemUtils.getLocaleString().contains("en"))
            desc = getApplicationContext().getString(R.string.join_translation_popup_msg_en);
        else if (SystemUtils.getLocaleString().contains("ko"))
            desc = getApplicationContext().getString(R.string.join_translation_popup_msg);
        else
            desc = String.format(getApplicationContext().getString(R.string.join_translation_popup_msg), Locale.getDefault().getDisplayLanguage());
        translationDescTextView.setText(desc);
    }

    @Override
    protected void onStart() {
        Logger.i("TranslateActivity", "onStart");

        super.onStart();
        // Paired with the stop report in onStop so analytics tracks this screen's visible period.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        Logger.i("TranslateActivity", "onStop");

        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button_layout:
                finish();
                break;
            case R.id.participate_textview: {
                String localeStr = SystemUtils.getLocaleString();
                String language = Locale.getDefault().getDisplayLanguage();
                String countryCode = SystemUtils.getCountryCode(getApplicationContext());
                // The subject names both app names plus the locale string, display language and
                // country code. The body names the locale's language in English through
                // getDisplayLanguage(Locale.ENGLISH), whatever the UI language is. The analytics
                // event is sent after the email call, with value 1 rather than the 0 used by the
                // share events.
                DialogUtils.sendEmail(this, "feedback@app.example",
                        "[" + getString(R.string.app_name_en) + " Translation]"
                                + "[" + appName + "] "
                                + localeStr + ", " + language + ", " + countryCode,
                        "I want to participate in the volunteer translation program.\nI am familiar with English and "
                                + SystemUtils.getLocale().getDisplayLanguage(Locale.ENGLISH) + ".\n");

                ((Application) getApplication()).sendEvent("setting", "button_volunteer_translation", Application.appStore.toString(), 1L);
                break;
            }
        }
    }
}
