/*
 * Reduces a quote symbol to a bare ticker: a leading "^" is removed, then, unless
 * skipExchangeSuffix is set, so is the text after the last dot. Both static flags are read on
 * every call.
 */
package app.stock;

public class ExchangeSymbols {
	public static boolean skipExchangeSuffix;
	public static boolean checkKnownExchanges;
	public static final String KNOWN_EXCHANGES[]={"NMS", "NYQ", "NGM", "NCM", "PNK", "NAS", "OBB", "NYS", "ASE", "PCX", "CBT", "NYB", "DJI", "NIM", "SNP"};
	public static String normalizeSymbol(String symbol, String exchange) {
		String symbolAfter = symbol;
		if (symbolAfter.startsWith("^")) {
			symbolAfter = symbolAfter.substring(1);
		}
		if (skipExchangeSuffix) {
			return symbolAfter;
		}
		boolean foundExchange = false;
		if(checkKnownExchanges) {
			for(String globalExchange: KNOWN_EXCHANGES) {
				if(globalExchange.equals(exchange)) {
					foundExchange = true;
					break;
				}
			}
		}
		// drop the market suffix after the last dot unless the exchange is a known one
		if(!foundExchange) {
			int indexOfDot = symbolAfter.lastIndexOf(".");
			// The dot must come after index 0, so "BMW.DE" becomes "BMW" but ".X" stays whole.
			if (indexOfDot > 0) {
				symbolAfter = symbolAfter.substring(0, indexOfDot);
			}
		}
		return symbolAfter;
	}
}
