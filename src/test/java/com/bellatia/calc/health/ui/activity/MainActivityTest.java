/*
 * Drives MainActivity as a user would, through a CalculatorUser created for the "health" app.
 * Tests find left-menu rows, press keys and idle the user so posted work runs before the asserts.
 * Covered are the start layout, the background-colour mode, launching another calculator or its
 * store page, the back-key sequence, the no-ads purchase reaching billing, and the info and
 * settings entries. Shadow package-manager and activity state is read to see which intents were
 * started.
 */
package com.bellatia.calc.health.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.ui.control.PromoDialogs;
import com.bellatia.calc.health.ui.dday.CalculatorUser;
import com.bellatia.calc.health.ui.dday.HealthFragment;
import com.bellatia.calc.health.ui.dday.MainMenuFragment;
import com.bellatia.calc.health.ui.dday.MainMenuItem;
import com.bellatia.calc.health.utils.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's own jobs, through MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Owns the activity and the idling of its main thread; each test gets a fresh one from
     * start().
     */
    private CalculatorUser user;
    private MainActivity activity;

    @Before
    public void start() {
        // The user is built before each test, so every test begins on a freshly started main
        // screen.
        user = new CalculatorUser("health");
        activity = user.activity;
    }

    /** An entry of the left menu: the rows below the page carry their MainMenuItem as id, the page's items their name. */
    private View menuItem(MainMenuItem item) {
        // Rows are looked up first by the MainMenuItem ordinal used as their view id.
        View menu = activity.findViewById(R.id.left_drawer);
        View row = menu.findViewById(item.ordinal());
        if (row != null) {
            return row;
        }
        // Rows without such an id are matched by label, always against the menu_basic string, so
        // this fallback can only return that one entry; null means neither lookup found it.
        String name = activity.getString(R.string.menu_basic);
        for (View view : menu.getTouchables()) {
            TextView label = (TextView) view.findViewById(R.id.menu_textview);
            if (label != null && label.getText().toString().equals(name)) {
                return view;
            }
        }
        return null;
    }

    private boolean drawerOpen(int id) {
        // Asks the DrawerLayout about the drawer view with the given id; an id outside the layout
        // makes the lookup pass null.
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(activity.findViewById(id));
    }

    private void back() {
        // Calls onKeyUp directly rather than dispatching the key, so only the activity's own back
        // handling runs.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Idling afterwards lets drawer animations and posted toasts finish before the caller
        // asserts.
        user.idle();
    }

    @Test
    public void startShowsHealthWithTheMenuInTheLeftDrawer() {
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof HealthFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.left_drawer) instanceof MainMenuFragment);
        // The MENU key is delivered the same direct way as back(), and must open the left drawer.
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        user.idle();
        assertTrue(drawerOpen(R.id.left_drawer));
    }

    @Test
    public void colourChangeSavesOnConfirmAndRestoresOnBack() {
        // Captured before any change, so both halves can compare against the colour as stored.
        int saved = SettingPref.getBgColor(activity);
        View touch = activity.findViewById(R.id.color_change_touch_view);

        menuItem(MainMenuItem.CHANGECOLOR).performClick();
        user.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.color_change_layout).getVisibility());
        // A 15000-pixel horizontal drag across the touch view; it only has to move the live colour
        // away from the saved one.
        drag(touch, 60 * 250);
        assertNotEquals(saved, Application.bgColor);
        // Back leaves colour mode without saving: the live colour returns to the stored one and
        // the panel is hidden.
        back();
        assertEquals(saved, Application.bgColor);
        assertEquals(View.GONE, activity.findViewById(R.id.color_change_layout).getVisibility());

        // Re-enters colour mode directly rather than through the menu; the second flag is passed
        // as false.
        activity.setBgColorChangeMode(true, false);
        // A drag twice as long as the first, so the colour it settles on differs from the saved
        // one.
        drag(touch, 120 * 250);
        int turned = Application.bgColor;
        // Confirm is what writes the turned colour to SettingPref, as the final assert reads it
        // from there.
        activity.findViewById(R.id.color_change_confirm_imageview).performClick();
        assertNotEquals(saved, turned);
        assertEquals(turned, SettingPref.getBgColor(activity));
    }

    private static void drag(View view, float dx) {
        // Down, move and up share one down time and are spaced 10 ms apart. They run along y=10
        // from x=10 to x=10+dx, with zero meta state.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10 + dx, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10 + dx, 10, 0));
    }

    @Test
    public void anotherCalculatorsEntryLaunchesItsPackageOrItsStorePage() {
        menuItem(MainMenuItem.BASIC).performClick();
        // Nothing is installed yet, so the entry falls back to an ACTION_VIEW store intent
        // carrying the package id.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("id=com.bellatia.calc.basic"));
        // The store route keeps the main screen alive.
        assertFalse(activity.isFinishing());

        // A fake installed package: the shadow package manager needs the PackageInfo, a component
        // and a MAIN/LAUNCHER filter before a launch intent for it can resolve.
        PackageInfo basic = new PackageInfo();
        basic.packageName = "com.bellatia.calc.basic";
        basic.applicationInfo = new ApplicationInfo();
        basic.applicationInfo.packageName = basic.packageName;
        shadowOf(activity.getPackageManager()).installPackage(basic);
        ComponentName launcher = new ComponentName(basic.packageName, "Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        menuItem(MainMenuItem.BASIC).performClick();
        // Once the package resolves, the same entry starts that package's launcher directly and
        // finishes the main screen.
        assertEquals(basic.packageName, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheHistoryThenOpensTheMenuThenFinishes() {
        // The right drawer (history) is opened directly, so the first back has something to close.
        activity.openRightDrawerMenu();
        user.idle();
        assertTrue(drawerOpen(R.id.right_drawer));
        back();
        // The first back only closes the history drawer.
        assertFalse(drawerOpen(R.id.right_drawer));
        assertFalse(activity.isFinishing());

        back();
        // The second back opens the left menu and shows the back-pressed toast as a warning.
        assertTrue(drawerOpen(R.id.left_drawer));
        assertEquals(activity.getString(R.string.msg_back_pressed), ShadowToast.getTextOfLatestToast());
        // The third back, with the menu open after the warning, finishes the activity.
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buyingNoAdsReachesBillingAndTheAppStaysUnpaid() throws Exception {
        // the start's paid-user check: the server refuses, billing finds nothing owned
        CalculatorUser.waitFor(() -> activity.iabHelper != null && !SettingPref.getApple(activity));

        // the no-ads offer of the ad space, as its tap shows it
        PromoDialogs.show(activity, new MainControlListener(activity));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button is the no-ads action, as PromoDialogsTest maps it, so the tap starts
        // buyNoAds.
        user.idle();
        // the purchase flow's end closed buyNoAds' progress dialog
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        // The latest dialog must still be the progress dialog, and it has to be dismissed, not
        // left on screen.
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
        assertFalse(SettingPref.getApple(activity));
    }

    @Test
    public void infoAndSettingsOpenFromTheMenu() {
        menuItem(MainMenuItem.INFO).performClick();
        // Each entry is checked only by the class name of the next started intent; nothing is
        // launched for real.
        assertEquals(InfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menuItem(MainMenuItem.SETTINGS).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
