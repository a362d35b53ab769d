/*
 * Reads the stored stock list of the current page from StockPreferences, splits it into entries
 * and fields, and shows each entry's normalized symbol and name in a two-line ListView. The raw
 * fields of every shown entry are kept in stocks in the same order as the adapter rows, so the tap
 * and long-press listeners find their entry by list position. Intents carry the raw fields, not
 * the displayed symbol.
 */
package com.lorrilix.yourstock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lorrilix.yourglobalstockcurrency.R;
import com.lorrilix.yourstock.rss.NewsBrowserActivity;
import com.lorrilix.yourstock.rss.StockNewsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.stock.ExchangeSymbols;
import app.stock.StockConstants;
import app.stock.StockPreferences;

/**
 * Lists the stocks of the current page. A tap opens the stock's news, a long press its quote
 * page, and the market-news button the regional news.
 */
public class StockMainActivity extends Activity {
    private StockPreferences prefs;
    private Button marketNewsButton;
    // Each entry holds the fields "exchange;symbol;name;-;-" of one listed stock.
    private List<String[]> stocks = new ArrayList<String[]>();

    /**
     * StockNewsActivity reads the extras under these keys; from is 0 when called for a listed
     * stock and 1 for market news.
     */
    private void openStockNews(String symbol, String name, String exchange, int from) {
        Intent intent = new Intent();
        intent.putExtra("stockNumber", symbol);
        intent.putExtra("stockName", name);
        intent.putExtra("stockType", exchange);
        intent.putExtra("from", from);
        intent.setClass(this, StockNewsActivity.class);
        startActivity(intent);
    }

    private void openQuotePage(String symbol) {
        Intent intent = new Intent();
        // The raw second field is appended unchanged, so LLOY.L gives QUOTE_URL_BASE followed by
        // LLOY.L.
        intent.putExtra("stockURL", StockConstants.QUOTE_URL_BASE + symbol);
        intent.setClass(this, NewsBrowserActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_main);
        prefs = new StockPreferences(this);

        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        // Entries are separated by @@. split drops the empty piece after a trailing @@, and an
        // empty stored string yields one empty entry that the next check skips.
        for (String entry : prefs.getStockData(prefs.getPage()).split("@@")) {
            String[] fields = entry.split(";");
            // Entries with fewer than three fields are skipped before either list is filled, which
            // keeps stocks and rows aligned index for index.
            if (fields.length < 3) continue;
            stocks.add(fields);
            Map<String, Object> row = new HashMap<String, Object>();
            // Only the displayed symbol is normalized; for example, ^BMW.DE on GER shows as BMW.
            row.put("symbol", ExchangeSymbols.normalizeSymbol(fields[1], fields[0]));
            row.put("name", fields[2]);
            rows.add(row);
        }

        ListView stockList = (ListView) findViewById(R.id.stockList);
        stockList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[] {"symbol", "name"}, new int[] {android.R.id.text1, android.R.id.text2}));
        stockList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] stock = stocks.get(position);
                openStockNews(stock[1], stock[2], stock[0], 0);
            }
        });
        stockList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                openQuotePage(stocks.get(position)[1]);
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });

        marketNewsButton = (Button) findViewById(R.id.btnMarketNews);
        marketNewsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current label becomes the news title.
                openStockNews("", marketNewsButton.getText().toString(), "", 1);
            }
        });
    }
}
