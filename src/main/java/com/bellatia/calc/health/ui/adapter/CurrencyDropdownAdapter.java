/*
 * Binds CurrencyItem objects to a spinner, drawing flag and code in the closed spinner and a
 * fuller row in the dropdown. setItems stores the list, and updateList moves each saved favorite
 * currency to the front, marks it, and notifies the spinner. getCount reports a count cached by
 * updateList, so it stays 0 until a list is set. Row views are inflated once and reused through a
 * CurrencyDropdownViewHolder kept in the view tag.
 */
package com.bellatia.calc.health.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.CurrencyCore;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.dday.CurrencyItem;

import java.util.ArrayList;
import java.util.Iterator;

public final class CurrencyDropdownAdapter extends BaseAdapter {
	private final String TAG = "CurrencyDropdownAdapter";
	private Activity activity;
	private Context context;

	/**
	 * Elements are cast to CurrencyItem; setItems keeps the caller's list itself, so the favorite
	 * reordering also reorders that list.
	 */
	private ArrayList items;
	/**
	 * Size of items as of the last updateList; getCount returns this rather than reading the list.
	 */
	private int count;

	private LayoutInflater inflater = null;
	private Handler handler = new Handler();

	public final void setItems(ArrayList list) {
		this.items = list;
		this.updateList();
	}

	private void updateList() {
		Logger.i("CurrencyDropdownAdapter", "updateList");
		if (this.items != null) {
			this.count = this.items.size();
			ArrayList<String> favorites = SettingPref.getFavoriteCurrencies(this.context);
			// For each favorite in stored order, the matching item is pulled out and reinserted at
			// index 0, so the last favorite ends up first: favorites [USD, EUR] turn [JPY, EUR,
			// USD] into [EUR, USD, JPY].
			for (String favorite : favorites) {
				Iterator itemIterator = this.items.iterator();
				CurrencyItem item = null;
				while (itemIterator.hasNext()) {
					item = (CurrencyItem) itemIterator.next();
					if (item.code.equals(favorite)) {
						itemIterator.remove();
						// The favorite flag is only ever set true here; it selects the dropdown
						// text color.
						item.favorite = true;
						break;
					}
					// Clearing item after each miss keeps it null when no code matches, so the
					// last item scanned is not moved to the front.
					item = null;
				}
				if (item != null) {
					this.items.add(0, item);
				}
			}
			this.notifyDataSetChanged();
		}
	}

	public CurrencyDropdownAdapter(Context context) {
		// The cast requires a MainActivity and throws ClassCastException otherwise; the
		// application context is kept for preferences and resources.
		this.activity = (MainActivity) context;
		this.context = context.getApplicationContext();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// items is still null here, so this call does nothing and count stays 0 until setItems.
		this.updateList();
	}

	@Override
	public final int getCount() {
		return this.count;
	}

	@Override
	public final Object getItem(int position) {
		return 0;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		return this.createRowView(position, convertView, false);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return this.createRowView(position, convertView, true);
	}

	/**
	 * isClosedSpinner true draws the closed spinner (flag and code only). False draws a dropdown row
	 * with name, code, background and favorite color.
	 */
	private View createRowView(int position, View view, boolean isClosedSpinner) {
		CurrencyDropdownViewHolder holder = null;
		if (view != null) {
			holder = (CurrencyDropdownViewHolder) view.getTag();
		}
		View itemView = view;
		CurrencyItem item;

		// A recycled view without a holder tag is treated like no view, and a fresh row is
		// inflated.
		if (view == null || holder == null) {
			itemView = (ViewGroup) this.inflater.inflate(R.layout.currency_spinner_item, null);
			holder = new CurrencyDropdownViewHolder();
			holder.root = (ViewGroup) itemView;
			holder.icon = (ImageView) itemView.findViewById(R.id.icon_imageview);
			holder.text = (TextView) itemView.findViewById(R.id.text_textview);
			itemView.setTag(holder);
		}
		if (holder != null) {
			item = (CurrencyItem) this.items.get(position);
			holder.icon.setImageResource(CurrencyCore.getFlagResId(item.code));
			// The closed spinner only sets text; background and text color are set only for
			// dropdown rows.
			if (isClosedSpinner) {
				holder.text.setText(item.code);
			} else {
				holder.root.setBackgroundResource(R.color.spinner_bg);
				holder.text.setText(item.name + " - " + item.code);

				int colorId;
				if (item.favorite) {
					colorId = R.color.currency_favorite_text;
				} else {
					colorId = R.color.white;
				}
				holder.text.setTextColor(this.context.getResources().getColor(colorId));
			}
		}

		return itemView;
	}
}
