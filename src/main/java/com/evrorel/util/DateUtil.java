/*
 * Provides time helpers: a sanity check on timestamps, date formatting with a fallback string, and
 * date keys packed into integers.
 */
package com.evrorel.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * 时间偏差不能超过正负10年，否则认为是异常的
     */
    public static boolean isTimeAbnormal(Number big) {
        long now = System.currentTimeMillis();
        // The 364L keeps the product in long: 10 × 364 × 24 × 3600 × 1000 = 314,496,000,000 ms,
        // which overflows int.
        long tenYearMs = 10 * 364L * 24 * 3600 * 1000;
        if (Math.abs( now - big.longValue()) > tenYearMs) {
            return true;
        }
        return false;
    }
    public static String getFormatedDate(long time, String strFormat, String timeOld) {
        //需要把毫秒去掉
        long now = System.currentTimeMillis() / 1000;
        // Returns timeOld unchanged when time is below now; only later values are formatted.
        if (time < now) {
            return timeOld;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
        Date d = new Date(time);
        return sdf.format(d);
    }

    public static String getFormatedDate(long time, SimpleDateFormat sdf, String timeOld) {
        //需要把毫秒去掉
        long now = System.currentTimeMillis() / 1000;
        if (time < now) {
            return timeOld;
        }
        Date d = new Date(time);
        return sdf.format(d);
    }

    /**
     * Packs a date as year*10000 + month*100 + day, so integer order follows date order.
     */
    public static int getStepDateInt(int year, int month, int day){
        return year *10000+month*100+day;
    }
    /**
     * Reads the fields in the device's default time zone, so the same instant can give a different
     * day elsewhere. Month 3, day 2 gives year*10000 + 302.
     */
    public static int getStepDateInt(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(time);
        //Calendar的月份是从0开始的
        return getStepDateInt(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH));
    }
}
