/*
 * Reports whether the active network is connected, using the application context's
 * ConnectivityManager. It returns false when there is no service, no active network, or the
 * network is not connected.
 */
package com.mivanix.Helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state. Needs the ACCESS_NETWORK_STATE permission.
 */
public class Net {

    private Net() {
    }

    @SuppressWarnings("deprecation")
    public static boolean Is(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
