package com.bellatia.calc.health.ui.dday;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.DatabaseHelper;
import com.bellatia.calc.health.db.FuelHistoryTable;
import com.bellatia.calc.health.db.ShoppingDetailTable;
import com.bellatia.calc.health.db.ShoppingHistoryTable;
import com.bellatia.calc.health.db.VatHistoryTable;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.utils.Application;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Uses MainActivity as the calculator that a package names, as a user does: the keypad, the
 * fields, the spinners and the history drawer's rows.
 */
final class CalculatorUser {
    private static final String KEYS = "0123456789.C<=";
    private static final int[] KEY_IDS = { R.id.calc_num_0_button, R.id.calc_num_1_button, R.id.calc_num_2_button,
            R.id.calc_num_3_button, R.id.calc_num_4_button, R.id.calc_num_5_button, R.id.calc_num_6_button,
            R.id.calc_num_7_button, R.id.calc_num_8_button, R.id.calc_num_9_button, R.id.calc_dot_button,
            R.id.calc_clear_button, R.id.calc_del_button, R.id.calc_result_button };

    final MainActivity activity;

    CalculatorUser(String appName) {
        // a new process: the database and its table caches are made afresh for this test's files
        for (Class<?> cache : new Class<?>[] { DatabaseHelper.class, VatHistoryTable.class, FuelHistoryTable.class,
                ShoppingHistoryTable.class, ShoppingDetailTable.class }) {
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
        // what Application.onCreate derives from the package com.bellatia.calc.<appName>
        Application.appName = appName;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /** Half a second of the main looper, drawing the screen so drawers and lists settle; threads get real time. */
    void idle() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(canvas);
            SystemClock.sleep(5);
        }
    }

    /** Keys by label: digits, '.', 'C' clear, '<' delete, '=' result. */
    void keys(String labels) {
        View keypad = activity.findViewById(R.id.keypad_view);
        for (char label : labels.toCharArray()) {
            keypad.findViewById(KEY_IDS[KEYS.indexOf(label)]).performClick();
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    /** A tap on a field: it takes the focus and hears the finger lift. */
    void touch(int id) {
        View view = activity.findViewById(id);
        view.requestFocus();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** A spinner's choice; it is reported after the next layout. */
    void select(int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    int selected(int spinnerId) {
        return ((Spinner) activity.findViewById(spinnerId)).getSelectedItemPosition();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list of the history drawer, once it has opened. */
    ListView history() {
        idle();
        return (ListView) activity.findViewById(R.id.right_drawer).findViewById(R.id.history_listview);
    }

    /** Picks an entry of a history row's menu, which a tap on the row opens. */
    void rowMenu(ListView list, int row, int choice) {
        list.getChildAt(row).findViewById(R.id.item_touch_view).performClick();
        shadowOf(dialog()).clickOnItem(choice);
        idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** The texts a view shows, in order. */
    static List<String> texts(View view) {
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
}
