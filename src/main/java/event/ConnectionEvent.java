package event;

/**
 * A change of the Bluetooth link: 1 scan started, 2 device found, 3 scan finished with results,
 * 4 nothing found, 5 connecting, 6 connected, 7 connect failed, 8 disconnected by the station.
 */
public class ConnectionEvent {

    private final int code;
    private final String message;

    public ConnectionEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /**
     * getType and getStatus give the same code as getCode, one of those listed on the class.
     */
    public int getType() {
        return code;
    }

    public int getStatus() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
