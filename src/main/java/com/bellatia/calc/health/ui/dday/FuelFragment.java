/*
 * Runs a fuel calculator screen with three modes: economy from amount and distance, fuel used from
 * distance and economy (plus an optional price), and distance from amount and economy, each in one
 * of four units. Seven input names alias three edit fields that updateInputs relabels and refills
 * from the stored inputs for the current mode and unit, while text watchers write edits back.
 * calculate checks the required values, shows the result panel, hides the keypad and may record a
 * history row; showKeypad reverses that. Both store the keypad state, so onViewCreated can reopen
 * on the result. A change of unit converts the stored values before the fields are refilled.
 */
package com.bellatia.calc.health.ui.dday;

import android.app.Activity;
import android.content.Context;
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
import com.bellatia.calc.health.db.FuelHistoryTable;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.control.FormatType;
import com.bellatia.calc.health.ui.control.MultiEditText;
import com.bellatia.calc.health.ui.control.NumberFormatTextView;
import com.bellatia.calc.health.ui.control.ValueChangeListener;
import com.bellatia.calc.health.ui.view.KeypadCurrencyView;

import java.util.Arrays;

/**
 * Handles its own clicks, touches, spinner selections and value changes itself; text, keypad and
 * animation events go to separate listener classes that are given this fragment.
 */
public final class FuelFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener, ValueChangeListener {
    private ViewGroup resultLayout;
    private ViewGroup result2Layout;
    private TextView result1TitleView;
    private TextView result2TitleView;
    private NumberFormatTextView result1ValueView;
    private NumberFormatTextView result2ValueView;
    private TextView result1UnitView;
    private TextView result2PreUnitView;
    private TextView result2PostUnitView;
    /**
     * Set in onAttach and preferred by getHostActivity over getActivity().
     */
    Activity activity;
    /**
     * Application context taken in onCreateView; every preference, toast and history-table call
     * goes through it.
     */
    Context context;
    private FuelHistoryFragment historyFragment;
    private Spinner calcTypeSpinner;
    private Spinner fuelUnitSpinner;
    /**
     * The seven edit names point at three views, assigned in onViewCreated. economyAmountEdit,
     * usedDistanceEdit and distanceAmountEdit are the first row; economyDistanceEdit,
     * usedEconomyEdit and distanceEconomyEdit are the second row; priceEdit is used only in the
     * fuel-used mode.
     */
    MultiEditText economyAmountEdit;
    MultiEditText economyDistanceEdit;
    MultiEditText usedDistanceEdit;
    MultiEditText usedEconomyEdit;
    MultiEditText priceEdit;
    MultiEditText distanceAmountEdit;
    MultiEditText distanceEconomyEdit;
    private ViewGroup fuelPriceLayout;
    KeypadCurrencyView keypadView;
    View keypadBackView;
    private TextView economyAmountTitle;
    private TextView economyDistanceTitle;
    private TextView usedDistanceTitle;
    private TextView usedEconomyTitle;
    private TextView fuelPriceTitle;
    private TextView distanceAmountTitle;
    private TextView distanceEconomyTitle;
    /**
     * Current mode; package-private because the text watchers read it to choose which stored slot
     * an edit belongs to.
     */
    FuelMode calcType;
    /**
     * KMPL and MIPG are distance per volume, while LP100KM and GP100MI are volume per 100 distance
     * units; calculate picks its formula on this split.
     */
    private FuelUnit fuelUnit;
    /**
     * Outer result panel, shown when calculate hides the keypad and faded out by showKeypad.
     */
    ViewGroup resultLayoutOuter;
    /**
     * A no-argument Handler is bound to the looper of the thread that constructs the fragment;
     * scheduleRefresh posts to it.
     */
    private Handler handler;

    public FuelFragment() {
        super();
        handler = new Handler();
    }

    // Clears all input fields and the stored fuel inputs.
    static void clearInputs(FuelFragment fragment) {
        // Clearing these three fields is enough because every other edit name aliases one of them.
        fragment.economyAmountEdit.clear();
        fragment.economyDistanceEdit.clear();
        fragment.priceEdit.clear();
        SettingPref.setLastFuelInputs(fragment.context, null, null, "", "", "", "");
    }

    /**
     * Runs the animated calculation that also writes a history row.
     */
    static void calculateAndSave(FuelFragment fragment) {
        fragment.calculate(true, true);
    }

    @Override
    public final void onAttach(Activity activity) {
        Logger.i("FuelFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Callers cast the result to MainActivity, so the host activity must be one.
     */
    private Activity getHostActivity() {
        if (activity != null) {
            return activity;
        }
        return super.getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set here, before onViewCreated, which reads preferences through it.
        context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_fuel, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.i("FuelFragment", "onViewCreated");
        ((MainActivity) getHostActivity()).setDrawerListener(null);
        Activity activity = getHostActivity();
        // A new history fragment is built and placed as the right-hand panel each time the view is
        // created; calculate later asks it to update its empty state.
        historyFragment = new FuelHistoryFragment();
        ((MainActivity) activity).setRightFragment(historyFragment);
        view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);
        // Stored slots: [0] mode name, [1] unit name, [2] amount, [3] distance, [4] economy, [5]
        // price, in the argument order of setLastFuelInputs.
        String[] inputs = SettingPref.getLastFuelInputs(context);
        Logger.i("FuelFragment", (new StringBuilder("prevInputs: ")).append(Arrays.toString(inputs)).toString());
        // valueOf throws IllegalArgumentException if the stored name matches no FuelMode constant.
        calcType = FuelMode.valueOf(inputs[0]);
        calcTypeSpinner = (Spinner) view.findViewById(R.id.calc_type_spinner);
        ArrayAdapter<CharSequence> calcTypeAdapter = ArrayAdapter.createFromResource(context, R.array.fuel_calc_type_array, android.R.layout.simple_spinner_item);
        calcTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        calcTypeSpinner.setAdapter(calcTypeAdapter);
        // Spinner positions are used as enum ordinals, so fuel_calc_type_array must list the modes
        // in FuelMode declaration order.
        calcTypeSpinner.setSelection(calcType.ordinal());
        calcTypeSpinner.setOnItemSelectedListener(this);
        // The same ordinal rule holds between fuel_unit_array and FuelUnit.
        fuelUnit = FuelUnit.valueOf(inputs[1]);
        fuelUnitSpinner = (Spinner) view.findViewById(R.id.fuel_unit_spinner);
        ArrayAdapter<CharSequence> fuelUnitAdapter = ArrayAdapter.createFromResource(context, R.array.fuel_unit_array, android.R.layout.simple_spinner_item);
        fuelUnitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        fuelUnitSpinner.setAdapter(fuelUnitAdapter);
        fuelUnitSpinner.setSelection(fuelUnit.ordinal());
        fuelUnitSpinner.setOnItemSelectedListener(this);
        fuelPriceLayout = (ViewGroup) view.findViewById(R.id.fuel_price_layout);
        // The three calculation modes share the same two input rows.
        economyAmountTitle = (TextView) view.findViewById(R.id.fuel_amount_title_textview);
        usedDistanceTitle = economyAmountTitle;
        distanceAmountTitle = economyAmountTitle;
        economyDistanceTitle = (TextView) view.findViewById(R.id.fuel_distance_title_textview);
        usedEconomyTitle = economyDistanceTitle;
        distanceEconomyTitle = economyDistanceTitle;
        fuelPriceTitle = (TextView) view.findViewById(R.id.fuel_price_title_textview);
        economyAmountEdit = (MultiEditText) view.findViewById(R.id.fuel_amount_edittext);
        usedDistanceEdit = economyAmountEdit;
        distanceAmountEdit = economyAmountEdit;
        economyAmountEdit.setFocusOnly();
        economyAmountEdit.setDigitLimit(10, 2);
        economyAmountEdit.setOnTouchListener(this);
        // Listeners are attached only after the field references are set, because
        // FuelDistanceWatcher reads them through the fragment.
        economyAmountEdit.addTextChangedListener(new FuelAmountWatcher(this));
        economyDistanceEdit = (MultiEditText) view.findViewById(R.id.fuel_distance_edittext);
        usedEconomyEdit = economyDistanceEdit;
        distanceEconomyEdit = economyDistanceEdit;
        economyDistanceEdit.setFocusOnly();
        economyDistanceEdit.setDigitLimit(10, 2);
        economyDistanceEdit.setOnTouchListener(this);
        // FuelDistanceWatcher stores this row's text in the distance or economy slot, depending on
        // calcType.
        economyDistanceEdit.addTextChangedListener(new FuelDistanceWatcher(this));
        priceEdit = (MultiEditText) view.findViewById(R.id.fuel_price_edittext);
        priceEdit.setFocusOnly();
        priceEdit.setFormatType(FormatType.CURRENCY);
        priceEdit.setDigitLimit(12, 2);
        priceEdit.setHint(NumberUtils.formatCurrencyWithDigits(0.0D, 0));
        priceEdit.setOnTouchListener(this);
        priceEdit.addTextChangedListener(new FuelPriceWatcher(this));
        resultLayoutOuter = (ViewGroup) view.findViewById(R.id.result_layout);
        resultLayout = (ViewGroup) view.findViewById(R.id.result1_layout);
        result1TitleView = (TextView) view.findViewById(R.id.result1_title_textview);
        result1ValueView = (NumberFormatTextView) view.findViewById(R.id.result1_value_textview);
        result1UnitView = (TextView) view.findViewById(R.id.result1_unit_textview);
        result2Layout = (ViewGroup) view.findViewById(R.id.result2_layout);
        result2TitleView = (TextView) view.findViewById(R.id.result2_title_textview);
        result2ValueView = (NumberFormatTextView) view.findViewById(R.id.result2_value_textview);
        result2PreUnitView = (TextView) view.findViewById(R.id.result2_pre_unit_textview);
        result2PostUnitView = (TextView) view.findViewById(R.id.result2_post_unit_textview);
        // Must run after the result views are found, since it sets result1UnitView and the result2
        // affix views.
        updateInputs();
        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        // Keypad key presses are handled by FuelKeyListener.
        keypadView.setOnKeypadListener(new FuelKeyListener(this));
        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);
        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);
        // last_fuel_keypad_state is read directly from the default shared preferences; when it is
        // true, the result is computed again without animation and without history, so the screen
        // reopens on the result.
        boolean showResult;
        if (context != null)
            showResult = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("last_fuel_keypad_state", false);
        else
            showResult = false;
        if (showResult)
            calculate(false, false);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onResume() {
        // Focus goes to the first empty required row, and the price row counts only in the
        // fuel-used mode; when all are filled, the first row gets focus.
        if (economyAmountEdit.getExpression().length() == 0)
            economyAmountEdit.requestFocus();
        else if (economyDistanceEdit.getExpression().length() == 0)
            economyDistanceEdit.requestFocus();
        else if (calcType == FuelMode.FUEL_USED && priceEdit.getExpression().length() == 0)
            priceEdit.requestFocus();
        else
            economyAmountEdit.requestFocus();
        scheduleRefresh();
        super.onResume();
    }

    /**
     * Static and always false, so the fragment never consumes the back key.
     */
    public static boolean onBackPressed() {
        return false;
    }

    @Override
    public final void onValueChanged(int length, String expression) {

    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        Logger.i("FuelFragment", (new StringBuilder("onItemSelected, parent: ")).append(parent).append(", view: ").append(view).append(", position: ").append(position).append(", id: ").append(id).toString());
        // A null parent is ignored.
        if (parent == null) {
            return;
        }
        switch (parent.getId()) {
            default:
                break;

            case R.id.calc_type_spinner:
                // The new mode is stored before updateInputs so that the rows refill from the
                // slots this mode shows. If the keypad is hidden, the result panel is recalculated
                // in place.
                calcType = FuelMode.values()[position];
                SettingPref.setLastFuelInputs(context, calcType, null, null, null, null, null);
                updateInputs();
                if (keypadView != null && !keypadView.isShown()) {
                    calculate(false, false);
                    return;
                }
                break;

            case R.id.fuel_unit_spinner:
                fuelUnit = FuelUnit.values()[position];
                String[] inputs = SettingPref.getLastFuelInputs(context);
                // The previous unit comes from storage, not from the field, because fuelUnit has
                // already been overwritten.
                FuelUnit previousUnit = FuelUnit.valueOf(inputs[1]);
                double amount = NumberUtils.parseDouble(inputs[2]);
                double distance = NumberUtils.parseDouble(inputs[3]);
                double economy = NumberUtils.parseDouble(inputs[4]);
                double price = NumberUtils.parseDouble(inputs[5]);
                // Convert the stored distance, amount and price per volume between metric and
                // imperial units.
                if ((fuelUnit == FuelUnit.FUEL_KMPL || fuelUnit == FuelUnit.FUEL_LP100KM) && (previousUnit == FuelUnit.FUEL_MIPG || previousUnit == FuelUnit.FUEL_GP100MI)) {
                    // Factors are miles per kilometre and gallons per litre: 100 mi becomes about
                    // 160.934 km, 10 gal about 37.854 l, and a price of 4 per gallon about 1.0567
                    // per litre. A change inside one system (km/l and l/100km, or mi/gal and
                    // gal/100mi) runs neither branch.
                    distance /= 0.62137119223733397D;
                    amount /= 0.26417205235814798D;
                    price *= 0.26417205235814798D;
                } else
                    if ((fuelUnit == FuelUnit.FUEL_MIPG || fuelUnit == FuelUnit.FUEL_GP100MI) && (previousUnit == FuelUnit.FUEL_KMPL || previousUnit == FuelUnit.FUEL_LP100KM)) {
                        // The reverse direction: 50 km becomes about 31.069 mi, and 1 per litre
                        // becomes about 3.785 per gallon.
                        distance *= 0.62137119223733397D;
                        amount *= 0.26417205235814798D;
                        price /= 0.26417205235814798D;
                    }
                // Convert the stored economy value to the newly selected unit.
                if (fuelUnit != previousUnit && economy != 0.0D) {
                    // 2.35214597 turns km/l into mi/gal. For example, 10 km/l gives 100/10 = 10
                    // l/100km, 23.52 mi/gal, or 100/23.52 ≈ 4.251 gal/100mi.
                    if (previousUnit == FuelUnit.FUEL_KMPL) {
                        if (fuelUnit == FuelUnit.FUEL_LP100KM)
                            economy = 100D * (1.0D / economy);
                        else
                            if (fuelUnit == FuelUnit.FUEL_MIPG)
                                economy *= 2.3521459675495099D;
                            else
                                if (fuelUnit == FuelUnit.FUEL_GP100MI)
                                    economy = 100D / (2.3521459675495099D * economy);
                    } else
                        if (previousUnit == FuelUnit.FUEL_LP100KM) {
                            // 8 l/100km gives 12.5 km/l, 100/(8/2.35215) ≈ 29.40 mi/gal, or
                            // 8/2.35215 ≈ 3.401 gal/100mi.
                            if (fuelUnit == FuelUnit.FUEL_KMPL)
                                economy = 100D * (1.0D / economy);
                            else
                                if (fuelUnit == FuelUnit.FUEL_MIPG)
                                    economy = 100D / (economy / 2.3521459675495099D);
                                else
                                    if (fuelUnit == FuelUnit.FUEL_GP100MI)
                                        economy /= 2.3521459675495099D;
                        } else
                            if (previousUnit == FuelUnit.FUEL_MIPG) {
                                // 30 mi/gal gives about 12.754 km/l, 7.841 l/100km or 3.333
                                // gal/100mi. For the gal/100mi branch below, 4 gal/100mi gives
                                // 100/(4*2.35215) ≈ 10.629 km/l, 9.409 l/100km or 25 mi/gal.
                                if (fuelUnit == FuelUnit.FUEL_KMPL)
                                    economy /= 2.3521459675495099D;
                                else
                                    if (fuelUnit == FuelUnit.FUEL_LP100KM)
                                        economy = 100D / (economy / 2.3521459675495099D);
                                    else
                                        if (fuelUnit == FuelUnit.FUEL_GP100MI)
                                            economy = 100D * (1.0D / economy);
                            } else
                                if (previousUnit == FuelUnit.FUEL_GP100MI)
                                    if (fuelUnit == FuelUnit.FUEL_KMPL)
                                        economy = 100D / (economy * 2.3521459675495099D);
                                    else
                                        if (fuelUnit == FuelUnit.FUEL_LP100KM)
                                            economy *= 2.3521459675495099D;
                                        else
                                            if (fuelUnit == FuelUnit.FUEL_MIPG)
                                                economy = 100D * (1.0D / economy);
                }
                // Values are rounded half-up to four decimals before they are stored. The mode slot
                // is passed as null.
                SettingPref.setLastFuelInputs(context, null, fuelUnit, NumberUtils.formatFixed(NumberUtils.roundHalfUp(amount, 4)), NumberUtils.formatFixed(NumberUtils.roundHalfUp(distance, 4)), NumberUtils.formatFixed(NumberUtils.roundHalfUp(economy, 4)), NumberUtils.formatFixed(NumberUtils.roundHalfUp(price, 4)));
                // The rows refill from the converted slots, with their unit labels set for the new
                // unit.
                updateInputs();
                if (keypadView != null && !keypadView.isShown()) {
                    calculate(false, false);
                    return;
                }
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview) {

    }

    /**
     * The title and menu button open the left drawer, the history button opens the right drawer
     * menu, and the back arrow shown over the result brings the keypad back.
     */
    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_textview:
            case R.id.menu_button_layout:
                ((MainActivity) getHostActivity()).openLeftDrawer();
                break;
            case R.id.history_list_btn_layout:
                ((MainActivity) getHostActivity()).openRightDrawerMenu();
                break;
            case R.id.keypad_back_imageview:
                showKeypad();
                return;
            default:
                break;
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Acts only on finger-up and returns false on every path, so the edit field still handles
        // the touch itself.
        if (event.getAction() != MotionEvent.ACTION_UP)
            return false;
        switch (view.getId()) {
            case R.id.fuel_amount_edittext:
            case R.id.fuel_distance_edittext:
            case R.id.fuel_price_edittext:
                // Tapping any input row while the result is showing brings the keypad back.
                scheduleRefresh();
                if (keypadView != null && !keypadView.isShown())
                    showKeypad();
                break;
            default:
                return false;
        }
        return false;
    }

    /**
     * animate slides the keypad out instead of hiding it at once; saveHistory adds a history row
     * unless an identical one exists.
     */
    private void calculate(boolean animate, boolean saveHistory) {
        Logger.i("FuelFragment", (new StringBuilder("calcFuel: ")).append(animate).append(", ").append(saveHistory).toString());
        // The used* names alias the same three fields in every mode. If the focused field's
        // collapseOperation() returns true, nothing else runs on this call.
        if ((!usedDistanceEdit.isFocused() || !usedDistanceEdit.collapseOperation())
                && (!usedEconomyEdit.isFocused() || !usedEconomyEdit.collapseOperation())
                && (!priceEdit.isFocused() || !priceEdit.collapseOperation())) {
            // Used only for the number of decimals in the cost value.
            int currencyDigits = NumberUtils.currencyDecimalDigits();
            double amount;
            double economy;
            double distance;
            double price;
            if (calcType == FuelMode.FUEL_ECONOMY) {
                amount = economyAmountEdit.evaluateOrZero();
                // Each required input must be nonzero. Otherwise focus moves to it, the keypad
                // comes back, a toast names the missing value, and the result panel and history
                // are left untouched.
                if (amount == 0.0D) {
                    economyAmountEdit.requestFocus();
                    showKeypadIfHidden();
                    Toast.makeText(context, R.string.alert_fuel_amount, Toast.LENGTH_SHORT).show();
                    return;
                }
                distance = economyDistanceEdit.evaluateOrZero();
                if (distance == 0.0D) {
                    economyDistanceEdit.requestFocus();
                    showKeypadIfHidden();
                    Toast.makeText(context, R.string.alert_fuel_distance, Toast.LENGTH_SHORT).show();
                    return;
                }
                // For km/l and mi/gal, economy is distance over amount, so 300 km on 20 l gives
                // 15. For the per-100 units it is 100 times amount over distance, so 100*20/300 ≈
                // 6.67.
                economy = distance / amount;
                if (fuelUnit != FuelUnit.FUEL_KMPL && fuelUnit != FuelUnit.FUEL_MIPG) {
                    economy = (100D * amount) / distance;
                }
                result2Layout.setVisibility(View.GONE);
                result1TitleView.setText(R.string.fuel_economy);
                result1ValueView.setDoubleWithFormatStripZeros(economy, 2);
                // Price is not an input in this mode, so 0 goes to the history row.
                price = 0.0D;
            } else
                if (calcType == FuelMode.FUEL_USED) {
                    distance = usedDistanceEdit.evaluateOrZero();
                    if (distance == 0.0D) {
                        usedDistanceEdit.requestFocus();
                        showKeypadIfHidden();
                        Toast.makeText(context, R.string.alert_fuel_distance, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    economy = usedEconomyEdit.evaluateOrZero();
                    if (economy == 0.0D) {
                        usedEconomyEdit.requestFocus();
                        showKeypadIfHidden();
                        Toast.makeText(context, R.string.alert_fuel_economy, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    price = priceEdit.evaluateOrZero();
                    // With km/l or mi/gal, fuel used is distance over economy, so 360 km at 15
                    // km/l needs 24 l. With per-100 units it is distance/100 times economy, so 360
                    // km at 8 l/100km needs 28.8 l.
                    amount = distance / economy;
                    if (fuelUnit != FuelUnit.FUEL_KMPL && fuelUnit != FuelUnit.FUEL_MIPG) {
                        amount = (distance / 100D) * economy;
                    }
                    result1TitleView.setText(R.string.fuel_expected);
                    result1ValueView.setDoubleWithFormatStripZeros(amount, 2);
                    // The cost row shows only for a nonzero price. Cost is price times amount,
                    // e.g. 1.5 * 24 = 36.
                    if (price != 0.0D) {
                        result2Layout.setVisibility(View.VISIBLE);
                        result2TitleView.setText(R.string.fuel_cost);
                        result2ValueView.setDoubleWithFormatStripZeros(price * amount, currencyDigits);
                    } else {
                        result2Layout.setVisibility(View.GONE);
                    }
                } else {
                    // Every mode other than the first two takes this branch.
                    amount = distanceAmountEdit.evaluateOrZero();
                    if (amount == 0.0D) {
                        distanceAmountEdit.requestFocus();
                        showKeypadIfHidden();
                        Toast.makeText(context, R.string.alert_fuel_amount, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    economy = distanceEconomyEdit.evaluateOrZero();
                    if (economy == 0.0D) {
                        distanceEconomyEdit.requestFocus();
                        showKeypadIfHidden();
                        Toast.makeText(context, R.string.alert_fuel_economy, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // With km/l, 20 l at 15 km/l covers 300 km. With per-100 units, 100*20/8 = 250
                    // km at 8 l/100km.
                    distance = amount * economy;
                    if (fuelUnit != FuelUnit.FUEL_KMPL && fuelUnit != FuelUnit.FUEL_MIPG) {
                        distance = (100D * amount) / economy;
                    }
                    result2Layout.setVisibility(View.GONE);
                    result1TitleView.setText(R.string.fuel_distance);
                    result1ValueView.setDoubleWithFormatStripZeros(distance, 2);
                    price = 0.0D;
                }
            // With animation, the keypad slides out and FuelFadeListener handles what follows.
            // Without it, the keypad, back arrow and result panel switch at once.
            if (animate) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
                animation.setAnimationListener(new FuelFadeListener(this));
                keypadView.startAnimation(animation);
            } else {
                keypadView.setVisibility(View.GONE);
                keypadBackView.setVisibility(View.VISIBLE);
                resultLayoutOuter.setVisibility(View.VISIBLE);
            }
            // Stored as true so onViewCreated reopens on the result; showKeypad stores false.
            SettingPref.setLastFuelKeypadState(context, true);
            if (saveHistory) {
                FuelHistoryTable table = FuelHistoryTable.getInstance(context);
                FuelHistoryTable.FuelHistoryRow row = new FuelHistoryTable.FuelHistoryRow();
                row.id = -1;
                row.calcType = this.calcType;
                row.fuelUnit = this.fuelUnit;
                // Values are formatted without the four-decimal rounding used when converting
                // units.
                row.amount = NumberUtils.formatFixed(amount);
                row.distance = NumberUtils.formatFixed(distance);
                row.economy = NumberUtils.formatFixed(economy);
                row.price = NumberUtils.formatFixed(price);
                // An identical row is not inserted again. In both cases the history panel's empty
                // state is refreshed if a history fragment exists.
                if (!FuelHistoryTable.exists(context, row)) {
                    table.insert(context, row);
                    Logger.i("FuelFragment", "addToHistory, insert success");
                } else {
                    Logger.i("FuelFragment", "addToHistory, already exists");
                }
                if (historyFragment != null) {
                    historyFragment.updateEmptyState();
                }
            }
        }
    }

    private void showKeypadIfHidden() {
        if (!keypadView.isShown()) {
            showKeypad();
        }
    }

    /**
     * Hides the back arrow, slides the keypad in, fades the result panel out over 300 ms and
     * stores the keypad state as false. What happens when the animations end is left to
     * KeypadSlideInListener and ClearFadeListener.
     */
    private void showKeypad() {
        // INVISIBLE, unlike GONE, keeps the arrow's space in the layout.
        keypadBackView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
        animation.setAnimationListener(new KeypadSlideInListener(this));
        keypadView.startAnimation(animation);
        AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setDuration(300L);
        fadeOut.setAnimationListener(new ClearFadeListener(this));
        resultLayoutOuter.startAnimation(fadeOut);
        SettingPref.setLastFuelKeypadState(context, false);
    }

    public final void applyKeypadBgColors() {
        // Does nothing until onViewCreated has found the keypad.
        if (keypadView != null)
            keypadView.applyBackgroundTint();
    }

    /**
     * Relabels the two shared rows and the result units for the current mode and unit, then fills
     * the rows from stored slots [2] amount, [3] distance, [4] economy and [5] price. The second
     * row shows slot [3] in economy mode but [4] in the other modes, the same slots
     * FuelDistanceWatcher writes to.
     */
    private void updateInputs() {
        String distanceUnit = getDistanceUnit(fuelUnit);
        String volumeUnit = getVolumeUnit(fuelUnit);
        String economyUnit = getEconomyUnit(fuelUnit);
        String[] inputs = SettingPref.getLastFuelInputs(context);
        if (calcType == FuelMode.FUEL_ECONOMY) {
            economyAmountTitle.setText(R.string.fuel_amount);
            economyAmountEdit.setFormatType(FormatType.UNIT, null, volumeUnit);
            economyAmountEdit.setHint((new StringBuilder("0 ")).append(volumeUnit).toString());
            economyAmountEdit.setTextWithFormatStripZeros(inputs[2]);
            economyDistanceTitle.setText(R.string.fuel_distance);
            economyDistanceEdit.setFormatType(FormatType.UNIT, null, distanceUnit);
            economyDistanceEdit.setHint((new StringBuilder("0 ")).append(distanceUnit).toString());
            economyDistanceEdit.setTextWithFormatStripZeros(inputs[3]);
            fuelPriceLayout.setVisibility(View.GONE);
            result1UnitView.setText(economyUnit);
        } else if (calcType == FuelMode.FUEL_USED) {
            usedDistanceTitle.setText(R.string.fuel_distance);
            usedDistanceEdit.setFormatType(FormatType.UNIT, null, distanceUnit);
            usedDistanceEdit.setHint((new StringBuilder("0 ")).append(distanceUnit).toString());
            usedDistanceEdit.setTextWithFormatStripZeros(inputs[3]);
            usedEconomyTitle.setText(R.string.fuel_economy);
            usedEconomyEdit.setFormatType(FormatType.UNIT, null, economyUnit);
            usedEconomyEdit.setHint((new StringBuilder("0 ")).append(economyUnit).toString());
            usedEconomyEdit.setTextWithFormatStripZeros(inputs[4]);
            // Price is per litre for the two metric units and per gallon otherwise.
            fuelPriceTitle.setText(fuelUnit == FuelUnit.FUEL_KMPL || fuelUnit == FuelUnit.FUEL_LP100KM ? R.string.fuel_price_per_liter : R.string.fuel_price_per_gallon);
            priceEdit.setHint(NumberUtils.formatCurrencyWithDigits(0.0D, 0));
            priceEdit.setTextWithFormatStripZeros(inputs[5]);
            fuelPriceLayout.setVisibility(View.VISIBLE);
            // Element [0] is shown before the cost value and [1] after it.
            String[] currencyUnits = SettingPref.getMyCurrencyAffixes(context);
            result1UnitView.setText(volumeUnit);
            result2PreUnitView.setText(currencyUnits[0]);
            result2PostUnitView.setText(currencyUnits[1]);
        } else {
            distanceAmountTitle.setText(R.string.fuel_amount);
            distanceAmountEdit.setFormatType(FormatType.UNIT, null, volumeUnit);
            distanceAmountEdit.setHint((new StringBuilder("0 ")).append(volumeUnit).toString());
            distanceAmountEdit.setTextWithFormatStripZeros(inputs[2]);
            distanceEconomyTitle.setText(R.string.fuel_economy);
            distanceEconomyEdit.setFormatType(FormatType.UNIT, null, economyUnit);
            distanceEconomyEdit.setHint((new StringBuilder("0 ")).append(economyUnit).toString());
            distanceEconomyEdit.setTextWithFormatStripZeros(inputs[4]);
            fuelPriceLayout.setVisibility(View.GONE);
            result1UnitView.setText(distanceUnit);
        }
        scheduleRefresh();
    }

    final void scheduleRefresh() {
        // Posting defers the clear-button update until the current event has finished on the
        // handler's looper.
        handler.post(new FuelClearButtonUpdater(this));
    }

    /**
     * Ids with no stored row are ignored. updateInputs runs before the row's values are written,
     * because it would otherwise replace them with the stored ones.
     */
    public final void loadHistoryRow(int id) {
        FuelHistoryTable.FuelHistoryRow row = FuelHistoryTable.getInstance(context).getRow(id);
        if (row != null) {
            showKeypad();
            calcType = row.calcType;
            fuelUnit = row.fuelUnit;
            // Stored too, so the unit spinner's later onItemSelected finds no unit change to convert.
            SettingPref.setLastFuelInputs(context, calcType, fuelUnit, null, null, null, null);
            calcTypeSpinner.setSelection(row.calcType.ordinal());
            fuelUnitSpinner.setSelection(row.fuelUnit.ordinal());
            updateInputs();
            if (calcType == FuelMode.FUEL_ECONOMY) {
                economyAmountEdit.setTextWithFormatStripZeros(row.amount);
                economyDistanceEdit.setTextWithFormatStripZeros(row.distance);
            } else
                if (calcType == FuelMode.FUEL_USED) {
                    usedDistanceEdit.setTextWithFormatStripZeros(row.distance);
                    usedEconomyEdit.setTextWithFormatStripZeros(row.economy);
                    priceEdit.setTextWithFormatStripZeros(row.price);
                } else {
                    distanceAmountEdit.setTextWithFormatStripZeros(row.amount);
                    distanceEconomyEdit.setTextWithFormatStripZeros(row.economy);
                }
            // Focus always returns to the first row, whatever the mode.
            economyAmountEdit.requestFocus();
        }
    }


    /**
     * KMPL and LP100KM get the metric volume symbol; every other value, null included, gets gal.
     */
    public static String getVolumeUnit(FuelUnit unit) {
        String s = "gal";
        if (unit == FuelUnit.FUEL_KMPL || unit == FuelUnit.FUEL_LP100KM)
            s = "\u2113";
        return s;
    }

    /**
     * The same split as getVolumeUnit: the metric distance symbol for the two metric units,
     * otherwise mi.
     */
    public static String getDistanceUnit(FuelUnit unit) {
        String s = "mi";
        if (unit == FuelUnit.FUEL_KMPL || unit == FuelUnit.FUEL_LP100KM)
            s = "\u339E";
        return s;
    }

    /**
     * A null unit matches none of the checks and gives the empty string.
     */
    public static String getEconomyUnit(FuelUnit unit) {
        String s = "";
        if (unit == FuelUnit.FUEL_KMPL)
            s = "\u339E/\u2113";
        if (unit == FuelUnit.FUEL_LP100KM)
            s = "\u2113/100\u339E";
        if (unit == FuelUnit.FUEL_MIPG)
            s = "mi/gal";
        if (unit == FuelUnit.FUEL_GP100MI)
            s = "g/100mi";
        return s;
    }


}
