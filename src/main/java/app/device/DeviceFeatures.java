package app.device;

/**
 * What the device's Android version supports.
 */
public class DeviceFeatures {

    private final int minimumSdk;

    public DeviceFeatures(int minimumSdk) {
        this.minimumSdk = minimumSdk;
    }

    /**
     * Returns whether the app's features run on the given Android version.
     */
    public boolean isSupported(int sdk) {
        // Inclusive: the minimum version itself counts as supported.
        return sdk >= minimumSdk;
    }
}
