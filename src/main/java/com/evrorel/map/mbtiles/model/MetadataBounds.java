/*
 * Holds a map bounding box as left, bottom, right and top edges, built from either a
 * comma-separated text or four numbers. Both constructors clamp only the outer limits: the left
 * edge to at least -180, the right edge to at most 180, the bottom edge to at least -85 and the
 * top edge to at most 85.
 */
package com.evrorel.map.mbtiles.model;

public class MetadataBounds {
    public double left, right, top, bottom;

    /**
     * Expects at least four comma parts in the order left,bottom,right,top. Fewer parts throw
     * ArrayIndexOutOfBoundsException and non-numbers throw NumberFormatException. Example:
     * "-200,-90,10,20" gives left -180, bottom -85, right 10, top 20.
     */
    public MetadataBounds(String str) {
        String[] lbrt = str.split(",");
        double vleft =  Double.parseDouble(lbrt[0]);
        double vbottom = Double.parseDouble(lbrt[1]);
        double vright = Double.parseDouble(lbrt[2]);
        double vtop = Double.parseDouble(lbrt[3]);
        this.left = vleft;
        this.right = vright;
        this.top = vtop;
        this.bottom = vbottom;
        // 超出范围时的处理方式:
        if (vleft < -180) {
            left = -180;
        }
        if (vbottom < -85) {
            bottom = -85;
        }
        if (vright > 180) {
            right = 180;
        }
        if (vtop > 85) {
            top = 85;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            return obj.toString().equals(this.toString());
        }
        return false;
    }

    public double getBottom() {
        return bottom;
    }

    public double getLeft() {
        return left;
    }

    public double getRight() {
        return right;
    }

    public double getTop() {
        return top;
    }

    public String toString() {
        return left + "," + bottom + "," + right + "," + top;
    }

    public MetadataBounds(double left, double bottom, double right, double top) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        // 超出范围时的处理方式:
        if (left < -180) {
            this.left = -180;
        }
        if (bottom < -85) {
            this.bottom = -85;
        }
        if (right > 180) {
            this.right = 180;
        }
        if (top > 85) {
            this.top = 85;
        }
    }
}
