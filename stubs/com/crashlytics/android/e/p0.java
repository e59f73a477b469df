// Stand-in for Crashlytics' report uploader (com.crashlytics.android.e, short name p0): only the
// headers that mark an empty report file.
package com.crashlytics.android.e;

import java.util.Collections;
import java.util.Map;

final class p0 {
    static final Map<String, String> g = Collections.singletonMap("report_empty", "1");

    private p0() {
    }
}
