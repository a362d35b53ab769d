// Stand-in for the ad SDK, which no registry serves: a request that asks for nothing.
package ads;

public class BannerRequest {
    public static class Builder {
        public BannerRequest build() {
            return new BannerRequest();
        }
    }
}
