/*
 * Abstract Drawable whose alpha and colour filter go to a shared anti-aliased paint, redrawing on
 * each change; pfdf, when set as a canvas draw filter, adds anti-aliasing and bitmap filtering.
 */
package com.evrorel.util;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 自绘 Drawable 的基类：提供抗锯齿画笔和画布过滤器，透明度和颜色过滤作用于该画笔
 */
public abstract class BaseDrawable extends Drawable {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public PaintFlagsDrawFilter pfdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
