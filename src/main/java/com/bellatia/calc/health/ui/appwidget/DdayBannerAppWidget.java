/*
 * Home-screen widget provider that draws one D-day entry per widget instance: its image, its memo
 * and a day-count label, with text placement and size taken from the entry and the widget's width.
 * Clock, date and time zone broadcasts are turned into a self-addressed update broadcast. Update
 * broadcasts re-arm a midnight alarm and, through the base class, reach onUpdate. onUpdate
 * refreshes the DdayTable and DdayWidgetTable singletons and redraws every instance.
 * updateDdayWidget follows a widget id to its DdayWidgetRow and then to the DdayRow it points at.
 * Deleting widgets removes their rows from DdayWidgetTable.
 */
package com.bellatia.calc.health.ui.appwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.DayLabel;
import com.bellatia.calc.health.core.StoragePaths;
import com.bellatia.calc.health.db.DdayTable;
import com.bellatia.calc.health.db.DdayWidgetTable;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.service.DateChangeReceiver;
import com.bellatia.calc.health.ui.activity.DdayWidgetSettingsStep1Activity;
import com.bellatia.calc.health.ui.activity.WidgetCallActivity;
import com.bellatia.calc.health.ui.dday.MainMenuItem;
import com.bellatia.libjee.utils.BitmapUtils;
import com.bellatia.libjee.utils.DateTime;
import com.bellatia.libjee.utils.DeviceUtils;

import java.util.Calendar;

public class DdayBannerAppWidget extends AppWidgetProvider {

    private static final String LOG_TAG = "DdayBannerAppWidget";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Logger.i(LOG_TAG, "onReceive, action: " + action);
        // The day count depends on the current date, so any of these three clock changes triggers
        // a redraw of all instances.
        if (action.equalsIgnoreCase(Intent.ACTION_DATE_CHANGED) ||
                action.equalsIgnoreCase(Intent.ACTION_TIME_CHANGED) ||
                action.equalsIgnoreCase(Intent.ACTION_TIMEZONE_CHANGED)) {
            sendDdayWidgetUpdate(context);
        }
        // Each update broadcast, including those sent by sendDdayWidgetUpdate, schedules the
        // midnight alarm again; the same request code and intent are reused, so the new alarm
        // replaces the old one instead of adding another.
        if (action.equalsIgnoreCase(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            activateDateChangeAlarm(context);
        }
        // The base class turns the update broadcast into an onUpdate call, so the alarm is already
        // armed when drawing starts.
        super.onReceive(context, intent);
    }

    /**
     * Sends an explicit update broadcast to this provider that carries the ids of all its
     * instances; it comes back through onReceive and then onUpdate.
     */
    public static void sendDdayWidgetUpdate(Context context) {
        Logger.i(LOG_TAG, "updateDdayWidgetsFromBroadcast");
        Intent intent = new Intent(context, DdayBannerAppWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, DdayBannerAppWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Logger.i(LOG_TAG, "onUpdate");

        // Both tables are refreshed first because updateDdayWidget reads only from these cached
        // singletons.
        DdayTable.getInstance(context).refresh(context);
        DdayWidgetTable.getInstance(context).refresh(context);

        final ComponentName widget = new ComponentName(context, DdayBannerAppWidget.class);
        int[] widgetIds = null;
        try {
            // Ids are fetched again from the manager, so every instance of this provider is
            // redrawn, not just the ids passed in. If this throws, widgetIds stays null, nothing
            // is drawn and super is not called.
            widgetIds = appWidgetManager.getAppWidgetIds(widget);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (widgetIds != null) {
            for (int i = 0; i < widgetIds.length; ++i) {
                final int appWidgetId = widgetIds[i];
                Logger.i(LOG_TAG, "onUpdate, updateDdayWidget, widgetId: " + appWidgetId);
                updateDdayWidget(context, appWidgetId);
            }

            // The base class receives the original appWidgetIds argument, not the list that was
            // just fetched.
            super.onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

    /**
     * This activates date change alarm for widget every 0 AM.
     */
    private void activateDateChangeAlarm(Context context) {
        Logger.i(LOG_TAG, "activateDateChangeAlarm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // reset time to 00:00:00
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        // HOUR is the 12-hour field, so HOUR 0 with AM gives midnight. For example, 15:42:10 on
        // the 3rd becomes 00:00:00 on the 4th once a day is added. MILLISECOND is not cleared, so
        // the trigger keeps the current millisecond part.
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);
        // set to tomorrow
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        Intent intent = new Intent(context, DateChangeReceiver.class);
        // The fixed request code 0 with this intent gives a single alarm slot for
        // DateChangeReceiver; FLAG_CANCEL_CURRENT drops any earlier PendingIntent for that slot.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        } catch (SecurityException e) {
            // On a SecurityException the alarm is cancelled and scheduled once more with a
            // FLAG_UPDATE_CURRENT PendingIntent; a second failure is only printed.
            alarmManager.cancel(pendingIntent);
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            } catch (SecurityException se) {
                se.printStackTrace();
            }
        }
    }

    /**
     * Builds and pushes the RemoteViews for one instance. If the widget has no DdayWidgetRow, or
     * that row's ddayId has no DdayRow, it returns without pushing, so the widget keeps whatever
     * it showed before.
     */
    private static void updateDdayWidget(Context context, int widgetId) {
        final DdayTable ddayTable = DdayTable.getInstance(context);
        final DdayWidgetTable ddayWidgetTable = DdayWidgetTable.getInstance(context);
        DdayWidgetTable.DdayWidgetRow ddayWidgetRow = ddayWidgetTable.findByWidgetId(widgetId);

        if (ddayWidgetRow == null)
            return;

        DdayTable.DdayRow row = ddayTable.findById(ddayWidgetRow.ddayId);
        if (row == null)
            return;

        final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.view_appwidget_dday_banner);

        // The image file location is derived from the D-day row id and decoded with a sample size
        // argument of 1.
        String imagePath = StoragePaths.getDdayImagePath(row.id);
        rv.setImageViewBitmap(R.id.widget_imageview, BitmapUtils.decodeSampledBitmap(imagePath, 1));

        // The memo is written to all six views (plain and stroke, for left, center and right); the
        // visibility step below shows only one of the three groups.
        rv.setTextViewText(R.id.memo_textview, row.memo);
        rv.setTextViewText(R.id.memo_stroke_textview, row.memo);
        rv.setTextViewText(R.id.memo_center_textview, row.memo);
        rv.setTextViewText(R.id.memo_center_stroke_textview, row.memo);
        rv.setTextViewText(R.id.memo_right_textview, row.memo);
        rv.setTextViewText(R.id.memo_right_stroke_textview, row.memo);

        // Whole days between the entry's date and now, formatted by DayLabel according to the
        // row's dayType.
        int days = new DateTime(row.date).daysBetween(new DateTime());
        String dayLabel = DayLabel.formatDayLabel(context, row.dayType, days);
        rv.setTextViewText(R.id.dday_textview, dayLabel);
        rv.setTextViewText(R.id.dday_stroke_textview, dayLabel);

        // Only the plain views get the row's colour; the stroke views keep the colours from the
        // layout.
        rv.setTextColor(R.id.memo_textview, row.textColor);
        rv.setTextColor(R.id.memo_center_textview, row.textColor);
        rv.setTextColor(R.id.memo_right_textview, row.textColor);
        rv.setTextColor(R.id.dday_textview, row.textColor);

        // This default, RIGHT|BOTTOM, stays in effect if textAlign matches no case.
        int gravity = Gravity.RIGHT | Gravity.BOTTOM;
        int gravityHorizontal = Gravity.RIGHT;

        switch (row.textAlign) {
            case LEFT_TOP:
                gravity = Gravity.LEFT | Gravity.TOP;
                gravityHorizontal = Gravity.LEFT;
                break;
            case RIGHT_TOP:
                gravity = Gravity.RIGHT | Gravity.TOP;
                gravityHorizontal = Gravity.RIGHT;
                break;
            case LEFT_BOTTOM:
                gravity = Gravity.LEFT | Gravity.BOTTOM;
                gravityHorizontal = Gravity.LEFT;
                break;
            case RIGHT_BOTTOM:
                gravity = Gravity.RIGHT | Gravity.BOTTOM;
                gravityHorizontal = Gravity.RIGHT;
                break;
            case CENTER_TOP:
                gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                gravityHorizontal = Gravity.CENTER;
                break;
            case CENTER_BOTTOM:
                gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                gravityHorizontal = Gravity.CENTER;
                break;
            case CENTER:
                gravity = Gravity.CENTER;
                gravityHorizontal = Gravity.CENTER;
                break;
        }
        rv.setInt(R.id.text_layout, "setGravity", gravity);
        // Exactly one memo group is visible, picked by gravityHorizontal: LEFT, CENTER or RIGHT.
        rv.setViewVisibility(R.id.memo_left_layout, gravityHorizontal == Gravity.LEFT ? View.VISIBLE : View.GONE);
        rv.setViewVisibility(R.id.memo_center_layout, gravityHorizontal == Gravity.CENTER ? View.VISIBLE : View.GONE);
        rv.setViewVisibility(R.id.memo_right_layout, gravityHorizontal == Gravity.RIGHT ? View.VISIBLE : View.GONE);
        // settings layout
        int settingsButtonGravity = (gravity & Gravity.RIGHT) == Gravity.RIGHT ? Gravity.LEFT | Gravity.TOP : Gravity.RIGHT | Gravity.TOP;
        rv.setInt(R.id.settings_button_layout, "setGravity", settingsButtonGravity);

        // Widget options are only queried from Jelly Bean on; on older versions, or when options
        // are null, text sizes stay as the layout defines them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Bundle options = null;
            try {
                options = AppWidgetManager.getInstance(context).getAppWidgetOptions(widgetId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (options != null) {
                // The framework reports the minimum width in dp as an int.
                float appWidgetMinWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
                float currentScreenDensity = DeviceUtils.getDensity();
                final Resources resources = context.getResources();
                // getDimension returns pixels, and dividing by density gives dp to match
                // COMPLEX_UNIT_DIP below. For example, 48 px at density 3 becomes 16 dp.
                float memoTextSize = resources.getDimension(R.dimen.dday_list_item_memo) / currentScreenDensity;
                float ddayTextSize = resources.getDimension(R.dimen.dday_list_item_dday) / currentScreenDensity;
                Logger.i(LOG_TAG, "changeTextSize, memoTextSize: " + memoTextSize);
                Logger.i(LOG_TAG, "changeTextSize, ddayTextSize: " + ddayTextSize);

                // The limit is converted to pixels and back by the current density, so it is
                // compared in the same dp units as appWidgetMinWidth.
                final float appWidgetLimit = DeviceUtils.dpToPx(110.0f) / currentScreenDensity;
                // Narrow widgets get 70% text, e.g. a 16 dp memo becomes 11.2 dp. The stroke views
                // are sized with their plain partners so the outline stays aligned.
                if (appWidgetMinWidth < appWidgetLimit) {
                    rv.setTextViewTextSize(R.id.memo_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize * 0.7f);
                    rv.setTextViewTextSize(R.id.memo_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize * 0.7f);
                    rv.setTextViewTextSize(R.id.memo_center_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize * 0.7f);
                    rv.setTextViewTextSize(R.id.memo_center_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize * 0.7f);
                    rv.setTextViewTextSize(R.id.memo_right_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize * 0.7f);
                    rv.setTextViewTextSize(R.id.memo_right_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize * 0.7f);
                    rv.setTextViewTextSize(R.id.dday_textview, TypedValue.COMPLEX_UNIT_DIP, ddayTextSize * 0.7f);
                    rv.setTextViewTextSize(R.id.dday_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, ddayTextSize * 0.7f);
                } else {
                    rv.setTextViewTextSize(R.id.memo_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
                    rv.setTextViewTextSize(R.id.memo_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
                    rv.setTextViewTextSize(R.id.memo_center_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
                    rv.setTextViewTextSize(R.id.memo_center_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
                    rv.setTextViewTextSize(R.id.memo_right_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
                    rv.setTextViewTextSize(R.id.memo_right_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
                    rv.setTextViewTextSize(R.id.dday_textview, TypedValue.COMPLEX_UNIT_DIP, ddayTextSize);
                    rv.setTextViewTextSize(R.id.dday_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, ddayTextSize);
                }

                Logger.i(LOG_TAG, "changeTextSize, appWidgetMinWidth: " + appWidgetMinWidth);
            }
        }

        // Tapping the image opens WidgetCallActivity with the DDAY menu name as an extra. Using
        // widgetId as the request code keeps each instance's PendingIntent separate, and
        // FLAG_UPDATE_CURRENT refreshes its extras.
        Intent intent = new Intent(context, WidgetCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("run_from_widget", MainMenuItem.DDAY.name());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.widget_imageview, pendingIntent);

        // The settings intent reuses widgetId as its request code but targets a different
        // activity, so it does not replace the image's PendingIntent. It carries the widget id and
        // D-day id for the settings screen.
        intent = new Intent(context, DdayWidgetSettingsStep1Activity.class);
        intent.setAction("widget_dday_setting");
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.putExtra("dday_id", row.id);
        pendingIntent = PendingIntent.getActivity(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.settings_imageview, pendingIntent);

        try {
            // A failed push is only printed; the widget keeps its previous views.
            AppWidgetManager.getInstance(context).updateAppWidget(widgetId, rv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        Logger.i(LOG_TAG, "onAppWidgetOptionsChanged, appWidgetId: " + appWidgetId);

        // A resize redraws only this instance so that text size follows the new width; unlike
        // onUpdate, the tables are not refreshed first.
        updateDdayWidget(context, appWidgetId);
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onEnabled(Context context) {
        Logger.i(LOG_TAG, "onEnabled");
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        Logger.i(LOG_TAG, "onDisabled");
        super.onDisabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Logger.i(LOG_TAG, "onDeleted");
        DdayWidgetTable ddayWidgetTable = DdayWidgetTable.getInstance(context);
        // The widget table is refreshed before deleting so that it works from current data. Each
        // id is deleted on its own, and a false result is only logged; it does not stop the loop.
        ddayWidgetTable.refresh(context);
        for (int widgetId : appWidgetIds) {
            boolean result = ddayWidgetTable.deleteByWidgetId(context, widgetId);
            Logger.i(LOG_TAG, "onDeleted, widgetId: " + widgetId + ", result: " + result);
        }
        super.onDeleted(context, appWidgetIds);
    }
}
