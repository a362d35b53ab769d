// Stand-in for the ad SDK, which no registry serves: no ad ever loads, so this is never called.
package ads;

public interface BannerListener {
    void onAdLoaded();
}
