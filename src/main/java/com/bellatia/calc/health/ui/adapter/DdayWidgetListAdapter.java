/*
 * Binds all D-day rows to a list styled as widget previews. Each item shows the cover image, memo
 * and day label, with the memo and label each written into both a plain and a stroke text view;
 * the row's text colour is applied and its alignment is mapped to a gravity. updateList loads and
 * caches the rows. getView reuses views through DdayWidgetViewHolder and attaches a click listener
 * that writes selectedId and reports the row. selectedId is shared state: clicks or setSelectedId
 * write it, getSelectedId reads it, and it starts at -1.
 */
package com.bellatia.calc.health.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.DayLabel;
import com.bellatia.calc.health.core.StoragePaths;
import com.bellatia.calc.health.db.DdayTable;
import com.bellatia.calc.health.db.DdayTable.DdayRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.libjee.utils.BitmapUtils;
import com.bellatia.libjee.utils.DateTime;

import java.util.ArrayList;

public final class DdayWidgetListAdapter extends BaseAdapter {
    private final String logTag = "DdayWidgetListAdapter";

    private LayoutInflater inflater = null;
    private int itemCount;
    private ArrayList items;
    private Context context;
    private Activity activity;
    /**
     * Package-visible for DdayWidgetClickListener, which checks it for null before calling it.
     */
    DdayRowListener listener;
    private Handler handler = new Handler();
    private int highlightId;

    /**
     * Package-visible so the click listener can write it directly; stays -1 until a row is tapped
     * or setSelectedId is called.
     */
    int selectedId = -1;

    public DdayWidgetListAdapter(Context context) {
        // A context that is not an Activity makes this cast throw.
        activity = (Activity) context;
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        updateList();
    }

    public void setListener(DdayRowListener listener) {
        this.listener = listener;
    }

    public void setHighlightId(int id) {
        highlightId = id;
    }

    public void setSelectedId(int id) {
        selectedId = id;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void updateList() {
        Logger.i(logTag, "updateList");

        items = DdayTable.getInstance(context).getRows();
        // getCount returns this cached size, so table changes appear only after updateList runs
        // again.
        itemCount = items.size();

        notifyDataSetChanged();
    }

    public int getCount() {
        return itemCount;
    }

    /**
     * Returns the position, not the row; getView reads rows from items.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        DdayWidgetViewHolder holder;
        if (view != null)
            holder = (DdayWidgetViewHolder) view.getTag();
        else
            holder = null;

        // A recycled view that lacks a holder tag is inflated again.
        if ((view == null) || (holder == null)) {
            view = (ViewGroup) inflater.inflate(R.layout.layout_dday_widget_list_item, null);

            holder = new DdayWidgetViewHolder();
            holder.rootView = (ViewGroup) view;
            holder.textLayout = (LinearLayout) view.findViewById(R.id.text_layout);
            holder.coverImage = (ImageView) view.findViewById(R.id.cover_imageview);
            holder.memoText = (TextView) view.findViewById(R.id.memo_textview);
            holder.memoStrokeText = (TextView) view.findViewById(R.id.memo_stroke_textview);
            holder.ddayText = (TextView) view.findViewById(R.id.dday_textview);
            holder.ddayStrokeText = (TextView) view.findViewById(R.id.dday_stroke_textview);

            view.setTag(holder);
        }

        if (holder != null) {
            final DdayRow row = (DdayRow) items.get(pos);

            // When decoding the row's cover file gives null, the dim colour fills the cover
            // instead.
            Bitmap coverBMP = BitmapUtils.decodeSampledBitmap(StoragePaths.getDdayImagePath(row.id), 1);
            if (coverBMP != null) {
                holder.coverImage.setImageBitmap(coverBMP);
            } else {
                holder.coverImage.setImageResource(R.color.dim);
            }

            // A null or empty memo shows the platform's untitled string; the same text goes into
            // both memo views.
            String memoStr = (row.memo == null || row.memo.length() == 0 ? context.getString(android.R.string.untitled) : row.memo);
            holder.memoText.setText(memoStr);
            holder.memoStrokeText.setText(memoStr);

            final int days = new DateTime(row.date).daysBetween(new DateTime());
            Logger.i(logTag, "pos: " + pos + ", row.date: " + row.date + ", days: " + days);

            // The same helper produces the label that DdayMenuListener copies to the clipboard.
            String ddayStr = DayLabel.formatDayLabel(context, row.dayType, days);
            holder.ddayText.setText(ddayStr);
            holder.ddayStrokeText.setText(ddayStr);

            // Only the plain views take row.textColor; the stroke copies are not recoloured here.
            holder.memoText.setTextColor(row.textColor);
            holder.ddayText.setTextColor(row.textColor);

            int gravity;
            // Maps the stored alignment to gravity flags; any value not listed falls back to
            // bottom-right, the same as RIGHT_BOTTOM.
            switch (row.textAlign) {
                case LEFT_TOP:          gravity = Gravity.TOP | Gravity.LEFT; break;
                case CENTER_TOP:        gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL; break;
                case RIGHT_TOP:         gravity = Gravity.TOP | Gravity.RIGHT; break;
                case LEFT_BOTTOM:       gravity = Gravity.BOTTOM | Gravity.LEFT; break;
                case CENTER_BOTTOM:     gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; break;
                case RIGHT_BOTTOM:      gravity = Gravity.BOTTOM | Gravity.RIGHT; break;
                case CENTER:            gravity = Gravity.CENTER; break;
                default:                gravity = Gravity.BOTTOM | Gravity.RIGHT; break;
            }
            holder.textLayout.setGravity(gravity);

            // A fresh listener on each bind keeps a recycled view tied to the row it now displays.
            holder.rootView.setOnClickListener(new DdayWidgetClickListener(this, row));
        }

        return view;
    }

}
