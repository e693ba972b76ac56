package router;

/**
 * Replacement for the unserved router library: the debug switch turns on route logging.
 */
public final class RouterConfig {
    static boolean debugMode;

    private RouterConfig() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }
}
