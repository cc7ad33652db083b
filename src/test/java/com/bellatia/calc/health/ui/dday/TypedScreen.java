package com.bellatia.calc.health.ui.dday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.DatabaseHelper;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.utils.Application;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A calculator of the family started through MainActivity as its package builds it, on a fresh
 * database, and used by hand: keys typed, views read, rows of the history drawer and their menus.
 */
final class TypedScreen {

    private static final int[] DIGITS = {R.id.calc_num_0_button, R.id.calc_num_1_button, R.id.calc_num_2_button,
            R.id.calc_num_3_button, R.id.calc_num_4_button, R.id.calc_num_5_button, R.id.calc_num_6_button,
            R.id.calc_num_7_button, R.id.calc_num_8_button, R.id.calc_num_9_button};

    final MainActivity activity;

    /** tables: the history tables the screen uses, whose cached singletons outlive a test. */
    TypedScreen(String appName, Class<?>... tables) throws Exception {
        for (Class<?> table : tables) {
            fresh(table);
        }
        fresh(DatabaseHelper.class);
        // the device's id, which the paid-user check sends
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        Application.appName = appName;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void fresh(Class<?> singleton) throws Exception {
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Half a second of the main looper, drawing the screen as it goes so drawers and spinners settle. */
    void idle() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** Lets the app's worker threads (the server's answers) come in, for up to 20 s. */
    void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Keys on the first keypad of the screen: digits, '.', + - * / % and '=' (the result key). */
    void type(String keys) {
        for (char key : keys.toCharArray()) {
            int id = key >= '0' && key <= '9' ? DIGITS[key - '0']
                    : key == '.' ? R.id.calc_dot_button
                    : key == '+' ? R.id.calc_plus_button
                    : key == '-' ? R.id.calc_minus_button
                    : key == '*' ? R.id.calc_multiply_button
                    : key == '/' ? R.id.calc_divide_button
                    : key == '%' ? R.id.calc_percent_button
                    : R.id.calc_result_button;
            view(id).performClick();
        }
    }

    /** Touches a field, then types into it. */
    void type(int field, String keys) {
        view(field).requestFocus();
        type(keys);
    }

    void openHistory() {
        activity.openRightDrawerMenu();
        idle();
    }

    /** The row at this position of the open history drawer's list. */
    View historyRow(int position) {
        ListView list = (ListView) view(R.id.history_listview);
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position); // scrolled to
            idle();
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    int historyCount() {
        return ((ListView) view(R.id.history_listview)).getAdapter().getCount();
    }

    /** Taps the row's touch area and picks an item of the menu it opens. */
    void choose(int row, int item) {
        historyRow(row).findViewById(R.id.item_touch_view).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
        idle();
    }

    /** The positive button of the dialog on top, e.g. a delete-all confirmation. */
    void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The first row's delete-all item of this index, confirmed: the drawer shows its empty text. */
    void deleteAll(int item) {
        choose(0, item);
        confirm();
        assertEquals(0, historyCount());
        assertEquals(View.VISIBLE, view(R.id.history_empty_textview).getVisibility());
    }

    String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
