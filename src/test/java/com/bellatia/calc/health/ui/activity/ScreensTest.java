/*
 * Starts the settings, info and crop screens on their own with Robolectric and checks what each
 * one persists or returns. Settings write through to SettingPref as they change, the info screen
 * shows the version and the promo code round-trip, and cropping runs on a real JPEG written to the
 * cache directory. The crop tests share startCrop, which hands CropImageActivity file URIs for its
 * input and output.
 */
package com.bellatia.calc.health.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.pref.SettingPref;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The application context, which reads back the preferences the screens write.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsStoreASwitchAndTheCurrencyPrefix() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Vibration starts switched on; one tap of the switch must store it as off.
        assertTrue(SettingPref.isKeypadTouchVibrationOn(context));
        activity.findViewById(R.id.keypad_touch_vibration_onoff_imageview).performClick();
        assertFalse(SettingPref.isKeypadTouchVibrationOn(context));

        ((EditText) activity.findViewById(R.id.my_currency_prefix_edittext)).setText("Fr ");
        assertEquals("Fr ", SettingPref.getMyCurrencyAffixes(context)[0]);
    }

    @Test
    public void infoShowsTheVersion() {
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // The version shown comes from the test build's package info.
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.version_textview)).getText().toString());
    }

    @Test
    public void promoCodeIsSentAndRefused() throws Exception {
        // Starting unpaid keeps the promo entry available to tap.
        SettingPref.setApple(context, false);
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        activity.findViewById(R.id.promo_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("FREE");
        // The code is sent to a server, so its answer arrives off the test thread.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the answer comes back on the server's thread and is posted to the UI thread
        for (int i = 0; i < 400 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.msg_promo_code_refused), ShadowToast.getTextOfLatestToast());
        // A refused code leaves the promo entry visible and the user unpaid.
        assertEquals(View.VISIBLE, activity.promoLayout.getVisibility());
        assertFalse(SettingPref.getApple(context));
    }

    private Activity startCrop(File output) throws Exception {
        File input = new File(context.getCacheDir(), "input.jpg");
        // A solid 120×80 source, so any crop of it must fit within those bounds.
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(input)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop screen reads its source and destination as the "input" and "output" Uri extras.
        Intent intent = new Intent(context, CropImageActivity.class)
                .putExtra("input", Uri.fromFile(input)).putExtra("output", Uri.fromFile(output));
        return Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
    }

    /**
     * Native graphics mode makes Bitmap compress and decode work on real pixels, so the output
     * file is a real JPEG.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropWritesTheCroppedJpeg() throws Exception {
        File output = new File(context.getCacheDir(), "output.jpg");
        Activity activity = startCrop(output);
        activity.findViewById(R.id.ok_btn_layout).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        byte[] jpeg = Files.readAllBytes(output.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the output was written as JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap cropped = BitmapFactory.decodeFile(output.getPath());
        assertNotNull(cropped);
        // The decoded crop must be non-empty and no larger than the 120×80 source.
        assertTrue(cropped.getWidth() > 0 && cropped.getWidth() <= 120 && cropped.getHeight() <= 80);
    }

    @Test
    public void cropCancelReturnsCanceled() throws Exception {
        File output = new File(context.getCacheDir(), "output.jpg");
        Activity activity = startCrop(output);
        activity.findViewById(R.id.cancel_btn_layout).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Cancel returns without writing the output file.
        assertFalse(output.exists());
    }
}
