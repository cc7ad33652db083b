/*
 * Converts values across the units of several categories through a UnitPageView, as the converter
 * screen does, and reads every row of the page's list at once. Values enter through the page's own
 * text field and unit spinner, and updateValues recomputes the rows. The test checks that every
 * unit converts back to the starting value, and pins a few exact displayed results.
 */
package com.bellatia.calc.health.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.control.MultiEditText;
import com.bellatia.calc.health.ui.dday.CalculatorUser;
import com.bellatia.calc.health.ui.view.UnitPageView;
import com.bellatia.calc.health.ui.view.UnitType;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitConversionTest {

    /**
     * Both fields are replaced by open(), so convert() and shown() always read the last opened
     * category.
     */
    private UnitPageView page;
    private UnitListAdapter rows;

    /** The category's page as the converter builds it, and the adapter of its rows. */
    private void open(MainActivity activity, UnitType type) {
        page = new UnitPageView(activity);
        page.setUnitEntry(type);
        // The list wraps its adapter in a HeaderViewListAdapter because it has header or footer
        // views; unwrapping it reaches the UnitListAdapter and its items.
        rows = (UnitListAdapter) ((HeaderViewListAdapter) ((ListView) page.findViewById(R.id.listview)).getAdapter()).getWrappedAdapter();
    }

    /** Types the value in the unit at index from, as the page's field and spinner take it: the rows' values. */
    private double[] convert(int from, double value) {
        ((MultiEditText) page.findViewById(R.id.value_edittext)).setTextWithFormat(BigDecimal.valueOf(value).toPlainString());
        ((Spinner) page.findViewById(R.id.unit_spinner)).setSelection(from);
        page.updateValues();
        double[] values = new double[rows.getCount()];
        for (int i = 0; i < values.length; i++) {
            // Row i is read as unit i, so the round trip below relies on spinner order matching
            // row order.
            values[i] = ((UnitValue) rows.items.get(i)).value;
        }
        return values;
    }

    private String shown(int row) {
        // The adapter's own formatter is used, so whole results show without a decimal part, as
        // "-40" and "0" below show.
        return rows.formatValue((UnitValue) rows.items.get(row));
    }

    @Test
    public void everyUnitConvertsBackToTheValueItCameFromAndKnownPointsShow() {
        MainActivity activity = new CalculatorUser("unit").activity;
        for (UnitType type : new UnitType[] {UnitType.LENGTH, UnitType.TEMP, UnitType.FUEL, UnitType.DATA}) {
            open(activity, type);
            double[] fromFirst = convert(0, 37.5);
            for (int unit = 0; unit < fromFirst.length; unit++) {
                // Each unit's value is fed back in as input; unit 0 must return to 37.5 within
                // 1e-9, so every conversion must be the inverse of the other.
                assertEquals(type + " unit " + unit, 37.5, convert(unit, fromFirst[unit])[0], 1e-9);
            }
        }

        open(activity, UnitType.TEMP);
        convert(0, -40);
        // -40 in temperature unit 0 shows as -40 in row 1. It is 273.15 higher in row 2 and 459.67
        // higher in row 3.
        assertEquals("-40", shown(1));
        assertEquals("233.15", shown(2));
        assertEquals("419.67", shown(3));
        // 0 in unit 2 maps to -273.15 in unit 0 and to 0 in unit 3, the same offsets traced the
        // other way.
        convert(2, 0);
        assertEquals("-273.15", shown(0));
        assertEquals("0", shown(3));
        open(activity, UnitType.LENGTH);
        convert(5, 1);
        // 1 in length unit 5 shows as 2.54 in row 1.
        assertEquals("2.54", shown(1));
        open(activity, UnitType.FUEL);
        convert(5, 8);
        assertEquals("12.5", shown(0));
        open(activity, UnitType.POWER);
        convert(5, 0); // 0 dBm
        // The power row's conversion must give exactly 1 for an input of 0.
        assertEquals("1", shown(0));
    }
}
