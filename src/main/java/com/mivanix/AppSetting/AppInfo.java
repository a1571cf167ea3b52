/*
 * Reports the OS release, a fixed app version string, and a random install ID that is kept in
 * preferences.
 */
package com.mivanix.AppSetting;

import android.content.Context;
import android.os.Build;

import com.mivanix.AppSetting.pref.Pref;

import java.util.UUID;

public class AppInfo {
    Context myContext;

    public AppInfo(Context context) {
        myContext = context;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getInstallId() {
        Pref pref = new Pref(myContext);
        String installId = pref.GetValue("INSTALL-ID", "");
        // On the first call INSTALL-ID is unset, so a new UUID is generated and stored; later
        // calls return the stored one.
        if (installId.equals("")) {
            installId = UUID.randomUUID().toString();
            new Pref(myContext).SetValue("INSTALL-ID", installId);
        }
        return installId;
    }

    public String getAppVersion() {
        return "6.0.0.B-127";
    }


}
