package com.bellatia.calc.health.ui.dday;

import static org.junit.Assert.assertEquals;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.DatabaseHelper;
import com.bellatia.calc.health.db.HealthHistoryTable;
import com.bellatia.calc.health.db.TipHistoryTable;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.utils.Application;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A user of MainActivity built as one calculator: keys, touches, spinners, the history drawer and its menus. */
final class AppUser {

    private static final int[] DIGITS = {R.id.calc_num_0_button, R.id.calc_num_1_button, R.id.calc_num_2_button,
            R.id.calc_num_3_button, R.id.calc_num_4_button, R.id.calc_num_5_button, R.id.calc_num_6_button,
            R.id.calc_num_7_button, R.id.calc_num_8_button, R.id.calc_num_9_button};

    final MainActivity activity;
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));

    /** Starts the app as the calculator NAME, on a device with an id, with its own database. */
    AppUser(String name) {
        // the tables are caches for the process, which outlives a test's application
        for (Class<?> cache : new Class<?>[] {DatabaseHelper.class, HealthHistoryTable.class, TipHistoryTable.class}) {
            try {
                Field instance = cache.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        Application.appName = name;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /** A second of the main looper, drawing now and then so that drawers and 300 ms animations settle. */
    void idle() {
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString().trim();
    }

    boolean shown(int id) {
        return view(id).isShown();
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    /** Keys on the keypad: digits and '.'. */
    void type(String keys) {
        for (char key : keys.toCharArray()) {
            view(key == '.' ? R.id.calc_dot_button : DIGITS[key - '0']).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /** A finger on a field: it takes the focus. */
    void touch(int id) {
        View field = view(id);
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    void select(int spinnerId, int position) {
        ((Spinner) view(spinnerId)).setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    /** Opens the history drawer with the screen's button: its list. */
    ListView openHistory() {
        click(R.id.history_list_btn_layout);
        return (ListView) activity.findViewById(R.id.right_drawer).findViewById(R.id.history_listview);
    }

    /** Taps a part of a history row, or any view with a menu, and picks the menu's item. */
    void choose(View part, int item) {
        part.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The history row menu on two rows, newest first: a memo on the newest, copy and send of its
     * text, delete of the other, then delete all after the confirmation.
     */
    void useHistoryMenu() {
        ListView list = openHistory();
        assertEquals(2, list.getAdapter().getCount());
        choose(list.getChildAt(0).findViewById(R.id.item_touch_view), 0);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.edit)).setText("Friday");
        confirm();
        assertEquals("Friday", ((TextView) list.getChildAt(0).findViewById(R.id.memo_textview)).getText().toString());

        choose(list.getChildAt(0).findViewById(R.id.inputs_layout), 2);
        String copied = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("[Friday]\n"));
        assertEquals(activity.getString(R.string.copy_to_clipboard_success), ShadowToast.getTextOfLatestToast());
        choose(list.getChildAt(0).findViewById(R.id.result_layout), 3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(copied, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        choose(list.getChildAt(1).findViewById(R.id.item_touch_view), 4);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Friday", ((TextView) list.getChildAt(0).findViewById(R.id.memo_textview)).getText().toString());
        choose(list.getChildAt(0).findViewById(R.id.item_touch_view), 5);
        confirm();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.history_empty_textview).isShown());
    }
}
