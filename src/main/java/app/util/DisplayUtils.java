/*
 * Converts dp to pixels using system density, rounding to nearest: 10dp at density 1.5 gives 15.
 */
package app.util;

import android.content.res.Resources;

public class DisplayUtils {

    public static int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
