package app.model;

/**
 * A device on the app's device list: its id and a label naming its user.
 */
public class DeviceRecord {

    private final String deviceId;
    private final String label;

    /**
     * Both values are stored as given; a missing attribute in the definition arrives as null.
     */
    public DeviceRecord(String deviceId, String label) {
        this.deviceId = deviceId;
        this.label = label;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLabel() {
        return label;
    }
}
