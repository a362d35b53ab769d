/*
 * Shows every currency item from StockPreferences in a single-choice ListView that is built in
 * code and used directly as the content view. It checks the row whose text equals the stored
 * currency and writes a tapped row's currency back to the preferences.
 */
package com.lorrilix.yourexchangerate.mainscreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;

import app.stock.StockPreferences;

/**
 * Lists the currencies with the stored base currency checked; tapping one makes it the base.
 */
public class ErMainActivity extends Activity {
    private StockPreferences prefs;
    private String[] currencies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new StockPreferences(this);
        currencies = prefs.getCurrencyItems();

        ListView currencyList = new ListView(this);
        currencyList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        currencyList.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice, currencies));
        // The checked row is found by an exact string match of the stored currency in the item
        // array; indexOf yields -1 when no item matches.
        currencyList.setItemChecked(Arrays.asList(currencies).indexOf(prefs.getCurrency()), true);
        currencyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the preference is written here; the single-choice mode moves the check mark
                // itself. The position indexes currencies because the adapter wraps that same
                // array.
                prefs.setCurrency(currencies[position]);
            }
        });
        setContentView(currencyList);
    }
}
