/*
 * An immutable carrier posted for each upload step, holding a success flag, a type code, a message
 * and a progress value; all four are set once in the constructor and only read afterwards.
 */
package event;

/**
 * Progress of uploading the cached offline data to the server.
 */
public class ExportEvent {

    private final boolean success;
    private final int type;
    private final String message;
    private final int progress;

    public ExportEvent(boolean success, int type, String message, int progress) {
        this.success = success;
        this.type = type;
        this.message = message;
        this.progress = progress;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public int getProgress() {
        return progress;
    }
}
