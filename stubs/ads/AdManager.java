// Stand-in for the ad SDK, which no registry serves: it loads and shows no ads.
package ads;

import android.app.Activity;

public class AdManager {
    public AdManager(Activity activity) {
    }

    public void load() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
