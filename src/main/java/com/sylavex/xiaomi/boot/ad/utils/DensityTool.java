/*
 * Scales dp by the display density and rounds to the nearest pixel.
 */
package com.sylavex.xiaomi.boot.ad.utils;

import android.content.Context;

public class DensityTool {

    /**
     * dp to whole pixels at the context's display density.
     */
    public static int dp2px(Context context, int dp) {
        // For 7 dp at density 1.5, 10.5 + 0.5 truncates to 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
