/*
 * Wraps the default EventBus. init installs it with a pool of 20 threads and a 500-task queue, and
 * the other methods forward to EventBus.getDefault(). init has to run before anything first
 * touches getDefault, because installDefaultEventBus fails once a default exists; that failure is
 * caught and logged here.
 */
package com.evrorel.util;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

public class EventUtil {
    /**
     * 初始化
     */
    public static void init() {
        // Once the 20 threads and the 500-slot queue are full, further tasks are rejected. Any
        // exception here is logged, and init returns normally.
        try {
            EventBusBuilder builder = EventBus.builder();
            builder.executorService(ExecutorsExt.newFixedThreadPool(20, 500));
            builder.installDefaultEventBus();
        } catch (Exception e) {
            Log.e(EventUtil.class.getSimpleName(), e.toString());
        }
    }

    public static void clearCaches() {
        EventBus.clearCaches();
    }

    public static void cancelEventDelivery(Object event) {
        EventBus.getDefault().cancelEventDelivery(event);
    }

    public static boolean removeStickyEvent(Object event) {
        return EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Returns the sticky event that was removed for that type, or null if there was none.
     */
    public static <T> T removeStickyEvent(Class<T> eventType) {
        return EventBus.getDefault().removeStickyEvent(eventType);
    }

    public static void removeAllStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    public static <T> T getStickyEvent(Class<T> eventType) {
        return EventBus.getDefault().getStickyEvent(eventType);
    }

    /**
     * EventBus throws when the same subscriber is registered twice, so the isRegistered check
     * makes repeated calls a no-op.
     */
    public static void register(Object eventSubscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(eventSubscriber)) {
            eventBus.register(eventSubscriber);
        }
    }

    /**
     * The check makes unregistering a subscriber that was never registered a quiet no-op.
     */
    public static void unregister(Object eventSubscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(eventSubscriber)) {
            eventBus.unregister(eventSubscriber);
        }
    }

    public static boolean isRegistered(Object eventSubscriber) {
        return EventBus.getDefault().isRegistered(eventSubscriber);
    }

    public static boolean hasSubscriberForEvent(Class<?> eventClass) {
        return EventBus.getDefault().hasSubscriberForEvent(eventClass);
    }

    /**
     * EventBus keeps the latest sticky event of each class and delivers it to sticky subscribers
     * that register later, until removeStickyEvent or removeAllStickyEvents drops it.
     */
    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static String getString() {
        return EventBus.getDefault().toString();
    }
}
