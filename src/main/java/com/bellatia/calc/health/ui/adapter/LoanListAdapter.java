/*
 * Shows a loan repayment schedule as a table: setData turns four parallel arrays into numbered
 * rows, and getView draws a header at position 0 followed by one line per installment. The header
 * shifts every data index by one, so getCount adds one and getView subtracts one, and isHeaderRow
 * reports that layout through HeaderRowControl. refresh empties the table.
 */
package com.bellatia.calc.health.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.control.HeaderRowControl;

import java.util.ArrayList;

public final class LoanListAdapter extends BaseAdapter implements HeaderRowControl {
    private final String tag = "LoanListAdapter";
    /**
     * Holds LoanListRow objects only; getView casts elements to that type.
     */
    private ArrayList rows;
    private LayoutInflater inflater = null;
    /**
     * Number of data rows, not counting the header.
     */
    private int itemCount;
    private Handler handler = new Handler();
    private Activity activity;
    private Context context;

    public LoanListAdapter(Context context) {
        // Any Context other than a MainActivity throws ClassCastException here.
        activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // init list array
        rows = new ArrayList();

        this.updateList();
    }
    
    /**
     * Clears the rows, so getCount drops to 0 and not even the header is shown.
     */
    public void refresh() {
        if (rows != null) {
            rows.clear();
        }
        this.updateList();
    }
    
    /**
     * All four arrays are read at the same index, so the other three must be at least as long as
     * payments; a single null array leaves the current rows untouched. Installments are numbered
     * from 1, so a 12-month schedule gives rows 1 to 12.
     */
    public void setData(double[] payments, double[] principals, double[] interests, double[] balances) {
        if (payments == null || principals == null || interests == null || balances == null)
            return;
        if (rows == null)
            rows = new ArrayList();
        else
            rows.clear();
        itemCount = payments.length;
        for (int i = 0; i < itemCount; i++) {
            rows.add(new LoanListRow(this, i + 1, payments[i], principals[i], interests[i], balances[i]));
        }
        updateList();
    }

    private void updateList() {
        Logger.i(tag, "updateList");

        itemCount = rows.size();
        notifyDataSetChanged();
    }
    
    public int getCount() {
        // Adds one slot for the header only when there is data: 0 rows give 0, and 12 rows give 13
        // positions with the header at 0.
        return itemCount == 0 ? 0 : itemCount + 1;
    }

    public Object getItem(int index) {
        return 0;
    }

    public long getItemId(int index) {
        return index;
    }
    
    public int getViewTypeCount() {
        return 2;
    }
    
    /**
     * Two view types keep header and data rows in separate recycling pools.
     */
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public boolean isHeaderRow(int position) {
        return position == 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LoanListViewHolder holder = null;

        if (convertView != null)
            holder = (LoanListViewHolder) convertView.getTag();

        final View retView;
        if (convertView != null && holder != null) {
            retView = convertView;
            holder = (LoanListViewHolder) convertView.getTag();
        } else {
            convertView = retView = inflater.inflate(R.layout.view_loan_table_row, null);
            holder = new LoanListViewHolder();
            holder.rowView = (ViewGroup) convertView;
            holder.noText = ((TextView) convertView.findViewById(R.id.no_textview));
            holder.paymentText = ((TextView) convertView.findViewById(R.id.payment_textview));
            holder.principalText = ((TextView) convertView.findViewById(R.id.principal_textview));
            holder.interestText = ((TextView) convertView.findViewById(R.id.interest_textview));
            holder.balanceText = ((TextView) convertView.findViewById(R.id.balance_textview));
            convertView.setTag(holder);
        }

        if (holder != null) {
            if (position == 0) {
                int bgColor = SettingPref.getBgColor(context);
                float[] hsv = new float[3];
                Color.colorToHSV(bgColor, hsv);
                // Scales the HSV value of the saved background color to 40 percent, a darker shade
                // of the same hue; a value of 1.0 becomes 0.4.
                hsv[2] *= 0.4f;
                holder.rowView.setBackgroundColor(Color.HSVToColor(hsv));
                holder.noText.setText(R.string.loan_no);
                holder.paymentText.setText(R.string.loan_payment);
                holder.principalText.setText(R.string.loan_repay_principal);
                holder.interestText.setText(R.string.loan_interest);
                holder.balanceText.setText(R.string.loan_balance);
            } else {
                // Position 1 maps to index 0, so position 5 shows the fifth installment.
                final LoanListRow row = (LoanListRow)rows.get(position - 1);

                // Odd positions get one color and even ones the other, so the first data row, at
                // position 1, uses list_item_bg_0.
                holder.rowView.setBackgroundResource(position % 2 == 1 ? R.color.list_item_bg_0 : R.color.list_item_bg_1);
                final int currencyDigits = NumberUtils.currencyDecimalDigits();
                holder.noText.setText("" + row.no);
                holder.paymentText.setText(NumberUtils.formatCurrencyWithDigits(row.payment, currencyDigits));
                holder.principalText.setText(NumberUtils.formatCurrencyWithDigits(row.principal, currencyDigits));
                holder.interestText.setText(NumberUtils.formatCurrencyWithDigits(row.interest, currencyDigits));
                // The clamp is written back into the row, so the stored balance changes too; a
                // leftover 0.37, or any negative value, is shown and kept as 0.
                if (row.balance < 1) // 남은 잔고가 1보다 작을 때 0으로
                    row.balance = 0;
                holder.balanceText.setText(NumberUtils.formatCurrencyWithDigits(row.balance, currencyDigits));
            }
        }

        return retView;
    }
}
