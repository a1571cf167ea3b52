// Host-class stand-in for ACRA 4.9.2 under SDK 35: ACRA uses this interface, which Robolectric's android-all 15 no longer has.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
