package app.device;

import android.os.Build;

/**
 * The device the app runs on: its features and the label of its entry on the device list.
 */
public class DeviceInfo {

    private final DeviceFeatures features = new DeviceFeatures(Build.VERSION_CODES.LOLLIPOP);
    private String label = "";

    public DeviceFeatures getFeatures() {
        return features;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
