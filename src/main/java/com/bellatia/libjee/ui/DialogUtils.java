/*
 * Static helpers that build AlertDialog, DatePickerDialog and ProgressDialog instances and route
 * their buttons to this package's small listener interfaces. Every dialog except the progress
 * dialog goes through show, which records it in one static slot. Showing a new dialog replaces the
 * slot without closing the old one, so dismissDialogs can only reach the latest. The progress
 * dialog has its own slot, and showProgressDialog closes any earlier one first. Every call works
 * with views and windows, so all of them belong on the main thread.
 */
package com.bellatia.libjee.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bellatia.calc.health.R;
import com.bellatia.libjee.utils.DateTime;

/**
 * The app's stock dialogs and send intents. The last dialog shown and the progress dialog are
 * kept so that they can be closed with their screen.
 */
public final class DialogUtils {

    /**
     * Static, so the dialog and its Context stay reachable until dismissDialogs or the next show
     * replaces it.
     */
    private static Dialog dialog;
    private static ProgressDialog progressDialog;

    private DialogUtils() {
    }

    /**
     * The dialog is recorded before it is shown, so dismissDialogs can find it. It is returned
     * unchanged.
     */
    private static Dialog show(Dialog d) {
        dialog = d;
        d.show();
        return d;
    }

    public static void showListDialog(Context context, CharSequence title, CharSequence[] items,
            final MenuChoiceListener listener) {
        show(new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // which is the zero-based position in items.
                        listener.onItemSelected(which);
                    }
                }).create());
    }

    /**
     * Asks before all records are deleted.
     */
    public static void showClearConfirm(Context context, ClearConfirmCallback callback) {
        // No title. Because the dialog is cancelable, Back reaches onDismiss.
        showConfirmDialog(context, null, context.getString(R.string.msg_clear_confirm),
                context.getString(android.R.string.ok), context.getString(android.R.string.cancel), true, callback);
    }

    /**
     * Two buttons: positive calls onConfirm, negative onCancel; cancelling the dialog onDismiss.
     */
    public static void showConfirmDialog(Context context, CharSequence title, CharSequence message,
            CharSequence positive, CharSequence negative, boolean cancelable, final ClearConfirmCallback callback) {
        // A button click dismisses rather than cancels the dialog, so the cancel listener fires
        // only on Back or a similar cancel, and never when cancelable is false. A null title gives
        // no title row.
        show(new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onConfirm();
                    }
                }).setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onCancel();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        callback.onDismiss();
                    }
                }).create());
    }

    /**
     * Three buttons in the order yes, cancel, no; cancel only closes the dialog.
     */
    public static void showYesNoCancelDialog(Context context, CharSequence title, CharSequence message,
            CharSequence yes, CharSequence cancel, CharSequence no, boolean cancelable, final YesNoListener listener) {
        show(new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onYes();
                    }
                }).setNeutralButton(cancel, null)
                .setNegativeButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onNo();
                    }
                }).create());
    }

    /**
     * An input line prefilled with text, showing hint when empty and taking at most maxLength
     * characters. The positive button hands the text on.
     */
    public static void showTextInputDialog(Context context, CharSequence title, CharSequence text, CharSequence hint,
            int maxLength, CharSequence ok, CharSequence cancel, final TextInputListener listener) {
        final EditText editText = new EditText(context);
        editText.setId(android.R.id.edit);
        editText.setSingleLine(true);
        // The filter cuts typed or pasted text to maxLength characters. It also applies to the
        // prefilled text set below, so a longer text is cut.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        editText.setHint(hint);
        if (text != null) {
            editText.setText(text);
            // Places the cursor at the end of the prefilled text.
            editText.setSelection(editText.length());
        }
        FrameLayout frame = new FrameLayout(context);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        // 20 dp at the sides, 10 dp on top and none below; at density 3 that is 60 px and 30 px.
        frame.setPadding(padding, padding / 2, padding, 0);
        frame.addView(editText);

        Dialog d = new AlertDialog.Builder(context).setTitle(title).setView(frame)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The field is read at click time, so the listener gets whatever it holds
                        // then, possibly an empty string.
                        listener.onTextEntered(editText.getText().toString());
                    }
                }).setNegativeButton(cancel, null).create();
        // Opens the soft keyboard together with the window, instead of waiting for a tap on the
        // field.
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        show(d);
    }

    public static void showMessage(Context context, CharSequence title, CharSequence message, CharSequence ok) {
        show(new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(ok, null).create());
    }

    /**
     * Opens on date; the callback gets a zero-based month.
     */
    public static void showDatePickerDialog(Context context, CharSequence title, DateTime date, CharSequence ok,
            CharSequence cancel, final DateSetCallback callback) {
        DatePickerDialog d = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                callback.onDateSet(year, month, day);
            }
        }, date.year, date.month - 1, date.day);
        if (title != null) {
            d.setTitle(title);
        }
        // The dialog itself handles both buttons: positive sets the date, negative cancels.
        d.setButton(DialogInterface.BUTTON_POSITIVE, ok, d);
        d.setButton(DialogInterface.BUTTON_NEGATIVE, cancel, d);
        show(d);
    }

    public static void showProgressDialog(Context context, CharSequence message, boolean cancelable) {
        // Only one progress dialog exists at a time; an earlier one closes first.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        if (message != null) {
            progressDialog.setMessage(message);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        // The isShowing check skips a dialog that is already closed, for example by Back when it
        // is cancelable.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The slot is cleared either way, so the dialog and its Context are no longer held.
        progressDialog = null;
    }

    /**
     * Closes what is still open, so that a finished screen leaks no window.
     */
    public static void dismissDialogs() {
        // Only the last dialog passed through show is closed here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        dismissProgressDialog();
    }

    public static void shareText(Context context, CharSequence chooserTitle, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser asks for a target app each time, headed by chooserTitle.
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    public static void sendEmail(Context context, String to, String subject, String body) {
        // ACTION_SENDTO with a mailto URI limits the targets to apps that handle that scheme. to
        // is appended as given, and the null title gives the chooser its default heading.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // body is optional; a null body adds no text extra.
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        context.startActivity(Intent.createChooser(intent, null));
    }
}
