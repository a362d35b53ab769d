/*
 * Holds app-wide settings as static fields: numeric codes for chart, display, theme and page
 * modes, timing numbers, feature flags, URL bases, and tables of {key, label} or {exchange code,
 * name} pairs. Only the arrays are final, and their elements can still be reassigned. The scalar
 * fields are plain statics, so an assignment anywhere changes the value for every later reader.
 */
package app.stock;

public class StockConstants {

	/**
	 * Chart modes run from 0 to 3, and DEFAULT_CHART_MODE below picks CANDLE, which is 2.
	 */
	public static int CHART_MODE_NONE = 0;
	public static int CHART_MODE_LINE = 1;
	public static int CHART_MODE_CANDLE = 2;
	public static int CHART_MODE_AREA = 3;

	/**
	 * Format codes start at 2. StockPreferences.getLocale switches to the device locale only for a
	 * stored 0, which none of these codes equals.
	 */
	public static int NUMERIC_FORMAT_COMMA = 2;
	public static int NUMERIC_FORMAT_DOT = 3;
	public static int NUMERIC_FORMAT_SPACE = 4;
	public static int NUMERIC_FORMAT_PLAIN = 5;
	public static int NUMERIC_FORMAT_LOCALE = 6;

	public static int STOCK_DISPLAY_NONE = 0;
	public static int STOCK_DISPLAY_LIST = 1;
	public static int STOCK_DISPLAY_GRID = 2;

	public static int THEME_LIGHT = 0;
	public static int THEME_DARK = 1;

	public static int REFRESH_SLOW = 5;
	public static int REFRESH_MEDIUM = 6;
	public static int REFRESH_FAST = 45;
	public static int SYNC_INTERVAL_SECONDS = 45;	
	public static int CACHE_DAYS = 14;

	public static int PAGE_FIRST = 1;
	public static int PAGE_SECOND = 2;
	/**
	 * StockPreferences.getChartDisplayMode uses this value, 3, as its fallback, even though it
	 * sits among the page numbers.
	 */
	public static int DEFAULT_CHART_DISPLAY_MODE = 3;

	public static int PAGE_FOURTH= 4;
	public static int PAGE_FIFTH= 5;
	public static int PAGE_SIXTH= 6;

	public static int DEFAULT_THEME = 0;
	/**
	 * StockPreferences.getPage keeps pages as strings with its own default "1", which matches this
	 * value.
	 */
	public static int DEFAULT_PAGE = PAGE_FIRST; 
	public static int DEFAULT_STOCK_DISPLAY_MODE = STOCK_DISPLAY_LIST; 
	/**
	 * StockPreferences uses this as the fallback chart mode when none is stored.
	 */
	public static int DEFAULT_CHART_MODE = CHART_MODE_CANDLE;

	public static int CHART_LEVEL_NONE = 0;
	public static int LEVEL_ONE = 1;
	public static int LEVEL_TWO = 2;
	public static int LEVEL_THREE = 3;
	public static int LEVEL_FOUR = 4;
	public static int LEVEL_FIVE = 5;
	public static int LEVEL_SIX = 6;
	public static int LEVEL_SEVEN = 7;
	public static int LEVEL_EIGHT = 8;
	public static int LEVEL_NINE = 9;
	public static int LEVEL_TEN = 10;
	public static int LEVEL_ELEVEN = 11;
	public static int LEVEL_TWELVE = 12;
	public static int LEVEL_THIRTEEN = 13;
	public static int LEVEL_FOURTEEN = 14;

	public static boolean ADS_ENABLED = true;
	public static boolean TRACKING_ENABLED = true;
	public static boolean DEBUG_MODE = false;
	public static boolean OFFLINE_MODE = false;
	public static boolean NOTIFICATIONS_ENABLED = true;
	public static boolean OPEN_NEWS_IN_APP = true;

	/**
	 * Uses the hyphenated language-region form that getLocale also returns.
	 */
	public static String DEFAULT_LOCALE = "en-US"; 
	public static String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";


	/**
	 * While this is true, StockPreferences.getStockDisplayMode returns DEFAULT_STOCK_DISPLAY_MODE
	 * whatever was saved.
	 */
	public static boolean FORCE_DEFAULT_DISPLAY = true;
	public static boolean IS_PREMIUM = false;
	
	public static String CHART_URL_BASE = "https://finance.yahoo.com/chart/";
	public static String QUOTE_URL_BASE = "https://finance.yahoo.com/quote/";
	public static String SEARCH_URL_BASE = "https://query1.finance.yahoo.com/v1/finance/search?q=";
	/**
	 * SEARCH_URL_BASE ends in "q=" and this suffix starts with "&", so the search term belongs
	 * between the two.
	 */
	public static String SEARCH_URL_QUERY = "&quotesCount=6&newsCount=4&enableFuzzyQuery=false&quotesQueryId=tss_match_phrase_query&multiQuoteQueryId=multi_quote_single_token_query&newsQueryId=news_cie_vespa&enableCb=true&enableNavLinks=true&vespaNewsTimeoutMs=600";
	public static int REMAINING_DEFAULT = 0;

	/**
	 * Each row pairs a short quote field key with its column label. QUOTE_COLUMNS_SHORT and
	 * QUOTE_COLUMNS_FULL use the same layout.
	 */
	public static final String[][] QUOTE_COLUMNS = {
		{"t", "SYMBOL"},
		{"l", "LAST"},
		{"c", "CHANGE"},
		{"cp", "CHANGE PERCENT"},
		{"hi", "HIGH"},
		{"lo", "LOW"},
		{"lt", "DATE TIME"},
		{"vo", "VOLUMN"},
		{"op", "OPEN"},
		{"hi52", "52WK HIGH"},
		{"lo52", "52WK LOW"},
		{"pe", "PE RATIO"},
		{"eps", "EARNINGS PER SHARE"},
		{"shares", "SHARES"},
		{"name", "COMPANY"}
	};

	public static final String[][] QUOTE_COLUMNS_SHORT = {
		{"t", "SYMBOL"}, 
		{"e", "TYPE"}, 
		{"l", "LAST PRICE"}, 
		{"c", "CHANGE"}, 
		{"cp", "CHANGE PERCENT"}, 
		{"lt", "DATE TIME"}, 
		{"vo", "VOLUMN"}
	};

	public static final String[][] QUOTE_COLUMNS_FULL = {
		{"t", "SYMBOL"}, 
		{"l", "LAST PRICE"}, 
		{"c", "CHANGE"},
		{"cp", "CHANGE PERCENT"}, 
		{"lt", "DATE TIME"}, 
		{"vo", "VOLUMN"},
		{"op", "OPEN"}, 
		{"hi", "HIGH"}, 
		{"lo", "LOW"}, 
		{"hi52", "52WK HIGH"}, 
		{"lo52", "52WK LOW"},
		{"pe", "PE RATIO"}, 
		{"eps", "EARNINGS PER SHARE"}, 
		{"marketCap", "Market Cap"}, 
		{"beat", "Beta"}
	};

	public static final String[][] SEARCH_COLUMNS = {
		{"t", "SYMBOL"},
		{"x", "TYPE"},
		{"nq", "COMPANY"}, 
		{"exchDisp", "EXCHANGE NAME"}
	};
	public static final String[] RANGE_KEYS_LIST = {"z", "y", "t", "d", "tv"};
	public static final String[] EMPTY_STRINGS = {""};
	/**
	 * A subset of EXCHANGE_NAMES that gives the same names for the NASDAQ codes.
	 */
	public static final String[][] NASDAQ_EXCHANGES = {
		{"NAS", "NASDAQ"},
		{"NGM", "NASDAQ"},
		{"NMS", "NASDAQ"},
		{"NIM", "INDEXNASDAQ"}
	};
	/**
	 * Maps exchange codes to display names. ExchangeSymbols.KNOWN_EXCHANGES holds these 14 codes
	 * plus NCM, which has no row here.
	 */
	public static final String[][] EXCHANGE_NAMES = {
		{"NAS", "NASDAQ"},
		{"NGM", "NASDAQ"},
		{"NMS", "NASDAQ"},
		{"OBB", "OTC BB"},
		{"NYQ", "NYSE"},
		{"NYS", "NYSE"},
		{"ASE", "NYSE MKT"},
		{"PNK", "OCT MARKETS"},
		{"PCX", "NYSE Arca"},
		{"CBT", "CBT"},
		{"NYB", "NYB"},
		{"DJI", "INDEXDJX"},
		{"NIM", "INDEXNASDAQ"},
		{"SNP", "INDEXSP"}
	};
}
