/*
 * Static helpers that read display metrics, orientation, screen size class, connectivity and the
 * device id, and that drive the clipboard and soft keyboard. All of them except getAndroidId use
 * the context from PApplication.getContext(). The API-level flags are computed once at class load.
 * density and androidId are public static caches filled on first use, so writing them changes what
 * later calls return.
 */
package com.bellatia.libjee.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

@SuppressWarnings("deprecation")
public class DeviceInfo {

	// Check if device supports specific API level.
	public static boolean hasMarshmallowApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	/**
	 * Each flag compares the running SDK level once when the class loads; noHoneycombApi is the
	 * inverse of hasHoneycombApi.
	 */
	public static boolean hasLollipopApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	public static boolean hasKitKatApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	public static boolean hasJellyBeanApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	public static boolean hasIceCreamSandwichApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	public static boolean hasHoneycombApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	public static boolean noHoneycombApi = !hasHoneycombApi;


    /**
     * Get phone density for converting dp to pixel
     */
    public static float density = 0;

    /**
     * Zero means not read yet; the first call stores the display's density factor, e.g. 3.0 on a
     * 480 dpi screen, and later calls skip the display.
     */
    public static float getDensity() {
        if (density == 0) {
            density = getDisplayMetrics().density;
        }
        return density;
    }

    public static float dpToPx(float dp) {
        DisplayMetrics metrics = getDisplayMetrics();

        // densityDpi over the default 160 dpi is the dp scale, e.g. 480 dpi gives 3.0, so 16 dp
        // is 48 px. Unlike getDensity, this reads the metrics on every call.
        return (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT) * dp;
    }


    /**
     * Queries the default display fresh on every call, so sizes follow the current rotation.
     */
    private static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();

        Display display = ((WindowManager) PApplication.getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(metrics);
        return metrics;
    }

    public static float getScreenWidth() {
        DisplayMetrics metrics = getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static float getScreenHeight() {
        DisplayMetrics metrics = getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static boolean isLandscape() {
        int orientation = PApplication.getContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        return false;
    }

    /**
     * Every orientation other than landscape counts as portrait, including an undefined one.
     */
    public static boolean isPortrait() {
        int orientation = PApplication.getContext().getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        return false;
    }

    /**
     * True while a view animation that must not be restarted runs; the animation's listener sets
     * and clears it.
     */
    public static boolean animating = false;

    public static boolean isAnimating() {
        return animating;
    }

    /**
     * Large and extra-large screens count as tablets.
     */
    public static boolean isTablet() {
        // The mask keeps only the size bits, whose values rise from small through normal and large
        // to extra-large, so both large sizes pass.
        int size = PApplication.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * getDeclaredField sees only fields declared on clazz itself, not inherited ones. The Field
     * passed as target is ignored for a static field. A missing, inaccessible or unreadable field
     * prints the trace and returns -1, which looks the same as a real -1.
     */
    public static int getStaticIntField(String fieldName, Class clazz) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            return field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    public static String androidId = null;
    /**
     * Get unique id of an android device.
     */
    public static String getAndroidId(Context context) {
        // Only a non-null result is cached; a null read is queried again on the next call.
        if (androidId == null) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    /**
     * Any active network counts, even one still connecting; SystemUtils.isNetworkConnected also
     * checks its connection state.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connMgr =
                (ConnectivityManager) PApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        return networkInfo != null;
    }


    public static void copyToClipboard(String text) {
        // Before Honeycomb the same service must be cast to the older text ClipboardManager
        // instead.
        if (hasHoneycombApi) {
            ClipboardManager clipboard = (ClipboardManager) PApplication.getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", text);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) PApplication.getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
    }


    public static void hideKeyboard(View view) {
        if (view == null) {
            LogUtils.logWarning("PDevice", "hideSoftKeyboard, view is null");
            return;
        }

        InputMethodManager imm = (InputMethodManager) PApplication.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * A null view is ignored silently, while hideKeyboard logs a warning for it.
     */
    public static void showKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) PApplication.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
