/*
 * Basic calculator keypad: the layout is inflated into this view, and every button click goes
 * through onButtonPressed. That method turns the view id into a KeypadKey and hands it to
 * playKeyFeedback, inherited from KeypadView. The keys cover memory clear, add, subtract and
 * recall, clear, percent, sign change, the four operators, digits including double zero, the
 * decimal point and result. After inflation only two images change: the clear key's, through
 * setClearButtonState, and the decimal key's, set once from the locale separator.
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
 * initViews attaches only the click listener. onTouch runs only for views that are registered with
 * setOnTouchListener.
 */
public class Keypad0View extends KeypadView implements View.OnClickListener, View.OnTouchListener {

    public Keypad0View(Context context) {
        super(context);
        initViews(context);
    }

    public Keypad0View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public Keypad0View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Every constructor calls this right after super, so the buttons exist before a caller reaches
     * setClearButtonState.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_keypad0, this);

        // Each of the 24 buttons routes its clicks to onClick. A button added to the layout needs
        // both a line here and a case in onButtonPressed.
        findViewById(R.id.calc_mc_button).setOnClickListener(this);
        findViewById(R.id.calc_mplus_button).setOnClickListener(this);
        findViewById(R.id.calc_mminus_button).setOnClickListener(this);
        findViewById(R.id.calc_mr_button).setOnClickListener(this);
        findViewById(R.id.calc_clear_button).setOnClickListener(this);
        findViewById(R.id.calc_percent_button).setOnClickListener(this);
        findViewById(R.id.calc_plus_minus_button).setOnClickListener(this);
        findViewById(R.id.calc_divide_button).setOnClickListener(this);
        findViewById(R.id.calc_num_7_button).setOnClickListener(this);
        findViewById(R.id.calc_num_8_button).setOnClickListener(this);
        findViewById(R.id.calc_num_9_button).setOnClickListener(this);
        findViewById(R.id.calc_multiply_button).setOnClickListener(this);
        findViewById(R.id.calc_num_4_button).setOnClickListener(this);
        findViewById(R.id.calc_num_5_button).setOnClickListener(this);
        findViewById(R.id.calc_num_6_button).setOnClickListener(this);
        findViewById(R.id.calc_minus_button).setOnClickListener(this);
        findViewById(R.id.calc_num_1_button).setOnClickListener(this);
        findViewById(R.id.calc_num_2_button).setOnClickListener(this);
        findViewById(R.id.calc_num_3_button).setOnClickListener(this);
        findViewById(R.id.calc_plus_button).setOnClickListener(this);
        findViewById(R.id.calc_num_0_button).setOnClickListener(this);
        findViewById(R.id.calc_num_00_button).setOnClickListener(this);
        findViewById(R.id.calc_dot_button).setOnClickListener(this);
        findViewById(R.id.calc_result_button).setOnClickListener(this);

        // The separator is read once, from the default locale, when the view is built. Only the
        // key's image becomes a comma; the key still reports DOT.
        if (DecimalFormatSymbols.getInstance().getDecimalSeparator() == ',') {
            ((ImageButton) findViewById(R.id.calc_dot_button)).setImageResource(R.drawable.calc_num_comma);
        }
    }

    @Override
    public void onClick(View v) {
        // A click is delivered when the press completes, whereas onTouch below reports on the
        // initial press.
        onButtonPressed(v.getId());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN reports a key, so a press counts once however many move or up events
        // follow it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onButtonPressed(v.getId());
                break;
        }
        // Returning false leaves the event unconsumed, so the button's own pressed state and click
        // handling still run.
        return false;
    }

    /**
     * Maps a view id to its KeypadKey and passes it to the inherited playKeyFeedback. An id with
     * no case does nothing. Every id registered in initViews has a case here.
     */
    private void onButtonPressed(int id) {
        switch (id) {
            case R.id.calc_mc_button:
                playKeyFeedback(KeypadKey.MC);
                break;
            case R.id.calc_mplus_button:
                playKeyFeedback(KeypadKey.MP);
                break;
            case R.id.calc_mminus_button:
                playKeyFeedback(KeypadKey.MM);
                break;
            case R.id.calc_mr_button:
                playKeyFeedback(KeypadKey.MR);
                break;
            case R.id.calc_clear_button:
                playKeyFeedback(KeypadKey.CLEAR);
                break;
            case R.id.calc_percent_button:
                playKeyFeedback(KeypadKey.PERCENT);
                break;
            case R.id.calc_plus_minus_button:
                playKeyFeedback(KeypadKey.PLUSMINUS);
                break;
            case R.id.calc_divide_button:
                playKeyFeedback(KeypadKey.DIVIDE);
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
            case R.id.calc_multiply_button:
                playKeyFeedback(KeypadKey.MULTIPLY);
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
            case R.id.calc_minus_button:
                playKeyFeedback(KeypadKey.MINUS);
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
            case R.id.calc_plus_button:
                playKeyFeedback(KeypadKey.PLUS);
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
            case R.id.calc_result_button:
                playKeyFeedback(KeypadKey.RESULT);
                break;
        }
    }

    public void setClearButtonState(int state) {
        ImageButton button = (ImageButton) findViewById(R.id.calc_clear_button);
        // A state of 0 shows the AC image. Any other value, including negatives, shows the C
        // image.
        if (state == 0) {
            button.setImageResource(R.drawable.calc_txt_ac);
        } else {
            button.setImageResource(R.drawable.calc_txt_c);
        }
    }
}
