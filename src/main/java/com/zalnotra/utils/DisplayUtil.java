/*
 * Converts dp to pixels, rounding to nearest by adding 0.5 before truncating; the second form uses
 * the system's display metrics.
 */
package com.zalnotra.utils;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
