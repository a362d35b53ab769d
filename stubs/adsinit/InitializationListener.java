// Stand-in for the ad SDK, which no registry serves: it initialises nothing and shows no ads.
package adsinit;

public interface InitializationListener {
    void onInitializationComplete(InitializationStatus status);
}
