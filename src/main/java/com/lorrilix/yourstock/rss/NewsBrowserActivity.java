/*
 * Shows one web page inside the activity, taken from the "stockURL" extra, with zoom and
 * wide-viewport settings and JavaScript on. A top progress bar tracks loading unless the URL
 * starts with the chart base, in which case onCreate hides it before loadPage runs, and loadPage
 * then attaches no progress listener. Back presses step through the page history before leaving
 * the activity. A banner ad area exists but is set up only when adsEnabled is true.
 */
package com.lorrilix.yourstock.rss;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lorrilix.yourglobalstockcurrency.R;

import app.stock.StockConstants;

import ads.BannerListener;
import ads.BannerRequest;
import ads.BannerSize;
import ads.BannerView;

public class NewsBrowserActivity extends Activity {
	private WebView webView;
	private BannerView adView;
	private ProgressBar pbProgressBar;
    private boolean adsEnabled = false;

	/**
	 * Must run after pbProgressBar is assigned, because the bar's visibility decides whether a
	 * progress listener is attached at all.
	 */
	private void loadPage(String url) {
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);

		// A plain WebViewClient keeps link clicks loading inside this view instead of handing them
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		if (pbProgressBar.getVisibility() != View.GONE) {
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int progress) {
					pbProgressBar.setProgress(progress);
					// At 100 the bar is removed from the layout, and nothing here makes it visible
					// again for later page loads.
					if (progress >= 100) {
						pbProgressBar.setVisibility(View.GONE);
					}
				}
			});
		}
		webView.loadUrl(url);
	}

	private void setupAdView() {
		adView = new BannerView(this);
		adView.setAdUnitId(StockConstants.AD_UNIT_ID);
		adView.setAdSize(BannerSize.BANNER);
		LinearLayout llAdMob = (LinearLayout)this.findViewById(R.id.llAdView);
		llAdMob.addView(adView);
		BannerRequest adRequest = new BannerRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// Stay hidden until an ad has been loaded
		llAdMob.setVisibility(View.GONE);
        adView.setAdListener(new BannerListener() {
            @Override
            public void onAdLoaded() {
				LinearLayout llAdMob = (LinearLayout)findViewById(R.id.llAdView);
            	llAdMob.setVisibility(View.VISIBLE);
            }
		});
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_browser);

		Bundle extras = this.getIntent().getExtras();
		String stockURL = extras.getString("stockURL");
		
		pbProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		pbProgressBar.setProgress(0);
		if (stockURL.startsWith(StockConstants.CHART_URL_BASE)) {
    		pbProgressBar.setVisibility(View.GONE);
		}
		loadPage(stockURL);
		
        if (adsEnabled) {
            setupAdView();
        }
	}
}
