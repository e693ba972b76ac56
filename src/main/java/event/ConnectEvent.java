package event;

/**
 * The result of one step of talking to a station over Bluetooth: the step's code, whether it
 * worked, and a message (the value read, or what went wrong).
 */
public class ConnectEvent {

    private final boolean success;
    private final int code;
    private final String message;

    /**
     * All fields are fixed here; the message may be null, since nothing checks it.
     */
    public ConnectEvent(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    /**
     * Same value as getCode and getStep, so any of the three names reads the step code.
     */
    public int getType() {
        return code;
    }

    public int getStep() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Nothing to free: the event holds no resources.
     */
    public void release() {
    }
}
