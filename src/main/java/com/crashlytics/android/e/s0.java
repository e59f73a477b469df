/*
 * Wraps one report file on disk and reports its type as JAVA. It exposes the file as a one-element
 * array, its name with and without the extension, and a header map. remove() deletes the file.
 */
package com.crashlytics.android.e;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class s0 implements o0 {

     private final File file;
     private final File[] files;
     private final Map<String, String> headers;

     public s0(File file) {
          this(file, Collections.emptyMap());
     }

     @Override
     public o0.a_2 k() {
          return o0.a_2.JAVA;
     }

     public s0(File file, Map<String, String> map) {
          this.file = file;
          this.files = new File[]{file};
          // The map is copied, so later changes to the caller's map do not reach this report.
          this.headers = new HashMap<>(map);
          // an empty report file gets the default headers
          if (this.file.length() == 0) {
               // The defaults are applied after the copy, so any default key the caller also
               // passed is overwritten.
               this.headers.putAll(p0.g);
          }
     }

     @Override
     public Map<String, String> l() {
          return Collections.unmodifiableMap(this.headers);
     }

     @Override
     public File[] m() {
          return this.files;
     }

     @Override
     public String n() {
          return p().getName();
     }

     @Override
     public String o() {
          String s = n();
          // Strips the last extension, so report.cls gives report; a name with no dot makes
          // lastIndexOf return -1 and substring throw.
          return s.substring(0, s.lastIndexOf('.'));
     }

     @Override
     public File p() {
          return this.file;
     }

     @Override
     public void remove() {
          c.a.a.a.c_2.f().e("CrashlyticsCore", "Removing report at " + this.file.getPath());
          this.file.delete();
     }
}
