package exception;

/**
 * Loading the signed-in user failed.
 */
public class AuthException extends Exception {
    /**
     * Checked, so every caller that loads the user must catch or declare it.
     */
    public AuthException(String message) {
        super(message);
    }
}
