/*
 * Answers connectivity questions from the active network reported by ConnectivityManager, and
 * checks real reachability by running the system ping command. The other boolean helpers are
 * negations or aliases of isNetworkConnected.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;

public abstract class NetworkUtils
{

    public static boolean isNetworkConnected(Context context)
    {
        ConnectivityManager mConnectivityManager = (ConnectivityManager)
            context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null)
        {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null)
            {
                // The connected flag and the CONNECTED state must both hold; a missing service or
                // no active network gives false.
                return mNetworkInfo.isConnected() && mNetworkInfo.getState() ==
                    NetworkInfo.State.CONNECTED;
            }
        }
        return false;
    }

    public static final boolean isPingReachable()
    {
        String result = null;
        try
        {
            // The host comes from a system property with a fixed default; ping sends 2 packets
            // with a 100-second deadline, and waitFor blocks the calling thread until the process
            // exits.
            String host = System.getProperty("welbetec.ping.host", "www.baidu.com");
            Process ipProcess = Runtime.getRuntime().exec("ping -c 2 -w 100 " +
                host);
            int exitValue = ipProcess.waitFor();
            // Exit status 0 means at least one reply arrived; any other status, or an I/O or
            // interrupt exception, gives false, and the outcome is logged in finally.
            if (exitValue == 0)
            {
                result = "success";
                return true;
            }
            else
            {
                result = "failed";
                return false;
            }
        }
        catch (IOException e)
        {
            result = "IOException";
        }
        catch (InterruptedException e)
        {
            result = "InterruptedException";
        }
        finally
        {
            Log.d("----ping---", " result = " + result);
        }
        return false;
    }


    public static boolean isNetworkDisconnected(Context context)
    {
        return !isNetworkConnected(context);
    }

    public static boolean isAvailable(Context context)
    {
        return isNetworkConnected(context);
    }

    public static boolean isUnavailable(Context context)
    {
        return isNetworkDisconnected(context);
    }

    /**
     * check if wifi is connected
     */
    public static boolean isWifiConnected(Context context)
    {
        ConnectivityManager cm = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (cm == null)
        {
            return false;
        }
        NetworkInfo activeInfo = cm.getActiveNetworkInfo();
        if (activeInfo == null)
        {
            return false;
        }
        int type = activeInfo.getType();
        // Only the active network's type is checked, not whether it is connected yet.
        if (type == ConnectivityManager.TYPE_WIFI)
        {
            return true;
        }
        return false;
    }
}
