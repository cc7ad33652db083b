/*
 * Binds the stored D-day rows to a list. updateList reads every row from DdayTable into a cached
 * list and count. getView inflates or reuses a row view through a DdayViewHolder and fills in the
 * cover image, memo, long-form date and a day label. Each bound view gets a fresh click listener
 * that reports the row id and a long-click listener that opens the row's menu; both reach back
 * into this adapter's package-visible appContext, activity and listener fields. The constructor
 * needs a MainActivity context because it casts to it.
 */
package com.bellatia.calc.health.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.core.StoragePaths;
import com.bellatia.calc.health.db.DdayTable;
import com.bellatia.calc.health.db.DdayTable.DdayRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.libjee.utils.BitmapUtils;
import com.bellatia.libjee.utils.DateTime;
import com.bellatia.libjee.utils.SystemUtils;

import java.text.DateFormat;
import java.util.ArrayList;

public final class DdayListAdapter extends BaseAdapter {
    private final String logTag = "DdayListAdapter";
    /**
     * Package-visible so the row listeners can use the application context for strings and table
     * access.
     */
    Context appContext;
    Activity activity;

    private LayoutInflater inflater = null;
    private int itemCount;
    private ArrayList items;
    private Handler handler = new Handler();
    /**
     * Set by setListener and may stay null; each class that calls it checks for null first.
     */
    DdayListener listener;

    public DdayListAdapter(Context context) {
        // Any context that is not a MainActivity makes this cast throw ClassCastException.
        activity = (MainActivity) context;
        appContext = context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // Rows are loaded at construction so getCount is valid before the first layout pass.
        updateList();
    }

    public void setListener(DdayListener listener) {
        this.listener = listener;
    }

    public void updateList() {
        Logger.i(logTag, "updateList");

        items = DdayTable.getInstance(appContext).getRows();
        // getCount returns this cached size, so rows added to the table appear only after the next
        // updateList call.
        itemCount = items.size();

        notifyDataSetChanged();
    }

    public int getCount() {
        return itemCount;
    }

    /**
     * Returns the position itself, not the row; getView reads row objects from items.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        DdayViewHolder holder;
        if (view != null)
            holder = (DdayViewHolder) view.getTag();
        else
            holder = null;

        // A recycled view with no holder tag is replaced by a fresh inflate rather than reused.
        if ((view == null) || (holder == null)) {
            view = (ViewGroup) inflater.inflate(R.layout.layout_dday_list_item, null);

            holder = new DdayViewHolder();
            holder.rootView = (ViewGroup) view;
            holder.coverImage = (ImageView) view.findViewById(R.id.cover_imageview);
            holder.memoText = (TextView) view.findViewById(R.id.memo_textview);
            holder.dateText = (TextView) view.findViewById(R.id.date_textview);
            holder.ddayText = (TextView) view.findViewById(R.id.dday_textview);
            view.setTag(holder);
        }

        if (holder != null) {
            final DdayRow row = (DdayRow) items.get(pos);
            // Decodes the cover stored under the row id; when decoding gives null, the dim colour
            // is shown instead.
            Bitmap coverBMP = BitmapUtils.decodeSampledBitmap(StoragePaths.getDdayImagePath(row.id), 1);
            if (coverBMP != null) {
                holder.coverImage.setImageBitmap(coverBMP);
            } else {
                holder.coverImage.setImageResource(R.color.dim);
            }
            // A null or empty memo falls back to the platform's untitled string.
            holder.memoText.setText(row.memo != null && row.memo.length() != 0 ? row.memo : appContext.getString(android.R.string.untitled));

            holder.dateText.setText(DateFormat.getDateInstance(DateFormat.LONG).format(new DateTime(row.date).getCalendar().getTime()));

            // Signed day difference between the row date and the current date; its sign chooses
            // the branch below.
            final int days = new DateTime(row.date).daysBetween(new DateTime());
            Logger.i(logTag, "pos: " + pos + ", row.date: " + row.date + ", days: " + days);
            String dayLabel;
            // A non-zero dayType counts days. When days <= 0 the count starts at 1, so days 0
            // gives "1st day" and days -4 gives "5th day". When days > 0 the "to go" strings are
            // used, singular only for 1.
            if (row.dayType != 0) {
                if (days <= 0) {
                    int nday = Math.abs(days) + 1;
                    // Values 1, 2 and 3 select the st, nd and rd resources; any other value takes
                    // the th form. For example, days -1 gives nday 2.
                    int ordinal = NumberUtils.ordinalSuffix(nday);
                    if (ordinal == 1) { // st
                        dayLabel = appContext.getString(R.string.n_st_day, nday);
                    } else if (ordinal == 2) { // nd
                        dayLabel = appContext.getString(R.string.n_nd_day, nday);
                    } else if (ordinal == 3) { // rd
                        dayLabel = appContext.getString(R.string.n_rd_day, nday);
                    } else {
                        // Dutch is handled separately: from 20 upward the label is built in code
                        // as "<n>ste dag", and below 20 the n_th_day resource is used.
                        if (SystemUtils.getLanguage().equals("nl")) {
                            if (nday >= 20) {
                                dayLabel = String.format("%dste dag", nday);
                            } else {
                                dayLabel = appContext.getString(R.string.n_th_day, nday);
                            }
                        } else {
                            dayLabel = appContext.getString(R.string.n_th_day, nday);
                        }
                    }
                } else {
                    if (days == 1) {
                        dayLabel = appContext.getString(R.string.n_day_ago, days);
                    } else {
                        dayLabel = appContext.getString(R.string.n_days_ago, days);
                    }
                }
            } else {
                // A dayType of 0 shows a countdown-style label: days 0 gives "D-DAY", 5 gives
                // "D-5" and -3 gives "D+3".
                if (days == 0) {
                    dayLabel = "D" + "-DAY";
                } else if (days > 0) {
                    dayLabel =  "D" + "-" + days;
                } else {
                    dayLabel = "D" + "+" + Math.abs(days);
                }
            }
            holder.ddayText.setText(dayLabel);

            // New listener objects are created on every bind so that a recycled view always acts
            // on the row it currently shows.
            holder.rootView.setOnClickListener(new DdayClickListener(this, row));

            // The holder is passed along so the share action can capture this row's rendered view.
            holder.rootView.setOnLongClickListener(new DdayLongClickListener(this, row, holder));
        }

        return view;
    }

}
