package com.bellatia.calc.health.ui.dday;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.libjee.utils.DeviceUtils;

final class KeypadPageListener implements ViewPager.OnPageChangeListener {
    final CalculatorFragment fragment;

    @Override
    public final void onPageSelected(int i) {}

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // All three conditions must hold; once the stored flag reads true, later calls skip this
        // block.
        if (positionOffset > 0.5F && DeviceUtils.isPortrait() && !SettingPref.isCalcKeypadPageXp(fragment.appContext))
        {
            Context context = fragment.appContext;
            if (context != null) {
                // Without a context the flag is not written, but the saved info is still shown
                // below.
                android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putBoolean("is_calc_keypad_page_xp", true);
                // commit() writes synchronously, so the flag is stored before the info is
                // reread.
                editor.commit();
            }
            fragment.engine.setInfo(SettingPref.getLastInfo(fragment.appContext));
            // Replaces the swipe hint with the saved info read back from the engine.
            fragment.showInfoWithoutSaving(fragment.engine.getInfo());
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i) {}

    KeypadPageListener(CalculatorFragment calculatorfragment) {
        fragment = calculatorfragment;
    }
}
