/*
 * Drives ScMainActivity through Robolectric to check its clock, its section buttons and the
 * screens it may start at launch. It starts a reminder once while the remaining number is below
 * 49, and a rate screen after a count of launches. Tests that are not about the reminder first
 * store 49 so that no reminder is started. launch() builds a new activity on each call, so each
 * call counts as one launch.
 */
package com.lorrilix.yourglobalstockcurrency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorrilix.yourexchangerate.mainscreen.ErMainActivity;
import com.lorrilix.yourstock.RateActivity;
import com.lorrilix.yourstock.RemindingActivity;
import com.lorrilix.yourstock.StockMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.stock.StockPreferences;

@RunWith(RobolectricTestRunner.class)
public class ScMainActivityTest {
    private StockPreferences prefs;

    @Before
    public void setUp() {
        prefs = new StockPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Empties the clock, waits 1.5 real seconds and runs the main looper's due tasks. The text is
     * non-empty only if a tick was posted and ran in that time.
     */
    private String clockAfterWaiting(TextView clock) throws InterruptedException {
        clock.setText("");
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        return clock.getText().toString();
    }

    private Intent launch() {
        return shadowOf(Robolectric.setupActivity(ScMainActivity.class)).getNextStartedActivity();
    }

    @Test
    public void clockTicksOnlyWhileResumed() throws InterruptedException {
        ActivityController<ScMainActivity> controller = Robolectric.buildActivity(ScMainActivity.class).setup();
        TextView clock = controller.get().findViewById(R.id.tvDateTime);
        // A resumed screen shows the date and time as yyyy/MM/dd HH:mm:ss.
        assertTrue(clockAfterWaiting(clock).matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        controller.pause();
        // After pause no tick rewrites the emptied text.
        assertEquals("", clockAfterWaiting(clock));
    }

    @Test
    public void onlyTheFirstSectionOpenedIsToldToShowAds() {
        prefs.setNewRemainingNumber(49);
        ScMainActivity activity = Robolectric.setupActivity(ScMainActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btnStock).performClick();
        Intent stock = shadow.getNextStartedActivity();
        assertEquals(StockMainActivity.class.getName(), stock.getComponent().getClassName());
        // The first section opened gets isADsShown true, and a second click on the same activity
        // gets false.
        assertTrue(stock.getBooleanExtra("isADsShown", false));
        activity.findViewById(R.id.btnStock).performClick();
        assertFalse(shadow.getNextStartedActivity().getBooleanExtra("isADsShown", true));
    }

    @Test
    public void currencyButtonOpensExchangeRates() {
        prefs.setNewRemainingNumber(49);
        ScMainActivity activity = Robolectric.setupActivity(ScMainActivity.class);
        activity.findViewById(R.id.btnCurrency).performClick();
        assertEquals(ErMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reminderOpensOnceBelow49() {
        // With fresh preferences the first launch starts the reminder and stores 49, and the next
        // launch starts nothing.
        assertEquals(RemindingActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(49, prefs.getNewRemainingNumber());
        assertNull(launch());

        RemindingActivity reminder = Robolectric.setupActivity(RemindingActivity.class);
        assertEquals(reminder.getString(R.string.str_reminding_thanksgiving1),
                ((TextView) reminder.findViewById(R.id.tvMsg4)).getText().toString());
        // OK only closes the reminder.
        reminder.findViewById(R.id.btnOK).performClick();
        assertTrue(reminder.isFinishing());
        assertNull(shadowOf(reminder).getNextStartedActivity());

        reminder = Robolectric.setupActivity(RemindingActivity.class);
        // The app button opens a store page and closes the reminder.
        reminder.findViewById(R.id.btnApp).performClick();
        assertEquals("market://details?id=com.lorrilix.xwstock",
                shadowOf(reminder).getNextStartedActivity().getDataString());
        assertTrue(reminder.isFinishing());
    }

    @Test
    public void rateOpensAtTheTenthLaunchAndRatingStopsTheCount() {
        prefs.setNewRemainingNumber(49);
        // Launches one to nine start nothing, and the tenth starts the rate screen.
        for (int i = 1; i < 10; i++) {
            assertNull(launch());
        }
        assertEquals(RateActivity.class.getName(), launch().getComponent().getClassName());

        RateActivity rate = Robolectric.setupActivity(RateActivity.class);
        // Back is ignored on the rate screen.
        rate.onBackPressed();
        assertFalse(rate.isFinishing());
        rate.findViewById(R.id.btnRate).performClick();
        assertEquals("market://details?id=com.lorrilix.yourglobalstockcurrency",
                shadowOf(rate).getNextStartedActivity().getDataString());
        assertTrue(rate.isFinishing());
        // Once the app is rated, no launch starts the rate screen and incrementLaunchCount reports
        // false.
        assertNull(launch());
        assertFalse(prefs.incrementLaunchCount());
    }

    @Test
    public void storeButtonsWithoutAStoreCloseTheScreenAndRateStaysUnrated() {
        // From here Robolectric throws when no activity can handle an intent, as on a device
        // without a store. The buttons still close their screens, and the app is not marked as
        // rated.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        RateActivity rate = Robolectric.setupActivity(RateActivity.class);
        rate.findViewById(R.id.btnRate).performClick();
        assertTrue(rate.isFinishing());
        assertFalse(prefs.isNbRated());

        RemindingActivity reminder = Robolectric.setupActivity(RemindingActivity.class);
        reminder.findViewById(R.id.btnApp).performClick();
        assertTrue(reminder.isFinishing());
    }

    @Test
    public void laterStartsTheCountAgainAndNeverStopsIt() {
        prefs.setNewRemainingNumber(49);
        RateActivity rate = Robolectric.setupActivity(RateActivity.class);
        // Later closes the screen and restarts the count: fourteen launches start nothing and the
        // fifteenth starts the rate screen again.
        rate.findViewById(R.id.btnLater).performClick();
        assertTrue(rate.isFinishing());
        for (int i = 1; i < 15; i++) {
            assertNull(launch());
        }
        assertEquals(RateActivity.class.getName(), launch().getComponent().getClassName());

        rate = Robolectric.setupActivity(RateActivity.class);
        // Never closes the screen without starting a store page and stops the count for good.
        rate.findViewById(R.id.btnNever).performClick();
        assertTrue(rate.isFinishing());
        assertNull(shadowOf(rate).getNextStartedActivity());
        assertFalse(prefs.incrementLaunchCount());
    }
}
