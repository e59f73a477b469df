// Stand-in for Crashlytics' crash report interface (com.crashlytics.android.e, short name o0).
package com.crashlytics.android.e;

import java.io.File;
import java.util.Map;

interface o0 {
    /** The kinds of report. */
    enum a_2 {
        /**
         * Only JAVA is here, while Crashlytics also has a NATIVE kind.
         */
        JAVA
    }

    /** The report's kind. */
    a_2 k();

    /** The headers sent with the report. */
    Map<String, String> l();

    /** The report's files. */
    File[] m();

    /** The report's file name. */
    String n();

    /** The report's identifier. */
    String o();

    /** The report's file. */
    File p();

    /** Deletes the report. */
    void remove();
}
