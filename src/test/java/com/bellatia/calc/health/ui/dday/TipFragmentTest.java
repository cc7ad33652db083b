/*
 * Drives the tip screen through a CalculatorUser by typing into fields, clicking buttons and
 * reading the result text views. The first test follows one calculation from keypad entry, through
 * the +/- adjusters and back to its saved history row. The second checks that pressing result
 * again after appending a digit shows the new bill, then works the row menu. assertTotals compares
 * all five result fields in one call, so every step states each total it expects.
 */
package com.bellatia.calc.health.ui.dday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bellatia.calc.health.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipFragmentTest {

    /**
     * Arguments follow the screen's result rows in order: tip, total, bill per person, tip per
     * person, total per person. Each is compared as shown text, including the $ sign.
     */
    private static void assertTotals(CalculatorUser user, String tip, String total, String billEach, String tipEach, String totalEach) {
        assertEquals(tip, user.text(R.id.result_tip_amount_textview));
        assertEquals(total, user.text(R.id.result_total_to_pay_textview));
        assertEquals(billEach, user.text(R.id.result_bill_per_person_textview));
        assertEquals(tipEach, user.text(R.id.result_tip_per_person_textview));
        assertEquals(totalEach, user.text(R.id.result_total_per_person_textview));
    }

    @Test
    public void theTipOnTheBillBeforeTaxIsSharedAndItsRowComesBack() {
        CalculatorUser user = new CalculatorUser("tip");
        // The first typing lands in the bill, which has focus when the screen opens; touching
        // another field moves where later typing goes.
        user.type("110");
        user.touch(R.id.sales_tax_edittext);
        user.type("10");
        user.touch(R.id.num_people_edittext);
        // The clear key empties the people field before 2 is typed, so its earlier content does
        // not become a prefix of the count.
        user.click(R.id.calc_clear_button);
        user.type("2");
        user.click(R.id.calc_result_button);

        // 15 % of 110 - 10, shared by two
        assertFalse(user.shown(R.id.keypad_view));
        assertEquals("$100", user.text(R.id.result_tip_basis_textview));
        // The tip basis is 100, so 15 % gives 15 and the total is 110 + 15 = 125; split by two
        // that is 55, 7.5 and 62.5.
        assertTotals(user, "$15", "$125", "$55", "$7.5", "$62.5");

        // the +/- buttons work it out again at once, without a history row
        user.click(R.id.tip_percent_up_imageview);
        user.click(R.id.num_people_up_imageview);
        assertEquals("16%", user.text(R.id.tip_percent_edittext));
        // 16 % of 100 is 16. With three people, 110 / 3 = 36.67, 16 / 3 = 5.33 and 126 / 3 = 42,
        // each shown to at most two places.
        assertTotals(user, "$16", "$126", "$36.67", "$5.33", "$42");
        user.click(R.id.num_people_down_imageview);
        user.click(R.id.tip_percent_down_imageview);
        user.click(R.id.tip_percent_down_imageview);
        // Back to two people and down two steps from 16 % to 14 %: tip 14, total 124, and per
        // person 55, 7 and 62.
        assertTotals(user, "$14", "$124", "$55", "$7", "$62");

        // Bringing back the row restores the 15 % and two people saved at the result press, not
        // the values the buttons left. A fresh result press then leaves the row count at one.
        user.sendBackTheHistoryRow();
        assertEquals("15%", user.text(R.id.tip_percent_edittext));
        assertEquals("2", user.text(R.id.num_people_edittext));
        user.click(R.id.calc_result_button);
        assertTotals(user, "$15", "$125", "$55", "$7.5", "$62.5");
        assertEquals(1, user.history().getCount());
    }

    @Test
    public void theHistoryRowMenuKeepsAMemoCopiesSendsAndDeletes() {
        CalculatorUser user = new CalculatorUser("tip");
        user.type("40");
        user.click(R.id.calc_result_button);
        user.touch(R.id.bill_amount_edittext);
        user.type("0");
        user.click(R.id.calc_result_button);
        assertEquals("$400", user.text(R.id.bill_amount_edittext));
        // The row menu is worked with Friday as the memo text; this test makes no assertion of its
        // own after it.
        user.useHistoryMenu("Friday");
    }
}
