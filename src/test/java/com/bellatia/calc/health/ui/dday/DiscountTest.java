/*
 * Works the discount calculator that MainActivity builds for the "discount" app. Price, tax rate,
 * discount and extra discount are entered by touching each field and typing keypad keys, then the
 * result views are checked. The tests also cover rate mode, where discount amount and final price
 * follow each other. They check that a history row restores every field and spinner, and they run
 * the shared history menu checks.
 */
package com.bellatia.calc.health.ui.dday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.bellatia.calc.health.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The discount calculator as the discount package builds MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class DiscountTest {

    private CalculatorUser user;

    /** Price, tax rate, discount and extra discount. */
    private void calculate(String... keys) throws Exception {
        // Each call starts a new CalculatorUser, so each calculation begins from empty history.
        user = new CalculatorUser("discount");
        user.calculate(new int[] {R.id.principal_edittext, R.id.tax_rate_edittext, R.id.discount_edittext,
                R.id.discount_extra_edittext}, keys);
    }

    @Test
    public void priceTaxAndTwoDiscountsGiveTheFinalPriceAndTheRowComesBackFromHistory() throws Exception {
        // 20000 plus 10% tax is 22000. A 15% discount takes 3300, leaving 18700, and the extra 10%
        // takes 1870, leaving 16830. The total rate is 1 − 16830/22000 = 23.5%.
        calculate("20000", "10", "15", "10");
        assertEquals("$22,000.00", user.text(R.id.result_principal_textview));
        assertEquals("$3,300.00", user.text(R.id.result_discount_minus_amount_textview));
        // the extra discount is taken from the discounted price
        assertEquals("$1,870.00", user.text(R.id.result_discount_extra_minus_amount_textview));
        assertEquals("$16,830.00", user.text(R.id.result_discount_final_amount_textview));
        assertEquals("23.5%", user.text(R.id.result_discount_total_rate_textview));

        user.touch(R.id.principal_edittext);
        // C clears the focused field before 5 is typed.
        user.type("C5");
        assertEquals("$5", user.text(R.id.principal_edittext));
        user.sendBackTheHistoryRow();
        // Sending the row back restores the price that was calculated.
        assertEquals("$20,000", user.text(R.id.principal_edittext));
    }

    @Test
    public void rateModeKeepsAmountAndFinalPriceTogetherAndGivesTheRate() throws Exception {
        user = new CalculatorUser("discount");
        // Spinner positions follow the DiscountMode order, so a mode is chosen by its ordinal.
        user.select(R.id.calc_type_spinner, DiscountMode.DISCOUNT_RATE.ordinal());
        user.enter(R.id.principal_edittext, "50000");
        user.enter(R.id.discount_minus_amount_edittext, "C7500");
        // 50000 − 7500 = 42500 fills the final price. Typing a final price of 40000 then sets the
        // amount to 10000, and "=" gives the rate: 10000/50000 = 20%.
        assertEquals("$42,500", user.text(R.id.discount_final_amount_edittext));
        user.touch(R.id.discount_final_amount_edittext);
        user.type("C40000");
        assertEquals("$10,000", user.text(R.id.discount_minus_amount_edittext));

        user.type("=");
        assertEquals("20%", user.text(R.id.result_discount_rate_textview));
        assertTrue(user.view(R.id.result_discount_rate_layout).isShown());
    }

    @Test
    public void historyRowRestoresEveryField() throws Exception {
        user = new CalculatorUser("discount");
        Spinner mode = (Spinner) user.view(R.id.calc_type_spinner);
        Spinner unit = (Spinner) user.view(R.id.discount_unit_spinner);
        Spinner extraUnit = (Spinner) user.view(R.id.discount_extra_unit_spinner);
        // both discounts as amounts of money
        unit.setSelection(1);
        extraUnit.setSelection(1);
        user.calculate(new int[] {R.id.principal_edittext, R.id.tax_rate_edittext, R.id.discount_edittext,
                R.id.discount_extra_edittext}, "20000", "10", "1000", "500");
        assertEquals("$20,500.00", user.text(R.id.result_discount_final_amount_textview));

        // everything changed: other mode, percent units, other numbers
        user.touch(R.id.principal_edittext);
        unit.setSelection(0);
        extraUnit.setSelection(0);
        mode.setSelection(DiscountMode.DISCOUNT_RATE.ordinal());
        user.idle();
        user.type("C");
        user.type("C");
        user.enter(R.id.principal_edittext, "3");
        user.enter(R.id.discount_minus_amount_edittext, "1");
        user.openHistory();
        // Item 1 sends the row to the calculator.
        user.choose(0, 1);

        // The row restores the mode, both units and each field in its own format. The price
        // carries "$", the tax carries "%", and the amount-unit discounts have no sign. The linked
        // amount and final price are restored too.
        assertEquals(DiscountMode.DISCOUNT_AMOUNT.ordinal(), mode.getSelectedItemPosition());
        assertEquals(1, unit.getSelectedItemPosition());
        assertEquals(1, extraUnit.getSelectedItemPosition());
        assertEquals("$20,000", user.text(R.id.principal_edittext));
        assertEquals("10%", user.text(R.id.tax_rate_edittext));
        assertEquals("1,000", user.text(R.id.discount_edittext));
        assertEquals("500", user.text(R.id.discount_extra_edittext));
        assertEquals("$1,000", user.text(R.id.discount_minus_amount_edittext));
        assertEquals("$20,500", user.text(R.id.discount_final_amount_edittext));
        // and it calculates as it did
        user.type("=");
        assertEquals("$20,500.00", user.text(R.id.result_discount_final_amount_textview));
    }

    @Test
    public void historyMenuSetsAMemoCopiesSendsDeletesAndDeletesAll() throws Exception {
        // Changing the discount to 20% adds a second row. 20% of 22000 is 4400, leaving 17600, and
        // the extra 10% leaves 15840, which are the parts the copied text must contain.
        calculate("20000", "10", "15", "10");
        user.touch(R.id.discount_edittext);
        user.type("C20=");
        user.useHistoryMenu("shoes", "20% off: $4,400\n", "Final price: $15,840\n");
    }
}
