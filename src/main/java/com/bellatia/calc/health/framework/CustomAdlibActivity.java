/*
 * On destroy, passes the activity's content view to Application.recursiveRecycle, then runs the
 * base Activity teardown.
 */
package com.bellatia.calc.health.framework;

import android.app.Activity;
import android.view.View;

import com.bellatia.calc.health.utils.Application;

public class CustomAdlibActivity extends Activity {

    @Override
    protected void onDestroy() {
        View contentView = findViewById(android.R.id.content);
        Application.recursiveRecycle(contentView);
        super.onDestroy();
    }
    
}
