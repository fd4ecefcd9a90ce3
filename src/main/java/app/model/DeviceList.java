package app.model;

import java.util.ArrayList;

/**
 * The devices that the app's definition lets in.
 */
public class DeviceList extends ArrayList<DeviceRecord> {

    /**
     * Returns the device with the given id, or null when it is not on the list.
     */
    public DeviceRecord findDevice(String deviceId) {
        for (DeviceRecord record : this) {
            // Ids are compared ignoring case. A null id given finds nothing, but a stored record
            // with a null id throws NullPointerException.
            if (record.getDeviceId().equalsIgnoreCase(deviceId)) {
                return record;
            }
        }
        return null;
    }
}
