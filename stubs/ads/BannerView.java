// Stand-in for the ad SDK, which no registry serves: an empty view that never loads an ad.
package ads;

import android.content.Context;
import android.view.View;

public class BannerView extends View {
    public BannerView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(BannerSize adSize) {
    }

    public void loadAd(BannerRequest request) {
    }

    public void setAdListener(BannerListener listener) {
    }
}
