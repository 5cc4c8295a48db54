/*
 * Integer ids for data binding variables, each matched by value and name in the mapper's
 * InnerBrLookup.
 */
package com.zenlemex.jsbridge;

/**
 * DataBinding
 */
public class BR {
    public static final int _all = 0;

    public static final int dataBean = 1;
    public static final int vm = 2;
    public static final int click = 3;
    public static final int personalvm = 4;
}
