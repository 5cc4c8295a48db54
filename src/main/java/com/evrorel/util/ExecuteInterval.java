package com.evrorel.util;

import java.util.concurrent.ScheduledFuture;

/**
 * 控制某些方法短时间内不能执行太多次
 */

public class ExecuteInterval {

    /**
     * Runs at most once per intervalMillis. Calls that arrive too early keep only the latest
     * runnable, which runs once the interval has passed.
     */
    public int intervalMillis = 0;
    public boolean running = false;
    public Runnable pendingRunnable = null;
    public long lastRunTime = 0;
    public boolean delayScheduled = false;
    public ScheduledFuture<?> scheduledTask;
    /**
     * Converts seconds to milliseconds, truncating.
     */
    public ExecuteInterval(float excuteSeconds) {
        intervalMillis = (int) (1000*excuteSeconds);
    }

    private void scheduleDelayed(long delay){
        if(delayScheduled)
            return;
        delayScheduled = true;
        if(scheduledTask==null) {
            // The extra 1 ms makes the retry land past the interval, since excute needs now -
            // lastRunTime ≥ intervalMillis.
            scheduledTask = TimeScheduleUtil.delayOnce(new Runnable() {

                @Override
                public void run() {
                    // the one-shot task has fired, so a later delay may schedule a new one; the
                    // pending runnable is taken before it runs, so a call made meanwhile is kept
                    synchronized (ExecuteInterval.this) {
                        scheduledTask = null;
                        delayScheduled = false;
                        if(pendingRunnable!=null){
                            Runnable runnable = pendingRunnable;
                            pendingRunnable = null;
                            excute(runnable);
                        }
                    }
                }
            }, delay + 1);
        }
    }

    public synchronized void excute(Runnable runnable){
        if(runnable==null)
            return;
        // Because excute is synchronized, running is seen true only on a re-entrant call from
        // inside the runnable. That call is deferred, not nested.
        if(running){
            pendingRunnable = runnable;
            return;
        }
        long now = System.currentTimeMillis();
        long interval = now-lastRunTime;
        if(interval< intervalMillis){
            pendingRunnable = runnable;
            scheduleDelayed(intervalMillis - interval);
            return;
        }
        running = true;
        // An exception from the runnable is printed, and lastRunTime and running are still
        // updated.
        try{
            runnable.run();
        }catch (Exception e){
            e.printStackTrace();
        }
        lastRunTime = System.currentTimeMillis();
        running = false;
        if(pendingRunnable!=null)
            scheduleDelayed(intervalMillis);
    }

    /**
     * Interrupts and drops the scheduled retry, if any; a later early call schedules a new one.
     */
    public void cancel(){
        if(scheduledTask!=null) {
            scheduledTask.cancel(true);
            scheduledTask = null;
            delayScheduled = false;
        }
    }
}
