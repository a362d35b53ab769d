/*
 * Wraps the private "StockInfo" SharedPreferences store. Each setter writes one key and each
 * getter reads it back with a default, so the two must use the same key string. Watchlists are
 * kept under "Stock_" + key as records ending in "@@", with ";" fields whose second field is the
 * symbol, and the counting and lookup methods parse that format. A launch counter, its limit and a
 * rated flag together decide what incrementLaunchCount returns.
 */
package app.stock;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class StockPreferences {

	SharedPreferences prefs;
	private Context context; 

	public StockPreferences(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("StockInfo", Context.MODE_PRIVATE);
	}
	
	public void setChartDisplayMode(int chartDisplayMode) {
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// getter called right after sees the new value; every setter here works this way.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("ChartDisplayMode", chartDisplayMode);
		editor.apply();
	}
	
	public void setChartMode(int chartMode) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("ChartMode", chartMode);
		editor.apply();
	}

	public void setErData(String erData) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ErErData", erData);
		editor.apply();
	}
	
	public void setErDateTime(String erDateTime) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ErDateTime", erDateTime);
		editor.apply();
	}

	public void setAlphabet(String alphabet) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Alphabet", alphabet);
		editor.apply();
	}

	public void setLastUpdateStockDate(String lastUpdateStockDate) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("LastUpdateStockDate", lastUpdateStockDate);
		editor.apply();
	}
	
	public void setNewRemainingNumber(int remainingNumber) {
		SharedPreferences.Editor editor = prefs.edit();
		// The key is spelled "NewReminingNumber" here and in getNewRemainingNumber, while
		// getRemainingNumber reads a different key.
		editor.putInt("NewReminingNumber", remainingNumber);
		editor.apply();
	}

	public void setNumericFormat(int numericFormat) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("NumericFormat", numericFormat);
		editor.apply();
	}

	public void setPage(String page) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Page", page);
		editor.apply();
	}

	public void setNbRate(boolean nbRate) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("NbRate", nbRate);
		editor.apply();
	}

	/**
	 * Sets the limit to 15, while getMaxLaunchCount falls back to 10 until this has run once.
	 */
	public void resetLaunchCounts() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("NbLaunchCount", 0);
		editor.putLong("MaxLaunchCount", 15);
		editor.apply();
	}

	public void setStockDisplayMode(int stockDisplayMode) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("StockDisplayMode", stockDisplayMode);
		editor.apply();
	}

	public void setStock(String key, String stock) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Stock_" + key, stock);
		editor.apply();
	}

	public void setStockIndex(String stockIndexData) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("StockIndicex6", stockIndexData);
		editor.apply();
	}

	public void setUsStockSupported(boolean isSupportedUsStock) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isSupportedUsStock", isSupportedUsStock);
		editor.apply();
	}
	
	public void setSyncDbDone(boolean isDone) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("GetSyncDBDone", isDone);
		editor.apply();
	}

	public void setMyTheme(int theme) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("MyTheme", theme);
		editor.apply();
	}


	/**
	 * Once isNbRated is true, the count is frozen and false is returned. Otherwise the count goes
	 * up by one and is compared with the limit. With no reset the limit is 10, so the tenth call
	 * returns true, and so does each later call until resetLaunchCounts.
	 */
	public boolean incrementLaunchCount() {
		if (isNbRated()) return false;
		long launchCount = prefs.getLong("NbLaunchCount", 0) + 1;

		long maxLaunchCount = getMaxLaunchCount();

		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("NbLaunchCount", launchCount);
		editor.apply();

		return launchCount >= maxLaunchCount;
	}

	public String getCurrency() {
		return prefs.getString("ErCurrency", "USD");
	}

	public int getChartDisplayMode() {
		return prefs.getInt("ChartDisplayMode", StockConstants.DEFAULT_CHART_DISPLAY_MODE);
	}

	public int getChartMode() {
		return prefs.getInt("ChartMode", StockConstants.DEFAULT_CHART_MODE);
	}

	public int countStockDataEntries(String key) {
		String stockData = getStockData(key);
		int totalStockData = 0;
		int stockDataSize = stockData.length();
		for (int i = 0; i < stockDataSize; i++) {
			int indexOfData = stockData.indexOf("@@");
			if (indexOfData < 0) {
				break;
			}
			totalStockData++;
			stockData = stockData.substring(indexOfData + 1);
		}
		return totalStockData;
	}

	/**
	 * With nothing stored, returns the 19 codes of the default comma list, with USD first.
	 */
	public String[] getCurrencyItems() {
		return prefs.getString("ErItems", "USD,AUD,CAD,EUR,GBP,BRL,CHF,CNY,HKD,JPY,KRW,IDR,INR,MYR,NZD,RUB,SGD,THB,TWD").split(",");
	}

	public String getErData() {
		return prefs.getString("ErErData", "");
	}

	public String getLocale() {
		String ret = StockConstants.DEFAULT_LOCALE;
		try {
			// The device locale is used only when the stored numeric format is 0. getNumericFormat
			// defaults to 1, so in other cases DEFAULT_LOCALE is parsed.
			String localeStr = (getNumericFormat() == 0) ? Locale.getDefault().toString() : StockConstants.DEFAULT_LOCALE;
			int indexOfUnderScore = localeStr.indexOf("_");
			// Keeps the first two parts, so "en_US" gives "en-US" and "zh_CN_#Hans" gives "zh-CN".
			// A bare "fr" keeps DEFAULT_LOCALE. "en_" splits into one part, so aInfos[1] throws
			// and the catch returns DEFAULT_LOCALE.
			if (indexOfUnderScore > 0) {
				String[] aInfos = localeStr.split("_");
				ret = aInfos[0] + "-" + aInfos[1];
			}
			else if (localeStr.indexOf("-") > 0) {
				String[] aInfos = localeStr.split("-");
				ret = aInfos[0] + "-" + aInfos[1];
			}
		}
		catch(Exception e) {
			ret = StockConstants.DEFAULT_LOCALE;
		}
		return ret;
	}

	public String getErDateTime() {
		return prefs.getString("ErDateTime", "");
	}
	
	public String getAlphabet() {
		return prefs.getString("Alphabet", "");
	}

	public String getLastUpdateStockDate() {
		return prefs.getString("LastUpdateStockDate", "");
	}

	public long getMaxLaunchCount() {
		return prefs.getLong("MaxLaunchCount", 10);
	}

	public int getNewRemainingNumber() {
		return prefs.getInt("NewReminingNumber", StockConstants.REMAINING_DEFAULT);
	}

	public int getNumericFormat() {
		return prefs.getInt("NumericFormat", 1);
	}

	public String getPage() {
		return prefs.getString("Page", "1");
	}

	/**
	 * Reads "ReminingNumber", a key that no method in this class writes, so from here it yields
	 * REMAINING_DEFAULT, which is 0.
	 */
	public int getRemainingNumber() {
		return prefs.getInt("ReminingNumber", StockConstants.REMAINING_DEFAULT);
	}
	
	public int getStockDisplayMode() {
		// While FORCE_DEFAULT_DISPLAY is true, the mode saved by setStockDisplayMode is ignored
		// and list mode, 1, is returned.
		if (StockConstants.FORCE_DEFAULT_DISPLAY) {
			return StockConstants.DEFAULT_STOCK_DISPLAY_MODE;
		}
		else {
			return prefs.getInt("StockDisplayMode", StockConstants.DEFAULT_STOCK_DISPLAY_MODE);
		}
	}

	/**
	 * Only key "1" has a built-in default: 12 "exchange;symbol;name;-;-" records, each ending in
	 * "@@". Other keys default to empty. Any stored value wins, even an empty string.
	 */
	public String getStockData(String key) {
		String data = "";
		if (key.equals("1")) {
			data = 	"NMS;GOOG;Alphabet Inc.;-;-@@LSE;LLOY.L;Lloyds Banking Group PLC;-;-@@ASX;NAB.AX;National Australia Bank Ltd.;-;-@@TOR;RY.TO;Royal Bank of Canada;-;-@@HKG;0941.HK;China Mobile Limited;-;-@@JPX;7203.T;Toyota Motor Corporation;-;-@@SES;C6L.SI;Singapore Airlines Ltd.;-;-@@GER;BMW.DE;Bayerische Motoren Werke Aktiengesellschaft;-;-@@PAR;ML.PA;Compagnie Générale des Établissements Michelin;-;-@@NSI;RELIANCE.NS;Reliance Industries Limited;-;-@@KLS;1155.KL;Malayan Banking Berhad;-;-@@TAI;2330.TW;Taiwan Semiconductor Manufacturing Company Limited;-;-@@";
		}
		return prefs.getString("Stock_" + key, data);
	}

	public String getStockIndex(String defaultIndex) {
		String indexData = prefs.getString("StockIndicex6", defaultIndex);
		// A stored index is kept only if it has as many records as defaultIndex. Against a
		// six-record default, a stored five-record string is replaced by the default.
		if (countEntries(indexData) != countEntries(defaultIndex)) {
			indexData = defaultIndex;
		}
		return indexData;
	}

	/**
	 * getStockIndex returns either a string with the default's record count or the default itself,
	 * so this always equals countEntries(defaultIndex).
	 */
	public int countStockIndexEntries(String defaultIndex) {
		String stockIndex = getStockIndex(defaultIndex);
		int totalStockData = 0;
		int stockDataSize = stockIndex.length();
		for (int i = 0; i < stockDataSize; i++) {
			int indexOfData = stockIndex.indexOf("@@");
			if (indexOfData < 0) {
				break;
			}
			totalStockData++;
			stockIndex = stockIndex.substring(indexOfData + 1);
		}
		return totalStockData;
	}

	public int countEntries(String data) {
		int totalEntries = 0;
		int dataLength = data.length();
		for (int i = 0; i < dataLength; i++) {
			int indexOfData = data.indexOf("@@");
			if (indexOfData < 0) {
				break;
			}
			totalEntries++;
			data = data.substring(indexOfData + 1);
		}
		return totalEntries;
	}

	public int getMyTheme() {
		return prefs.getInt("MyTheme", StockConstants.DEFAULT_THEME);
	}

	public boolean isNbRated() {
		return prefs.getBoolean("NbRate", false);
	}

	/**
	 * Compares the symbol exactly, case included, with the second field of each record and skips
	 * records with fewer than two fields. split drops the empty record after the trailing "@@".
	 */
	public boolean hasStockSymbol(String symbol, String key) {
		String stockData = getStockData(key);
		if (stockData.equals("")) return false;
		String[] aStocks = stockData.split("@@");
		for (String aStockInfo : aStocks) {
			String[] elements = aStockInfo.split(";");
			if (elements.length > 1 && elements[1].equals(symbol)) {
				return true;
			}
		}
		return false;
	}

	public boolean isUsStockSupported() {
		return prefs.getBoolean("isSupportedUsStock", false);
	}
	
	public void setCurrency(String currency) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ErCurrency", currency);
		editor.apply();
	}

}
