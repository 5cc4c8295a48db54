/*
 * Keeps a latitude/longitude bounding box as four public doubles that callers may read and change
 * directly. Boxes are built from explicit edges, from points (the first point seeds the box and
 * later ones widen it), or grown one point at a time with add. Queries cover the centre, spans,
 * overlap and containment. The code never enforces any order between the edges. The two contains
 * methods treat a box whose min is not below its max as empty.
 */
package com.evrorel.map.model;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;
import java.util.List;

/**
 * Represents a geographic area 表示一组坐标表面，不固定记了最大最小纬度，经度
 */
public class GeoSpan implements Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * Edges are taken as given; set, offset and the constructors neither reorder nor clamp them.
     */
    public double maxLat;
    public double minLat;
    public double maxLon;
    public double minLon;

    public GeoSpan() {
    }

    public final double centerLat() {
        return (maxLat + minLat) * 0.5;
    }

    public final double centerLon() {
        return (minLon + maxLon) * 0.5; //可能存在跨180度经线
    }

    /**
     * Arguments run west, north, east, south. The result is false whenever this box has zero width
     * or height or a min above its max, so a box stored with minLon > maxLon contains nothing.
     * Edges count as inside.
     */
    public boolean contains(double minLon, double maxLat, double maxLon, double minLat) {
        return this.minLon < this.maxLon
                && this.minLat < this.maxLat
                // We know that minLon < maxLon (we tested it before), therefore
                // we can test in this way for spanning the world
                && this.minLon <= minLon
                && this.maxLat >= maxLat
                && this.minLat <= minLat
                && this.maxLon >= maxLon;
    }

    public boolean contains(GeoSpan box) {
        return contains(box.minLon, box.maxLat, box.maxLon, box.minLat);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;

        if (object == null || GeoSpan.class != object.getClass())
            return false;

        GeoSpan other = (GeoSpan) object;

        // Exact double comparison of all four edges; the class check rejects subclass instances.
        return minLon == other.minLon && maxLat == other.maxLat
                && maxLon == other.maxLon && minLat == other.minLat;
    }

    public final LatLng getCenterLatLng() {
        return new LatLng(centerLat(), centerLon(), false);
    }

    /**
     * Folds each edge's 64-bit pattern to 32 bits by xor of its halves, then combines the four
     * with 31 in the same order equals uses.
     */
    @Override
    public int hashCode() {
        long minLonBits = Double.doubleToLongBits(minLon);
        long maxLatBits = Double.doubleToLongBits(maxLat);
        long maxLonBits = Double.doubleToLongBits(maxLon);
        long minLatBits = Double.doubleToLongBits(minLat);
        int result = (int) (minLonBits ^ (minLonBits >>> 32));
        result = result * 31 + (int) (maxLatBits ^ (maxLatBits >>> 32));
        result = result * 31 + (int) (maxLonBits ^ (maxLonBits >>> 32));
        result = result * 31 + (int) (minLatBits ^ (minLatBits >>> 32));
        return result;
    }

    /**
     * Boxes that only touch count as intersecting; for example, one ending and another starting at
     * longitude 10 overlap.
     */
    public boolean intersects(GeoSpan o) {
        return !(o.minLat > maxLat || o.minLon > maxLon
                || o.maxLat < minLat || o.maxLon < minLon);
    }

    /**
     * abs keeps the result positive even when the bounds are stored swapped.
     */
    public final double latSpan() {
        return Math.abs(maxLat - minLat);
    }

    public final double lonSpan() {
        return Math.abs(maxLon - minLon);
    }

    /**
     * Shifts the box in place, lon on longitude and lat on latitude, with no clamping to valid
     * ranges.
     */
    public void offset(double lon, double lat) {
        minLon += lon;
        maxLat += lat;
        maxLon += lon;
        minLat += lat;
    }

    /**
     * Same argument order as the four-edge constructor: west, north, east, south.
     */
    public void set(double minLon, double maxLat, double maxLon, double minLat) {
        this.minLon = minLon;
        this.maxLat = maxLat;
        this.maxLon = maxLon;
        this.minLat = minLat;
    }

    @Override
    public String toString() {
        return "GeoSpan{" +
                "maxLat=" + maxLat +
                ", minLat=" + minLat +
                ", maxLon=" + maxLon +
                ", minLon=" + minLon +
                '}';
    }

    public GeoSpan(double minLon, double maxLat, double maxLon, double minLat) {
        this.maxLat = maxLat;
        this.minLat = minLat;
        this.maxLon = maxLon;
        this.minLon = minLon;
    }

    /**
     * With null or zero points all four fields stay 0. Otherwise the first point seeds the box and
     * each later point only widens it.
     */
    public GeoSpan(LatLng ... latLngs) {
        if (latLngs != null && latLngs.length >= 1) {
            this.maxLat = latLngs[0].latitude;
            this.minLat = latLngs[0].latitude;
            this.maxLon = latLngs[0].longitude;
            this.minLon = latLngs[0].longitude;
            for (int i=1, s = latLngs.length; i<s; i++) {
                if (latLngs[i].latitude > maxLat) {
                    this.maxLat = latLngs[i].latitude;
                }
                if (latLngs[i].latitude < minLat) {
                    this.minLat = latLngs[i].latitude;
                }
                if (latLngs[i].longitude > maxLon) {
                    this.maxLon = latLngs[i].longitude;
                }
                if (latLngs[i].longitude < minLon) {
                    this.minLon = latLngs[i].longitude;
                }
            }
        }
    }

    /**
     * A box whose four fields are all zero counts as empty, so the point replaces it. Example: on
     * new GeoSpan(), add(30,120) then add(31,119) gives latitude 30..31 and longitude 119..120.
     */
    public void add(LatLng p) {
        if (maxLat == 0 && minLat == 0 && maxLon == 0 && minLon == 0) {
            maxLat = p.latitude;
            minLat = p.latitude;
            maxLon = p.longitude;
            minLon = p.longitude;
        } else {
            if (p.latitude > maxLat) {
                this.maxLat = p.latitude;
            }
            if (p.latitude < minLat) {
                this.minLat = p.latitude;
            }
            if (p.longitude > maxLon) {
                this.maxLon = p.longitude;
            }
            if (p.longitude < minLon) {
                this.minLon = p.longitude;
            }
        }
    }

    /**
     * Gives the same result as the varargs constructor; the counter skips the first point, which
     * already seeded the box.
     */
    public GeoSpan(List<LatLng> points) {
        if (points != null && !points.isEmpty()) {
            int i=0;
            LatLng p = points.get(0);
            maxLat = p.latitude;
            minLat = p.latitude;
            maxLon = p.longitude;
            minLon = p.longitude;
            for (LatLng point:points) {
                if (i>0) {
                    if (point.latitude > maxLat) {
                        this.maxLat = point.latitude;
                    }
                    if (point.latitude < minLat) {
                        this.minLat = point.latitude;
                    }
                    if (point.longitude > maxLon) {
                        this.maxLon = point.longitude;
                    }
                    if (point.longitude < minLon) {
                        this.minLon = point.longitude;
                    }
                }
                i++;
            }
        }
    }

    /**
     * Half-open test: a point on the west or south edge is inside, but one on the east or north
     * edge is not, so boxes sharing an edge never both claim a point. Arguments here are lon then
     * lat.
     */
    public boolean contains(double lon, double lat) {
        return this.minLon < this.maxLon
                && this.minLat < this.maxLat
                // We know that minLon < maxLon (we tested it before), therefore
                // we can test in this way for spanning the world
                && lon >= this.minLon
                && lon < this.maxLon
                && lat >= this.minLat
                && lat < this.maxLat;
    }
}
