/*
 * Banner view for one DdayTable row. setDdayRow fills an inflated layout with the row's image,
 * memo, day-count label, text color and alignment. The memo and the label each go into two text
 * views, a plain one and a stroke one. The settings button is then placed according to the chosen
 * alignment. Every constructor runs initViews first, because setDdayRow relies on the view
 * references it looks up.
 */
package com.bellatia.calc.health.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.DayLabel;
import com.bellatia.calc.health.core.StoragePaths;
import com.bellatia.calc.health.db.DdayTable;
import com.bellatia.libjee.utils.BitmapUtils;
import com.bellatia.libjee.utils.DateTime;

public class DdayBannerWidgetView extends LinearLayout {

    private ImageView imageView;
    private LinearLayout textLayout;
    private LinearLayout settingsButtonLayout;
    private TextView memoTextView;
    private TextView ddayTextView;
    private TextView memoStrokeTextView;
    private TextView ddayStrokeTextView;

    public DdayBannerWidgetView(Context context) {
        super(context);
        initViews(context);
    }

    public DdayBannerWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DdayBannerWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * This inflates with the banner as parent, so the layout's children sit directly inside it
     * before findViewById looks them up.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_appwidget_dday_banner, this);

        imageView = (ImageView) findViewById(R.id.widget_imageview);
        textLayout = (LinearLayout) findViewById(R.id.text_layout);
        settingsButtonLayout = (LinearLayout) findViewById(R.id.settings_button_layout);
        memoTextView = (TextView) findViewById(R.id.memo_textview);
        memoStrokeTextView = (TextView) findViewById(R.id.memo_stroke_textview);
        ddayTextView = (TextView) findViewById(R.id.dday_textview);
        ddayStrokeTextView = (TextView) findViewById(R.id.dday_stroke_textview);
    }

    public final void setDdayRow(DdayTable.DdayRow row) {
        // The application context is used for the string lookups below: the untitled fallback and
        // the day label.
        Context context = getContext().getApplicationContext();

        // The image is read from the path built from row.id and decoded synchronously on every
        // call.
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(StoragePaths.getDdayImagePath(row.id), 1);
        imageView.setImageBitmap(bitmap);

        String memo;
        // A null or empty memo falls back to the platform's untitled string, so a missing memo
        // never leaves the memo views blank.
        if (row.memo == null || row.memo.length() == 0) {
            memo = context.getString(android.R.string.untitled);
        } else {
            memo = row.memo;
        }

        memoTextView.setText(memo);
        memoStrokeTextView.setText(memo);

        // The count comes from DateTime.daysBetween, taken between the row's date and a DateTime
        // built with no arguments. DayLabel.formatDayLabel then turns the count and row.dayType
        // into the shown text.
        DateTime startDate = new DateTime(row.date);
        DateTime endDate = new DateTime();
        int days = startDate.daysBetween(endDate);
        String dayLabel = DayLabel.formatDayLabel(context, row.dayType, days);

        ddayTextView.setText(dayLabel);
        ddayStrokeTextView.setText(dayLabel);

        // Only the plain text views take row.textColor. The stroke views keep whatever color the
        // layout gives them.
        memoTextView.setTextColor(row.textColor);
        ddayTextView.setTextColor(row.textColor);

        int textLayoutGravity;
        switch (row.textAlign) {
            case LEFT_TOP:
                textLayoutGravity = Gravity.LEFT | Gravity.TOP;
                break;
            case LEFT_BOTTOM:
                textLayoutGravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case RIGHT_TOP:
                textLayoutGravity = Gravity.RIGHT | Gravity.TOP;
                break;
            case RIGHT_BOTTOM:
                textLayoutGravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case CENTER_TOP:
                textLayoutGravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                break;
            case CENTER_BOTTOM:
                textLayoutGravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                break;
            case CENTER:
                textLayoutGravity = Gravity.CENTER;
                break;
            // Any textAlign value without its own case gets the same gravity as RIGHT_BOTTOM.
            default:
                textLayoutGravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
        }
        textLayout.setGravity(textLayoutGravity);

        // settings button goes to the side opposite to left-aligned text
        if ((textLayoutGravity & Gravity.LEFT) == Gravity.LEFT) {
            // Only the two left alignments pass this mask test. RIGHT and CENTER_HORIZONTAL share
            // just the axis-specified bit with LEFT, so centered and right-aligned text both put
            // the button at top left.
            settingsButtonLayout.setGravity(Gravity.RIGHT | Gravity.TOP);
        } else {
            settingsButtonLayout.setGravity(Gravity.LEFT | Gravity.TOP);
        }
    }
}
