package app.ads;

/**
 * Stand-in for the ad service behind the app's AdManager (the service is not rebuilt): it records
 * that ads are to be shown from now on, and shows none.
 */
public class AdService {

    private boolean showingAds;

    public void showAds() {
        showingAds = true;
    }

    public boolean isShowingAds() {
        return showingAds;
    }
}
