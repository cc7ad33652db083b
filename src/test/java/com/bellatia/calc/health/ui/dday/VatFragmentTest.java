/*
 * Exercises the VAT screen, where typing one of the gross, net or VAT amounts fills in the other
 * two from the rate. amounts() reads the three fields as "gross = net + vat", so each step is
 * checked against one string. The first test uses the default locale and the history drawer. The
 * second runs under Korean settings, where the unit and rounding spinners change how the VAT is
 * rounded and a history row keeps the unit it was saved with. Each test assigns its own
 * CalculatorUser to the shared field before amounts() is called.
 */
package com.bellatia.calc.health.ui.dday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.bellatia.calc.health.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The VAT calculator, as the app built for com.bellatia.calc.vat shows it. */
@RunWith(RobolectricTestRunner.class)
public class VatFragmentTest {

    /**
     * Assigned at the start of each test; amounts() reads through it, so it must be set before any
     * check.
     */
    private CalculatorUser user;

    private String amounts() {
        return user.text(R.id.vat_gross_amount_edittext) + " = " + user.text(R.id.vat_net_amount_edittext) + " + "
                + user.text(R.id.vat_vat_amount_edittext);
    }

    @Test
    public void grossFillsNetAndVatTheRateButtonsFollowAndTheRowComesBack() {
        user = new CalculatorUser("vat");
        user.touch(R.id.vat_rate_edittext);
        user.type("10");
        user.touch(R.id.vat_gross_amount_edittext);
        user.type("110");
        // At 10 %, net is 110 / 1.1 = 100 and VAT is 110 − 100 = 10.
        assertEquals("110 = 100 + 10", amounts());
        user.click(R.id.vat_rate_down_imageview);
        assertEquals("9%", user.text(R.id.vat_rate_edittext));
        // At 9 %, net is 110 / 1.09 = 100.917…, shown as 100.92, and VAT is 110 − 100.92 = 9.08.
        assertEquals("110 = 100.92 + 9.08", amounts());
        // After =, CC empties all three fields, which then read as empty strings; the history row
        // checked next holds the values from before the clear.
        user.type("=");
        user.type("CC");
        assertEquals(" =  + ", amounts());

        user.click(R.id.history_list_btn_layout);
        ListView list = user.history();
        List<String> row = CalculatorUser.texts(list.getChildAt(0));
        assertTrue(row.toString(), row.containsAll(List.of("VAT rate: 9%", "Gross amount: $110",
                "Net amount: $100.92", "VAT amount: $9.08")));
        // Menu item 1 of row 0 brings the row back into the fields and closes the right drawer.
        user.choose(0, 1);
        assertFalse(user.activity.isRightDrawerOpen());
        assertEquals("9%", user.text(R.id.vat_rate_edittext));
        assertEquals("110 = 100.92 + 9.08", amounts());
    }

    /** Korean amounts are whole won; the 10-won unit rounds the VAT down or off, and the net or the gross takes the rest. */
    @Test
    @Config(qualifiers = "ko-rKR")
    public void koreanUnitAndRoundingKindsRoundTheVat() {
        user = new CalculatorUser("vat");
        assertEquals("10%", user.text(R.id.vat_rate_edittext));
        user.touch(R.id.vat_gross_amount_edittext);
        user.type("12400");
        // 12,400 at 10 %: net is 12,400 / 1.1 = 11,272.7, shown as 11,273, and VAT is 1,127.
        assertEquals("12,400 = 11,273 + 1,127", amounts());
        user.select(R.id.vat_unit_spinner, UnitType.UNIT_B.ordinal());
        // With UNIT_B the VAT of 1,127.27 is cut down to 1,120, and the net takes the rest,
        // 11,280.
        assertEquals("12,400 = 11,280 + 1,120", amounts());
        user.select(R.id.vat_round_spinner, FractionRounding.ROUNDING.ordinal());
        // Rounding off instead of down gives a VAT of 1,130 and a net of 11,270.
        assertEquals("12,400 = 11,270 + 1,130", amounts());

        // a typed net stays as typed: the gross takes the VAT's rounding (123.7 → 120)
        user.touch(R.id.vat_net_amount_edittext);
        // C clears the net field before 1237 is typed.
        user.type("C1237");
        assertEquals("1,357 = 1,237 + 120", amounts());
        user.type("=");

        // the VAT typed in the 1-won unit: the other two follow it
        user.touch(R.id.vat_vat_amount_edittext);
        // Switching to UNIT_A with the VAT field focused keeps the VAT at 120 and derives net
        // 1,200 and gross 1,320 at 10 %.
        user.select(R.id.vat_unit_spinner, UnitType.UNIT_A.ordinal());
        assertEquals("1,320 = 1,200 + 120", amounts());
        // the row comes back as the history shows it, in its own unit
        ListView list = user.openHistory();
        List<String> row = CalculatorUser.texts(list.getChildAt(0));
        // The row saved by the earlier = shows its amounts together with the unit and rounding it
        // was made under.
        assertTrue(row.toString(), row.containsAll(List.of("Gross amount: 1,357원", "Net amount: 1,237원",
                "VAT amount: 120원", "VAT unit: 10 won", "Rounding: Round off")));
        user.choose(0, 1);
        // Restoring the row also puts the unit spinner back to UNIT_B, not the UNIT_A chosen
        // since.
        assertEquals(UnitType.UNIT_B.ordinal(), user.selected(R.id.vat_unit_spinner));
        assertEquals("1,357 = 1,237 + 120", amounts());
    }
}
