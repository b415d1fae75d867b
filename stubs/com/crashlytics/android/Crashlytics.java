// Stand-in for the Crashlytics crash-reporting SDK, which is not served here: it writes what it is
// given to android.util.Log instead of sending it.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", String.valueOf(throwable), throwable);
    }

    public static void log(String message) {
        Log.e("Crashlytics", String.valueOf(message));
    }
}
