/*
 * Runs one-off and repeating tasks on a shared scheduled pool and returns the ScheduledFuture,
 * which can cancel them.
 */
package com.evrorel.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 定时任务：延时执行一次，或按固定频率循环执行（毫秒）。任务在后台线程执行。
 */
public class TimeScheduleUtil {
    /**
     * Every task scheduled here shares these two threads, so a long-running task delays the others
     * waiting for a thread.
     */
    public static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2, new DefaultThreadFactory("schedule", true));

    /**
     * 延时 delayMs 毫秒后执行一次
     */
    public static ScheduledFuture<?> delayOnce(Runnable runnable, long delayMs) {
        return scheduler.schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
    }

    /**
     * 从任务开始时刻计算间隔的循环执行：initialDelayMs 后第一次，此后每 periodMs 一次
     */
    public static ScheduledFuture<?> loopBasedOnCommandStart(Runnable runnable, long initialDelayMs, long periodMs) {
        // Fixed-rate runs never overlap: a run longer than periodMs pushes the next one back. If a
        // run throws, all later runs are suppressed.
        return scheduler.scheduleAtFixedRate(runnable, initialDelayMs, periodMs, TimeUnit.MILLISECONDS);
    }
}
