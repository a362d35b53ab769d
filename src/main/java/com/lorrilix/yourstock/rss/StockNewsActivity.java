/*
 * Lists news for one stock and opens a tapped article. onCreate reads stockNumber, stockName and
 * "from" from the intent, shows a progress dialog, and picks a loader and feed URL: a "from" of 0
 * gives a NewsTask on a per-stock mobile feed, and any other value gives a locale-based feed read
 * by YahooNewsTask for zh_TW or by RssNewsTask otherwise. The loader gets the list, the theme and
 * a UiMessageHandler whose messages close the dialog. Item taps ask the loader for that row's link
 * and source and open the article in-app or in a browser, depending on OPEN_NEWS_IN_APP.
 */
package com.lorrilix.yourstock.rss;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilix.yourglobalstockcurrency.R;
import com.lorrilix.yourstock.webview.WebViewActivity;

import java.util.Locale;

import app.stock.StockConstants;
import app.stock.StockPreferences;

import ads.AdManager;

import news.NewsTask;
import news.RssNewsTask;
import news.YahooNewsTask;

public class StockNewsActivity extends Activity {
    private int theme;
    private String stockNumber;
    private AdManager adManager;
    private ListView newsList;
	private boolean isTraditionalChinese = false;
    private boolean adsEnabled = StockConstants.ADS_ENABLED;

    private StockPreferences settings;
    private ProgressDialog progressDialog;
    private UiMessageHandler handler;
	private NewsTask newsLoader;
	private String stockName;

    /**
     * With OPEN_NEWS_IN_APP the article opens in the in-app WebViewActivity with ads on, JavaScript
     * off and navigation buttons hidden; otherwise it goes to the default browser app.
     */
    private void openArticle(String url, String siteName) {
    	if (StockConstants.OPEN_NEWS_IN_APP) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
		    bundle.putString("url", url);
		    bundle.putString("company", siteName);
		    bundle.putBoolean("enableAdmob", true);
		    bundle.putBoolean("isJavaScript", false);
		    bundle.putBoolean("buttonLayoutVisibility", false);
		    intent.putExtras(bundle);
		    intent.setClass(StockNewsActivity.this, WebViewActivity.class);
		    startActivity(intent);
		} else {
		    try {
		        Intent intent = Intent.makeMainSelectorActivity(
		        	Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER
		        );
		        intent.setData(Uri.parse(url));
		        StockNewsActivity.this.startActivity(intent);
		    } catch (Exception e) {
		    }
		}
    }

    /**
     * Also clears the field, so the next showProgress creates a fresh dialog; exceptions from
     * dismissing are swallowed.
     */
    private void dismissProgress() {
        try {
			if (progressDialog != null && progressDialog.isShowing()) {
			    progressDialog.dismiss();
			    progressDialog = null;
			}
        } catch (Exception e) {}
    }

	/**
	 * Maps the default locale string to a regional feed, testing rules in order so the first match
	 * wins: "zh_TW" sets isTraditionalChinese and gets the Taiwan feed, and any other "zh_"
	 * locale, such as zh_CN, gets the Hong Kong feed; then come country codes, then the ms, fr and
	 * de languages. For example "fr_CA" contains "_CA" and gets the Canada feed before the "fr_"
	 * test is reached, while "en_US" matches nothing and falls to the default feed.
	 */
	private String getNewsUrl() {
		String newsUrl;
		String region = Locale.getDefault().toString();
		
		if (region.startsWith("zh_")) {
			if (region.startsWith("zh_TW")) {//Taiwan
				isTraditionalChinese = true;
				newsUrl = "https://tw.stock.yahoo.com/rss?category=intl-markets";
			} else {//Hong Kong
				newsUrl = "https://hk.finance.yahoo.com/rss/";
			}
		} else {
		   	if (region.contains("_GB")) {
		   		newsUrl = "https://uk.finance.yahoo.com/rss/";
		   	} else if (region.contains("_AU")) { //Australia
		   		newsUrl = "https://au.finance.yahoo.com/rss/";
		   	} else if (region.contains("_CA")) { //Canada
		   		newsUrl = "https://ca.finance.yahoo.com/rss/";
		   	} else if (region.contains("_IN")) { //India
		   		newsUrl = "https://in.finance.yahoo.com/rss/";
		   	} else if (region.contains("_NZ")) { //New Zealand
		   		newsUrl = "https://nz.finance.yahoo.com/rss/";
		   	} else if (region.contains("_SG") || region.contains("ms_")) { //Singapore & Malaysia
		   		newsUrl = "https://sg.finance.yahoo.com/rss/";
		   	} else if (region.startsWith("fr_")) { //France
		   		newsUrl = "https://fr.finance.yahoo.com/rss/";
		   	} else if (region.startsWith("de_")) { //Germany
		   		newsUrl = "https://de.finance.yahoo.com/rss/";
		   	} else {
		   		newsUrl = "https://finance.yahoo.com/rss/";
		   	}
		}
		return newsUrl;
	}

	private void setItemClickListener() {
		newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String link = newsLoader.getLink(position);
				String source = newsLoader.getSource(position);
				// A tap on a row whose link is empty opens nothing.
				if (!link.equals("")) {
					openArticle(link, source);
				}
			}
		});
	}

    /**
     * Reuses an open dialog by changing its text, so repeated calls do not stack dialogs.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, message);
        } else {
            progressDialog.setMessage(message);
        }
    }

	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread even when messages are sent
	 * from a background thread. Codes 5, 1 and 15 close the progress dialog, and any other code is
	 * ignored.
	 */
	public class UiMessageHandler extends Handler {
		public UiMessageHandler() {
		    super(Looper.getMainLooper());
		}
		@Override
		public void handleMessage(Message msg) {
		    switch (msg.what) {
			    case 5:
			    case 1:
			    case 15:
			    	dismissProgress();
			    	break;
		    }
		}
	}

	public String getLocalizedString(int resID) {
		return getString(resID);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		settings = new StockPreferences(this);
	    theme = settings.getMyTheme();
		if (theme == StockConstants.DEFAULT_THEME) {
			setContentView(R.layout.activity_stock_news);
		} else {
			setContentView(R.layout.activity_stock_news_black);
		}

		Bundle extras = this.getIntent().getExtras();
		// trim() removes surrounding spaces before the number goes into the feed URL's category
		// parameter.
		stockNumber = extras.getString("stockNumber").trim();
		stockName = extras.getString("stockName");
		int localNews = extras.getInt("from");
		
		TextView tvRssNewsTitle = (TextView) findViewById(R.id.tvRssNewsTitle);
		tvRssNewsTitle.setText(stockName);
		
		newsList = (ListView) findViewById(R.id.stockNewsList);
		setItemClickListener();
		handler = new UiMessageHandler();
		// Shown before the loader starts, so the dialog exists before the handler can be asked to
		// close it.
		showProgress(getLocalizedString(R.string.str_read_stock_quote));
		
		String newsUrl;
		if (localNews == 0) {
	    	newsLoader = new NewsTask(newsList, this, handler, theme);
	    	try {
	    		// For "en_US" the tokens give region=US&lang=en-US; a locale with no country part,
	    		// such as "en", has no token[1], so the index error lands in the catch and the US
	    		// English URL is used.
	    		String[] token = Locale.getDefault().toString().split("_");
	        	newsUrl = "https://finance.mobile.yahoo.com/dp/newsfeed?all_content=1&category="+stockNumber+"&device_os=2&region="+token[1]+"&lang="+token[0]+"-"+token[1]; 
	    	} catch (Exception e) {
	        	newsUrl = "https://finance.mobile.yahoo.com/dp/newsfeed?all_content=1&category="+stockNumber+"&device_os=2&region=US&lang=en-US";
	    	}
		} else {
		    // Reset first because getNewsUrl only ever sets the flag to true, so afterwards it
		    // reflects just this locale check.
		    isTraditionalChinese = false;
			newsUrl = getNewsUrl();
			if (isTraditionalChinese) {
				newsLoader = new YahooNewsTask(newsList, this, handler, theme);
			} else {
				newsLoader = new RssNewsTask(newsList, this, handler, theme);
			}
		}
	    newsLoader.execute(newsUrl);

        if (adsEnabled) {
            adManager = new AdManager(this);
            adManager.load();
        }
	}

    @Override
    public void onDestroy() {
        // adManager exists only when ads were enabled in onCreate, so the same flag guards every
        // use of it.
        if (adsEnabled) {
            adManager.destroy();
        }
        super.onDestroy();
        // Closes a dialog that is still open when the activity ends, for example when it is
        // destroyed before loading finishes.
        dismissProgress();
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
