/*
 * Reads and writes the GPS latitude and longitude in an image file's EXIF tags through androidx
 * ExifInterface. Failures are swallowed after printing their stack trace.
 */
package com.evrorel.util;

import androidx.exifinterface.media.ExifInterface;

import com.amap.api.maps.model.LatLng;

import java.io.IOException;

/**
 * 读写图片 EXIF 中的 GPS 经纬度
 */
public class ExifUtils {

    /**
     * 图片中的经纬度；没有 GPS 信息或读取失败时返回 null
     */
    public static LatLng getLagLng(String imagePath) {
        try {
            // getLatLong gives null when the image has no complete GPS tags, and the method then
            // falls through to return null.
            double[] latLong = new ExifInterface(imagePath).getLatLong();
            if (latLong != null) {
                return new LatLng(latLong[0], latLong[1], false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 把经纬度写入图片的 EXIF
     */
    public static void saveLagLngToImage(LatLng latLng, String imagePath) {
        try {
            // Any failure is caught below, including a null latLng throwing on the next line or
            // saveAttributes failing to rewrite the file, so the caller gets no sign that nothing
            // was written.
            ExifInterface exif = new ExifInterface(imagePath);
            exif.setLatLong(latLng.latitude, latLng.longitude);
            exif.saveAttributes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
