/*
 * Builds the landscape keypad. It inflates a layout holding the digits, the four operators, memory
 * keys, percent, sign change and a block of scientific functions, and wires every button to one
 * click handler. handleButton turns each view id into its KeypadKey and passes it to the inherited
 * playKeyFeedback, which does the listener call and the sound and vibration. The class keeps no
 * state of its own: setClearButtonState and setDegRad only swap button images, so callers must
 * track those modes themselves. As in the other keypads, a comma decimal separator in the default
 * locale swaps the dot image for a comma while the key sent stays DOT.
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

public class KeypadLandView extends KeypadView implements View.OnClickListener, View.OnTouchListener {
	
	public KeypadLandView(Context context) {
		super(context);
		// All three constructors finish with initView, so the buttons are wired however the view
		// is created.
		initView(context);
	}
	
	public KeypadLandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public KeypadLandView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_keypad_land, this);
		
		// The memory, clear, percent and sign-change buttons are wired first. After them come the
		// digit rows, each followed by its operator button.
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
		
		// These scientific-function buttons use the same click listener as the basic keys. Each
		// one needs a matching case in handleButton, or its clicks are silently ignored.
		findViewById(R.id.calc_sin_button).setOnClickListener(this);
		findViewById(R.id.calc_cos_button).setOnClickListener(this);
		findViewById(R.id.calc_tan_button).setOnClickListener(this);
		findViewById(R.id.calc_arcsin_button).setOnClickListener(this);
		findViewById(R.id.calc_arccos_button).setOnClickListener(this);
		findViewById(R.id.calc_arctan_button).setOnClickListener(this);
		findViewById(R.id.calc_e_button).setOnClickListener(this);
		findViewById(R.id.calc_pi_button).setOnClickListener(this);
		findViewById(R.id.calc_fact_button).setOnClickListener(this);
		findViewById(R.id.calc_square_button).setOnClickListener(this);
		findViewById(R.id.calc_cube_button).setOnClickListener(this);
		findViewById(R.id.calc_dividex_button).setOnClickListener(this);
		findViewById(R.id.calc_root_button).setOnClickListener(this);
		findViewById(R.id.calc_log_button).setOnClickListener(this);
		findViewById(R.id.calc_ln_button).setOnClickListener(this);
		findViewById(R.id.calc_rand_button).setOnClickListener(this);
		findViewById(R.id.calc_degrad_button).setOnClickListener(this);
		
		// The separator is checked once, here during construction, against the default locale's
		// symbols.
		if (DecimalFormatSymbols.getInstance().getDecimalSeparator() == ',') {
			((ImageButton) findViewById(R.id.calc_dot_button)).setImageResource(R.drawable.calc_num_comma);
		}
	}
	
	@Override
	public void onClick(View v) {
		handleButton(v.getId());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Only the press-down action triggers a key. Returning false leaves the event unconsumed,
		// so normal click handling on the same view still runs.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			handleButton(v.getId());
		}
		return false;
	}
	
	/**
	 * Maps a view id to a KeypadKey; an id not listed falls through the switch and nothing
	 * happens. Besides the digits and operators, the memory buttons map to MC, MP, MM and MR, and
	 * the remaining ids map to the scientific keys, for example calc_dividex_button to DIVIDEX and
	 * calc_degrad_button to DEGRAD.
	 */
	private void handleButton(int id) {

		switch (id) {
		case R.id.calc_num_0_button:
			playKeyFeedback(KeypadKey.NUM0);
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
		case R.id.calc_num_4_button:
			playKeyFeedback(KeypadKey.NUM4);
			break;
		case R.id.calc_num_5_button:
			playKeyFeedback(KeypadKey.NUM5);
			break;
		case R.id.calc_num_6_button:
			playKeyFeedback(KeypadKey.NUM6);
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
		case R.id.calc_num_00_button:
			playKeyFeedback(KeypadKey.NUM00);
			break;
		case R.id.calc_dot_button:
			playKeyFeedback(KeypadKey.DOT);
			break;
		case R.id.calc_clear_button:
			playKeyFeedback(KeypadKey.CLEAR);
			break;
		case R.id.calc_plus_button:
			playKeyFeedback(KeypadKey.PLUS);
			break;
		case R.id.calc_minus_button:
			playKeyFeedback(KeypadKey.MINUS);
			break;
		case R.id.calc_multiply_button:
			playKeyFeedback(KeypadKey.MULTIPLY);
			break;
		case R.id.calc_divide_button:
			playKeyFeedback(KeypadKey.DIVIDE);
			break;
		case R.id.calc_result_button:
			playKeyFeedback(KeypadKey.RESULT);
			break;
		// These memory buttons send their own keys; what each key does is left to the
		// KeypadListener that receives it.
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
		case R.id.calc_percent_button:
			playKeyFeedback(KeypadKey.PERCENT);
			break;
		case R.id.calc_plus_minus_button:
			playKeyFeedback(KeypadKey.PLUSMINUS);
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
		case R.id.calc_arcsin_button:
			playKeyFeedback(KeypadKey.ARCSIN);
			break;
		case R.id.calc_arccos_button:
			playKeyFeedback(KeypadKey.ARCCOS);
			break;
		case R.id.calc_arctan_button:
			playKeyFeedback(KeypadKey.ARCTAN);
			break;
		case R.id.calc_e_button:
			playKeyFeedback(KeypadKey.E);
			break;
		case R.id.calc_pi_button:
			playKeyFeedback(KeypadKey.PI);
			break;
		case R.id.calc_fact_button:
			playKeyFeedback(KeypadKey.FACT);
			break;
		case R.id.calc_square_button:
			playKeyFeedback(KeypadKey.SQUARE);
			break;
		case R.id.calc_cube_button:
			playKeyFeedback(KeypadKey.CUBE);
			break;
		case R.id.calc_dividex_button:
			playKeyFeedback(KeypadKey.DIVIDEX);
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
		case R.id.calc_rand_button:
			playKeyFeedback(KeypadKey.RAND);
			break;
		case R.id.calc_degrad_button:
			playKeyFeedback(KeypadKey.DEGRAD);
			break;
		}
	}
	
	/**
	 * Only changes the image and stores nothing: 0 gives AC and any other value gives C. The
	 * layout must contain calc_clear_button, because the lookup result is used without a null
	 * check.
	 */
	public void setClearButtonState(int state) {
		ImageButton button = (ImageButton) findViewById(R.id.calc_clear_button);

		if (state == 0) { // AC
			button.setImageResource(R.drawable.calc_txt_ac);
		} else { // C
			button.setImageResource(R.drawable.calc_txt_c);
		}
	}
	
	/**
	 * Shows the rad image only when degRad equals the exact, case-sensitive string "Deg"; "deg",
	 * "Rad" or any other string shows the deg image. degRad must not be null, because equals is
	 * called on it.
	 */
	public void setDegRad(String degRad) {
		ImageButton button = (ImageButton) findViewById(R.id.calc_degrad_button);

		if (degRad.equals("Deg")) {
			button.setImageResource(R.drawable.calc_txt_rad);
		} else {
			button.setImageResource(R.drawable.calc_txt_deg);
		}
	}
}
