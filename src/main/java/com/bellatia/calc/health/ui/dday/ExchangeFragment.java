/*
 * Drives the currency converter screen. Two spinners pick the from and to currencies, the from
 * field takes an amount through a custom keypad, and updateAmounts writes the converted value, the
 * one-unit rate text and the rate list. currencyItems and currencyRates are built from the same
 * string array and re-sorted together by sortAndSelect; spinner positions index currencyItems, so
 * after each sort the spinners are reselected by code. Rate refreshes run as a chain:
 * startRefreshAnimation spins the refresh icon and posts RateUpdateRunnable a second later, and
 * the download result returns through RateDownloadListener and DownloadResultRunnable on handler.
 * Small listener classes save the last inputs and call back into the package-private members.
 */
package com.bellatia.calc.health.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.core.CurrencyCore;
import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.adapter.CurrencyDropdownAdapter;
import com.bellatia.calc.health.ui.adapter.CurrencyListAdapter;
import com.bellatia.calc.health.ui.control.MultiEditText;
import com.bellatia.calc.health.ui.control.ValueChangeListener;
import com.bellatia.calc.health.ui.view.KeypadCurrencyView;
import com.bellatia.libjee.utils.AnimationHelper;
import com.bellatia.libjee.utils.DeviceUtils;
import com.bellatia.libjee.utils.StringUtils;
import com.bellatia.libjee.utils.SystemUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class ExchangeFragment extends Fragment implements View.OnClickListener,
        View.OnTouchListener, ValueChangeListener {

	private TextView updateDatetimeTextView;
	private TextView infoTextView;
	private ImageView swapImageView;
    /**
     * Package-private so DownloadResultRunnable can stop its spin animation.
     */
    ImageView refreshImageView;
    private ListView currencyListView;

    MultiEditText fromEditText;
    MultiEditText toEditText;
    /**
     * Application context set in onCreateView; it is null until then, which the null checks in
     * onViewCreated guard against.
     */
    Context context;

	KeypadCurrencyView keypadView;
	Spinner fromSpinner;
	Spinner toSpinner;
    private CurrencyDropdownAdapter spinnerAdapter;
	/**
	 * Spinner model: the shared dropdown adapter shows it, and spinner positions index into it in
	 * getFromCode, getToCode and updateAmounts.
	 */
	ArrayList<CurrencyItem> currencyItems;
	View keypadBackView;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed it; the
     * rate download steps are posted here.
     */
    Handler handler = new Handler();
    private String[] currencyCodes;
	/**
	 * Rate list model; refreshRates fills each entry's rate, and the list adapter receives the
	 * whole list.
	 */
	ArrayList<CurrencyRate> currencyRates;
    CurrencyListAdapter rateListAdapter;

	@Override
	public void onAttach(final Activity activity) {
		Logger.i("ExchangeFragment", "onAttach");
		// Kept for getHostActivity, which prefers it over getActivity.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context is stored rather than the activity, so it is not tied to the
        // activity's lifetime.
        context = getHostActivity().getApplicationContext();
		return inflater.inflate(R.layout.fragment_exchange, container, false);
    }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Logger.i("ExchangeFragment", "onViewCreated");
		// No history here: the right drawer stays shut, as MainActivity.setBgColorChangeMode keeps it.
		((MainActivity) getHostActivity()).lockRightDrawer();

        // preset favorite currency
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            String favoriteCurrencyList = pref.getString("favorite_currency_string_list", "");
            // Defaults are seeded only when no favorites are stored: the eight listed codes, each
            // skipped if it equals the locale's currency, then the locale currency itself, so it
            // is added once and last. Example: with a JPY locale the order is KRW, CNY, CAD, AUD,
            // GBP, EUR, USD, JPY.
            if (favoriteCurrencyList.length() == 0) {
                String defCurrencyCode = DecimalFormat.getCurrencyInstance().getCurrency().getCurrencyCode();
                // KRW
                if (!defCurrencyCode.equals("KRW"))
                    SettingPref.addFavoriteCurrency(context, "KRW");
                // CNY
                if (!defCurrencyCode.equals("CNY"))
                    SettingPref.addFavoriteCurrency(context, "CNY");
                // JPY
                if (!defCurrencyCode.equals("JPY"))
                    SettingPref.addFavoriteCurrency(context, "JPY");
                // CAD
                if (!defCurrencyCode.equals("CAD"))
                    SettingPref.addFavoriteCurrency(context, "CAD");
                // AUD
                if (!defCurrencyCode.equals("AUD"))
                    SettingPref.addFavoriteCurrency(context, "AUD");
                // GBP
                if (!defCurrencyCode.equals("GBP"))
                    SettingPref.addFavoriteCurrency(context, "GBP");
                // EUR
                if (!defCurrencyCode.equals("EUR"))
                    SettingPref.addFavoriteCurrency(context, "EUR");
                // USD
                if (!defCurrencyCode.equals("USD"))
                    SettingPref.addFavoriteCurrency(context, "USD");
                // default currency
                SettingPref.addFavoriteCurrency(context, defCurrencyCode);

                Logger.i("SettingPref", "initCurrencyFavorites, default currency code: " + DecimalFormat.getCurrencyInstance().getCurrency().getCurrencyCode());
            }
        }

        String defFromCode = "USD";
        String systemCurrencyCode = SystemUtils.getCurrency().getCurrencyCode();
        // The to default is the system currency, or EUR when that is USD, so the two defaults
        // differ; a GBP system gives USD to GBP.
        String defToCode = systemCurrencyCode.equals(defFromCode) ? "EUR" : systemCurrencyCode;
        String defFromAmount = "";
        String defToAmount = "";

        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            defFromCode = pref.getString("last_exchange_from_code", defFromCode);
            // Saved codes override the defaults whenever present, but saved amounts are restored
            // only when the keep-last-input setting is on; otherwise both fields start empty.
            defFromAmount = SettingPref.isKeepLastInput(context) ? pref.getString("last_exchange_from_amount", defFromAmount) : "";

            defToCode = pref.getString("last_exchange_to_code", defToCode);
            defToAmount = SettingPref.isKeepLastInput(context) ? pref.getString("last_exchange_to_amount", defToAmount) : "";
        }
        Logger.i("ExchangeFragment", "onViewCreated, prevInputs: " + defFromCode + ", " + defFromAmount + ", " + defToCode + ", " + defToAmount);

        currencyCodes = this.getResources().getStringArray(R.array.currency_code_array);

        // Existing lists are cleared rather than replaced, since onViewCreated can run again on
        // the same fragment instance when its view is recreated.
        if (currencyRates == null)
            currencyRates = new ArrayList<>();
        else
            currencyRates.clear();
        if (currencyItems == null)
            currencyItems = new ArrayList<>();
        else
            currencyItems.clear();

        for (int i = 0; i < currencyCodes.length; i++) {
            String code = currencyCodes[i];
            // The code is the last three characters of each array entry; an entry of three or
            // fewer characters is used whole.
            if (3 < code.length()) {
                code = code.substring(code.length() - 3, code.length());
            }
            String name = StringUtils.truncate(currencyCodes[i], currencyCodes[i].length() - 6);
            currencyRates.add(new CurrencyRate(code, name));
            currencyItems.add(new CurrencyItem(code, name));
        }

        // Sorting runs before the spinner adapter is set, so the indexOfCode positions below
        // already refer to the sorted order; on the first run the spinners are still null and
        // sortAndSelect skips selection.
        sortAndSelect(defFromCode, defToCode);

        fromSpinner = (Spinner) view.findViewById(R.id.from_currency_spinner);
        spinnerAdapter = new CurrencyDropdownAdapter(getHostActivity());
        // One adapter over currencyItems serves both spinners, so a re-sort reorders both.
        spinnerAdapter.setItems(currencyItems);
        fromSpinner.setAdapter(spinnerAdapter);

        fromSpinner.setSelection(indexOfCode(defFromCode));
        fromSpinner.setOnItemSelectedListener(new FromSpinnerListener(this));

        fromEditText = (MultiEditText) view.findViewById(R.id.from_currency_edittext);
        fromEditText.setFocusOnly();
        fromEditText.setTextWithFormat(defFromAmount);
        fromEditText.setOnTouchListener(this);
        int inputIntegerLength = 12;
        int inputDigitLength = 2;
        fromEditText.setDigitLimit(inputIntegerLength, inputDigitLength);
        // The watcher is attached after the restored amount is set, so restoring neither re-saves
        // it nor touches the keypad.
        fromEditText.addTextChangedListener(new FromTextWatcher(this));

        toSpinner = (Spinner) view.findViewById(R.id.to_currency_spinner);
        toSpinner.setAdapter(spinnerAdapter);

        toSpinner.setSelection(indexOfCode(defToCode));
        toSpinner.setOnItemSelectedListener(new ToSpinnerListener(this));
        toEditText = (MultiEditText) view.findViewById(R.id.to_currency_textview);
        toEditText.setFocusOnly();
        toEditText.setTextWithFormat(defToAmount);
        // ToTextWatcher saves this field's expression whenever its text changes.
        toEditText.addTextChangedListener(new ToTextWatcher(this));

        // swap
        swapImageView = (ImageView) view.findViewById(R.id.swap_imageview);
        swapImageView.setOnClickListener(this);

        // datetime
        updateDatetimeTextView = (TextView) view.findViewById(R.id.update_datetime_textview);
        // update/refresh
        refreshImageView = (ImageView) view.findViewById(R.id.refresh_imageview);
        refreshImageView.setOnClickListener(this);

        // info
        infoTextView = (TextView) view.findViewById(R.id.info_textview);
        boolean isShowClickXp = true;
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            // The click hint shows until is_currency_list_click_xp is stored as true; without a
            // context it shows by default.
            isShowClickXp = !pref.getBoolean("is_currency_list_click_xp", false);
        }
        if (isShowClickXp) {
            infoTextView.setVisibility(View.VISIBLE);
            infoTextView.setText(R.string.msg_click_list);

            // Fades between full and half opacity, one second per pass, for eleven passes in all
            // (the first plus ten repeats).
            AlphaAnimation hintAnim = new AlphaAnimation(1.0f, 0.5f);
            hintAnim.setDuration(1000);
            hintAnim.setRepeatCount(10);
            hintAnim.setRepeatMode(Animation.REVERSE);
            infoTextView.startAnimation(hintAnim);
        }

        currencyListView = (ListView) view.findViewById(R.id.currency_listview);
        currencyListView.setOnScrollListener(new CurrencyListScrollListener(this));
        rateListAdapter = new CurrencyListAdapter(getHostActivity());
        rateListAdapter.setCallback(new CurrencyListActionListener(this));
        // The list first gets whatever rates CurrencyCore already holds; refreshRates and
        // updateAmounts below load stored rates and rebuild it.
        double fromAmount = fromEditText.evaluateOrZero();
        rateListAdapter.setList(currencyRates, getFromCode(), getToCode(), CurrencyCore.getRate(getFromCode()), fromAmount);
        currencyListView.setAdapter(rateListAdapter);

        Logger.i("ExchangeFragment", "onCreate, updateCurrencyRateList, UPDATE_EXCHANGE");
        // Only stored rates are used here; a download starts from onResume through
        // startRefreshAnimation.
        refreshRates();
		updateAmounts(true);
		
		keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
		keypadView.setOnKeypadListener(new ExchangeKeypadListener(this));
		// State 1 is the value FromTextWatcher sets when the expression has no operator.
		keypadView.setResultState(1);
		keypadView.setClearButtonState(1);
		keypadBackView = view.findViewById(R.id.keypad_back_imageview);
		keypadBackView.setOnClickListener(this);

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        fromEditText.requestFocus();

        super.onViewCreated(view, savedInstanceState);
    }

	@Override
	public void onResume() {
	    // Every resume spins the refresh icon and schedules a rate download one second later.
	    startRefreshAnimation();
		Logger.i("ExchangeFragment", "onResume, mFromEt: " + fromEditText.getText().toString() + ", " + fromEditText.getExpression());
		super.onResume();
	}

    /**
     * Falls back to getActivity when onAttach has not stored an activity.
     */
    private Activity getHostActivity() {
        if (activity != null)
            return activity;
        return getActivity();
    }

    Activity activity;

	public boolean handleBackPress() {
	    boolean consumed = false;
        // The back press is consumed only on tablets with the keypad showing; otherwise false lets
        // the caller handle it.
        if (keypadView.isShown() && DeviceUtils.isTablet()) {
            hideKeypad();
            consumed = true;
        }
		return consumed;
	}
	
	@Override
	public void onValueChanged(int length, String expression) {
		Logger.i("ExchangeFragment", "onEditKeyResult, text: " + expression);
        // false refreshes the values in the existing list instead of rebuilding it.
        updateAmounts(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		    case R.id.swap_imageview:
		        // The swap itself is left to SwapAnimationListener, which receives this scale
		        // animation's events.
		        Animation anim = AnimationHelper.createScaleAnimation(1.1f, 0.7f);
		        anim.setAnimationListener(new SwapAnimationListener(this));
		        swapImageView.startAnimation(anim);
		        break;
        case R.id.refresh_imageview:
            // Each tap restarts the spin and posts its own download, so rapid taps post several
            // downloads.
            startRefreshAnimation();
            break;
		case R.id.keypad_back_imageview:
			showKeypad();
			break;
        case R.id.title_textview:
        case R.id.menu_button_layout:
            ((MainActivity) getHostActivity()).openLeftDrawer();
            break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.from_currency_edittext:
				showKeypad();
				break;
			default:
				break;
			}
		}
		// Returning false leaves the event to the edit text, so it keeps its normal touch handling
		// while the keypad opens.
		return false;
	}

	/**
	 * 환율을 정렬하고 스피너 인덱스를 재조정한다
	 * 
	 * @param fromCode
	 * @param toCode
	 */
	void sortAndSelect(String fromCode, String toCode) {
		// Sorting moves items, so the spinners are reselected by code afterwards to keep showing
		// the same currencies; callers must read the codes before calling this.
		Collections.sort(currencyRates, new CurrencyRateComparator(this));
		Collections.sort(currencyItems, new CurrencyComparator(this));
		// Null on the first call from onViewCreated, which sorts before the spinners exist.
		if (fromSpinner != null) {
			fromSpinner.setSelection(indexOfCode(fromCode));
		}
		if (toSpinner != null) {
			toSpinner.setSelection(indexOfCode(toCode));
		}
	}
	
	private void startRefreshAnimation() {
	    // One full turn per second around the icon's centre, repeating until
	    // DownloadResultRunnable clears it.
	    RotateAnimation anim = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        anim.setRepeatMode(Animation.RESTART);
        anim.setRepeatCount(Animation.INFINITE);
        refreshImageView.startAnimation(anim);

        // download exchange rates
        handler.postDelayed(new RateUpdateRunnable(this), 1000);
	}

    /**
     * 내부 저장된 환율에서 리스트 내용을 로딩한다
     */
	final void refreshRates() {
        // Rates are reloaded from CurrencyCore with USD passed as the base, then the build date is
        // shown.
        CurrencyCore.loadRates("USD");
	    // update display datetime
        updateDatetimeTextView.setText(CurrencyCore.getLastBuildDate());
        // Lookups go through a copy of the rates map, and a code missing from it gets rate 0,
        // which avoids unboxing a null Double.
        HashMap<String, Double> rates = CurrencyCore.getRates();
        if (rates != null) {
            HashMap<String, Double> map = new HashMap<>();
            map.putAll(rates);
            if (currencyRates != null) {
                for (CurrencyRate rate : currencyRates) {
                    if (rate != null)
                        rate.rate = map.get(rate.code) == null ? 0 : map.get(rate.code);
                }
            }
        }
    }
	
	/**
	 * 환율을 변환한다. from 통화 기준 값을 to 통화 기준 값으로 변환하고 리스트를 갱신한다
	 * 
	 * @param isNeedFilterList
	 */
	void updateAmounts(final boolean isNeedFilterList) {
	    // Codes come from spinner positions in currencyItems, so the list must be in the order the
	    // spinner adapter shows.
	    String fromCurrencyCode = currencyItems.get(fromSpinner.getSelectedItemPosition()).code;
	    String toCurrencyCode = currencyItems.get(toSpinner.getSelectedItemPosition()).code;
	    double fromAmount = fromEditText.evaluate(1);
	    double[] rates = new double[] { 0, 0 };
	    double toAmount = 0;

	    rates[0] = CurrencyCore.getRate(fromCurrencyCode);
	    rates[1] = CurrencyCore.getRate(toCurrencyCode);
	    double rate = 0;
	    // The cross rate is the to rate divided by the from rate; from 2.0 and to 3.0 give 1.5, so
	    // 100 converts to 150. A from rate of 0 leaves both rate and result at 0 and avoids
	    // dividing by zero.
	    if (rates[0] != 0) {
	        rate = rates[1] / rates[0];
        }

	    if (rates[0] != 0)
	        toAmount = fromAmount * rate;

	    toEditText.setDoubleWithFormatStripZeros(toAmount, 2);

	    // The info line gives the rate for one unit of the from currency, formatted with five
	    // decimals.
	    String infoText = NumberUtils.formatGrouped("1") + " " + fromCurrencyCode
                + " = " + NumberUtils.formatWithDecimals(String.valueOf(rate), 5) + " " + toCurrencyCode;
	    infoTextView.setText(infoText);

        Logger.i("ExchangeFragment", "calcCurrencyRate, fromCode: " + fromCurrencyCode + ", rate: " + rates[0]);
        Logger.i("ExchangeFragment", "calcCurrencyRate, toCode: " + toCurrencyCode + ", rate: " + rates[1]);
        Logger.i("ExchangeFragment", "calcCurrencyRate, fromAmount: " + fromAmount + ", result: " + toAmount);

        // update list
        final double listFromAmount = fromEditText.evaluateOrZero();
        Logger.i("ExchangeFragment", "updateCurrencyAmountList, resetList: " + isNeedFilterList);
        Logger.i("ExchangeFragment", "updateCurrencyAmountList, fromCurrencyCode: " + fromCurrencyCode);
        Logger.i("ExchangeFragment", "updateCurrencyAmountList, toCurrencyCode: " + toCurrencyCode);
        Logger.i("ExchangeFragment", "updateCurrencyAmountList, fromAmount: " + listFromAmount);
        // true rebuilds the list from currencyRates via setList; false keeps the adapter's current
        // list and passes only the new codes, from rate and amount before calling updateList.
        if (isNeedFilterList) {
            rateListAdapter.setList(currencyRates, fromCurrencyCode, toCurrencyCode,
                    CurrencyCore.getRate(fromCurrencyCode), listFromAmount);
        } else {
            rateListAdapter.setRates(fromCurrencyCode, toCurrencyCode,
                    CurrencyCore.getRate(fromCurrencyCode), listFromAmount);
            rateListAdapter.updateList(true);
        }
    }

	/**
	 * 키패드 숨기기
	 */
	final void hideKeypad() {
		// Does nothing while the keypad is hidden or an animation is running, so repeated calls
		// such as scroll events cannot restart the slide-out.
		if (keypadView.isShown() && !DeviceUtils.isAnimating()) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
            anim.setAnimationListener(new KeypadSlideOutListener(this));
            keypadView.startAnimation(anim);
		}
	}

	/**
	 * 키패드 보이기
	 */
	private void showKeypad() {
		if (!keypadView.isShown() && !DeviceUtils.isAnimating()) {
		    // The back button is hidden and the keypad made visible before the slide-in starts, so
		    // the animation acts on a visible view.
		    keypadBackView.setVisibility(View.INVISIBLE);
            keypadView.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
            anim.setAnimationListener(new KeypadSlideInListener(this));
            keypadView.startAnimation(anim);
		}
	}
	
	int indexOfCode(String code) {
		// Linear scan; an unknown code returns 0, so a saved code no longer in the array selects
		// the first item.
		int index = 0;
		int size = currencyItems.size();
		for (int i = 0; i < size; i++) {
			CurrencyItem item = currencyItems.get(i);
			if (item.code.equals(code)) {
				index = i;
				break;
			}
		}
		return index;
	}

	final String getFromCode() {
		// Needs the spinners to exist; the selected position indexes currencyItems, the list given
		// to the shared spinner adapter.
		return currencyItems.get(fromSpinner.getSelectedItemPosition()).code;
	}
	
	final String getToCode() {
		return currencyItems.get(toSpinner.getSelectedItemPosition()).code;
	}

    public final void applyKeypadBgColors() {
        // Null until onViewCreated has run, so the tint is applied only once the keypad exists.
        if (keypadView != null)
            keypadView.applyBackgroundTint();
    }

}
