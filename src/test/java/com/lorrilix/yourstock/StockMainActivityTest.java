/*
 * Checks StockMainActivity with the default page and with a stored page 2. It covers the rows
 * shown and the intents started by a tap, a long press and the market-news button.
 */
package com.lorrilix.yourstock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilix.yourglobalstockcurrency.R;
import com.lorrilix.yourstock.rss.NewsBrowserActivity;
import com.lorrilix.yourstock.rss.StockNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.stock.StockPreferences;

@RunWith(RobolectricTestRunner.class)
public class StockMainActivityTest {
    /**
     * Builds a fresh row view from the adapter and reads one of its two text views.
     */
    private String rowText(ListView list, int position, int textId) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    @Test
    public void listsThePageAndOpensNewsAndQuotes() {
        StockMainActivity activity = Robolectric.setupActivity(StockMainActivity.class);
        ListView list = activity.findViewById(R.id.stockList);
        // The default page has 12 entries, and row 7's symbol is shown normalized as BMW.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("BMW", rowText(list, 7, android.R.id.text1));
        assertEquals("Bayerische Motoren Werke Aktiengesellschaft", rowText(list, 7, android.R.id.text2));

        // A tap sends the raw symbol LLOY.L, its exchange LSE and from 0.
        list.performItemClick(null, 1, 1);
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(StockNewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("LLOY.L", news.getStringExtra("stockNumber"));
        assertEquals("Lloyds Banking Group PLC", news.getStringExtra("stockName"));
        assertEquals("LSE", news.getStringExtra("stockType"));
        assertEquals(0, news.getIntExtra("from", -1));

        // The long-click listener is called directly, since performItemClick fires only the tap
        // listener.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        Intent quote = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsBrowserActivity.class.getName(), quote.getComponent().getClassName());
        // The quote URL is the base followed by the raw symbol.
        assertEquals("https://finance.yahoo.com/quote/LLOY.L", quote.getStringExtra("stockURL"));

        activity.findViewById(R.id.btnMarketNews).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        // The market-news button sends from 1, an empty symbol and its own label as the name.
        assertEquals(1, market.getIntExtra("from", 0));
        assertEquals("", market.getStringExtra("stockNumber"));
        assertEquals(activity.getString(R.string.btn_market_news), market.getStringExtra("stockName"));
    }

    @Test
    public void listsTheStoredPage() {
        StockPreferences prefs = new StockPreferences(RuntimeEnvironment.getApplication());
        prefs.setPage("2");
        // A stored page 2 with one entry replaces the default list, and ^IBM.X on NYQ is shown as
        // IBM.
        prefs.setStock("2", "NYQ;^IBM.X;IBM;-;-@@");
        ListView list = Robolectric.setupActivity(StockMainActivity.class).findViewById(R.id.stockList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("IBM", rowText(list, 0, android.R.id.text1));
    }
}
