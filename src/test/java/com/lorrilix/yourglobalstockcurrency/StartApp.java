package com.lorrilix.yourglobalstockcurrency;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host: launches ScMainActivity and prints what its screen
 * shows and which activity it started. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // setupActivity runs through resume, so the clock and any launch prompt have already run.
        ScMainActivity activity = Robolectric.setupActivity(ScMainActivity.class);
        for (int id : new int[] {R.id.tvDateTime, R.id.btnStock, R.id.btnCurrency}) {
            // Prints each view's resource entry name with the text it shows.
            System.out.println(activity.getResources().getResourceEntryName(id) + ": "
                    + ((TextView) activity.findViewById(id)).getText());
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Null when this launch started no prompt.
        System.out.println("started: " + (started == null ? "nothing" : started.getComponent().getClassName()));
    }
}
