/*
 * Builds the currency keypad. It inflates its layout into this view, tints the background image,
 * and sends every button click through handleButton, which turns the view id into a KeypadKey and
 * passes it to the inherited playKeyFeedback. The modes of the clear button and the result button
 * are stored next to the images they select, so callers can read them back. When the default
 * locale uses a comma as its decimal separator, the dot button shows a comma image but still sends
 * the DOT key.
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

public class KeypadCurrencyView extends KeypadView implements View.OnClickListener, View.OnTouchListener {
	
	/**
	 * Zero means the clear button shows the AC image and any other value means C. It is written
	 * only by setClearButtonState.
	 */
	private int clearButtonState;
	/**
	 * Zero means the result button shows the result text image and any other value means the down
	 * arrow. It is written only by setResultState.
	 */
	private int resultState;
	private ImageView backgroundView;

	public KeypadCurrencyView(Context context) {
		super(context);
		// Each constructor ends in initView, so the keypad is built the same way whether the view
		// is created in code or from XML.
		initView(context);
	}
	
	public KeypadCurrencyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public KeypadCurrencyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_keypad_currency, this);
		
		// This lookup has to come before applyBackgroundTint, because that method uses
		// backgroundView directly.
		backgroundView = (ImageView) findViewById(R.id.calc_bg_imageview);
		applyBackgroundTint();
		
		findViewById(R.id.calc_plus_button).setOnClickListener(this);
		findViewById(R.id.calc_minus_button).setOnClickListener(this);
		findViewById(R.id.calc_multiply_button).setOnClickListener(this);
		findViewById(R.id.calc_divide_button).setOnClickListener(this);
		findViewById(R.id.calc_del_button).setOnClickListener(this);
		// The delete button gets both this click listener and its own RepeatTouchListener, while
		// every other button gets only the click listener.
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
		findViewById(R.id.calc_result_button).setOnClickListener(this);
		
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
		// so the view's normal click handling still runs afterwards.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			handleButton(v.getId());
		}
		return false;
	}
	
	/**
	 * Maps a button id to its KeypadKey; ids not listed fall through the switch and do nothing.
	 * For example, calc_num_00_button sends the single key NUM00, not two NUM0 presses.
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
		}
	}
	
	/**
	 * The state is stored before the button lookup, so getClearButtonState returns the new value
	 * even when the button is missing and the image stays unchanged. Any non-zero value counts as
	 * C, so setClearButtonState(2) shows the C image.
	 */
	public void setClearButtonState(int state) {
		clearButtonState = state;
		ImageButton button = (ImageButton) findViewById(R.id.calc_clear_button);
		if (button == null)
			return;
		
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
	 * true; otherwise the image keeps its own colours. Calling it again reapplies whatever bgColor
	 * holds at that moment.
	 */
	public final void applyBackgroundTint() {
		if (DeviceUtils.hasHoneycombApi) {
			backgroundView.setColorFilter(Application.bgColor, PorterDuff.Mode.OVERLAY);
		}
	}
	
	/**
	 * Stores the state first, then picks the image: 0 gives the result text image and any other
	 * value the down arrow. The layout must contain calc_result_button, because the cast result is
	 * used without a null check.
	 */
	public final void setResultState(int state) {
		resultState = state;
		((ImageView) findViewById(R.id.calc_result_button)).setImageResource(state == 0 ? R.drawable.calc_txt_result : R.drawable.ic_btn_down_arrow);
	}

	public final int getResultState() {
		return resultState;
	}
}
