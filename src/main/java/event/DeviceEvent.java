package event;

/**
 * The app came back to the foreground.
 */
public class DeviceEvent {
}
