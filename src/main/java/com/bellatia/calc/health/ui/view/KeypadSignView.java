/*
 * Builds the keypad variant with a sign-change button. It inflates its layout, tints the
 * background, and sends each button click through handleButton, which maps the view id to a
 * KeypadKey and passes it to the inherited playKeyFeedback. The clear-button mode and the
 * result-button mode are stored together with the images they select, so callers can read them
 * back. A comma decimal separator in the default locale swaps the dot image for a comma, while the
 * key sent stays DOT.
 */
package com.bellatia.calc.health.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.ui.control.RepeatTouchListener;
import com.bellatia.calc.health.utils.Application;
import com.bellatia.libjee.utils.DeviceUtils;

import java.text.DecimalFormatSymbols;

public class KeypadSignView extends KeypadView implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Zero means the clear button shows AC and any other value means C. It is written only by
	 * setClearButtonState.
	 */
	private int clearButtonState;
	/**
	 * Zero means the result button shows the result text image and any other value means the down
	 * arrow. It is written only by setResultState.
	 */
	private int resultState;
	private ImageView backgroundView;

	public KeypadSignView(Context context) {
		super(context);
		// Every constructor ends in initView, so the keypad is built whether the view comes from
		// code or from XML.
		initView(context);
	}

	public KeypadSignView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public KeypadSignView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_keypad_sign, this);

		// This lookup has to come before applyBackgroundTint, which uses backgroundView without a
		// null check.
		backgroundView = (ImageView) findViewById(R.id.calc_bg_imageview);
		applyBackgroundTint();

		findViewById(R.id.calc_plus_button).setOnClickListener(this);
		findViewById(R.id.calc_minus_button).setOnClickListener(this);
		findViewById(R.id.calc_multiply_button).setOnClickListener(this);
		findViewById(R.id.calc_divide_button).setOnClickListener(this);
		findViewById(R.id.calc_del_button).setOnClickListener(this);
		// The delete button gets both the click listener and its own RepeatTouchListener; the
		// other buttons only get the click listener.
		findViewById(R.id.calc_del_button).setOnTouchListener(new RepeatTouchListener());
		findViewById(R.id.calc_clear_button).setOnClickListener(this);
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
		// This sign-change button is the one key beyond the basic set; it maps to PLUSMINUS in
		// handleButton.
		findViewById(R.id.calc_plusminus_button).setOnClickListener(this);
		findViewById(R.id.calc_result_button).setOnClickListener(this);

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

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			handleButton(v.getId());
		}
		// Returning false leaves the touch unconsumed, so the view's click handling still follows
		// the press-down that triggered the key here.
		return false;
	}

	/**
	 * Maps a view id to a KeypadKey; ids not listed fall through the switch and do nothing. For
	 * example, calc_num_00_button sends the single key NUM00.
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
		case R.id.calc_del_button:
			playKeyFeedback(KeypadKey.DEL);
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
		case R.id.calc_plusminus_button:
			playKeyFeedback(KeypadKey.PLUSMINUS);
			break;
		}
	}
	
	/**
	 * Stores the state first, then sets the image: 0 gives AC and any other value gives C. The
	 * button is used without a null check, so the layout must contain calc_clear_button.
	 */
	public void setClearButtonState(int state) {
		clearButtonState = state;
		ImageButton button = (ImageButton) findViewById(R.id.calc_clear_button);

		if (clearButtonState == 0) { // AC
			button.setImageResource(R.drawable.calc_txt_ac);
		} else { // C
			button.setImageResource(R.drawable.calc_txt_c);
		}
	}

	public final int getClearButtonState() {
		return clearButtonState;
	}
	
	/**
	 * Applies Application.bgColor with OVERLAY blending only when DeviceUtils.hasHoneycombApi is
	 * true. Calling it again reapplies whatever bgColor currently holds.
	 */
	public final void applyBackgroundTint() {
		if (DeviceUtils.hasHoneycombApi) {
			backgroundView.setColorFilter(Application.bgColor, PorterDuff.Mode.OVERLAY);
		}
	}
	
	/**
	 * Stores the state before setting the image: 0 gives the result text image and any other value
	 * the down arrow.
	 */
	public final void setResultState(int state) {
		resultState = state;
		((ImageView) findViewById(R.id.calc_result_button)).setImageResource(state == 0 ? R.drawable.calc_txt_result : R.drawable.ic_btn_down_arrow);
	}

	public final int getResultState() {
		return resultState;
	}
}
