/*
 * Writes tagged debug and error lines to Android's log, gated by two bit masks: the static
 * enabledMask shared by every Logger and each instance's levelMask. Debug uses bit value 1 and
 * error bit value 8. The one-argument methods find the calling method's name on the stack and put
 * it in the tag.
 */
package app.util;

import android.util.Log;

public class Logger
{

    public static int enabledMask;
    private int levelMask;
    private String tag;// TAG

    public Logger(int levelMask, String tag)
    {
        this.levelMask = levelMask;
        this.tag = tag;
    }

    public void debugWithCaller(final String message)
    {
        // Frame 0 is this method, so frame 1 is whoever called debugWithCaller.
        StackTraceElement ste = new Throwable().getStackTrace()[1];
        debug(ste.getMethodName(), message);
    }

    public void debug(final String message)
    {
        debug(callerName(), message);
    }

    public void log(final String message)
    {
        debug(callerName(), message);
    }

    public void info(final String message)
    {
        debug(callerName(), message);
    }

    public void error(final String message)
    {
        error(callerName(), message);
    }

    /**
     * The method that called the one-argument form: frame 0 is here, 1 the form, 2 its caller.
     */
    private static String callerName()
    {
        return new Throwable().getStackTrace()[2].getMethodName();
    }

    public void debug(final String caller, final String message)
    {
        if (!isLevelEnabled(1
        << 0))
            return;
        Log.d(formatTag(caller, message), formatBody(caller, message));
    }

    public void error(final String caller, final String message)
    {
        if (!isLevelEnabled(1
            << 3)) return;

        Log.e(formatTag(caller, message), formatBody(caller, message));
    }

    private String formatBody(final String caller, final String message)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("(>>>>>>)");
        sb.append(message);
        return sb.toString();
    }

    private String formatTag(final String caller, final String message)
    {
        StringBuilder sb = new StringBuilder();
        // With tag "Scan" and caller "onStart" the tag reads 【Scan】->[onStart]; the message is not
        // used here, and the body does not use the caller.
        sb.append("【");
        sb.append(tag);
        sb.append("】");
        sb.append("->[");
        sb.append(caller);
        sb.append("]");
        return sb.toString();
    }

    private boolean isLevelEnabled(final int level)
    {
        // A level logs only if both masks contain it: with enabledMask 9 and levelMask 1, debug
        // prints and error does not.
        return (enabledMask & level) == level && (levelMask & level) == level;
    }
}
