/*
 * Lists every currency except the current from and to currencies, showing for each the unit rate
 * and the converted from amount. setList copies the given rates, drops the from and to codes,
 * floats saved favorites to the top and redraws; setRates only changes the conversion inputs. Each
 * bound row gets fresh tap and long-press listeners holding its CurrencyRate, which open the
 * action menu whose result comes back through callback.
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
import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.control.NumberFormatTextView;
import com.bellatia.calc.health.ui.dday.CurrencyRate;

import java.util.ArrayList;
import java.util.Iterator;

public final class CurrencyListAdapter extends BaseAdapter {
	private final String TAG = "CurrencyListAdapter";
	Activity activity;
	Context context;

	/**
	 * Receives menu results through CurrencyFavoriteActionListener; when null, menu choices do
	 * nothing.
	 */
	CurrencyListCallback callback;

	private String fromCode;
	private String toCode;

	private double fromRate;
	private double fromAmount;

	private ArrayList items;
	private int count;

	private LayoutInflater inflater = null;
	private Handler handler = new Handler();

	public final void setCallback(CurrencyListCallback callback) {
		this.callback = callback;
	}

	public final void setList(ArrayList list, String fromCode, String toCode, double fromRate, double fromAmount) {
		Logger.i("CurrencyListAdapter", "setList, fromCode: " + fromCode + ", toCode: " + toCode + ", fromRate: " + fromRate + ", fromAmount: " + fromAmount);
		this.fromRate = fromRate;
		this.fromAmount = fromAmount;
		// A zero amount is replaced by 1, so rows then show the value of one unit.
		if (this.fromAmount == 0) {
			this.fromAmount = 1.0f;
		}

		// The adapter's own list, but its entries are the caller's CurrencyRate objects, so
		// favorite flags set later are visible to the caller too.
		if (this.items == null) {
			this.items = new ArrayList();
		} else {
			this.items.clear();
		}
		this.items.addAll(list);
		CurrencyRate item;
		// Drops the currencies already chosen as from and to, so neither appears as a row.
		for (Iterator iterator = this.items.iterator(); iterator.hasNext(); ) {
			item = (CurrencyRate) iterator.next();
			if (item.code.equals(fromCode) || item.code.equals(toCode)) {
				iterator.remove();
			}
		}

		this.fromCode = fromCode;
		this.toCode = toCode;

		// false makes updateList reorder favorites before notifying.
		this.updateList(false);
	}

	/**
	 * Does not notify the list; rows show the new values only after updateList or another notify.
	 */
	public final void setRates(String fromCode, String toCode, double fromRate, double fromAmount) {
		this.fromCode = fromCode;
		this.toCode = toCode;
		this.fromRate = fromRate;
		this.fromAmount = fromAmount;
		if (this.fromAmount == 0) {
			this.fromAmount = 1.0f;
		}
	}

	/**
	 * With notifyOnly false, each saved favorite is moved to the front in stored order, so the
	 * last favorite is first: favorites [USD, EUR] turn [JPY, EUR, USD] into [EUR, USD, JPY]. With
	 * true it only recounts and notifies.
	 */
	public final void updateList(boolean notifyOnly) {
		ArrayList list;
		Logger.i("CurrencyListAdapter", "updateList, notifyOnly: " + notifyOnly);
		if (this.items != null) {
			this.count = this.items.size();
			if (!notifyOnly) {
				list = SettingPref.getFavoriteCurrencies(this.context);
				for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
					String favorite = (String) iterator.next();
					Iterator itemIterator = this.items.iterator();
					CurrencyRate item = null;
					while (itemIterator.hasNext()) {
						item = (CurrencyRate) itemIterator.next();
						if (item.code.equals(favorite)) {
							itemIterator.remove();
							item.favorite = true;
							break;
						}
						// Reset after each miss so a favorite with no matching row moves nothing.
						item = null;
					}
					if (item != null) {
						this.items.add(0, item);
					}
				}
			}
			this.notifyDataSetChanged();
		}
	}

	public CurrencyListAdapter(Context context) {
		this.activity = (MainActivity) context;
		this.context = context.getApplicationContext();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// items is still null, so this call does nothing until setList.
		this.updateList(false);
	}

	@Override
	public final int getCount() {
		return this.count;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewGroup) {
		View itemView = view;
		CurrencyListViewHolder rowViewHolder = null;
		CurrencyRate item;

		if (view != null) {
			rowViewHolder = (CurrencyListViewHolder) view.getTag();
		}
		if (itemView == null || rowViewHolder == null) {
			itemView = (ViewGroup) this.inflater.inflate(R.layout.layout_currency_list_item, null);
			rowViewHolder = new CurrencyListViewHolder();
			rowViewHolder.root = (ViewGroup) itemView;
			rowViewHolder.icon = (ImageView) itemView.findViewById(R.id.icon_imageview);
			rowViewHolder.code = (TextView) itemView.findViewById(R.id.code_textview);
			rowViewHolder.rate = (TextView) itemView.findViewById(R.id.rate_textview);
			rowViewHolder.desc = (TextView) itemView.findViewById(R.id.desc_textview);
			rowViewHolder.amount = (NumberFormatTextView) itemView.findViewById(R.id.amount_textview);
			itemView.setTag(rowViewHolder);
		}

		if (rowViewHolder != null) {
			item = (CurrencyRate) this.items.get(position);

			// Alternates two backgrounds by position parity.
			rowViewHolder.root.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_list_item_0 : R.drawable.bg_list_item_1);
			rowViewHolder.icon.setImageResource(CurrencyCore.getFlagResId(item.code));
			rowViewHolder.code.setText(item.code);
			rowViewHolder.desc.setText(item.name);

			double cvtRate = CurrencyCore.getRate(this.fromCode);
			double cvtAmount = 0;
			double rate = 0;
			// The item's rate is divided by the from currency's rate and scaled by fromAmount:
			// item rate 1300, from rate 1 and amount 5 give rate 1300 and amount 6500. A zero from
			// rate skips the division, which would yield infinity or NaN, and both values show 0.
			if (cvtRate != 0) {
				rate = (item.rate / cvtRate);
				cvtAmount = this.fromAmount * rate;
			}

			rowViewHolder.rate.setText("(" + NumberUtils.formatGrouped("1") + " " + this.fromCode + " = " + NumberUtils.formatWithDecimals(String.valueOf(rate), 2) + " " + item.code + ")");
			rowViewHolder.amount.setText(NumberUtils.formatWithDecimals(String.valueOf(cvtAmount), 2));
			Logger.i("CurrencyListAdapter", "code: " + item.code + ", rate: " + cvtRate + ", amount: " + cvtAmount + ", f: " + NumberUtils.formatWithDecimals(String.valueOf(cvtAmount), 2));

			// Favorites color the code, name and amount; the rate line keeps its layout color.
			int colorId;
			if (item.favorite) {
				colorId = R.color.currency_favorite_text;
			} else {
				colorId = R.color.white;
			}
			rowViewHolder.code.setTextColor(this.context.getResources().getColor(colorId));
			rowViewHolder.desc.setTextColor(this.context.getResources().getColor(colorId));
			rowViewHolder.amount.setTextColor(this.context.getResources().getColor(colorId));

			// Listeners are replaced on every bind so a recycled row acts on its current item.
			rowViewHolder.root.setOnClickListener(new CurrencyListClickListener(this, item));
			rowViewHolder.root.setOnLongClickListener(new CurrencyListLongClickListener(this, item));
		}
		return itemView;
	}
}
