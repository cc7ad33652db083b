package com.bellatia.calc.health.ui.dday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.DatabaseHelper;
import com.bellatia.calc.health.db.DdayTable;
import com.bellatia.calc.health.db.DiscountHistoryTable;
import com.bellatia.calc.health.db.LoanHistoryTable;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.utils.Application;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Acts on MainActivity as a user of one calculator: starts it, taps fields, types on the keypad, picks menu items. */
final class ScreenUser {

    final MainActivity activity;

    /** The app as the package of calculator name builds it, on a fresh database. */
    ScreenUser(String name) throws Exception {
        // the table singletons outlive a test: each test starts on its own application's database
        for (Class<?> table : new Class<?>[] {DatabaseHelper.class, DdayTable.class, DiscountHistoryTable.class, LoanHistoryTable.class}) {
            Field instance = table.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        Application.appName = name;
        // a finger works the screen, as on a device
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /** Half a second of the main looper, drawing the screen as it goes so that drawers and animations settle. */
    void idle() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** A finger's touch on the view: focuses a field, opens a date field's picker. */
    void tap(int id) {
        long now = SystemClock.uptimeMillis();
        view(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view(id).dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    /** Keys of the keypad: digits, '.', 'C' (clear) and '=' (result). */
    void type(String keys) {
        View keypad = view(R.id.keypad_view);
        for (char key : keys.toCharArray()) {
            int id = key == '.' ? R.id.calc_dot_button : key == 'C' ? R.id.calc_clear_button
                    : key == '=' ? R.id.calc_result_button
                    : activity.getResources().getIdentifier("calc_num_" + key + "_button", "id", activity.getPackageName());
            keypad.findViewById(id).performClick();
        }
        idle();
    }

    /** Taps the field and types the keys. */
    void enter(int field, String keys) {
        tap(field);
        type(keys);
    }

    /** Each field takes the keys at its place, then the result key calculates. */
    void calculate(int[] fields, String... keys) {
        for (int i = 0; i < fields.length; i++) {
            enter(fields[i], keys[i]);
        }
        type("=");
    }

    ListView history() {
        return (ListView) view(R.id.history_listview);
    }

    /** Picks item of the menu a tap on history row opens (0 memo, 1 send to calc, 2 copy, 3 send, 4 delete, 5 delete all). */
    void historyMenu(int row, int item) {
        history().getChildAt(row).findViewById(R.id.item_touch_view).performClick();
        shadowOf(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView()).performItemClick(item);
        idle();
    }

    /** The screen's history button, then "send to calc" on its only row: the drawer closes on the keypad. */
    void sendBackTheHistoryRow() {
        click(R.id.history_list_btn_layout);
        assertEquals(1, history().getCount());
        historyMenu(0, 1);
        assertFalse(activity.isRightDrawerOpen());
        assertTrue(view(R.id.keypad_view).isShown());
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * The history row menu on the newest of two rows: the memo shows on it, copy puts it and the
     * row's text (with each of parts) on the clipboard, send hands the same text on, delete leaves
     * the older row, delete all (confirmed) leaves none.
     */
    void useHistoryMenu(String memo, String... parts) {
        activity.openRightDrawerMenu();
        idle();
        assertEquals(2, history().getCount());
        historyMenu(0, 0);
        AlertDialog memoDialog = dialog();
        ((EditText) memoDialog.findViewById(android.R.id.edit)).setText(memo);
        memoDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(memo, text(R.id.memo_textview));

        historyMenu(0, 2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("[" + memo + "]\n"));
        for (String part : parts) {
            assertTrue(copied, copied.contains(part));
        }
        historyMenu(0, 3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(copied, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        historyMenu(0, 4);
        assertEquals(1, history().getCount());
        assertNotEquals(View.VISIBLE, history().getChildAt(0).findViewById(R.id.memo_layout).getVisibility());
        historyMenu(0, 5);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, history().getCount());
        assertTrue(view(R.id.history_empty_textview).isShown());
    }

    /** The amount a formatted text shows: "$1,290.97" is 1290.97. */
    static double amount(CharSequence text) {
        return Double.parseDouble(text.toString().replaceAll("[^0-9.\\-]", ""));
    }
}
