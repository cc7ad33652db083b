/*
 * Runs a savings interest calculator screen. onViewCreated restores the last inputs from the
 * default SharedPreferences when the keep-last-input setting is on. It then builds the savings
 * type, compounding and calculation-mode spinners, wires the numeric fields and keypad, and lays
 * the form out with updateCalcTypeSpinner followed by updateInputLayout. calcInterest validates
 * the fields and solves for the chosen unknown: deposit, target deposit, period or rate. It fills
 * in principal, interest, tax, totals and APR, hides the keypad to show the results and can store
 * a history row. showKeypad reverses that step, and loadHistory pushes a stored row back into the
 * inputs. The calcType field and the spinner positions are the state that all of these read.
 */
package com.bellatia.calc.health.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.db.InterestHistoryTable;
import com.bellatia.calc.health.db.InterestHistoryTable.InterestHistoryRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.control.FormatType;
import com.bellatia.calc.health.ui.control.MultiEditText;
import com.bellatia.calc.health.ui.control.NumberFormatTextView;
import com.bellatia.calc.health.ui.control.ValueChangeListener;
import com.bellatia.calc.health.ui.view.KeypadCurrencyView;
import com.bellatia.libjee.ui.JCheckBox;
import com.bellatia.libjee.utils.DeviceUtils;
import com.bellatia.libjee.utils.SystemUtils;

/**
 * Acts as its own click, touch, item-selection and value-change listener, so each handler
 * dispatches on the id of the view or spinner that fired. Enum ordinals double as spinner
 * positions throughout, so each array resource must list its items in the same order as its enum.
 */
public final class InterestFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemSelectedListener, ValueChangeListener {
	/**
	 * Kept from onAttach so getHostActivity can return it directly, falling back to getActivity()
	 * only while it is still null.
	 */
	Activity attachedActivity;
	private NumberFormatTextView depositText;
	private NumberFormatTextView totalPrincipalText;
	private NumberFormatTextView preTaxInterestText;
	private NumberFormatTextView taxesText;
	private NumberFormatTextView afterTaxInterestText;
	private NumberFormatTextView totalSavingsText;
	private NumberFormatTextView aprText;
	private ViewGroup depositLayout;
	private ViewGroup initialDepositButtonLayout;
	ViewGroup initialDepositLayout;
	private Spinner savingsTypeSpinner;
	private Spinner interestTypeSpinner;
	private Spinner calcTypeSpinner;
	/**
	 * The current mode as this fragment tracks it, separate from the calc spinner's position.
	 * updateCalcTypeSpinner may reset it to DEPOSIT and then selects its ordinal, and
	 * updateInputLayout lays out the fields from it. calcInterest reads the spinner position
	 * instead.
	 */
	private CalcType calcType;
	private Spinner taxRateSpinner;
	private ViewGroup taxRateLayout;
	private JCheckBox initialDepositCheckBox;
	private JCheckBox ignoreFirstMonthCheckBox;
	/**
	 * Seeded from the saved "1"/"0" strings and from history rows; calcInterest reads this field,
	 * not the checkbox, when deciding whether the initial deposit counts.
	 */
	boolean initialDepositEnabled;
	boolean ignoreFirstMonth;
	KeypadCurrencyView keypadView;
	ViewGroup resultLayout;
	MultiEditText depositEdit;
	MultiEditText initialDepositEdit;
	MultiEditText monthlyDepositEdit;
	MultiEditText periodEdit;
	MultiEditText interestRateEdit;
	MultiEditText taxRateEdit;
	private TextView depositTitle;
	private TextView monthlyDepositTitle;
	private TextView expectedDepositTitle;
	private NumberFormatTextView expectedDepositText;
	private TextView intRateTitle;
	private TextView periodTitle;
	View keypadBackImage;
	Context appContext;
	private InterestHistoryFragment historyFragment;
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the fragment;
	 * scheduleRefresh posts to it so the update runs on a later pass of that queue, not inline.
	 */
	private Handler handler = new Handler();

	private ViewGroup totalPrincipalLayout;
	private ViewGroup preTaxInterestLayout;
	private ViewGroup taxesLayout;
	private ViewGroup afterTaxInterestLayout;
	private ViewGroup totalSavingsLayout;
	private ViewGroup aprLayout;

	@Override
	public final void onAttach(Activity activity) {
		Logger.i("InterestFragment", "onAttach");
		super.onAttach(activity);

		attachedActivity = activity;
	}

	/**
	 * Prefers the activity captured in onAttach and only asks getActivity() when none was
	 * captured.
	 */
	private Activity getHostActivity() {
		if (attachedActivity != null) {
			return attachedActivity;
		}
		return getActivity();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The application context is used for preferences, toasts, adapters and the history table,
		// so those uses do not hold on to the activity.
		appContext = getHostActivity().getApplicationContext();
		return inflater.inflate(R.layout.fragment_interest, container, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		Logger.i("InterestFragment", "onViewCreated");
		((MainActivity) getHostActivity()).setDrawerListener(null);

		// set RightDrawer
		Activity activity = getHostActivity();
		// A new history fragment is created with every view and handed to the activity's right
		// drawer; addToHistory refreshes this same instance after inserting.
		historyFragment = new InterestHistoryFragment();
		((MainActivity) activity).setRightFragment(historyFragment);

		view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);

		// restore data
		Context context = appContext;
		// Defaults used when the keep-last-input setting is off or there is no context:
		// installment savings, simple interest, deposit mode, empty fields and both options off
		// ("0").
		String savingsTypeValue = SavingsType.INSTALLMENT_SAVINGS.name();
		String interestTypeValue = CompoundFrequency.SIMPLE.name();
		String calcTypeValue = CalcType.DEPOSIT.name();
		String amountValue = "";
		String periodValue = "";
		String interestRateValue = "";
		String taxRateValue = "";
		String ignoreFirstMonthValue = "0";
		String initialDepositValue = "";
		String initialDepositEnabledStr = "0";
		String monthlyDepositValue = "";

		// Every value is stored as a string under a fixed key, including the two options, which
		// are "1" or "0".
		if (context != null && SettingPref.isKeepLastInput(context)) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			savingsTypeValue = pref.getString("last_interest_savings_type", savingsTypeValue);
			interestTypeValue = pref.getString("last_interest_interest_type", interestTypeValue);
			calcTypeValue = pref.getString("last_interest_calc_type", calcTypeValue);

			amountValue = pref.getString("last_interest_amount", amountValue);
			periodValue = pref.getString("last_interest_period", periodValue);
			interestRateValue = pref.getString("last_interest_rate", interestRateValue);
			taxRateValue = pref.getString("last_interest_tax_rate", taxRateValue);
			ignoreFirstMonthValue = pref.getString("last_interest_ignore_first_month",
					ignoreFirstMonthValue);
			initialDepositValue = pref.getString("last_interest_amount2",
					initialDepositValue);
			initialDepositEnabledStr = pref.getString("last_interest_initial_option_show",
					initialDepositEnabledStr);
			monthlyDepositValue = pref.getString("last_interest_monthly_deposit",
					monthlyDepositValue);

			// Only reached when last inputs are kept, so with the setting off a Japanese-language
			// device starts with an empty tax field.
			if (SystemUtils.getLanguage().contains("ja") && taxRateValue.length() == 0) {
				// default tax rate for Japan
				taxRateValue = "8";
			}
		}

		// savings type spinner
		SavingsType savingsType = SavingsType.valueOf(savingsTypeValue);
		// SavingsType.valueOf throws IllegalArgumentException if the stored name matches no
		// constant; the ordinal then becomes the spinner position.
		savingsTypeSpinner = (Spinner) view.findViewById(R.id.savings_type_spinner);
		ArrayAdapter<CharSequence> savingsTypeAdapter = ArrayAdapter.createFromResource(appContext,
				R.array.savings_type_array, android.R.layout.simple_spinner_item);
		savingsTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		savingsTypeSpinner.setAdapter(savingsTypeAdapter);
		savingsTypeSpinner.setSelection(savingsType.ordinal());
		savingsTypeSpinner.setOnItemSelectedListener(this);

		// interest type spinner
		interestTypeSpinner = (Spinner) view.findViewById(R.id.interest_type_spinner);
		ArrayAdapter<CharSequence> interestTypeAdapter = ArrayAdapter.createFromResource(appContext,
				R.array.interest_type_array, android.R.layout.simple_spinner_item);
		interestTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		interestTypeSpinner.setAdapter(interestTypeAdapter);
		CompoundFrequency compoundFrequency = CompoundFrequency.valueOf(interestTypeValue);
		interestTypeSpinner.setSelection(compoundFrequency.ordinal());
		interestTypeSpinner.setOnItemSelectedListener(this);

		// calc type spinner
		calcType = CalcType.valueOf(calcTypeValue);
		calcTypeSpinner = (Spinner) view.findViewById(R.id.calc_type_spinner);
		// The listener is attached before any adapter exists; updateCalcTypeSpinner supplies the
		// adapter and selection further down.
		calcTypeSpinner.setOnItemSelectedListener(this);

		initialDepositButtonLayout = (ViewGroup) view.findViewById(R.id.initial_option_button_layout);
		initialDepositLayout = (ViewGroup) view.findViewById(R.id.initial_option_layout);
		initialDepositCheckBox = (JCheckBox) view.findViewById(R.id.initial_deposit_option_checkbox);
		initialDepositCheckBox.setOnCheckedChangeListener(new InitialDepositCheckListener(this));
		// Only the exact string "1" turns the option on; anything else, including an empty string,
		// leaves it off.
		initialDepositEnabled = initialDepositEnabledStr.equals("1") ? true : false;
		initialDepositCheckBox.setChecked(initialDepositEnabled);
		ignoreFirstMonthCheckBox = (JCheckBox) view.findViewById(R.id.ignore_first_month_checkbox);
		ignoreFirstMonthCheckBox.setOnCheckedChangeListener(new IgnoreFirstMonthCheckListener(this));
		ignoreFirstMonth = ignoreFirstMonthValue.equals("1") ? true : false;
		ignoreFirstMonthCheckBox.setChecked(ignoreFirstMonth);

		// deposit edit
		depositTitle = (TextView) view.findViewById(R.id.deposit_title_textview);
		depositEdit = (MultiEditText) view.findViewById(R.id.deposit_edittext);
		depositEdit.setFocusOnly();
		depositEdit.setFormatType(FormatType.CURRENCY);
		// All three currency fields share the same format, digit limit, zero-amount hint, touch
		// listener and a field-specific text watcher.
		depositEdit.setTextWithFormat(amountValue);
		depositEdit.setDigitLimit(12, 2);
		depositEdit.setHint(NumberUtils.formatCurrencyWithDigits(0, 0));
		depositEdit.setOnTouchListener(this);
		depositEdit.addTextChangedListener(new InterestDepositTextWatcher(this));

		// initial deposit edit
		initialDepositEdit = (MultiEditText) view.findViewById(R.id.initial_deposit_edittext);
		initialDepositEdit.setFocusOnly();
		initialDepositEdit.setFormatType(FormatType.CURRENCY);
		initialDepositEdit.setTextWithFormat(initialDepositValue);
		initialDepositEdit.setDigitLimit(12, 2);
		initialDepositEdit.setHint(NumberUtils.formatCurrencyWithDigits(0, 0));
		initialDepositEdit.setOnTouchListener(this);
		initialDepositEdit.addTextChangedListener(new InterestInitialDepositTextWatcher(this));

		// monthly deposit edit
		monthlyDepositTitle = (TextView) view.findViewById(R.id.monthly_deposit_title_textview);
		monthlyDepositEdit = (MultiEditText) view.findViewById(R.id.monthly_deposit_edittext);
		monthlyDepositEdit.setFocusOnly();
		monthlyDepositEdit.setFormatType(FormatType.CURRENCY);
		monthlyDepositEdit.setTextWithFormat(monthlyDepositValue);
		monthlyDepositEdit.setDigitLimit(12, 2);
		monthlyDepositEdit.setHint(NumberUtils.formatCurrencyWithDigits(0, 0));
		monthlyDepositEdit.setOnTouchListener(this);
		monthlyDepositEdit.addTextChangedListener(new InterestMonthlyDepositTextWatcher(this));

		// period edit
		periodTitle = (TextView) view.findViewById(R.id.period_title_textview);
		periodEdit = (MultiEditText) view.findViewById(R.id.period_edittext);
		periodEdit.setFocusOnly();
		// The period field shows a " months" suffix and restores with trailing zeros stripped, so
		// a stored "12.0" shows as 12.
		periodEdit.setFormatType(FormatType.NUMBER, null, " " + getString(R.string.months));
		periodEdit.setTextWithFormatStripZeros(periodValue);
		periodEdit.setDigitLimit(4, 1);
		periodEdit.setHint("0 " + appContext.getString(R.string.months));
		periodEdit.setOnTouchListener(this);
		periodEdit.addTextChangedListener(new InterestPeriodTextWatcher(this));

		// interest rate edit
		intRateTitle = (TextView) view.findViewById(R.id.int_rate_title_textview);
		interestRateEdit = (MultiEditText) view.findViewById(R.id.interest_rate_edittext);
		interestRateEdit.setFocusOnly();
		interestRateEdit.setFormatType(FormatType.PERCENT);
		interestRateEdit.setTextWithFormatStripZeros(interestRateValue);
		interestRateEdit.setDigitLimit(3, 2);
		interestRateEdit.setHint("0%");
		interestRateEdit.setOnTouchListener(this);
		interestRateEdit.addTextChangedListener(new InterestRateTextWatcher(this));

		// tax rate edit
		taxRateLayout = (ViewGroup) view.findViewById(R.id.tax_rate_edittext_layout);
		taxRateEdit = (MultiEditText) view.findViewById(R.id.tax_rate_edittext);
		taxRateSpinner = (Spinner) view.findViewById(R.id.tax_rate_spinner);
		// In a Korean locale the tax rate comes from a fixed list in a spinner and the typed field
		// is hidden; every later tax branch repeats this same locale test.
		if (isKoreanLocale()) {
			taxRateLayout.setVisibility(View.GONE);
			taxRateSpinner.setVisibility(View.VISIBLE);
			ArrayAdapter<CharSequence> taxRateAdapter = ArrayAdapter.createFromResource(appContext,
					R.array.tax_type_array, android.R.layout.simple_spinner_item);
			taxRateAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			taxRateSpinner.setAdapter(taxRateAdapter);

			// The saved rate is compared exactly with the list's fixed rates. "9.5" selects
			// position 1, "1.4" position 2 and "0" position 3, while an empty, unparsable or any
			// other value, 15.4 included, falls to position 0.
			double savedTaxRate = NumberUtils.parseDoubleOrDefault(taxRateValue, 15.4);
			int taxRateSelection = 0;
			if (savedTaxRate == 9.5) {
				taxRateSelection = 1;
			} else if (savedTaxRate == 1.4) {
				taxRateSelection = 2;
			} else if (savedTaxRate == 0) {
				taxRateSelection = 3;
			}

			taxRateSpinner.setSelection(taxRateSelection);
			taxRateSpinner.setOnItemSelectedListener(this);
		} else {
			taxRateLayout.setVisibility(View.VISIBLE);
			taxRateSpinner.setVisibility(View.GONE);
			// Only this branch configures the typed tax field and attaches its watcher.
			taxRateEdit = (MultiEditText) view.findViewById(R.id.tax_rate_edittext);
			taxRateEdit.setFocusOnly();
			taxRateEdit.setFormatType(FormatType.PERCENT);
			taxRateEdit.setTextWithFormat(taxRateValue);
			taxRateEdit.setDigitLimit(3, 2);
			taxRateEdit.setHint("0%");
			taxRateEdit.setOnTouchListener(this);
			taxRateEdit.addTextChangedListener(new InterestTaxRateTextWatcher(this));
			// Replaces the "0%" hint set three lines earlier.
			taxRateEdit.setHint(appContext.getString(R.string.tax_rate) + "(%)");
		}

		// result deposit
		expectedDepositTitle = (TextView) view.findViewById(R.id.expected_deposit_title_textview);
		expectedDepositText = (NumberFormatTextView) view.findViewById(R.id.expected_deposit_textview);
		expectedDepositText.setFormatType(FormatType.CURRENCY);
		totalPrincipalText = (NumberFormatTextView) view.findViewById(R.id.total_principal_textview);
		totalPrincipalText.setFormatType(FormatType.CURRENCY);
		preTaxInterestText = (NumberFormatTextView) view.findViewById(R.id.pre_tax_interest_textview);
		preTaxInterestText.setFormatType(FormatType.CURRENCY);
		taxesText = (NumberFormatTextView) view.findViewById(R.id.taxes_textview);
		taxesText.setFormatType(FormatType.CURRENCY);
		afterTaxInterestText = (NumberFormatTextView) view.findViewById(R.id.after_tax_interest_textview);
		afterTaxInterestText.setFormatType(FormatType.CURRENCY);
		totalSavingsText = (NumberFormatTextView) view.findViewById(R.id.total_savings_textview);
		totalSavingsText.setFormatType(FormatType.CURRENCY);
		aprText = (NumberFormatTextView) view.findViewById(R.id.apr_textview);
		aprText.setFormatType(FormatType.PERCENT);

		resultLayout = (ViewGroup) view.findViewById(R.id.result_layout);
		depositLayout = (ViewGroup) view.findViewById(R.id.expected_deposit_layout);
		totalPrincipalLayout = (ViewGroup) view.findViewById(R.id.total_principal_layout);
		preTaxInterestLayout = (ViewGroup) view.findViewById(R.id.pre_tax_interest_layout);
		taxesLayout = (ViewGroup) view.findViewById(R.id.taxes_layout);
		afterTaxInterestLayout = (ViewGroup) view.findViewById(R.id.after_tax_interest_layout);
		totalSavingsLayout = (ViewGroup) view.findViewById(R.id.total_savings_layout);
		aprLayout = (ViewGroup) view.findViewById(R.id.apr_layout);

		// Must run after the savings and interest spinners have adapters and selections, since it
		// reads their positions, and after calcType is set; its selection
		// can reach onItemSelected, which needs the views found above.
		updateCalcTypeSpinner();

		// Needs calcType and the initial-deposit checkbox state set above to decide which rows are
		// visible and which field is being solved for.
		updateInputLayout();

		// keypad view
		keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
		keypadView.setOnKeypadListener(new InterestKeyHandler(this));

		keypadBackImage = view.findViewById(R.id.keypad_back_imageview);
		keypadBackImage.setOnClickListener(this);

		// menu button
		view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
		view.findViewById(R.id.title_textview).setOnClickListener(this);

		// restore last keypad state
		Context ctx = appContext;
		// If the keypad was hidden when the screen was last left, the results are rebuilt from the
		// restored inputs without animation or a history entry. If validation fails, calcInterest
		// returns early and the keypad stays up.
		boolean showResult = false;
		if (ctx != null) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
			showResult = pref.getBoolean("last_interest_keypad_state", false);
		}
		if (showResult) {
			calcInterest(false, false);
		}

		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Focuses the first empty field in the order deposit, initial deposit, period, rate, then
	 * monthly deposit if it is shown; when all are filled, focus goes back to the deposit field.
	 */
	@Override
	public final void onResume() {
		// set focus
		if (depositEdit.getExpression().length() == 0) {
			depositEdit.requestFocus();
		} else if (initialDepositEdit.getExpression().length() == 0) {
			initialDepositEdit.requestFocus();
		} else if (periodEdit.getExpression().length() == 0) {
			periodEdit.requestFocus();
		} else if (interestRateEdit.getExpression().length() == 0) {
			interestRateEdit.requestFocus();
		} else if (monthlyDepositEdit.isShown() && monthlyDepositEdit.getExpression().length() == 0) {
			monthlyDepositEdit.requestFocus();
		} else {
			depositEdit.requestFocus();
		}

		scheduleRefresh();

		super.onResume();
	}

	/**
	 * Empties every input field. The typed tax field is cleared only outside the Korean locale,
	 * where it is the field actually in use.
	 */
	final void clearAllInputs() {
		depositEdit.clear();
		initialDepositEdit.clear();
		monthlyDepositEdit.clear();
		periodEdit.clear();
		interestRateEdit.clear();
		// the Korean locale picks the tax rate from a spinner instead
		if (!isKoreanLocale()) {
			taxRateEdit.clear();
		}
	}

	@Override
	public final void onValueChanged(int length, String expression) {
	}

	/**
	 * Static and always false.
	 */
	public static boolean onBackPressed() {
		return false;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		Logger.i("InterestFragment", "onItemSelected, parent: " + parent + ", view: " + view + ", position: "
				+ position + ", id: " + id);
		if (parent == null) {
			return;
		}

		switch (parent.getId()) {
		case R.id.calc_type_spinner:
			// The position maps straight onto CalcType order; the compound lists hold only two
			// entries, so only the first two modes can be chosen from them.
			calcType = CalcType.values()[position];
			SettingPref.setLastInterestInputs(appContext, null, null, calcType, null, null, null, null,
					null, null, null, null);

			// The deposit field's title follows the mode. In DEPOSIT mode it reads monthly deposit
			// for installment savings and regular deposit otherwise; in every other mode the field
			// holds the target savings.
			SavingsType savingsType = SavingsType.values()[savingsTypeSpinner.getSelectedItemPosition()];
			if (savingsType == SavingsType.INSTALLMENT_SAVINGS) {
				if (calcType == CalcType.DEPOSIT) {
					depositTitle.setText(R.string.monthly_deposit);
				} else {
					depositTitle.setText(R.string.target_savings);
				}
			} else {
				if (calcType == CalcType.DEPOSIT) {
					depositTitle.setText(R.string.regular_deposit);
				} else {
					depositTitle.setText(R.string.target_savings);
				}
			}
			updateInputLayout();

			depositEdit.requestFocus();

			if (keypadView != null) {
				if (!keypadView.isShown()) {
					calcInterest(false, false);
				}
			}
			break;
		case R.id.savings_type_spinner: {
			// Position 0 is installment savings.
			expectedDepositTitle
					.setText(position == 0 ? R.string.monthly_deposit : R.string.regular_deposit);

			savingsType = SavingsType.values()[position];
			SettingPref.setLastInterestInputs(appContext, savingsType, null, null, null, null, null, null,
					null, null, null, null);
			// Changing savings type or compounding rebuilds the calc list, which can reset
			// calcType to DEPOSIT before the layout is redrawn.
			updateCalcTypeSpinner();
			updateInputLayout();

			if (keypadView != null) {
				if (!keypadView.isShown()) {
					calcInterest(false, false);
				}
			}
			break;
		}
		case R.id.interest_type_spinner: {
			CompoundFrequency frequency = CompoundFrequency.values()[position];
			SettingPref.setLastInterestInputs(appContext, null, frequency, null, null, null, null, null,
					null, null, null, null);
			updateCalcTypeSpinner();
			updateInputLayout();

			if (keypadView != null) {
				if (!keypadView.isShown()) {
					calcInterest(false, false);
				}
			}
			break;
		}
		case R.id.tax_rate_spinner: {
			String newValue;
			// Maps the spinner position to the percent string that is saved. Position 3 gives 0
			// and position 2 gives 1.4. Position 1 gives 9.5, and position 0 or anything else
			// gives 15.4, matching the fractions calcInterest uses for the same positions.
			if (position == 3) {
				newValue = "0";
			} else if (position == 2) {
				newValue = "1.4";
			} else if (position == 1) {
				newValue = "9.5";
			} else if (position == 0) {
				newValue = "15.4";
			} else {
				newValue = "15.4";
			}

			SettingPref.setLastInterestInputs(appContext, null, null, null, null, null, null, newValue,
					null, null, null, null);

			if (keypadView != null) {
				if (!keypadView.isShown()) {
					calcInterest(false, false);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {

	}

	@Override
	public final void onClick(View view) {
		// The title text and the menu button both open the left drawer, and the back image brings
		// the keypad back.
		switch (view.getId()) {
		case R.id.history_list_btn_layout:
			((MainActivity) getHostActivity()).openRightDrawerMenu();
			break;
		case R.id.keypad_back_imageview: {
			showKeypad();
			break;
		}
		// menu button
		case R.id.title_textview:
		case R.id.menu_button_layout:
			((MainActivity) getHostActivity()).openLeftDrawer();
			break;
		default:
			break;
		}
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			switch (view.getId()) {
			case R.id.deposit_edittext:
			case R.id.initial_deposit_edittext:
			case R.id.monthly_deposit_edittext:
			case R.id.period_edittext:
			case R.id.interest_rate_edittext:
			case R.id.tax_rate_edittext:
				scheduleRefresh();
				if (keypadView != null) {
					if (!keypadView.isShown()) {
						showKeypad();
					}
				}
				break;
			default:
				break;
			}
		}

		return false;
	}

	/**
	 * Computes and shows the result. animate slides the keypad out rather than hiding it at once,
	 * and saveHistory stores a history row. Deposit, rate and period are given in the deposit,
	 * rate and period fields, except for whichever one the mode solves for. Rates are handled as
	 * fractions until they are displayed or stored.
	 */
	void calcInterest(boolean animate, boolean saveHistory) {
		Logger.i("InterestFragment", "calcInterest: " + animate + ", " + saveHistory);
		// Checks only the focused field: if its collapseOperation returns true, nothing is
		// calculated on this call.
		if ((depositEdit.isFocused() && depositEdit.collapseOperation()) ||
				(initialDepositEdit.isFocused() && initialDepositEdit.collapseOperation()) ||
				(monthlyDepositEdit.isFocused() && monthlyDepositEdit.collapseOperation()) ||
				(periodEdit.isFocused() && periodEdit.collapseOperation()) ||
				(interestRateEdit.isFocused() && interestRateEdit.collapseOperation()) ||
				(taxRateEdit.isFocused() && taxRateEdit.collapseOperation())) {
			return;
		}

		// Deposit, rate and period are checked in this order. The first one that is zero gets
		// focus and a toast, and nothing is calculated. Negative values are not rejected here. The
		// rate or period being solved for is not checked: its field is disabled.
		double deposit = depositEdit.evaluateOrZero();
		if (deposit == 0) {
			depositEdit.requestFocus();
			Toast.makeText(appContext, R.string.alert_deposit_amount, Toast.LENGTH_SHORT).show();
			return;
		}

		double interestRate = interestRateEdit.evaluateOrZero();
		// The field holds a percent, so a typed 3.5 becomes 0.035.
		interestRate = interestRate / 100.0;
		if (interestRate == 0 && calcType != CalcType.CALC_INTEREST) {
			interestRateEdit.requestFocus();
			Toast.makeText(appContext, R.string.alert_interest_rate, Toast.LENGTH_SHORT).show();
			return;
		}

		double period = periodEdit.evaluateOrZero();
		if (period == 0 && calcType != CalcType.CALC_PERIOD) {
			periodEdit.requestFocus();
			Toast.makeText(appContext, R.string.alert_period, Toast.LENGTH_SHORT).show();
			return;
		}

		// The mode is read from the spinner position, not from the calcType field.
		SavingsType savingsType = SavingsType.values()[savingsTypeSpinner.getSelectedItemPosition()];
		CompoundFrequency compoundFrequency = CompoundFrequency.values()[interestTypeSpinner
				.getSelectedItemPosition()];
		CalcType calcMode = CalcType.values()[calcTypeSpinner.getSelectedItemPosition()];

		double initialDeposit = 0;
		// The initial deposit counts only when the option is shown and checked and its field is
		// not empty.
		if (initialDepositEnabled && savingsType == SavingsType.INSTALLMENT_SAVINGS
				&& calcMode == CalcType.DEPOSIT && initialDepositEdit.getExpression().length() > 0) {
			initialDeposit = initialDepositEdit.evaluateOrZero();
		}

		// Korean-locale rates are fixed fractions by spinner position, 0.154 at position 0; an
		// unexpected position leaves the rate at 0.
		double taxRate = 0;
		if (isKoreanLocale()) {
			switch (taxRateSpinner.getSelectedItemPosition()) {
			case 0:
				taxRate = 0.154;
				break;
			case 1:
				taxRate = 0.095;
				break;
			case 2:
				taxRate = 0.014;
				break;
			case 3:
				taxRate = 0;
				break;
			default:
				break;
			}
		} else {
			// An empty tax field means no tax.
			if (taxRateEdit.getExpression().length() > 0) {
				taxRate = taxRateEdit.evaluateOrZero();
				taxRate = taxRate / 100.0;
			}
		}

		double expectedDeposit = 0;
		double preTaxInterest = 0;
		double taxes = 0;
		double afterTaxInterest = 0;
		double totalSavings = 0;

		double totalPrincipal = 0;

		int currencyDigits = NumberUtils.currencyDecimalDigits();

		// compoundsPerYear is the number of compounding periods per year. SIMPLE takes the default of 1, which
		// here only affects the APR, making it equal to the nominal rate.
		double compoundsPerYear = 1;
		switch (compoundFrequency) {
		case MONTHLY:
			compoundsPerYear = 12;
			break;
		case QUARTERLY:
			compoundsPerYear = 4;
			break;
		case HALFYEARLY:
			compoundsPerYear = 2;
			break;
		case YEARLY:
			compoundsPerYear = 1;
			break;
		default:
			compoundsPerYear = 1;
			break;
		}

		// calculate
		if (calcMode == CalcType.CALC_PERIOD || calcMode == CalcType.CALC_INTEREST) {
			// When solving for period or rate, the regular deposit must be typed into the monthly
			// field. The deposit field then holds the after-tax target, so an empty monthly field
			// stops the calculation with the deposit-amount toast.
			if (monthlyDepositEdit.getExpression().length() == 0) {
				monthlyDepositEdit.requestFocus();
				Toast.makeText(appContext, R.string.alert_deposit_amount, Toast.LENGTH_SHORT).show();
				return;
			}
			expectedDeposit = monthlyDepositEdit.evaluateOrZero();
		}

		// Installment, simple interest: each monthly deposit earns simple interest for the months
		// it is held. The k-th deposit from the end is held k months, so n deposits earn n(n+1)/2
		// deposit-months in total.
		if (savingsType == SavingsType.INSTALLMENT_SAVINGS) {
			if (compoundFrequency == CompoundFrequency.SIMPLE) {
				if (calcMode == CalcType.DEPOSIT) {
					expectedDeposit = deposit;
				} else if (calcMode == CalcType.FUTURE_VALUE) {
					// Solves the deposit d from an after-tax target T = d(n + n(n+1)/2 ·
					// (1-t)r/12). With T = 1278, n = 12, r = 0.12 and t = 0 the divisor is 12 + 78
					// · 0.01 = 12.78, giving d = 100.
					expectedDeposit = NumberUtils.roundHalfUp(
							deposit / (period + (period * (1 + period) / 2) * ((1 - taxRate) * interestRate)
									/ 12), currencyDigits);
				} else if (calcMode == CalcType.CALC_PERIOD) {
					// With m = (1-t)r, the same target equation times 24 gives m·n² + (m+24)·n −
					// 24·T/d = 0, and this is its positive root. For T/d = 12.78 and m = 0.12:
					// sqrt(24.12² + 11.52 · 12.78) = sqrt(729) = 27, so n = (27 − 24.12)/0.24 =
					// 12.
					double multiplier = ((1 - taxRate) * interestRate);
					double solvedPeriod = (-multiplier - 24 + Math.sqrt(Math.pow(-multiplier - 24, 2) + 4 * multiplier
							* 24 * deposit / expectedDeposit)) / (2 * multiplier);
					if (solvedPeriod < 0) {
						Toast.makeText(appContext, R.string.error_invalid_op, Toast.LENGTH_SHORT).show();
						return;
					}
					// A negative root is rejected above; the period is kept to two decimals here
					// and shown with one.
					period = NumberUtils.roundHalfUp(solvedPeriod, 2);
				} else if (calcMode == CalcType.CALC_INTEREST) {
					// Solves the same equation for r: r = (T/d − n)·24 / (n(n+1)(1−t)). With T/d =
					// 12.78, n = 12 and t = 0 that is 0.78 · 24 / 156 = 0.12; four decimals keep
					// two decimals of the percent.
					double solvedRate = (deposit / expectedDeposit - period) * 24
							/ (period * (1 + period) * (1 - taxRate));
					if (solvedRate < 0) {
						Toast.makeText(appContext, R.string.error_invalid_op, Toast.LENGTH_SHORT).show();
						return;
					}
					interestRate = NumberUtils.roundHalfUp(solvedRate, 4);
				} else {
					expectedDeposit = 0;
				}

				// ignoring the first month shortens the deposit months by one
				double months = period;
				// Only DEPOSIT mode honours the option, and the initial deposit below still earns
				// interest over the full period.
				if (ignoreFirstMonth && calcMode == CalcType.DEPOSIT) {
					months = period - 1;
				}
				// Example with deposit 100, 12 months, rate 0.12, tax 0.154 and no initial
				// deposit: principal 1200 and value 100 · (12 + 78 · 0.01) = 1278. That gives
				// interest 78, tax 12.012 and total savings 1265.988.
				totalPrincipal = initialDeposit + expectedDeposit * (months);
				double totalValue = expectedDeposit * ((months)
						+ (months * (1 + months) / 2) * interestRate / 12) // monthly deposits with simple interest
						+ (initialDeposit * (1 + (1.0 * period / 12.0) * interestRate)); // initial deposit with simple interest
				preTaxInterest = totalValue - totalPrincipal;
				taxes = preTaxInterest * taxRate;
				afterTaxInterest = preTaxInterest - taxes;
				totalSavings = totalValue - taxes;
			} else {
				// 만기출금 복리 구현
				double months = period;
				if (ignoreFirstMonth && calcMode == CalcType.DEPOSIT) {
					months = period - 1;
				}

				double sum = 0;
				// Deposit i compounds for (months - i) months, converted to compounding periods by
				// compoundsPerYear/12. The int cast drops a fractional month count. With a fractional period
				// the loop still runs one extra time. Example: 12 months, monthly, rate 0.12 gives
				// the sum of 1.01^k for k = 1..12.
				for (int i = 0; i < months; i++) {
					sum = sum + Math.pow(1 + interestRate / compoundsPerYear, ((int) (months - i)) * compoundsPerYear / 12);
				}

				if (calcMode == CalcType.DEPOSIT) {
					expectedDeposit = deposit;
				} else {
					// Only DEPOSIT and FUTURE_VALUE reach this branch, because the compound calc
					// lists offer just the first two CalcType values. Here deposit is the target
					// value, and it is divided by the pre-tax growth sum, rounded to the currency's
					// digits as the other solved deposits are.
					expectedDeposit = NumberUtils.roundHalfUp(deposit / sum, currencyDigits);
				}

				// The initial deposit compounds over the whole period, cast to whole months; for
				// example 1000 over 12 months monthly at 0.12 gives 1000 · 1.01^12, about 1126.83.
				double initialInterest = initialDeposit * Math.pow(1 + interestRate / compoundsPerYear, ((int) period) * compoundsPerYear / 12);

				// Only principal and the growth-sum value enter here, so taxes are charged on
				// interest alone.
				totalPrincipal = initialDeposit + expectedDeposit * (months);
				double totalValue = initialInterest + expectedDeposit * sum;
				preTaxInterest = totalValue - totalPrincipal;
				taxes = preTaxInterest * taxRate;
				afterTaxInterest = preTaxInterest - taxes;
				totalSavings = totalValue - taxes;
			}
		} else {
			// Regular (lump-sum) savings with simple interest: value = P(1 + n/12 · r), with tax
			// taken from the interest.
			if (compoundFrequency == CompoundFrequency.SIMPLE) {
				if (calcMode == CalcType.DEPOSIT) {
					expectedDeposit = deposit;
				} else if (calcMode == CalcType.FUTURE_VALUE) {
					// Solves P from an after-tax target; target 1120 over 12 months at 0.12 with
					// no tax gives 1120 / 1.12 = 1000.
					expectedDeposit = NumberUtils.roundHalfUp(deposit
							/ (1 + (1.0 * period / 12.0) * interestRate * (1 - taxRate)), currencyDigits);
				} else if (calcMode == CalcType.CALC_PERIOD) {
					// Rearranges T/P = 1 + n/12 · (1−t)r for n; T/P = 1.12 with r = 0.12 and t = 0
					// gives 12 months.
					double solvedPeriod = ((deposit / expectedDeposit - 1) / ((1 - taxRate) * interestRate)) * 12;
					if (solvedPeriod < 0) {
						Toast.makeText(appContext, R.string.error_invalid_op, Toast.LENGTH_SHORT).show();
						return;
					}
					period = NumberUtils.roundHalfUp(solvedPeriod, 2);
				} else if (calcMode == CalcType.CALC_INTEREST) {
					// Rearranges the same equation for r; T/P = 1.12 over 12 months with t = 0
					// gives 0.12.
					double solvedRate = (deposit / expectedDeposit - 1) / (1.0 * period / 12.0 * (1 - taxRate));
					if (solvedRate < 0) {
						Toast.makeText(appContext, R.string.error_invalid_op, Toast.LENGTH_SHORT).show();
						return;
					}
					interestRate = NumberUtils.roundHalfUp(solvedRate, 4);
				} else {
					expectedDeposit = 0;
				}

				double totalValue = (expectedDeposit * (1 + (1.0 * period / 12.0) * interestRate)); // 원금 단리 원리금
				preTaxInterest = totalValue - expectedDeposit;
				taxes = preTaxInterest * taxRate;
				afterTaxInterest = preTaxInterest - taxes;
				totalSavings = totalValue - taxes;
				totalPrincipal = expectedDeposit;
			} else {
				// Regular savings with compounding: growth g = (1 + r/k)^(k·n/12), and here the
				// period is not cast, so fractional months count. The after-tax value is P·g −
				// (P·g − P)·t = P(g(1−t) + t), which the FUTURE_VALUE branch divides by.
				if (calcMode == CalcType.DEPOSIT) {
					totalPrincipal = deposit;
				} else if (calcMode == CalcType.FUTURE_VALUE) {
					totalPrincipal = NumberUtils.roundHalfUp(deposit
							/ (Math.pow(1 + interestRate / compoundsPerYear, compoundsPerYear * period / 12) * (1 - taxRate) + taxRate),
							currencyDigits);
				}
				double totalValue = totalPrincipal * Math.pow(1 + interestRate / compoundsPerYear, compoundsPerYear * period / 12);
				preTaxInterest = totalValue - totalPrincipal;
				taxes = preTaxInterest * taxRate;
				afterTaxInterest = preTaxInterest - taxes;
				totalSavings = totalValue - taxes;
				expectedDeposit = totalPrincipal;
			}
		}

		// Show result
		if (animate) {
			Animation anim = AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_out);
			anim.setAnimationListener(new FadeInAnimationListener(this));
			keypadView.startAnimation(anim);
		} else {
			keypadView.setVisibility(View.GONE);
			keypadBackImage.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.VISIBLE);
		}

		// keep last keypad state
		SettingPref.setLastInterestKeypadState(appContext, true);

		// Effective annual rate in percent. 12% compounded monthly gives 100 · (1.01^12 − 1),
		// about 12.68; simple interest uses one period a year, so the APR equals the nominal rate.
		double apr = 100 * (Math.pow(1 + (interestRate / compoundsPerYear), compoundsPerYear) - 1);

		// Writes the solved unknown back into its input field: the deposit to currency digits, the
		// period to one decimal and the rate as a percent with two decimals.
		if (calcMode == CalcType.FUTURE_VALUE) {
			monthlyDepositEdit.setDoubleWithFormatStripZeros(expectedDeposit, currencyDigits);
		} else if (calcMode == CalcType.CALC_PERIOD) {
			periodEdit.setDoubleWithFormatStripZeros(period, 1);
		} else if (calcMode == CalcType.CALC_INTEREST) {
			interestRateEdit.setDoubleWithFormatStripZeros(interestRate * 100, 2);
		}

		// Show result
		expectedDepositText.setDoubleWithFormatStripZeros(expectedDeposit, currencyDigits);
		totalPrincipalText.setDoubleWithFormatStripZeros(totalPrincipal, currencyDigits);
		preTaxInterestText.setDoubleWithFormatStripZeros(preTaxInterest, currencyDigits);
		taxesText.setDoubleWithFormatStripZeros(taxes, currencyDigits);
		afterTaxInterestText.setDoubleWithFormatStripZeros(afterTaxInterest, currencyDigits);
		totalSavingsText.setDoubleWithFormatStripZeros(totalSavings, currencyDigits);
		aprText.setDoubleWithFormatStripZeros(apr, 2);

		// history
		if (saveHistory) {
			// For installment DEPOSIT the amount saved is expectedDeposit, which equals the
			// deposit field here; other modes save the deposit field, which holds the target.
			// Rates are saved as percents.
			if (savingsType == SavingsType.INSTALLMENT_SAVINGS && calcMode == CalcType.DEPOSIT) {
				addToHistory(savingsType, compoundFrequency, calcMode, expectedDeposit
						, period
						, (interestRate * 100)
						, (taxRate * 100), ignoreFirstMonth, (initialDepositEnabled ? initialDeposit : 0)
						, expectedDeposit, totalPrincipal, preTaxInterest, taxes, afterTaxInterest,
						totalSavings, apr);
			} else {
				addToHistory(savingsType, compoundFrequency, calcMode, deposit, period, (interestRate * 100),
						(taxRate * 100), ignoreFirstMonth, initialDeposit, expectedDeposit, totalPrincipal,
						preTaxInterest, taxes, afterTaxInterest, totalSavings, apr);
			}
		}
	}

	/**
	 * Reverses the result display: the keypad becomes visible and slides in while the results fade
	 * out over 300 ms, and the state is saved as keypad shown.
	 */
	private void showKeypad() {
		keypadBackImage.setVisibility(View.INVISIBLE);
		keypadView.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_in);
		anim.setAnimationListener(new InterestKeypadSlideInListener(this));
		keypadView.startAnimation(anim);

		AlphaAnimation fadeOut = new AlphaAnimation(1F, 0F);
		fadeOut.setDuration(300);
		fadeOut.setAnimationListener(new ResultFadeOutListener(this));
		resultLayout.startAnimation(fadeOut);

		// keep last keypad state
		SettingPref.setLastInterestKeypadState(appContext, false);
	}

	/**
	 * Does nothing until onViewCreated has found the keypad.
	 */
	public final void applyKeypadBgColors() {
		if (keypadView != null) {
			keypadView.applyBackgroundTint();
		}
	}

	/**
	 * Tests whether the reported language contains "ko". Several methods call this separately, so
	 * they agree on which tax control is in use only while that language stays unchanged.
	 */
	static boolean isKoreanLocale() {
		String language = SystemUtils.getLanguage();
		if (language.contains("ko")) {
			return true;
		}
		return false;
	}

	/**
	 * Picks one of four calc-mode lists by savings type (position 0 is installment) and by simple
	 * versus compound interest, building a fresh adapter each time.
	 */
	private void updateCalcTypeSpinner() {
		int savingsTypeIndex = savingsTypeSpinner.getSelectedItemPosition();
		CompoundFrequency frequency = CompoundFrequency.values()[interestTypeSpinner
				.getSelectedItemPosition()];
		if (frequency == CompoundFrequency.SIMPLE) {
			ArrayAdapter<CharSequence> calcTypeAdapter = ArrayAdapter.createFromResource(
					appContext,
					savingsTypeIndex == 0 ? R.array.calc_type_installment_array : R.array.calc_type_regular_array,
					android.R.layout.simple_spinner_item);
			calcTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			calcTypeSpinner.setAdapter(calcTypeAdapter);
		} else {
			ArrayAdapter<CharSequence> calcTypeAdapter = ArrayAdapter.createFromResource(
					appContext,
					savingsTypeIndex == 0 ? R.array.calc_type_installment_compound_array
							: R.array.calc_type_regular_compound_array, android.R.layout.simple_spinner_item);
			calcTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			calcTypeSpinner.setAdapter(calcTypeAdapter);

			// The compound lists hold two entries, so any mode past the first two falls back to
			// DEPOSIT before its ordinal is selected.
			if (calcType.ordinal() > 1) {
				calcType = CalcType.DEPOSIT;
			}
		}
		// The selection may call onItemSelected for the calc spinner, which saves the mode and
		// redraws the layout.
		calcTypeSpinner.setSelection(calcType.ordinal());
	}

	/**
	 * Lays out the form from the savings spinner and calcType. The initial-deposit row appears
	 * only for installment DEPOSIT, and its field only when the option is checked. All titles and
	 * colors are reset first, and then the solved field is highlighted, marked " = ?" and
	 * disabled.
	 */
	private void updateInputLayout() {
		SavingsType savingsType = SavingsType.values()[savingsTypeSpinner.getSelectedItemPosition()];
		if (savingsType == SavingsType.INSTALLMENT_SAVINGS && calcType == CalcType.DEPOSIT) {
			initialDepositButtonLayout.setVisibility(View.VISIBLE);
			initialDepositLayout.setVisibility(initialDepositCheckBox.isChecked() ? View.VISIBLE : View.GONE);
		} else {
			initialDepositButtonLayout.setVisibility(View.GONE);
			initialDepositLayout.setVisibility(View.GONE);
		}

		Resources res = getResources();
		int titleColor = res.getColor(R.color.white);
		int targetColor = res.getColor(R.color.highlight_yellow);
		monthlyDepositTitle.setTextColor(titleColor);
		monthlyDepositTitle.setTypeface(null, Typeface.NORMAL);
		monthlyDepositEdit.setTextColor(titleColor);
		intRateTitle.setTextColor(titleColor);
		intRateTitle.setTypeface(null, Typeface.NORMAL);
		interestRateEdit.setTextColor(titleColor);
		periodTitle.setTextColor(titleColor);
		periodTitle.setTypeface(null, Typeface.NORMAL);
		periodEdit.setTextColor(titleColor);

		if (savingsType == SavingsType.INSTALLMENT_SAVINGS) {
			monthlyDepositTitle.setText(R.string.monthly_deposit);
		} else {
			monthlyDepositTitle.setText(R.string.regular_deposit);
		}
		intRateTitle.setText(R.string.annual_int_rate);
		periodTitle.setText(R.string.period_month);

		// Outside DEPOSIT mode the initial-deposit button row stays visible but its checkbox is
		// hidden, and the monthly field is shown to hold the regular deposit or its solved value.
		if (calcType != CalcType.DEPOSIT) {
			initialDepositButtonLayout.setVisibility(View.VISIBLE);
			initialDepositCheckBox.setVisibility(View.GONE);

			monthlyDepositTitle.setVisibility(View.VISIBLE);
			if (calcType == CalcType.FUTURE_VALUE) {
				monthlyDepositTitle.setTextColor(targetColor);
				monthlyDepositTitle.setTypeface(null, Typeface.BOLD);
				monthlyDepositEdit.setTextColor(targetColor);
				if (savingsType == SavingsType.INSTALLMENT_SAVINGS) {
					monthlyDepositTitle.setText(getString(R.string.monthly_deposit) + " = ?");
				} else {
					monthlyDepositTitle.setText(getString(R.string.regular_deposit) + " = ?");
				}
			} else if (calcType == CalcType.CALC_INTEREST) {
				intRateTitle.setTextColor(targetColor);
				intRateTitle.setTypeface(null, Typeface.BOLD);
				interestRateEdit.setTextColor(targetColor);
				intRateTitle.setText(getString(R.string.annual_int_rate) + " = ?");
			} else if (calcType == CalcType.CALC_PERIOD) {
				periodTitle.setTextColor(targetColor);
				periodTitle.setTypeface(null, Typeface.BOLD);
				periodEdit.setTextColor(targetColor);
				periodTitle.setText(getString(R.string.period_month) + " = ?");
			}
			monthlyDepositEdit.setVisibility(View.VISIBLE);

			monthlyDepositEdit.setEnabled(calcType != CalcType.FUTURE_VALUE);
			periodEdit.setEnabled(calcType != CalcType.CALC_PERIOD);
			interestRateEdit.setEnabled(calcType != CalcType.CALC_INTEREST);

			monthlyDepositEdit
					.setBackgroundResource(calcType == CalcType.FUTURE_VALUE ? R.drawable.round_edittext_bg_target
							: R.drawable.round_edittext_bg);
			periodEdit.setBackgroundResource(calcType == CalcType.CALC_PERIOD ? R.drawable.round_edittext_bg_target
					: R.drawable.round_edittext_bg);
			interestRateEdit
					.setBackgroundResource(calcType == CalcType.CALC_INTEREST ? R.drawable.round_edittext_bg_target
							: R.drawable.round_edittext_bg);
		} else {
			initialDepositCheckBox.setVisibility(View.VISIBLE);

			monthlyDepositTitle.setVisibility(View.INVISIBLE);
			monthlyDepositEdit.setVisibility(View.GONE);

			monthlyDepositEdit.setEnabled(true);
			periodEdit.setEnabled(true);
			interestRateEdit.setEnabled(true);

			monthlyDepositEdit.setBackgroundResource(R.drawable.round_edittext_bg);
			periodEdit.setBackgroundResource(R.drawable.round_edittext_bg);
			interestRateEdit.setBackgroundResource(R.drawable.round_edittext_bg);
		}

		// Ten density-independent pixels of right padding, converted to pixels from the screen
		// density.
		int rightPadding = (int) (DeviceUtils.getDensity() * 10);
		monthlyDepositEdit.setPadding(0, 0, rightPadding, 0);
		periodEdit.setPadding(0, 0, rightPadding, 0);
		interestRateEdit.setPadding(0, 0, rightPadding, 0);

		// The expected-deposit result row is meaningful only when something other than the typed
		// deposit is solved.
		depositLayout.setVisibility(calcType != CalcType.DEPOSIT ? View.VISIBLE : View.GONE);
		scheduleRefresh();
	}

	/**
	 * Posts a new clear-button updater on each call; onResume, onTouch and updateInputLayout all
	 * go through here.
	 */
	final void scheduleRefresh() {
		// schedule updating clear button.
		handler.post(new InterestClearButtonUpdater(this));
	}

	/**
	 * Numbers are stored as fixed-format strings, the two percents rounded to ten places so that a
	 * typed 3.5 (0.035 * 100 = 3.5000000000000004) comes back as 3.5. A row that already exists is
	 * not inserted again, but the history view is refreshed either way.
	 */
	private void addToHistory(SavingsType savingsType, CompoundFrequency compoundFrequency, CalcType calcType,
			double amount,
			double period, double rate, double taxRate, boolean ignoreFirstMonth, double initialDeposit,
			double expectedDeposit,
			double totalPrincipal, double preTaxInterest, double taxes, double afterTaxInterest,
			double totalSavings, double apr) {
		InterestHistoryTable table = InterestHistoryTable.getInstance(appContext);
		InterestHistoryRow row = new InterestHistoryRow();
		row.id = -1;
		row.savingsType = savingsType;
		row.interestType = compoundFrequency;
		row.calcType = calcType;
		row.amount = NumberUtils.formatFixed(amount);
		row.period = NumberUtils.formatFixed(period);
		row.rate = NumberUtils.roundHalfUp(rate);
		row.taxRate = NumberUtils.roundHalfUp(taxRate);
		row.ignoreFirstMonth = ignoreFirstMonth;
		row.initialDeposit = NumberUtils.formatFixed(initialDeposit);
		row.expectedDeposit = NumberUtils.formatFixed(expectedDeposit);
		row.totalPrincipal = NumberUtils.formatFixed(totalPrincipal);
		row.preTaxInterest = NumberUtils.formatFixed(preTaxInterest);
		row.taxes = NumberUtils.formatFixed(taxes);
		row.afterTaxInterest = NumberUtils.formatFixed(afterTaxInterest);
		row.totalSavings = NumberUtils.formatFixed(totalSavings);
		row.apr = NumberUtils.formatFixed(apr);

		if (!InterestHistoryTable.exists(appContext, row)) {
			table.insert(appContext, row);
			Logger.i("InterestFragment", "addToHistory, insert success");
		} else {
			Logger.i("InterestFragment", "addToHistory, already exists");
		}

		// Set in onViewCreated, so it is null only before the view exists.
		if (historyFragment != null) {
			historyFragment.refreshVisibility();
		}
	}

	/**
	 * Loads a stored calculation into the inputs; if no row exists for the id, nothing changes.
	 * The keypad is shown first, so old results are hidden until the user calculates again.
	 */
	public final void loadHistory(int id) {
		InterestHistoryTable table = InterestHistoryTable.getInstance(appContext);
		InterestHistoryRow row = table.getRow(id);
		if (row != null) {
			showKeypad();

			// Set before the spinners move, because the savings and interest callbacks rebuild the
			// calc list from calcType and would otherwise select the previous mode.
			calcType = row.calcType;

			savingsTypeSpinner.setSelection(row.savingsType.ordinal());
			interestTypeSpinner.setSelection(row.interestType.ordinal());
			calcTypeSpinner.setSelection(row.calcType.ordinal());

			// The stored amount goes back into the deposit field and the stored expected deposit
			// into the monthly field, mirroring how calcInterest saved them.
			depositEdit.setTextWithFormat(row.amount);
			monthlyDepositEdit.setTextWithFormat(row.expectedDeposit);

			initialDepositEdit.setTextWithFormat(row.initialDeposit);
			// A positive stored initial deposit turns the option on; zero turns it off, so the
			// checkbox follows the row rather than the previous screen.
			double initialDeposit = NumberUtils.parseDouble(row.initialDeposit);
			if (initialDeposit > 0) {
				initialDepositEnabled = true;
				initialDepositCheckBox.setChecked(true);
			} else {
				initialDepositEnabled = false;
				initialDepositCheckBox.setChecked(false);
			}

			periodEdit.setTextWithFormatStripZeros(row.period);
			// The rate was stored as a percent, so it is restored as typed text, not as a
			// fraction.
			interestRateEdit.setTextWithFormatStripZeros(row.rate);

			if (isKoreanLocale()) {
				int taxRateSelection = 0;
				// Uses the same exact-match mapping as onViewCreated: 9.5 goes to position 1, 1.4
				// to 2 and 0 to 3, with anything else at position 0.
				double taxRate = NumberUtils.parseDoubleOrDefault(row.taxRate, 15.4);
				if (taxRate == 9.5) {
					taxRateSelection = 1;
				} else if (taxRate == 1.4) {
					taxRateSelection = 2;
				} else if (taxRate == 0) {
					taxRateSelection = 3;
				} else {
					taxRateSelection = 0;
				}
				taxRateSpinner.setSelection(taxRateSelection);
			} else {
				taxRateEdit.setTextWithFormat(row.taxRate);
			}
			ignoreFirstMonthCheckBox.setChecked(row.ignoreFirstMonth);
		}
	}
}
