/*
 * Scientific calculator keypad: its layout is inflated into this view, and each button click is
 * turned into a KeypadKey by onButtonPressed and passed to the inherited playKeyFeedback. The keys
 * are sine, cosine, tangent, e, factorial, square, reciprocal-style division, pi, root, log, ln,
 * digits with double zero, the decimal point and clear. It has no operator or result keys.
 * setClearButtonState swaps the clear key image, and the decimal key image is fixed once from the
 * locale separator.
 */
package com.bellatia.calc.health.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.bellatia.calc.health.R;

import java.text.DecimalFormatSymbols;

/**
 * initViews attaches only the click listener. onTouch is called only for views registered with
 * setOnTouchListener.
 */
public class Keypad1View extends KeypadView implements View.OnClickListener, View.OnTouchListener {

    /**
     * Each constructor runs initViews after super, so the buttons exist before any method here is
     * used.
     */
    public Keypad1View(Context context) {
        super(context);
        initViews(context);
    }

    public Keypad1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public Keypad1View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_keypad1, this);

        // All 24 buttons send their clicks to onClick. A new button needs both a registration here
        // and a case in onButtonPressed, or its clicks go unreported.
        findViewById(R.id.calc_sin_button).setOnClickListener(this);
        findViewById(R.id.calc_cos_button).setOnClickListener(this);
        findViewById(R.id.calc_tan_button).setOnClickListener(this);
        findViewById(R.id.calc_e_button).setOnClickListener(this);
        findViewById(R.id.calc_clear_button).setOnClickListener(this);
        findViewById(R.id.calc_fact_button).setOnClickListener(this);
        findViewById(R.id.calc_square_button).setOnClickListener(this);
        findViewById(R.id.calc_dividex_button).setOnClickListener(this);
        findViewById(R.id.calc_pi_button).setOnClickListener(this);
        findViewById(R.id.calc_root_button).setOnClickListener(this);
        findViewById(R.id.calc_log_button).setOnClickListener(this);
        findViewById(R.id.calc_ln_button).setOnClickListener(this);
        findViewById(R.id.calc_num_7_button).setOnClickListener(this);
        findViewById(R.id.calc_num_8_button).setOnClickListener(this);
        findViewById(R.id.calc_num_9_button).setOnClickListener(this);
        findViewById(R.id.calc_num_4_button).setOnClickListener(this);
        findViewById(R.id.calc_num_5_button).setOnClickListener(this);
        findViewById(R.id.calc_num_6_button).setOnClickListener(this);
        findViewById(R.id.calc_num_1_button).setOnClickListener(this);
        findViewById(R.id.calc_num_2_button).setOnClickListener(this);
        findViewById(R.id.calc_num_3_button).setOnClickListener(this);
        findViewById(R.id.calc_num_0_button).setOnClickListener(this);
        findViewById(R.id.calc_num_00_button).setOnClickListener(this);
        findViewById(R.id.calc_dot_button).setOnClickListener(this);

        // The default locale is checked once, when the view is built. A comma locale only changes
        // the key's picture; the key still reports DOT.
        if (DecimalFormatSymbols.getInstance().getDecimalSeparator() == ',') {
            ((ImageButton) findViewById(R.id.calc_dot_button)).setImageResource(R.drawable.calc_num_comma);
        }
    }

    @Override
    public void onClick(View v) {
        // A click fires when the press completes, later than onTouch, which reports on the initial
        // press.
        onButtonPressed(v.getId());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN reports a key, so one press yields one key however many move or up
        // events follow.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onButtonPressed(v.getId());
                break;
        }
        // Returning false leaves the event unconsumed, so the button still shows its pressed state
        // and runs its click handling.
        return false;
    }

    /**
     * Translates a view id into a KeypadKey for playKeyFeedback, inherited from KeypadView. Ids
     * without a case are ignored. Each of the 24 ids registered in initViews has one.
     */
    private void onButtonPressed(int id) {
        switch (id) {
            case R.id.calc_clear_button:
                playKeyFeedback(KeypadKey.CLEAR);
                break;
            case R.id.calc_num_7_button:
                playKeyFeedback(KeypadKey.NUM7);
                break;
            case R.id.calc_num_8_button:
                playKeyFeedback(KeypadKey.NUM8);
                break;
            case R.id.calc_num_9_button:
                playKeyFeedback(KeypadKey.NUM9);
                break;
            case R.id.calc_num_4_button:
                playKeyFeedback(KeypadKey.NUM4);
                break;
            case R.id.calc_num_5_button:
                playKeyFeedback(KeypadKey.NUM5);
                break;
            case R.id.calc_num_6_button:
                playKeyFeedback(KeypadKey.NUM6);
                break;
            case R.id.calc_num_1_button:
                playKeyFeedback(KeypadKey.NUM1);
                break;
            case R.id.calc_num_2_button:
                playKeyFeedback(KeypadKey.NUM2);
                break;
            case R.id.calc_num_3_button:
                playKeyFeedback(KeypadKey.NUM3);
                break;
            case R.id.calc_num_0_button:
                playKeyFeedback(KeypadKey.NUM0);
                break;
            case R.id.calc_num_00_button:
                playKeyFeedback(KeypadKey.NUM00);
                break;
            case R.id.calc_dot_button:
                playKeyFeedback(KeypadKey.DOT);
                break;
            case R.id.calc_sin_button:
                playKeyFeedback(KeypadKey.SIN);
                break;
            case R.id.calc_cos_button:
                playKeyFeedback(KeypadKey.COS);
                break;
            case R.id.calc_tan_button:
                playKeyFeedback(KeypadKey.TAN);
                break;
            case R.id.calc_e_button:
                playKeyFeedback(KeypadKey.E);
                break;
            case R.id.calc_fact_button:
                playKeyFeedback(KeypadKey.FACT);
                break;
            case R.id.calc_square_button:
                playKeyFeedback(KeypadKey.SQUARE);
                break;
            case R.id.calc_dividex_button:
                playKeyFeedback(KeypadKey.DIVIDEX);
                break;
            case R.id.calc_pi_button:
                playKeyFeedback(KeypadKey.PI);
                break;
            case R.id.calc_root_button:
                playKeyFeedback(KeypadKey.ROOT);
                break;
            case R.id.calc_log_button:
                playKeyFeedback(KeypadKey.LOG);
                break;
            case R.id.calc_ln_button:
                playKeyFeedback(KeypadKey.LN);
                break;
        }
    }

    public void setClearButtonState(int state) {
        ImageButton button = (ImageButton) findViewById(R.id.calc_clear_button);
        // State 0 shows the AC image. Every other value, including negatives, shows the C image.
        if (state == 0) {
            button.setImageResource(R.drawable.calc_txt_ac);
        } else {
            button.setImageResource(R.drawable.calc_txt_c);
        }
    }
}
