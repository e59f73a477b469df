/*
 * Checks that BannerSize takes its width and height from the AdSize it wraps, and that equality
 * and hash code follow those dimensions. A new instance built from 320x50 therefore matches the
 * BANNER constant, while 320x51 does not.
 */
package ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.android.gms.ads.AdSize;

import org.junit.Test;

public class BannerSizeTest {

    @Test
    public void sizesComeFromAndCompareByTheirAdSize() {
        assertEquals(728, BannerSize.LEADERBOARD.getWidth());
        assertEquals(90, BannerSize.LEADERBOARD.getHeight());
        assertEquals(-2, BannerSize.FULL_WIDTH.getHeight());
        BannerSize banner = new BannerSize(new AdSize(320, 50));
        assertEquals(BannerSize.BANNER, banner);
        assertEquals(BannerSize.BANNER.hashCode(), banner.hashCode());
        assertNotEquals(BannerSize.BANNER, new BannerSize(new AdSize(320, 51)));
    }
}
