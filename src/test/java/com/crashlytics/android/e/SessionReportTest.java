/*
 * Builds s0 around temporary files, one empty and one holding text. The assertions tie its
 * accessors to the file it was given, to that file's name without .cls, and, for the two-argument
 * constructor, to the header map passed in. remove() is checked by the file no longer existing.
 */
package com.crashlytics.android.e;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SessionReportTest {

    @Test
    public void reportDescribesItsFileAndRemovesIt() throws Exception {
        File empty = Files.createTempFile("session", ".cls").toFile();
        s0 report = new s0(empty);
        assertEquals(o0.a_2.JAVA, report.k());
        assertSame(empty, report.p());
        assertArrayEquals(new File[]{empty}, report.m());
        assertEquals(empty.getName().replace(".cls", ""), report.o());
        assertEquals(p0.g, report.l());

        File full = Files.createTempFile("full", ".cls").toFile();
        Files.writeString(full.toPath(), "report");
        Map<String, String> headers = new HashMap<>(Collections.singletonMap("a", "b"));
        // assertEquals compares the maps by their entries, not by instance.
        assertEquals(headers, new s0(full, headers).l());

        report.remove();
        assertFalse(empty.exists());
    }
}
