package app.update;

import app.main.MainActivity;
import app.session.AppHolder;
import util.Localizer;

/**
 * Asks the user to update the app when a newer version is available.
 */
public class Initializer {

    private MainActivity activity;
    private AppHolder holder;

    public void initialize(MainActivity activity, AppHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    public void start() {
        // initialize must run first; start reads the activity and holder it set.
        activity.showMessageWithTitle(holder.getAppName(), Localizer.INSTANCE.translate("Update_Available"));
    }
}
