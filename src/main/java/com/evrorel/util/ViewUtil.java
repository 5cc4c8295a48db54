/*
 * Drawing helpers for Canvas and Paint, plus a process-wide double-click guard. Each text helper
 * sets the Paint state it needs, draws, then restores that state, so the caller's Paint keeps its
 * alignment, color, style and stroke width. Vertical centering goes through baseline, used by the
 * left and center helpers and reached by the circle helper through drawTextAlignCenter.
 */
package com.evrorel.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 视图和绘制的工具
 */
public class ViewUtil {
    /**
     * 两次点击的最小间隔，毫秒
     */
    public static final int FastClickInterval = 500;
    /**
     * Time of the last click that isFastClick accepted. There is one value for the whole process,
     * so a click on any view blocks clicks on every other view for the interval.
     */
    public static long lastClickTime = 0;

    /**
     * 距上次有效点击不到 500 毫秒时返回 true（全局防重复点击）
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Example: after a click accepted at 1000 ms, a click at 1300 is reported fast and leaves
        // lastClickTime at 1000, and a click at 1600 is accepted. If the clock moved backwards,
        // now < lastClickTime, so the click is accepted and the time reset.
        if (now - lastClickTime < FastClickInterval && now >= lastClickTime) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 文字绘制宽度，向上取整
     */
    public static int getDrawTextWidth(Paint paint, String text) {
        return (int) Math.ceil(paint.measureText(text));
    }

    /**
     * 按比例缩放图片，居中画入 dst
     */
    public static void drawBitmapFitCenter(Canvas canvas, Bitmap bitmap, Rect dst, Paint paint) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0 || dst.width() <= 0 || dst.height() <= 0) {
            return;
        }
        // Takes the smaller ratio so the whole bitmap fits. Example: a 200×100 bitmap in a 100×100
        // dst gets scale 0.5 and size 100×50, and is placed 25 px below dst.top.
        float scale = Math.min(dst.width() / (float) bitmap.getWidth(), dst.height() / (float) bitmap.getHeight());
        int w = Math.round(bitmap.getWidth() * scale);
        int h = Math.round(bitmap.getHeight() * scale);
        int left = dst.left + (dst.width() - w) / 2;
        int top = dst.top + (dst.height() - h) / 2;
        // A null source rectangle draws the entire bitmap, scaled into the computed target
        // rectangle.
        canvas.drawBitmap(bitmap, null, new Rect(left, top, left + w, top + h), paint);
    }

    /**
     * 文字左边对齐 x，垂直居中于 y
     */
    public static void drawTextAlignLeft(Canvas canvas, Paint paint, String text, float x, float y) {
        // The previous alignment is saved here and restored after drawing, so the caller's Paint
        // is left as it was.
        Paint.Align align = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(text, x, baseline(paint, y), paint);
        paint.setTextAlign(align);
    }

    /**
     * 文字中心在 (x, y)
     */
    public static void drawTextAlignCenter(Canvas canvas, Paint paint, String text, float x, float y) {
        Paint.Align align = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, baseline(paint, y), paint);
        paint.setTextAlign(align);
    }

    /**
     * 以 (x, y) 为圆心画底色圆和描边，再把文字居中画在圆内；半径为文字宽高的一半较大者加内边距
     */
    public static void drawTextAlignCenterInCicle(Canvas canvas, Paint paint, String text, float x, float y,
                                                  int bgColor, int strokeColor, float strokeWidth,
                                                  float paddingHorizontal, float paddingVertical) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The radius is the larger of half the text width and half the text height, each plus its
        // padding. Example: text 40 px wide with horizontal padding 4 gives 24; height 20 with
        // vertical padding 2 gives 12; radius 24.
        float radius = Math.max(paint.measureText(text) / 2 + paddingHorizontal, (fm.descent - fm.ascent) / 2 + paddingVertical);
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        float width = paint.getStrokeWidth();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        canvas.drawCircle(x, y, radius, paint);
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawCircle(x, y, radius, paint);
        }
        // The text is drawn with FILL, the caller's color and the caller's stroke width. The
        // original style is restored only after the text is drawn.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        drawTextAlignCenter(canvas, paint, text, x, y);
        paint.setStyle(style);
    }

    /**
     * 使文字垂直居中于 centerY 的基线位置
     */
    private static float baseline(Paint paint, float centerY) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative and descent positive, so the baseline lands below the center by half
        // their sum. Example: ascent -30 and descent 10 give centerY + 10, so the glyph box spans
        // centerY - 20 to centerY + 20.
        return centerY - (fm.ascent + fm.descent) / 2;
    }
}
