// Stand-in for the Fabric SDK's device identifier provider interface (c.a.a.a.n.b, short name n).
package c.a.a.a.n.b;

import java.util.Map;

public interface n {
    /** The device identifiers, by kind. */
    Map<s.a_2, String> g();
}
