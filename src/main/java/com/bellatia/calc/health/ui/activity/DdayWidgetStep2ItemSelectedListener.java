/*
 * Sets the widget's text alignment from the selected spinner position and refreshes the sample
 * widget preview.
 */
package com.bellatia.calc.health.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.bellatia.calc.health.db.TextAlign;

class DdayWidgetStep2ItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
	
	final DdayWidgetSettingsStep2Activity activity;
	
	DdayWidgetStep2ItemSelectedListener(DdayWidgetSettingsStep2Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// The position indexes TextAlign.values() directly, so the spinner entries must follow the
		// enum's order. A position past the last constant throws ArrayIndexOutOfBoundsException.
		activity.dday.textAlign = TextAlign.values()[position];
		DdayWidgetSettingsStep2Activity.updateSampleWidget(activity);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		
	}
}
