/*
 * Hosts the D-day banner widget the way a home screen would: binds ids, broadcasts updates and
 * reads the drawn RemoteViews back through the AppWidgetManager shadow. Each test starts a "dday"
 * process with one D-day five days ahead. A widget shows nothing until a widget row links its id
 * to a D-day. The tests cover the two settings steps, the redraw on a date change and on the
 * midnight alarm, and deletion by widget or by D-day. Date moves are made in the database while
 * the clock stays fixed.
 */
package com.bellatia.calc.health.ui.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.DatabaseHelper;
import com.bellatia.calc.health.db.DdayTable;
import com.bellatia.calc.health.db.DdayWidgetTable;
import com.bellatia.calc.health.db.TextAlign;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.ui.activity.DdayWidgetSettingsStep1Activity;
import com.bellatia.calc.health.ui.activity.DdayWidgetSettingsStep2Activity;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.activity.WidgetCallActivity;
import com.bellatia.calc.health.ui.dday.CalculatorUser;
import com.bellatia.libjee.utils.DateTime;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The D-day widget of the dday app as a home screen hosts it: its settings, drawing, date change and delete. */
@RunWith(RobolectricTestRunner.class)
public class DdayBannerAppWidgetTest {

    /**
     * The Robolectric application, which receives every broadcast and opens the tables.
     */
    private Context app;
    private AppWidgetManager manager;
    private ComponentName provider;
    /**
     * The single D-day every widget here points at; its id is set once the insert has run.
     */
    private DdayTable.DdayRow dday;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new process per test, so no state from an earlier test leaks into this one.
        CalculatorUser.newProcess("dday");
        // a D-day five days ahead, inserted as the D-day screen inserts one
        dday = new DdayTable.DdayRow();
        dday.memo = "Trip";
        // Five days ahead is what the widget must show as "D-5".
        dday.date = inDays(5);
        DdayTable.getInstance(app).insert(app, dday);
        manager = AppWidgetManager.getInstance(app);
        provider = new ComponentName(app, DdayBannerAppWidget.class);
    }

    private static long inDays(int days) {
        DateTime date = new DateTime();
        date.addToField(Calendar.DAY_OF_MONTH, days);
        // Returns the shifted time in the long form that the Dday date column stores.
        return date.toLongValue();
    }

    private static void idle() {
        // Runs everything posted to the main looper, which is where the widget receivers do their
        // work.
        ShadowLooper.idleMainLooper();
    }

    /** The host's part: a new id bound to the provider, then its update broadcast. */
    private void addWidget(int id) {
        shadowOf(manager).bindAppWidgetId(id, provider);
        // The update broadcast is aimed at the provider component and carries the new id, as a
        // host sends it.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
        idle();
    }

    /** A widget showing the D-day, saved as step 2 saves it: its row, then an update. */
    private void addConfigured(int id) {
        addWidget(id);
        DdayWidgetTable.DdayWidgetRow row = new DdayWidgetTable.DdayWidgetRow();
        row.widgetId = id;
        row.ddayId = dday.id;
        // The row links widget id to D-day id; this link is what makes an update draw anything.
        DdayWidgetTable.getInstance(app).insert(app, row);
        // The app-wide update call redraws the widgets; idling lets it finish.
        DdayBannerAppWidget.sendDdayWidgetUpdate(app);
        idle();
    }

    private TextView shown(int id, int viewId) {
        // Null until the widget has been drawn at least once, as the first test checks.
        return (TextView) shadowOf(manager).getViewFor(id).findViewById(viewId);
    }

    private static <T extends Activity> T open(Class<T> activity, Intent intent) {
        // setup() runs the activity through create, start and resume, so its views exist when the
        // helper returns.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    @Test
    public void theSettingsStepsSaveTheWidgetThatThenShowsTheDdayAndOpensTheApp() throws Exception {
        addWidget(7);
        // A bound but unconfigured widget draws nothing.
        assertNull(shadowOf(manager).getViewFor(7));

        DdayWidgetSettingsStep1Activity step1 = open(DdayWidgetSettingsStep1Activity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        // the paid-user check runs on worker threads: the server refuses, billing answers unpaid
        CalculatorUser.waitFor(() -> !SettingPref.getApple(app));
        ListView list = step1.findViewById(R.id.dday_listview);
        // Row 0 is the only D-day; tapping it starts step 2 for a result.
        list.getAdapter().getView(0, null, list).performClick();
        ShadowActivity.IntentForResult toStep2 = shadowOf(step1).getNextStartedActivityForResult();

        DdayWidgetSettingsStep2Activity step2 = open(DdayWidgetSettingsStep2Activity.class, toStep2.intent);
        ((Spinner) step2.findViewById(R.id.text_align_spinner)).setSelection(TextAlign.LEFT_TOP.ordinal());
        step2.findViewById(R.id.text_color_view).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // the middle of the hue bar: cyan
        View colors = ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        // The view is sized to a 400-pixel content width plus equal padding on both sides, so
        // paddingLeft + 200 lands at its midpoint.
        colors.measure(View.MeasureSpec.makeMeasureSpec(400 + 2 * colors.getPaddingLeft(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        colors.layout(0, 0, colors.getMeasuredWidth(), colors.getMeasuredHeight());
        long now = SystemClock.uptimeMillis();
        // One down event, one pixel below the top padding, is enough to pick the colour there.
        colors.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, colors.getPaddingLeft() + 200, colors.getPaddingTop() + 1, 0));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        step2.findViewById(R.id.ok_btn_layout).performClick();
        idle();

        // The result of step 2 is handed back to step 1 by hand, because the two were started as
        // separate activities.
        shadowOf(step1).receiveResult(toStep2.intent, shadowOf(step2).getResultCode(), shadowOf(step2).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(step1).getResultCode());
        // Step 1 finishes OK with the widget id, which the host needs before it keeps the widget.
        assertEquals(7, shadowOf(step1).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals("Trip", shown(7, R.id.memo_textview).getText().toString());
        assertEquals("D-5", shown(7, R.id.dday_textview).getText().toString());
        assertEquals(Color.CYAN, shown(7, R.id.memo_textview).getCurrentTextColor());
        // LEFT_TOP alignment shows the left memo block and hides the right one.
        assertEquals(View.VISIBLE, shadowOf(manager).getViewFor(7).findViewById(R.id.memo_left_layout).getVisibility());
        assertEquals(View.GONE, shadowOf(manager).getViewFor(7).findViewById(R.id.memo_right_layout).getVisibility());

        // a tap on the widget opens the app
        shadowOf(manager).getViewFor(7).findViewById(R.id.widget_imageview).performClick();
        // The widget's click fires an intent at WidgetCallActivity, which is started here from
        // that intent.
        WidgetCallActivity call = open(WidgetCallActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
    }

    /** Moves the D-day in the database, as a day passing moves the count (the clock stays). */
    private void moveDday(int days) {
        // Writes the date column directly, so the redraw can only come from the D-day rows being
        // read again.
        DatabaseHelper.openDatabase().execSQL("UPDATE Dday SET date=? WHERE id=?", new Object[] { inDays(days), dday.id });
        // Closed straight away, so the next read opens the database afresh.
        DatabaseHelper.closeDatabase();
    }

    @Test
    public void aDateChangeAndTheMidnightAlarmRedrawTheDayCount() throws Exception {
        addConfigured(7);
        assertEquals("D-5", shown(7, R.id.dday_textview).getText().toString());

        moveDday(4);
        // The system date-change broadcast alone must bring the count from D-5 to D-4.
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        idle();
        assertEquals("D-4", shown(7, R.id.dday_textview).getText().toString());

        // the update armed a daily alarm for the next midnight, which DateChangeReceiver answers
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar midnight = Calendar.getInstance();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        midnight.setTimeInMillis(alarm.triggerAtTime);
        // None of hour, minute or second can be negative, so a zero sum means the alarm is at
        // exactly 00:00:00 local time.
        assertEquals(0, midnight.get(Calendar.HOUR_OF_DAY) + midnight.get(Calendar.MINUTE) + midnight.get(Calendar.SECOND));
        // The next midnight lies after now and no more than one day ahead.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() && alarm.triggerAtTime <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
        moveDday(3);
        // Firing the alarm's PendingIntent stands in for midnight arriving.
        alarm.operation.send();
        idle();
        assertEquals("D-3", shown(7, R.id.dday_textview).getText().toString());
    }

    @Test
    public void deletingAWidgetRemovesOnlyItsRow() {
        addConfigured(7);
        addConfigured(8);

        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        idle();
        DdayWidgetTable table = DdayWidgetTable.getInstance(app);
        // Refreshed before the lookups, so they see the row the receiver deleted.
        table.refresh(app);
        assertNull(table.findByWidgetId(7));
        assertEquals(dday.id, table.findByWidgetId(8).ddayId);
        // Removing a widget never removes the D-day it showed.
        assertNotNull(DdayTable.getInstance(app).findById(dday.id));

        // deleting the D-day, as its list does, drops the rows of every widget that shows it
        addConfigured(9);
        // Deleting by D-day id removes every row that shows it, here widgets 8 and 9.
        table.deleteByDdayId(app, dday.id);
        assertNull(table.findByWidgetId(8));
        assertNull(table.findByWidgetId(9));
    }
}
