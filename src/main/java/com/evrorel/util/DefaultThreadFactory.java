/*
 * Thread factory giving threads names built from a shared pool counter and a per-factory thread
 * counter.
 */
package com.evrorel.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程工厂：线程按池编号和序号命名，普通优先级
 */
public class DefaultThreadFactory implements ThreadFactory {
    public static final AtomicInteger poolNumber = new AtomicInteger(1);
    public final AtomicInteger threadNumber = new AtomicInteger(1);
    public final String namePrefix;
    public final boolean daemon;

    public DefaultThreadFactory() {
        this("pool", false);
    }

    public DefaultThreadFactory(String name, boolean daemon) {
        // E.g. the second factory created, named "io", names its threads evrorel-io-2-thread-1, -2
        // and so on.
        this.namePrefix = "evrorel-" + name + "-" + poolNumber.getAndIncrement() + "-thread-";
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, namePrefix + threadNumber.getAndIncrement());
        thread.setDaemon(daemon);
        // Set explicitly, since a new thread otherwise inherits the creating thread's priority.
        thread.setPriority(Thread.NORM_PRIORITY);
        return thread;
    }
}
