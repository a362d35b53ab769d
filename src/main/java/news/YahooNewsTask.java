/*
 * Reads a Yahoo RSS feed with a pull parser, appending each title, link, pubDate and description
 * found inside an item to its own shared list; each description also adds "Yahoo" as the source.
 * Dates are shifted eight hours and rewritten in a Taiwan-locale pattern before they are stored.
 * Rows are built from the title list, pairing title i with date i. Any exception during download
 * or parsing sets status 5 while keeping what was read so far.
 */
package news;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.widget.ListView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 雅虎新聞Feed解析
 */
public class YahooNewsTask extends NewsTask {
    public YahooNewsTask(ListView listView, Context context, Handler handler, int layoutStyle) {
        super(listView, context, handler, layoutStyle);
    }

    @Override
    protected List<Map<String, Object>> doInBackground(String... urls) {
        items = new ArrayList<Map<String, Object>>();
        status = 1;  // 回報錯誤代碼

        HttpURLConnection conn = null;
        try {
            URL url = new URL(urls[0]);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);

            // 建立一個 XmlPullParser
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);  // 不需要支援 XML namespace
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(conn.getInputStream(), "UTF-8");

            // 取得下一個事件的種類
            int eventType = parser.getEventType();

            titles.clear();
            links.clear();
            pubDates.clear();
            descriptions.clear();
            sources.clear();
            count = 0;

            // 日期加8小時並轉為台灣格式
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdformat1 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH); // 來源
            // Formats with an am/pm marker and a 12-hour clock in the Taiwan locale.
            SimpleDateFormat sdformat2 = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 ahh:mm:ss", Locale.TAIWAN);  // 需轉換日期格式

            boolean inItem = false;  // 是否在 item 標籤內

            // 還有下一個事件,繼續作迴圈
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equalsIgnoreCase("item")) {
                        // <item> 標籤內的內容要顯示，
                        // 所以將 inItem 設為 true
                        inItem = true;
                    } else if (parser.getName().equalsIgnoreCase("title")
                            && inItem) {
                        // Each list grows on its own tag, so the lists line up by index only when
                        // every item carries all of these tags.
                        titles.add(parser.nextText());
                    } else if (parser.getName().equalsIgnoreCase("link")
                            && inItem) {
                        links.add(parser.nextText());
                    } else if (parser.getName().equalsIgnoreCase("pubDate")
                            && inItem) {
                        String tmpDate = parser.nextText();
                        try {
                            // The CST token is dropped because sdformat1 has no zone field; the
                            // remaining text is read in the device's default zone.
                            tmpDate = tmpDate.replace("CST", "").trim();
                            Date tmpDate1 = sdformat1.parse(tmpDate);
                            if (tmpDate1 != null) {
                                calendar.setTime(tmpDate1);
                                // Adds eight hours to the parsed time, e.g. 16:00:00 becomes
                                // 00:00:00 on the next day.
                                calendar.add(Calendar.HOUR, 8);  // 轉換台灣時區
                                tmpDate = sdformat2.format(calendar.getTime());
                            }
                        } catch (ParseException pe) {
                        }
                        pubDates.add(tmpDate);
                    } else if (parser.getName().equalsIgnoreCase("description")
                            && inItem) {
                        descriptions.add(parser.nextText());
                        // Sources follow descriptions, so getSource returns "Yahoo" for row i only
                        // if item i had a description.
                        sources.add("Yahoo");
                    }
                } else if (eventType == XmlPullParser.END_TAG
                        && parser.getName().equalsIgnoreCase("item")) {
                    // </item> 標籤內的內容已經顯示完畢，
                    // 所以將 inItem 設為 false
                    inItem = false;
                }

                // 繼續解析下一個事件
                eventType = parser.next();
            }
        } catch (Exception e) {
            status = 5;
        } finally {
            // Disconnecting in finally means the connection is released after a failure as well.
            if (conn != null) conn.disconnect();
        }

        count = titles.size();
        items.clear();
        for (int i = 0; i < count; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            String describe = "";
            if (titles.get(i) != null)
                describe = Html.fromHtml(titles.get(i)).toString();
            item.put("tvNewDescription", (i + 1) + ". " + describe);
            // The guard leaves the date blank when fewer pubDate tags than titles were read.
            item.put("tvNewsPubDate", i < pubDates.size() ? pubDates.get(i) : "");
            items.add(item);
        }

        return items;
    }
}
