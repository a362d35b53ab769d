/*
 * Shows a page in a WebView configured from intent extras: url, company, isJavaScript, enableAdmob
 * and buttonLayoutVisibility. A footer names the company as rights holder, and optional back and
 * forward buttons are kept in step with the view's history on every progress update. The onExit,
 * onLast and onNext methods take a View so they can serve as click handlers. On destroy the
 * WebView is detached from its layout, cleared and destroyed.
 */
package com.lorrilix.yourstock.webview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrilix.yourglobalstockcurrency.R;

import app.stock.StockConstants;

import ads.AdManager;

public class WebViewActivity extends Activity {
	private WebView webView;
	private Button nextButton;
	private Button lastButton;
	private ProgressBar progressBar;
	private AdManager adManager;
    private boolean adsEnabled = StockConstants.ADS_ENABLED;
    private boolean javaScriptEnabled = false;

	/**
	 * Removes the view from its parent before destroy(), then clears stored data and nulls the
	 * field, so later onLast or onNext calls see null and do nothing; any exception during
	 * teardown is ignored.
	 */
	private void releaseWebView() {
    	try {
    		if (webView != null) {
    			LinearLayout llWebviewLayout = (LinearLayout)findViewById(R.id.layoutWebview);
    			llWebviewLayout.removeView(webView);
    			webView.clearFormData();
    			webView.clearHistory();
    			webView.clearSslPreferences();
    			webView.clearCache(true);
    			webView.removeAllViews();
    			webView.onPause();
    			webView.stopLoading();
    			webView.destroyDrawingCache();
				webView.destroy();
    			webView = null;
    		}
        } catch (Exception e) {}
    }

	private void loadPage(String url) {
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		// javaScriptEnabled must already hold the isJavaScript extra, which onCreate reads before
		// calling this method.
		webSettings.setJavaScriptEnabled(javaScriptEnabled);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);

		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				progressBar.setProgress(progress);
		    	// Visible below 100 and gone at 100, so the bar comes back whenever a later page
		    	// reports progress under 100.
		    	progressBar.setVisibility (progress<100 ? ProgressBar.VISIBLE  : ProgressBar.GONE);
		    	// History changes are not reported separately here, so each progress callback
		    	// re-reads canGoForward and canGoBack and either enables a button in the highlight
		    	// color or disables it in gray.
		    	if (view.canGoForward()) {
		    		nextButton.setEnabled(true);
		    		nextButton.setTextColor(0xFF1E90FF);
		    	} else {
		    		nextButton.setEnabled(false);
		    		nextButton.setTextColor(Color.GRAY);
		    	}
		    	if (view.canGoBack()) {
		    		lastButton.setEnabled(true);
		    		lastButton.setTextColor(0xFF1E90FF);
		    	} else {
		    		lastButton.setEnabled(false);
		    		lastButton.setTextColor(Color.GRAY);
		    	}
			}
		});
		webView.loadUrl(url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		Bundle extras = this.getIntent().getExtras();
		String url = extras.getString("url");
		String company = extras.getString("company");
		
	    adsEnabled = extras.getBoolean("enableAdmob");
		javaScriptEnabled = extras.getBoolean("isJavaScript");
		
		adsEnabled = false;
		boolean buttonLayoutVisibility = extras.getBoolean("buttonLayoutVisibility");
		
    	LinearLayout btnButtonLayout = (LinearLayout)findViewById(R.id.btnButtonLayout);
    	if (!buttonLayoutVisibility) {
    		btnButtonLayout.setVisibility(View.GONE);
    	}
    	TextView textView = (TextView) findViewById(R.id.tvLicense);
    	// The footer joins the reserved-rights text, a colon and space, the company extra, and the
    	// link-only text with no space before that last part.
    	textView.setText(getString(R.string.all_right_reserved) + ": " + company  + getString(R.string.only_link_provided));
		
    	nextButton = (Button) findViewById(R.id.btnNext);
    	lastButton = (Button) findViewById(R.id.btnLast);
    	// Both start disabled, and the progress callback enables them once the history allows
    	// moving.
    	nextButton.setEnabled(false);
		lastButton.setEnabled(false);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setProgress(0);
		loadPage(url);
		
        if (adsEnabled) {
            adManager = new AdManager(this);
            adManager.load();
        }
	}

    @Override
    public void onDestroy() {
        if (adsEnabled) {
            adManager.destroy();
        }
        super.onDestroy();
        releaseWebView();
    }

	public void onExit(View v) {
		// RESULT_OK is set before finish, so a caller that started this activity for a result
		// receives it.
		setResult(RESULT_OK);
    	finish();
	}

	public void onLast(View v) {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		}
	}

	public void onNext(View v) {
		if (webView != null && webView.canGoForward()) {
    		webView.goForward();
		}
	}

    @Override
    public void onPause() {
        if (adsEnabled) {
            adManager.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adsEnabled) {
            adManager.resume();
        }
    }
}
