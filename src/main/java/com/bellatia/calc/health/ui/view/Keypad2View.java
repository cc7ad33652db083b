/*
 * Second scientific keypad: its layout is inflated into this view, and clicks are mapped by
 * onButtonPressed to KeypadKey values for the inherited playKeyFeedback. The keys are arcsine,
 * arccosine, arctangent, the degree/radian toggle, cube, random, digits with double zero, the
 * decimal point and clear. Two setters change key images afterwards: setClearButtonState for the
 * clear key and setDegRad for the toggle. The decimal key image is set once from the locale
 * separator.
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
 * Only click listeners are attached in initViews. onTouch reacts only for views given to
 * setOnTouchListener.
 */
public class Keypad2View extends KeypadView implements View.OnClickListener, View.OnTouchListener {

    public Keypad2View(Context context) {
        super(context);
        initViews(context);
    }

    public Keypad2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public Keypad2View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Constructors call this after super, so setClearButtonState and setDegRad can find their
     * buttons right away.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_keypad2, this);

        // Each of the 19 buttons sends clicks to onClick. Adding a button means registering it
        // here and adding its case to onButtonPressed.
        findViewById(R.id.calc_arcsin_button).setOnClickListener(this);
        findViewById(R.id.calc_arccos_button).setOnClickListener(this);
        findViewById(R.id.calc_arctan_button).setOnClickListener(this);
        findViewById(R.id.calc_degrad_button).setOnClickListener(this);
        findViewById(R.id.calc_clear_button).setOnClickListener(this);
        findViewById(R.id.calc_cube_button).setOnClickListener(this);
        findViewById(R.id.calc_rand_button).setOnClickListener(this);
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

        // The comma check uses the default locale at construction only. The key keeps reporting
        // DOT whichever image it shows.
        if (DecimalFormatSymbols.getInstance().getDecimalSeparator() == ',') {
            ((ImageButton) findViewById(R.id.calc_dot_button)).setImageResource(R.drawable.calc_num_comma);
        }
    }

    @Override
    public void onClick(View v) {
        onButtonPressed(v.getId());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN alone reports a key, giving one key per press regardless of later move or up
        // events.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onButtonPressed(v.getId());
                break;
        }
        // Returning false leaves the event unconsumed, so the button's pressed state and click
        // handling still run.
        return false;
    }

    /**
     * Turns a view id into its KeypadKey for playKeyFeedback. Unlisted ids do nothing; every
     * registered id has a case.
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
            case R.id.calc_arcsin_button:
                playKeyFeedback(KeypadKey.ARCSIN);
                break;
            case R.id.calc_arccos_button:
                playKeyFeedback(KeypadKey.ARCCOS);
                break;
            case R.id.calc_arctan_button:
                playKeyFeedback(KeypadKey.ARCTAN);
                break;
            case R.id.calc_degrad_button:
                playKeyFeedback(KeypadKey.DEGRAD);
                break;
            case R.id.calc_cube_button:
                playKeyFeedback(KeypadKey.CUBE);
                break;
            case R.id.calc_rand_button:
                playKeyFeedback(KeypadKey.RAND);
                break;
        }
    }

    public void setClearButtonState(int state) {
        ImageButton button = (ImageButton) findViewById(R.id.calc_clear_button);
        // State 0 shows the AC image. Any other value shows the C image.
        if (state == 0) {
            button.setImageResource(R.drawable.calc_txt_ac);
        } else {
            button.setImageResource(R.drawable.calc_txt_c);
        }
    }

    public void setDegRad(String degRad) {
        ImageButton button = (ImageButton) findViewById(R.id.calc_degrad_button);
        // The image names the other unit from the string passed. Exactly "Deg" gives the rad
        // image. Any other string, including "Rad" or a lowercase "deg", gives the deg image.
        if (degRad.equals("Deg")) {
            button.setImageResource(R.drawable.calc_txt_rad);
        } else {
            button.setImageResource(R.drawable.calc_txt_deg);
        }
    }
}
