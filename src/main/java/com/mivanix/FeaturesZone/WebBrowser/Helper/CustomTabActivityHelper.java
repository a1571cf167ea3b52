package com.mivanix.FeaturesZone.WebBrowser.Helper;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens an address in a Chrome Custom Tab of a browser that offers them, else hands it to the
 * caller's fallback.
 */
public class CustomTabActivityHelper {

    /**
     * What to do with the address when no installed browser offers Custom Tabs.
     */
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }

    private CustomTabActivityHelper() {
    }

    /**
     * Opens uri in a Custom Tab built as customTabsIntent says. Without a browser offering Custom
     * Tabs, fallback.openUri runs instead (nothing happens when fallback is null).
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, CustomTabFallback fallback) {
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            if (fallback != null)
                fallback.openUri(activity, uri);
            return;
        }
        customTabsIntent.intent.setPackage(packageName);
        customTabsIntent.launchUrl(activity, uri);
    }
}
