package com.mivanix.Helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Network state. Needs the ACCESS_NETWORK_STATE permission.
 */
public class Net {

    private Net() {
    }

    /**
     * True when the device has a connected network that offers internet access. It does not
     * prove the store's server can be reached.
     */
    @SuppressWarnings("deprecation")
    public static boolean Is(Context context) {
        Context app = context.getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) (app != null ? app : context)
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            if (network == null)
                return false;
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            return capabilities != null
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
