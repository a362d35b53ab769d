/*
 * Downloads a news feed on a background thread, turns it into numbered row maps, then on the UI
 * thread hands them to a NewsAdapter on the given ListView and posts the status code to the
 * Handler. doInBackground fills the parallel title, link, date and source lists, which subclasses
 * refill from RSS, so index i in each list and row i on screen refer to the same article. getLink
 * and getSource read those lists afterwards by row position. The base version reads a JSON body
 * and lets parseJson sort it newest first.
 */
package news;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.ListView;

import com.lorrilix.yourglobalstockcurrency.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsTask extends AsyncTask<String, Void, List<Map<String, Object>>> {
    protected List<Map<String, Object>> items;
    protected NewsAdapter adapter;
    protected ArrayList<String> titles = new ArrayList<String>();  // 標題
    protected ArrayList<String> links = new ArrayList<String>();  // 網址
    protected ArrayList<String> descriptions = new ArrayList<String>();  // 描述
    protected ArrayList<String> pubDates = new ArrayList<String>();  // 日期
    protected ArrayList<String> sources = new ArrayList<String>();  // 來源

    /**
     * Sent as Message.what in onPostExecute; 1 is the default, and subclasses set other codes when
     * the download or parse fails.
     */
    protected int status = 1;  // 回報狀態代碼

    protected ListView listView;
    protected Context context;
    /**
     * Number of titles gathered by the last doInBackground run.
     */
    protected int count;
    protected Handler handler;              // 執行緒Handler
    protected int layoutStyle;

    public NewsTask(ListView listView, Context context, Handler handler, int layoutStyle) {
        super();
        this.listView = listView;
        this.context = context;
        this.count = 0;
        this.handler = handler;
        this.layoutStyle = layoutStyle;
    }

    @Override
    protected List<Map<String, Object>> doInBackground(String... urls) {
        items = new ArrayList<Map<String, Object>>();
        status = 1;  // 回報錯誤代碼

        BufferedReader reader = null;
        try {
            URL url = new URL(urls[0]);
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            reader =
                    new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            reader.close();
            parseJson(sb.toString());
        } catch (IOException e) {
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
            }
        }

        count = titles.size();
        items.clear();
        for (int i = 0; i < count; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            String describe = "";
            if (titles.get(i) != null)
                describe = Html.fromHtml(titles.get(i)).toString();
            // Rows are numbered from 1, e.g. the third title becomes "3. " plus its HTML-stripped
            // text.
            item.put("tvNewDescription", (i + 1) + ". " + describe);
            item.put("tvNewsPubDate", pubDates.get(i));
            items.add(item);
        }

        return items;
    }

    public String getLink(int index) {
        // Indexes at or past the end of the list give an empty string instead of throwing.
        if (index >= links.size()) return "";
        return links.get(index);
    }

    public String getSource(int index) {
        if (index >= sources.size()) return "";
        return sources.get(index);
    }

    /**
     * Expects an object whose "items" object holds a "result" array of entries with link, title,
     * published_at and publisher; a missing key or wrong type ends in the catch and returns 5,
     * otherwise 1.
     */
    public int parseJson(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM dd, yyyy, HH:mm", Locale.ENGLISH);
            JSONArray jsonItems =
                    (JSONArray) ((JSONObject) json.get("items")).get("result");

            int length = jsonItems.length();

            titles.clear();
            links.clear();
            pubDates.clear();
            sources.clear();

            ArrayList<String> output = new ArrayList<String>();
            int multiRowCount = 0;
            for (int i = 0; i < length; i++) {
                JSONObject itemGet = (JSONObject) jsonItems.get(i);

                String link = itemGet.getString("link");
                String title = itemGet.getString("title");
                // Each entry is packed into one string with the date first, so a single sort
                // orders all four fields together; the marker splits them apart again.
                output.add(itemGet.getString("published_at") + "@1@2@3@" + title +
                        "@1@2@3@" + link + "@1@2@3@" + itemGet.getString("publisher"));
                multiRowCount ++;
            }
            if (multiRowCount > 0) {
                // Reverse text order on the leading seconds value; for numbers of equal length
                // this is newest first, e.g. "200@..." sorts before "150@...".
                Collections.sort(output, Collections.reverseOrder());
                for (int i = 0; i < output.size(); i++) {
                    String splitRet[] = output.get(i).split("@1@2@3@");
                    // An entry whose text contains the marker, or whose publisher is empty so
                    // split drops the trailing field, gives a length other than 4 and is skipped.
                    if (splitRet.length == 4) {
                        // published_at is in seconds; multiplying by 1000 gives the milliseconds
                        // Date expects, e.g. 90 becomes 90000.
                        pubDates.add(sdf.format(new Date(Long.parseLong(splitRet[0]) * 1000)));
                        titles.add(splitRet[1]);
                        links.add(splitRet[2]);
                        sources.add(splitRet[3]);
                    }
                }
            }
            output.clear();
            return 1;
        }
        catch (Exception ex) {
            return 5;
        }
    }

    @Override
    protected void onPostExecute(List<Map<String, Object>> result) {
        // Runs on the UI thread, so the adapter can be attached to the ListView here.
        adapter = new NewsAdapter(context, result, R.layout.stock_news_list_item,
                new String[] {"tvNewDescription", "tvNewsPubDate"}, new int[] {R.id.tvNewsDescription,
                R.id.tvNewsPubDate}, layoutStyle);

        listView.setAdapter(adapter);

        Message msg = new Message();
        msg.what = status;
        handler.sendMessage(msg);
    }
}
