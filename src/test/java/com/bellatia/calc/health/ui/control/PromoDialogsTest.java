/*
 * Shows each promo and premium dialog and presses one button at a time, recording which listener
 * callback each button reaches. The log ends up with one entry per callback, so a button that
 * reaches no callback leaves no trace. The resulting mapping is: the promo's positive button is
 * the no-ads action, neutral is finish, and negative calls nothing. The premium dialog's positive
 * button is purchase and negative is cancel.
 */
package com.bellatia.calc.health.ui.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PromoDialogsTest {

    /**
     * Shared by every listener, in call order, so a single assert checks both the order and the
     * mapping.
     */
    private final StringBuilder got = new StringBuilder();

    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Idles the main looper so a callback posted by the click has run before the next dialog
        // is shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonsReachTheirListener() {
        // A plain Activity is enough, since the dialogs only need a window to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PromoDialogListener promo = new PromoDialogListener() {
            @Override
            public void onFinishSelected() {
                got.append("finish ");
            }

            @Override
            public void onSecondaryAction() {
                got.append("no-ads ");
            }
        };
        OnPremiumDialogListener premium = new OnPremiumDialogListener() {
            @Override
            public void onCancel() {
                got.append("cancel ");
            }

            @Override
            public void onPurchase() {
                got.append("purchase ");
            }
        };
        // Each show creates a new dialog, so getLatestDialog in click() always presses the one
        // just shown.
        PromoDialogs.show(activity, promo);
        click(DialogInterface.BUTTON_POSITIVE);
        PromoDialogs.show(activity, promo);
        click(DialogInterface.BUTTON_NEUTRAL);
        PromoDialogs.show(activity, promo);
        // The promo's negative button adds nothing to the log.
        click(DialogInterface.BUTTON_NEGATIVE);
        PromoDialogs.showBuyPremiumDialog(activity, premium);
        click(DialogInterface.BUTTON_POSITIVE);
        PromoDialogs.showBuyPremiumDialog(activity, premium);
        click(DialogInterface.BUTTON_NEGATIVE);
        // Five presses produce four entries, in call order.
        assertEquals("no-ads finish purchase cancel ", got.toString());
    }
}
