/*
 * Keeps a process-wide singleton that tracks whether the screen is on and fans that state out to
 * listeners. Adding a listener registers a receiver for the screen-on and screen-off broadcasts,
 * and emptying the list unregisters it. While the receiver is registered, isScreeenOn answers from
 * the last broadcast; otherwise it asks PowerManager directly. Callbacks run under the list's
 * lock, on the thread that delivers the broadcast or calls addScreenStateListener.
 */
package com.evrorel.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import java.util.LinkedList;
import java.util.List;

/**
 * 屏幕监听
 */
public class ScreenObserverUtil {
    /**
     * Every read and write of the list happens inside synchronized (listeners).
     */
    public final List<ScreenStateListener> listeners = new LinkedList<>();
    /**
     * Starts true and is kept current only while the receiver is registered.
     */
    public boolean screenOn = true;
    public boolean registered = false;

    public static volatile ScreenObserverUtil instance;

    public static ScreenObserverUtil getInstance() {
        // The check runs under the class lock on every call, so this method creates at most one
        // instance.
        synchronized (ScreenObserverUtil.class) {
            if (instance == null) {
                instance = new ScreenObserverUtil();
            }
        }
        return instance;
    }

    /**
     * 是否点亮
     *
     * @return
     */
    public boolean isScreeenOn() {
        // Before any listener has been added, and after the last is removed, this asks
        // PowerManager instead of trusting the cached flag.
        return registered ? screenOn : queryScreenOn();
    }


    /**
     * 当前的状态
     *
     * @return
     */
    private boolean queryScreenOn() {
        PowerManager pm = (PowerManager) ContextHolder.getContext().getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }

    /**
     * 添加监听器
     *
     * @param listener
     */
    public void addScreenStateListener(ScreenStateListener listener) {
        boolean add;
        synchronized (listeners) {
            // A listener already present is not stored twice. Each new add also sends an
            // immediate callback.
            add = !listeners.contains(listener) && listeners.add(listener);
        }
        if (add) {
            registerReceiver();
            // 通知一次状态
            setScreenState(queryScreenOn(), true);
        }
    }

    /**
     * 删除监听器
     *
     * @param listener
     */
    public void removeScreenStateListener(ScreenStateListener listener) {
        boolean empty;
        synchronized (listeners) {
            // Removing an absent listener changes nothing, but if the list is then empty the
            // receiver is still unregistered.
            listeners.remove(listener);
            empty = listeners.isEmpty();
        }
        if (empty) {
            unregisterReceiver();
        }
    }

    /**
     * 分发消息
     *
     * @param state
     */
    private void setScreenState(boolean state, boolean incloudThis) {
        // changed is computed before screenOn is overwritten. incloudThis forces a dispatch with
        // no change in state, and that dispatch reaches every listener, not only a newly added
        // one.
        boolean changed = state != screenOn;
        screenOn = state;
        if (changed || incloudThis) {
            if (screenOn) {
                synchronized (listeners) {
                    // Callbacks run with the list locked, so adds and removes on other threads
                    // wait until dispatch ends.
                    for (ScreenStateListener listener : listeners) {
                        listener.onScreenOn();
                    }
                }
            } else {
                synchronized (listeners) {
                    for (ScreenStateListener listener : listeners) {
                        listener.onScreenOff();
                    }
                }
            }
        }
    }

    /**
     * 广播接收器
     */
    public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        public String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                action = intent.getAction();
                // Only these two actions are in the filter; anything else is ignored.
                if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
                    setScreenState(true, false);
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                    setScreenState(false, false);
                }
            }
        }
    };

    private void registerReceiver() {
        if (!registered) {
            // The flag is set first, so repeated adds register the receiver only once.
            registered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            ContextHolder.getContext().registerReceiver(screenReceiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (registered) {
            registered = false;
            // Registration and unregistration use the same receiver object, which the platform
            // requires in order to match them.
            ContextHolder.getContext().unregisterReceiver(screenReceiver);
        }
    }


    public interface ScreenStateListener {
        /**
         * 点亮了
         */
        public void onScreenOn();

        /**
         * 熄屏了
         */
        public void onScreenOff();
    }
}
