/*
 * Checks the loan screen. Principal, months, rate and interest-only months typed in give the
 * payment totals and a month-by-month schedule, each repayment type gives a schedule that adds up,
 * and the history row comes back. The calculate helper builds a new screen and types each key
 * string into its field in turn, and schedule then reads the list that calculation filled.
 * schedule parses each row's four amounts, so the sums in the tests compare rounded values as
 * shown on screen.
 */
package com.bellatia.calc.health.ui.dday;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.health.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The loan calculator as the loan package builds MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoanTest {

    private CalculatorUser user;

    /** Loan amount, months, annual rate and interest-only months. */
    private void calculate(String... keys) throws Exception {
        user = new CalculatorUser("loan");
        user.calculate(new int[] {R.id.principal_edittext, R.id.period_edittext, R.id.int_rate_edittext,
                R.id.interest_only_period_edittext}, keys);
    }

    /** The schedule's rows as the list shows them: payment, principal, interest, balance. */
    private double[][] schedule() {
        ListView list = (ListView) user.view(R.id.listview);
        // The list wraps its adapter for header views, so the rows are taken from the inner
        // adapter.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        double[][] out = new double[rows.getCount() - 1][];
        // Adapter position 0 is skipped and every later row becomes one month, so the array holds
        // getCount() - 1 months.
        for (int i = 1; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            int[] cells = {R.id.payment_textview, R.id.principal_textview, R.id.interest_textview, R.id.balance_textview};
            out[i - 1] = new double[4];
            for (int c = 0; c < 4; c++) {
                out[i - 1][c] = CalculatorUser.amount(((TextView) row.findViewById(cells[c])).getText());
            }
        }
        return out;
    }

    @Test
    public void levelPaymentsGiveTheScheduleAndTheRowComesBackFromHistory() throws Exception {
        calculate("1200", "12", "12", "2");
        // 1,290.97 in total over 12 months gives 107.58 a month on average.
        assertEquals("$107.58", user.text(R.id.monthly_payment_textview));
        assertEquals("$1,290.97", user.text(R.id.total_payment_textview));
        assertEquals("$7.58", user.text(R.id.monthly_interest_textview));
        assertEquals("$90.97", user.text(R.id.total_interest_textview));
        double[][] schedule = schedule();
        assertEquals(12, schedule.length);
        // two months of interest only, then 126.70 a month
        assertEquals(12, schedule[1][0], 0);
        assertEquals(1200, schedule[1][3], 0);
        // The 1,200 then repays over the 10 remaining months at 1%, a level 126.70, of which
        // 126.70 - 12 = 114.70 is principal in the first month.
        assertEquals(126.7, schedule[2][0], 0);
        assertEquals(114.7, schedule[2][1], 0);

        // a touch on a field brings the keypad back, and the keys go to that field
        user.touch(R.id.period_edittext);
        // C empties the period field, and 5 is typed in place of 12.
        user.type("C5");
        // Runs of spaces are collapsed, because the field pads before its unit.
        assertEquals("5 months", user.text(R.id.period_edittext).replaceAll(" +", " "));
        // Restoring the saved row puts back the 12 months calculated earlier.
        user.sendBackTheHistoryRow();
        assertEquals("12 months", user.text(R.id.period_edittext).replaceAll(" +", " "));
    }

    @Test
    public void everyRepaymentTypesScheduleSumsToPrincipalPlusInterestAndEndsAtZero() throws Exception {
        calculate("1000", "8", "10", "2");
        Spinner type = (Spinner) user.view(R.id.repay_type_spinner);
        for (RepaymentType repayment : RepaymentType.values()) {
            // a new type while the results show calculates again
            type.setSelection(repayment.ordinal());
            // An idle pass lets the recalculation for the new type finish before the schedule is
            // read.
            user.idle();
            double[][] schedule = schedule();
            assertEquals(8, schedule.length);
            double payments = 0;
            double principal = 0;
            double interest = 0;
            for (double[] month : schedule) {
                payments += month[0];
                principal += month[1];
                interest += month[2];
            }
            String name = repayment.name();
            // Whatever the type, the principal paid off adds up to the full 1,000.
            assertEquals(name, 1000, principal, 1e-6);
            assertEquals(name, CalculatorUser.amount(user.text(R.id.total_interest_textview)), interest, 1e-6);
            assertEquals(name, CalculatorUser.amount(user.text(R.id.total_payment_textview)), payments, 1e-6);
            // With a tolerance of 1e-6 the shown cents must add up exactly: the payments equal
            // principal plus interest, and both totals match their text fields.
            assertEquals(name, principal + interest, payments, 1e-6);
            // The eighth month ends every schedule at a zero balance.
            assertEquals(name, 0, schedule[7][3], 0);
        }
    }

    @Test
    public void historyMenuSetsAMemoCopiesSendsDeletesAndDeletesAll() throws Exception {
        calculate("1200", "12", "12", "2");
        user.touch(R.id.int_rate_edittext);
        // The rate is changed to 6% and calculated again, so a second row is saved.
        user.type("C6=");
        // Runs the row menu with the memo car, checking that the copied text holds these two
        // pieces.
        user.useHistoryMenu("car", "Annual interest rate: 6%", "Total payment: $1,245.24\n");
    }
}
