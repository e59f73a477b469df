// Stand-in for the Fabric SDK's id manager (c.a.a.a.n.b, short name s): only the kinds of device id.
package c.a.a.a.n.b;

/**
 * The kinds enum has no constants, unlike Fabric's id manager, so no identifier can be keyed by
 * kind.
 */
public class s {
    /** The kinds of device identifier. */
    public enum a_2 {
    }
}
