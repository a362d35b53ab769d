/*
 * Replaces the JSON download with an RSS pull parse: inside each item it remembers title, link and
 * pubDate, and commits all four fields when a source tag appears. The collected entries are packed
 * into marker-joined strings, sorted in reverse text order of the raw date, and split back into
 * the shared lists. They are then turned into numbered rows whose date is reformatted when it
 * parses. Status becomes 5 on a read error and 15 on malformed XML.
 */
package news;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.widget.ListView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RssNewsTask extends NewsTask {
	public RssNewsTask(ListView listView, Context context, Handler handler, int layoutStyle) {
        super(listView, context, handler, layoutStyle);
    }

    @Override
    protected List<Map<String, Object>> doInBackground(String... urls) {
        items = new ArrayList<>();
        status = 1;  // 回報錯誤代碼

        InputStream in = null;
        try {
            URL url = new URL(urls[0]);
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            
            // 建立一個 XmlPullParser
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);  // 不需要支援 XML namespace
            XmlPullParser parser = factory.newPullParser();
            in = conn.getInputStream();
            parser.setInput(in, "UTF-8");

            // 取得下一個事件的種類
            int eventType = parser.getEventType();

            titles.clear();
            links.clear();
            pubDates.clear();
            descriptions.clear();
            sources.clear();
            // The shared lists are reset here so every parse starts from empty lists.
            count = 0;

            String title = "";
            String link = "";
            String pubDate = "";
            // Tags named title, link, pubDate or source are only read between <item> and </item>,
            // so channel-level fields are ignored.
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
                        title = parser.nextText();
                    } else if (parser.getName().equalsIgnoreCase("link")
                            && inItem) {
                        link = parser.nextText();
                    } else if (parser.getName().equalsIgnoreCase("pubDate")
                            && inItem) {
                        pubDate = parser.nextText();
                    } else if (parser.getName().equalsIgnoreCase("source")
                            && inItem) {
                        // An entry is stored only on its source tag and only if none of the four
                        // values is empty; the pending values are cleared either way so they can't
                        // carry into the next item.
                        String source = parser.nextText();

                        if (!"".equals(title) && !"".equals(link) &&
                                !"".equals(pubDate) && !"".equals(source)) {
                            titles.add(title);
                            links.add(link);
                            pubDates.add(pubDate);
                            sources.add(source);
                        }

                        title = "";
                        link = "";
                        pubDate = "";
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
        } catch (IOException e) {
            // Entries gathered before the failure stay in the lists and are still shown.
            status = 5;
        } catch (XmlPullParserException e) {
            status = 15;
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
            }
        }

        count = titles.size();
        items.clear();
        // sdf1 is the display format and sdf2 the expected input format of the feed's dates.
        SimpleDateFormat sdf1 = new SimpleDateFormat("EEE, MMM dd, yyyy, HH:mm", Locale.ENGLISH);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
        int size = 0;

        // 重新按日期排列, 新->舊
        ArrayList<String> output = new ArrayList<String>();
        if (count > 0) {
            try {
                for (int i = 0; i < count; i++) {
                    // A null title is packed as "-" rather than the text "null".
                    String describe = "-";
                    if (titles.get(i) != null) {
                        describe = Html.fromHtml(titles.get(i)).toString();
                    }
                    String addrLink = links.get(i);
                    String addrSource = sources.get(i);

                    output.add(pubDates.get(i) + "@1@2@3@" + describe +
                            "@1@2@3@" + addrLink + "@1@2@3@" + addrSource);
                }
            } catch (Exception ex) {
            }

            size = output.size();
            pubDates.clear();
            titles.clear();
            links.clear();
            sources.clear();
            if (size > 0) {
                // Sorts on the raw date text at the front of each string, which is newest first
                // when dates sort as text, such as ISO-style timestamps.
                Collections.sort(output, Collections.reverseOrder());
                for (int i = 0; i < size; i++) {
                    String splitRet[] = output.get(i).split("@1@2@3@");
                    // An entry in which any field contains the marker splits into more than 4
                    // parts and is dropped.
                    if (splitRet.length == 4) {
                        pubDates.add(splitRet[0]);
                        titles.add(splitRet[1]);
                        links.add(splitRet[2]);
                        sources.add(splitRet[3]);
                    }
                }
            }
        }

        size = titles.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = new HashMap<>();
            String describe = "";
            if (titles.get(i) != null)
                describe = Html.fromHtml(titles.get(i)).toString();
            item.put("tvNewDescription", (i + 1) + ". " + describe);

            String pubDate = pubDates.get(i);
            try {
                // 日期格式處理
                pubDate = pubDate.replace("Z", "UTC");
                Date d = sdf2.parse(pubDate);
                pubDate = sdf1.format(d);
                // sdf1 output ends with ", HH:mm", so cutting at the last comma leaves only
                // weekday, month, day and year; e.g. a value ending in ", 14:30" loses exactly
                // that part.
                int index = pubDate.lastIndexOf(",");
                if (index > 0)
                    pubDate = pubDate.substring(0, index);
            } catch (Exception ex) {
                // 如果日期解析有誤, 直接顯示原始日期格式
                pubDate = pubDates.get(i);
            }

            item.put("tvNewsPubDate", pubDate);
            items.add(item);
        }

        return items;
    }
}
