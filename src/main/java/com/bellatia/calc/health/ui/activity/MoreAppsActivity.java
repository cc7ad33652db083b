/*
 * Hosts an in-app web page that lists related apps. Page loading is delegated to
 * MoreAppsWebViewClient, and the system back key walks the page history before it leaves the
 * screen.
 */
package com.bellatia.calc.health.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.utils.Application;
import com.bellatia.libjee.utils.SystemUtils;

public class MoreAppsActivity extends Activity implements View.OnClickListener {

    private WebView webView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        progressBar = (ProgressBar) findViewById(R.id.progress_spinner_view);
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new MoreAppsWebViewClient(this));
        // The query carries the locale string and the string form of Application.appStore, so the
        // page varies by language and store.
        webView.loadUrl("http://www.apps.example/app/family.php?lang=" + SystemUtils.getLocaleString() + "&appstore=" + Application.appStore + "&hasTitleBar=false");

        findViewById(R.id.back_button_layout).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back returns to the previous web page while history exists; only on the first page does
        // it close the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button_layout:
                finish();
                break;
        }
    }
}
