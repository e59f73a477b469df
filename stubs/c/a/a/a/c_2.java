// Stand-in for the Fabric SDK's static entry (c.a.a.a, short name c_2): only its logger, which writes
// to the device log.
package c.a.a.a;

import android.util.Log;

public final class c_2 {
    private static final c_2 logger = new c_2();

    private c_2() {
    }

    /** The logger. */
    public static c_2 f() {
        return logger;
    }

    /** Logs a message at debug level. */
    public void e(String tag, String message) {
        Log.d(tag, message);
    }
}
