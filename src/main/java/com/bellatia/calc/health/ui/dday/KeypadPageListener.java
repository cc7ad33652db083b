package com.bellatia.calc.health.ui.dday;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.view.df;

import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.libjee.utils.DeviceUtils;

final class KeypadPageListener implements df {
    final CalculatorFragment fragment;

    @Override
    public final void a(int i) {}

    @Override
    public final void a(int i, float f, int j) {
        // All three conditions must hold; once the stored flag reads true, later calls skip this
        // block.
        if (f > 0.5F && DeviceUtils.isPortrait() && !SettingPref.isCalcKeypadPageXp(fragment.appContext))
        {
            Context context = fragment.appContext;
            if (context != null) {
                // Without a context the flag is not written, but the option is still reloaded
                // below.
                android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putBoolean("is_calc_keypad_page_xp", true);
                // commit() writes synchronously, so the flag is stored before the option is
                // reread.
                editor.commit();
            }
            fragment.engine.setOption(SettingPref.getCalcOption(fragment.appContext));
            // Applies the option read back from the engine after setting it from preferences.
            fragment.applyOption(fragment.engine.getOption());
        }
    }

    @Override
    public final void b(int i) {}

    KeypadPageListener(CalculatorFragment calculatorfragment) {
        fragment = calculatorfragment;
    }
}
