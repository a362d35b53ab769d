/*
 * Tests the news screens end to end against feeds written as local files. It covers
 * StockNewsActivity for one symbol's JSON feed and for regional market RSS feeds, RssNewsTask on
 * malformed XML, WebViewActivity for an article, and NewsBrowserActivity for a quote page. Each
 * feed file is named after the URL that gets requested, without its scheme, inside a temporary
 * folder whose path goes into the newsserver.folder system property before each test. The default
 * time zone is set to UTC so that printed dates are fixed, and the locale, time zone and property
 * are restored after each test. Tests wait for background loading by polling while running the
 * main looper.
 */
package com.lorrilix.yourstock.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilix.yourglobalstockcurrency.R;
import com.lorrilix.yourstock.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import news.RssNewsTask;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Feed path requested for market news under Locale.UK, and reused for the RssNewsTask test.
     */
    private static final String UK_FEED = "uk.finance.yahoo.com/rss";

    @Rule
    public TemporaryFolder feeds = new TemporaryFolder();

    private final Locale locale = Locale.getDefault();
    private final TimeZone timeZone = TimeZone.getDefault();

    @Before
    public void serveFeeds() {
        System.setProperty("newsserver.folder", feeds.getRoot().getPath());
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restore() {
        System.clearProperty("newsserver.folder");
        Locale.setDefault(locale);
        TimeZone.setDefault(timeZone);
    }

    private void feed(String name, String content) throws IOException {
        File file = new File(feeds.getRoot(), name);
        // Feed names contain slashes, so their parent folders are created first.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    private static String rss(String items) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss><channel><title>News</title>" + items
                + "</channel></rss>";
    }

    /**
     * Polls up to 1000 times at 10 ms, about ten seconds in all, idling the main looper each round
     * so that results posted by background work are delivered. On timeout it simply returns, and
     * the assertions that follow fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The screen counts as loaded once its list has an adapter, and the progress dialog must be
     * closed by then.
     */
    private StockNewsActivity openNews(int from, String symbol, String name) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockNewsActivity.class)
                .putExtra("stockNumber", symbol).putExtra("stockName", name).putExtra("from", from);
        StockNewsActivity activity = Robolectric.buildActivity(StockNewsActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.stockNewsList);
        waitFor(() -> list.getAdapter() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /**
     * Each row is rendered fresh and returned as its description, a bar, then its publication
     * date.
     */
    private static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.stockNewsList);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tvNewsDescription)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.tvNewsPubDate)).getText());
        }
        return rows;
    }

    /**
     * Taps a row and returns the intent it started, or null.
     */
    private static Intent tapRow(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.stockNewsList);
        list.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void stockNewsListsTheSymbolsFeedNewestFirst() throws Exception {
        Locale.setDefault(Locale.US);
        // The JSON feed lists its items oldest first.
        feed("finance.mobile.yahoo.com/dp/newsfeed?all_content=1&category=GOOG&device_os=2&region=US&lang=en-US",
                "{\"items\":{\"result\":["
                + "{\"link\":\"https://news.test/old\",\"title\":\"Old &amp; gold\",\"published_at\":1600000000,\"publisher\":\"Reuters\"},"
                + "{\"link\":\"https://news.test/new\",\"title\":\"New\",\"published_at\":1700000000,\"publisher\":\"Bloomberg\"}]}}");
        // The padded symbol still reaches the GOOG feed file.
        StockNewsActivity activity = openNews(0, " GOOG ", "Alphabet Inc.");
        assertEquals("Alphabet Inc.", ((TextView) activity.findViewById(R.id.tvRssNewsTitle)).getText().toString());
        // Items are sorted newest first, numbered from 1, and have &amp; decoded. published_at is
        // in seconds, so 1700000000 is 2023-11-14 22:13:20 UTC, shown without seconds.
        assertEquals(List.of("1. New | Tue, Nov 14, 2023, 22:13", "2. Old & gold | Sun, Sep 13, 2020, 12:26"),
                rows(activity));

        Intent article = tapRow(activity, 0);
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("https://news.test/new", article.getStringExtra("url"));
        // The article page gets the item's link as url and its publisher as company.
        assertEquals("Bloomberg", article.getStringExtra("company"));
    }

    @Test
    public void marketNewsReadsTheRegionalRssFeed() throws Exception {
        Locale.setDefault(Locale.UK);
        // The second item is the newest but has no source element.
        feed(UK_FEED, rss("<item><title>Older</title><link>https://uk.test/1</link>"
                + "<pubDate>2024-01-02T03:04:05Z</pubDate><source url=\"https://r.test\">Reuters</source></item>"
                + "<item><title>No source</title><link>https://uk.test/2</link><pubDate>2024-01-05T03:04:05Z</pubDate></item>"
                + "<item><title>Newer</title><link>https://uk.test/3</link>"
                + "<pubDate>2024-01-03T03:04:05Z</pubDate><source>PA</source></item>"));
        StockNewsActivity activity = openNews(1, "", "Market News");
        // The item without a source is left out, the rest are sorted newest first, and only the
        // date is shown.
        assertEquals(List.of("1. Newer | Wed, Jan 03, 2024", "2. Older | Tue, Jan 02, 2024"), rows(activity));
        Intent article = tapRow(activity, 1);
        // Row 1 is the older item, which carries the Reuters source.
        assertEquals("https://uk.test/1", article.getStringExtra("url"));
        assertEquals("Reuters", article.getStringExtra("company"));
    }

    @Test
    public void taiwanMarketNewsReadsTheYahooFeed() throws Exception {
        Locale.setDefault(Locale.TAIWAN);
        feed("tw.stock.yahoo.com/rss?category=intl-markets", rss("<item><title>台股收盤</title>"
                + "<link>https://tw.test/1</link><pubDate>Tue, 02 Jan 2024 03:04:05 CST</pubDate>"
                + "<description>摘要</description></item><item><title>No date</title></item>"));
        StockNewsActivity activity = openNews(1, "", "Market News");
        // An item with neither date nor link is still listed, with an empty date part.
        assertEquals(List.of("1. 台股收盤 | 2024年01月02日 上午11:04:05", "2. No date | "), rows(activity));
        // The company passed for this feed is Yahoo even though the item has no source element.
        assertEquals("Yahoo", tapRow(activity, 0).getStringExtra("company"));
    }

    @Test
    public void missingFeedGivesAnEmptyList() throws Exception {
        Locale.setDefault(Locale.UK);
        // Without a feed file the list is empty, and the dialog still closes.
        assertEquals(List.of(), rows(openNews(1, "", "Market News")));
    }

    @Test
    public void rssTaskReportsMalformedXmlAs15() throws Exception {
        feed(UK_FEED, rss("<item><title>Broken</item>"));
        List<Integer> statuses = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                statuses.add(msg.what);
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        // The task fetches the URL with a trailing slash, which still maps to the UK feed file.
        new RssNewsTask(new ListView(context), context, handler, 0).execute("https://" + UK_FEED + "/");
        waitFor(() -> !statuses.isEmpty());
        // Malformed XML is reported by exactly one message, with what set to 15, on the given
        // handler.
        assertEquals(List.of(15), statuses);
    }

    @Test
    public void articlePageLoadsTheUrlWithItsLicenceAndExits() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://news.test/new").putExtra("company", "Bloomberg")
                .putExtra("buttonLayoutVisibility", false);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("https://news.test/new", shadowOf(webView).getLastLoadedUrl());
        // The licence line joins the rights text, a colon and the company, followed by the
        // link-only text.
        assertEquals(activity.getString(R.string.all_right_reserved) + ": Bloomberg"
                + activity.getString(R.string.only_link_provided),
                ((TextView) activity.findViewById(R.id.tvLicense)).getText().toString());
        // buttonLayoutVisibility false hides the navigation buttons.
        assertEquals(View.GONE, activity.findViewById(R.id.btnButtonLayout).getVisibility());

        activity.findViewById(R.id.btnExit).performClick();
        // Exit finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void articleButtonsFollowTheHistory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://news.test/a").putExtra("buttonLayoutVisibility", true);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnButtonLayout).getVisibility());
        WebView webView = activity.findViewById(R.id.webView);
        // Two history entries are pushed on the shadow WebView so that back and forward have
        // somewhere to go; Last moves back to a, and Next moves forward to b.
        shadowOf(webView).pushEntryToHistory("https://news.test/a");
        shadowOf(webView).pushEntryToHistory("https://news.test/b");
        activity.findViewById(R.id.btnLast).performClick();
        assertEquals("https://news.test/a", webView.getUrl());
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals("https://news.test/b", webView.getUrl());
    }

    @Test
    public void stockPageShowsProgressExceptForChartsAndBackWalksTheHistory() {
        ActivityController<NewsBrowserActivity> controller = Robolectric.buildActivity(NewsBrowserActivity.class,
                new Intent().putExtra("stockURL", "https://finance.yahoo.com/quote/GOOG")).setup();
        NewsBrowserActivity activity = controller.get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("https://finance.yahoo.com/quote/GOOG", shadowOf(webView).getLastLoadedUrl());
        // The progress bar is shown while a quote page loads.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());

        shadowOf(webView).pushEntryToHistory("https://finance.yahoo.com/quote/GOOG");
        shadowOf(webView).pushEntryToHistory("https://finance.yahoo.com/quote/AAPL");
        // Back first walks the WebView history and finishes the screen only when no earlier entry
        // is left.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("https://finance.yahoo.com/quote/GOOG", webView.getUrl());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        NewsBrowserActivity chart = Robolectric.buildActivity(NewsBrowserActivity.class,
                new Intent().putExtra("stockURL", "https://finance.yahoo.com/chart/GOOG")).setup().get();
        // A chart URL hides the progress bar but is still loaded.
        assertEquals(View.GONE, chart.findViewById(R.id.progressBar).getVisibility());
        assertNotNull(shadowOf((WebView) chart.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
