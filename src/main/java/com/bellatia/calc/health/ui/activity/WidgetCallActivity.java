/*
 * Acts as a launch trampoline for widget taps. It reads the menu name from the run_from_widget
 * extra, records it as the last menu, forwards it to MainActivity and finishes at once. Without
 * the extra it only finishes, showing nothing.
 */
package com.bellatia.calc.health.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.dday.MainMenuItem;

public class WidgetCallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent.hasExtra("run_from_widget")) {
            // Enum.valueOf throws IllegalArgumentException for a name that matches no MainMenuItem
            // constant.
            MainMenuItem menuType = MainMenuItem.valueOf(intent.getStringExtra("run_from_widget"));
            Context context = getApplicationContext();
            if (context != null) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                Logger.i("SettingPref", "setLastMenuType: " + menuType + ", int: " + menuType.ordinal());
                // The ordinal is stored rather than the name, so reordering the MainMenuItem
                // constants changes which menu a stored value refers to.
                editor.putInt("last_menu_type", menuType.ordinal());
                editor.commit();
            }

            Logger.i("WidgetCallActivity", "onCreate, menuType: " + menuType);
            Intent newIntent = new Intent(this, MainActivity.class);
            newIntent.putExtra("run_from_widget", menuType.name());
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity: activities above it are
            // cleared and this intent is delivered to it instead of creating a new instance.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(newIntent);
        }
        Logger.i("WidgetCallActivity", "onCreate, call finish()");
        finish();
    }

    @Override
    protected void onStart() {
        Logger.i("WidgetCallActivity", "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.i("WidgetCallActivity", "onStop");
        super.onStop();
    }
}
