/*
 * Wraps an AdSize and hands width, height, equality, hashing and string form to it, so two
 * instances are equal exactly when their wrapped AdSize values are equal. The preset constants are
 * built from fixed width and height pairs through the private constructor.
 */
package ads.banner;

import com.google.android.gms.ads.AdSize;

@Deprecated
public final class BannerSize {
  public static final BannerSize BANNER = new BannerSize(320, 50, "mb");
  public static final BannerSize FULL_WIDTH = new BannerSize(-1, -2, "mb");
  public static final BannerSize MEDIUM_RECTANGLE = new BannerSize(300, 250, "as");
  public static final BannerSize FULL_BANNER = new BannerSize(468, 60, "as");
  public static final BannerSize LEADERBOARD = new BannerSize(728, 90, "as");
  public static final BannerSize WIDE_SKYSCRAPER = new BannerSize(160, 600, "as");

  private final AdSize adSize;

  public BannerSize(AdSize adSize) {
    this.adSize = adSize;
  }

  private BannerSize(int width, int height, String format) {
    this(new AdSize(width, height));
  }

  public final int getWidth() {
    return adSize.a();
  }

  public final int getHeight() {
    return adSize.b();
  }

  @Override
  public final boolean equals(Object obj) {
    // A null argument fails instanceof, so null and non-BannerSize objects both give false.
    if (!(obj instanceof BannerSize)) {
      return false;
    } else {
      BannerSize other = (BannerSize) obj;
      return this.adSize.equals(other.adSize);
    }
  }

  @Override
  public final int hashCode() {
    return adSize.hashCode();
  }

  @Override
  public final String toString() {
    return adSize.toString();
  }
}
