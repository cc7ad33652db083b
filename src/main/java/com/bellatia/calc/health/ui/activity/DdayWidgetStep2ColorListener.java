/*
 * Applies a color chosen on the step-2 screen. It stores the color as the widget's text color,
 * repaints the swatch and refreshes the sample widget preview.
 */
package com.bellatia.calc.health.ui.activity;

import android.graphics.drawable.GradientDrawable;

import com.bellatia.libjee.ui.OnColorSelectedListener;

class DdayWidgetStep2ColorListener implements OnColorSelectedListener {

	final DdayWidgetSettingsStep2Activity activity;
	
	DdayWidgetStep2ColorListener(DdayWidgetSettingsStep2Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onColorSelected(int color) {
		activity.dday.textColor = color;
		((GradientDrawable)activity.colorView.getBackground()).setColor(activity.dday.textColor);
		
		DdayWidgetSettingsStep2Activity.updateSampleWidget(activity);
	}
}
