package com.quaralia.core.util.device;

import android.content.Context;

/** Stand-in for the maker's framework: density conversion. */
public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
