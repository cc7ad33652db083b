/*
 * When destroyed, hands the content view of this support FragmentActivity to
 * Application.recursiveRecycle before calling the base onDestroy.
 */
package com.bellatia.calc.health.framework;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bellatia.calc.health.utils.Application;

public class CustomAdlibFragmentActivity extends FragmentActivity {

    @Override
    protected void onDestroy() {
        View contentView = findViewById(android.R.id.content);
        Application.recursiveRecycle(contentView);
        super.onDestroy();
    }
    
}
