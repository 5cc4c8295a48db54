/*
 * Starts the SDK for the test application and checks what it wires up: the context holder,
 * activity tracking, one network listener that posts a usability event, and X5 started on another
 * thread with downloads allowed off Wi-Fi. The second test expects an application that reports
 * another package to be refused.
 */
package com.evrorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.evrorel.events.EventNetworkUseableChanged;
import com.evrorel.map.util.NetworkUtil;
import com.evrorel.util.ActivityLifecycleListener;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.EventUtil;

import com.tencent.smtt.sdk.QbSdk;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** The SDK starts for this app (its package check passes) and refuses any other package. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.smtt.sdk", shadows = SDKInitializerTest.X5.class)
public class SDKInitializerTest {

    /** X5's start fetches its core from the maker's servers: here it only records the call. */
    @Implements(QbSdk.class)
    public static class X5 {
        /**
         * Volatile because initX5Environment is called from another thread while the test polls
         * these fields.
         */
        static volatile boolean downloadWithoutWifi;
        static volatile Context initialized;

        @Implementation
        protected static void setDownloadWithoutWifi(boolean b) {
            downloadWithoutWifi = b;
        }

        @Implementation
        protected static void initX5Environment(Context context, QbSdk.PreInitCallback callback) {
            initialized = context;
        }
    }
    public final List<EventNetworkUseableChanged> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventNetworkUseableChanged event) {
        events.add(event);
    }

    @Test
    public void startsForThisApp() throws InterruptedException {
        Application app = SdkTests.reset();
        // The static callbacks field outlives each test's application, so it is cleared before
        // initialize.
        ActivityLifecycleListener.lifecycleCallbacks = null;
        SDKInitializer.initialize(app);
        assertTrue(ContextHolder.getContext() == app);
        // Built after initialize, so the lifecycle tracking sees it created and resumed.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(activity == ActivityLifecycleListener.getTopActivity());
        assertTrue(ActivityLifecycleListener.isForeground());

        // the network listener restarts the uploads and tells the subscribers
        assertEquals(1, NetworkUtil.listeners.size());
        EventUtil.register(this);
        for (NetworkUtil.NetworkListener listener : NetworkUtil.listeners) {
            // events is read right after unregister, so the listener's event must be delivered on
            // this thread before useableChanged returns.
            listener.useableChanged(false, true);
        }
        EventUtil.unregister(this);
        assertTrue(events.get(0).currentNetworkUseable);

        // offline map tasks resume and X5 starts off the calling thread
        for (int i = 0; i < 100 && X5.initialized == null; i++) {
            // Waits up to 100 times for 20 ms, about 2 s, for the background start.
            Thread.sleep(20);
        }
        assertTrue(X5.initialized == app);
        assertTrue(X5.downloadWithoutWifi);
    }

    @Test
    public void refusesAnotherPackage() {
        SdkTests.reset();
        // getApplicationContext returns this object, so code that reads the package through the
        // application context sees com.example.other.
        Application other = new Application() {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public String getPackageName() {
                return "com.example.other";
            }
        };
        try {
            SDKInitializer.initialize(other);
            // fail throws AssertionError, which the RuntimeException catch below does not take, so
            // initialize returning normally fails the test.
            fail("another package must be refused");
        } catch (RuntimeException e) {
            assertEquals("未授权应用", e.getMessage());
        }
    }
}
