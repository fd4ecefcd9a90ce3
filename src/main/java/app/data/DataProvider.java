package app.data;

import app.model.AppConfig;

/**
 * The app's data settings: which data features the app's definition enables.
 */
public class DataProvider {

    private final AppConfig config;

    public DataProvider(AppConfig config) {
        this.config = config;
    }

    public boolean isEnabled(String name) {
        return config.hasFeature(name);
    }
}
