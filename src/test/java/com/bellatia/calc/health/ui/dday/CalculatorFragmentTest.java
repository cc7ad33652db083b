/*
 * Drives the basic calculator through a CalculatorUser the way a user would. Keys are typed by
 * label, and the formula, previous and info fields are read back. The first test then works the
 * history drawer's rows and their menu. The second swipes the keypad pager to its function page
 * for a square root, then returns to the first page for the memory keys.
 */
package com.bellatia.calc.health.ui.dday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.bellatia.calc.health.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The basic calculator, as the basic package starts it. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorFragmentTest {

    /**
     * Reads a history row's formula view once historyRow has scrolled the row into view. The text
     * stacks the formula, the "=" result and, for a percent, the info line, one per line.
     */
    private static String row(CalculatorUser screen, int position) {
        return ((android.widget.TextView) screen.historyRow(position).findViewById(R.id.formula_edittext)).getText().toString();
    }

    @Test
    public void typedOperationsAreShownSavedAndARowComesBackFromHistory() throws Exception {
        CalculatorUser screen = new CalculatorUser("basic");
        // one operation at a time, from left to right: the engine's rule
        screen.type("2+3*4=");
        // 2+3 is settled to 5 when * is typed, then 5×4 gives 20. The previous field shows the
        // last operation, with × for the * key.
        assertEquals("20", screen.text(R.id.calc_formula_edittext));
        assertEquals("5×4", screen.text(R.id.calc_prev_textview));
        // 10% is taken of the running 20, so the operand becomes 2 and the info field shows how it
        // was derived.
        screen.type("+10%");
        assertEquals("20+2", screen.text(R.id.calc_formula_edittext));
        assertEquals("20 × 10% = 2", screen.text(R.id.calc_info_textview));
        screen.type("=");
        assertEquals("22", screen.text(R.id.calc_formula_edittext));

        screen.click(R.id.history_btn_imageview);
        assertTrue(screen.activity.isRightDrawerOpen());
        // Three finished operations (2+3, 5×4, 20+2) make three rows, with the newest first.
        assertEquals(3, screen.history().getCount());
        assertEquals("20+2\n=22\n(20 × 10% = 2)", row(screen, 0));
        assertEquals("5×4\n=20", row(screen, 1));

        // In this calculator's row menu, 0 sends to the calculator, 1 copies, 2 deletes and 3
        // deletes all.
        screen.choose(0, 0); // send to the calculator
        assertFalse(screen.activity.isRightDrawerOpen());
        assertEquals("20+2", screen.text(R.id.calc_formula_edittext));
        assertEquals("20 × 10% = 2", screen.text(R.id.calc_info_textview));

        // Sending closed the drawer, so it is opened again before the next row menu.
        screen.openHistory();
        screen.choose(1, 1); // copy
        assertEquals("5×4\n=20", screen.clipboard());
        screen.choose(1, 2); // delete
        assertEquals(2, screen.history().getCount());
        // Deleting row 1 moves the oldest row, 2+3, up into its place.
        assertEquals("2+3\n=5", row(screen, 1));
        screen.deleteAll(3);
    }

    @Test
    public void aFunctionOfTheSwipedPageAndTheMemoryKeys() throws Exception {
        CalculatorUser screen = new CalculatorUser("basic");
        String hint = screen.activity.getString(R.string.msg_swipe_keypad);
        assertEquals(hint, screen.text(R.id.calc_info_textview));
        ViewPager pager = (ViewPager) screen.view(R.id.keypad_viewpager);
        pager.setCurrentItem(1, true);
        screen.idle();
        assertNotEquals(hint, screen.text(R.id.calc_info_textview));
        // Both keypad pages may hold buttons with the same ids. Climbing from the root key to the
        // pager's direct child finds the function page, so its own 3 and 4 keys are the ones
        // clicked.
        View functions = screen.view(R.id.calc_root_button);
        while (functions.getParent() != pager) {
            functions = (View) functions.getParent();
        }
        functions.findViewById(R.id.calc_num_3_button).performClick();
        functions.findViewById(R.id.calc_num_4_button).performClick();
        functions.findViewById(R.id.calc_root_button).performClick();
        // √34 is shown rounded to ten decimals.
        assertEquals("5.8309518948", screen.text(R.id.calc_formula_edittext));
        assertEquals("√34 = 5.8309518948", screen.text(R.id.calc_info_textview));

        pager.setCurrentItem(0, true);
        screen.idle();
        View memory = screen.view(R.id.calc_memory_textview);
        screen.view(R.id.calc_clear_button).performClick();
        screen.type("9");
        // M+ stores 9, and the memory label appears.
        screen.view(R.id.calc_mplus_button).performClick();
        assertEquals(View.VISIBLE, memory.getVisibility());
        // M+ settles the pending operation first
        screen.type("+16");
        // 9+16 is settled to 25, which M+ then adds: 9 + 25 = 34.
        screen.view(R.id.calc_mplus_button).performClick();
        assertEquals("25", screen.text(R.id.calc_formula_edittext));
        assertEquals(screen.activity.getString(R.string.memory_n, "34"), screen.text(R.id.calc_memory_textview));
        screen.view(R.id.calc_clear_button).performClick();
        screen.view(R.id.calc_mr_button).performClick();
        assertEquals("34", screen.text(R.id.calc_formula_edittext));
        screen.view(R.id.calc_mc_button).performClick();
        // MC empties the memory and removes the label with GONE, not just INVISIBLE.
        assertEquals(View.GONE, memory.getVisibility());
    }
}
