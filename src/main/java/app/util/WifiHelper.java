/*
 * Gives one shared wrapper around the Wi-Fi system service, built with double-checked locking on a
 * volatile field so that concurrent first calls create a single instance.
 */
package app.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiHelper
{

    private static volatile WifiHelper instance;

    private Context context;

    private WifiManager wifiManager;

    WifiInfo connectionInfo;

    private WifiHelper(Context context)
    {
        this.context = context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiHelper getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (WifiHelper.class)
            {
                if (instance == null)
                {
                    // The first call's context is kept as passed and used to get the service;
                    // later contexts are ignored.
                    instance = new WifiHelper(context);
                }
            }
        }
        return instance;
    }

    public WifiInfo fetchConnectionInfo()
    {
        // Each call asks the system again and also stores the result in the package-visible
        // connectionInfo field.
        connectionInfo = wifiManager.getConnectionInfo();
        return connectionInfo;
    }

    public boolean isWifiEnabled()
    {
        if (wifiManager == null)
        {
            return false;
        }
        return wifiManager.isWifiEnabled();
    }
}
