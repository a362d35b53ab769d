// Stand-in for the ad SDK, which no registry serves: it initialises nothing and shows no ads.
package mobileads;

import android.content.Context;

import adsinit.InitializationListener;
import adsinit.InitializationStatus;

public class AdsInitializer {
    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }
}
