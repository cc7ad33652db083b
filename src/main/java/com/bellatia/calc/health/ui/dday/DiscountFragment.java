/*
 * Runs a discount calculator screen with two modes chosen in a spinner. In one mode it takes a
 * price, a tax rate and one or two discounts, each in percent or a currency amount, and works out
 * the amounts deducted, the total rate and the final price; in the other it takes a price and a
 * deducted amount and works out the discount rate. onViewCreated binds the input fields and result
 * views, refills them from the last inputs kept in shared preferences, and registers this fragment
 * plus helper listener classes, which call back through the package-level static methods.
 * calcDiscount checks the fields, fills the result views, swaps the keypad for the result panel
 * and can add a row to the discount history table; showKeypad reverses that swap, and
 * restoreFromHistory loads a saved row back into the inputs.
 */
package com.bellatia.calc.health.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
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
import com.bellatia.calc.health.db.DiscountHistoryTable;
import com.bellatia.calc.health.db.DiscountHistoryTable.DiscountHistoryRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.control.FormatType;
import com.bellatia.calc.health.ui.control.MultiEditText;
import com.bellatia.calc.health.ui.control.NumberFormatTextView;
import com.bellatia.calc.health.ui.control.ValueChangeListener;
import com.bellatia.calc.health.ui.view.KeypadCurrencyView;
import com.bellatia.libjee.utils.DeviceUtils;

import java.util.ArrayList;

/**
 * Acts as its own click, touch and spinner listener; the text watchers, keypad listener and
 * animation listeners are separate classes that are handed this fragment and use its
 * package-visible fields and methods.
 */
public final class DiscountFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemSelectedListener, ValueChangeListener {
	
	private static final String TAG = "DiscountFragment";

	/**
	 * Application context taken in onCreateView, used for preferences, toasts, animation loading
	 * and the history table.
	 */
	Context context;
	/**
	 * Set in onAttach; getHostActivity falls back to getActivity while this is null.
	 */
	Activity activity;

	// Views
    MultiEditText principalEdit;
    MultiEditText taxRateEdit;
    MultiEditText discountRateEdit;
    MultiEditText discountExtraEdit;
    MultiEditText discountMinusAmountEdit;
    MultiEditText discountFinalAmountEdit;
    private ViewGroup taxRateLayout;
    private ViewGroup discountRateLayout;
    private ViewGroup discountAmountLayout;
    private Spinner discountUnitSpinner;
    private Spinner discountExtraUnitSpinner;

    private Spinner calcTypeSpinner;
    ViewGroup resultLayout;
    private ViewGroup resultPrincipalLayout;
    private ViewGroup resultDiscountMinusAmountLayout;
    private ViewGroup resultExtraMinusAmountLayout;
    private ViewGroup resultCalcDiscountAmountLayout;
    private ViewGroup totalRateLayout;
    private ViewGroup finalAmountLayout;
    private ViewGroup resultRateLayout;

    private TextView principalTitle;
    private TextView minusAmountTitle;
    private TextView extraMinusAmountTitle;
    private NumberFormatTextView principalText;
    private NumberFormatTextView minusAmountText;
    private NumberFormatTextView extraMinusAmountText;
    private NumberFormatTextView totalRateText;
    private NumberFormatTextView finalAmountText;
    private NumberFormatTextView rateText;

    /**
     * Package-visible so the listener classes can reach it; it is hidden while the result panel
     * shows.
     */
    KeypadCurrencyView keypad;
	View keypadBackView;

	/**
	 * Mode last picked in the calculation type spinner; calcDiscount and updateLayoutVisibility
	 * read the spinner position directly instead of this field.
	 */
	DiscountMode calcType;
	/**
	 * 0 means the discount field holds a percentage; any other index treats it as a currency
	 * amount. It is saved as "p" for 0 and "c" otherwise, and a saved value maps "p" back to 0 and
	 * anything else to 1.
	 */
	private int discountUnitIndex;
    /**
     * Same convention as discountUnitIndex, applied to the extra discount field.
     */
    private int extraUnitIndex;

    // Listeners
    private DiscountHistoryFragment historyFragment;

    // Used by the listener classes in this package.
    static void updateClearButtons(DiscountFragment fragment) {
        // Posts the clear-button refresh rather than running it at once, so it runs after the
        // current event has finished.
        fragment.postUpdate();
    }

    // Used by the listener classes in this package.
    static void calcDiscountAndSave(DiscountFragment fragment) {
        // Full calculation with the keypad slide-out animation and a history entry.
        fragment.calcDiscount(true, true);
    }

	@Override
	public final void onAttach(Activity activity) {
		Logger.i(TAG, "onAttach");
		// Stored before the superclass call so getHostActivity can return it without going through
		// getActivity.
		this.activity = activity;
		super.onAttach(activity);
	}

    private Activity getHostActivity() {
        return activity != null ? activity : getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	// Needs an attached host activity, so this runs only after onAttach.
    	context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_discount, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
    	Logger.i(TAG, "onViewCreated");

        ((MainActivity) getHostActivity()).setDrawerListener(null);

        // right drawer for history fragment.
		final Activity hostActivity = getHostActivity();

        // A new history fragment is created each time the view is built and installed as the
        // host's right drawer; calcDiscount keeps this reference to refresh its empty state after
        // a save.
        historyFragment = new DiscountHistoryFragment();
		((MainActivity) hostActivity).setRightFragment(historyFragment);

        // history button
        view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);

        // restore user inputs.
        String[] inputValues = { DiscountMode.DISCOUNT_AMOUNT.name(), "", "", "", "p", "", "p", "", "" };
        // Slots are 0 mode name, 1 price, 2 tax rate, 3 discount, 4 discount unit, 5 extra
        // discount, 6 extra unit, 7 deducted amount and 8 final amount. Without the
        // keep-last-input setting the defaults stand: amount mode, empty fields and percent units.
        if (context != null && SettingPref.isKeepLastInput(context)) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            inputValues[0] = pref.getString("last_discount_calc_type", inputValues[0]);
            inputValues[1] = pref.getString("last_discount_principal", inputValues[1]);
            inputValues[2] = pref.getString("last_discount_tax_rate", inputValues[2]);
            inputValues[3] = pref.getString("last_discount_rate", inputValues[3]);
            inputValues[4] = pref.getString("last_discount_unit", inputValues[4]);
            inputValues[5] = pref.getString("last_discount_rate_extra", inputValues[5]);
            inputValues[6] = pref.getString("last_discount_unit_extra", inputValues[6]);
            inputValues[7] = pref.getString("last_discount_minus_amount", inputValues[7]);
            inputValues[8] = pref.getString("last_discount_final_amount", inputValues[8]);
        }
        // Only "p" selects the percent entry; any other stored unit selects index 1.
        discountUnitIndex = inputValues[4].equals("p") ? 0 : 1; // 1 is amount unit.
        extraUnitIndex = inputValues[6].equals("p") ? 0 : 1; // 1 is amount unit.

        // calculation type spinner
        calcType = DiscountMode.valueOf(inputValues[0]);
        // calcType came from valueOf just above, which throws IllegalArgumentException if the
        // stored name matches no DiscountMode constant.
        calcTypeSpinner = (Spinner) view.findViewById(R.id.calc_type_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.discount_calc_type_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        calcTypeSpinner.setAdapter(adapter);
        // Spinner positions are used as DiscountMode ordinals here and in onItemSelected, so the
        // array resource must list the modes in their declaration order.
        calcTypeSpinner.setSelection(calcType.ordinal());
        calcTypeSpinner.setOnItemSelectedListener(this);

        // 1. 원금
        principalEdit = (MultiEditText) view.findViewById(R.id.principal_edittext);
        principalEdit.setFocusOnly();
        principalEdit.setFormatType(FormatType.CURRENCY);
        principalEdit.setTextWithFormat(inputValues[1]);
        principalEdit.setDigitLimit(12, 2);
        principalEdit.setHint(NumberUtils.formatCurrencyWithDigits(0.0, 0));
        principalEdit.setOnTouchListener(this);
        principalEdit.addTextChangedListener(new DiscountPrincipalTextWatcher(this));

        // 2. 세율
        taxRateLayout = (ViewGroup) view.findViewById(R.id.tax_rate_layout);
        taxRateEdit = (MultiEditText) view.findViewById(R.id.tax_rate_edittext);
        taxRateEdit.setFocusOnly();
        taxRateEdit.setFormatType(FormatType.PERCENT);
        // The tax field holds a percent, which calcDiscount divides by 100.
        taxRateEdit.setTextWithFormatStripZeros(inputValues[2]);
        taxRateEdit.setDigitLimit(3, 2);
        taxRateEdit.setHint("0%");
        taxRateEdit.setOnTouchListener(this);
        taxRateEdit.addTextChangedListener(new DiscountTaxRateTextWatcher(this));

        // 3. 할인율
        discountRateLayout = (ViewGroup) view.findViewById(R.id.discount_rate_layout);
        discountRateEdit = (MultiEditText) view.findViewById(R.id.discount_edittext);
        discountRateEdit.setFocusOnly();
        discountRateEdit.setFormatType(FormatType.NUMBER);
        // Plain number format because the same field holds a percent or a currency amount
        // depending on discountUnitSpinner.
        discountRateEdit.setTextWithFormatStripZeros(inputValues[3]);
        discountRateEdit.setDigitLimit(4, 2);
        discountRateEdit.setHint("0");
        discountRateEdit.setOnTouchListener(this);
        discountRateEdit.addTextChangedListener(new DiscountRateTextWatcher(this));

        // Index 0 is always "%"; each non-empty currency affix from settings adds one entry after
        // it, so the list holds one to three entries.
        ArrayList<String> unitList = new ArrayList<>();
        unitList.add("%");
        String[] currencies = SettingPref.getMyCurrencyAffixes(context);
        if (currencies[0].length() != 0) {
            unitList.add(currencies[0]);
        }
        if (currencies[1].length() != 0) {
            unitList.add(currencies[1]);
        }
        discountUnitSpinner = (Spinner) view.findViewById(R.id.discount_unit_spinner);
        // Both unit spinners show the same entries list through separate adapters.
        ArrayAdapter<String> unitAdapter = new ArrayAdapter<>(getHostActivity(), R.layout.simple_spinner_center_item, unitList);
        unitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        discountUnitSpinner.setAdapter(unitAdapter);
        discountUnitSpinner.setSelection(discountUnitIndex);
        discountUnitSpinner.setOnItemSelectedListener(this);

        // 3. 추가할인율
        discountExtraEdit = (MultiEditText) view.findViewById(R.id.discount_extra_edittext);
        discountExtraEdit.setFocusOnly();
        discountExtraEdit.setFormatType(FormatType.NUMBER);
        discountExtraEdit.setTextWithFormatStripZeros(inputValues[5]);
        discountExtraEdit.setDigitLimit(4, 2);
        discountExtraEdit.setHint("0");
        discountExtraEdit.setOnTouchListener(this);
        discountExtraEdit.addTextChangedListener(new DiscountExtraTextWatcher(this));

        discountExtraUnitSpinner = (Spinner) view.findViewById(R.id.discount_extra_unit_spinner);
        ArrayAdapter<String> extraUnitAdapter = new ArrayAdapter<>(getHostActivity(), R.layout.simple_spinner_center_item, unitList);
        extraUnitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        discountExtraUnitSpinner.setAdapter(extraUnitAdapter);
        discountExtraUnitSpinner.setSelection(extraUnitIndex);
        discountExtraUnitSpinner.setOnItemSelectedListener(this);

        // 4. 할인감액금액
        discountAmountLayout = (ViewGroup) view.findViewById(R.id.discount_amount_layout);
        discountMinusAmountEdit = (MultiEditText) view.findViewById(R.id.discount_minus_amount_edittext);
        discountMinusAmountEdit.setFocusOnly();
        discountMinusAmountEdit.setFormatType(FormatType.CURRENCY);
        discountMinusAmountEdit.setTextWithFormat(inputValues[7]);
        discountMinusAmountEdit.setDigitLimit(12, 2);
        discountMinusAmountEdit.setHint(NumberUtils.formatCurrencyWithDigits(0.0, 0));
        discountMinusAmountEdit.setOnTouchListener(this);
        discountMinusAmountEdit.addTextChangedListener(new DiscountMinusAmountTextWatcher(this));

        // 5. 할인후금액
        discountFinalAmountEdit = (MultiEditText) view.findViewById(R.id.discount_final_amount_edittext);
        discountFinalAmountEdit.setFocusOnly();
        discountFinalAmountEdit.setFormatType(FormatType.CURRENCY);
        discountFinalAmountEdit.setTextWithFormat(inputValues[8]);
        discountFinalAmountEdit.setDigitLimit(12, 2);
        discountFinalAmountEdit.setHint(NumberUtils.formatCurrencyWithDigits(0.0, 0));
        discountFinalAmountEdit.setOnTouchListener(this);
        discountFinalAmountEdit.addTextChangedListener(new DiscountFinalAmountTextWatcher(this));

        // result view
        resultLayout = (ViewGroup) view.findViewById(R.id.result_layout);
        resultCalcDiscountAmountLayout = (ViewGroup) view.findViewById(R.id.result_calc_discount_amount_layout);
        resultPrincipalLayout = (ViewGroup) view.findViewById(R.id.result_principal_layout);
        principalTitle = (TextView) view.findViewById(R.id.result_principal_title_textview);
        principalText = (NumberFormatTextView) view.findViewById(R.id.result_principal_textview);
        principalText.setFormatType(FormatType.CURRENCY);

        resultDiscountMinusAmountLayout = (ViewGroup) view.findViewById(R.id.result_discount_minus_amount_layout);
        minusAmountTitle = (TextView) view.findViewById(R.id.result_discount_minus_amount_title_textview);
        minusAmountText = (NumberFormatTextView) view.findViewById(R.id.result_discount_minus_amount_textview);
        minusAmountText.setFormatType(FormatType.CURRENCY);

        resultExtraMinusAmountLayout = (ViewGroup) view.findViewById(R.id.result_discount_extra_minus_amount_layout);
        extraMinusAmountTitle = (TextView) view.findViewById(R.id.result_discount_extra_minus_amount_title_textview);
        extraMinusAmountText = (NumberFormatTextView) view.findViewById(R.id.result_discount_extra_minus_amount_textview);
        extraMinusAmountText.setFormatType(FormatType.CURRENCY);

        totalRateLayout = (ViewGroup) view.findViewById(R.id.result_discount_total_rate_layout);
        totalRateText = (NumberFormatTextView) view.findViewById(R.id.result_discount_total_rate_textview);
        totalRateText.setFormatType(FormatType.PERCENT);

        finalAmountLayout = (ViewGroup) view.findViewById(R.id.result_discount_final_amount_layout);
        finalAmountText = (NumberFormatTextView) view.findViewById(R.id.result_discount_final_amount_textview);
        finalAmountText.setFormatType(FormatType.CURRENCY);

        resultRateLayout = (ViewGroup) view.findViewById(R.id.result_discount_rate_layout);
        rateText = (NumberFormatTextView) view.findViewById(R.id.result_discount_rate_textview);
        rateText.setFormatType(FormatType.PERCENT);

        // Runs before keypad is assigned below, so its keypad checks see null on this first pass
        // and only the visibility changes and the clear-button refresh apply.
        updateLayoutVisibility();

        // keypad
        keypad = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        // The static calcDiscountAndSave helper gives this listener the animated, history-saving
        // calculation.
        keypad.setOnKeypadListener(new DiscountKeypadListener(this));
        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);

        // buttons
        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);

        // title textview
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        // When the result panel was last showing, the result is recomputed without animation or a
        // history row. If a required field fails the checks, calcDiscount returns early and leaves
        // keypad and result visibility as the layout set them.
        boolean showResult = false;
        if (context != null) {
            final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            showResult = pref.getBoolean("last_discount_keypad_state", false);
        }
        if (showResult) {
            calcDiscount(false, false);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onResume() {
        // Focuses the first empty field in order: price, then the discount, deducted or final
        // amount field if shown; if none is empty, focus goes back to price. isShown is false
        // inside a GONE layout, so fields of the other mode are skipped.
        if (principalEdit.getExpression().length() == 0) {
            principalEdit.requestFocus();
        } else if (discountRateEdit.isShown() && discountRateEdit.getExpression().length() == 0) {
            discountRateEdit.requestFocus();
        } else if (discountMinusAmountEdit.isShown() && discountMinusAmountEdit.getExpression().length() == 0) {
            discountMinusAmountEdit.requestFocus();
        } else if (discountFinalAmountEdit.isShown() && discountFinalAmountEdit.getExpression().length() == 0) {
            discountFinalAmountEdit.requestFocus();
        } else {
            principalEdit.requestFocus();
        }
        postUpdate();

        super.onResume();
    }

    /**
     * Always returns false, reporting the back press as not handled here.
     */
    public static boolean onBackPressed() {
        return false;
    }

    // Button Listeners
    @Override
    public final void onClick(View v) {
        // Title and menu button both open the left drawer; the keypad back image brings the keypad
        // back over the results.
        switch (v.getId()) {
            case R.id.title_textview: {
                ((MainActivity) getHostActivity()).openLeftDrawer();
                break;
            }
            case R.id.menu_button_layout:
                ((MainActivity) getHostActivity()).openLeftDrawer();
                break;
            case R.id.history_list_btn_layout:
                ((MainActivity) getHostActivity()).openRightDrawerMenu();
                break;
            case R.id.keypad_back_imageview: {
                showKeypad();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP counts, so one tap gives one refresh and at most one keypad reveal; the
        // keypad slides in only when it is hidden.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.principal_edittext:
                case R.id.tax_rate_edittext:
                case R.id.discount_edittext:
                case R.id.discount_extra_edittext:
                case R.id.discount_minus_amount_edittext:
                case R.id.discount_final_amount_edittext: {
                    postUpdate();
                    if (keypad != null && !keypad.isShown()) {
                        showKeypad();
                    }
                    break;
                }
                default:
                    break;
            }
        }
        // Returning false lets the edit field still handle the touch itself.
        return false;
    }

    @Override
    public final void onValueChanged(int length, String expression) {

    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.i(TAG, "onItemSelected, parent: " + parent + ", view: " + view +
                ", position: " + position + ", id: " + id);
        if (parent == null) {
            return;
        }
        switch (parent.getId()) {
            case R.id.calc_type_spinner:
                // Position maps straight to a DiscountMode constant; preferences get only the new
                // mode, with every other argument null.
                this.calcType = DiscountMode.values()[position];
                // store values in SharedPreferences.
                SettingPref.setLastDiscountInputs(context, calcType, null, null, null, null, null, null, null, null);

                updateLayoutVisibility();

                // keypad stays null until onViewCreated assigns it, and then this case ends after
                // the layout update.
                if (keypad == null)
                    break;

                // With the keypad hidden the result panel is on screen, so it is recomputed at
                // once for the new mode, without animation or a history row.
                if (!keypad.isShown()) {
                    calcDiscount(false, false);
                }
                break;
            case R.id.discount_unit_spinner:
                this.discountUnitIndex = position;
                // Stored as "p" for the percent entry and "c" for any currency entry, whichever of
                // the two affixes it is.
                String unit = (position == 0 ? "p" : "c");
                // store values in SharedPreferences.
                SettingPref.setLastDiscountInputs(context, null, null, null, null, unit, null, null, null, null);

                updateLayoutVisibility();

                if (keypad == null)
                    break;

                if (!keypad.isShown()) {
                    calcDiscount(false, false);
                }
                break;
            case R.id.discount_extra_unit_spinner:
                this.extraUnitIndex = position;
                // Reuses the unit variable declared in the previous case, since the cases of one
                // switch share a scope.
                unit = (position == 0 ? "p" : "c");
                // store values in SharedPreferences.
                SettingPref.setLastDiscountInputs(context, null, null, null, null, null, null, unit, null, null);

                updateLayoutVisibility();

                if (keypad == null)
                    break;

                if (!keypad.isShown()) {
                    calcDiscount(false, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }

    private void calcDiscount(boolean animate, boolean addToHistory) {
        Logger.i(TAG, "calcDiscount: " + animate + ", " + addToHistory);
        // && binds tighter than ||, so only the focused field is tested; if its collapseOperation
        // returns true, the whole calculation is skipped and nothing on screen changes.
        if (principalEdit.isFocused() && principalEdit.collapseOperation()
                || taxRateEdit.isFocused() && taxRateEdit.collapseOperation()
                || discountRateEdit.isFocused() && discountRateEdit.collapseOperation()
                || discountExtraEdit.isFocused() && discountExtraEdit.collapseOperation()
                || discountMinusAmountEdit.isFocused() && discountMinusAmountEdit.collapseOperation()
                || discountFinalAmountEdit.isFocused() && discountFinalAmountEdit.collapseOperation()) {
            return;
        }

        // Decimal places for currency results, passed to every amount view below.
        final int currencyDigits = NumberUtils.currencyDecimalDigits();

        // Later steps divide by the price, so an empty or zero price stops here with a toast and
        // focus on the price field.
        double principal = principalEdit.evaluateOrZero();
        if (principal == 0) {
            principalEdit.requestFocus();
            Toast.makeText(context, R.string.alert_discount_principal_amount, Toast.LENGTH_SHORT).show();
            return;
        }

        // Only an empty discount field is rejected; a discount of 0 passes and gives a zero
        // deduction.
        if (discountRateEdit.isShown() && discountRateEdit.getExpression().length() == 0) {
            discountRateEdit.requestFocus();
            Toast.makeText(context, R.string.alert_discount_rate, Toast.LENGTH_SHORT).show();
            return;
        }

        // Either missing amount in rate mode gives the same toast and moves focus to the deducted
        // amount field.
        if (discountMinusAmountEdit.isShown() && discountMinusAmountEdit.getExpression().length() == 0
                || discountFinalAmountEdit.isShown() && discountFinalAmountEdit.getExpression().length() == 0) {
            discountMinusAmountEdit.requestFocus();
            Toast.makeText(context, R.string.alert_deposit_amount, Toast.LENGTH_SHORT).show();
            return;
        }

        double taxRate;
        double discountRate;
        double discountExtraRate;
        double discountMinusAmount;
        double discountFinalAmount;

        double discountExtraAmount;
        double principalWithTax;
        double totalDiscountRate;

        // Mode comes from the spinner's current position, not from the calcType field.
        DiscountMode calcType = DiscountMode.values()[calcTypeSpinner.getSelectedItemPosition()];
        // Tax is entered in percent, so 10 becomes 0.1. Every field is read in every mode, and
        // each branch below recomputes only what its mode needs.
        taxRate = taxRateEdit.evaluateOrZero() / 100;
        discountRate = discountRateEdit.evaluateOrZero();
        discountExtraRate = discountExtraEdit.evaluateOrZero();
        discountMinusAmount = discountMinusAmountEdit.evaluateOrZero();
        discountFinalAmount = discountFinalAmountEdit.evaluateOrZero();

        // Amount mode worked through: price 10000, tax 10 and discount 20 in percent give
        // principalWithTax 11000, a deduction of 2200 and 8800 left; an extra 5 percent of that
        // 8800 takes 440 more for a final 8360, and the total rate is 2640 / 11000 = 0.24.
        if (calcType == DiscountMode.DISCOUNT_AMOUNT) {
            principalWithTax = principal * (1 + taxRate);

            // A percent discount applies to the taxed price; an amount discount is subtracted as
            // entered.
            if (discountUnitIndex == 0) {
                discountMinusAmount = principalWithTax * discountRate / 100;
            } else {
                discountMinusAmount = discountRate;
            }

            discountFinalAmount = principalWithTax - discountMinusAmount;

            // The extra discount is stacked: in percent it is taken from the already discounted
            // amount, not from the taxed price.
            if (discountExtraRate > 0) {
                if (extraUnitIndex == 0) {
                    discountExtraAmount = discountFinalAmount * discountExtraRate / 100;
                } else {
                    discountExtraAmount = discountExtraRate;
                }

                discountFinalAmount -= discountExtraAmount;

                totalDiscountRate = (discountMinusAmount + discountExtraAmount) / principalWithTax;
            } else {
                totalDiscountRate = discountMinusAmount / principalWithTax;
                discountExtraAmount = 0;
            }

            // With a tax rate the title gets a small grey note holding the entered percent, built
            // as HTML for Html.fromHtml; without one the plain price title is used.
            if (taxRate != 0) {
                String principalTitleStr = getString(R.string.discount_principal_with_tax) +
                        " <font color=#bbbbbb><small>(" + getString(R.string.discount_incl_n_tax,
                        NumberUtils.formatFixed(taxRateEdit.evaluateOrZero())) + ")</small></font>";
                principalTitle.setText(Html.fromHtml(principalTitleStr));
            } else {
                principalTitle.setText(getString(R.string.discount_principal));
            }
            principalText.setTextWithFormat(String.valueOf(principalWithTax), currencyDigits);

            // With a percent discount the deduction title includes the entered figure; with an
            // amount discount it uses the generic title.
            String minusAmountTitleStr = discountUnitIndex == 0 ?
                    getString(R.string.discount_minus_n_amount, NumberUtils.formatFixed(discountRateEdit.evaluateOrZero())) :
                    getString(R.string.discount_minus_amount);

            minusAmountTitle.setText(minusAmountTitleStr);
            minusAmountText.setTextWithFormat(String.valueOf(discountMinusAmount), currencyDigits);

            // The extra deduction row shows only when an extra amount was computed; the total rate
            // row is made visible either way.
            if (discountExtraAmount != 0) {
                resultExtraMinusAmountLayout.setVisibility(View.VISIBLE);
                String extraMinusAmountTitleStr = extraUnitIndex == 0 ?
                        getString(R.string.discount_minus_n_amount, NumberUtils.formatFixed(discountExtraEdit.evaluateOrZero())) :
                        getString(R.string.discount_minus_amount);

                extraMinusAmountTitle.setText(Html.fromHtml(extraMinusAmountTitleStr +
                        " <font color=#bbbbbb><small>(" + getString(R.string.discount_extra_minus) + ")</small></font>"));
                extraMinusAmountText.setTextWithFormat(String.valueOf(discountExtraAmount), currencyDigits);

                totalRateLayout.setVisibility(View.VISIBLE);
            } else {
                resultExtraMinusAmountLayout.setVisibility(View.GONE);
                totalRateLayout.setVisibility(View.VISIBLE);
            }
            // The rate is shown as a percentage with two decimals, so 0.24 reads as 24.00.
            totalRateText.setDoubleWithFormatStripZeros(totalDiscountRate * 100, 2);
            totalRateText.setTextWithFormat(NumberUtils.formatFixedWithDigits(totalDiscountRate * 100, 2));

            finalAmountText.setTextWithFormat(String.valueOf(discountFinalAmount), currencyDigits);

        } else if (calcType == DiscountMode.DISCOUNT_RATE) {
            // Rate mode: the (1 + taxRate) factor sits on both sides of the division and cancels,
            // so the rate is deducted amount / price, and 2500 off 10000 gives 0.25. The final
            // amount field is checked for input above but not used in this formula.
            discountRate = discountMinusAmount * (1 + taxRate) / (principal * (1 + taxRate));

            String resultText = NumberUtils.formatFixedWithDigits(discountRate * 100, 2);
            // "25.00" has 5 characters and keeps the 80 dp size; "100.00" or anything longer drops
            // to 56 dp.
            if (resultText.length() > 5) {
                rateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(56.0f));
            } else {
                rateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(80.0f));
            }

            rateText.setTextWithFormat(resultText);
            discountExtraAmount = 0;
        } else {
            // For any other DiscountMode value the result views keep their contents, but the
            // keypad still hides and the state is saved below.
            discountExtraAmount = 0;
        }

        // The animated path hands the swap to ResultFadeListener after the keypad slide-out; the
        // plain path hides the keypad and shows the back image and results at once.
        if (animate) {
            // 키패드를 사라지게하고 결과값을 나타낸다.
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
            anim.setAnimationListener(new ResultFadeListener(this));
            keypad.startAnimation(anim);
        } else {
            keypad.setVisibility(View.GONE);
            keypadBackView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
        }

        // Records that the result panel is showing; showKeypad writes the opposite state.
        SettingPref.setLastDiscountKeypadState(context, true);

        if (addToHistory) {
            // Tax goes back to percent for storage, so 0.1 is stored as 10. discountRate holds the
            // value as entered in amount mode but the computed fraction in rate mode.
            taxRate *= 100;
            String discountUnit = discountUnitIndex == 0 ? "p" : "c";
            String discountExtraUnit = extraUnitIndex == 0 ? "p" : "c";

            DiscountHistoryTable table = DiscountHistoryTable.getInstance(context);
            DiscountHistoryRow row = new DiscountHistoryRow();
            row.id = -1;
            row.calcType = calcType;
            row.principal = NumberUtils.formatFixed(principal);
            row.taxRate = NumberUtils.formatFixed(taxRate);
            row.discountRate = NumberUtils.formatFixed(discountRate);
            row.discountUnit = discountUnit;
            row.discountExtraRate = NumberUtils.formatFixed(discountExtraRate);
            row.discountExtraUnit = discountExtraUnit;
            row.minusAmount = NumberUtils.formatFixed(discountMinusAmount);
            row.extraMinusAmount = NumberUtils.formatFixed(discountExtraAmount);
            row.finalAmount = NumberUtils.formatFixed(discountFinalAmount);

            // An identical row, as judged by DiscountHistoryTable.exists, is not inserted again,
            // so repeating the same calculation adds no duplicate.
            if (!DiscountHistoryTable.exists(context, row)) {
                table.insertRow(context, row);
                Logger.i(TAG, "addToHistory, insert success");
            } else {
                Logger.i(TAG, "addToHistory, already exists");
            }

            // The drawer's empty state is refreshed after every save attempt, whether the row was
            // inserted or already existed.
            if (historyFragment != null) {
                historyFragment.updateEmptyState();
            }
        }
    }

    private void showKeypad() {
        // INVISIBLE rather than GONE keeps the back image's space in the layout while the keypad
        // slides in.
        keypadBackView.setVisibility(View.INVISIBLE);
        keypad.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
        anim.setAnimationListener(new DiscountSlideInListener(this));
        keypad.startAnimation(anim);

        // Results fade out over 300 ms while the keypad slides in; FadeOutListener is handed this
        // fragment for the end of the fade.
        AlphaAnimation outAn = new AlphaAnimation(1.0f, 0.0f);
        outAn.setDuration(300);
        outAn.setAnimationListener(new FadeOutListener(this));
        resultLayout.startAnimation(outAn);

        // Records that the keypad is showing, so a recreated view does not recompute the results.
        SettingPref.setLastDiscountKeypadState(context, false);
    }

    public final void applyKeypadBgColors() {
        // keypad is null until onViewCreated binds it, so an early call does nothing.
        if (keypad != null)
            keypad.applyBackgroundTint();
    }

    private void updateLayoutVisibility() {
        // Amount mode shows the tax and discount inputs; any other mode shows the deducted and
        // final amount inputs instead, and the result section switches to match.
        DiscountMode calcType = DiscountMode.values()[calcTypeSpinner.getSelectedItemPosition()];
        if (calcType == DiscountMode.DISCOUNT_AMOUNT) {
            taxRateLayout.setVisibility(View.VISIBLE);
            discountRateLayout.setVisibility(View.VISIBLE);
            discountAmountLayout.setVisibility(View.GONE);

            resultCalcDiscountAmountLayout.setVisibility(View.VISIBLE);
            resultRateLayout.setVisibility(View.GONE);

            // When the results are showing but price or discount evaluates to 0, the keypad comes
            // back.
            if (keypad != null && !keypad.isShown()) {
                double principal = principalEdit.evaluateOrZero();
                double discountRate = discountRateEdit.evaluateOrZero();
                if (principal == 0 || discountRate == 0) {
                    showKeypad();
                }
            }
        } else {
            taxRateLayout.setVisibility(View.GONE);
            discountRateLayout.setVisibility(View.GONE);
            discountAmountLayout.setVisibility(View.VISIBLE);

            resultCalcDiscountAmountLayout.setVisibility(View.GONE);
            resultRateLayout.setVisibility(View.VISIBLE);

            // In the other mode, a price, deducted amount or final amount of 0 brings the keypad
            // back.
            if (keypad != null && !keypad.isShown()) {
                double principal = principalEdit.evaluateOrZero();
                double discountAmount = discountMinusAmountEdit.evaluateOrZero();
                double finalAmount = discountFinalAmountEdit.evaluateOrZero();
                if (principal == 0 || discountAmount == 0 || finalAmount == 0) {
                    showKeypad();
                }
            }
        }
        
        postUpdate();
    }
    
    /**
     * The handler runs DiscountClearButtonUpdater later on its own thread, after the current
     * callback returns; each call posts a separate run.
     */
    final void postUpdate() {
    	handler.post(new DiscountClearButtonUpdater(this));
    }

    /**
     * Empties every input field of both modes.
     */
    final void resetLayout() {
        principalEdit.clear();
        taxRateEdit.clear();
        discountRateEdit.clear();
        discountExtraEdit.clear();
        discountMinusAmountEdit.clear();
        discountFinalAmountEdit.clear();
    }
    /**
     * Field initializers run at construction, so this Handler exists before any lifecycle method
     * even though it is declared here; the no-argument constructor binds it to the creating
     * thread's Looper.
     */
    private Handler handler = new Handler();

    /**
     * Looks up the saved row by id and does nothing if none is found.
     */
    public final void restoreFromHistory(int rowId) {
        final DiscountHistoryTable table = DiscountHistoryTable.getInstance(context);
        final DiscountHistoryRow row = table.getRow(rowId);

        if (row != null) {
            // Shows the keypad before loading values, so the result panel fades out.
            showKeypad();

            // The mode returns through its ordinal, and units map "p" to 0 and anything else to 1;
            // a changed selection fires onItemSelected, which saves it to preferences and updates
            // visibility.
            calcTypeSpinner.setSelection(row.calcType.ordinal());
            discountUnitSpinner.setSelection(row.discountUnit.equals("p") ? 0 : 1);
            discountExtraUnitSpinner.setSelection(row.discountExtraUnit.equals("p") ? 0 : 1);
            // The price keeps full formatting while the other values have trailing zeros stripped.
            principalEdit.setTextWithFormat(row.principal);
            taxRateEdit.setTextWithFormatStripZeros(row.taxRate);
            discountRateEdit.setTextWithFormatStripZeros(row.discountRate);
            discountExtraEdit.setTextWithFormatStripZeros(row.discountExtraRate);
            discountMinusAmountEdit.setTextWithFormatStripZeros(row.minusAmount);
            discountFinalAmountEdit.setTextWithFormatStripZeros(row.finalAmount);
        }
    }
}
