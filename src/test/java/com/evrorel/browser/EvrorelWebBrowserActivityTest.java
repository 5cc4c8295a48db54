/*
 * Launches the in-app browser from the application context and follows its page state. The launch
 * URL loads, and a network event changes the cache mode. A URL-less new intent or a load error
 * shows the not-found layout, and a missing URL at start finishes the activity. Page callbacks are
 * driven through shadows of the system WebView that X5 wraps.
 */
package com.evrorel.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrorel.SdkTests;
import com.evrorel.events.EventNetworkUseableChanged;
import com.evrorel.util.EventUtil;
import com.tencent.smtt.sdk.WebSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The in-app browser loads the URL it is launched with. */
@RunWith(RobolectricTestRunner.class)
public class EvrorelWebBrowserActivityTest {

    @Test
    public void launchLoadsTheUrl() {
        Application app = SdkTests.reset();
        EvrorelWebBrowserActivity.launch(app, "http://127.0.0.1/river.html");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Launching from an Application, which is not an Activity, needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // setup() takes the activity through create, start and resume with the captured intent.
        ActivityController<EvrorelWebBrowserActivity> controller = Robolectric.buildActivity(EvrorelWebBrowserActivity.class, intent).setup();
        EvrorelWebBrowserActivity activity = controller.get();
        SdkTests.idle();
        assertEquals("http://127.0.0.1/river.html", activity.webView.getUrl());
        assertEquals(View.GONE, activity.webView.notFoundLayout.getVisibility());

        // the cache mode follows the network
        EventUtil.post(new EventNetworkUseableChanged(true, false));
        SdkTests.idle();
        // LOAD_CACHE_ELSE_NETWORK uses cached pages even when they are stale and goes to the
        // network only for missing ones.
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, activity.webView.webSettings.getCacheMode());

        // a new intent without a URL shows the not-found page
        controller.newIntent(new Intent(app, EvrorelWebBrowserActivity.class));
        assertEquals(View.VISIBLE, activity.webView.notFoundLayout.getVisibility());
        // Runs the rest of the lifecycle so the activity ends destroyed before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void noUrlClosesTheBrowser() {
        SdkTests.reset();
        EvrorelWebBrowserActivity activity = Robolectric.buildActivity(EvrorelWebBrowserActivity.class).setup().get();
        // Without a URL extra, the activity finishes during setup.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleErrorAndBackFollowThePage() {
        Application app = SdkTests.reset();
        EvrorelWebBrowserActivity.launch(app, "http://127.0.0.1/river.html");
        EvrorelWebBrowserActivity activity = Robolectric.buildActivity(EvrorelWebBrowserActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // X5 has no core on a JVM: its WebView runs on the system one it wraps
        WebView web = (WebView) activity.webView.webView.getView();
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "河道巡查");
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", "http://127.0.0.1/river.html");
        SdkTests.idle();
        assertEquals("河道巡查", activity.getTitle().toString());
        assertEquals(View.VISIBLE, activity.webView.notFoundLayout.getVisibility());
        // The error swaps the page out: the not-found layout shows and the X5 view is gone.
        assertEquals(View.GONE, activity.webView.webView.getVisibility());

        // window.open: the new window's link loads in the page's own view
        WebView.WebViewTransport transport = web.new WebViewTransport();
        // Under the WebChromeClient contract, the client puts its new WebView into this transport
        // and sends the message; idle() below delivers it on the main looper.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        message.obj = transport;
        // Returning true means the client takes the new window.
        assertTrue(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, message));
        SdkTests.idle();
        WebView opened = transport.getWebView();
        // The opened window's client is asked to load pier.html and hands it to the original view
        // instead.
        shadowOf(opened).getWebViewClient().shouldOverrideUrlLoading(opened, "http://127.0.0.1/pier.html");
        assertEquals("http://127.0.0.1/pier.html", shadowOf(web).getLastLoadedUrl());

        shadowOf(web).setCanGoBack(true);
        // With back history, back moves the web view one page back instead of finishing the
        // activity.
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }
}
