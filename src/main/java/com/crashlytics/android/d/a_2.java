/*
 * A kit that on h() logs that Beta is initializing and returns true, reports a fixed version and
 * artifact identifier, and supplies an empty map from g().
 */
package com.crashlytics.android.d;

import c.a.a.a.c_2;
import c.a.a.a.n.b.n;
import c.a.a.a.n.b.s;

import java.util.Collections;
import java.util.Map;

public class a_2 extends c.a.a.a.i<Boolean> implements n {

     @Override
     public String u() {
          return "1.2.10.27";
     }

     @Override
     public Map<s.a_2, String> g() {
          return Collections.emptyMap();
     }

     @Override
     protected Boolean h() {
          c_2.f().e("Beta", "Beta kit initializing...");
          return true;
     }

     @Override
     public String s() {
          return "com.crashlytics.sdk.android:beta";
     }
}
