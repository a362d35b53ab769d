/*
 * Exercises StockPreferences against the Robolectric application. Values written through one
 * instance are read back by a new one, and the stored theme picks light or dark layouts in several
 * activities and in NewsAdapter. Stock lists and index strings are counted and searched, and the
 * locale tag is checked against the numeric format. Each test gets a fresh preferences instance,
 * and the default locale is restored after each test because one test changes it.
 */
package app.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilix.yourglobalstockcurrency.R;
import com.lorrilix.yourstock.RateActivity;
import com.lorrilix.yourstock.RemindingActivity;
import com.lorrilix.yourstock.rss.StockNewsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import news.NewsAdapter;

@RunWith(RobolectricTestRunner.class)
public class StockPreferencesTest {
    private final Locale locale = Locale.getDefault();
    private StockPreferences prefs;

    @Before
    public void setUp() {
        prefs = new StockPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private int textColor(TextView view) {
        return view.getCurrentTextColor();
    }

    @Test
    public void settingsOutliveTheInstance() {
        prefs.setCurrency("EUR");
        prefs.setMyTheme(StockConstants.THEME_DARK);
        prefs.setPage("3");
        prefs.setNewRemainingNumber(49);
        prefs.setNbRate(true);
        // A second instance over the same context must see what the first one wrote.
        StockPreferences again = new StockPreferences(RuntimeEnvironment.getApplication());
        assertEquals("EUR", again.getCurrency());
        assertEquals(StockConstants.THEME_DARK, again.getMyTheme());
        assertEquals("3", again.getPage());
        assertEquals(49, again.getNewRemainingNumber());
        assertTrue(again.isNbRated());
    }

    @Test
    public void darkThemePicksTheBlackLayouts() {
        RemindingActivity light = Robolectric.setupActivity(RemindingActivity.class);
        // Before any theme is stored the reminder text is not white, so the white checks below
        // show the effect of the dark theme.
        assertNotEquals(Color.WHITE, textColor(light.findViewById(R.id.tvMsg4)));

        prefs.setMyTheme(StockConstants.THEME_DARK);
        RemindingActivity reminder = Robolectric.setupActivity(RemindingActivity.class);
        assertEquals(Color.WHITE, textColor(reminder.findViewById(R.id.tvMsg4)));
        ViewGroup rate = Robolectric.setupActivity(RateActivity.class).findViewById(android.R.id.content);
        // Under the dark theme the rate screen's root view has a plain black background.
        assertEquals(Color.BLACK, ((ColorDrawable) rate.getChildAt(0).getBackground()).getColor());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockNewsActivity.class)
                .putExtra("stockNumber", "GOOG").putExtra("stockName", "Alphabet Inc.");
        StockNewsActivity news = Robolectric.buildActivity(StockNewsActivity.class, intent).setup().get();
        assertEquals(Color.WHITE, textColor(news.findViewById(R.id.tvRssNewsTitle)));
        ListView list = news.findViewById(R.id.stockNewsList);
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(new HashMap<String, Object>());
        // The theme read from the preferences is passed to NewsAdapter, whose row then shows white
        // description text.
        NewsAdapter adapter = new NewsAdapter(news, rows, R.layout.stock_news_list_item, new String[0], new int[0],
                prefs.getMyTheme());
        assertEquals(Color.WHITE, textColor(adapter.getView(0, null, list).findViewById(R.id.tvNewsDescription)));
    }

    @Test
    public void countsTheEntriesOfAStockList() {
        // The default page 1 list holds 12 entries, and page 2 starts empty.
        assertEquals(12, prefs.countStockDataEntries("1"));
        assertEquals(0, prefs.countStockDataEntries("2"));
        // The trailing @@ adds no entry, so this two-entry string counts as 2.
        prefs.setStock("2", "NYQ;IBM;IBM;-;-@@NMS;AAPL;Apple Inc.;-;-@@");
        assertEquals(2, prefs.countStockDataEntries("2"));
    }

    @Test
    public void findsASymbolByItsExactSecondField() {
        // Only a whole second field matches, and only on the given page: a bare BMW, the exchange
        // field GER and another page all fail.
        assertTrue(prefs.hasStockSymbol("BMW.DE", "1"));
        assertFalse(prefs.hasStockSymbol("BMW", "1"));
        assertFalse(prefs.hasStockSymbol("GER", "1"));
        assertFalse(prefs.hasStockSymbol("BMW.DE", "2"));
    }

    @Test
    public void storedIndexIsUsedOnlyWithTheDefaultsEntryCount() {
        String defaultIndex = "DJI;^DJI;Dow;-;-@@SNP;^GSPC;S&P 500;-;-@@";
        prefs.setStockIndex("NIM;^IXIC;Nasdaq;-;-@@SNP;^GSPC;S&P 500;-;-@@");
        assertEquals("NIM;^IXIC;Nasdaq;-;-@@SNP;^GSPC;S&P 500;-;-@@", prefs.getStockIndex(defaultIndex));
        prefs.setStockIndex("NIM;^IXIC;Nasdaq;-;-@@");
        assertEquals(defaultIndex, prefs.getStockIndex(defaultIndex));
        assertEquals(2, prefs.countStockIndexEntries(defaultIndex));
    }

    @Test
    public void localeTagFollowsTheDeviceOnlyWithNumericFormatZero() {
        // Before setNumericFormat(0) the tag is en-US whatever the device locale. After it the tag
        // follows the device, and a language-only locale such as FRENCH gives en-US again.
        Locale.setDefault(Locale.FRANCE);
        assertEquals("en-US", prefs.getLocale());
        prefs.setNumericFormat(0);
        assertEquals("fr-FR", prefs.getLocale());
        Locale.setDefault(Locale.FRENCH);
        assertEquals("en-US", prefs.getLocale());
    }
}
