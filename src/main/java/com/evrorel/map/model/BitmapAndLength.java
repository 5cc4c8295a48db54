/*
 * Pairs a Bitmap with an int streamLength; both fields are public and mutable.
 */
package com.evrorel.map.model;

import android.graphics.Bitmap;

public class BitmapAndLength {
    public Bitmap bitmap;
    public int streamLength ;

    public BitmapAndLength(Bitmap bitmap, int streamLength) {
        this.bitmap = bitmap;
        this.streamLength = streamLength;
    }
}
