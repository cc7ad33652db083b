/*
 * Runs the D-day screen end to end through CalculatorUser, which opens the app on the dday page
 * and then taps, reads and idles views on its activity. Tests create D-days either in the
 * right-drawer editor or straight through DdayTable, then read the list's rows by asking its
 * adapter for fresh views. A stub media-store provider and the real crop screen carry a picture
 * from a gallery pick to the stored cover image. Every helper reads the user field, so each test
 * assigns its own CalculatorUser before calling any of them.
 */
package com.bellatia.calc.health.ui.dday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.StoragePaths;
import com.bellatia.calc.health.db.DdayTable;
import com.bellatia.calc.health.ui.activity.CropImageActivity;
import com.bellatia.libjee.utils.DateTime;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The D-day screen as the dday package builds MainActivity: the list, and the editor in the right drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DdayTest {

    /**
     * Assigned at the start of each test, and replaced in the label test to start the app again
     * over the rows already stored.
     */
    private CalculatorUser user;

    /**
     * Shifts the current local date by day of year, and Calendar rolls over month and year ends;
     * the time of day stays that of now.
     */
    private static Date daysFromToday(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, days);
        return day.getTime();
    }

    /** A date field's picker, set to the day and confirmed. */
    private void pick(int field, Date date) {
        // Touching the field opens a DatePickerDialog, which is taken as the latest dialog shown.
        // The positive button commits the date, and idle lets the editor's posted work run before
        // the next read.
        user.touch(field);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as updateDate expects, so the value is passed without
        // adjustment.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        user.idle();
    }

    /** A text of the list's row as the list builds it. */
    private String row(int position, int text) {
        // A null convertView makes the adapter inflate a new row, so any position can be read
        // whether or not it is on screen.
        View row = list().getAdapter().getView(position, null, list());
        return ((TextView) row.findViewById(text)).getText().toString();
    }

    private ListView list() {
        return (ListView) user.view(R.id.dday_listview);
    }

    /** The D-day + made: the list's first. */
    private DdayTable.DdayRow newest() {
        // Index 0 is the newest row, matching the newest-first order of the list.
        return DdayTable.getInstance(user.activity).getRows().get(0);
    }

    @Test
    public void newDdayTakesItsDatesDaysTypeAndMemoAndTheListShowsItsLabel() throws Exception {
        user = new CalculatorUser("dday");
        user.click(R.id.new_button);
        assertTrue(user.activity.isRightDrawerOpen());

        ((EditText) user.view(R.id.memo_edittext)).setText("Trip");
        ((Spinner) user.view(R.id.dday_type_spinner)).setSelection(1);
        Date start = daysFromToday(-4);
        pick(R.id.date_edittext, start);
        pick(R.id.target_date_edittext, daysFromToday(5));
        ((EditText) user.view(R.id.plus_day_edittext)).setText("10");
        ((EditText) user.view(R.id.minus_day_edittext)).setText("3");
        DateFormat full = DateFormat.getDateInstance(DateFormat.FULL);
        // the start is day 1
        assertEquals(full.format(daysFromToday(5)), user.text(R.id.plus_day_result_textview));
        assertEquals(full.format(daysFromToday(-7)), user.text(R.id.minus_day_result_textview));
        assertEquals("10 days", user.text(R.id.target_date_result_textview));

        // The list is read only after going back to the content and idling, so the editor's
        // pending work has run.
        user.activity.showContent();
        user.idle();
        assertEquals(1, list().getCount());
        assertEquals("Trip", row(0, R.id.memo_textview));
        assertEquals(DateFormat.getDateInstance(DateFormat.LONG).format(start), row(0, R.id.date_textview));
        assertEquals("5th day", row(0, R.id.dday_textview));
    }

    @Test
    public void listLabelsCountDownToTheDayOrCountTheDaysSinceIt() throws Exception {
        user = new CalculatorUser("dday");
        // Each pair is a day type and an offset from today, and each row's target equals its date:
        // type 0 counts down, and type 1 gives ordinals for past days and "to go" for future ones.
        int[][] typeAndDays = {{0, 5}, {0, 0}, {0, -3}, {1, 0}, {1, -21}, {1, 2}};
        for (int[] dday : typeAndDays) {
            DateTime date = new DateTime();
            date.addToField(Calendar.DAY_OF_YEAR, dday[1]);
            DdayTable.DdayRow row = new DdayTable.DdayRow();
            row.dayType = dday[0];
            row.date = date.toLongValue();
            row.targetDate = row.date;
            DdayTable.getInstance(user.activity).insert(user.activity, row);
        }
        // the app started again shows them, newest first
        user = new CalculatorUser("dday");
        // The order is the reverse of insertion: the last row, type 1 two days ahead, comes first.
        String[] labels = {"2 days to go", "22nd day", "1st day", "D+3", "D-DAY", "D-5"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], row(i, R.id.dday_textview));
        }
    }

    /** The gallery's media store, as far as the editor asks it: the path of the picture picked. */
    public static final class Gallery extends ContentProvider {
        /**
         * The field is static because Robolectric creates the provider itself; the test sets it
         * before registering.
         */
        static String picked;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns this one row with the picked path in the DATA column, whatever
            // uri, projection or selection it is given.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {picked});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static boolean red(Bitmap bitmap) {
        // Only the centre pixel is sampled, with slack in each channel, because the picture has
        // gone through JPEG compression and cropping.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }

    @Test
    public void aPictureFromTheGalleryGoesThroughTheCropScreenToTheCover() throws Exception {
        user = new CalculatorUser("dday");
        user.click(R.id.new_button);
        // no camera app here: the thumb opens the gallery
        user.click(R.id.thumb_imageview);
        // The pick intent is kept so that its result can be sent back to the editor with
        // receiveResult.
        Intent gallery = shadowOf(user.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        // the gallery picks a picture the test wrote
        File picture = new File(user.activity.getCacheDir(), "beach.jpg");
        // A solid red picture means any crop of it stays red at the centre.
        Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.picked = picture.getPath();
        // Registering under the media store authority sends the editor's query for the picked
        // content uri to Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // The uri's id does not matter, since Gallery ignores the uri.
        shadowOf(user.activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        // the crop screen reads it and writes the D-day's picture
        Intent crop = shadowOf(user.activity).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen reads the picked file through "input" and writes the image path for the
        // newest row's id, so the new row is already stored when cropping starts.
        assertEquals(Uri.fromFile(picture), crop.getParcelableExtra("input"));
        File cover = new File(StoragePaths.getDdayImagePath(newest().id));
        assertEquals(Uri.fromFile(cover), crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The crop activity is built from the same intent and runs for real; its OK button sets
        // the result that is handed back to the editor as the answer to the crop request.
        Activity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropScreen.findViewById(R.id.ok_btn_layout).performClick();
        shadowOf(user.activity).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        user.idle();

        // The red picture is checked in three places: the file on disk, the editor's thumbnail and
        // the list row's cover.
        assertTrue(red(BitmapFactory.decodeFile(cover.getPath())));
        assertTrue(red(((BitmapDrawable) ((ImageView) user.view(R.id.thumb_imageview)).getDrawable()).getBitmap()));
        user.activity.showContent();
        user.idle();
        View row = list().getAdapter().getView(0, null, list());
        assertTrue(red(((BitmapDrawable) ((ImageView) row.findViewById(R.id.cover_imageview)).getDrawable()).getBitmap()));
    }

    private void add(String memo) {
        user.click(R.id.new_button);
        ((EditText) user.view(R.id.memo_edittext)).setText(memo);
        user.activity.showContent();
        user.idle();
    }

    private void longPressMenu(int position, int item) {
        // The long press opens a list dialog, and performItemClick picks one of its entries by
        // position.
        list().getChildAt(position).performLongClick();
        shadowOf(CalculatorUser.dialog().getListView()).performItemClick(item);
        user.idle();
    }

    @Test
    public void aRowsMenuCopiesSharesAndDeletesAndTheEditorDeletesToo() throws Exception {
        user = new CalculatorUser("dday");
        add("Trip");
        add("Party");
        // the menu's 0 copy, 1 share, 2 delete on Trip, the older one
        longPressMenu(1, 0);
        // Copy joins the memo, the long date and the label with newlines, and a new D-day on
        // today's date reads D-DAY.
        assertEquals("Trip\n" + DateFormat.getDateInstance(DateFormat.LONG).format(new Date()) + "\nD-DAY",
                user.clipboard());
        longPressMenu(1, 1);
        // Share starts an intent that wraps the send intent in EXTRA_INTENT; its stream is a file
        // uri, and decoding it proves it holds a picture.
        Intent send = shadowOf(user.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shot = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(BitmapFactory.decodeFile(shot.getPath()).getWidth() > 0);
        longPressMenu(1, 2);
        // Delete asks for confirmation, and the row goes only after the positive button.
        CalculatorUser.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        user.idle();
        assertEquals(1, list().getCount());
        assertEquals("Party", row(0, R.id.memo_textview));

        // a tap opens it in the editor, whose delete leaves the list empty and the drawer locked
        list().getChildAt(0).performClick();
        user.idle();
        assertTrue(user.activity.isRightDrawerOpen());
        assertEquals("Party", user.text(R.id.memo_edittext));
        user.click(R.id.delete_button);
        CalculatorUser.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        user.idle();
        assertEquals(0, list().getCount());
        // Once the last row is deleted, the drawer closes and is locked closed, so it cannot be
        // swiped open with nothing to edit.
        assertFalse(user.activity.isRightDrawerOpen());
        DrawerLayout drawers = (DrawerLayout) user.view(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawers.getDrawerLockMode(user.view(R.id.right_drawer)));
    }
}
