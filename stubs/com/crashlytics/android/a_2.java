// Stand-in for Crashlytics' entry point (com.crashlytics.android, short name a_2): there is no crash
// reporting service here, so a logged exception goes to the device log.
package com.crashlytics.android;

import android.util.Log;

public final class a_2 {
    private a_2() {
    }

    /** Logs a caught exception. */
    public static void a(Throwable throwable) {
        Log.e("Crashlytics", "Logged exception", throwable);
    }
}
