package com.evrorel.util;

import android.util.Log;

import m.b.a.c;
import m.b.a.d;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.ThreadMode;

public class EventUtil {
    /**
     * 初始化
     */
    public static void init() {
        // ExecutorsExt.newFixedThreadPool(20, 500) gives 20 threads and a 500-slot queue. Once
        // both are full, further tasks throw RejectedExecutionException. Any exception here is
        // logged, and init returns normally.
        try {
            d builder = c.c();
            builder.i = ExecutorsExt.newFixedThreadPool(20, 500);
            builder.a();
        } catch (Exception e) {
            Log.e(EventUtil.class.getSimpleName(), e.toString());
        }
    }

    public static void clearCaches() {
        c.d();
    }

    /**
     * Allowed only inside a POSTING-mode handler on the posting thread, for the event currently
     * being handled. A null event or any other case throws EventBusException.
     */
    public static void cancelEventDelivery(Object event) {
        c.b postingState = c.e().d.get();
        if (!postingState.b) {
            throw new EventBusException("This method may only be called from inside event handling methods on the posting thread");
        } else if (event == null) {
            throw new EventBusException("Event may not be null");
        } else if (postingState.e != event) {
            throw new EventBusException("Only the currently handled event may be aborted");
        } else if (postingState.d.b.b != ThreadMode.POSTING) {
            throw new EventBusException(" event handlers may only abort the incoming event");
        } else {
            postingState.f = true;
        }
    }

    public static boolean removeStickyEvent(Object event) {
        return c.e().e(event);
    }

    public static <T> T removeStickyEvent(Class<T> eventType) {
        return c.e().c(eventType);
    }

    public static void removeAllStickyEvents() {
        c.e().b();
    }

    public static <T> T getStickyEvent(Class<T> eventType) {
        return c.e().a(eventType);
    }

    /**
     * Registers only when isRegistered is false, so repeated calls do nothing.
     */
    public static void register(Object eventSubscriber) {
        c eventBus = c.e();
        if (!eventBus.a(eventSubscriber)) {
            eventBus.d(eventSubscriber);
        }
    }

    /**
     * Unregisters only when registered, so a second call does nothing.
     */
    public static void unregister(Object eventSubscriber) {
        c eventBus = c.e();
        if (eventBus.a(eventSubscriber)) {
            eventBus.f(eventSubscriber);
        }
    }

    public static boolean isRegistered(Object eventSubscriber) {
        return c.e().a(eventSubscriber);
    }

    public static boolean hasSubscriberForEvent(Class<?> eventClass) {
        return c.e().b(eventClass);
    }

    public static void postSticky(Object event) {
        c.e().c(event);
    }

    public static void post(Object event) {
        c.e().b(event);
    }

    public static String getString() {
        return c.e().toString();
    }
}
