package app.data;

import app.model.AppConfig;
import model.SourceList;

/**
 * The app's data settings: which data features the app's definition enables.
 */
public class DataProvider {

    private final AppConfig config;

    public DataProvider(AppConfig config) {
        this.config = config;
    }

    public boolean isEnabled(String name) {
        // A feature is enabled only if the app's definition lists it under this name.
        return config.hasFeature(name);
    }

    public SourceList getSources() {
        return config.getSources();
    }
}
