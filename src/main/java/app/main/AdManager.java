package app.main;

/**
 * The app's side of its ad service: it is told when the trial period has expired.
 */
public class AdManager {

    private boolean trialExpired;

    public void onTrialExpired() {
        trialExpired = true;
    }

    public boolean isTrialExpired() {
        return trialExpired;
    }
}
