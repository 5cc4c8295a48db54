/*
 * Abstract polyline layer holding AMap PolylineOptions and the drawn Polyline. Fluent setters
 * cover points, colours, arrows, dashes and transparency, and a static helper renders the
 * direction-arrow bitmap.
 */
package com.evrorel.map.model.interfaces;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.evrorel.map.model.CoordinateCorrectType;

import java.util.List;

/**
 * 折线图层
 */
public abstract class ILine extends ILayer {
    public PolylineOptions options = new PolylineOptions();
    public Polyline polyline;

    /**
     * 箭头方向：0 不显示箭头，1 沿点的顺序，其它值逆着点的顺序
     */
    public @interface ArrowType {
    }

    public abstract ILine add(List<LatLng> points, CoordinateCorrectType type);

    public abstract ILine colorValues(List<Integer> colors);

    public abstract ILine setArrowType(@ArrowType int type);

    public abstract ILine setDotLine(boolean dotLine);

    public abstract ILine setLineColorAndWidth(int color, int width);

    public abstract ILine setLinePoints(List<LatLng> points, CoordinateCorrectType type);

    public abstract ILine setMapCorrectType(CoordinateCorrectType type);

    public abstract ILine setTransparency(float transparency);

    /**
     * 线上的方向箭头：线色的三角形，白色描边，尖朝上（方位角 0），边长为线宽的 3 倍
     */
    public static Bitmap getArrowBitmap(int color, int width) {
        // Side is three times the line width but at least 12 px, e.g. width 2 gives 12 and width 6
        // gives 18.
        int size = Math.max(width * 3, 12);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Outline is an eighth of the side, at least 1 px; the corners are inset by it so the
        // white stroke is not clipped at the bitmap edge.
        float stroke = Math.max(size / 8f, 1f);
        Path path = new Path();
        path.moveTo(size / 2f, stroke);
        path.lineTo(size - stroke, size - stroke);
        // This point at 70% height cuts a notch into the base, giving a chevron shape rather than
        // a flat triangle.
        path.lineTo(size / 2f, size * 0.7f);
        path.lineTo(stroke, size - stroke);
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawPath(path, paint);
        // The same path is stroked in white after the fill, so the outline sits on top of it.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.WHITE);
        canvas.drawPath(path, paint);
        return bitmap;
    }
}
