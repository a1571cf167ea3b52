/*
 * Application subclass that sets up process-wide services before any screen runs.
 * attachBaseContext starts ACRA crash reporting and MultiDex; onCreate then registers a PushPole
 * listener that writes each received push into the local message database, applies the saved
 * language, and turns on vector resources and the theme manager. On devices below API 23 it also
 * updates the security provider through Google Play services and creates a TLSv1.2 SSLContext.
 * Store-channel constants and the reassignable BUILD_FOR field let other code branch on the
 * distribution channel.
 */
package com.mivanix.AppSetting;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.mivanix.AppSetting.DB.database.DataBase;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.LangSetting;
import com.mivanix.FeaturesZone.PushNotification.Objects.ObjMessage;
import com.pushpole.sdk.PushPole;
import com.rey.material.app.ThemeManager;

import java.lang.reflect.Field;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

/**
 * Reports are sent as JSON over HTTPS. With sendReportsAtShutdown false, they are kept and sent on
 * a later launch rather than while the crashing process exits.
 */
@ReportsCrashes(formUri = "https://crashes.example/acra/acra.php",
        reportType = HttpSender.Type.JSON, sendReportsAtShutdown = false
)
public class Application extends android.app.Application {
    public final static String BAZAR = "bazar";
    public final static String MYKET = "myket";
    public final static String DIRECT = "direct";
    public final static String GOOGLEPALY = "gplay";
    public static final int RequestComment = 2;
    public static final String Base_Url = "|``d.;;c{:udddug|:}f";
    /**
     * Starts as DIRECT; because it is not final, other code can reassign it while the app runs.
     */
    public static String BUILD_FOR = DIRECT;
    private Context context;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Started here rather than in onCreate so that crashes later in startup, including those
        // in onCreate, are reported.
        ACRA.init(this);
        // MultiDex.install has to run before any classes in secondary dex files are loaded, which
        // is why it is called here and not in onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        new Pref(this);
        PushPole.initialize(this, true);
        // Each push is kept as an unseen inbox message; its custom content gives the type and
        // the type's target (meta_data).
        PushPole.setPushListener((title, content, customContent) -> {
            // A database is opened and closed for each push; type falls back to HTML, optString
            // gives an empty meta_data when the key is missing, and the time is the arrival time
            // in milliseconds.
            DataBase dataBase = new DataBase(this);
            dataBase.getMessage_Dao().Insert(new ObjMessage(0, title, content, customContent.optString("type", "HTML"),
                    customContent.optString("meta_data"), System.currentTimeMillis(), 0));
            dataBase.close();
        });
        new LangSetting(this).prepareOnAppLunch();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        ThemeManager.init(this, 2, 0, null);
        // Any failure in the provider update or the TLS setup is only printed, and startup
        // continues with the platform's default provider.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                ProviderInstaller.installIfNeeded(this.getApplicationContext());
                SSLContext sslContext;
                sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null, null, null);
                sslContext.createSSLEngine();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
        }
    }

    private class TypefaceUtil {
        /**
         * Using reflection to override default typeface
         *
         * @param context                    to work with assets
         * @param defaultFontNameToOverride   for example "monospace"
         * @param customFontFileNameInAssets file name of the font from assets
         */
        public void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
            try {
                final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);

                // The named default font is a static field on Typeface, so set is called with a
                // null receiver; any failure, such as an unknown field name, is logged and the
                // default font stays in place.
                final Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
                defaultFontTypefaceField.setAccessible(true);
                defaultFontTypefaceField.set(null, customFontTypeface);
            } catch (Exception e) {
                Log.i("Place", "Can not set custom font " + customFontFileNameInAssets + " instead of " + defaultFontNameToOverride);
            }
        }
    }
}
