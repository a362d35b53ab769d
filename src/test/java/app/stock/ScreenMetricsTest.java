/*
 * Checks that ScreenMetrics reports the display width in pixels.
 */
package app.stock;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreenMetricsTest {
    @Test
    @Config(qualifiers = "w400dp-h700dp-xhdpi")
    public void widthIsTheDisplayWidthInPixels() {
        // At xhdpi one dp is two pixels, so the configured 400dp width gives 800.
        assertEquals(800f, new ScreenMetrics(RuntimeEnvironment.getApplication()).widthPixels, 0f);
    }
}
