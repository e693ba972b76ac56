package event;

/**
 * Device lists must reload; a device id names the device that was deleted.
 */
public class DeviceListEvent {

    private final String deviceId;

    public DeviceListEvent(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * True when a device was deleted, so its open pages close.
     */
    public boolean shouldFinish() {
        // A null or empty id means reload only, and no page is closed.
        return deviceId != null && !deviceId.isEmpty();
    }
}
