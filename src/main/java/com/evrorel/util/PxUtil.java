/*
 * Converts dp to pixels by multiplying by the display density from a Context's resources.
 */
package com.evrorel.util;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class PxUtil {

    public static float dip2px(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 按应用的屏幕密度换算
     */
    public static float dip2px(float dpValue) {
        return dip2px(ContextHolder.getContext(), dpValue);
    }

    /**
     * 四舍五入为整数像素
     */
    public static int dip2pxInt(float dpValue) {
        // Rounds to the nearest pixel. Example: 1 dp at density 2.625 is 2.625 px, returned as 3.
        return Math.round(dip2px(dpValue));
    }
}
