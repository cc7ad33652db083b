/*
 * Shows a credits screen. Its two credit rows open their sites in an external viewer through
 * ACTION_VIEW intents, and the back row finishes the activity. The background is tinted with the
 * stored colour on Honeycomb or later, and analytics start and stop reports follow onStart and
 * onStop.
 */
package com.bellatia.calc.health.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.bellatia.calc.health.R;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.libjee.utils.DeviceUtils;

public class WhoHelpUsActivity extends Activity implements View.OnClickListener {

    private int themeColor;
    private ImageView backgroundImage;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_who_help_us); // create screen

        backgroundImage = (ImageView) findViewById(R.id.calc_bg_imageview); // screen background image
        themeColor = SettingPref.getBgColor(getApplicationContext());
        // As on the other screens, the stored background colour is applied only when the Honeycomb
        // API is available.
        if (DeviceUtils.hasHoneycombApi)
            backgroundImage.setColorFilter(themeColor, PorterDuff.Mode.OVERLAY);

        findViewById(R.id.back_button_layout).setOnClickListener(this);
        findViewById(R.id.currency_info_layout).setOnClickListener(this);
        findViewById(R.id.nation_flag_layout).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        Logger.i("WhoHelpUsActivity", "onStart");

        super.onStart();
        // Reported after super.onStart and matched by the stop report in onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        Logger.i("WhoHelpUsActivity", "onStop");

        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button_layout:
                finish();
                break;
            case R.id.currency_info_layout:
                // The variable declared in this case is reused by the next case; switch cases
                // share one scope, so the next case assigns it rather than redeclaring it.
                Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.themoneyconverter.com"));
                startActivity(linkIntent);
                break;
            case R.id.nation_flag_layout:
                linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.icondrawer.com"));
                startActivity(linkIntent);
                break;
        }
    }
}
