/*
 * Collects age, gender, height, weight and waist, neck and hip girths on a custom keypad, then
 * shows body mass index, an estimated body fat percentage with fat and lean mass, and an ideal
 * weight band, highlighting the matching row in two reference tables. onViewCreated restores the
 * last inputs and unit choices from shared preferences, builds the spinners and tables, and
 * recalculates at once if the stored keypad flag says results were on screen. calculateHealth
 * validates the fields, converts everything to cm and kg, fills the results, swaps the keypad out
 * for the result panel and can append the inputs to the history table, while showKeypad swaps
 * back. Unit spinners convert the value already typed so the measured amount is kept, and
 * genderIndex plus the per-field unit indexes are the shared state every path reads.
 */
package com.bellatia.calc.health.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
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
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.HealthHistoryTable;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.control.FormatType;
import com.bellatia.calc.health.ui.control.MultiEditText;
import com.bellatia.calc.health.ui.control.ValueChangeListener;
import com.bellatia.calc.health.ui.view.HealthTableRow;
import com.bellatia.calc.health.ui.view.KeypadCurrencyView;
import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.SystemUtils;
import com.bellatia.libjee.utils.UnitConverter;

import java.util.ArrayList;

/**
 * Acts as its own listener for spinner selections, clicks and touches; the ValueChangeListener
 * callback is implemented but does nothing here.
 */
public final class HealthFragment extends Fragment implements
		Spinner.OnItemSelectedListener,
		View.OnClickListener,
		View.OnTouchListener,
		ValueChangeListener {
	
	/**
	 * Application context taken in onCreateView; used for preferences, toasts, string lookups,
	 * animations and the history table.
	 */
	Context context;
	/**
	 * Host activity stored by onAttach; getHostActivity falls back to getActivity when it is null.
	 * Table rows, dividers and the unit adapters are built from it.
	 */
	Activity activity;
	
	/**
	 * Numeric entry fields; onViewCreated gives each one this fragment as touch listener and its
	 * own text watcher, and calculateHealth reads them with evaluateOrZero and treats 0 as not
	 * entered.
	 */
	MultiEditText ageEditText;
	MultiEditText heightCmEditText;
	MultiEditText heightFtEditText;
	MultiEditText heightInEditText;
	MultiEditText weightEditText;
	MultiEditText waistEditText;
	MultiEditText neckEditText;
	MultiEditText hipEditText;
	
	/**
	 * Container of the ft and in fields, shown instead of the cm field when the height unit index
	 * is 1.
	 */
	private ViewGroup heightFtLayout;
	/**
	 * Hip row, hidden for gender index 0 because only the female body fat path reads the hip
	 * value.
	 */
	private ViewGroup hipLayout;
	private Spinner genderSpinner;
	private Spinner heightUnitSpinner;
	private Spinner weightUnitSpinner;
	private Spinner waistUnitSpinner;
	private Spinner neckUnitSpinner;
	private Spinner hipUnitSpinner;
	
	/**
	 * Title rows that open a help dialog for their measurement when clicked.
	 */
	private ViewGroup waistTitleLayout;
	private ViewGroup neckTitleLayout;
	private ViewGroup hipTitleLayout;
	
	/**
	 * Button that brings the keypad back over the results; shown once results appear and made
	 * invisible by showKeypad.
	 */
	View keypadBackView;
	KeypadCurrencyView keypadView;
	ViewGroup resultLayout;
	/**
	 * Fat and lean mass lines, hidden whenever the body fat estimate cannot be made.
	 */
	private ViewGroup resultMassLayout;
	
	private TextView bmiTextView;
	private TextView bfpTitleTextView;
	private TextView bfpTextView;
	private TextView bfpFatTextView;
	private TextView bfpLeanTextView;
	private TextView idealBmiTextView;
	private TextView idealWeightTextView;
	
	private TableLayout bmiTableLayout;
	private TableLayout bfpTableLayout;
	/**
	 * Rows in display order without dividers, so index i is level i + 1 and calculateHealth can
	 * highlight by bmiRow - 1 or bfpRow - 1. Created lazily by the add methods.
	 */
	private ArrayList bmiRows;
	private ArrayList bfpRows;
	
	/**
	 * Right-hand history panel created in onViewCreated; calculateHealth asks it to refresh its
	 * empty state after saving.
	 */
	private HealthHistoryFragment historyFragment;
	
	/**
	 * 0 for male, 1 for female, matching the gender spinner position.
	 */
	private int genderIndex;
	/**
	 * Unit indexes mirror spinner positions: 0 is cm or kg, 1 is ft, lb or in. onItemSelected
	 * compares against them to ignore a repeated selection.
	 */
	private int heightUnitIndex;
	int weightUnitIndex;
	int waistUnitIndex;
	int neckUnitIndex;
	int hipUnitIndex;
	
	/**
	 * Height texts kept for the cm, ft and in fields; onViewCreated and loadHistoryRow derive the
	 * ft and in texts from the cm value.
	 */
	String heightCmText;
	String heightFtText;
	String heightInText;
	
	/**
	 * Created with the fragment on its constructing thread; scheduleRefresh posts to it so the
	 * refresh runs after the current touch or resume work returns.
	 */
	private Handler handler = new Handler();
	
	// clears every input field
	static void clearAllInputs(HealthFragment fragment) {
		// Only the field contents are emptied; gender, units and the result panel stay as they
		// are.
		fragment.ageEditText.clear();
		fragment.heightCmEditText.clear();
		fragment.heightFtEditText.clear();
		fragment.heightInEditText.clear();
		fragment.weightEditText.clear();
		fragment.waistEditText.clear();
		fragment.neckEditText.clear();
		fragment.hipEditText.clear();
	}
	
	// calculates with animation and stores the result in the history
	static void calculateAndSave(HealthFragment fragment) {
		fragment.calculateHealth(true, true);
	}
	
	/**
	 * Keeps the activity in a field that getHostActivity prefers over getActivity.
	 */
	@Override
	public void onAttach(final Activity activity) {
		Logger.i("HealthFragment", "onAttach");
		this.activity = activity;
		
		super.onAttach(activity);
	}
	
	private Activity getHostActivity() {
		return (activity != null) ? activity : getActivity();
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		
		// Taken here, before onViewCreated, which needs it for preferences and the gender adapter.
		context = getHostActivity().getApplicationContext();
		
		return inflater.inflate(R.layout.fragment_health, container, false);
	}
	
	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		Logger.i("HealthFragment", "onViewCreated");

		((MainActivity) getHostActivity()).setDrawerListener(null);
		
		// History list
		Activity act = getHostActivity();
		// Each view creation makes a new history panel and hands it to the activity as the
		// right-hand fragment.
		historyFragment = new HealthHistoryFragment();
		((MainActivity) act).setRightFragment(historyFragment);
		view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);
		
		// setup
		String age = "";
		// Defaults when keep-last-input is off or a key is missing: empty values, male and metric
		// units.
		String gender = "M";
		String heightCm = "";
		String heightUnit = "CM";
		String weightKg = "";
		String weightUnit = "KG";
		String waistCm = "";
		String waistUnit = "CM";
		String neckCm = "";
		String neckUnit = "CM";
		String hipCm = "";
		String hipUnit = "CM";
		// Stored lengths are always cm and weight kg; the unit strings only decide how they are
		// displayed below.
		if (context != null) {
			if (SettingPref.isKeepLastInput(context)) {
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
				age = pref.getString("last_health_age", age);
				gender = pref.getString("last_health_gender", gender);
				heightCm = pref.getString("last_health_height_cm", heightCm);
				heightUnit = pref.getString("last_health_height_unit", heightUnit);
				weightKg = pref.getString("last_health_weight_kg", weightKg);
				weightUnit = pref.getString("last_health_weight_unit", weightUnit);
				waistCm = pref.getString("last_health_waist_cm", waistCm);
				waistUnit = pref.getString("last_health_waist_unit", waistUnit);
				neckCm = pref.getString("last_health_neck_cm", neckCm);
				neckUnit = pref.getString("last_health_neck_unit", neckUnit);
				hipCm = pref.getString("last_health_hip_cm", hipCm);
				hipUnit = pref.getString("last_health_hip_unit", hipUnit);
			}
		}
		
		// Any stored gender other than M, case ignored, becomes female. The unit strings follow
		// the same rule: only CM or KG give index 0, so both the uppercase defaults and the
		// lowercase values written by onItemSelected map correctly.
		genderIndex = 0;
		if (gender.equalsIgnoreCase("M")) {
			genderIndex = 0;
		} else {
			genderIndex = 1;
		}
		
		heightUnitIndex = 0;
		if (heightUnit.equalsIgnoreCase("CM")) {
			heightUnitIndex = 0;
		} else {
			heightUnitIndex = 1;
		}
		
		weightUnitIndex = 0;
		if (weightUnit.equalsIgnoreCase("KG")) {
			weightUnitIndex = 0;
		} else {
			weightUnitIndex = 1;
		}
		
		waistUnitIndex = 0;
		if (waistUnit.equalsIgnoreCase("CM")) {
			waistUnitIndex = 0;
		} else {
			waistUnitIndex = 1;
		}
		
		neckUnitIndex = 0;
		if (neckUnit.equalsIgnoreCase("CM")) {
			neckUnitIndex = 0;
		} else {
			neckUnitIndex = 1;
		}
		
		hipUnitIndex = 0;
		if (hipUnit.equalsIgnoreCase("CM")) {
			hipUnitIndex = 0;
		} else {
			hipUnitIndex = 1;
		}
		
		heightCmText = heightCm;
		// toFeetInches takes metres, hence the division by 100; element 0 is shown with no
		// decimals and element 1 with one.
		double[] heightFtIn = UnitConverter.toFeetInches(NumberUtils.parseDouble(heightCmText) / 100.0);
		heightFtText = NumberUtils.formatFixedWithDigits(heightFtIn[0], 0);
		heightInText = NumberUtils.formatFixedWithDigits(heightFtIn[1], 1);
		
		waistTitleLayout = (ViewGroup) view.findViewById(R.id.waist_title_layout);
		waistTitleLayout.setOnClickListener(this);
		neckTitleLayout = (ViewGroup) view.findViewById(R.id.neck_title_layout);
		neckTitleLayout.setOnClickListener(this);
		hipTitleLayout = (ViewGroup) view.findViewById(R.id.hip_title_layout);
		hipTitleLayout.setOnClickListener(this);
		
		// age
		ageEditText = (MultiEditText) view.findViewById(R.id.age_edittext);
		ageEditText.setFocusOnly();
		ageEditText.setFormatType(FormatType.NUMBER, "", " " + getString(R.string.health_age_unit));
		ageEditText.setTextWithFormat(age);
		ageEditText.setDigitLimit(3, 0);
		ageEditText.setHint("0 " + getString(R.string.health_age_unit));
		ageEditText.setOnTouchListener(this);
		ageEditText.addTextChangedListener(new AgeTextWatcher(this));
		
		// gender
		genderSpinner = (Spinner) view.findViewById(R.id.gender_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
				R.array.health_gender_array,
				R.layout.simple_spinner_center_item);
		adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
		genderSpinner.setAdapter(adapter);
		// Selection is set before the listener is attached; any later callback for this same
		// position is ignored by the index check in onItemSelected.
		genderSpinner.setSelection(genderIndex);
		genderSpinner.setOnItemSelectedListener(this);
		
		// height
		heightFtLayout = (ViewGroup) view.findViewById(R.id.height_ft_layout);
		
		heightCmEditText = (MultiEditText) view.findViewById(R.id.height_cm_edittext);
		boolean isHeightCm = (heightUnitIndex == 0);
		heightCmEditText.setVisibility(isHeightCm == true ? View.VISIBLE : View.GONE);
		heightFtLayout.setVisibility(isHeightCm == true ? View.GONE : View.VISIBLE);
		
		heightCmEditText.setFocusOnly();
		heightCmEditText.setFormatType(FormatType.NUMBER);
		// The cm value is written whatever unit is selected, because calculateHealth always reads
		// height from this field.
		heightCmEditText.setTextWithFormatStripZeros(heightCm);
		heightCmEditText.setDigitLimit(4, 2);
		heightCmEditText.setHint("0");
		heightCmEditText.setOnTouchListener(this);
		heightCmEditText.addTextChangedListener(new HeightTextWatcher(this));
		
		heightFtEditText = (MultiEditText) view.findViewById(R.id.height_ft_edittext);
		heightFtEditText.setFocusOnly();
		heightFtEditText.setFormatType(FormatType.NUMBER);
		heightFtEditText.setTextWithFormat(heightFtText);
		heightFtEditText.setDigitLimit(3, 0);
		heightFtEditText.setHint("0");
		heightFtEditText.setOnTouchListener(this);
		heightFtEditText.addTextChangedListener(new HeightFtWatcher(this));
		
		heightInEditText = (MultiEditText) view.findViewById(R.id.height_in_edittext);
		heightInEditText.setFocusOnly();
		heightInEditText.setFormatType(FormatType.NUMBER);
		heightInEditText.setTextWithFormat(heightInText);
		heightInEditText.setDigitLimit(2, 2);
		heightInEditText.setHint("0");
		heightInEditText.setOnTouchListener(this);
		heightInEditText.addTextChangedListener(new HeightInWatcher(this));
		
		heightUnitSpinner = (Spinner) view.findViewById(R.id.height_unit_spinner);
		// Every unit adapter lists the metric unit first so position 0 agrees with index 0.
		ArrayAdapter<CharSequence> hUnitAdapter = new ArrayAdapter<>(activity,
				R.layout.simple_spinner_center_item,
				new String[] {"cm", "ft"});
		hUnitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
		heightUnitSpinner.setAdapter(hUnitAdapter);
		heightUnitSpinner.setSelection(heightUnitIndex);
		heightUnitSpinner.setOnItemSelectedListener(this);

		// weight
		double weight = NumberUtils.parseDouble(weightKg);
		// Stored weight is kg; with lb selected it is shown converted, e.g. 70 kg × 2.204623 =
		// 154.32361, rounded half up to 154.32.
		if (weightUnitIndex == 1) {
			weight = NumberUtils.roundHalfUp(weight * 2.204623, 2);
		}
		weightEditText = (MultiEditText) view.findViewById(R.id.weight_edittext);
		weightEditText.setFocusOnly();
		weightEditText.setFormatType(FormatType.NUMBER);
		weightEditText.setDoubleWithFormatStripZeros(weight);
		weightEditText.setDigitLimit(4, 2);
		weightEditText.setHint("0");
		weightEditText.setOnTouchListener(this);
		weightEditText.addTextChangedListener(new WeightTextWatcher(this));
		
		weightUnitSpinner = (Spinner) view.findViewById(R.id.weight_unit_spinner);
		ArrayAdapter<CharSequence> wUnitAdapter = new ArrayAdapter<>(activity,
				R.layout.simple_spinner_center_item,
				new String[] {"kg", "lb"});
		wUnitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
		weightUnitSpinner.setAdapter(wUnitAdapter);
		weightUnitSpinner.setSelection(weightUnitIndex);
		weightUnitSpinner.setOnItemSelectedListener(this);
		
		// waist
		double waist = NumberUtils.parseDouble(waistCm);
		// Girths are stored in cm; inches are cm / 100 × 39.370079, e.g. 80 cm gives 31.496063,
		// shown as 31.5 after rounding to two places.
		if (waistUnitIndex == 1) {
			waist = NumberUtils.roundHalfUp(waist / 100 * 39.370079, 2);
		}
		waistEditText = (MultiEditText) view.findViewById(R.id.waist_edittext);
		waistEditText.setFocusOnly();
		waistEditText.setFormatType(FormatType.NUMBER);
		waistEditText.setDoubleWithFormatStripZeros(waist);
		waistEditText.setDigitLimit(3, 2);
		waistEditText.setHint("0");
		waistEditText.setOnTouchListener(this);
		waistEditText.addTextChangedListener(new WaistTextWatcher(this));
		
		waistUnitSpinner = (Spinner) view.findViewById(R.id.waist_unit_spinner);
		ArrayAdapter<CharSequence> waistUnitAdapter = new ArrayAdapter<>(activity,
				R.layout.simple_spinner_center_item,
				new String[] {"cm", "in"});
		waistUnitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
		waistUnitSpinner.setAdapter(waistUnitAdapter);
		waistUnitSpinner.setSelection(waistUnitIndex);
		waistUnitSpinner.setOnItemSelectedListener(this);

		// neck
		double neck = NumberUtils.parseDouble(neckCm);
		if (neckUnitIndex == 1) {
			neck = NumberUtils.roundHalfUp(neck / 100 * 39.370079, 2);
		}
		neckEditText = (MultiEditText) view.findViewById(R.id.neck_edittext);
		neckEditText.setFocusOnly();
		neckEditText.setFormatType(FormatType.NUMBER);
		neckEditText.setDoubleWithFormatStripZeros(neck);
		neckEditText.setDigitLimit(3, 2);
		neckEditText.setHint("0");
		neckEditText.setOnTouchListener(this);
		neckEditText.addTextChangedListener(new NeckTextWatcher(this));
		
		neckUnitSpinner = (Spinner) view.findViewById(R.id.neck_unit_spinner);
		ArrayAdapter<CharSequence> neckUnitAdapter = new ArrayAdapter<>(activity,
				R.layout.simple_spinner_center_item,
				new String[] {"cm", "in"});
		neckUnitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
		neckUnitSpinner.setAdapter(neckUnitAdapter);
		neckUnitSpinner.setSelection(neckUnitIndex);
		neckUnitSpinner.setOnItemSelectedListener(this);
		
		// hip
		hipLayout = (ViewGroup) view.findViewById(R.id.hip_layout);
		// Hip input is visible only for female, matching the hip check in calculateHealth.
		hipLayout.setVisibility(genderIndex == 0 ? View.GONE : View.VISIBLE);
		double hip = NumberUtils.parseDouble(hipCm);
		if (hipUnitIndex == 1) {
			hip = NumberUtils.roundHalfUp(hip / 100 * 39.370079, 2);
		}
		hipEditText = (MultiEditText) view.findViewById(R.id.hip_edittext);
		hipEditText.setFocusOnly();
		hipEditText.setFormatType(FormatType.NUMBER);
		hipEditText.setDoubleWithFormatStripZeros(hip);
		hipEditText.setDigitLimit(3, 2);
		hipEditText.setHint("0");
		hipEditText.setOnTouchListener(this);
		hipEditText.addTextChangedListener(new HipTextWatcher(this));
		
		hipUnitSpinner = (Spinner) view.findViewById(R.id.hip_unit_spinner);
		ArrayAdapter<CharSequence> hipUnitAdapter = new ArrayAdapter<>(activity,
				R.layout.simple_spinner_center_item,
				new String[] {"cm", "in"});
		hipUnitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
		hipUnitSpinner.setAdapter(hipUnitAdapter);
		hipUnitSpinner.setSelection(hipUnitIndex);
		hipUnitSpinner.setOnItemSelectedListener(this);

		// result
		resultLayout = (ViewGroup) view.findViewById(R.id.result_layout);
		resultMassLayout = (ViewGroup) view.findViewById(R.id.result_mass_layout);
		bmiTextView = (TextView) view.findViewById(R.id.result_bmi_textview);
		bfpTitleTextView = (TextView) view.findViewById(R.id.result_bfp_title_textview);
		bfpTextView = (TextView) view.findViewById(R.id.result_bfp_textview);
		bfpFatTextView = (TextView) view.findViewById(R.id.result_bfp_fat_textview);
		bfpLeanTextView = (TextView) view.findViewById(R.id.result_bfp_lean_textview);
		idealBmiTextView = (TextView) view.findViewById(R.id.result_ideal_bmi_textview);
		idealWeightTextView = (TextView) view.findViewById(R.id.result_ideal_weight_textview);
		
		bmiTableLayout = (TableLayout) view.findViewById(R.id.result_bmi_table_layout);
		bfpTableLayout = (TableLayout) view.findViewById(R.id.result_bfp_table_layout);
		
		// Seven BMI levels separated by dividers, plus an eighth only when the locale string lacks
		// ko, matching the seven-band and eight-band scales in calculateHealth.
		addBmiRow(R.string.health_bmi_level1_range, R.string.health_bmi_level1_desc);
		addBmiDivider();
		addBmiRow(R.string.health_bmi_level2_range, R.string.health_bmi_level2_desc);
		addBmiDivider();
		addBmiRow(R.string.health_bmi_level3_range, R.string.health_bmi_level3_desc);
		addBmiDivider();
		addBmiRow(R.string.health_bmi_level4_range, R.string.health_bmi_level4_desc);
		addBmiDivider();
		addBmiRow(R.string.health_bmi_level5_range, R.string.health_bmi_level5_desc);
		addBmiDivider();
		addBmiRow(R.string.health_bmi_level6_range, R.string.health_bmi_level6_desc);
		addBmiDivider();
		addBmiRow(R.string.health_bmi_level7_range, R.string.health_bmi_level7_desc);
		if (!SystemUtils.getLocaleString().contains("ko")) {
			addBmiDivider();
			addBmiRow(R.string.health_bmi_level8_range, R.string.health_bmi_level8_desc);
		}
		
		// Body fat rows use male or female range strings by gender and, unlike the BMI table, end
		// with a divider; onItemSelected rebuilds them the same way when gender changes.
		addBfpRow(genderIndex == 0 ? R.string.health_bfp_level1_range_m : R.string.health_bfp_level1_range_f, R.string.health_bfp_level1_desc);
		addBfpDivider();
		addBfpRow(genderIndex == 0 ? R.string.health_bfp_level2_range_m : R.string.health_bfp_level2_range_f, R.string.health_bfp_level2_desc);
		addBfpDivider();
		addBfpRow(genderIndex == 0 ? R.string.health_bfp_level3_range_m : R.string.health_bfp_level3_range_f, R.string.health_bfp_level3_desc);
		addBfpDivider();
		addBfpRow(genderIndex == 0 ? R.string.health_bfp_level4_range_m : R.string.health_bfp_level4_range_f, R.string.health_bfp_level4_desc);
		addBfpDivider();
		addBfpRow(genderIndex == 0 ? R.string.health_bfp_level5_range_m : R.string.health_bfp_level5_range_f, R.string.health_bfp_level5_desc);
		addBfpDivider();
		addBfpRow(genderIndex == 0 ? R.string.health_bfp_level6_range_m : R.string.health_bfp_level6_range_f, R.string.health_bfp_level6_desc);
		addBfpDivider();
		
		// keypad
		keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
		keypadView.setOnKeypadListener(new HealthKeypadListener(this));
		
		keypadBackView = view.findViewById(R.id.keypad_back_imageview);
		keypadBackView.setOnClickListener(this);
		
		view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
		view.findViewById(R.id.title_textview).setOnClickListener(this);
		
		// results
		boolean showResult = false;
		// Recalculates without animation or saving when last_health_keypad_state is true, so the
		// result panel reappears as it was; calculateHealth and showKeypad update the keypad state
		// through SettingPref.
		if (context != null) {
			showResult = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("last_health_keypad_state", false);
		}
		if (showResult == true) {
			calculateHealth(false, false);
		}
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * Adds the view to the table and the row to bmiRows; dividers go only to the table so list
	 * positions stay level numbers.
	 */
	private void addBmiRow(int range, int desc) {
		HealthTableRow row = new HealthTableRow(activity);
		row.setData(range, desc);
		bmiTableLayout.addView(row);
		if (bmiRows == null) {
			bmiRows = new ArrayList<HealthTableRow>();
		}
		bmiRows.add(row);
	}
	
	private void addBmiDivider() {
		// A one-pixel-high, full-width view tinted with the dim colour.
		View divider = new View(activity);
		divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		divider.setBackgroundResource(R.color.dim);
		bmiTableLayout.addView(divider);
	}

	private void addBfpRow(int range, int desc) {
		HealthTableRow row = new HealthTableRow(activity);
		row.setData(range, desc);
		bfpTableLayout.addView(row);
		if (bfpRows == null) {
			bfpRows = new ArrayList<HealthTableRow>();
		}
		bfpRows.add(row);
	}

	private void addBfpDivider() {
		View divider = new View(activity);
		divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		divider.setBackgroundResource(R.color.dim);
		bfpTableLayout.addView(divider);
	}
	
	@Override
	public void onResume() {
		// Focuses the first empty field in a fixed order: age, cm, ft, in, weight, waist, neck,
		// hip; with all filled, focus returns to age. Hidden fields are checked too.
		if (ageEditText.getExpression().length() == 0) {
			ageEditText.requestFocus();
		} else if (heightCmEditText.getExpression().length() == 0) {
			heightCmEditText.requestFocus();
		} else if (heightFtEditText.getExpression().length() == 0) {
			heightFtEditText.requestFocus();
		} else if (heightInEditText.getExpression().length() == 0) {
			heightInEditText.requestFocus();
		} else if (weightEditText.getExpression().length() == 0) {
			weightEditText.requestFocus();
		} else if (waistEditText.getExpression().length() == 0) {
			waistEditText.requestFocus();
		} else if (neckEditText.getExpression().length() == 0) {
			neckEditText.requestFocus();
		} else if (hipEditText.getExpression().length() == 0) {
			hipEditText.requestFocus();
		} else {
			ageEditText.requestFocus();
		}
		
		// Posts a clear-button refresh after focus has moved.
		scheduleRefresh();
		
		super.onResume();
	}
	
	@Override
	public void onItemSelected(AdapterView parentView, View selectedView, int position, long id) {
		Logger.i("HealthFragment", "onItemSelected, position: " + position + ", id: " + id);
		if (parentView == null) {
			return;
		}
		
		boolean needUpdate = false;
		
		switch (parentView.getId()) {
		case R.id.gender_spinner:
			if (genderIndex != position) {
				genderIndex = position;
				hipLayout.setVisibility(genderIndex == 0 ? View.GONE : View.VISIBLE);
				// Views and the row list are both cleared before refilling, keeping list indexes
				// aligned with bfpRow.
				bfpTableLayout.removeAllViews();
				bfpRows.clear();
				addBfpRow(genderIndex == 0 ? R.string.health_bfp_level1_range_m : R.string.health_bfp_level1_range_f, R.string.health_bfp_level1_desc);
				addBfpDivider();
				addBfpRow(genderIndex == 0 ? R.string.health_bfp_level2_range_m : R.string.health_bfp_level2_range_f, R.string.health_bfp_level2_desc);
				addBfpDivider();
				addBfpRow(genderIndex == 0 ? R.string.health_bfp_level3_range_m : R.string.health_bfp_level3_range_f, R.string.health_bfp_level3_desc);
				addBfpDivider();
				addBfpRow(genderIndex == 0 ? R.string.health_bfp_level4_range_m : R.string.health_bfp_level4_range_f, R.string.health_bfp_level4_desc);
				addBfpDivider();
				addBfpRow(genderIndex == 0 ? R.string.health_bfp_level5_range_m : R.string.health_bfp_level5_range_f, R.string.health_bfp_level5_desc);
				addBfpDivider();
				addBfpRow(genderIndex == 0 ? R.string.health_bfp_level6_range_m : R.string.health_bfp_level6_range_f, R.string.health_bfp_level6_desc);
				addBfpDivider();
				// Only the gender slot is non-null here; the other branches pass their unit in
				// their own slot.
				SettingPref.setLastHealthInputs(context, null, position == 0 ? "M" : "F", null, null, null, null, null, null, null, null, null, null);
				needUpdate = true;
			}
			break;
		case R.id.height_unit_spinner:
			if (heightUnitIndex != position) {
				heightUnitIndex = position;
				boolean isHeightCm = (position == 0);
				SettingPref.setLastHealthInputs(context, null, null, null, isHeightCm ? "cm" : "ft", null, null, null, null, null, null, null, null);
				heightCmEditText.setVisibility(isHeightCm == true ? View.VISIBLE : View.GONE);
				heightFtLayout.setVisibility(isHeightCm == true ? View.GONE : View.VISIBLE);
				// Focus goes to whichever height field is now visible.
				if (isHeightCm == true) {
					heightCmEditText.requestFocus();
				} else {
					heightFtEditText.requestFocus();
				}
				needUpdate = true;
			}
			break;
		case R.id.weight_unit_spinner:
			if (weightUnitIndex != position) {
				weightUnitIndex = position;
				boolean isWeightKg = (position == 0);
				SettingPref.setLastHealthInputs(context, null, null, null, null, null, isWeightKg ? "kg" : "lb", null, null, null, null, null, null);
				// Converts the typed value so the amount is kept, rounded to one place: 70 kg ×
				// 2.204623 = 154.32361 shows 154.3, and 154.3 lb × 0.453592 = 69.989 shows 70.
				if (isWeightKg == true) {
					double kg = NumberUtils.roundHalfUp(weightEditText.evaluateOrZero() * 0.453592, 1);
					weightEditText.setDoubleWithFormatStripZeros(kg);
				} else {
					double lb = NumberUtils.roundHalfUp(weightEditText.evaluateOrZero() * 2.204623, 1);
					weightEditText.setDoubleWithFormatStripZeros(lb);
				}
				weightEditText.requestFocus();
				needUpdate = true;
			}
			break;
		case R.id.waist_unit_spinner:
			if (waistUnitIndex != position) {
				waistUnitIndex = position;
				boolean isWaistCm = (position == 0);
				SettingPref.setLastHealthInputs(context, null, null, null, null, null, null, null, isWaistCm ? "cm" : "in", null, null, null, null);
				if (isWaistCm == true) {
					// Inch to cm multiplies by 0.0254 × 100, e.g. 31.5 in gives 80.01 cm; cm to
					// inch divides by 100 and multiplies by 39.370079.
					double cm = NumberUtils.roundHalfUp(waistEditText.evaluateOrZero() * 0.0254 * 100, 2);
					waistEditText.setDoubleWithFormatStripZeros(cm);
				} else {
					double in = NumberUtils.roundHalfUp(waistEditText.evaluateOrZero() / 100.0 * 39.370079, 2);
					waistEditText.setDoubleWithFormatStripZeros(in);
				}
				waistEditText.requestFocus();
				needUpdate = true;
			}
			break;
		case R.id.neck_unit_spinner:
			if (neckUnitIndex != position) {
				neckUnitIndex = position;
				boolean isNeckCm = (position == 0);
				SettingPref.setLastHealthInputs(context, null, null, null, null, null, null, null, null, null,isNeckCm ? "cm" : "in", null, null);
				// Neck rounds to one place, so 80 cm becomes 31.496063, shown as 31.5 in.
				if (isNeckCm == true) {
					double cm = NumberUtils.roundHalfUp(neckEditText.evaluateOrZero() * 0.0254 * 100, 1);
					neckEditText.setDoubleWithFormatStripZeros(cm);
				} else {
					double in = NumberUtils.roundHalfUp(neckEditText.evaluateOrZero() / 100.0 * 39.370079, 1);
					neckEditText.setDoubleWithFormatStripZeros(in);
				}
				neckEditText.requestFocus();
				needUpdate = true;
			}
			break;
		case R.id.hip_unit_spinner:
			if (hipUnitIndex != position) {
				hipUnitIndex = position;
				boolean isHipCm = (position == 0);
				SettingPref.setLastHealthInputs(context, null, null, null, null, null, null, null, null, null, null, null, isHipCm ? "cm" : "in");
				if (isHipCm == true) {
					double cm = NumberUtils.roundHalfUp(hipEditText.evaluateOrZero() * 0.0254 * 100, 2);
					hipEditText.setDoubleWithFormatStripZeros(cm);
				} else {
					double in = NumberUtils.roundHalfUp(hipEditText.evaluateOrZero() / 100.0 * 39.370079, 2);
					hipEditText.setDoubleWithFormatStripZeros(in);
				}
				hipEditText.requestFocus();
				needUpdate = true;
			}
			break;
		}
		
		// Recalculates, without animation or saving, only while the keypad is hidden, that is
		// while results are on screen.
		if (keypadView != null && keypadView.isShown() != true && needUpdate == true) {
			calculateHealth(false, false);
		}
	}

	@Override
	public void onNothingSelected(AdapterView parentView) {
	}

	@Override
	public void onClick(final View view) {
		// Title and menu open the left drawer, the history button the right drawer, the back
		// button restores the keypad, and each measurement title shows its hint dialog.
		switch (view.getId()) {
		case R.id.title_textview:
		case R.id.menu_button_layout: {
			((MainActivity) getHostActivity()).openLeftDrawer();
			break;
		}
		case R.id.history_list_btn_layout: {
			((MainActivity) getHostActivity()).openRightDrawerMenu();
			break;
		}
		case R.id.keypad_back_imageview: {
			showKeypad();
			break;
		}
		case R.id.waist_title_layout: {
			DialogUtils.showMessage(getHostActivity(), context.getString(R.string.health_waist), context.getString(R.string.health_waist_hint), context.getString(android.R.string.ok));
			break;
		}
		case R.id.neck_title_layout: {
			DialogUtils.showMessage(getHostActivity(), context.getString(R.string.health_neck), context.getString(R.string.health_neck_hint), context.getString(android.R.string.ok));
			break;
		}
		case R.id.hip_title_layout: {
			DialogUtils.showMessage(getHostActivity(), context.getString(R.string.health_hip), context.getString(R.string.health_hip_hint), context.getString(android.R.string.ok));
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Always false, so this screen never consumes a back press.
	 */
	public static boolean onBackPressed() {
		return false;
	}
	
	@Override
	public void onValueChanged(int length, String expression) {
	}
	
	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (view.getId()) {
			case R.id.age_edittext:
			case R.id.height_cm_edittext:
			case R.id.height_ft_edittext:
			case R.id.height_in_edittext:
			case R.id.weight_edittext:
			case R.id.waist_edittext:
			case R.id.neck_edittext:
			case R.id.hip_edittext:
				scheduleRefresh();
				if (keypadView != null && keypadView.isShown() != true) {
					showKeypad();
				}
				break;
			default:
				break;
			}
		}

		return false;
	}

	/**
	 * animate picks a slide-out over an instant swap, and saveHistory adds the converted inputs to
	 * the history table. A missing age, height or weight stops early with a toast and focuses that
	 * field.
	 */
	private void calculateHealth(boolean animate, boolean saveHistory) {
		Logger.i("HealthFragment", "calcHealth: " + animate + ", " + saveHistory);
		
		// If the focused field's collapseOperation returns true the calculation stops; only the
		// field that has focus is asked.
		if (ageEditText.isFocused() == true && ageEditText.collapseOperation() == true) {
			return;
		}
		if (heightCmEditText.isFocused() == true && heightCmEditText.collapseOperation() == true) {
			return;
		}
		if (heightFtEditText.isFocused() == true && heightFtEditText.collapseOperation() == true) {
			return;
		}
		if (heightInEditText.isFocused() == true && heightInEditText.collapseOperation() == true) {
			return;
		}
		if (weightEditText.isFocused() == true && weightEditText.collapseOperation() == true) {
			return;
		}
		if (waistEditText.isFocused() == true && waistEditText.collapseOperation() == true) {
			return;
		}
		if (neckEditText.isFocused() == true && neckEditText.collapseOperation() == true) {
			return;
		}
		if (hipEditText.isFocused() == true && hipEditText.collapseOperation() == true) {
			return;
		}
		
		NumberUtils.currencyDecimalDigits();
		
		boolean isMale = false;
		if (genderIndex == 0) {
			isMale = true;
		} else {
			isMale = false;
		}
		
		// age
		double age = ageEditText.evaluateOrZero();
		// Zero, including an empty field, counts as missing.
		if (age == 0.0) {
			ageEditText.requestFocus();
			Toast.makeText(context, R.string.alert_health_age, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// height
		double height = heightCmEditText.evaluateOrZero();
		if (height == 0.0) {
			if (heightUnitIndex == 0) {
				heightCmEditText.requestFocus();
			} else {
				heightFtEditText.requestFocus();
			}
			Toast.makeText(context, R.string.alert_health_height, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// weight
		double weight = weightEditText.evaluateOrZero();
		if (weight == 0.0) {
			weightEditText.requestFocus();
			Toast.makeText(context, R.string.alert_health_weight, Toast.LENGTH_SHORT).show();
			return;
		}

		// weight in kg
		if (weightUnitIndex == 1) {
			weight = weight * 0.453592;
		}
		
		// waist
		double waist = waistEditText.evaluateOrZero();
		// Girths become cm; a zero stays zero and later disables the body fat estimate.
		if (waistUnitIndex == 1) {
			waist = waist * 0.0254 * 100.0;
		}

		// neck
		double neck = neckEditText.evaluateOrZero();
		if (neckUnitIndex == 1) {
			neck = neck * 0.0254 * 100.0;
		}
		
		// hip
		double hip = 0.0;
		if (isMale != true) {
			hip = hipEditText.evaluateOrZero();
			if (hipUnitIndex == 1) {
				hip = hip * 0.0254 * 100.0;
			}
		}

		// Body fat needs waist and neck, and hip as well for female.
		boolean canCalcBodyFat = true;
		if (waist == 0.0 || neck == 0.0) {
			canCalcBodyFat = false;
		}
		if (canCalcBodyFat == true && isMale != true) {
			if (hip == 0.0) {
				canCalcBodyFat = false;
			}
		}
		
		// results
		double heightM = height / 100.0;
		// BMI is kg / m²: 70 kg at 175 cm gives 70 / 3.0625 = 22.857.
		double bmi = weight / (heightM * heightM);
		int bmiRow = 1;
		// With ko in the locale: seven bands split at 18.5, 23, 25, 30, 35 and 40; otherwise eight
		// bands split at 15, 16, 18.5, 25, 30, 35 and 40. Each cut-off belongs to the upper band.
		// The 22.857 example lands in row 2 for ko and row 4 otherwise.
		boolean isKo = SystemUtils.getLocaleString().contains("ko");
		if (isKo == true) {
			if (bmi < 18.5) {
				bmiRow = 1;
			} else if (bmi < 23) {
				bmiRow = 2;
			} else if (bmi < 25) {
				bmiRow = 3;
			} else if (bmi < 30) {
				bmiRow = 4;
			} else if (bmi < 35) {
				bmiRow = 5;
			} else if (bmi < 40) {
				bmiRow = 6;
			} else {
				bmiRow = 7;
			}
		} else {
			if (bmi < 15) {
				bmiRow = 1;
			} else if (bmi < 16) {
				bmiRow = 2;
			} else if (bmi < 18.5) {
				bmiRow = 3;
			} else if (bmi < 25) {
				bmiRow = 4;
			} else if (bmi < 30) {
				bmiRow = 5;
			} else if (bmi < 35) {
				bmiRow = 6;
			} else if (bmi < 40) {
				bmiRow = 7;
			} else {
				bmiRow = 8;
			}
		}
		
		double idealWeight = 0.0;
		if (isMale == true) {
			// Height is turned into inches: male at 175 cm gives 50 + 2.3 × (68.898 - 60) = 70.465
			// kg; the female line uses 49 and 1.7.
			idealWeight = 50.0 + 2.3 * ((height / 2.54) - 60);
		} else {
			idealWeight = 49.0 + 1.7 * ((height / 2.54) - 60);
		}
		
		// A band of 5 kg either side; at 175 cm this is 65.465 to 75.465 kg, or BMI 21.376 to
		// 24.642.
		double idealLower = idealWeight - 5.0;
		double idealHigher = idealWeight + 5.0;
		double idealLowerBmi = idealLower / (heightM * heightM);
		double idealHigherBmi = idealHigher / (heightM * heightM);
		
		bmiTextView.setText(NumberUtils.formatFixedWithDigits(bmi, 2));
		// The int casts truncate, so the example shows 65 kg ~ 75 kg and BMI 21 ~ 24; lb bounds
		// are converted before truncating.
		if (weightUnitIndex == 0) {
			// kg
			idealWeightTextView.setText(String.format("%d kg ~ %d kg", (int) idealLower, (int) idealHigher));
		} else {
			// lbs
			idealWeightTextView.setText(String.format("%d lbs ~ %d lbs", (int) (idealLower * 2.204623), (int) (idealHigher * 2.204623)));
		}
		idealBmiTextView.setText(String.format("%d ~ %d", (int) idealLowerBmi, (int) idealHigherBmi));
		
		double bodyFat = 0.0;
		// bfpRow stays 0 when the estimate is skipped, so no row matches index -1 and none is
		// highlighted.
		int bfpRow = 0;
		if (canCalcBodyFat == true) {
			// Height and girths are passed in cm; the result is used as a percentage of weight: 70
			// kg at 20 gives 14 kg fat and 56 kg lean.
			bodyFat = UnitConverter.estimateBodyFat(isMale, height, waist, neck, hip);
			double fatMass = (weight * bodyFat / 100.0);
			double leanMass = weight - fatMass;
			
			// Male bands split at 2, 5.5, 13.5, 17.5 and 25.5, female at 10, 13.5, 20.5, 24.5 and
			// 31.5; a male at 15 falls in row 4.
			if (isMale == true) {
				// male
				if (bodyFat < 2) {
					bfpRow = 1;
				} else if (bodyFat < 5.5) {
					bfpRow = 2;
				} else if (bodyFat < 13.5) {
					bfpRow = 3;
				} else if (bodyFat < 17.5) {
					bfpRow = 4;
				} else if (bodyFat < 25.5) {
					bfpRow = 5;
				} else {
					bfpRow = 6;
				}
			} else {
				// female
				if (bodyFat < 10) {
					bfpRow = 1;
				} else if (bodyFat < 13.5) {
					bfpRow = 2;
				} else if (bodyFat < 20.5) {
					bfpRow = 3;
				} else if (bodyFat < 24.5) {
					bfpRow = 4;
				} else if (bodyFat < 31.5) {
					bfpRow = 5;
				} else {
					bfpRow = 6;
				}
			}
			
			// show
			bfpTextView.setText(NumberUtils.formatFixedWithDigits(bodyFat, 2) + " %");
			bfpTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.health_bmi_result_text));
			bfpTextView.setTypeface(null, Typeface.BOLD);
			bfpTitleTextView.setVisibility(View.VISIBLE);
			resultMassLayout.setVisibility(View.VISIBLE);
			
			if (weightUnitIndex == 0) {
				// kg
				bfpFatTextView.setText(NumberUtils.formatFixedWithDigits(fatMass, 2) + " kg");
				bfpLeanTextView.setText(NumberUtils.formatFixedWithDigits(leanMass, 2) + " kg");
			} else {
				// lbs
				bfpFatTextView.setText(NumberUtils.formatFixedWithDigits(fatMass * 2.204623, 2) + " lbs");
				bfpLeanTextView.setText(NumberUtils.formatFixedWithDigits(leanMass * 2.204623, 2) + " lbs");
			}
		} else {
			// Without an estimate the text becomes a gender-specific prompt in normal size, and
			// the title and mass lines are hidden.
			bfpTextView.setText(isMale == true ? R.string.health_bfp_input_alert_m : R.string.health_bfp_input_alert_f);
			bfpTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_text));
			bfpTextView.setTypeface(null, Typeface.NORMAL);
			bfpTitleTextView.setVisibility(View.GONE);
			resultMassLayout.setVisibility(View.GONE);
		}
		
		// results
		int size = bmiRows.size();
		for (int i = 0; i < size; i++) {
			((HealthTableRow) bmiRows.get(i)).setHighlight(i == (bmiRow - 1));
		}
		size = bfpRows.size();
		for (int i = 0; i < size; i++) {
			((HealthTableRow) bfpRows.get(i)).setHighlight(i == (bfpRow - 1));
		}
		
		// With animation the keypad slide-out runs with a HealthFadeListener attached; without it,
		// the keypad is hidden and the back button and results are shown at once.
		if (animate == true) {
			Animation slideOutAnim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
			slideOutAnim.setAnimationListener(new HealthFadeListener(this));
			keypadView.startAnimation(slideOutAnim);
		} else {
			keypadView.setVisibility(View.GONE);
			keypadBackView.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.VISIBLE);
		}
		
		// Marks the results as shown, which onViewCreated reads to restore them next time.
		SettingPref.setLastHealthKeypadState(context, true);
		
		// add to history
		if (saveHistory == true) {
			// The row holds converted values, height, waist, neck and hip in cm and weight in kg
			// with two decimals, beside the unit labels chosen on screen. hasRow skips the insert
			// when a matching row is already stored.
			HealthHistoryTable table = HealthHistoryTable.getInstance(context);
			HealthHistoryTable.HealthHistoryRow row = new HealthHistoryTable.HealthHistoryRow();
			row.id = -1;
			row.age = NumberUtils.formatFixedWithDigits(age, 0);
			row.gender = (isMale == true ? "M" : "F");
			row.height = NumberUtils.formatFixedWithDigits(height, 2);
			row.heightUnit = (heightUnitIndex == 0 ? "CM" : "FT");
			row.weight = NumberUtils.formatFixedWithDigits(weight, 2);
			row.weightUnit = (weightUnitIndex == 0 ? "KG" : "LB");
			row.waist = NumberUtils.formatFixedWithDigits(waist, 2);
			row.waistUnit = (waistUnitIndex == 0 ? "CM" : "IN");
			row.neck = NumberUtils.formatFixedWithDigits(neck, 2);
			row.neckUnit = (neckUnitIndex == 0 ? "CM" : "IN");
			row.hip = NumberUtils.formatFixedWithDigits(hip, 2);
			row.hipUnit = (hipUnitIndex == 0 ? "CM" : "IN");
			if (HealthHistoryTable.hasRow(context, row) == false) {
				table.insert(context, row);
				Logger.i("HealthFragment", "addToHistory, insert success");
			} else {
				Logger.i("HealthFragment", "addToHistory, already exists");
			}
			
			// Lets the history panel update its empty state after a possible insert.
			if (historyFragment != null) {
				historyFragment.updateEmptyState();
			}
		}
	}
	
	private void showKeypad() {
		// The back button is only made invisible, so it keeps its place in the layout while the
		// keypad slides in.
		keypadBackView.setVisibility(View.INVISIBLE);
		keypadView.setVisibility(View.VISIBLE);

		Animation slideInAnim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
		slideInAnim.setAnimationListener(new KeypadSlideInListener(this));
		keypadView.startAnimation(slideInAnim);

		// fadeout result view & show keypad
		AlphaAnimation fadeAnim = new AlphaAnimation(1, 0);
		// The result panel fades from opaque to clear over 300 ms; HealthResultFadeOutListener
		// receives its callbacks.
		fadeAnim.setDuration(300);
		fadeAnim.setAnimationListener(new HealthResultFadeOutListener(this));
		resultLayout.startAnimation(fadeAnim);
		
		// Marks the keypad as showing so a later onViewCreated does not recalculate.
		SettingPref.setLastHealthKeypadState(context, false);
	}

	public final void applyKeypadBgColors() {
		// Null check lets this run before onViewCreated has bound the keypad.
		if (keypadView != null) {
			keypadView.applyBackgroundTint();
		}
	}
	
	final void scheduleRefresh() {
		// Each call posts a new HealthClearButtonUpdater.
		handler.post(new HealthClearButtonUpdater(this));
	}
	
	public final void loadHistoryRow(final int rowId) {
		// Does nothing when no row has this id. Otherwise it shows the keypad first, hiding the
		// results, then writes each stored value into its field, converting kg or cm when the unit
		// index is 1.
		HealthHistoryTable table = HealthHistoryTable.getInstance(context);
		HealthHistoryTable.HealthHistoryRow row = table.getRow(rowId);
		
		if (row != null) {
			showKeypad();
			// age
			ageEditText.setTextWithFormat(row.age);
			// gender: onItemSelected updates genderIndex, the hip row and the BFP table
			int genderPosition = 0;
			if (row.gender.equalsIgnoreCase("M")) {
				genderPosition = 0;
			} else {
				genderPosition = 1;
			}
			genderSpinner.setSelection(genderPosition);
			// height
			heightUnitSpinner.setSelection(row.heightUnit.equalsIgnoreCase("CM") ? 0 : 1);
			// History height is in cm and goes straight into the cm field. The ft and in fields
			// get it too, their cached texts first so that their watchers leave the cm alone.
			heightCmEditText.setDoubleWithFormatStripZeros(NumberUtils.parseDouble(row.height));
			double[] heightFtIn = UnitConverter.toFeetInches(NumberUtils.parseDouble(row.height) / 100.0);
			heightFtText = NumberUtils.formatFixedWithDigits(heightFtIn[0], 0);
			heightInText = NumberUtils.formatFixedWithDigits(heightFtIn[1], 1);
			heightFtEditText.setTextWithFormat(heightFtText);
			heightInEditText.setTextWithFormat(heightInText);
			// weight
			weightUnitSpinner.setSelection(row.weightUnit.equalsIgnoreCase("KG") ? 0 : 1);
			// Stored weight is kg; with lb it becomes kg × 2.204623 rounded to two places, as in
			// onViewCreated.
			if (weightUnitIndex == 0) {
				weightEditText.setDoubleWithFormatStripZeros(NumberUtils.parseDouble(row.weight));
			} else {
				double weight = NumberUtils.roundHalfUp(NumberUtils.parseDouble(row.weight) * 2.204623, 2);
				weightEditText.setDoubleWithFormatStripZeros(weight);
			}
			// waist
			waistUnitSpinner.setSelection(row.waistUnit.equalsIgnoreCase("CM") ? 0 : 1);
			if (waistUnitIndex == 0) {
				waistEditText.setDoubleWithFormatStripZeros(NumberUtils.parseDouble(row.waist));
			} else {
				double waist = NumberUtils.roundHalfUp(NumberUtils.parseDouble(row.waist) / 100 * 39.370079, 2);
				waistEditText.setDoubleWithFormatStripZeros(waist);
			}
			
			// neck
			neckUnitSpinner.setSelection(row.neckUnit.equalsIgnoreCase("CM") ? 0 : 1);
			if (neckUnitIndex == 0) {
				neckEditText.setDoubleWithFormatStripZeros(NumberUtils.parseDouble(row.neck));
			} else {
				double neck = NumberUtils.roundHalfUp(NumberUtils.parseDouble(row.neck) / 100 * 39.370079, 2);
				neckEditText.setDoubleWithFormatStripZeros(neck);
			}
			
			// hip
			hipLayout.setVisibility(genderPosition == 0 ? View.GONE : View.VISIBLE);
			hipUnitSpinner.setSelection(row.hipUnit.equalsIgnoreCase("CM") ? 0 : 1);
			if (hipUnitIndex == 0) {
				hipEditText.setDoubleWithFormatStripZeros(NumberUtils.parseDouble(row.hip));
			} else {
				double hip = NumberUtils.roundHalfUp(NumberUtils.parseDouble(row.hip) / 100 * 39.370079, 2);
				hipEditText.setDoubleWithFormatStripZeros(hip);
			}
		}
	}
	
}
