/*
 * Decodes drawable resources by id and holds them in a map of weak references, so a bitmap is
 * decoded again once it has been collected.
 */
package com.evrorel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BitmapCacher {
    public static HashMap<Integer,WeakReference<Bitmap>> bitmapCache = new HashMap<>();

    public static Bitmap getBitmapById(int id){
        WeakReference<Bitmap> refBitmap = bitmapCache.get(id);
        Bitmap bitmap = refBitmap!=null ? refBitmap.get() : null;
        // Null both when the id has never been loaded and when its bitmap was collected; either
        // way the new decode replaces the map entry.
        if(bitmap==null) {
            bitmap = BitmapFactory.decodeResource(ContextHolder.getContext().getResources(), id);
            bitmapCache.put(id,new WeakReference<Bitmap>(bitmap));
        }
        return bitmap;
    }

    /**
     * 清空图片缓存
     */
    public static void clear(){
        bitmapCache.clear();
    }
}
