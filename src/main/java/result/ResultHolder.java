/*
 * Holds the outcome of one repository call in three fields, each set and read on its own, so data
 * can be read even when success is false. isValid returns the same flag as isSuccess, and getError
 * and getErrorMessage return the same message as getMessage.
 */
package result;

/**
 * What a repository call gives back: success, data and a message for the user.
 */
public class ResultHolder<T> {

    private boolean success;
    private T data;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public boolean isValid() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public String getError() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
