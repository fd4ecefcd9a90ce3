package app.main;

import app.ads.AdService;

/**
 * The app's side of its ad service: once the trial period has expired, the service shows ads.
 */
public class AdManager {

    private final AdService service = new AdService();

    public void onTrialExpired() {
        // Expiry is not stored here: isTrialExpired reads whether the service is showing ads.
        service.showAds();
    }

    public boolean isTrialExpired() {
        return service.isShowingAds();
    }
}
