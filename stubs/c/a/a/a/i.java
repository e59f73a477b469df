// Stand-in for the Fabric SDK's kit base class (c.a.a.a, short name i), which a host app's Fabric
// starts; Result is what the kit's initialisation returns.
package c.a.a.a;

public abstract class i<Result> {
    /** The kit's version. */
    public abstract String u();

    /** The kit's identifier. */
    public abstract String s();

    /** Initialises the kit. */
    protected abstract Result h();
}
