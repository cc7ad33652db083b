/*
 * Shows the settings screen and keeps each control in step with the default SharedPreferences.
 * onCreate reads every stored value into its switch icon, spinner or text field, and the click and
 * item-selected callbacks write changes back with commit. The switches are plain ImageViews that
 * hold no state of their own, so each tap re-reads the preference through SettingPref, inverts it,
 * swaps the icon and stores the inverse. Changing the system font choice also sets
 * Application.sNeedToRestart, compared against the value seen when the screen opened.
 */
package com.bellatia.calc.health.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.bellatia.calc.health.R;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.utils.AppStore;
import com.bellatia.calc.health.utils.Application;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.DeviceUtils;
import com.bellatia.libjee.utils.SystemUtils;

public class SettingsActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    private int themeColor;

    private ImageView backgroundImage;

    private ImageView keypadTouchSoundSwitch;
    private ImageView keypadTouchVibrationSwitch;
    private ImageView useSystemFontSwitch;
    private ImageView keepLastInputSwitch;
    private Spinner keypadTouchSoundSpinner;
    private EditText currencyPrefixEdit;
    private EditText currencyPostfixEdit;
    /**
     * Font setting as it stood when onCreate ran; the toggle in onClick compares against it to
     * decide whether a restart is needed.
     */
    private boolean useSystemFont;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings); // create screen

        backgroundImage = (ImageView) findViewById(R.id.calc_bg_imageview); // screen background image
        themeColor = SettingPref.getBgColor(getApplicationContext());
        // Tint is applied only on Honeycomb API or later; otherwise the background image is shown
        // as is.
        if (DeviceUtils.hasHoneycombApi)
            backgroundImage.setColorFilter(themeColor, PorterDuff.Mode.OVERLAY);

        findViewById(R.id.back_button_layout).setOnClickListener(this);
        findViewById(R.id.more_app_button_layout).setOnClickListener(this);
        findViewById(R.id.share_button_layout).setOnClickListener(this);

        Context context = getApplicationContext();

        // Key pad touch sound
        keypadTouchSoundSwitch = (ImageView) findViewById(R.id.keypad_touch_sound_onoff_imageview);
        keypadTouchSoundSwitch.setOnClickListener(this);
        // The on and off drawables are the only visible record of the switch state, so the icon
        // must be set from the stored value here and again on every toggle.
        keypadTouchSoundSwitch.setImageResource(SettingPref.isKeypadTouchSoundOn(context) ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);

        keypadTouchSoundSpinner = (Spinner) findViewById(R.id.keypad_touch_sound_spinner);
        ArrayAdapter<CharSequence> keypadTouchSoundAdapter = ArrayAdapter.createFromResource(context,
                R.array.settings_touch_sound_array, R.layout.common_spinner_item);
        keypadTouchSoundAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        keypadTouchSoundSpinner.setAdapter(keypadTouchSoundAdapter);
        // Falls back to index 0 when there is no context or no stored value; the key read here is
        // the same one that onItemSelected writes.
        int selectNumber = context == null ? 0
                : PreferenceManager.getDefaultSharedPreferences(context).getInt("setting_keypad_touch_sound_select", 0);
        // The stored index is applied before the listener is attached on the next line.
        keypadTouchSoundSpinner.setSelection(selectNumber);
        keypadTouchSoundSpinner.setOnItemSelectedListener(this);

        // Keypad touch vibration
        keypadTouchVibrationSwitch = (ImageView) findViewById(R.id.keypad_touch_vibration_onoff_imageview);
        keypadTouchVibrationSwitch.setOnClickListener(this);
        keypadTouchVibrationSwitch.setImageResource(SettingPref.isKeypadTouchVibrationOn(context) ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);

        // Use system font
        useSystemFontSwitch = (ImageView) findViewById(R.id.use_system_font_onoff_imageview);
        useSystemFontSwitch.setOnClickListener(this);
        useSystemFontSwitch.setImageResource(SettingPref.isUseSystemFont(context) ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
        // Captured once so the font toggle can tell whether the user ended up back at the original
        // value.
        useSystemFont = SettingPref.isUseSystemFont(context);

        // Keep last input
        keepLastInputSwitch = (ImageView) findViewById(R.id.keep_last_input_onoff_imageview);
        keepLastInputSwitch.setOnClickListener(this);
        keepLastInputSwitch.setImageResource(SettingPref.isKeepLastInput(context) ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);

        // User currency prefix, postfix
        currencyPrefixEdit = (EditText) findViewById(R.id.my_currency_prefix_edittext);
        currencyPostfixEdit = (EditText) findViewById(R.id.my_currency_postfix_edittext);
        // The watchers are attached before the stored affixes are filled in, so the setText calls
        // below also pass through them.
        currencyPrefixEdit.addTextChangedListener(new CurrencyPrefixWatcher(this, context));
        currencyPostfixEdit.addTextChangedListener(new CurrencyPostfixWatcher(this, context));
        // Index 0 holds the prefix and index 1 the postfix, so the returned array needs at least
        // two elements.
        String[] affixes = SettingPref.getMyCurrencyAffixes(context);
        currencyPrefixEdit.setText(affixes[0]);
        currencyPostfixEdit.setText(affixes[1]);
    }

    @Override
    protected void onStart() {
        Logger.i("SettingsActivity", "onStart");

        super.onStart();
        // Paired with the stop report in onStop, after the framework call, as on the other
        // screens.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        Logger.i("SettingsActivity", "onStop");

        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onClick(View v) {
        // Every toggle case follows the same steps: read the current value via SettingPref, invert
        // it, update the icon, then commit the inverse under its key.
        switch (v.getId()) {
            case R.id.back_button_layout:
                finish();
                break;
            case R.id.more_app_button_layout: {
                Application.openMoreApps(this);
                break;
            }
            // Same share flow as on the info screen, including the "info" category on the
            // analytics event; a store not matched keeps an empty tail.
            case R.id.share_button_layout:
                ((Application) getApplication()).sendEvent("info", "button_share_app", Application.appStore.toString(), 0L);

                String shareHead = getApplicationContext().getString(R.string.recommend_content);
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
            case R.id.keypad_touch_sound_onoff_imageview: {
                // The new value is the inverse of what SettingPref reports now, so repeated taps
                // alternate only while that getter reads the key written below.
                boolean isKeypadSoundOn = !SettingPref.isKeypadTouchSoundOn(getApplicationContext());
                keypadTouchSoundSwitch.setImageResource(isKeypadSoundOn ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
                Context context = getApplicationContext();
                if (context != null) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putBoolean("setting_keypad_touch_sound_onoff", isKeypadSoundOn);
                    // commit writes synchronously, so the read on the next tap already sees this
                    // value.
                    editor.commit();
                }
                break;
            }
            case R.id.keypad_touch_vibration_onoff_imageview: {
                boolean isKeypadVibrationOn = !SettingPref.isKeypadTouchVibrationOn(getApplicationContext());
                keypadTouchVibrationSwitch.setImageResource(isKeypadVibrationOn ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
                Context context = getApplicationContext();
                if (context != null) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putBoolean("setting_keypad_touch_vibration_onoff", isKeypadVibrationOn);
                    editor.commit();
                }
                break;
            }
            case R.id.use_system_font_onoff_imageview: {
                // Same invert-and-store flow as the other switches, plus the restart decision that
                // follows the write.
                boolean isUseSystemFontOn = !SettingPref.isUseSystemFont(getApplicationContext());
                useSystemFontSwitch.setImageResource(isUseSystemFontOn ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
                Context context = getApplicationContext();
                if (context != null) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putBoolean("setting_use_system_font_onoff", isUseSystemFontOn);
                    editor.commit();
                }
                // Example: the screen opened with the system font off. The first tap turns it on,
                // which differs from the original, so sNeedToRestart becomes true. A second tap
                // turns it off again, equal to the original, and the flag is cleared.
                if (isUseSystemFontOn != useSystemFont) {
                    Application.sNeedToRestart = true;
                } else {
                    Application.sNeedToRestart = false;
                }
                break;
            }
            case R.id.keep_last_input_onoff_imageview: {
                boolean isKeepInputOn = !SettingPref.isKeepLastInput(getApplicationContext());
                keepLastInputSwitch.setImageResource(isKeepInputOn ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
                Context context = getApplicationContext();
                if (context != null) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putBoolean("setting_keep_last_input_onoff", isKeepInputOn);
                    editor.commit();
                }
                break;
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.keypad_touch_sound_spinner: {
                // The spinner position itself is stored as the sound choice, so the order of
                // settings_touch_sound_array defines what each stored index means.
                Context context = getApplicationContext();
                if (context != null) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putInt("setting_keypad_touch_sound_select", position);
                    editor.commit();
                }
                // Runs after the commit, so SettingPref.getKeypadTouchSoundRes is called with the
                // new position already stored.
                SystemUtils.loadSound(getApplicationContext(), SettingPref.getKeypadTouchSoundRes(getApplicationContext()));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Nothing is stored when the selection is cleared, so the last committed index stays in
     * effect.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
