/*
 * Runs a calculator screen. Key presses arrive through the KeypadTapHandler listener and reach the
 * input methods. Each input method passes the key to the Calculator engine, saves the engine
 * expression with SettingPref.setLastFormula, and refreshes formulaView, prevView and infoView.
 * onViewCreated builds the engine, restores the last formula and info from preferences, puts the
 * keypad views into a ViewPager and schedules a size check. onResume sets zeroString, which the
 * clear and clear-button logic compare against. The input methods use engine and the views, so
 * they rely on onViewCreated having run first.
 */
package com.bellatia.calc.health.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.CalcStatus;
import com.bellatia.calc.health.core.Calculator;
import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.adapter.KeypadPagerAdapter;
import com.bellatia.calc.health.ui.control.CalcEditText;
import com.bellatia.calc.health.ui.control.RepeatTouchListener;
import com.bellatia.calc.health.ui.view.Keypad0View;
import com.bellatia.calc.health.ui.view.Keypad1View;
import com.bellatia.calc.health.ui.view.Keypad2View;
import com.bellatia.calc.health.ui.view.KeypadKey;
import com.bellatia.calc.health.ui.view.KeypadLandView;
import com.bellatia.calc.health.ui.view.KeypadListener;
import com.bellatia.calc.health.ui.view.KeypadView;
import com.bellatia.calc.health.utils.Application;
import com.bellatia.libjee.utils.DeviceUtils;
import com.bellatia.libjee.utils.SystemUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Vector;

public final class CalculatorFragment extends Fragment implements View.OnClickListener {
    static final String TAG = "CalculatorFragment";

    private Activity activity;
    Context appContext;

    CalcHistoryFragment historyFragment;
    Calculator engine; // 계산 엔진
    private TextView titleView; // 타이틀 뷰
    private TextView infoView; // 정보를 표시하는 인포 뷰
    private TextView degRadView; // Deg, Rad 단위 전환 버튼
    CalcEditText memoryView; // 메모리가 있을 경우 표시하는 뷰
    CalcEditText prevView; // 이전 수식 뷰
    CalcEditText formulaView; // 키패드에서 직접 입력한 수식을 입력하는 뷰
    String zeroString; // locale 에 따른 0 문자열

    private ViewPager keypadPager; // 키패드가 있는 뷰페이저
    private KeypadPagerAdapter keypadAdapter; // 키패드 뷰페이저 아답터
    private KeypadView mainKeypad; // 기본 키패드
    private KeypadView keypad1;    // 두번째 페이지의 키패드
    private KeypadView keypad2;    // 세번째 페이지의 키패드
    /**
     * Message code that onViewCreated posts to handler to start the size check.
     */
    int checkSizeMessage = 100;

    int sizeCheckRetries = 0;
    Handler handler = new CheckSizeHandler(this);

    /**
     * The engine returns the new display text. The expression is saved so that onViewCreated can
     * restore it on the next launch. State 1 marks the clear button as having input to clear.
     */
    void inputNumber(int number) {
        String value = engine.pressDigit(number);
        SettingPref.setLastFormula(appContext, engine.getExpression());
        formulaView.setTextAndCursorEnd(value);
        showResultOrError();
        updateClearButton(1);
    }

    /**
     * Keys are tested one by one, and only one can match. MC zeroes the memory. MP passes true and
     * MM passes false to updateMemory, and both then show the returned memory, the engine display
     * and the last history line. MR puts the recalled value into the formula. Every path ends by
     * swapping the title and the memory view to match the stored memory value.
     */
    void inputMemory(KeypadKey key) {
        if (key == KeypadKey.MC) {
            engine.clearMemory(appContext);
            memoryView.setTextAndCursorEnd(getString(R.string.memory_n, zeroString));
        }
        if (key == KeypadKey.MP) {
            BigDecimal memory = engine.updateMemory(appContext, true);
            memoryView.setTextAndCursorEnd(getString(R.string.memory_n,
                    NumberUtils.formatNumber(memory.toString(), true)));
            formulaView.setTextAndCursorEnd(engine.getDisplay());
            prevView.setTextAndCursorEnd(Calculator.getLastHistory());
        }
        if (key == KeypadKey.MM) {
            BigDecimal memory = engine.updateMemory(appContext, false);
            memoryView.setTextAndCursorEnd(getString(R.string.memory_n,
                    NumberUtils.formatNumber(memory.toString(), true)));
            formulaView.setTextAndCursorEnd(engine.getDisplay());
            prevView.setTextAndCursorEnd(Calculator.getLastHistory());
        }
        if (key == KeypadKey.MR) {
            String value = engine.recallMemory(appContext);
            SettingPref.setLastFormula(appContext, engine.getExpression());
            formulaView.setTextAndCursorEnd(value);
        }
        updateMemoryVisibility();
    }

    /**
     * Lets helper classes in this package show a message without it replacing the saved info.
     */
    void showInfoWithoutSaving(String info) {
        showInfo(info, false);
    }

    /**
     * An engine error is shown but not saved. Without an error, the engine info is shown and
     * saved.
     */
    void inputExtraOperator(KeypadKey key) {
        Logger.i(TAG, "inputExtraOperator: " + key);
        String value = engine.pressFunction(key);
        SettingPref.setLastFormula(appContext, engine.getExpression());
        formulaView.setTextAndCursorEnd(value);
        prevView.setTextAndCursorEnd(Calculator.getLastHistory());
        String error = engine.getErrorMessage(appContext);
        if (error.length() > 0) {
            showInfo(error, false);
        } else {
            showInfo(engine.getInfo(), true);
        }
        updateClearButton(1);
    }

    void inputOperator(String operator) {
        // Read before pressOperator, which may change the state. prevView is refreshed only when
        // an operator follows a finished calculation.
        boolean calculated = engine.getStatus() == CalcStatus.CALCULATED;
        String formula = engine.pressOperator(operator);
        Logger.i(TAG, "inputOperator, operator: " + operator + ", formula: " + formula);
        SettingPref.setLastFormula(appContext, engine.getExpression());
        formulaView.setTextAndCursorEnd(formula);
        if (calculated) {
            prevView.setTextAndCursorEnd(Calculator.getLastHistory());
        }
        // A failed evaluation shows its error, unsaved. Otherwise only the percent operator
        // refreshes the info line.
        String error = engine.getErrorMessage(appContext);
        if (error.length() > 0) {
            showInfo(error, false);
        } else if (operator.equals("%")) {
            showInfo(engine.getInfo(), true);
        }
        updateClearButton(1);
    }

    void inputClear() {
        String value = engine.getDisplay();
        // 이미 0 이면 기록을 지우고, 아니면 수식을 0 으로 초기화
        if (value.length() == 1 && value.equals(zeroString)) {
            // A clear on a display that is already zero offers to empty the history list and
            // clears prevView; the engine is left untouched.
            historyFragment.confirmClearHistory();
            prevView.setTextAndCursorEnd("");
        } else {
            // Setting the clear button to 0, saving zeroString as the formula and saving an empty
            // info line put both the screen and the preferences back to a fresh state.
            updateClearButton(0);
            SettingPref.setLastFormula(appContext, zeroString);
            engine.clear();
            formulaView.setTextAndCursorEnd(zeroString);
            showInfo("", true);
        }
    }

    void inputDot() {
        String value = engine.pressDecimal();
        SettingPref.setLastFormula(appContext, engine.getExpression());
        formulaView.setTextAndCursorEnd(value);
        showResultOrError();
        updateClearButton(1);
    }

    /**
     * On success, formulaView shows the last result text and prevView shows the new history line.
     * On failure, formulaView keeps the unfinished formula and only the error is shown, unsaved.
     */
    void inputEquals() {
        engine.calculate();
        if (engine.getStatus() == CalcStatus.CALCULATED) {
            formulaView.setTextAndCursorEnd(engine.getLastResultText());
            prevView.setTextAndCursorEnd(Calculator.getLastHistory());
            SettingPref.setLastFormula(appContext, engine.getExpression());
        } else {
            showInfo(engine.getErrorMessage(appContext), false);
        }
    }

    /**
     * Keeps the host activity for activityOrFallback, which falls back to getActivity() while this
     * field is still null.
     */
    @Override
    public final void onAttach(Activity activity) {
        Logger.i(TAG, "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    private Activity activityOrFallback() {
        return activity != null ? activity : getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context is cached here because nearly every later method passes it to
        // SettingPref.
        appContext = activityOrFallback().getApplicationContext();
        return inflater.inflate(R.layout.fragment_calculator, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.i(TAG, "onViewCreated");
        final MainActivity mainActivity = (MainActivity) activityOrFallback();
        mainActivity.setDrawerListener(null);
        Activity hostActivity = activityOrFallback();

        historyFragment = new CalcHistoryFragment();
        ((MainActivity) hostActivity).setRightFragment(historyFragment);

        view.findViewById(R.id.history_btn_imageview).setOnClickListener(this);

        // The reset runs before the formula is read below, so with keep-last-input off the engine
        // starts from the reset value.
        if (!SettingPref.isKeepLastInput(appContext)) {
            SettingPref.setLastFormula(appContext, zeroString);
            SettingPref.setLastInfo(appContext, "");
        }

        engine = new Calculator();
        engine.setListener(new CalculatorCompletionListener(this));
        // 마지막으로 저장된 수식 복원
        engine.setExpression(appContext == null ? "0"
                : PreferenceManager.getDefaultSharedPreferences(appContext).getString("last_formula", "0"));

        titleView = (TextView) view.findViewById(R.id.title_textview);
        memoryView = (CalcEditText) view.findViewById(R.id.calc_memory_textview);
        memoryView.setTextAndCursorEnd(getString(R.string.memory_n, NumberUtils.formatNumber(SettingPref.getMemoryValue(appContext).toString(), true)));
        updateMemoryVisibility();

        prevView = (CalcEditText) view.findViewById(R.id.calc_prev_textview);
        prevView.setTextAndCursorEnd(Calculator.getLastHistory());
        formulaView = (CalcEditText) view.findViewById(R.id.calc_formula_edittext);
        formulaView.addTextChangedListener(new EmptyTextWatcher(this));
        formulaView.setTextResizable(true);
        formulaView.setTextSizes(
                getResources().getDimension(R.dimen.calc_main_small_text),
                getResources().getDimension(R.dimen.calc_main_normal_text),
                getResources().getDimension(R.dimen.calc_main_large_text));
        formulaView.setTextAndCursorEnd(engine.getDisplay());

        infoView = (TextView) view.findViewById(R.id.calc_info_textview);
        if (!SettingPref.isUseSystemFont(appContext)) {
            infoView.setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Roboto-Regular.ttf"));
        }
        degRadView = (TextView) view.findViewById(R.id.calc_degrad_textview);
        degRadView.setText(SettingPref.getDegRadSwitch(appContext));
        degRadView.setOnClickListener(this);

        // The saved info is restored and shown without being written back.
        engine.setInfo(SettingPref.getLastInfo(appContext));
        showInfo(engine.getInfo(), false);

        // Shows a first-run swipe hint in portrait until keypad paging counts as experienced. The
        // alpha pulse from 1.0 to 0.5 lasts 1000 ms and repeats 10 times in reverse, so it runs 11
        // cycles, about 11 s. The next showInfo call clears the hint's animation and styling.
        if (!SettingPref.isCalcKeypadPageXp(appContext) && DeviceUtils.isPortrait()) {
            infoView.setText(R.string.msg_swipe_keypad);
            infoView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.calc_info_text));
            infoView.setSelected(true);
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.5f);
            anim.setDuration(1000);
            anim.setRepeatCount(10);
            anim.setRepeatMode(Animation.REVERSE);
            infoView.startAnimation(anim);
            degRadView.setVisibility(View.GONE);
        }

        // The delete button gets both a RepeatTouchListener and a click listener, and each delete
        // is handled in onClick.
        view.findViewById(R.id.calc_del_btn_imageview).setOnTouchListener(new RepeatTouchListener());
        view.findViewById(R.id.calc_del_btn_imageview).setOnClickListener(this);

        Vector<View> keypadViewList = new Vector<View>();
        // Portrait builds three pages: Keypad0View, Keypad1View and Keypad2View. Landscape builds
        // only KeypadLandView, so keypad1 and keypad2 stay null there.
        if (DeviceUtils.isPortrait()) {
            mainKeypad = new Keypad0View(hostActivity);
        } else {
            mainKeypad = new KeypadLandView(hostActivity);
        }
        mainKeypad.setOnKeypadListener(keypadListener);
        keypadViewList.add(mainKeypad);
        if (DeviceUtils.isPortrait()) {
            keypad1 = new Keypad1View(hostActivity);
            keypad1.setOnKeypadListener(keypadListener);
            keypadViewList.add(keypad1);

            keypad2 = new Keypad2View(hostActivity);
            keypad2.setOnKeypadListener(keypadListener);
            keypadViewList.add(keypad2);
        }

        keypadPager = (ViewPager) view.findViewById(R.id.keypad_viewpager);
        keypadAdapter = new KeypadPagerAdapter(keypadViewList);
        keypadPager.setAdapter(keypadAdapter);
        keypadPager.setOnPageChangeListener(new KeypadPageListener(this));

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        // CheckSizeHandler receives checkSizeMessage 10 ms later.
        handler.sendEmptyMessageDelayed(checkSizeMessage, 10);

        // With keep-last-input off, the visible fields are blanked again after setup: prevView is
        // emptied and formulaView gets the literal "0".
        if (!SettingPref.isKeepLastInput(appContext)) {
            prevView.setTextAndCursorEnd("");
            formulaView.setTextAndCursorEnd("0");
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onResume() {
        // The zero is formatted with the default locale, so the clear checks compare against the
        // same digit the display uses.
        zeroString = NumberFormat.getInstance().format(0);
        final String value = engine.getDisplay();
        // The clear button is 0 only when the display is exactly zeroString. For example, "0"
        // gives 0, while "0." or "12" gives 1.
        updateClearButton((value.length() != 1 || !value.equals(zeroString)) ? 1 : 0);

        String degRad = SettingPref.getDegRadSwitch(appContext);
        // The Deg/Rad label goes to the keypad that holds that key: Keypad2View in portrait,
        // KeypadLandView in landscape.
        if (DeviceUtils.isPortrait()) {
            ((Keypad2View) keypad2).setDegRad(degRad);
        } else {
            ((KeypadLandView) mainKeypad).setDegRad(degRad);
        }
        degRadView.setText(degRad);

        super.onResume();
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = (MainActivity) activityOrFallback();
        // The title and the menu button open the left drawer, and the history button opens the
        // right drawer.
        switch (view.getId()) {
            case R.id.title_textview:
            case R.id.menu_button_layout:
                mainActivity.openLeftDrawer();
                break;

            case R.id.history_btn_imageview:
                mainActivity.openRightDrawerMenu();
                break;

            case R.id.calc_del_btn_imageview:
                // Deletes are ignored while the right drawer is open. This check casts the field
                // activity, not activityOrFallback().
                if (((MainActivity) activity).isRightDrawerOpen()) {
                    break;
                }

                String value = engine.deleteLast();
                SettingPref.setLastFormula(appContext, engine.getExpression());
                formulaView.setTextAndCursorEnd(value);
                showResultOrError();

                value = engine.getDisplay();
                // The clear state is recomputed from the engine display after the delete, using
                // the same rule as onResume.
                updateClearButton((value.length() != 1 || !value.equals(zeroString)) ? 1 : 0);

                // 버튼 터치시 소리
                if (SettingPref.isKeypadTouchSoundOn(appContext)) {
                    AudioManager audioManager = (AudioManager) Application.getContext().getSystemService(Context.AUDIO_SERVICE);
                    // A sound plays only in normal ringer mode. Its volume is the ring-stream
                    // volume as a share of the maximum, for example 5 / 15 gives 0.333.
                    if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
                        float volume = actualVolume / maxVolume;
                        SystemUtils.playSound(appContext, SettingPref.getKeypadTouchSoundRes(appContext), volume);
                    }
                }

                // 버튼 터치시 진동
                if (SettingPref.isKeypadTouchVibrationOn(appContext)) {
                    SystemUtils.vibrate(appContext);
                }
                break;

            case R.id.calc_degrad_textview:
                toggleDegRad();
                break;

            default:
                break;
        }
    }

    /**
     * The text is rendered as HTML, and save stores the raw string as the last info. The gravity,
     * size and animation reset undo the swipe hint's styling, and the Deg/Rad view is shown again.
     */
    private void showInfo(String output, boolean save) {
        infoView.setText(Html.fromHtml(output));

        if (save) {
            SettingPref.setLastInfo(appContext, output);
        }
        infoView.clearAnimation();
        infoView.setGravity(Gravity.RIGHT);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.calc_info_text));
        degRadView.setVisibility(View.VISIBLE);
    }

    /**
     * Any stored value other than "Deg" switches to "Deg". The new value is written to
     * deg_rad_switch with commit, which writes synchronously, and is then shown on the keypad and
     * the label.
     */
    final void toggleDegRad() {
        String degRad = SettingPref.getDegRadSwitch(appContext);
        if (degRad.equals("Deg")) {
            degRad = "Rad";
        } else {
            degRad = "Deg";
        }
        if (appContext != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
            editor.putString("deg_rad_switch", degRad);
            editor.commit();
        }
        if (DeviceUtils.isPortrait()) {
            ((Keypad2View) keypad2).setDegRad(degRad);
        } else {
            ((KeypadLandView) mainKeypad).setDegRad(degRad);
        }
        degRadView.setText(degRad);
    }

    /**
     * Overflow type 1 shows the too-many-digits message, and any other positive type shows the
     * too-many-decimals message, both unsaved. Zero or below shows the engine info and saves it.
     */
    final void showResultOrError() {
        int errorType = engine.getOverflowType();
        if (errorType > 0) {
            String error;
            if (errorType == 1) {
                error = appContext.getString(R.string.error_digit_max);
            } else {
                error = appContext.getString(R.string.error_digit_after_dot_max);
            }
            showInfo(error, false);
        } else {
            showInfo(engine.getInfo(), true);
        }
    }

    final void updateMemoryVisibility() {
        // BigDecimal.equals compares scale as well as value, so only a stored memory equal to
        // BigDecimal.ZERO in both brings back the title view.
        if (!SettingPref.getMemoryValue(appContext).equals(BigDecimal.ZERO)) {
            titleView.setVisibility(View.GONE);
            memoryView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            memoryView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads a formula given from outside into the engine and saves the expression. The engine's
     * display text and the given info are shown, and the info is saved.
     */
    public final void setFormulaAndInfo(String formula, String info) {
        String displayText = engine.setExpression(formula);
        SettingPref.setLastFormula(appContext, engine.getExpression());
        formulaView.setTextAndCursorEnd(displayText);
        showInfo(info, true);
        updateClearButton(1);
    }

    /**
     * The keypad types are chosen by the current orientation. On a ClassCastException the other
     * orientation's types are tried, which covers keypads built while the device was in the other
     * orientation.
     */
    final void updateClearButton(int state) {
        if (DeviceUtils.isPortrait()) {
            try {
                ((Keypad0View) mainKeypad).setClearButtonState(state);
                ((Keypad1View) keypad1).setClearButtonState(state);
                ((Keypad2View) keypad2).setClearButtonState(state);
            } catch (ClassCastException e) {
                ((KeypadLandView) mainKeypad).setClearButtonState(state);
            }
        } else {
            try {
                ((KeypadLandView) mainKeypad).setClearButtonState(state);
            } catch (ClassCastException e) {
                ((Keypad0View) mainKeypad).setClearButtonState(state);
                ((Keypad1View) keypad1).setClearButtonState(state);
                ((Keypad2View) keypad2).setClearButtonState(state);
            }
        }
    }

    /**
     * The field initializer runs when the fragment is constructed, so the listener exists before
     * onViewCreated attaches it to the keypads.
     */
    private KeypadListener keypadListener = new KeypadTapHandler(this);
}
