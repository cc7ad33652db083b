/*
 * Runs a VAT calculator screen with four linked fields: rate, gross, net and VAT amount. The
 * focused amount field is taken as the input, and calcVat derives the other two amounts from it
 * and the rate. It then rounds them, writes them back and saves all four expressions through
 * SettingPref, while one text watcher per field saves that field on each edit. Start values come
 * from a country-based default rate, or from saved preferences when keeping the last input is on.
 * When SystemUtils.isKorean() holds, two spinners pick a UnitType and FractionRounding that turn
 * the amounts into whole numbers and can adjust VAT to tens. Rows go into VatHistoryTable on
 * request and come back through loadHistoryRow; touches show the keypad and post a clear-button
 * refresh through a Handler.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.db.VatHistoryTable;
import com.bellatia.calc.health.db.VatHistoryTable.VatHistoryRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.control.FormatType;
import com.bellatia.calc.health.ui.control.MultiEditText;
import com.bellatia.calc.health.ui.control.RepeatTouchListener;
import com.bellatia.calc.health.ui.control.ValueChangeListener;
import com.bellatia.calc.health.ui.view.KeypadCurrencyView;
import com.bellatia.libjee.utils.SystemUtils;

public final class VatFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemSelectedListener, ValueChangeListener {

    /**
     * Application context, set in onCreateView and null before that; package-visible so the text
     * watchers can hand it to SettingPref.
     */
    Context context;
    /**
     * Activity passed to onAttach; resolveActivity prefers it over getActivity().
     */
    Activity activity;

    /**
     * calcVat reads all four fields, and whichever amount field has focus is the one the other two
     * are derived from; package-visible for the watchers.
     */
    MultiEditText vatRateEdit;
    MultiEditText grossAmountEdit;
    MultiEditText netAmountEdit;
    MultiEditText vatAmountEdit;

    /**
     * Assigned only in the isKorean branch of onViewCreated and null otherwise, which is why
     * loadHistoryRow checks unitSpinner before using either spinner.
     */
    private Spinner unitSpinner;
    private Spinner roundSpinner;

    KeypadCurrencyView keypadView;
    private View keypadBackView;

    /**
     * Filled from saved enum names and from spinner picks; calcVat does not read these but takes
     * the spinner positions directly.
     */
    private UnitType unit;
    private FractionRounding roundMode;

    /**
     * Created with the Looper of the thread that builds the fragment; scheduleRefresh posts to it
     * so the clear-button update runs after the current callback has returned.
     */
    private Handler handler = new Handler();

    /**
     * Replaced on every onViewCreated and installed as the right drawer; calcVat asks it to
     * refresh its visibility after a history save.
     */
    private VatHistoryFragment historyFragment;

    public static boolean onBackPressed() {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        Logger.i("VatFragment", "onAttach");

        this.activity = activity;

        super.onAttach(activity);
    }

    /**
     * Uses the activity stored in onAttach and falls back to getActivity() when none was stored.
     */
    private Activity resolveActivity() {
        return activity != null ? activity : getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Takes the application context rather than the activity, so the stored context does not
        // hold the activity itself.
        context = resolveActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_vat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.i("VatFragment", "onViewCreated");

        ((MainActivity) resolveActivity()).setDrawerListener(null);

        // A new history fragment is built for each created view, so historyFragment always points
        // at the one currently shown in the right drawer.
        historyFragment = new VatHistoryFragment();
        ((MainActivity) resolveActivity()).setRightFragment(historyFragment);

        view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);

        // load inputs
        String[] inputs = new String[6];
        // Upper-casing lets a lowercase country code match the table; an unmatched code leaves the
        // rate at 0, and calcVat then returns early until the user enters a rate. For example "de"
        // gives 19 and "AD" gives 4.5.
        String country = SystemUtils.getCountry().toUpperCase();
        float vatRate = 0;
        if (country.equals("AT")) vatRate = 20;
        else if (country.equals("BE")) vatRate = 21;
        else if (country.equals("BG")) vatRate = 20;
        else if (country.equals("HR")) vatRate = 25;
        else if (country.equals("CY")) vatRate = 19;
        else if (country.equals("CZ")) vatRate = 21;
        else if (country.equals("DK")) vatRate = 25;
        else if (country.equals("EE")) vatRate = 20;
        else if (country.equals("FI")) vatRate = 24;
        else if (country.equals("FR")) vatRate = 20;
        else if (country.equals("DE")) vatRate = 19;
        else if (country.equals("GR")) vatRate = 23;
        else if (country.equals("HU")) vatRate = 27;
        else if (country.equals("IE")) vatRate = 23;
        else if (country.equals("IT")) vatRate = 22;
        else if (country.equals("LV")) vatRate = 21;
        else if (country.equals("LT")) vatRate = 21;
        else if (country.equals("LU")) vatRate = 15;
        else if (country.equals("MT")) vatRate = 18;
        else if (country.equals("NL")) vatRate = 21;
        else if (country.equals("PL")) vatRate = 23;
        else if (country.equals("PT")) vatRate = 23;
        else if (country.equals("RO")) vatRate = 24;
        else if (country.equals("SK")) vatRate = 20;
        else if (country.equals("SI")) vatRate = 22;
        else if (country.equals("ES")) vatRate = 21;
        else if (country.equals("SE")) vatRate = 25;
        else if (country.equals("GB")) vatRate = 20;

            // 비유럽
        else if (country.equals("AL")) vatRate = 20;
        else if (country.equals("AD")) vatRate = 4.5f;
        else if (country.equals("AZ")) vatRate = 18;
        else if (country.equals("AR")) vatRate = 21;
        else if (country.equals("AM")) vatRate = 20;
        else if (country.equals("AU")) vatRate = 10;
        else if (country.equals("BY")) vatRate = 20;
        else if (country.equals("BD")) vatRate = 15;
        else if (country.equals("BB")) vatRate = 17.5f;
        else if (country.equals("BA")) vatRate = 17;
        else if (country.equals("BR")) vatRate = 17;
        else if (country.equals("BO")) vatRate = 13;
        else if (country.equals("CA")) vatRate = 5;
        else if (country.equals("CL")) vatRate = 19;
        else if (country.equals("CO")) vatRate = 16;
        else if (country.equals("CN")) vatRate = 17;
        else if (country.equals("DO")) vatRate = 18;
        else if (country.equals("EC")) vatRate = 12;
        else if (country.equals("EG")) vatRate = 10;
        else if (country.equals("SV")) vatRate = 13;
        else if (country.equals("ET")) vatRate = 15;
        else if (country.equals("FJ")) vatRate = 15;
        else if (country.equals("FO")) vatRate = 25;
        else if (country.equals("GE")) vatRate = 18;
        else if (country.equals("GH")) vatRate = 15;
        else if (country.equals("GT")) vatRate = 12;
        else if (country.equals("GY")) vatRate = 16;
        else if (country.equals("IR")) vatRate = 8;
        else if (country.equals("IS")) vatRate = 25.5f;
        else if (country.equals("IN")) vatRate = 5.5f;
        else if (country.equals("ID")) vatRate = 10;
        else if (country.equals("IL")) vatRate = 18;
        else if (country.equals("JP")) vatRate = 8;
        else if (country.equals("JE")) vatRate = 5;
        else if (country.equals("JO")) vatRate = 16;
        else if (country.equals("KZ")) vatRate = 12;
        else if (country.equals("LB")) vatRate = 10;
        else if (country.equals("LI")) vatRate = 8;
        else if (country.equals("MA")) vatRate = 20;
        else if (country.equals("MD")) vatRate = 20;
        else if (country.equals("MK")) vatRate = 18;
        else if (country.equals("MY")) vatRate = 6;
        else if (country.equals("MV")) vatRate = 6;
        else if (country.equals("MX")) vatRate = 16;
        else if (country.equals("MC")) vatRate = 19.6f;
        else if (country.equals("MN")) vatRate = 10;
        else if (country.equals("ME")) vatRate = 19;
        else if (country.equals("MU")) vatRate = 15;
        else if (country.equals("NA")) vatRate = 15;
        else if (country.equals("NP")) vatRate = 13;
        else if (country.equals("NZ")) vatRate = 15;
        else if (country.equals("NO")) vatRate = 25;
        else if (country.equals("PS")) vatRate = 14.5f;
        else if (country.equals("PK")) vatRate = 17;
        else if (country.equals("PA")) vatRate = 7;
        else if (country.equals("PY")) vatRate = 10;
        else if (country.equals("PE")) vatRate = 18;
        else if (country.equals("PH")) vatRate = 12;
        else if (country.equals("RU")) vatRate = 18;
        else if (country.equals("RW")) vatRate = 18;
        else if (country.equals("KN")) vatRate = 17;
        else if (country.equals("RS")) vatRate = 20;
        else if (country.equals("SG")) vatRate = 7;
        else if (country.equals("ZA")) vatRate = 14;
        else if (country.equals("KR")) vatRate = 10;
        else if (country.equals("LK")) vatRate = 12;
        else if (country.equals("CH")) vatRate = 8;
        else if (country.equals("TW")) vatRate = 5;
        else if (country.equals("TH")) vatRate = 7;
        else if (country.equals("TT")) vatRate = 15;
        else if (country.equals("TN")) vatRate = 18;
        else if (country.equals("TR")) vatRate = 18;
        else if (country.equals("UA")) vatRate = 20;
        else if (country.equals("UY")) vatRate = 22;
        else if (country.equals("UZ")) vatRate = 20;
        else if (country.equals("VN")) vatRate = 10;

        else if (country.equals("VE")) vatRate = 12;

        // Defaults for a fresh start: the country rate, empty amounts, UNIT_A and FLOOR. The order
        // is rate, gross, net, VAT, unit, round.
        // a whole rate without ".0", or a digit typed after it would go into the decimals
        inputs[0] = String.valueOf(vatRate).replaceAll("\\.0$", "");
        inputs[1] = "";
        inputs[2] = "";
        inputs[3] = "";
        inputs[4] = UnitType.UNIT_A.name();
        inputs[5] = FractionRounding.FLOOR.name();
        // Each stored key overrides the default set just above, and a missing key falls back to
        // that default; the context check guards the preference lookup.
        if (context != null && SettingPref.isKeepLastInput(context)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            inputs[0] = prefs.getString("last_vat_rate", inputs[0]);
            inputs[1] = prefs.getString("last_vat_gross_amount", inputs[1]);
            inputs[2] = prefs.getString("last_vat_net_amount", inputs[2]);
            inputs[3] = prefs.getString("last_vat_vat_amount", inputs[3]);
            inputs[4] = prefs.getString("last_vat_unit", inputs[4]);
            inputs[5] = prefs.getString("last_vat_round", inputs[5]);
        }
        Logger.i("VatFragment", "vat remember: ");
        for (String input : inputs)
            Logger.i("VatFragment", "   " + input);

        // Each field follows the same order: set format, restore text, set limits and hint, then
        // attach listeners.
        vatRateEdit = (MultiEditText) view.findViewById(R.id.vat_rate_edittext);
        vatRateEdit.setFocusOnly();
        vatRateEdit.setFormatType(FormatType.PERCENT);
        // The text is restored before the watcher is added at the end of this block, so loading
        // the saved value does not pass back through RateTextWatcher.
        vatRateEdit.setTextWithFormatStripZeros(inputs[0]);
        vatRateEdit.setDigitLimit(3, 2);
        vatRateEdit.setHint("0%");
        vatRateEdit.setOnTouchListener(this);
        vatRateEdit.addTextChangedListener(new RateTextWatcher(this));
        View vatRateUpView = view.findViewById(R.id.vat_rate_up_imageview);
        View vatRateDownView = view.findViewById(R.id.vat_rate_down_imageview);
        vatRateUpView.setOnClickListener(this);
        // Each arrow has both a click listener and a RepeatTouchListener; the actual step of one
        // percent is done in onClick.
        vatRateUpView.setOnTouchListener(new RepeatTouchListener());
        vatRateDownView.setOnClickListener(this);
        vatRateDownView.setOnTouchListener(new RepeatTouchListener());

        grossAmountEdit = (MultiEditText) view.findViewById(R.id.vat_gross_amount_edittext);
        grossAmountEdit.setFocusOnly();
        grossAmountEdit.setFormatType(FormatType.AMOUNT);
        grossAmountEdit.setTextWithFormatStripZeros(inputs[1]);
        grossAmountEdit.setDigitLimit(12, 2);
        // The hint is zero formatted as currency with no decimals.
        grossAmountEdit.setHint(NumberUtils.formatCurrencyWithDigits(0, 0));
        grossAmountEdit.setOnTouchListener(this);
        grossAmountEdit.addTextChangedListener(new GrossTextWatcher(this));

        netAmountEdit = (MultiEditText) view.findViewById(R.id.vat_net_amount_edittext);
        netAmountEdit.setFocusOnly();
        netAmountEdit.setFormatType(FormatType.AMOUNT);
        netAmountEdit.setTextWithFormatStripZeros(inputs[2]);
        netAmountEdit.setDigitLimit(12, 2);
        netAmountEdit.setHint(NumberUtils.formatCurrencyWithDigits(0, 0));
        netAmountEdit.setOnTouchListener(this);
        netAmountEdit.addTextChangedListener(new NetTextWatcher(this));

        vatAmountEdit = (MultiEditText) view.findViewById(R.id.vat_vat_amount_edittext);
        vatAmountEdit.setFocusOnly();
        vatAmountEdit.setFormatType(FormatType.AMOUNT);
        vatAmountEdit.setTextWithFormatStripZeros(inputs[3]);
        vatAmountEdit.setDigitLimit(12, 2);
        vatAmountEdit.setHint(NumberUtils.formatCurrencyWithDigits(0, 0));
        vatAmountEdit.setOnTouchListener(this);
        vatAmountEdit.addTextChangedListener(new VatTextWatcher(this));

        // Saved names must match UnitType and FractionRounding constants for valueOf, and each
        // spinner row index is the enum ordinal, so the array resources must list items in enum
        // order.
        if (SystemUtils.isKorean()) {
            unit = UnitType.valueOf(inputs[4]);
            unitSpinner = (Spinner) view.findViewById(R.id.vat_unit_spinner);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                    R.array.vat_unit_array, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            unitSpinner.setAdapter(adapter);
            unitSpinner.setSelection(unit.ordinal());
            unitSpinner.setOnItemSelectedListener(this);

            roundMode = FractionRounding.valueOf(inputs[5]);
            roundSpinner = (Spinner) view.findViewById(R.id.vat_round_spinner);
            adapter = ArrayAdapter.createFromResource(context,
                    R.array.vat_round_array, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            roundSpinner.setAdapter(adapter);
            roundSpinner.setSelection(roundMode.ordinal());
            roundSpinner.setOnItemSelectedListener(this);
        } else {
            // Outside the isKorean case the unit and rounding row is hidden, unit and roundMode
            // stay null, and calcVat falls back to UNIT_A and FLOOR.
            view.findViewById(R.id.unit_round_layout).setVisibility(View.GONE);
        }

        // Posted rather than run directly, so the clear button is updated once the view setup
        // above is finished.
        scheduleRefresh();

        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(new VatKeypadListener(this));
        keypadView.setClearButtonState(1);

        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Focus goes to the first empty field in the order rate, gross, net, VAT, or to gross when
        // all four are filled; this matters because calcVat derives from the focused field.
        if (vatRateEdit.getExpression().length() == 0)
            vatRateEdit.requestFocus();
        else if (grossAmountEdit.getExpression().length() == 0)
            grossAmountEdit.requestFocus();
        else if (netAmountEdit.getExpression().length() == 0)
            netAmountEdit.requestFocus();
        else if (vatAmountEdit.getExpression().length() == 0)
            vatAmountEdit.requestFocus();
        else
            grossAmountEdit.requestFocus();

        scheduleRefresh();

        super.onResume();
    }

    // ValueChangeListener.
    @Override
    public void onValueChanged(int length, String expression) {
    }

    // OnItemSelectedListener.
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.i("VatFragment", "onItemSelected, parent: " + parent + ", view: " + view + ", position: " + position + ", id: " + id);
        // A null parent cannot be matched to a spinner, so the selection is ignored.
        if (parent == null) return;
        switch (parent.getId()) {
        case R.id.vat_unit_spinner:
            // The position indexes UnitType.values() directly, relying on the spinner rows
            // matching the enum order; the new unit is saved in the fifth slot and the amounts are
            // recomputed without a history row.
            unit = UnitType.values()[position];
            SettingPref.setLastVatInputs(context, null, null, null, null, unit, null);
            scheduleRefresh();
            calcVat(false, false);
            break;
        case R.id.vat_round_spinner:
            // Same as the unit case, but for the rounding mode, which is saved in the sixth slot.
            roundMode = FractionRounding.values()[position];
            SettingPref.setLastVatInputs(context, null, null, null, null, null, roundMode);
            scheduleRefresh();
            calcVat(false, false);
            break;
        default: break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    // OnClickListener.
    @Override
    public void onClick(View v) {
        // The menu button and the title both open the left drawer, the history button opens the
        // right drawer, and the keypad back image brings the keypad back up.
        switch (v.getId()) {
        case R.id.menu_button_layout:
        case R.id.title_textview:
            ((MainActivity) resolveActivity()).openLeftDrawer();
            break;
        case R.id.history_list_btn_layout:
            ((MainActivity) resolveActivity()).openRightDrawerMenu();
            break;
        case R.id.keypad_back_imageview:
            showKeypad();
            break;
        case R.id.vat_rate_up_imageview:
            // Steps the evaluated rate up by one, for example 19 to 20 or an empty field to 1,
            // then writes it back formatted, saves it and recalculates.
            double vatRate = vatRateEdit.evaluateOrZero();
            vatRate += 1;
            vatRateEdit.setDoubleWithFormatStripZeros(vatRate);
            SettingPref.setLastVatInputs(context, vatRateEdit.getExpression(), null, null, null, null, null);
            calcVat(false, false);
            break;
        case R.id.vat_rate_down_imageview:
            vatRate = vatRateEdit.evaluateOrZero();
            // Clamps at zero, so 0.5 goes to 0 rather than -0.5.
            vatRate = Math.max(0, vatRate - 1);
            vatRateEdit.setDoubleWithFormatStripZeros(vatRate);
            SettingPref.setLastVatInputs(context, vatRateEdit.getExpression(), null, null, null, null, null);
            calcVat(false, false);
            break;
        }
    }

    // OnTouchListener
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Acts only on the finger lifting off one of the four fields: it refreshes the clear
        // button and slides the keypad in if it is hidden.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            switch (view.getId()) {
            case R.id.vat_rate_edittext:
            case R.id.vat_gross_amount_edittext:
            case R.id.vat_net_amount_edittext:
            case R.id.vat_vat_amount_edittext:
                scheduleRefresh();
                if (keypadView != null && keypadView.isShown() == false) {
                    showKeypad();
                }
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the field still runs its own touch
        // handling such as taking focus.
        return false;
    }

    /**
     * Recomputes the amounts from the focused field and the rate, writes back the fields that are
     * not focused and saves them; when history is true it also stores a VatHistoryTable row if an
     * equal one is not already there.
     */
    void calcVat(boolean finalCalc, boolean history) {
        Logger.i("VatFragment", "calcVat: " + finalCalc + ", " + history);
        // grows to the decimals of the focused amount when it has more
        int currencyDigits = NumberUtils.currencyDecimalDigits();

        // The rate field holds a percent, so 10 becomes 0.1 here.
        final double vatRate = vatRateEdit.evaluateOrZero() / 100;
        double grossAmount = grossAmountEdit.evaluateOrZero();
        double netAmount = netAmountEdit.evaluateOrZero();
        double vatAmount = vatAmountEdit.evaluateOrZero();

        // With a zero rate nothing can be derived and the VAT-focused branch would divide by zero;
        // with every amount zero there is nothing to compute. Either way nothing is written or
        // saved.
        if (vatRate == 0 || (grossAmount == 0 && netAmount == 0 && vatAmount == 0))
            return;

        // If none of the amount fields has focus, for example while the rate field is focused,
        // none of the three branches runs and the current amounts are only rounded and written
        // back.
        boolean grossFocused = grossAmountEdit.isFocused();
        boolean netFocused = netAmountEdit.isFocused();
        boolean vatFocused = vatAmountEdit.isFocused();

        // Gross as input: at 10% and gross 110, net = 110 / 1.1 = 100 and VAT = 110 - 100 = 10.
        // Net is rounded before VAT is taken, so net + VAT always equals gross.
        if (grossFocused) {
            int decimals = NumberUtils.countDecimalPlaces(grossAmount);
            // A typed value with more decimals than the currency uses keeps them: with 2 currency
            // digits, a gross of 10.125 raises the digits to 3.
            if (decimals >= currencyDigits)
                currencyDigits = decimals;
            netAmount = grossAmount / (1 + vatRate);
            netAmount = NumberUtils.roundHalfUp(netAmount, currencyDigits);
            vatAmount = grossAmount - netAmount;
        } else if (netFocused) {
            int decimals = NumberUtils.countDecimalPlaces(netAmount);
            if (decimals >= currencyDigits)
                currencyDigits = decimals;
            // Net as input: at 10% and net 100, VAT = 10 and gross = 110.
            vatAmount = netAmount * vatRate;
            vatAmount = NumberUtils.roundHalfUp(vatAmount, currencyDigits);
            grossAmount = netAmount + vatAmount;
        } else if (vatFocused) {
            int decimals = NumberUtils.countDecimalPlaces(vatAmount);
            if (decimals >= currencyDigits)
                currencyDigits = decimals;
            // VAT as input: at 10% and VAT 10, net = 10 / 0.1 = 100 and gross = 110. This division
            // depends on the zero-rate return above.
            netAmount = vatAmount / vatRate;
            netAmount = NumberUtils.roundHalfUp(netAmount, currencyDigits);
            grossAmount = netAmount + vatAmount;
        }

        // These defaults apply outside the isKorean case and are stored in a history row as they
        // are.
        UnitType unitType = UnitType.UNIT_A;
        FractionRounding roundType = FractionRounding.FLOOR;
        if (SystemUtils.isKorean()) {
            // Reads the spinner positions directly, with the same ordinal-to-enum mapping as
            // onItemSelected.
            unitType = UnitType.values()[unitSpinner.getSelectedItemPosition()];
            roundType = FractionRounding.values()[roundSpinner.getSelectedItemPosition()];

            // Amounts become whole numbers here by Math.round, before any unit adjustment.
            long grossAmountLong = Math.round(grossAmount);
            long vatAmountLong = Math.round(vatAmount);
            // UNIT_B makes VAT a multiple of ten: FLOOR drops the ones digit (1122 becomes 1120),
            // and any other mode rounds half up to tens ((1125 + 5) / 10 * 10 = 1130).
            if (unitType == UnitType.UNIT_B) {
                if (roundType == FractionRounding.FLOOR)
                    vatAmountLong = vatAmountLong - vatAmountLong % 10;
                else
                    vatAmountLong = (vatAmountLong + 5) / 10 * 10;
            }
            // Net is gross minus the adjusted VAT, so net absorbs any rounding and gross stays as
            // entered or derived; a typed net keeps its value and gross takes the rounding.
            if (netFocused)
                grossAmountLong = Math.round(netAmount) + vatAmountLong;
            // Worked through with gross 12,345 at 10% and UNIT_B with FLOOR: net 11,222.73, VAT
            // 1,122.27 rounds to 1,122, is adjusted to 1,120, and net becomes 12,345 - 1,120 =
            // 11,225.
            long netAmountLong = grossAmountLong - vatAmountLong;
            // the history row keeps the whole amounts, the VAT in its unit, as its list shows them
            grossAmount = grossAmountLong;
            netAmount = netAmountLong;
            vatAmount = vatAmountLong;

            // The focused field is never overwritten, so what the user is typing stays as entered.
            if (grossFocused == false)
                grossAmountEdit.setLongWithFormatStripZeros(grossAmountLong);
            if (netFocused == false)
                netAmountEdit.setLongWithFormatStripZeros(netAmountLong);
            if (vatFocused == false)
                vatAmountEdit.setLongWithFormatStripZeros(vatAmountLong);
        } else {
            // Outside the isKorean case, each derived amount is rounded half up to currencyDigits
            // before it is shown.
            if (grossFocused == false) {
                grossAmount = NumberUtils.roundHalfUp(grossAmount, currencyDigits);
                grossAmountEdit.setDoubleWithFormatStripZeros(grossAmount);
            }
            if (netFocused == false) {
                netAmount = NumberUtils.roundHalfUp(netAmount, currencyDigits);
                netAmountEdit.setDoubleWithFormatStripZeros(netAmount);
            }
            if (vatFocused == false) {
                vatAmount = NumberUtils.roundHalfUp(vatAmount, currencyDigits);
                vatAmountEdit.setDoubleWithFormatStripZeros(vatAmount);
            }
        }

        // Runs after the fields are written, so the saved expressions include the derived amounts;
        // unit and round are passed as null here.
        SettingPref.setLastVatInputs(context, vatRateEdit.getExpression(), grossAmountEdit.getExpression(),
                netAmountEdit.getExpression(), vatAmountEdit.getExpression(), null, null);

        if (history) {
            VatHistoryTable vatHistoryTable = VatHistoryTable.getInstance(context);
            VatHistoryRow row = new VatHistoryRow();
            row.id = -1;
            // The rate is stored back as a percent, for example 0.1 becomes 10.
            row.vatRate = NumberUtils.roundHalfUp(vatRate * 100);
            row.grossAmount = NumberUtils.roundHalfUp(grossAmount);
            row.netAmount = NumberUtils.roundHalfUp(netAmount);
            row.vatAmount = NumberUtils.roundHalfUp(vatAmount);
            row.unitType = unitType;
            row.roundType = roundType;
            // A row equal to one already stored is not inserted again, but the history view is
            // refreshed in both cases.
            if (VatHistoryTable.exists(context, row) == false) {
                vatHistoryTable.insert(context, row);
                Logger.i("VatFragment", "addToHistory, insert success");
            } else {
                Logger.i("VatFragment", "addToHistory, already exists");
            }
            if (historyFragment != null)
                historyFragment.refreshVisibility();
        }
    }

    /**
     * Hides the back image and slides the keypad in, with VatKeypadSlideInListener attached to the
     * slide-in animation.
     */
    private void showKeypad() {
        keypadBackView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);
        Animation keypadSlideUp = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
        keypadSlideUp.setAnimationListener(new VatKeypadSlideInListener(this));
        keypadView.startAnimation(keypadSlideUp);

        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(300);
        alpha.setAnimationListener(new VatFadeOutListener(this));

        // set last keypad state.
        if (context != null) {
            // commit() writes the preference synchronously, unlike apply().
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean("last_vat_keypad_state", false);
            editor.commit();
        }
    }

    /**
     * keypadView is null until onViewCreated, so calling this earlier does nothing.
     */
    public final void applyKeypadBgColors() {
        if (keypadView != null)
            keypadView.applyBackgroundTint();
    }

    /**
     * Each call posts a new VatClearButtonUpdater, so several quick calls queue several updates.
     */
    final void scheduleRefresh() {
        handler.post(new VatClearButtonUpdater(this));
    }

    // History
    public final void loadHistoryRow(int id) {
        // An id with no stored row returns null and leaves the screen unchanged.
        VatHistoryTable table = VatHistoryTable.getInstance(context);
        VatHistoryRow row = table.getRow(id);
        if (row != null) {
            showKeypad();
            // as onResume with all four filled: a recalculation starts from the row's gross
            grossAmountEdit.requestFocus();
            // Focus is moved to gross before the four texts are set.
            vatRateEdit.setTextWithFormatStripZeros(row.vatRate);
            grossAmountEdit.setTextWithFormatStripZeros(row.grossAmount);
            netAmountEdit.setTextWithFormatStripZeros(row.netAmount);
            vatAmountEdit.setTextWithFormatStripZeros(row.vatAmount);
            // The spinners exist only in the isKorean case, and row ordinals select the same enum
            // entries as onItemSelected.
            if (unitSpinner != null) {
                unitSpinner.setSelection(row.unitType.ordinal());
                roundSpinner.setSelection(row.roundType.ordinal());
            }
        }
    }
}
