/*
 * Edits a single D-day record. It loads a row from DdayTable by id (at start, the id stored under
 * the last_dday_id preference), shows its type, memo, dates, day offsets and thumbnail, and
 * recomputes the derived dates in updateDayCounts. Each text, spinner and date edit is written to
 * the table at once by the small listener classes in this package, which reach into the
 * package-visible fields row, context, changed and the two date fields. resetToNew inserts a fresh
 * row before showing it. A thumbnail goes from the camera or gallery to CropImageActivity, then a
 * resize overwrites the file at photoPath.
 */
package com.bellatia.calc.health.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.DdayTable;
import com.bellatia.calc.health.core.StoragePaths;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.ui.activity.CropImageActivity;
import com.bellatia.calc.health.ui.control.MultiEditText;
import com.bellatia.calc.health.utils.Application;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.BitmapUtils;
import com.bellatia.libjee.utils.DateTime;
import com.bellatia.libjee.utils.DeviceUtils;
import com.bellatia.libjee.utils.FileUtils;
import com.bellatia.libjee.utils.LogUtils;
import com.bellatia.libjee.utils.SystemUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Calendar;

public final class DdayEditFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {

    /**
     * Request codes that tell onActivityResult which of the camera, gallery or crop activities is
     * returning.
     */
    private static final int REQ_CODE_TAKE_PICTURE = 1005;
    private static final int REQ_CODE_PICK_PICTURE = 1006;
    private static final int REQ_CODE_CROP_PICTURE = 1007;

    private Activity activity;
    /**
     * Application context taken in onCreateView; package-visible, like row and changed, so the
     * listener classes can use it for table updates.
     */
    Context context;
    /**
     * Stored by setListener; package-visible so other classes in this package can reach it.
     */
    DdayDeletedListener listener;

    private ImageView backgroundImage;
    private TextView titleText;
    private ImageView thumbImage;
    private ScrollView scrollView;
    private Spinner typeSpinner;
    private EditText memoEdit;
    MultiEditText dateEdit;
    private EditText plusDayEdit;
    private EditText minusDayEdit;
    private TextView plusDayResult;
    private TextView minusDayResult;
    MultiEditText targetDateEdit;
    private TextView targetDateResult;

    /**
     * Row being edited, replaced by loadDday and resetToNew; loadDday sets it to null when the id
     * has no row, and the watchers and spinner listener then do nothing.
     */
    DdayTable.DdayRow row;
    /**
     * startDate and targetDate mirror row.date and row.targetDate; the date listeners change them
     * in place and write the long value back.
     */
    DateTime startDate;
    DateTime targetDate;
    /**
     * photoPath is the image location for the current row id and photoUri its file Uri; both are
     * rebuilt on every load or reset, and the camera and crop activities write to photoUri.
     */
    private String photoPath;
    private Uri photoUri;

    /**
     * Set true by the crop result and by the type, memo, start-date and target-date listeners;
     * plus- and minus-day edits leave it alone; loadDday and resetToNew clear it.
     */
    boolean changed;

    public final void setListener(DdayDeletedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAttach(Activity activity) {
        Logger.i("DdayEditFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    private Activity getHostActivity() {
        return activity != null ? activity : getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before inflation so onViewCreated and the listeners have it; any use before
        // onCreateView sees null, which is why onViewCreated checks it.
        this.context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_dday_edit, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.i("DdayEditFragment", "onViewCreated");
        backgroundImage = (ImageView) view.findViewById(R.id.calc_bg_imageview);
        // PorterDuff.Mode.OVERLAY exists only from Honeycomb on, hence the API check.
        if (DeviceUtils.hasHoneycombApi && backgroundImage != null) {
            backgroundImage.setColorFilter(Application.bgColor, PorterDuff.Mode.OVERLAY);

        }

        titleText = (TextView) view.findViewById(R.id.title_textview);
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        thumbImage = (ImageView) view.findViewById(R.id.thumb_imageview);
        typeSpinner = (Spinner) view.findViewById(R.id.dday_type_spinner);
        memoEdit = (EditText) view.findViewById(R.id.memo_edittext);
        dateEdit = (MultiEditText) view.findViewById(R.id.date_edittext);
        plusDayEdit = (EditText) view.findViewById(R.id.plus_day_edittext);
        plusDayResult = (TextView) view.findViewById(R.id.plus_day_result_textview);
        minusDayEdit = (EditText) view.findViewById(R.id.minus_day_edittext);
        minusDayResult = (TextView) view.findViewById(R.id.minus_day_result_textview);
        targetDateEdit = (MultiEditText) view.findViewById(R.id.target_date_edittext);
        targetDateResult = (TextView) view.findViewById(R.id.target_date_result_textview);

        // Spinner positions follow the order of dday_type_array and the position itself is stored
        // as row.dayType, so reordering that array changes the meaning of saved rows.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.dday_type_array,
                R.layout.common_spinner_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
        typeSpinner.setOnItemSelectedListener(new DdayTypeSelectListener(this));
        memoEdit.addTextChangedListener(new MemoTextWatcher(this));
        // Both date fields are edited only through the picker opened in onTouch; onFocusChange
        // hides the keyboard when they gain focus.
        dateEdit.setFocusOnly();
        dateEdit.setOnTouchListener(this);
        dateEdit.setOnFocusChangeListener(this);

        // Listeners are attached before loadDday, so its setText calls pass through them: the plus
        // and minus watchers write the row and recompute counts, while the memo watcher ignores
        // text equal to row.memo.
        plusDayEdit.addTextChangedListener(new PlusDayTextWatcher(this));
        minusDayEdit.addTextChangedListener(new MinusDayTextWatcher(this));
        targetDateEdit.setFocusOnly();
        targetDateEdit.setOnTouchListener(this);
        targetDateEdit.setOnFocusChangeListener(this);

        view.findViewById(R.id.thumb_imageview).setOnClickListener(this);
        view.findViewById(R.id.delete_button).setOnClickListener(this);

        // Reopens the record whose id is stored under last_dday_id, trying 0 when context is null
        // or the key is missing; loadDday's result is ignored here.
        int lastDdayId = 0;
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            lastDdayId = pref.getInt("last_dday_id", 0);
        }
        loadDday(lastDdayId);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Creates and shows a blank record: both dates start at the current time, the type at position
     * 0 and the thumbnail at the empty placeholder.
     */
    public final void resetToNew() {
        titleText.setText(R.string.dday_add);
        changed = false;

        startDate = new DateTime();
        targetDate = startDate.copy();

        DdayTable table = DdayTable.getInstance(context);
        row = new DdayTable.DdayRow();
        row.id = -1;
        row.date = startDate.toLongValue();
        row.targetDate = targetDate.toLongValue();
        // row.id is read after insert, so the image path and the last-id preference use whatever
        // id the table leaves in the row.
        table.insert(context, row);

        photoPath = StoragePaths.getDdayImagePath(row.id);
        photoUri = Uri.fromFile(new File(photoPath));

        typeSpinner.setSelection(0);
        thumbImage.setImageResource(R.drawable.ic_dday_thumb_empty);
        memoEdit.setText(row.memo);
        dateEdit.setText(DateFormat.getDateInstance(DateFormat.LONG).format(startDate.getCalendar().getTime()));
        // The dates are assigned above before these setText calls because the plus and minus
        // watchers call updateDayCounts, which reads startDate, targetDate and row.
        plusDayEdit.setText("" + row.plusDay);
        minusDayEdit.setText("" + row.minusDay);
        targetDateEdit.setText(DateFormat.getDateInstance(DateFormat.LONG).format(targetDate.getCalendar().getTime()));

        SettingPref.setLastDdayId(context, row.id);

        scrollView.scrollTo(0, 0);

        updateDayCounts();
    }

    /**
     * Loads the row with DdayTable's last id; returns false, with row set to null, when no such
     * row exists.
     */
    public final boolean loadLastDday() {
        DdayTable table = DdayTable.getInstance(context);
        return loadDday(table.getLastId(context));
    }

    /**
     * Shows the row with this id and records it via SettingPref; returns false when none exists,
     * in which case row becomes null while the views, title aside, keep what they showed.
     */
    public final boolean loadDday(int id) {
        boolean found = false;

        titleText.setText(R.string.dday_edit);
        changed = false;

        row = DdayTable.getInstance(context).findById(id);
        if (row != null) {
            photoPath = StoragePaths.getDdayImagePath(row.id);
            photoUri = Uri.fromFile(new File(photoPath));

            typeSpinner.setSelection(row.dayType);
            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(StoragePaths.getDdayImagePath(id), 2);
            if (bitmap != null) {
                thumbImage.setImageBitmap(bitmap);
            } else {
                thumbImage.setImageResource(R.drawable.ic_dday_thumb_empty);
            }
            memoEdit.setText(row.memo);
            startDate = new DateTime(row.date);
            dateEdit.setText(DateFormat.getDateInstance(DateFormat.LONG).format(startDate.getCalendar().getTime()));
            targetDate = new DateTime(row.targetDate);
            targetDateEdit.setText(DateFormat.getDateInstance(DateFormat.LONG).format(targetDate.getCalendar().getTime()));
            plusDayEdit.setText("" + row.plusDay);
            minusDayEdit.setText("" + row.minusDay);

            SettingPref.setLastDdayId(context, row.id);
            scrollView.scrollTo(0, 0);

            updateDayCounts();

            found = true;
        }

        return found;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.thumb_imageview: {
            // Focus is cleared and the keyboard hidden before a dialog or another activity opens
            // over the form.
            View focusedView = getHostActivity().getCurrentFocus();
            if (focusedView != null) {
                focusedView.clearFocus();
            }
            hideKeyboard();

            // Item 0 of this list is the camera and item 1 the gallery, matching
            // PhotoSourceListener; without a camera app the gallery opens directly.
            if (SystemUtils.hasCameraApp(context)) {
                CharSequence[] items = new CharSequence[] { getString(R.string.take_picture),
                        getString(R.string.pick_picture) };
                DialogUtils
                        .showListDialog(getHostActivity(), getString(R.string.select_picture), items, new PhotoSourceListener(this));
            } else {
                pickFromGallery();
            }

            break;
        }
        case R.id.delete_button: {
            hideKeyboard();

            // The memo doubles as the confirm dialog's title, falling back to the platform's
            // untitled string when empty.
            String title = memoEdit.getText().toString();
            if (title.length() == 0) {
                title = getString(android.R.string.untitled);
            }
            DialogUtils.showConfirmDialog(getHostActivity(), title, getString(R.string.msg_sure_delete),
                    getString(android.R.string.ok), getString(android.R.string.cancel), true,
                    new DdayDeleteConfirm(this));
            break;
        }
        default:
            break;
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN opens a picker, so one tap shows one dialog rather than one per move or
        // up event; returning false lets the EditText still handle the touch, for example to take
        // focus.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            switch (v.getId()) {
            case R.id.date_edittext: {
                DialogUtils.showDatePickerDialog(getHostActivity(), getString(R.string.dday_date), startDate,
                        getString(android.R.string.ok), getString(android.R.string.cancel),
                        new StartDateSetListener(this));
                break;
            }
            case R.id.target_date_edittext: {
                DialogUtils.showDatePickerDialog(getHostActivity(), null, targetDate, getString(android.R.string.ok),
                        getString(android.R.string.cancel), new TargetDateSetListener(this));
                break;
            }
            default:
                break;
            }
            break;
        default:
            break;
        }
        return false;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Registered only on the two date fields, so focusing one hides a soft keyboard that a
        // previous text field may have opened.
        if (hasFocus) {
            hideKeyboard();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // The camera was told to write to photoUri (see launchCamera), so the captured image is
        // expected at photoPath.
        case REQ_CODE_TAKE_PICTURE:
            if (resultCode == Activity.RESULT_OK) {
                Logger.i("DdayEditFragment", "onActivityResult, REQ_CODE_TAKE_PICTURE, mTakePhotoUri: "
                        + photoUri + ", mTakePhotoPath: " + photoPath);
                // If photoUri was lost but photoPath remains, the Uri is rebuilt from the path;
                // with neither, a retry toast is shown.
                if (photoUri == null) {
                    if (photoPath != null) {
                        photoUri = Uri.fromFile(new File(photoPath));
                        Logger.i("DdayEditFragment", "mTakenPhotoPath: " + photoPath + ", mTakePhotoUri: " + photoUri);
                    } else {
                        Toast.makeText(context, getString(R.string.noti_retry_take_photo), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Null bounds mean no readable image at photoPath, so cropping is skipped.
                Rect bounds = BitmapUtils.getImageBounds(photoPath);
                if (bounds == null) {
                    Toast.makeText(context, getString(R.string.noti_retry_take_photo) + "(rc is null)", Toast.LENGTH_SHORT).show();
                    return;
                }
                Logger.i("DdayEditFragment", "after capture 1: " + bounds.width() + ", " + bounds.height());

                // For a camera shot the crop input and output (photoUri) are the same file.
                startCrop(photoPath);
            }
            break;
        case REQ_CODE_PICK_PICTURE:
            Logger.i("DdayEditFragment", "onActivityResult, REQ_CODE_PICK_PICTURE, resultCode: " + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                // A null path, meaning the picked image could not be resolved or copied, skips the
                // crop without a message.
                String pickedPhotoPath = getPickedPhotoPath(data);

                if (pickedPhotoPath != null) {
                    startCrop(pickedPhotoPath);
                }
            }
            break;
        case REQ_CODE_CROP_PICTURE:
            Logger.i("DdayEditFragment", "onActivityResult, REQ_CODE_CROP_PICTURE, resultCode: " + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                // The crop wrote to photoUri, so the cropped image at photoPath P is resized to
                // fit the screen into P_tmp, then P_tmp is renamed over P.
                String origPath = photoPath;
                String resizePath = photoPath + "_tmp";

                // 리사이징
                int err = -1;
                // err records the outcome: -1 no file at photoPath, -2 decoding failed, -3 scaling
                // failed, -5 the move failed, 0 success; any non-zero value appears in the toast.
                int maxWidth = (int) DeviceUtils.getScreenWidth();
                int maxHeight = (int) DeviceUtils.getScreenHeight();
                if (origPath != null && FileUtils.isFile(origPath)) {
                    Bitmap bitmap = BitmapUtils.decodeRotatedBitmap(origPath);
                    if (bitmap == null) {
                        err = -2;
                    } else {
                        Bitmap resizedBitmap = BitmapUtils.scaleAspectRatio(bitmap, maxWidth, maxHeight);
                        if (resizedBitmap == null) {
                            err = -3;
                        } else {
                            // The source is recycled only when scaling returned a new object; if
                            // scaleAspectRatio hands back the same bitmap, recycling it would
                            // destroy the image before it is saved.
                            if (resizedBitmap != bitmap && bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            // If no temp file was written, the move step below finds nothing to
                            // rename and sets -5.
                            BitmapUtils.saveBitmapAsJpeg(resizedBitmap, resizePath);
                            if (resizedBitmap != null && !resizedBitmap.isRecycled()) {
                                resizedBitmap.recycle();
                            }
                            err = 0;
                        }
                    }
                }

                // 파일 move
                if (err == 0) {
                    String fromFilePath = resizePath;
                    String toFileName = origPath;
                    boolean fileMoved;
                    // The temp file must exist (the directory test also accepts a directory)
                    // before File.renameTo replaces the original; renameTo reports failure by
                    // returning false rather than throwing.
                    if (fromFilePath != null
                            && (FileUtils.isFile(fromFilePath) || new File(fromFilePath).isDirectory())) {
                        LogUtils.logInfo("BDFile", "rename from: " + fromFilePath + " to: " + toFileName);
                        fileMoved = new File(fromFilePath).renameTo(new File(toFileName));
                    } else {
                        fileMoved = false;
                    }

                    if (!fileMoved) {
                        err = -5;
                    }
                }

                // 파일 사용
                if (err == 0) {
                    // The thumbnail is decoded from the resized file now at photoPath, and the new
                    // picture counts as an edit for isChanged.
                    photoUri = Uri.fromFile(new File(photoPath));
                    Rect bounds = BitmapUtils.getImageBounds(photoPath);
                    if (bounds != null) {
                        Logger.i("DdayEditFragment", "after capture 2: " + bounds.width() + ", " + bounds.height());
                    }
                    thumbImage.setImageBitmap(BitmapUtils.decodeRotatedBitmap(photoPath));
                    changed = true;
                } else {
                    Toast.makeText(context, getString(R.string.noti_retry_take_photo) + "(code:" + err + ")", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        default:
            break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Camera output goes to photoUri, the current row's image file, so a load or reset must have
     * set it first.
     */
    public final void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQ_CODE_TAKE_PICTURE);
    }

    public final void pickFromGallery() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                REQ_CODE_PICK_PICTURE);
    }

    /**
     * Turns the picked Uri into a local file path: first the MediaStore DATA column, and when that
     * is not an existing file, a copy of the stream into the pictures directory. Returns null when
     * the stream cannot be opened or copied.
     */
    private String getPickedPhotoPath(Intent data) {
        Uri uri = data.getData();
        String[] projection = { MediaStore.Images.Media.DATA };
        // managedQuery ties the cursor to the host activity's lifecycle, so it is not closed here.
        Cursor cursor = getHostActivity().managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        if (!FileUtils.isFile(path)) {
            // cloud picture
            try {
                Logger.i("DdayEditFragment", "getPickedPhotoPath: " + uri);
                InputStream input = null;
                if (uri.getAuthority() == null) { // when null, it's a logic file path.
                    input = new FileInputStream(uri.getEncodedPath());
                } else {
                    input = context.getContentResolver().openInputStream(uri);
                }

                if (input != null) {
                    String cloudPhotoPath;
                    // The copy keeps the original file name when the DATA column had one, else
                    // uses cloud.jpg, so successive picks without a name overwrite the same file.
                    if (path == null) {
                        cloudPhotoPath = StoragePaths.getPicturesDirPath() + "/" + "cloud.jpg";
                    } else {
                        cloudPhotoPath = StoragePaths.getPicturesDirPath() + "/" + FileUtils.getFileName(path);
                    }
                    FileUtils.copyToFile(input, cloudPhotoPath);
                    input.close();
                    path = cloudPhotoPath;
                }
            } catch (FileNotFoundException e1) {
                path = null;
            } catch (IOException e1) {
                path = null;
            }
        }

        return path;
    }

    /**
     * The source goes in the input extra and photoUri in the output, so the cropped image lands at
     * photoPath for the REQ_CODE_CROP_PICTURE handler.
     */
    private void startCrop(String path) {
        Intent cropIntent = new Intent(getHostActivity(), CropImageActivity.class);

        Logger.i("DdayEditFragment", "startCropActivity, input: " + path);
        Logger.i("DdayEditFragment", "startCropActivity, mTakePhotoPath: " + photoPath);
        Logger.i("DdayEditFragment", "startCropActivity, output: " + photoUri);
        Logger.i("DdayEditFragment", "startCropActivity, mRow: " + row);
        cropIntent.putExtra("input", Uri.fromFile(new File(path)));
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        startActivityForResult(cropIntent, REQ_CODE_CROP_PICTURE);
    }

    public final boolean isChanged() {
        return changed;
    }

    /**
     * Recomputes the three result labels from startDate, row and targetDate, so it needs a loaded
     * row. The start date counts as day 1: with plusDay 100 the plus result is start plus 99 days,
     * while minusDay 100 gives start minus 100 days.
     */
    final void updateDayCounts() {
        DateTime plusDate = startDate.copy();
        plusDate.addToField(Calendar.DAY_OF_YEAR, row.plusDay - 1);
        plusDayResult.setText(DateFormat.getDateInstance(DateFormat.FULL).format(plusDate.getCalendar().getTime()));
        DateTime minusDate = startDate.copy();
        minusDate.addToField(Calendar.DAY_OF_YEAR, -row.minusDay);
        minusDayResult.setText(DateFormat.getDateInstance(DateFormat.FULL).format(minusDate.getCalendar().getTime()));
        // Non-negative differences are shifted by one so the starting day counts: a difference of
        // 0 shows 1 with the singular string, 9 shows 10, while -3 stays -3 with the plural
        // string.
        int days = targetDate.daysBetween(startDate);
        if (days >= 0) {
            days++;
        }
        int resId = (days == 1 || days == -1) ? R.string.n_day : R.string.n_days;
        targetDateResult.setText(getString(resId, days));
    }

    public final void hideKeyboard() {
        View focusedView = getHostActivity().getCurrentFocus();
        if (focusedView != null) {
            DeviceUtils.hideKeyboard(focusedView);
        }
    }
}
