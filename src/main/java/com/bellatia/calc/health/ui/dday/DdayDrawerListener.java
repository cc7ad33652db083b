/*
 * Reacts when a drawer closes by applying the editor's outcome to the D-day screen: if the editor
 * reports a change, it refreshes the list adapter and the banner widget, and shows the add hint
 * when the table is empty. It then locks the right drawer when the table has no rows and unlocks
 * it otherwise. The other three drawer callbacks do nothing.
 */
package com.bellatia.calc.health.ui.dday;

import android.view.View;

import com.bellatia.calc.health.db.DdayTable;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.appwidget.DdayBannerAppWidget;

/**
 * Reads the fragment's package fields directly; editFragment is null until the fragment has created its
 * editor.
 */
final class DdayDrawerListener implements android.support.v4.widget.DrawerLayout.DrawerListener {
    final DdayFragment fragment;

    DdayDrawerListener(DdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDrawerClosed(View view) {
        if (fragment.editFragment != null) {
            fragment.editFragment.hideKeyboard();

            Logger.i("DdayFragment", "onDrawerClosed");
            if (fragment.editFragment.isChanged()) {
                fragment.adapter.updateList();
                DdayBannerAppWidget.sendDdayWidgetUpdate(fragment.context);
                if (DdayTable.getInstance(fragment.context).count(fragment.context) == 0) {
                    fragment.showAddHintView();
                }
            }

            // Recounted on every close, changed or not, so the lock state always follows the
            // table's current size.
            if (DdayTable.getInstance(fragment.context).count(fragment.context) == 0) {
                ((MainActivity) fragment.getHostActivity()).lockRightDrawer();
            } else {
                ((MainActivity) fragment.getHostActivity()).unlockRightDrawer();
            }
        }
    }

    @Override
    public final void onDrawerOpened(View view) {
    }

    @Override
    public final void onDrawerStateChanged(int newState) {

    }

    @Override
    public final void onDrawerSlide(View view, float slideOffset) {
    }
}
