/*
 * Checks how ExchangeSymbols.normalizeSymbol strips a leading caret and a dot suffix from a
 * symbol, and how its two static flags change that.
 */
package app.stock;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class ExchangeSymbolsTest {
    /**
     * Both flags are static and shared by every test, so each test starts from false only because
     * of this reset.
     */
    @After
    public void resetFlags() {
        ExchangeSymbols.skipExchangeSuffix = false;
        ExchangeSymbols.checkKnownExchanges = false;
    }

    @Test
    public void dropsCaretAndMarketSuffix() {
        assertEquals("BMW", ExchangeSymbols.normalizeSymbol("^BMW.DE", "GER"));
        assertEquals("GOOG", ExchangeSymbols.normalizeSymbol("GOOG", "NMS"));
        // A symbol that starts with a dot is returned unchanged.
        assertEquals(".X", ExchangeSymbols.normalizeSymbol(".X", "GER"));
        assertEquals("BRK", ExchangeSymbols.normalizeSymbol("BRK.B", "NYQ"));
    }

    @Test
    public void knownExchangesKeepTheSuffixOnlyWhenChecked() {
        ExchangeSymbols.checkKnownExchanges = true;
        // With checkKnownExchanges set, the suffix on NYQ is kept while the one on GER is still
        // dropped.
        assertEquals("BRK.B", ExchangeSymbols.normalizeSymbol("BRK.B", "NYQ"));
        assertEquals("BMW", ExchangeSymbols.normalizeSymbol("BMW.DE", "GER"));
    }

    @Test
    public void skipExchangeSuffixOnlyDropsTheCaret() {
        ExchangeSymbols.skipExchangeSuffix = true;
        assertEquals("BMW.DE", ExchangeSymbols.normalizeSymbol("^BMW.DE", "GER"));
    }
}
