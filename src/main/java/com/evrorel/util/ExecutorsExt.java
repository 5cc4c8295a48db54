package com.evrorel.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 对线程池的构建方法进行封装。
 */
public class ExecutorsExt {

    /**
     * Three threads with an unbounded queue, so excuteAsync does not reject for lack of queue
     * space.
     */
    public static Executor defaultExecutor = Executors.newFixedThreadPool(3);

    public static void excuteAsync(Runnable runnable) {
        defaultExecutor.execute(runnable);
    }

    /**
     * 创建固定线程数和队列大小的线程池，队列占满时抛出异常。
     *
     * @param nThreads    线程数
     * @param maxTaskSize 等待队列容量
     */
    public static ExecutorService newFixedThreadPool(int nThreads, int maxTaskSize) {
        // Core equals max, so the pool never grows past nThreads and keep-alive 0 has no effect.
        return newThreadPoolExecutor(nThreads, nThreads, 0L, new LinkedBlockingQueue<Runnable>(maxTaskSize), new ThreadPoolExecutor.AbortPolicy());
    }


    /**
     * 返回ThreadPoolExecutor对象,当然ThreadPoolExecutor也是ExecutorService的实现类<br>
     * 边界情况查看{@link java.util.concurrent.ThreadPoolExecutor}
     *
     * @param corePoolSize    线程池中核心线程的数量
     * @param maximumPoolSize 线程池中允许的最大线程数
     * @param keepAliveTime   当线程池中超过corePoolSize数目的空闲线程等待新任务的最大时间（毫秒）
     * @param workQueue       等待队列
     * @param handler         队列占满时的拒绝策略
     */
    public static ExecutorService newThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                                        BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        // keepAliveTime is always read as milliseconds.
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, workQueue,
                new DefaultThreadFactory(), handler);
    }
}
