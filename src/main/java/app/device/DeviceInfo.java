package app.device;

import android.os.Build;

/**
 * The device the app runs on: its features, the label of its entry on the device list and the
 * version (code) of the app installed on it.
 */
public class DeviceInfo {

    /**
     * Features need API level 21 (LOLLIPOP) or newer.
     */
    private final DeviceFeatures features = new DeviceFeatures(Build.VERSION_CODES.LOLLIPOP);
    /**
     * Starts empty rather than null; appVersion starts at 0 until set.
     */
    private String label = "";
    private int appVersion;

    public DeviceFeatures getFeatures() {
        return features;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }
}
