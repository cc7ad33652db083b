/*
 * A loan calculator screen that takes principal, period, annual rate, interest-only months and a
 * repayment type, and turns them into a month-by-month schedule. onViewCreated restores the inputs
 * from default shared preferences when keep-last-input is on, and per-field watchers write each
 * edit back. Touching a field brings up the keypad through showKeypad. calcLoan validates the
 * inputs, fills four parallel arrays, shows the totals and hands the arrays to
 * ScheduleRefreshCallback to fill the list. A boolean preference records whether results or the
 * keypad were last on screen; calcLoan sets it and showKeypad clears it, and onViewCreated reads
 * it back to recompute on return.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.db.LoanHistoryTable;
import com.bellatia.calc.health.db.LoanHistoryTable.LoanHistoryRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.adapter.LoanListAdapter;
import com.bellatia.calc.health.ui.control.FormatType;
import com.bellatia.calc.health.ui.control.MultiEditText;
import com.bellatia.calc.health.ui.control.NumberFormatTextView;
import com.bellatia.calc.health.ui.control.ValueChangeListener;
import com.bellatia.calc.health.ui.view.KeypadCurrencyView;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.CurrentVersion;

public final class LoanFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener, ValueChangeListener {
	
	/**
	 * Created with no looper argument, so it binds to the looper of the thread that builds the
	 * fragment; scheduleRefresh posts to it.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Application context set in onCreateView; the text watchers read it directly, so they must
	 * not fire before the view is created.
	 */
	Context context;
	/**
	 * Stored in onAttach and preferred by activityOrFallback, so code keeps working even if
	 * getActivity() is null at that moment.
	 */
	Activity activity;
	
	ListView listView;
	private View inputsView;
	View footerSpacer;
	/**
	 * Holds the schedule rows; ScheduleRefreshCallback fills it with the arrays and showKeypad
	 * refreshes it.
	 */
	LoanListAdapter adapter;
	
	private ViewGroup repayTypeLayout;
	private Spinner repayTypeSpinner;
	
	MultiEditText principalEdit;
	MultiEditText periodEdit;
	MultiEditText rateEdit;
	MultiEditText interestOnlyEdit;
	
	KeypadCurrencyView keypadView;
	View keypadBackView;
	
	private NumberFormatTextView monthlyPaymentView;
	private NumberFormatTextView totalPaymentView;
	private NumberFormatTextView monthlyInterestView;
	private NumberFormatTextView totalInterestView;
	
	ViewGroup resultLayout;
	/**
	 * Written in onTouch only when the keypad was hidden at touch time; the slide-in listener
	 * reads it to restore focus.
	 */
	View touchedEdit;
	
	private LoanHistoryFragment historyFragment;
	
	@Override
	public void onAttach(Activity activity) {
		Logger.i("LoanFragment", "onAttach");
		this.activity = activity;
		super.onAttach(activity);
	}

	// Prefers the activity stored in onAttach, falling back to getActivity().
	private Activity activityOrFallback() {
		return activity != null ? activity : getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Uses the application context rather than the activity for preferences, strings and
		// toasts.
		context = activityOrFallback().getApplicationContext();
		
		return inflater.inflate(R.layout.fragment_loan, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Logger.i("LoanFragment", "onViewCreated");
		
		((MainActivity)activityOrFallback()).setDrawerListener(null);
		
		Activity activity = activityOrFallback();
		
		historyFragment = new LoanHistoryFragment();
		((MainActivity)activity).setRightFragment(historyFragment);
		
		view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);
		
		listView = (ListView) view.findViewById(R.id.listview);
		
		// On HoneyComb or later, the inputs and results are inflated as a list header so they
		// scroll with the schedule rows. On older versions the fragment layout itself holds those
		// views, so inputsView is simply the root.
		if (CurrentVersion.isHoneyCombOrLater()) {
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inputsView = inflater.inflate(R.layout.view_loan_inputs_results, null);
			listView.addHeaderView(inputsView);
		} else {
			inputsView = view;
		}
		
		footerSpacer = new View(activity);
		// Blank footer whose height matches the keypad button padding. ScheduleRefreshCallback
		// adds it only while results are shown, and showKeypad removes it.
		footerSpacer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.keypad_show_button_padding)));
		
		adapter = new LoanListAdapter(activity);
		listView.setAdapter(adapter);
		
		// Inputs
		RepaymentType repayType = RepaymentType.LEVEL_PAYMENT;
		// Slots follow the preference keys below: 0 repay type name, 1 interest-only (grace)
		// months, 2 principal, 3 period, 4 rate. The defaults are LEVEL_PAYMENT and empty fields.
		String[] inputs = new String[] { repayType.name(), "", "", "", ""};
		if (context != null && SettingPref.isKeepLastInput(context) == true) {
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			inputs[0] = pref.getString("last_loan_repay_type", inputs[0]);
			inputs[1] = pref.getString("last_loan_grace_period", inputs[1]);
			inputs[2] = pref.getString("last_loan_principal", inputs[2]);
			inputs[3] = pref.getString("last_loan_period", inputs[3]);
			inputs[4] = pref.getString("last_loan_int_rate", inputs[4]);
		}

		repayTypeLayout = (ViewGroup) inputsView.findViewById(R.id.repay_type_layout);
		
		// Repay Type
		inputsView.findViewById(R.id.repay_type_title_layout).setOnClickListener(this);
		
		// The stored name must match a RepaymentType constant, or valueOf throws.
		repayType = RepaymentType.valueOf(inputs[0]);
		repayTypeSpinner = (Spinner) inputsView.findViewById(R.id.repay_type_spinner);
		ArrayAdapter<CharSequence> spinAdapter = ArrayAdapter.createFromResource(context, R.array.loan_repay_type_array, android.R.layout.simple_spinner_item);
		spinAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		repayTypeSpinner.setAdapter(spinAdapter);
		// Spinner positions are taken as enum ordinals here, in onItemSelected and in calcLoan, so
		// the order of the string array has to match the declaration order of RepaymentType.
		repayTypeSpinner.setSelection(repayType.ordinal());
		repayTypeSpinner.setOnItemSelectedListener(this);
		
		// Principal
		principalEdit = (MultiEditText) inputsView.findViewById(R.id.principal_edittext);
		principalEdit.setFocusOnly();
		principalEdit.setFormatType(FormatType.CURRENCY);
		principalEdit.setTextWithFormat(inputs[2]);
		principalEdit.setDigitLimit(12, 2);
		principalEdit.setHint(NumberUtils.formatCurrencyWithDigits(0.0, 0));
		principalEdit.setOnTouchListener(this);
		// Each watcher persists only its own field's expression on every text change.
		principalEdit.addTextChangedListener(new PrincipalWatcher(this));
		
		// Period
		periodEdit = (MultiEditText) inputsView.findViewById(R.id.period_edittext);
		periodEdit.setFocusOnly();
		periodEdit.setFormatType(FormatType.NUMBER, null, " " + getString(R.string.months));
		periodEdit.setTextWithFormat(inputs[3]);
		periodEdit.setDigitLimit(3, 1);
		periodEdit.setHint("0 " + context.getString(R.string.months));
		periodEdit.setOnTouchListener(this);
		periodEdit.addTextChangedListener(new PeriodWatcher(this));
		
		// Int Rate
		rateEdit = (MultiEditText) inputsView.findViewById(R.id.int_rate_edittext);
		rateEdit.setFocusOnly();
		rateEdit.setFormatType(FormatType.PERCENT);
		// Period and rate are restored with the StripZeros variant; principal and the
		// interest-only months use plain setTextWithFormat.
		rateEdit.setTextWithFormatStripZeros(inputs[4]);
		rateEdit.setDigitLimit(4, 2);
		rateEdit.setHint("0%");
		rateEdit.setOnTouchListener(this);
		rateEdit.addTextChangedListener(new RateWatcher(this));
		
		// Interests only Period
		inputsView.findViewById(R.id.interest_only_period_title_layout).setOnClickListener(this);
		
		interestOnlyEdit = (MultiEditText) inputsView.findViewById(R.id.interest_only_period_edittext);
		interestOnlyEdit.setFocusOnly();
		interestOnlyEdit.setFormatType(FormatType.NUMBER, null, " " + getString(R.string.months));
		interestOnlyEdit.setTextWithFormat(inputs[1]);
		interestOnlyEdit.setDigitLimit(3, 2);
		interestOnlyEdit.setHint("0 " + context.getString(R.string.months));
		interestOnlyEdit.setOnTouchListener(this);
		interestOnlyEdit.addTextChangedListener(new InterestOnlyWatcher(this));
		
		// Result
		monthlyPaymentView = (NumberFormatTextView) inputsView.findViewById(R.id.monthly_payment_textview);
		monthlyPaymentView.setFormatType(FormatType.CURRENCY);
		
		totalPaymentView = (NumberFormatTextView) inputsView.findViewById(R.id.total_payment_textview);
		totalPaymentView.setFormatType(FormatType.CURRENCY);
		
		monthlyInterestView = (NumberFormatTextView) inputsView.findViewById(R.id.monthly_interest_textview);
		monthlyInterestView.setFormatType(FormatType.CURRENCY);
		
		totalInterestView = (NumberFormatTextView) inputsView.findViewById(R.id.total_interest_textview);
		totalInterestView.setFormatType(FormatType.CURRENCY);
		
		resultLayout = (ViewGroup) inputsView.findViewById(R.id.result_layout);
		
		// Runs LoanClearButtonUpdater on a later pass of the handler queue rather than inline.
		scheduleRefresh();
		
		// Keypad
		keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
		keypadView.setOnKeypadListener(new LoanKeypadListener(this));
		keypadBackView = view.findViewById(R.id.keypad_back_imageview);
		keypadBackView.setOnClickListener(this);
		
		view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
		view.findViewById(R.id.title_textview).setOnClickListener(this);

		// True means results were showing when the screen was left, because calcLoan stores true
		// and showKeypad stores false.
		boolean showResult = false;
		if (context != null) {
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			showResult = pref.getBoolean("last_loan_keypad_state", false);
		}
		
		if (showResult) {
			// Recomputes without animation and without writing history. If validation fails, a
			// toast appears and the result views keep their layout defaults.
			calcLoan(false, false);
		} else {
			int currencyDigits = NumberUtils.currencyDecimalDigits();
			monthlyPaymentView.setTextWithFormat("0.0", currencyDigits);
			totalPaymentView.setTextWithFormat("0.0", currencyDigits);
			monthlyInterestView.setTextWithFormat("0.0", currencyDigits);
			totalInterestView.setTextWithFormat("0.0", currencyDigits);
		}
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		// Focuses the first empty field among principal, period and rate. The interest-only field
		// is left out because zero months is valid. When all three are filled, focus goes back to
		// principal.
		if (principalEdit.getExpression().length() == 0) {
			principalEdit.requestFocus();
		} else if (periodEdit.getExpression().length() == 0) {
			periodEdit.requestFocus();
		} else if (rateEdit.getExpression().length() == 0) {
			rateEdit.requestFocus();
		} else {
			principalEdit.requestFocus();
		}

		scheduleRefresh();
		
		super.onResume();
	}
	
	public static boolean onBackPressed() {
		return false;
	}
	
	// Listeners
	@Override
	public void onValueChanged(int length, String expression) {
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Reached from user picks and from programmatic setSelection calls, including the one in
		// loadHistoryRow.
		Logger.i("LoanFragment", "onItemSelected, parent: " + parent + ", view: " + view + ", position: " + position + ", id: " + id);
		
		if (parent == null) {
			return;
		}
		
		switch (parent.getId()) {
		case R.id.repay_type_spinner:
			// Position maps straight to an enum constant; see the ordering note in onViewCreated.
			RepaymentType repayType = RepaymentType.values()[position];
			
			SettingPref.setLastLoanInputs(context, repayType, null, null, null, null);
			
			scheduleRefresh();
			// Recomputes immediately only while results are on screen, without animation and
			// without a history write. While the keypad is up, the new type just waits for the
			// next calculation.
			if (keypadView != null && keypadView.isShown() == false) {
				calcLoan(false, false);
			}
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView parent) {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_button_layout:
		case R.id.title_textview:
			((MainActivity)activityOrFallback()).openLeftDrawer();
			break;
		case R.id.history_list_btn_layout:
			((MainActivity)activityOrFallback()).openRightDrawerMenu();
			break;
		case R.id.keypad_back_imageview:
			showKeypad();
			break;
		case R.id.repay_type_title_layout:
			// Builds one help text that lists each of the three repayment types with its
			// description, separated by blank lines.
			String textStr = "[" + context.getString(R.string.loan_repay_type_level_payment) + "] - "
					+ context.getString(R.string.loan_repay_type_level_payment_desc) + "\n\n";
			textStr += "[" + context.getString(R.string.loan_repay_type_level_principal) + "] - "
					+ context.getString(R.string.loan_repay_type_level_principal_desc) + "\n\n";
			textStr += "[" + context.getString(R.string.loan_repay_type_ballon_payment) + "] - "
					+ context.getString(R.string.loan_repay_type_ballon_payment_desc);
			DialogUtils.showMessage(activityOrFallback(), context.getString(R.string.loan_repay_type), textStr, context.getString(android.R.string.ok));
			break;
		case R.id.interest_only_period_title_layout:
			DialogUtils.showMessage(activityOrFallback(), context.getString(R.string.loan_interest_only_period), context.getString(R.string.loan_interest_only_period_desc), context.getString(android.R.string.ok));
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only on finger-up, so a press that starts a scroll and lifts elsewhere on another
		// view does nothing here.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (v.getId()) {
			case R.id.principal_edittext:
			case R.id.period_edittext:
			case R.id.int_rate_edittext:
			case R.id.interest_only_period_edittext:
				scheduleRefresh();
				if (keypadView != null && keypadView.isShown() == false) {
					showKeypad();
					// The list, shrunk for the keypad, hands the focus to its first field; the
					// slide-in's end gives it back to the field touched.
					touchedEdit = v;
				}
				break;
			}
		}
		// Returning false lets the edit field still handle the touch itself, for example to take
		// focus.
		return false;
	}
	
	// ////////////////////////////////////////////////////
	
	void calcLoan(boolean isAnimate, boolean isToSqlite) {
		Logger.i("LoanFragment", "calcLoan: " + isAnimate + ", " + isToSqlite);
		
		// Short-circuits so that only the focused field is asked; if its collapseOperation()
		// returns true, the call ends there with nothing computed.
		if ((principalEdit.isFocused() && principalEdit.collapseOperation()) ||
				(periodEdit.isFocused() && periodEdit.collapseOperation()) ||
				(rateEdit.isFocused() && rateEdit.collapseOperation()) ||
				(interestOnlyEdit.isFocused() && interestOnlyEdit.collapseOperation())) {
			return;
		}
		
		int currencyDigits = NumberUtils.currencyDecimalDigits();
		
		double principal = principalEdit.evaluateOrZero();
		// Rounded before the zero check, so an amount smaller than half a minor unit counts as
		// empty. For example, with 2 currency digits, 0.004 becomes 0.00 and the deposit toast is
		// shown.
		principal = NumberUtils.roundHalfUp(principal, currencyDigits);
		if (principal == 0) {
			principalEdit.requestFocus();
			Toast.makeText(context, R.string.alert_deposit_amount, Toast.LENGTH_SHORT).show();
			return;
		}
		
		double period = periodEdit.evaluateOrZero();
		if (period == 0) {
			periodEdit.requestFocus();
			Toast.makeText(context, R.string.alert_period, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The field holds a percent: 3.6 becomes 0.036.
		double rate = rateEdit.evaluateOrZero() / 100.0f;
		if (rate == 0) {
			rateEdit.requestFocus();
			Toast.makeText(context, R.string.alert_interest_rate, Toast.LENGTH_SHORT).show();
			return;
		}
		
		double intOnlyPeriod = interestOnlyEdit.evaluateOrZero();
		// Rejecting intOnlyPeriod >= period guarantees at least one repayment month, so realPeriod
		// is positive for the divisions below.
		if (intOnlyPeriod >= period) {
			interestOnlyEdit.requestFocus();
			Toast.makeText(context, R.string.alert_interest_only_period, Toast.LENGTH_SHORT).show();
			return;
		}
		
		RepaymentType repayType = RepaymentType.values()[repayTypeSpinner.getSelectedItemPosition()];
		
		double monthlyPayment = 0.0f;
		double totalPayment = 0.0f;
		double monthlyInterest = 0.0f;
		double totalInterest = 0.0f;
		
		// Calc
		Logger.i("LoanFragment", "calcLoan, before calc");
		double realPeriod = period - intOnlyPeriod;
		// One slot per month. Interest-only months leave their principals entry at 0.
		double[] payments 	= new double[(int) period];
		double[] principals = new double[(int) period];
		double[] interests 	= new double[(int) period];
		double[] balances 	= new double[(int) period];
		
		int periodIndex = 0;
		// Annual rate spread evenly over months: 0.12 gives 0.01.
		double monthRate = rate / 12.0;
		
		// 거치 기간
		double payment = NumberUtils.roundHalfUp(principal * monthRate, currencyDigits);
		if (intOnlyPeriod > 0) {
			for (; periodIndex < intOnlyPeriod; periodIndex++) {
				payments[periodIndex] = payment;
				interests[periodIndex] = payment;
				balances[periodIndex] = principal;

				totalPayment += payments[periodIndex];
				totalInterest += interests[periodIndex];
			}
		}

		if (repayType == RepaymentType.LEVEL_PAYMENT) {		// PMT = PV * r * (1+r)^n / ((1+r)^n - 1)
			// The exponent counts repayment months only, so interest-only months do not lengthen
			// the amortisation. Example: 1200 at 12% over 2 months gives pow 1.0201 and a payment
			// of 1200*0.01*1.0201/0.0201 = 609.0149, rounded to 609.01.
			double pow = Math.pow(1.0 + monthRate, realPeriod);
			payment = NumberUtils.roundHalfUp(principal * monthRate * pow / (pow - 1.0), currencyDigits);
			for (; periodIndex < period; periodIndex++) {
				payments[periodIndex] = payment;
				
				// The first repayment month has no previous balance entry when there are no
				// interest-only months (index -1), so it starts from principal. In the example,
				// interest is 12.00, principal 597.01 and balance 602.99.
				if (periodIndex == intOnlyPeriod) {
					interests[periodIndex] = NumberUtils.roundHalfUp(principal * monthRate, currencyDigits);
					principals[periodIndex] = payments[periodIndex] - interests[periodIndex];
					balances[periodIndex] = principal - principals[periodIndex];
				} else {
					// Later months charge interest on the previous balance. Month 2 of the
					// example: 602.99*0.01 rounds to 6.03, leaving principal 602.98 and balance
					// 0.01.
					interests[periodIndex] = NumberUtils.roundHalfUp(balances[periodIndex-1] * monthRate, currencyDigits);
					principals[periodIndex] = payments[periodIndex] - interests[periodIndex];
					balances[periodIndex] = balances[periodIndex-1] - principals[periodIndex];
				}

				// Rounding leaves a residue in the last month; any non-zero value, including
				// floating noise, is folded into principal and payment. In the example, the last
				// payment becomes 609.02 and the balance becomes 0.
				if (periodIndex == period - 1) {
					double balance  = balances[periodIndex];
					if (balance != 0) {
						principals[periodIndex] = principals[periodIndex] + balance;
						payments[periodIndex] = payments[periodIndex] + balance;
						balances[periodIndex] = 0;
					}
				}

				totalPayment += payments[periodIndex];
				totalInterest += interests[periodIndex];
			}
		} else if (repayType == RepaymentType.LEVEL_PRINCIPAL) {	// PP = PV/n
			// Equal principal per repayment month, with interest falling as the balance shrinks.
			// Example: 1000 over 3 months gives 333.33 each, and the 0.01 left after month 3 is
			// added by the last-month fold below, making it 333.34.
			double principalAmount = NumberUtils.roundHalfUp(principal / realPeriod, currencyDigits);
			for (; periodIndex < period; periodIndex++) {
				principals[periodIndex] = principalAmount;
				
				if (periodIndex == intOnlyPeriod) {
					interests[periodIndex] = NumberUtils.roundHalfUp(principal * monthRate, currencyDigits);
					balances[periodIndex] = principal - principals[periodIndex];
				} else {
					interests[periodIndex] = NumberUtils.roundHalfUp(balances[periodIndex-1] * monthRate, currencyDigits);
					balances[periodIndex] = balances[periodIndex-1] - principals[periodIndex];
				}
				
				// Payment is fixed before the last-month fold, and the fold then adds the residue
				// to both principal and payment.
				payments[periodIndex] = principals[periodIndex] + interests[periodIndex];
				
				if (periodIndex == period - 1) {
					double balance  = balances[periodIndex];
					if (balance != 0) {
						principals[periodIndex] = principals[periodIndex] + balance;
						payments[periodIndex] = payments[periodIndex] + balance;
						balances[periodIndex] = 0;
					}
				}

				totalPayment += payments[periodIndex];
				totalInterest += interests[periodIndex];
			}
		} else if (repayType == RepaymentType.BALLOON) {
			// The loop continues from wherever the interest-only loop stopped, so every month but
			// the last pays interest only. Example: 1200 at 12% over 3 months pays 12, 12, then
			// 1212, for a total of 1236 with 36 interest.
			for (; periodIndex < period - 1; periodIndex++) {
				payments[periodIndex] = payment;
				interests[periodIndex] = payment;
				balances[periodIndex] = principal;
				
				totalPayment += payments[periodIndex];
				totalInterest += interests[periodIndex];
			}
			
			payments[periodIndex] = principal + payment;
			principals[periodIndex] = principal;
			interests[periodIndex] = payment;
			balances[periodIndex] = 0;
			
			totalPayment += payments[periodIndex];
			totalInterest += interests[periodIndex];
		}

		// The monthly figures are averages over all months, interest-only months included, not the
		// scheduled payment of any one month.
		monthlyPayment = totalPayment / period;
		monthlyPayment = NumberUtils.roundHalfUp(monthlyPayment, currencyDigits);
		monthlyInterest = totalInterest / period;
		monthlyInterest = NumberUtils.roundHalfUp(monthlyInterest, currencyDigits);
		Logger.i("LoanFragment", "calcLoan, after calc");
		
		// keypad view 없애거나, 여기에 데이터 넣기
		final FlipCallback flipCallback = new ScheduleRefreshCallback(this, payments,
				principals, interests, balances);
		if (isAnimate) {
			Animation animOut = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
			animOut.setAnimationListener(new FlipAnimationListener(this, flipCallback));
			keypadView.startAnimation(animOut);
		} else {
			keypadView.setVisibility(View.GONE);
			keypadBackView.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.VISIBLE);
			flipCallback.onFlipFinished();
		}
		// Marks results as showing so onViewCreated recomputes them on return.
		SettingPref.setLastLoanKeypadState(context, true);

		monthlyPaymentView.setTextWithFormat(String.valueOf(monthlyPayment), currencyDigits);
		totalPaymentView.setTextWithFormat(String.valueOf(totalPayment), currencyDigits);
		monthlyInterestView.setTextWithFormat(String.valueOf(monthlyInterest), currencyDigits);
		totalInterestView.setTextWithFormat(String.valueOf(totalInterest), currencyDigits);
		
		if (isToSqlite) {
			LoanHistoryTable s = LoanHistoryTable.getInstance(context);
			
			LoanHistoryRow row = new LoanHistoryRow();
			// -1 marks a row that has not been stored yet.
			row.id = -1;
			row.repayType = repayType;
			row.interestOnlyPeriod = NumberUtils.formatFixed(intOnlyPeriod);
			row.principal = NumberUtils.formatFixed(principal);
			row.period = NumberUtils.formatFixed(period);
			// Stored as a percent again, matching what the rate field holds.
			row.interestRate = NumberUtils.formatFixed(rate * 100.0f);
			row.monthlyPayment = NumberUtils.formatFixed(monthlyPayment);
			row.totalPayment = NumberUtils.formatFixed(totalPayment);
			row.monthlyInterest = NumberUtils.formatFixed(monthlyInterest);
			row.totalInterest = NumberUtils.formatFixed(totalInterest);
			
			// Identical inputs and results are not stored twice.
			if (LoanHistoryTable.exists(context, row) == false) {
				s.insert(context, row);
				Logger.i("LoanFragment", "addToHistory, insert success");
			} else {
				Logger.i("LoanFragment", "addToHistory, already exists");
			}

			if (historyFragment != null)
				historyFragment.refreshVisibility();
		}
	}

	private void showKeypad() {
		// INVISIBLE rather than GONE keeps the back button's space in the layout while the keypad
		// slides in.
		keypadBackView.setVisibility(View.INVISIBLE);
		keypadView.setVisibility(View.VISIBLE);
		Animation animIn = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
		animIn.setAnimationListener(new LoanSlideInListener(this));
		keypadView.startAnimation(animIn);
		resultLayout.setVisibility(View.GONE);
		if (adapter != null) {
			adapter.refresh();
		}
		// The spacer is only present after a calculation; the count check skips removal otherwise.
		if (listView.getFooterViewsCount() > 0) {
			try {
				listView.removeFooterView(footerSpacer);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Marks the keypad as showing, so onViewCreated shows zeroed results instead of
		// recomputing.
		SettingPref.setLastLoanKeypadState(context, false);
	}
	
	public final void applyKeypadBgColors() {
		// Null until onViewCreated has run.
		if (keypadView != null) {
			keypadView.applyBackgroundTint();
		}
	}

	final void scheduleRefresh() {
		handler.post(new LoanClearButtonUpdater(this));
	}
	
	/**
	 * Shows the keypad before loading the values. Because the keypad is then visible, the spinner
	 * change reaches onItemSelected without recomputing. Each field update also fires its watcher,
	 * so the loaded row becomes the saved last input. An unknown rowId leaves the screen
	 * unchanged.
	 */
	public final void loadHistoryRow(int rowId) {
		LoanHistoryRow row = LoanHistoryTable.getInstance(context).getRow(rowId);
		if (row != null) {
			showKeypad();
			repayTypeSpinner.setSelection(row.repayType.ordinal());
			principalEdit.setTextWithFormat(row.principal);
			periodEdit.setTextWithFormatStripZeros(row.period);
			rateEdit.setTextWithFormatStripZeros(row.interestRate);
			interestOnlyEdit.setTextWithFormat(row.interestOnlyPeriod);
		}
	}
}
