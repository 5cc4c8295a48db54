/*
 * Describes a marker's icon together with a count to show on it and the colours for that count.
 * The icon comes either from a Bitmap or from a drawable resource id with a square side length.
 * getIcon prefers the bitmap and otherwise asks MarkerIconCacher for a square bitmap of that
 * resource.
 */
package com.evrorel.map.model;

import android.graphics.Bitmap;
import android.util.Log;

import com.evrorel.map.util.MarkerIconCacher;
import com.evrorel.util.PxUtil;

/**
 * marker的图标+显示数量
 */
public class MarkerIconInfo {
    public Bitmap icon;//图标，与iconSize互斥
    public int iconResId;//与icon互斥
    public int iconSize;//图标尺寸，只对iconResId方式有效
    public int iconOverlapCounts = 0;
    /**
     * Colours are ARGB ints; the count colour defaults to fully opaque.
     */
    public int overlapCountColor = 0xFFF9203F;
    public int overlapCountBgColor = 0xCCFFFFFF;//argb格式,cc为alph透明值，可设置为ff，表示不透明

    public Bitmap getIcon() {
        if (icon != null) {
            return icon;
        }
        // Used only when no bitmap is set; iconSize is the side of a square.
        return MarkerIconCacher.getSquareBitmapFromResource(iconResId, iconSize);
    }

    /**
     * Bitmap constructors leave iconResId and iconSize at 0. Colours that are not passed keep
     * their field defaults.
     */
    public MarkerIconInfo(Bitmap icon, int iconOverlapCounts) {
        this.icon = icon;
        this.iconOverlapCounts = iconOverlapCounts;
    }

    public MarkerIconInfo(Bitmap icon, int iconOverlapCounts, int overlapCountColor) {
        this.icon = icon;
        this.iconOverlapCounts = iconOverlapCounts;
        this.overlapCountColor = overlapCountColor;
    }

    public MarkerIconInfo(Bitmap icon, int iconOverlapCounts, int overlapCountColor, int overlapCountBgColor) {
        this.icon = icon;
        this.iconOverlapCounts = iconOverlapCounts;
        this.overlapCountColor = overlapCountColor;
        this.overlapCountBgColor = overlapCountBgColor;
    }

    /**
     * Converts 150 dp to pixels and logs an error only when iconSize is larger. The size is still
     * stored unchanged. icon stays null, so getIcon always goes through the cacher.
     */
    public MarkerIconInfo(int iconResId, int iconSize, int iconOverlapCounts) {
        this.iconResId = iconResId;
        if (iconSize > PxUtil.dip2px(150f)) {
            Log.e("MarkerIconInfo", "MarkerIconInfo  iconSize="+iconSize+"太大，注意检测是否只是边长值");
            //创建出size*size大小的图像
        }
        this.iconSize = iconSize;
        this.iconOverlapCounts = iconOverlapCounts;
    }

    /**
     * Same size check as the three-argument resource constructor, also setting the count colour.
     */
    public MarkerIconInfo(int iconResId, int iconSize, int iconOverlapCounts, int overlapCountColor) {
        this.iconResId = iconResId;
        if (iconSize > PxUtil.dip2px(150f)) {
            Log.e("MarkerIconInfo", "MarkerIconInfo  iconSize="+iconSize+"太大，注意检测是否只是边长值");
            //创建出size*size大小的图像
        }
        this.iconSize = iconSize;
        this.iconOverlapCounts = iconOverlapCounts;
        this.overlapCountColor = overlapCountColor;
    }
    /**
     * Same size check again, setting both the count colour and its background colour.
     */
    public MarkerIconInfo(int iconResId, int iconSize, int iconOverlapCounts, int overlapCountColor, int overlapCountBgColor) {
        this.iconResId = iconResId;
        if (iconSize > PxUtil.dip2px(150f)) {
            Log.e("MarkerIconInfo", "MarkerIconInfo  iconSize="+iconSize+"太大，注意检测是否只是边长值");
            //创建出size*size大小的图像
        }
        this.iconSize = iconSize;
        this.iconOverlapCounts = iconOverlapCounts;
        this.overlapCountColor = overlapCountColor;
        this.overlapCountBgColor = overlapCountBgColor;
    }
}
