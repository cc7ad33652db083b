/*
 * Checks that DialogUtils and ColorPickerDialog hand the user's choice to their listeners: a list
 * item's index, typed text cut to a maximum length, the confirm, cancel and dismiss callbacks, and
 * the hue picked on the color bar. Each test shows a dialog on a fresh plain Activity, finds it
 * through ShadowAlertDialog and works its buttons. got collects what the callbacks report, in
 * order, so one string comparison checks them. click idles the main looper after the press so
 * callbacks posted to it have run before the assertion.
 */
package com.bellatia.libjee.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.bellatia.libjee.utils.PApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = PApplication.class)
public class DialogUtilsTest {

    private Activity activity;
    /**
     * A new builder for each test; the callbacks append to it.
     */
    private final StringBuilder got = new StringBuilder();

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume before any dialog is shown on
        // it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listDialogHandsTheChosenIndex() {
        DialogUtils.showListDialog(activity, "t", new CharSequence[] { "a", "b", "c" }, new MenuChoiceListener() {
            @Override
            public void onItemSelected(int which) {
                got.append(which);
            }
        });
        shadowOf(latest()).clickOnItem(2);
        assertEquals("2", got.toString());
    }

    @Test
    public void textInputHandsTheTypedTextCutToMaxLength() {
        // 5 is the maximum length, so "memo text" comes back as its first five characters, "memo
        // ".
        DialogUtils.showTextInputDialog(activity, "t", "old", null, 5, "ok", "cancel", new TextInputListener() {
            @Override
            public void onTextEntered(String text) {
                got.append(text);
            }
        });
        AlertDialog dialog = latest();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("memo text");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("memo ", got.toString());
    }

    @Test
    public void confirmDialogButtonsReachTheirCallbacks() {
        ClearConfirmCallback callback = new ClearConfirmCallback() {
            @Override
            public void onConfirm() {
                got.append("confirm ");
            }

            @Override
            public void onCancel() {
                got.append("cancel ");
            }

            @Override
            public void onDismiss() {
                got.append("dismiss ");
            }
        };
        // Each dialog is closed before the next is shown, so latest() always refers to the one
        // just opened.
        DialogUtils.showConfirmDialog(activity, "t", "m", "yes", "no", true, callback);
        click(latest(), DialogInterface.BUTTON_POSITIVE);
        DialogUtils.showConfirmDialog(activity, "t", "m", "yes", "no", true, callback);
        click(latest(), DialogInterface.BUTTON_NEGATIVE);
        // Button presses report only confirm or cancel, not dismiss; the single dismiss comes from
        // cancelling this third dialog.
        DialogUtils.showClearConfirm(activity, callback);
        latest().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("confirm cancel dismiss ", got.toString());
    }

    @Test
    public void colorPickerHandsThePickedHue() {
        // A one-element array lets the anonymous listener write the result back to the test.
        final int[] picked = { 0 };
        ColorPickerDialog dialog = new ColorPickerDialog(activity, "t", Color.BLACK, new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                picked[0] = color;
            }
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        ColorPickerDialog.ColorView view = dialog.colorView;
        // The width inside the padding is the hue bar's length. Idling after show lets the view be
        // laid out, so the width is positive.
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        assertTrue(width > 0);
        // A touch half way along the bar, one pixel below the top padding, picks hue 180°;
        // pressing OK then hands it to the listener.
        long now = SystemClock.uptimeMillis();
        // The middle of the hue bar is cyan.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                view.getPaddingLeft() + width / 2f, view.getPaddingTop() + 1, 0));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.CYAN, picked[0]);
    }
}
