/*
 * Start screen that shows a clock ticking once a second and two buttons, one opening the stock
 * screen and one the exchange-rate screen. onCreate wires the buttons and reads a stored remaining
 * number from StockPreferences. From that number it opens either the reminder or, when prefs
 * allow, the rate prompt, then loads ads if the ADS_ENABLED constant is set. The clock runs from
 * onResume to onPause on a Timer whose ticks hop to the UI thread. Both launchers share the
 * adsShown flag, so only the first screen opened receives isADsShown true.
 */
package com.lorrilix.yourglobalstockcurrency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorrilix.yourexchangerate.mainscreen.ErMainActivity;
import com.lorrilix.yourstock.RateActivity;
import com.lorrilix.yourstock.RemindingActivity;
import com.lorrilix.yourstock.StockMainActivity;

import mobileads.AdsInitializer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import adsinit.InitializationStatus;
import adsinit.InitializationListener;

import app.stock.StockConstants;
import app.stock.StockPreferences;
import ads.AdManager;

public class ScMainActivity extends Activity implements View.OnClickListener {
    private Button stockButton;
    private Button currencyButton;
    private Timer timer;
    private TimerTask timerTask;
    private TextView dateTimeView;
    private int remainingNumber;
    private StockPreferences prefs;

    private AdManager adManager;
    private boolean adsShown = true;
    private boolean adsEnabled = StockConstants.ADS_ENABLED;

    private void openExchangeRate() {
        Intent intent = new Intent();
        intent.putExtra("isADsShown", adsShown);
        intent.setClass(this, ErMainActivity.class);
        startActivityForResult(intent, 2);
        // Cleared only after the intent is started, so the extra already carries the old value;
        // tapping stock then currency sends true, then false.
        adsShown = false;
    }

    private void openStockMain() {
        Intent intent = new Intent();
        intent.putExtra("isADsShown", adsShown);
        intent.setClass(this, StockMainActivity.class);
        startActivityForResult(intent, 1);
        adsShown = false;
    }

    private void updateClock() {
        // Pattern hh is the 12-hour hour, so 14:05:09 shows as 02:05:09.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
        String dateTime = sdf.format(new Date());
        if (dateTimeView != null) {
            dateTimeView.setText(dateTime);
        }

    }

    /**
     * A fresh Timer is made on every call because stopClock cancels the old one, and a cancelled
     * Timer cannot schedule again.
     */
    private void startClock() {
        try {
            timer = new Timer();
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    // TimerTask runs on the timer's background thread, but views may only be
                    // changed on the UI thread, hence runOnUiThread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            updateClock();
                        }
                    });
                }
            };
            timer.schedule(timerTask, 1, 1000);
        } catch (IllegalStateException ex) {
        }
    }

    private void stopClock() {
        timer.cancel();
    }

    /**
     * Only forwards to the superclass, so the request codes 1 and 2 set by the launchers lead to
     * no action here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void openRateScreen() {
        if (prefs != null) {
            // The rate screen opens only when incrementLaunchCount returns true; otherwise nothing
            // happens.
            if (prefs.incrementLaunchCount()) {
                Intent intent = new Intent();
                intent.setClass(this, RateActivity.class);
                startActivity(intent);
            }
        }
    }

    public void openReminder() {
        // Storing 49 means a later onCreate that reads back 49 fails the < 49 test and goes to
        // openRateScreen instead.
        remainingNumber = 49;
        if (prefs != null) {
            prefs.setNewRemainingNumber(49);
        }
        Intent intent = new Intent();
        intent.setClass(this, RemindingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Only btnStock and btnCurrency have this listener, so any other id is the currency
        // button.
        if (view.getId() == R.id.btnStock) {
            openStockMain();
        } else {
            openExchangeRate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc_main);
        // The completion callback is empty, so nothing here waits for ad initialization to finish.
        AdsInitializer.initialize(this, new InitializationListener() {
			
			@Override
			public void onInitializationComplete(InitializationStatus status) {
			}
		});
        stockButton = (Button) findViewById(R.id.btnStock);
        stockButton.setOnClickListener(this);
        currencyButton = (Button) findViewById(R.id.btnCurrency);
        currencyButton.setOnClickListener(this);
        dateTimeView = (TextView) findViewById(R.id.tvDateTime);
        // Fills the clock at once, since the timer only starts in onResume.
        updateClock();

        // Below the stored number the reminder is shown, otherwise the rate prompt may be
        prefs = new StockPreferences(this);
        remainingNumber = prefs.getNewRemainingNumber();
        if (remainingNumber < 49) {
            openReminder();
        } else {
            openRateScreen();
        }

        // adManager exists only when adsEnabled is true, and onDestroy, onPause and onResume check
        // the same flag before using it.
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
    }

    @Override
    public void onPause() {
        if (adsEnabled) {
            adManager.pause();
        }
        super.onPause();
        try {
            stopClock();
        } catch (Exception ex) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adsEnabled) {
            adManager.resume();
        }
        try {
            startClock();
        } catch (Exception ex) {

        }
    }

}
