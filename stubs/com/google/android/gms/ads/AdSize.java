// Stand-in for the ad SDK's AdSize (com.google.android.gms.ads); no ad network is reachable here.
package com.google.android.gms.ads;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The width. */
    public int a() {
        return width;
    }

    /** The height. */
    public int b() {
        return height;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AdSize)) return false;
        AdSize other = (AdSize) obj;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
