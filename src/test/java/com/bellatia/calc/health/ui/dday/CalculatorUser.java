/*
 * Resets process-wide state, builds MainActivity in Robolectric for a named app, and then acts as
 * a user. It clicks keys by label, touches fields, picks spinner and menu items, and reads texts,
 * the clipboard and dialogs. Almost every action ends in idle(), which advances the main looper
 * and draws the window so posted work and layouts finish before the next assertion. newProcess
 * must run before the activity is built, because it sets Application.appName and drops cached
 * table objects. useHistoryMenu, sendBackTheHistoryRow and deleteAll bundle history-drawer checks
 * shared by the calculators' tests.
 */
package com.bellatia.calc.health.ui.dday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.CalcHistoryTable;
import com.bellatia.calc.health.db.DatabaseHelper;
import com.bellatia.calc.health.db.DdayTable;
import com.bellatia.calc.health.db.DdayWidgetTable;
import com.bellatia.calc.health.db.DiscountHistoryTable;
import com.bellatia.calc.health.db.FuelHistoryTable;
import com.bellatia.calc.health.db.HealthHistoryTable;
import com.bellatia.calc.health.db.InterestHistoryTable;
import com.bellatia.calc.health.db.LoanHistoryTable;
import com.bellatia.calc.health.db.ShoppingDetailTable;
import com.bellatia.calc.health.db.ShoppingHistoryTable;
import com.bellatia.calc.health.db.TipHistoryTable;
import com.bellatia.calc.health.db.VatHistoryTable;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.utils.Application;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Uses MainActivity as the calculator that a package names, as a user does: the keypad, the
 * fields, the spinners, the history drawer's rows and their menus, the dialogs.
 */
public final class CalculatorUser {
    /**
     * KEYS and KEY_IDS are parallel arrays: a character's index in KEYS picks the button id at the
     * same index. For example, '%' at index 17 maps to the percent button, so both arrays must
     * keep the same length and order.
     */
    private static final String KEYS = "0123456789.C=+-*/%";
    private static final int[] KEY_IDS = { R.id.calc_num_0_button, R.id.calc_num_1_button, R.id.calc_num_2_button,
            R.id.calc_num_3_button, R.id.calc_num_4_button, R.id.calc_num_5_button, R.id.calc_num_6_button,
            R.id.calc_num_7_button, R.id.calc_num_8_button, R.id.calc_num_9_button, R.id.calc_dot_button,
            R.id.calc_clear_button, R.id.calc_result_button, R.id.calc_plus_button, R.id.calc_minus_button,
            R.id.calc_multiply_button, R.id.calc_divide_button, R.id.calc_percent_button };

    /**
     * Public so tests can call the activity's drawer and content methods directly.
     */
    public final MainActivity activity;
    /**
     * idle() draws the decor view onto this off-screen 480×800 bitmap, so code that runs at draw
     * time runs as it would on a device.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));

    /**
     * Order matters: the process state is reset first, then touch mode is set, then the activity
     * goes through create, start, resume and visible in setup().
     */
    public CalculatorUser(String appName) {
        newProcess(appName);
        // a finger works the screen, as on a device
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /**
     * What a new process of the app com.bellatia.calc.NAME starts from: the database and its
     * table caches, which outlive a test's application, made afresh; a device id.
     */
    public static void newProcess(String appName) {
        // Each listed class holds a static field named instance. Setting it with a null target
        // clears the static, dropping any object an earlier test left behind. A class without that
        // field fails the test with an AssertionError.
        for (Class<?> cache : new Class<?>[] { DatabaseHelper.class, CalcHistoryTable.class, DdayTable.class,
                DdayWidgetTable.class, DiscountHistoryTable.class, FuelHistoryTable.class, HealthHistoryTable.class,
                InterestHistoryTable.class, LoanHistoryTable.class, ShoppingDetailTable.class,
                ShoppingHistoryTable.class, TipHistoryTable.class, VatHistoryTable.class }) {
            try {
                Field instance = cache.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // the device's id, which the paid-user check sends
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "a1b2c3d4e5f60789");
        // what Application.onCreate derives from the package
        Application.appName = appName;
    }

    /** Half a second of the main looper, drawing the screen so drawers and lists settle; threads get real time. */
    public void idle() {
        // Ten rounds of 50 ms give 500 ms of looper time. Each round also draws the window and
        // sleeps 5 ms of real time so other threads can progress.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(canvas);
            SystemClock.sleep(5);
        }
    }

    /** Lets the app's worker threads (the server's and billing's answers) come in, for up to 20 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times at 50 ms each, which is 20 s. Each round advances the looper so
        // answers posted back to the main thread run. The final assertion fails if the condition
        // never held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Unchecked cast to the caller's type: a wrong type surfaces as a ClassCastException at the
     * call site, and an id not found gives null.
     */
    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * isShown is true only when the view and every ancestor are visible and attached to a window.
     */
    boolean shown(int id) {
        return view(id).isShown();
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    /** Keys of the keypad by label: digits, '.', 'C' clear, '=' result, + - * / %. */
    void type(String keys) {
        // A character missing from KEYS gives indexOf -1 and an ArrayIndexOutOfBoundsException.
        // Each key gets 10 ms of looper time so its posted updates run before the next key.
        for (char key : keys.toCharArray()) {
            view(KEY_IDS[KEYS.indexOf(key)]).performClick();
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        idle();
    }

    /** A finger on a field: it takes the focus; a date field opens its picker. */
    void touch(int id) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at (5, 5), 10 ms apart, form a tap; both events go to the same view.
        view(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view(id).dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    /** Touches the field and types the keys. */
    void enter(int field, String keys) {
        // The touch comes first so the field holds the focus that the keypad keys type into.
        touch(field);
        type(keys);
    }

    /** Each field takes the keys at its place, then the result key calculates. */
    void calculate(int[] fields, String... keys) {
        // keys[i] goes to fields[i], so keys needs at least as many entries as fields; any extra
        // keys are ignored.
        for (int i = 0; i < fields.length; i++) {
            enter(fields[i], keys[i]);
        }
        type("=");
    }

    /** A spinner's choice; it is reported after the next layout. */
    void select(int spinnerId, int position) {
        ((Spinner) view(spinnerId)).setSelection(position);
        idle();
    }

    int selected(int spinnerId) {
        return ((Spinner) view(spinnerId)).getSelectedItemPosition();
    }

    /** The list of the history drawer. */
    ListView history() {
        // The search starts inside right_drawer, so only the drawer's list is found.
        return (ListView) activity.findViewById(R.id.right_drawer).findViewById(R.id.history_listview);
    }

    /** Opens the history drawer as the activity does: its list. */
    ListView openHistory() {
        activity.openRightDrawerMenu();
        idle();
        return history();
    }

    /** The row at this position of the open history drawer's list, scrolled to. */
    View historyRow(int position) {
        ListView list = history();
        // Only rows between the first and last visible positions exist as children, so others are
        // scrolled to with setSelection and laid out by idle. The child index is relative to the
        // first visible row: position 7 with row 5 first visible is child 2.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            idle();
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps a part of a history row, or any view with a menu, and picks the menu's item. */
    void choose(View part, int item) {
        // The click opens the menu dialog, whose item is clicked through the latest dialog's
        // shadow.
        part.performClick();
        shadowOf(dialog()).clickOnItem(item);
        idle();
    }

    /** Picks an item of the menu a tap on a history row opens (mostly 0 memo, 1 send to calc, 2 copy, 3 send, 4 delete, 5 delete all). */
    void choose(int row, int item) {
        // item_touch_view is the row part whose tap opens the menu.
        choose(historyRow(row).findViewById(R.id.item_touch_view), item);
    }

    /**
     * Returns the most recently shown dialog. A ClassCastException results if that dialog is not
     * an AlertDialog.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** The positive button of the dialog on top, e.g. a delete-all confirmation. */
    void confirm() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The first row's delete-all item of this index, confirmed: the drawer shows its empty text. */
    void deleteAll(int item) {
        // The delete-all index differs between calculators: it is 3 in the basic calculator and 5
        // in useHistoryMenu.
        choose(0, item);
        confirm();
        assertEquals(0, history().getCount());
        assertTrue(shown(R.id.history_empty_textview));
    }

    String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the primary clip's first item; a NullPointerException results if nothing was ever
        // copied.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The screen's history button, then "send to calc" on its only row: the drawer closes on the keypad. */
    void sendBackTheHistoryRow() {
        click(R.id.history_list_btn_layout);
        // Exactly one row is expected; item 1 sends it back to the calculator.
        assertEquals(1, history().getCount());
        choose(0, 1);
        assertFalse(activity.isRightDrawerOpen());
        assertTrue(shown(R.id.keypad_view));
    }

    private String memo(int row) {
        return ((TextView) historyRow(row).findViewById(R.id.memo_textview)).getText().toString();
    }

    /**
     * The history row menu on two rows, newest first: a memo on the newest; copy puts it and the
     * row's text (with each of parts) on the clipboard, send hands the same text on, each from
     * another part of the row; delete of the older row leaves the newest, delete all (confirmed)
     * leaves none.
     */
    void useHistoryMenu(String memo, String... parts) {
        click(R.id.history_list_btn_layout);
        // Exactly two rows are expected, with the newest at 0. Item 0 opens a memo dialog whose
        // text field has the id android.R.id.edit.
        assertEquals(2, history().getCount());
        choose(0, 0);
        ((EditText) dialog().findViewById(android.R.id.edit)).setText(memo);
        confirm();
        assertEquals(memo, memo(0));

        // Copy is started from the inputs part of the row. The copied text must begin with the
        // memo in brackets and a newline, then contain every part.
        choose(historyRow(0).findViewById(R.id.inputs_layout), 2);
        String copied = clipboard();
        assertTrue(copied, copied.startsWith("[" + memo + "]\n"));
        for (String part : parts) {
            assertTrue(copied, copied.contains(part));
        }
        assertEquals(activity.getString(R.string.copy_to_clipboard_success), ShadowToast.getTextOfLatestToast());
        // Send is started from the result part of the row. It goes through a chooser whose
        // EXTRA_INTENT carries exactly the text that copy produced.
        choose(historyRow(0).findViewById(R.id.result_layout), 3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(copied, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // Item 4 deletes the older row 1, leaving the newest row with its memo.
        choose(1, 4);
        assertEquals(1, history().getCount());
        assertEquals(memo, memo(0));
        deleteAll(5);
    }

    /** The texts a view shows, in order. */
    static List<String> texts(View view) {
        // Walks the tree depth first, adding a TextView's own text before its children's. Empty
        // and hidden texts are skipped.
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView && ((TextView) view).length() > 0 && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The amount a formatted text shows: "$1,290.97" is 1290.97. */
    static double amount(CharSequence text) {
        // Keeps only digits, '.' and '-': "$1,290.97" becomes "1290.97" and "23.5%" becomes 23.5.
        // Text with no digit makes parseDouble throw NumberFormatException.
        return Double.parseDouble(text.toString().replaceAll("[^0-9.\\-]", ""));
    }
}
