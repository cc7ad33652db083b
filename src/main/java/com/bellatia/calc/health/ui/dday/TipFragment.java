/*
 * Tip calculator screen. Four keypad-driven fields (bill, tip percent, sales tax, people) feed
 * calculateTip, which fills seven currency result views and swaps the keypad for the results
 * panel. onViewCreated restores saved inputs when keep-last-input is on and gives each field a
 * text watcher that stores its last input. If the saved keypad state was true, it also rebuilds
 * the results panel. Keypad presses arrive through TipKeypadListener, whose RESULT key calculates
 * with animation and saves a history row; the step buttons recalculate without saving. showKeypad
 * and TipKeypadHideListener move between the two panels. History rows are shown in a
 * TipHistoryFragment installed as the right drawer and come back through restoreFromHistory.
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
import android.widget.Toast;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.db.TipHistoryTable;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.control.FormatType;
import com.bellatia.calc.health.ui.control.MultiEditText;
import com.bellatia.calc.health.ui.control.NumberFormatTextView;
import com.bellatia.calc.health.ui.control.RepeatTouchListener;
import com.bellatia.calc.health.ui.control.ValueChangeListener;
import com.bellatia.calc.health.ui.view.KeypadCurrencyView;
import com.bellatia.libjee.ui.DialogUtils;

public final class TipFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, ValueChangeListener {
    private static final String TAG = "TipFragment";
    /**
     * The handler is bound to the looper of the thread that constructs the fragment, so posted
     * updaters run there after the current work finishes.
     */
    private Handler handler = new Handler();

    /**
     * Application context, set in onCreateView; it is used for preferences, toasts, strings and
     * the history table.
     */
    Context context;
    /**
     * Set in onAttach; activityOrFallback uses getActivity() while this is null.
     */
    Activity activity;

    /**
     * These fields are package-private so the text watchers and TipKeypadListener in this package
     * can read and drive them.
     */
    MultiEditText billAmountEdit;
    MultiEditText tipPercentEdit;
    MultiEditText numPeopleEdit;
    MultiEditText salesTaxEdit;

    private ViewGroup salesTaxTitleLayout;
    /**
     * Null until onViewCreated assigns it, which is why several callers check it first.
     */
    KeypadCurrencyView keypad;
    View keypadBackView;

    /**
     * Hidden while the keypad is up. calculateTip or TipKeypadHideListener shows it, and
     * showKeypad hides it again.
     */
    ViewGroup resultLayout;
    private NumberFormatTextView resultTipBasisView;
    private NumberFormatTextView resultTipAmountView;
    private NumberFormatTextView resultTaxAmountView;
    private NumberFormatTextView resultTotalToPayView;
    private NumberFormatTextView resultBillPerPersonView;
    private NumberFormatTextView resultTipPerPersonView;
    private NumberFormatTextView resultTotalPerPersonView;

    /**
     * A new instance is made on each onViewCreated and set as the activity's right fragment.
     * calculateTip refreshes it after saving a history row.
     */
    private TipHistoryFragment historyFragment;

    @Override
    public void onAttach(Activity activity) {
        Logger.i(TAG, "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    private Activity activityOrFallback() {
        return activity != null ? activity : getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before onViewCreated, which reads it for preferences and passes it to the
        // history table.
        this.context = activityOrFallback().getApplicationContext();
        return inflater.inflate(R.layout.fragment_tip, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.i(TAG, "onViewCreated");

        ((MainActivity) activityOrFallback()).setDrawerListener(null);

        Activity activity = activityOrFallback();

        historyFragment = new TipHistoryFragment();
        ((MainActivity) activity).setRightFragment(historyFragment);

        view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);

        // Built-in defaults are an empty bill and tax, a 15 percent tip and one person. They are
        // also the fallbacks when a saved preference is missing.
        String defaultBillAmount = "";
        String defaultTipPercent = "15";
        String defaultSalesTax = "";
        String defaultNumPeople = "1";

        if (context != null) {
            // Saved inputs replace the defaults only when context is set and keep-last-input is
            // on.
            if (SettingPref.isKeepLastInput(context)) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                defaultBillAmount = pref.getString("last_tip_bill_amount", defaultBillAmount);
                defaultTipPercent = pref.getString("last_tip_percent", defaultTipPercent);
                defaultSalesTax = pref.getString("last_tip_sales_tax", defaultSalesTax);
                defaultNumPeople = pref.getString("last_tip_num_people", defaultNumPeople);
            }
        }

        salesTaxTitleLayout = (ViewGroup) view.findViewById(R.id.sales_tax_title_layout);
        salesTaxTitleLayout.setOnClickListener(this);

        billAmountEdit = (MultiEditText) view.findViewById(R.id.bill_amount_edittext);
        billAmountEdit.setFocusOnly();
        billAmountEdit.setFormatType(FormatType.CURRENCY);
        // Each field is filled before its text watcher is added, so this initial fill does not
        // write the last inputs back to preferences.
        billAmountEdit.setTextWithFormatStripZeros(defaultBillAmount);
        billAmountEdit.setDigitLimit(12, 2);
        // The hint is a zero amount formatted as currency with no decimal digits.
        billAmountEdit.setHint(NumberUtils.formatCurrencyWithDigits(0.0, 0));
        billAmountEdit.setOnTouchListener(this);
        billAmountEdit.addTextChangedListener(new TipBillTextWatcher(this));

        tipPercentEdit = (MultiEditText) view.findViewById(R.id.tip_percent_edittext);
        tipPercentEdit.setFocusOnly();
        tipPercentEdit.setFormatType(FormatType.PERCENT);
        tipPercentEdit.setTextWithFormatStripZeros(defaultTipPercent);
        tipPercentEdit.setDigitLimit(3, 2);
        tipPercentEdit.setHint("0%");
        tipPercentEdit.setOnTouchListener(this);
        tipPercentEdit.addTextChangedListener(new TipPercentTextWatcher(this));

        View tipUpImageView = view.findViewById(R.id.tip_percent_up_imageview);
        View tipDownImageView = view.findViewById(R.id.tip_percent_down_imageview);
        tipUpImageView.setOnClickListener(this);
        tipUpImageView.setOnTouchListener(new RepeatTouchListener());
        tipDownImageView.setOnClickListener(this);
        tipDownImageView.setOnTouchListener(new RepeatTouchListener());

        salesTaxEdit = (MultiEditText) view.findViewById(R.id.sales_tax_edittext);
        salesTaxEdit.setFocusOnly();
        salesTaxEdit.setFormatType(FormatType.CURRENCY);
        salesTaxEdit.setTextWithFormatStripZeros(defaultSalesTax);
        salesTaxEdit.setDigitLimit(12, 2);
        salesTaxEdit.setHint(NumberUtils.formatCurrencyWithDigits(0.0, 0));
        salesTaxEdit.setOnTouchListener(this);
        salesTaxEdit.addTextChangedListener(new TipSalesTaxTextWatcher(this));

        numPeopleEdit = (MultiEditText) view.findViewById(R.id.num_people_edittext);
        numPeopleEdit.setFocusOnly();
        numPeopleEdit.setFormatType(FormatType.NUMBER_INT);
        numPeopleEdit.setTextWithFormatStripZeros(defaultNumPeople);
        numPeopleEdit.setDigitLimit(4, 0);
        numPeopleEdit.setHint("0");
        numPeopleEdit.setOnTouchListener(this);
        numPeopleEdit.addTextChangedListener(new TipPeopleTextWatcher(this));

        View numPeopleUpImageView = view.findViewById(R.id.num_people_up_imageview);
        View numPeopleDownImageView = view.findViewById(R.id.num_people_down_imageview);
        numPeopleUpImageView.setOnClickListener(this);
        numPeopleUpImageView.setOnTouchListener(new RepeatTouchListener());
        numPeopleDownImageView.setOnClickListener(this);
        numPeopleDownImageView.setOnTouchListener(new RepeatTouchListener());

        resultLayout = (ViewGroup) view.findViewById(R.id.result_layout);

        resultTipBasisView = (NumberFormatTextView) view.findViewById(R.id.result_tip_basis_textview);
        resultTipBasisView.setFormatType(FormatType.CURRENCY);

        resultTipAmountView = (NumberFormatTextView) view.findViewById(R.id.result_tip_amount_textview);
        resultTipAmountView.setFormatType(FormatType.CURRENCY);

        resultTaxAmountView = (NumberFormatTextView) view.findViewById(R.id.result_tax_amount_textview);
        resultTaxAmountView.setFormatType(FormatType.CURRENCY);

        resultTotalToPayView = (NumberFormatTextView) view.findViewById(R.id.result_total_to_pay_textview);
        resultTotalToPayView.setFormatType(FormatType.CURRENCY);

        resultBillPerPersonView = (NumberFormatTextView) view.findViewById(R.id.result_bill_per_person_textview);
        resultBillPerPersonView.setFormatType(FormatType.CURRENCY);

        resultTipPerPersonView = (NumberFormatTextView) view.findViewById(R.id.result_tip_per_person_textview);
        resultTipPerPersonView.setFormatType(FormatType.CURRENCY);

        resultTotalPerPersonView = (NumberFormatTextView) view.findViewById(R.id.result_total_per_person_textview);
        resultTotalPerPersonView.setFormatType(FormatType.CURRENCY);

        // Called before the keypad is looked up below. This works because the update is posted and
        // runs after this method, and TipClearButtonUpdater skips a null keypad.
        updateClearButton();

        keypad = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        keypad.setOnKeypadListener(new TipKeypadListener(this));

        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);

        view.findViewById(R.id.title_textview).setOnClickListener(this);

        // When last_tip_keypad_state is true, the results panel is rebuilt at once, with no
        // animation and no history save.
        boolean showResult = false;
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            showResult = pref.getBoolean("last_tip_keypad_state", false);
        }
        // keypad and keypadBackView are already assigned above, and the non-animated branch of
        // calculateTip needs both.
        if (showResult) {
            calculateTip(false, false);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Focus goes to the first empty field in the order bill, tip percent, sales tax, people;
        // if none is empty, it goes to the bill field.
        if (billAmountEdit.getExpression().length() == 0) {
            billAmountEdit.requestFocus();
        } else if (tipPercentEdit.getExpression().length() == 0) {
            tipPercentEdit.requestFocus();
        } else if (salesTaxEdit.getExpression().length() == 0) {
            salesTaxEdit.requestFocus();
        } else if (numPeopleEdit.getExpression().length() == 0) {
            numPeopleEdit.requestFocus();
        } else {
            billAmountEdit.requestFocus();
        }

        // The update is posted, so it runs after the focus change above.
        updateClearButton();

        super.onResume();
    }

    /**
     * Never reports the back press as handled.
     */
    public static boolean onBackPressed() {
        return false;
    }

    @Override
    public void onValueChanged(int length, String expression) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_list_btn_layout:
                ((MainActivity) activityOrFallback()).openRightDrawerMenu();
                break;
            case R.id.keypad_back_imageview:
                showKeypad();
                break;
            case R.id.menu_button_layout:
            case R.id.title_textview:
                ((MainActivity) activityOrFallback()).openLeftDrawer();
                break;
            case R.id.tip_percent_up_imageview: {
                // Steps the percent up by one and keeps any fraction, so 15.5 becomes 16.5. The
                // recalculation animates only when the keypad is showing and never saves history;
                // a zero bill or zero people count makes calculateTip show a toast instead.
                double percent = tipPercentEdit.evaluateOrZero();
                percent += 1;
                tipPercentEdit.setDoubleWithFormatStripZeros(percent);
                calculateTip(keypad != null && keypad.isShown(), false);
                break;
            }
            case R.id.tip_percent_down_imageview: {
                double percent = tipPercentEdit.evaluateOrZero();
                // Clamped at zero, so 0.5 steps down to 0, not -0.5.
                percent = Math.max(0, percent - 1);
                tipPercentEdit.setDoubleWithFormatStripZeros(percent);
                calculateTip(keypad != null && keypad.isShown(), false);
                break;
            }
            case R.id.num_people_up_imageview: {
                double people = numPeopleEdit.evaluateOrZero();
                people += 1;
                // The cast to int makes 3.0 display as "3" instead of "3.0".
                numPeopleEdit.setTextWithFormat(String.valueOf((int) people));
                calculateTip(keypad != null && keypad.isShown(), false);
                break;
            }
            case R.id.num_people_down_imageview: {
                double people = numPeopleEdit.evaluateOrZero();
                // Clamped at zero; a zero count then makes calculateTip stop with a toast.
                people = Math.max(0, people - 1);
                numPeopleEdit.setTextWithFormat(String.valueOf((int) people));
                calculateTip(keypad != null && keypad.isShown(), false);
                break;
            }
            case R.id.sales_tax_title_layout:
                // Explains the sales tax field in a dialog with a single OK button.
                DialogUtils.showMessage(activityOrFallback(),
                        context.getString(R.string.tip_sales_tax),
                        context.getString(R.string.tip_sales_tax_desc),
                        context.getString(android.R.string.ok));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP on one of the four input fields acts. It refreshes the clear button and
        // slides the keypad back in if it is hidden.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                if (v.getId() == R.id.bill_amount_edittext || v.getId() == R.id.tip_percent_edittext
                        || v.getId() == R.id.sales_tax_edittext || v.getId() == R.id.num_people_edittext) {
                    updateClearButton();
                    if (keypad != null && !keypad.isShown()) {
                        showKeypad();
                    }
                }
                break;
        }
        // Returning false lets the field go on to handle the touch itself.
        return false;
    }

    /**
     * animate picks the slide-out path over an immediate panel swap. saveHistory stores the inputs
     * as a history row unless an identical row already exists.
     */
    void calculateTip(boolean animate, boolean saveHistory) {
        Logger.i(TAG, "calcTip: " + animate + ", " + saveHistory);
        // If a focused field's collapseOperation returns true, the calculation stops here and
        // leaves the results and panels untouched.
        if (billAmountEdit.isFocused()) {
            if (billAmountEdit.collapseOperation()) {
                return;
            }
        }
        if (tipPercentEdit.isFocused()) {
            if (tipPercentEdit.collapseOperation()) {
                return;
            }
        }
        if (numPeopleEdit.isFocused()) {
            if (numPeopleEdit.collapseOperation()) {
                return;
            }
        }
        if (salesTaxEdit.isFocused()) {
            if (salesTaxEdit.collapseOperation()) {
                return;
            }
        }

        int currencyDigits = NumberUtils.currencyDecimalDigits();
        double dBillAmount = billAmountEdit.evaluateOrZero();
        // A zero bill stops the calculation: the bill field gets focus and a toast explains why.
        if (dBillAmount == 0) {
            billAmountEdit.requestFocus();
            Toast.makeText(context, R.string.alert_tip_bill_amount, Toast.LENGTH_SHORT).show();
            return;
        }

        // Kept as a fraction, so 15 becomes 0.15.
        double dTipPercent = tipPercentEdit.evaluateOrZero() / 100;
        double dNumPeople = numPeopleEdit.evaluateOrZero();
        // Checked before the divisions below, since a zero count would give infinite or NaN
        // per-person values.
        if (dNumPeople == 0) {
            numPeopleEdit.requestFocus();
            Toast.makeText(context, R.string.alert_tip_num_people, Toast.LENGTH_SHORT).show();
            return;
        }

        double dSalesTax = salesTaxEdit.evaluateOrZero();
        double dTipBasis;
        // A positive sales tax is taken out of the tip basis but stays in the bill and total. For
        // example, bill 110, tax 10, tip 15 percent and two people give basis 100, tip 15, total
        // 125, and per person bill 55, tip 7.5, total 62.5.
        if (dSalesTax > 0) {
            dTipBasis = dBillAmount - dSalesTax;
        } else {
            dTipBasis = dBillAmount;
        }

        double dTipAmount = dTipBasis * dTipPercent;
        double dTotalToPay = dBillAmount + dTipAmount;
        double dBillPerPerson = dBillAmount / dNumPeople;
        double dTipPerPerson = dTipAmount / dNumPeople;
        double dTotalPerPerson = dBillPerPerson + dTipPerPerson;

        // Each result is shown with the number of decimal digits NumberUtils reports for the
        // currency.
        resultTipBasisView.setDoubleWithFormatStripZeros(dTipBasis, currencyDigits);
        resultTipAmountView.setDoubleWithFormatStripZeros(dTipAmount, currencyDigits);
        resultTaxAmountView.setDoubleWithFormatStripZeros(dSalesTax, currencyDigits);
        resultTotalToPayView.setDoubleWithFormatStripZeros(dTotalToPay, currencyDigits);
        resultBillPerPersonView.setDoubleWithFormatStripZeros(dBillPerPerson, currencyDigits);
        resultTipPerPersonView.setDoubleWithFormatStripZeros(dTipPerPerson, currencyDigits);
        resultTotalPerPersonView.setDoubleWithFormatStripZeros(dTotalPerPerson, currencyDigits);

        // When animated, the keypad slides out and TipKeypadHideListener finishes the swap.
        // Otherwise the keypad is hidden and the results are shown at once.
        if (animate) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
            anim.setAnimationListener(new TipKeypadHideListener(this));
            keypad.startAnimation(anim);
        } else {
            keypad.setVisibility(View.GONE);
            keypadBackView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
        }

        // Recorded after every calculation that reaches this point; showKeypad records false.
        SettingPref.setLastTipKeypadState(context, true);

        if (saveHistory) {
            TipHistoryTable table = TipHistoryTable.getInstance(context);
            TipHistoryTable.TipHistoryRow row = new TipHistoryTable.TipHistoryRow();
            // Id -1 marks a new row. The percent is stored back as 15 rather than 0.15, and the
            // people count with no decimals.
            row.id = -1;
            row.billAmount = NumberUtils.formatFixed(dBillAmount);
            row.tipPercent = NumberUtils.formatFixed(dTipPercent * 100);
            row.salesTax = NumberUtils.formatFixed(dSalesTax);
            row.numPeople = NumberUtils.formatFixedWithDigits(dNumPeople, 0);
            // Identical inputs are stored only once; a repeat only logs.
            if (!TipHistoryTable.isExist(context, row)) {
                table.insert(context, row);
                Logger.i(TAG, "addToHistory, insert success");
            } else {
                Logger.i(TAG, "addToHistory, already exists");
            }

            // Refreshes the drawer list so the new row appears.
            if (historyFragment != null) {
                historyFragment.updateVisibility();
            }
        }
    }

    private void showKeypad() {
        // INVISIBLE rather than GONE keeps the back button's space in the layout while the keypad
        // is up.
        keypadBackView.setVisibility(View.INVISIBLE);
        keypad.setVisibility(View.VISIBLE);
        // The keypad slides in while the results fade out over 300 ms, and both animations hide
        // the results panel when they end.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                resultLayout.setVisibility(View.GONE);
            }
        });
        keypad.startAnimation(anim);

        AlphaAnimation resultAnim = new AlphaAnimation(1.0f, 0.0f);
        resultAnim.setDuration(300);
        resultAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                resultLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        resultLayout.startAnimation(resultAnim);

        // calculateTip sets this back to true on its next run.
        SettingPref.setLastTipKeypadState(context, false);
    }

    public void applyKeypadBgColors() {
        // keypad is null before onViewCreated, so the call does nothing then.
        if (keypad != null) {
            keypad.applyBackgroundTint();
        }
    }

    void updateClearButton() {
        // The update runs later on the handler's looper, not inside this call.
        handler.post(new TipClearButtonUpdater(this));
    }

    /**
     * Takes a history row id; an unknown id is ignored. The keypad is shown first so the restored
     * values can be edited. Results are not recomputed until RESULT is pressed, and the field watchers save
     * the restored strings as the last inputs.
     */
    public void restoreFromHistory(int id) {
        TipHistoryTable table = TipHistoryTable.getInstance(context);
        TipHistoryTable.TipHistoryRow item = table.getItem(id);
        if (item != null) {
            showKeypad();
            billAmountEdit.setTextWithFormatStripZeros(item.billAmount);
            tipPercentEdit.setTextWithFormatStripZeros(item.tipPercent);
            salesTaxEdit.setTextWithFormatStripZeros(item.salesTax);
            // The people count uses setTextWithFormat, as the people step buttons do.
            numPeopleEdit.setTextWithFormat(item.numPeople);

            // Focus returns to the bill field once all four fields are filled.
            billAmountEdit.requestFocus();
        }
    }
}
