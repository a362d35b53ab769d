/*
 * Opens ErMainActivity, taps a currency, and checks that the choice is saved and checked again
 * when the screen is reopened.
 */
package com.lorrilix.yourexchangerate.mainscreen;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.stock.StockPreferences;

@RunWith(RobolectricTestRunner.class)
public class ErMainActivityTest {
    private ListView openCurrencyList() {
        ErMainActivity activity = Robolectric.setupActivity(ErMainActivity.class);
        // The activity passes its ListView straight to setContentView, so it is the first child of
        // the content frame.
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void tappedCurrencyBecomesTheCheckedBase() {
        ListView list = openCurrencyList();
        // There are 19 currencies, and the first one is checked before anything is stored.
        assertEquals(19, list.getCount());
        assertEquals(0, list.getCheckedItemPosition());
        // Position 9 holds JPY.
        list.performItemClick(null, 9, 9);
        assertEquals("JPY", new StockPreferences(RuntimeEnvironment.getApplication()).getCurrency());

        list = openCurrencyList();
        assertEquals("JPY", list.getItemAtPosition(list.getCheckedItemPosition()));
    }
}
