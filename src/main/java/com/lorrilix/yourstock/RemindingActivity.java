/*
 * Reminder screen with an OK button and an app button, laid out according to the stored theme.
 * onCreate sets the tvMsg4 text by API level. When any button other than OK is pressed, onClick
 * opens a store details page chosen by the same API check. Both buttons end by closing the screen.
 */
package com.lorrilix.yourstock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorrilix.yourglobalstockcurrency.R;

import app.stock.StockConstants;
import app.stock.StockPreferences;

public class RemindingActivity extends Activity implements View.OnClickListener{
    private StockPreferences prefs;
    private Button okButton;
    private Button appButton;
    private int layoutId =0;
    
    /**
     * startActivity throws ActivityNotFoundException when no app handles market: links; onClick
     * catches it for both store helpers.
     */
    private void openLoanCalculatorStore() {
        Uri uri = Uri.parse("market://details?id=com.lorrilix.yourloancalculator");
        startActivity(new Intent(Intent.ACTION_VIEW,
                 uri));
    }
    private void openXwStockStore() {
        Uri uri = Uri.parse("market://details?id=com.lorrilix.xwstock");
        startActivity(new Intent(Intent.ACTION_VIEW,
                 uri));
    }
    @Override
    public void onClick(View view) {
        // Only btnOK and btnApp have this listener, so any id but OK is the app button.
        if(view.getId()!=R.id.btnOK) {
            // The store page and the message shown in onCreate both branch on KitKat, so the
            // text always matches the app the button opens.
            try {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
                    openXwStockStore();
                }else {
                    openLoanCalculatorStore();
                }
            } catch (ActivityNotFoundException e) {
            }
            
        }
        // Runs for both buttons, including when no store app was found.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prefs is read here only for the theme: DEFAULT_THEME picks activity_reminding, and any
        // other value picks the black layout.
        prefs = new StockPreferences(this);
        if(prefs.getMyTheme()==StockConstants.DEFAULT_THEME) {
            layoutId = R.layout.activity_reminding;
        }else {
            layoutId = R.layout.activity_reminding_black;
        }
        setContentView(layoutId);
        okButton = (Button)findViewById(R.id.btnOK);
        okButton.setOnClickListener(this);
        appButton = (Button)findViewById(R.id.btnApp);
        appButton.setOnClickListener(this);
        TextView tvMsg4 = (TextView)findViewById(R.id.tvMsg4);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            tvMsg4.setText(R.string.str_reminding_thanksgiving1);
        }else {
            tvMsg4.setText(R.string.str_reminding_thanksgiving_loan_calculator);
        }
        
    }

}
