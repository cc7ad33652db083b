/*
 * Checks the fuel screen. A trip typed in the fuel-used mode gives the fuel needed and its cost,
 * the history drawer brings the trip back, and each change of fuel unit rewrites the typed fields
 * in the new unit. Each test must call typeTrip first, because it sets the user field that result
 * and field read. The unit test walks every unit change in turn, since each field converts from
 * its last shown value, and checks that the trip still costs the same.
 */
package com.bellatia.calc.health.ui.dday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.NumberUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fuel calculator, as the app built for com.bellatia.calc.fuel shows it. */
@RunWith(RobolectricTestRunner.class)
public class FuelFragmentTest {

    private CalculatorUser user;

    /** A trip of 300 km at 12.5 km/L and 1.5 a litre, typed in the fuel-needed mode. */
    private void typeTrip() {
        user = new CalculatorUser("fuel");
        // The mode is picked before any field is touched, because it decides which fields are
        // shown.
        user.select(R.id.calc_type_spinner, FuelMode.FUEL_USED.ordinal());
        user.touch(R.id.fuel_amount_edittext);
        user.type("300");
        user.touch(R.id.fuel_distance_edittext);
        user.type("12.5");
        user.touch(R.id.fuel_price_edittext);
        // The trailing = calculates: 300 km / 12.5 km/L = 24 L, and 24 × 1.5 = 36.
        user.type("1.5=");
    }

    private String result() {
        return user.text(R.id.result1_value_textview) + " " + user.text(R.id.result1_unit_textview) + ", "
                + user.text(R.id.result2_pre_unit_textview) + user.text(R.id.result2_value_textview);
    }

    private double field(int id) {
        // Keeps the text before the first space, then strips everything but digits and dots:
        // "$1.5" gives 1.5 and "300 ㎞" gives 300.
        return NumberUtils.parseDouble(user.text(id).split(" ")[0].replaceAll("[^0-9.]", ""));
    }

    @Test
    public void fuelNeededAndItsCostAndTheRowComesBack() {
        typeTrip();
        assertEquals("24 ℓ, $36", result());
        // Another mode is picked here so that the restore below has to switch it back.
        user.select(R.id.calc_type_spinner, FuelMode.FUEL_DISTANCE.ordinal());

        user.click(R.id.history_list_btn_layout);
        ListView list = user.history();
        List<String> row = CalculatorUser.texts(list.getChildAt(0));
        assertTrue(row.toString(), row.containsAll(List.of("Distance: 300㎞", "Fuel economy: 12.5㎞/ℓ",
                "Price per liter: $1.5", "24ℓ", "$36")));
        // Menu entry 1 of history row 0 loads the trip back into the calculator and shuts the
        // drawer.
        user.choose(0, 1);
        assertFalse(user.activity.isRightDrawerOpen());
        assertEquals(FuelMode.FUEL_USED.ordinal(), user.selected(R.id.calc_type_spinner));
        assertEquals("300 ㎞ 12.5 ㎞/ℓ $1.5", user.text(R.id.fuel_amount_edittext) + " "
                + user.text(R.id.fuel_distance_edittext) + " " + user.text(R.id.fuel_price_edittext));
    }

    /**
     * Every unit to every other (an Euler circuit of the twelve changes): the economy, the
     * distance and the price per volume are converted, so the same trip costs the same; then the
     * amount of the distance mode, there and back.
     */
    @Test
    public void unitChangesConvertTheInputsThereAndBack() {
        typeTrip();
        // 12.5 km/L in FuelUnit order
        double[] economy = { 12.5, 8, 29.401824, 3.401154 };
        // Starting from unit 0, these twelve steps cover each ordered pair of the four units
        // exactly once and end back at 0: 0→1, 1→0, 0→2, and so on to 3→0.
        int[] circuit = { 1, 0, 2, 0, 3, 1, 2, 1, 3, 2, 3, 0 };
        for (int unit : circuit) {
            user.select(R.id.fuel_unit_spinner, unit);
            // Units 0 and 1 keep kilometres and litres; units 2 and 3 show miles and gallons.
            boolean metric = unit < 2;
            String at = "unit " + unit;
            assertEquals(at, economy[unit], field(R.id.fuel_distance_edittext), 0.001);
            // 300 km is about 186.41 miles, and 1.5 a litre is about 5.68 a gallon.
            assertEquals(at, metric ? 300 : 186.4114, field(R.id.fuel_amount_edittext), 0.001);
            assertEquals(at, metric ? 1.5 : 5.6781, field(R.id.fuel_price_edittext), 0.001);
            // The cost stays 36 in every unit, while 24 L reads as 6.34 gal.
            assertEquals(at, metric ? "24 ℓ, $36" : "6.34 gal, $36", result());
        }

        user.select(R.id.calc_type_spinner, FuelMode.FUEL_DISTANCE.ordinal());
        user.touch(R.id.fuel_amount_edittext);
        // C empties the amount field, then 40 is typed.
        user.type("C40");
        user.select(R.id.fuel_unit_spinner, FuelUnit.FUEL_MIPG.ordinal());
        // The 40 litres are now shown in gallons.
        assertEquals("10.5669 gal", user.text(R.id.fuel_amount_edittext));
        user.select(R.id.fuel_unit_spinner, FuelUnit.FUEL_KMPL.ordinal());
        // Converting back gives 40 again within 0.001, so the rounding in the shown text loses
        // almost nothing.
        assertEquals(40, field(R.id.fuel_amount_edittext), 0.001);
    }
}
