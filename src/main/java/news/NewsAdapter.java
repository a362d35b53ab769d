/*
 * Renders each news row by hand: it reuses the recycled row view or inflates the default or dark
 * row layout according to the theme value, then fills the description and date text views from the
 * row map under the keys "tvNewDescription" and "tvNewsPubDate", which the news tasks write.
 * Count, item and id come straight from the list given to the constructor.
 */
package news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.stock.StockConstants;

import com.lorrilix.yourglobalstockcurrency.R;

import java.util.List;
import java.util.Map;

public class NewsAdapter extends SimpleAdapter {
    private LayoutInflater inflater;
	private List<Map<String, Object>> items;  // 新聞FEED的內容
    /**
     * Compared with StockConstants.DEFAULT_THEME; any other value selects the black row layout.
     */
    private int layoutStyle;  // 新聞版面風格

	public NewsAdapter(Context context, List<Map<String, Object>> data,
			int resource, String[] from, int[] to, int layoutStyle) {
		super(context, data, resource, from, to);		
        inflater = LayoutInflater.from(context);
		items = data;
        this.layoutStyle = layoutStyle;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The theme is checked only when a row is first inflated; a recycled view keeps the layout
		// it was built with.
		if (convertView == null) {
            if (this.layoutStyle == StockConstants.DEFAULT_THEME)
		    	convertView = inflater.inflate(R.layout.stock_news_list_item, null);
            else {
                convertView = inflater.inflate(R.layout.stock_news_list_item_black, null);
            }
		}

        Map<String, Object> temp = items.get(position);
		String description = (String) temp.get("tvNewDescription");
		TextView tvNewsDescription =
				(TextView) convertView.findViewById(R.id.tvNewsDescription);
		tvNewsDescription.setText(description);

		String date = (String) temp.get("tvNewsPubDate");
		TextView tvNewsPubDate =
                (TextView) convertView.findViewById(R.id.tvNewsPubDate);
        tvNewsPubDate.setText(date);	   

		return convertView;
	}
}
