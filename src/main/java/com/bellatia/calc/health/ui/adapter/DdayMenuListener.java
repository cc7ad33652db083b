/*
 * Carries out the menu entry picked for one D-day row. Index 0 copies the memo, long-form date and
 * day label to the clipboard as three lines. Index 1 renders the row view to a JPEG in the
 * pictures directory and offers it through a share chooser. Index 2 asks for confirmation and
 * hands the deletion to DdayDeleteListener. No entry runs when the adapter has no listener set.
 */
package com.bellatia.calc.health.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.DayLabel;
import com.bellatia.calc.health.core.StoragePaths;
import com.bellatia.calc.health.db.DdayTable.DdayRow;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.MenuChoiceListener;
import com.bellatia.libjee.utils.BitmapUtils;
import com.bellatia.libjee.utils.DateTime;
import com.bellatia.libjee.utils.DeviceUtils;
import com.bellatia.libjee.utils.FileUtils;
import com.bellatia.libjee.utils.LogUtils;

import java.io.File;
import java.text.DateFormat;

final class DdayMenuListener implements MenuChoiceListener {
    private final DdayRow row;
    private final DdayViewHolder holder;

    private final DdayListAdapter owner;

    DdayMenuListener(final DdayListAdapter owner, final DdayRow row, final DdayViewHolder holder) {
        this.owner = owner;
        this.row = row;
        this.holder = holder;
    }

    @Override
    public void onItemSelected(int menuIndex) {
        // This check covers all three entries, including copy and share, which never call the
        // listener.
        if (owner.listener == null)
            return;

        switch (menuIndex) {
            case 0:
                // copy to clipboard
                String text = row.memo.length() == 0 ? owner.appContext.getString(android.R.string.untitled) : row.memo;
                text += "\n" + DateFormat.getDateInstance(DateFormat.LONG).format(new DateTime(row.date).getCalendar().getTime());

                final int days = new DateTime(row.date).daysBetween(new DateTime());
                // The same label as the list row shows (days 3 gives "D-3", -2 gives "D+2").
                text += "\n" + DayLabel.formatDayLabel(owner.appContext, row.dayType, days);

                DeviceUtils.copyToClipboard(text);
                Toast.makeText(owner.appContext, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // share
                String path = StoragePaths.getPicturesDirPath() + "/" + "dday_sc.jpg";
                // If the capture fails, the share-failed toast is shown; on success the file is
                // checked again before sharing.
                if (BitmapUtils.captureViewToFile(holder.rootView, path, Bitmap.CompressFormat.JPEG)) {
                    Activity activity = owner.activity;
                    String chooserTitle = owner.appContext.getString(R.string.menu_share);
                    // No chooser is started while the activity is finishing, and nothing is
                    // reported in that case.
                    if (path != null && FileUtils.isFile(path) && !activity.isFinishing()) {
                        // The chooser receives a file URI that points at the saved JPEG.
                        Uri uri = Uri.fromFile(new File(path));
                        LogUtils.logInfo("BDDialog", "shareVia: " + uri);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        // Request code 1008 is returned to the activity's onActivityResult.
                        activity.startActivityForResult(Intent.createChooser(intent, chooserTitle), 1008);
                    }
                } else {
                    Toast.makeText(owner.appContext, owner.appContext.getString(R.string.msg_fail_share), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                // delete
                text = row.memo;
                if (text.length() == 0) {
                    text = owner.appContext.getString(android.R.string.untitled);
                }

                // Nothing is deleted here; DdayDeleteListener does the work only once the user
                // confirms.
                DialogUtils.showConfirmDialog(owner.activity,
                        text, owner.appContext.getString(R.string.msg_sure_delete),
                        owner.appContext.getString(android.R.string.ok), owner.appContext.getString(android.R.string.cancel),
                        true, new DdayDeleteListener(owner, row));
                break;
            default:
                break;
        }
    }
}
