/*
 * Checks that MainMenuPageView lays its items out in rows and hands a tapped item to its
 * OnMainMenuListener. setMenuTypes supplies the items and initMenus builds the item views from
 * them, so the list is set first.
 */
package com.bellatia.calc.health.ui.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.ui.dday.MainMenuItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuPageViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Written by the listener; it stays null unless a tap reaches the listener.
     */
    private MainMenuItem selected;

    @Test
    public void aTappedItemIsHandedToTheListener() {
        MainMenuPageView page = new MainMenuPageView(context);
        page.setOnMainMenuListener(new OnMainMenuListener() {
            @Override
            public void onMenuSelected(MainMenuItem menu) {
                selected = menu;
            }
        });
        page.setMenuTypes(new ArrayList<MainMenuItem>(Arrays.asList(
                MainMenuItem.BASIC, MainMenuItem.CURRENCY, MainMenuItem.INTEREST, MainMenuItem.HEALTH)));
        page.initMenus();

        // Three to a row: HEALTH opens the second row.
        View health = ((ViewGroup) page.getChildAt(1)).getChildAt(0);
        // The label menu_health confirms that row 1, column 0 holds the fourth item, HEALTH.
        assertEquals(context.getString(R.string.menu_health),
                ((TextView) health.findViewById(R.id.menu_textview)).getText().toString());
        health.performClick();
        assertEquals(MainMenuItem.HEALTH, selected);
    }
}
