/*
 * Full-screen prompt asking the user to rate the app, with its layout picked from the stored
 * theme. Each button handler records the choice in StockPreferences, then finishes.
 */
package com.lorrilix.yourstock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lorrilix.yourglobalstockcurrency.R;

import app.stock.StockConstants;
import app.stock.StockPreferences;

public class RateActivity extends Activity{
    private StockPreferences prefs;
    /**
     * Empty override, so Back does nothing and the screen closes only through one of the buttons.
     */
    @Override
    public void onBackPressed() {
        
    }
    private int layoutId =0;
    
    /**
     * The handlers take a View, the signature android:onClick in a layout requires.
     */
    public void onLater(View view) {
        prefs.resetLaunchCounts();
        finish();
    }
    
    public void onRate(View view) {
        Uri uri = Uri.parse("market://details?id=" +
                 getPackageName());
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                     uri));
            // The rated flag is set only if a store activity was found; otherwise the screen still
            // closes with the flag unchanged.
            prefs.setNbRate(true);
        } catch (ActivityNotFoundException e) {
        }
        finish();
    }
    
    public void onNever(View view) {
        prefs.setNbRate(true);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new StockPreferences(this);
        if(prefs.getMyTheme()==StockConstants.DEFAULT_THEME) {
            layoutId = R.layout.activity_rate;
        }else {
            layoutId = R.layout.activity_rate_black;
        }
        setContentView(layoutId);
    }
}
