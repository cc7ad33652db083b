/*
 * Drives a WebView for the more-apps screen: the activity's progress bar follows page start and
 * finish, and each link is routed by its scheme.
 */
package com.bellatia.calc.health.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the spinner while a page loads. Links that are not web pages (store pages, other apps) go
 * to the app that handles them.
 */
class MoreAppsWebViewClient extends WebViewClient {

	final MoreAppsActivity activity;

	MoreAppsWebViewClient(MoreAppsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// http and https pages stay in the WebView; returning false lets it load them itself. The
		// check is case-sensitive, so an upper-case scheme takes the intent path.
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return false;
		}
		// If no app handles the link, the stack trace is printed and true is still returned, so
		// the WebView does not try to load it either.
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		return true;
	}
}
