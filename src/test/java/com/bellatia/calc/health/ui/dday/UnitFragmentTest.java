/*
 * Checks the unit converter screen. Every tab's list holds one row per entry of its unit array,
 * and a typed value is converted into every unit of the tab. A row's long-press menu can make its
 * unit the standard or copy values, and large results switch to exponent form. The UnitFragment is
 * found in the content layout, and its currentPage is read after each tab change so the test
 * inspects the page that is showing. The history drawer stays locked closed on this screen.
 */
package com.bellatia.calc.health.ui.dday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.health.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnitFragmentTest {

    /** The unit lists of the tabs, in their order. */
    private static final int[] UNITS = {R.array.unit_length_array, R.array.unit_area_array, R.array.unit_weight_array,
            R.array.unit_volume_array, R.array.unit_temp_array, R.array.unit_time_array, R.array.unit_speed_array,
            R.array.unit_pressure_array, R.array.unit_force_array, R.array.unit_work_array, R.array.unit_power_array,
            R.array.unit_angle_array, R.array.unit_data_array, R.array.unit_fuel_array};

    /**
     * getChildAt counts only laid-out rows, so the row read must be on screen.
     */
    private static String value(ListView rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.value_textview)).getText().toString();
    }

    @Test
    public void eachTabConvertsTheTypedValueAndARowsMenuSetsItsUnitAndCopies() {
        CalculatorUser user = new CalculatorUser("unit");
        UnitFragment screen = (UnitFragment) user.activity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        // no history drawer here
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, ((DrawerLayout) user.view(R.id.drawer_layout)).getDrawerLockMode(Gravity.END));
        // The tab strip's first child holds one view per tab, so a child index there is the tab
        // index.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) user.view(R.id.sliding_tabs)).getChildAt(0);
        for (int tab = UNITS.length - 1; tab >= 0; tab--) {
            tabs.getChildAt(tab).performClick();
            // Idling the main looper after each click lets the new page be set up before
            // currentPage is read.
            ShadowLooper.idleMainLooper();
            ListView rows = (ListView) screen.currentPage.findViewById(R.id.listview);
            // Footer rows are left out of the count, so it equals the length of the tab's unit
            // array.
            assertEquals(user.activity.getResources().getStringArray(UNITS[tab]).length, rows.getCount() - rows.getFooterViewsCount());
        }

        tabs.getChildAt(4).performClick();
        user.idle();
        user.type("100");
        ListView rows = (ListView) screen.currentPage.findViewById(R.id.listview);
        // Rows follow the temperature array order: 100 °C is 212 °F, 373.15 K and 671.67 °R (212 +
        // 459.67).
        assertEquals("100", value(rows, 0));
        assertEquals("212", value(rows, 1));
        assertEquals("373.15", value(rows, 2));
        assertEquals("671.67", value(rows, 3));

        // set as standard unit: the typed value is now in °F
        user.choose(rows.getChildAt(1), 0);
        assertEquals(1, ((Spinner) screen.currentPage.findViewById(R.id.unit_spinner)).getSelectedItemPosition());
        assertEquals("37.7777778", value(rows, 0));
        assertEquals("100", value(rows, 1));
        TextView standard = (TextView) rows.getChildAt(1).findViewById(R.id.value_textview);
        // The standard unit's row draws its value in highlight_yellow.
        assertEquals(user.activity.getResources().getColor(R.color.highlight_yellow), standard.getCurrentTextColor());

        View celsius = rows.getChildAt(0);
        // The long press opens the row menu; item 1 copies this single row as value, symbol and
        // name, and a toast confirms the copy.
        celsius.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("37.7777778 °C (Celsius)", user.clipboard());
        assertEquals(user.activity.getString(R.string.copy_to_clipboard_success), ShadowToast.getTextOfLatestToast());
        // Item 2 copies every row of the tab in list order, one per line with a trailing newline.
        // For example, 310.9277778 K is 37.7777778 + 273.15.
        user.choose(celsius, 2);
        assertEquals("37.7777778 °C (Celsius)\n100 °F (Fahrenheit)\n310.9277778 K (kelvin)\n559.67 °R (Rankine)\n", user.clipboard());

        // with no operation pending the result key puts the keypad away; its button brings it back
        user.click(R.id.calc_result_button);
        assertFalse(user.shown(R.id.keypad_view));
        user.click(R.id.keypad_back_imageview);
        assertTrue(user.shown(R.id.keypad_view));

        // ten billion or more shows in exponent form: 2.5 acres in mm²
        tabs.getChildAt(1).performClick();
        user.idle();
        ((Spinner) screen.currentPage.findViewById(R.id.unit_spinner)).setSelection(9);
        user.idle();
        user.type("2.5");
        assertEquals("1.0117E10", value((ListView) screen.currentPage.findViewById(R.id.listview), 0));
    }
}
