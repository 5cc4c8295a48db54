/*
 * Process-wide marker icon cache keyed by resource id and size; entries are soft references, so
 * bitmaps may be reclaimed under memory pressure and are rebuilt on the next request.
 */
package com.evrorel.map.util;

import android.graphics.Bitmap;

import com.evrorel.util.BitmapCacher;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 标记点图标缓存：资源图片（BitmapCacher 解码）缩放成 size×size 的正方形后缓存
 */
public class MarkerIconCacher {
    private static final HashMap<String, SoftReference<Bitmap>> cache = new HashMap<>();

    /**
     * size 不大于 0 时返回原图；资源无法解码时返回 null
     */
    public static synchronized Bitmap getSquareBitmapFromResource(int resId, int size) {
        // E.g. resource 7 at size 48 gives key "7_48", so each size is cached separately.
        String key = resId + "_" + size;
        SoftReference<Bitmap> ref = cache.get(key);
        Bitmap bitmap = ref == null ? null : ref.get();
        if (bitmap == null) {
            bitmap = BitmapCacher.getBitmapById(resId);
            if (bitmap != null && size > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
            }
            // Failed decodes are not cached and are retried on every call.
            if (bitmap != null) {
                cache.put(key, new SoftReference<>(bitmap));
            }
        }
        return bitmap;
    }
}
