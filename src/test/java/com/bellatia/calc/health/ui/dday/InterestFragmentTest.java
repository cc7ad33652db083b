/*
 * Checks the interest screen. Deposits, periods and rates typed into the fields give the
 * principal, the interest before and after tax, and the savings total, and each calculation adds a
 * history row that restores every field and spinner. The helpers share the screen field: inputs
 * brings the keypad back, empties the fields and picks the three types; calculate presses = and
 * waits for the results; send restores a history row. History rows list newest first, so after
 * three calculations row 2 is the oldest. Row menu entries: 0 memo, 1 restore, 2 copy, 3 send, 4
 * delete.
 */
package com.bellatia.calc.health.ui.dday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bellatia.calc.health.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The interest calculator, as the interest package starts it. */
@RunWith(RobolectricTestRunner.class)
public class InterestFragmentTest {

    private CalculatorUser screen;

    /** The period as shown, its unit after one space (the field's format puts in two). */
    private String period() {
        return screen.text(R.id.period_edittext).replace("  ", " ");
    }

    private CheckBox box(int id) {
        return (CheckBox) screen.view(id);
    }

    /** The result key, then the keypad back for the next inputs. */
    private void calculate() {
        screen.type("=");
        screen.idle();
        // The result layout shows only once the calculation succeeded, so a failed input stops the
        // test here.
        assertEquals(View.VISIBLE, screen.view(R.id.result_layout).getVisibility());
    }

    private void keypadBack() {
        screen.click(R.id.keypad_back_imageview);
    }

    /** C empties the touched field; on an empty field the key is AC and empties them all. */
    private void clearAll() {
        screen.view(R.id.deposit_edittext).requestFocus();
        screen.view(R.id.calc_clear_button).performClick();
        screen.idle();
        // The first press empties only the deposit field, which makes the key AC; the second press
        // empties the rest.
        screen.view(R.id.calc_clear_button).performClick();
    }

    /** The keypad back, the fields emptied, then the savings, interest and calc types picked. */
    private void inputs(int savings, int interest, int calc) {
        keypadBack();
        clearAll();
        screen.select(R.id.savings_type_spinner, savings);
        screen.select(R.id.interest_type_spinner, interest);
        screen.select(R.id.calc_type_spinner, calc);
    }

    private void send(int row) {
        screen.openHistory();
        screen.choose(row, 1);
        // Restoring a row shuts the drawer.
        assertFalse(screen.activity.isRightDrawerOpen());
    }

    @Test
    public void typedDepositGivesItsInterestAndItsHistoryRowComesBack() throws Exception {
        screen = new CalculatorUser("interest");
        screen.enter(R.id.deposit_edittext, "100000");
        screen.enter(R.id.period_edittext, "12");
        screen.enter(R.id.interest_rate_edittext, "12");
        screen.enter(R.id.tax_rate_edittext, "15.4");
        calculate();
        // 100,000 a month for 12 months is 1,200,000 paid in.
        assertEquals("$1,200,000", screen.text(R.id.total_principal_textview));
        // Simple interest on monthly deposits: 100,000 × 1% × (1 + 2 + ... + 12) = 100,000 × 0.01
        // × 78 = 78,000.
        assertEquals("$78,000", screen.text(R.id.pre_tax_interest_textview));
        // 78,000 × 15.4% = 12,012, which leaves 65,988 after tax.
        assertEquals("$12,012", screen.text(R.id.taxes_textview));
        assertEquals("$65,988", screen.text(R.id.after_tax_interest_textview));
        assertEquals("$1,265,988", screen.text(R.id.total_savings_textview));
        keypadBack();
        screen.view(R.id.interest_rate_edittext).requestFocus();
        screen.view(R.id.calc_clear_button).performClick();
        screen.type("5");
        calculate();
        // At 5%: 100,000 × 0.05 / 12 × 78 = 32,500.
        assertEquals("$32,500", screen.text(R.id.pre_tax_interest_textview));

        screen.click(R.id.history_list_btn_layout);
        // Newest first: row 0 is the 5% calculation and row 1 the 12% one.
        assertEquals(2, screen.history().getCount());
        screen.choose(1, 0); // memo
        ((EditText) CalculatorUser.dialog().findViewById(android.R.id.edit)).setText("Holiday");
        screen.confirm();
        assertEquals("Holiday", ((TextView) screen.historyRow(1).findViewById(R.id.memo_textview)).getText().toString());
        screen.choose(1, 2); // copy
        String copied = screen.clipboard();
        assertTrue(copied, copied.startsWith("[Holiday]\n"));
        assertTrue(copied, copied.endsWith("Taxes: $12,012\nInterest after tax: $65,988\nSavings at maturity: $1,265,988\nEffective annual rate: 12%"));
        screen.choose(1, 3); // send
        Intent chooser = shadowOf(screen.activity).getNextStartedActivity();
        // The send entry starts a chooser that wraps a send intent carrying the same text the copy
        // entry put on the clipboard.
        assertEquals(copied, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        send(1);
        assertEquals("12%", screen.text(R.id.interest_rate_edittext));
        // A restore brings the keypad back, ready for another =.
        assertEquals(View.VISIBLE, screen.view(R.id.keypad_view).getVisibility());
        calculate();
        assertEquals("$12,012", screen.text(R.id.taxes_textview));
        assertEquals(2, screen.history().getCount()); // a row already there is not saved again

        screen.openHistory();
        screen.choose(0, 4); // delete
        // Deleting row 0, the 5% one, leaves the memo row in its place.
        assertEquals(1, screen.history().getCount());
        assertEquals("Holiday", ((TextView) screen.historyRow(0).findViewById(R.id.memo_textview)).getText().toString());
        // Runs CalculatorUser's delete-all with its menu entry at 5.
        screen.deleteAll(5);
    }

    @Test
    public void historyRowsRestoreEveryField() throws Exception {
        screen = new CalculatorUser("interest");
        // installment savings compounded monthly, with an initial deposit and the first month ignored
        screen.select(R.id.interest_type_spinner, 1);
        box(R.id.initial_deposit_option_checkbox).setChecked(true);
        box(R.id.ignore_first_month_checkbox).setChecked(true);
        screen.enter(R.id.deposit_edittext, "250000");
        screen.enter(R.id.initial_deposit_edittext, "1000000");
        screen.enter(R.id.period_edittext, "24");
        screen.enter(R.id.interest_rate_edittext, "3.5");
        screen.enter(R.id.tax_rate_edittext, "9.5");
        calculate();
        // a fixed deposit's period for a target
        inputs(1, 0, 3);
        box(R.id.ignore_first_month_checkbox).setChecked(false);
        screen.enter(R.id.deposit_edittext, "5000000");
        screen.enter(R.id.monthly_deposit_edittext, "4000000");
        screen.enter(R.id.interest_rate_edittext, "4.25");
        calculate();
        // The result shows 70.6 months, while the same row restored below shows 70.59.
        assertEquals("70.6 months", period());
        // installment savings compounded monthly: the deposit for a target
        inputs(0, 1, 1);
        screen.enter(R.id.deposit_edittext, "1278000");
        screen.enter(R.id.period_edittext, "12");
        screen.enter(R.id.interest_rate_edittext, "12");
        calculate();
        assertEquals("$99,771.04", screen.text(R.id.monthly_deposit_edittext));

        keypadBack();
        // Every field is emptied, so each value checked below can only have come from the restore.
        clearAll();
        // Row 2 is the oldest calculation, the installment one with both boxes checked.
        send(2);
        assertEquals(0, screen.selected(R.id.savings_type_spinner));
        assertEquals(1, screen.selected(R.id.interest_type_spinner));
        assertEquals(0, screen.selected(R.id.calc_type_spinner));
        assertEquals("$250,000", screen.text(R.id.deposit_edittext));
        assertTrue(box(R.id.initial_deposit_option_checkbox).isChecked());
        assertEquals("$1,000,000", screen.text(R.id.initial_deposit_edittext));
        assertEquals("24 months", period());
        assertEquals("3.5%", screen.text(R.id.interest_rate_edittext));
        assertEquals("9.5%", screen.text(R.id.tax_rate_edittext));
        assertTrue(box(R.id.ignore_first_month_checkbox).isChecked());

        // Row 0 is the newest, the monthly deposit one.
        send(0);
        assertEquals(1, screen.selected(R.id.calc_type_spinner));
        assertEquals("$1,278,000", screen.text(R.id.deposit_edittext));
        assertEquals("$99,771.04", screen.text(R.id.monthly_deposit_edittext));

        send(1);
        assertEquals(1, screen.selected(R.id.savings_type_spinner));
        assertEquals(0, screen.selected(R.id.interest_type_spinner));
        assertEquals(3, screen.selected(R.id.calc_type_spinner));
        assertEquals("$5,000,000", screen.text(R.id.deposit_edittext));
        assertEquals("$4,000,000", screen.text(R.id.monthly_deposit_edittext));
        assertFalse(box(R.id.initial_deposit_option_checkbox).isChecked());
        assertEquals("70.59 months", period());
        assertEquals("4.25%", screen.text(R.id.interest_rate_edittext));
        // No tax was typed for this row, so it restores as 0%.
        assertEquals("0%", screen.text(R.id.tax_rate_edittext));
        assertFalse(box(R.id.ignore_first_month_checkbox).isChecked());
    }

    /** Picks the calc type on emptied fields, types the known ones (null: left empty) and calculates. */
    private void solve(int calcType, String target, String monthly, String period, String rate) {
        inputs(0, 0, calcType);
        screen.enter(R.id.deposit_edittext, target);
        for (int field : new int[] {R.id.monthly_deposit_edittext, R.id.period_edittext, R.id.interest_rate_edittext}) {
            String keys = field == R.id.monthly_deposit_edittext ? monthly : field == R.id.period_edittext ? period : rate;
            if (keys != null) {
                screen.enter(field, keys);
            }
        }
        calculate();
    }

    @Test
    public void eachCalcTypeSolvesItsUnknownFieldFromAnEmptyOne() throws Exception {
        screen = new CalculatorUser("interest");
        // an initial deposit checked and typed, then hidden by solving for the deposit, is left out
        box(R.id.initial_deposit_option_checkbox).setChecked(true);
        screen.enter(R.id.initial_deposit_edittext, "1000000");
        screen.select(R.id.calc_type_spinner, 1);
        screen.enter(R.id.deposit_edittext, "1278000");
        screen.enter(R.id.period_edittext, "12");
        screen.enter(R.id.interest_rate_edittext, "12");
        calculate();
        // The initial deposit of 1,000,000 is left out, so the principal is 12 × 100,000 and not
        // 2,200,000.
        assertEquals("$1,200,000", screen.text(R.id.total_principal_textview));
        assertEquals("$1,278,000", screen.text(R.id.total_savings_textview));
        // installment savings, simple interest: 100,000 a month for 12 months at 12% make 1,278,000
        solve(1, "1278000", null, "12", "12");
        assertEquals("$100,000", screen.text(R.id.monthly_deposit_edittext));
        // 1,280,000 less the 1,200,000 paid in is 80,000 of interest, and 80,000 / (100,000 × 78 /
        // 12) = 12.31%.
        solve(2, "1280000", "100000", "12", null);
        assertEquals("12.31%", screen.text(R.id.interest_rate_edittext));
        solve(3, "1278000", "100000", null, "12");
        assertEquals("12 months", period());
        assertEquals("$1,278,000", screen.text(R.id.total_savings_textview));
    }

    @Test
    @Config(qualifiers = "ko")
    public void koreanTaxTypeIsTakenSavedShownAndRestored() throws Exception {
        screen = new CalculatorUser("interest");
        // Under the ko locale a tax-type spinner replaces the typed tax field.
        assertEquals(View.VISIBLE, screen.view(R.id.tax_rate_spinner).getVisibility());
        assertEquals(View.GONE, screen.view(R.id.tax_rate_edittext_layout).getVisibility());
        screen.select(R.id.tax_rate_spinner, 2); // the 1.4% type
        screen.enter(R.id.deposit_edittext, "100000");
        screen.enter(R.id.period_edittext, "12");
        screen.enter(R.id.interest_rate_edittext, "12");
        calculate();
        // 78,000 × 1.4% = 1,092.
        assertTrue(screen.text(R.id.taxes_textview).endsWith("$1,092"));
        // picked while the results show, the type counts at once
        screen.select(R.id.tax_rate_spinner, 3);
        assertTrue(screen.text(R.id.taxes_textview).endsWith("$0"));

        send(0);
        // The restore picks type 2 again, the type the row was saved with.
        assertEquals(2, screen.selected(R.id.tax_rate_spinner));
        screen.openHistory();
        String taxType = screen.activity.getResources().getStringArray(R.array.tax_type_array)[2];
        screen.choose(0, 2);
        // The copied text names the tax type after a comma and ends that line with it.
        assertTrue(screen.clipboard(), screen.clipboard().contains(", " + taxType + "\n"));
    }
}
