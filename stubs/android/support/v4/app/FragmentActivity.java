// Host-class stand-in for ACRA 4.9.2 under SDK 35: ACRA refers to this support-library class, which the build no longer has.
package android.support.v4.app;

public class FragmentActivity extends androidx.fragment.app.FragmentActivity {
}
