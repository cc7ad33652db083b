/*
 * Checks the health screen. Measurements typed in imperial units give the BMI, the ideal weight
 * range and the body-fat percentage, with the matching row of each result table highlighted, and
 * the saved inputs come back from history. Each type call goes to the field most recently focused
 * or touched, so the order of the touch, select and type steps decides which field gets which
 * number.
 */
package com.bellatia.calc.health.ui.dday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.calc.health.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HealthFragmentTest {

    /** Text colour of the row at index of a result table: the highlighted row turns yellow. */
    private static int rowColour(CalculatorUser user, int table, int index) {
        // Rows sit at the even child positions, so the row at index 3 is child 6 and the children
        // in between are skipped.
        ViewGroup row = (ViewGroup) ((ViewGroup) user.view(table)).getChildAt(2 * index);
        return ((TextView) row.findViewById(R.id.desc_textview)).getCurrentTextColor();
    }

    @Test
    public void aWomanInFeetAndInchesGetsHerResultsAndHerRowComesBack() {
        CalculatorUser user = new CalculatorUser("health");
        // These first keys go to the field that has focus when the screen opens.
        user.type("30");
        user.select(R.id.gender_spinner, 1);
        // Unit 1 switches height to feet and inches, and the next "5" fills the feet field.
        user.select(R.id.height_unit_spinner, 1);
        user.type("5");
        user.touch(R.id.height_in_edittext);
        user.type("5");
        user.touch(R.id.weight_edittext);
        user.type("60");
        // Each triple holds a unit spinner, its field and a value, and each spinner is set to unit
        // 1 before its field is typed.
        for (int[] field : new int[][] {{R.id.waist_unit_spinner, R.id.waist_edittext, 30}, {R.id.neck_unit_spinner, R.id.neck_edittext, 13}, {R.id.hip_unit_spinner, R.id.hip_edittext, 38}}) {
            user.select(field[0], 1);
            user.touch(field[1]);
            user.type(String.valueOf(field[2]));
        }
        user.click(R.id.calc_result_button);

        // 65 in = 165.1 cm: BMI 60 / 1.651², ideal 49 + 1.7 × 5 kg ± 5; the navy formula in inches gives 28.56 %
        assertFalse(user.shown(R.id.keypad_view));
        // 60 / 2.7258 = 22.01.
        assertEquals("22.01", user.text(R.id.result_bmi_textview));
        // 57.5 kg ± 5 spans 52.5 to 62.5, shown here as 52 kg ~ 62 kg.
        assertEquals("52 kg ~ 62 kg", user.text(R.id.result_ideal_weight_textview));
        assertEquals(28.56, Double.parseDouble(user.text(R.id.result_bfp_textview).replace("%", "")), 0.011);
        int yellow = user.activity.getResources().getColor(R.color.highlight_yellow);
        // In the BMI table, index 3 is the row for 22.01.
        assertEquals(yellow, rowColour(user, R.id.result_bmi_table_layout, 3));
        assertEquals(yellow, rowColour(user, R.id.result_bfp_table_layout, 4));
        // The row next to it stays white, so only one row is highlighted.
        assertEquals(user.activity.getResources().getColor(R.color.white), rowColour(user, R.id.result_bfp_table_layout, 3));

        user.click(R.id.history_list_btn_layout);
        ListView history = user.history();
        assertEquals(1, history.getAdapter().getCount());
        user.click(R.id.keypad_back_imageview);
        user.click(R.id.calc_clear_button);
        // The second press clears every field, so nothing is left over from before the restore.
        user.click(R.id.calc_clear_button);
        // Gender is changed so that the restore has to set it back to 1.
        user.select(R.id.gender_spinner, 0);
        user.choose(0, 1);
        assertFalse(user.activity.isRightDrawerOpen());
        assertEquals(1, user.selected(R.id.gender_spinner));
        assertEquals("5", user.text(R.id.height_ft_edittext));
        assertEquals("5", user.text(R.id.height_in_edittext));
        assertEquals("60", user.text(R.id.weight_edittext));
        assertEquals("38", user.text(R.id.hip_edittext));
        user.click(R.id.calc_result_button);
        assertEquals("22.01", user.text(R.id.result_bmi_textview));
        // Calculating the restored inputs again does not add a second history row.
        assertEquals(1, history.getAdapter().getCount());
    }

    @Test
    public void theHistoryRowMenuKeepsAMemoCopiesSendsAndDeletes() {
        CalculatorUser user = new CalculatorUser("health");
        user.type("40");
        user.touch(R.id.height_cm_edittext);
        user.type("180");
        user.touch(R.id.weight_edittext);
        user.type("80");
        user.click(R.id.calc_result_button);
        // The weight is retyped and calculated with no neck measurement given.
        user.touch(R.id.weight_edittext);
        user.type("5");
        user.click(R.id.calc_result_button);
        // With no neck value, the body-fat text names the neck measurement.
        assertTrue(user.text(R.id.result_bfp_textview).contains(user.activity.getString(R.string.health_neck).toLowerCase()));
        // Runs the history row menu with Friday as the memo.
        user.useHistoryMenu("Friday");
    }
}
