/*
 * A read-only calculator display that shows HTML text with the cursor hidden and focus turned off,
 * using a bundled Roboto font unless the system font setting is on. setTextAndCursorEnd sets the
 * text and then calls resizeText, which picks the largest of three sizes from setTextSizes whose
 * measured width fits between the paddings.
 */
package com.bellatia.calc.health.ui.control;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;

public class CalcEditText extends EditText {
	private float smallTextSize;
	private float mediumTextSize;
	private float largeTextSize;
	private boolean textResizable;

	public CalcEditText(Context context) {
		super(context);
		initView(context);
	}

	public CalcEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CalcEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	private void initView(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setRawInputType(InputType.TYPE_CLASS_TEXT);
			setTextIsSelectable(true);
		} else {
			setRawInputType(InputType.TYPE_NULL);
			setFocusable(true);
		}
		setCursorVisible(false);
		// Comes after both branches, so the view ends up not focusable even where the
		// older-platform branch made it focusable.
		setFocusable(false);
		
		if (!isInEditMode() && !SettingPref.isUseSystemFont(context)) {
			setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
		}
		textResizable = false;

		// All three sizes start at the current text size, so resizeText changes nothing until
		// setTextSizes supplies distinct values.
		smallTextSize = getTextSize();
		mediumTextSize = getTextSize();
		largeTextSize = getTextSize();
		
		requestFocus();
	}

	public void setTextResizable(boolean resizable) {
		textResizable = resizable;
	}

	public void setTextAndCursorEnd(String text) {
		super.setText(Html.fromHtml(text));
		resizeText();
		
		// Runs after resizeText, which sets the text again, and uses the length of the parsed
		// HTML's plain text rather than the length of the markup.
		setSelection(getText().toString().length());
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
	}

	public void setTextSizes(float sm, float md, float lg) {
		Logger.i("CalcEditText", "setTextSizes: " + sm + ", " + md + ", " + lg);
		smallTextSize = sm;
		mediumTextSize = md;
		largeTextSize = lg;
	}

	public final void resizeText() {
		int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		final CharSequence text = getText();
		
		// Before layout the width is zero or less, so the call only logs and returns.
		if (text == null || text.length() == 0 || availableWidth <= 0) {
			Logger.i("CalcEditText", "resizeText, text: " + text
					+ ", width: " + availableWidth);
			return;
		}
		
		TextPaint textPaint = getPaint();
		
		textPaint.setTextSize(largeTextSize);
        // Example: with 300px free, text measuring 360px at the large size moves to medium; if it
        // measures 270px there, medium stays, otherwise small is used without another check.
        if (availableWidth < textPaint.measureText(text, 0, text.length())) {
            textPaint.setTextSize(mediumTextSize);
            
            if (availableWidth < textPaint.measureText(text, 0, text.length())) {
                textPaint.setTextSize(smallTextSize);
            }
        }

        setText(text);
	}
}
