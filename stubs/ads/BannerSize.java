// Stand-in for the ad SDK, which no registry serves: it initialises nothing and shows no ads.
package ads;

public enum BannerSize {
    BANNER
}
