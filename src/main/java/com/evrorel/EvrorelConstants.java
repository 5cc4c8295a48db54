/*
 * Size and time unit constants, each built from the next smaller unit.
 */
package com.evrorel;

public class EvrorelConstants {
    public final static int FileSize1mb = 1024 * 1024;
    public final static int FileSize1kb = 1024;
    public final static int FileSize1gb = FileSize1mb * 1024;
    public final static int Time1second_ms = 1000;
    public final static int Time1minute_ms = 60 * Time1second_ms;
    public final static int Time1minute_sec = 60;
    public final static int Time1hour_ms = 60 * Time1minute_ms;
    public final static int Time1hour_sec = 60 * Time1minute_sec;
    public final static int Time1day_ms = 24 * Time1hour_ms;
    public final static int Time1day_sec = 24 * Time1hour_sec;
    public final static int Time1week_ms = 7 * Time1day_ms;
    public final static int Time1week_sec = 7 * Time1day_sec;
    /**
     * The 52L forces long arithmetic. 52 × 604,800,000 ms is 31,449,600,000, which is beyond int's
     * maximum of 2,147,483,647.
     */
    public final static long Time52week_ms = 52L * Time1week_ms;
}
