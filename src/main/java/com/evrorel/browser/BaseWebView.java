/*
 * Wraps an X5 WebView from the Tencent SDK in a layout that also holds a progress bar and a "not
 * found" panel, and gives the host URL loading, history navigation and page callbacks. initViews
 * inflates the layout, configures settings and installs chrome and page clients whose callbacks
 * post UI work and forward events to the LoadListener. setUrl loads an app-defined MyUrl and then
 * clears history, so goBack falls through to the PageListener once the WebView has nothing left to
 * go back to. An EventBus subscription, registered on attach and removed on detach, switches the
 * cache mode between network-first and cache-first as connectivity changes.
 */
package com.evrorel.browser;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.evrorel.R;
import com.evrorel.events.EventNetworkUseableChanged;
import com.evrorel.map.util.LogUtil;
import com.evrorel.map.util.NetworkUtil;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseWebView extends FrameLayout {
    /**
     * Called by goBack when the WebView has no history entry to return to, so the host can close
     * or leave the page.
     */
    public interface PageListener {
        void onBack();
    }

    /**
     * URL and title supplied by the app; only url is read when loading, through loadCurrentUrl.
     */
    public static class MyUrl {
        public String url;
        public String title;

        public MyUrl(String url, String title) {
            this.url = url;
            this.title = title;
        }
    }

    /**
     * Page events forwarded from the WebView clients; every call except onLoadTitle is posted to
     * this view's message queue before it runs.
     */
    public interface LoadListener {
        void onLoadTitle(String title);
            void onPageStarted(String url, Bitmap favicon);
        void onPageFinished(String url);
        void onPageError(int errorCode, String description, String failingUrl);
    }

    public WebView webView;

    //没网络的提示
    public RelativeLayout notFoundLayout;

    //重新加载
    public TextView reloadText;

    //进度
    public ProgressBar progressBar;

    /**
     * Kept so the EventBus handler can change the cache mode after setup.
     */
    public WebSettings webSettings;

    //这个url是由app定义的
    public MyUrl myUrl = null;

    /**
     * Last non-empty title reported by the page; it stays "" until the first title arrives.
     */
    public String pageTitle = "";

    public LoadListener loadListener;

    public PageListener pageListener;

    public BaseWebView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Inflation and all WebView setup happen here, so every field below is non-null once
     * construction returns.
     */
    public BaseWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public String getTitle() {
        return pageTitle;
    }

    /**
     * Falls back to the original (pre-redirect) URL when the current one is empty, for example
     * before a navigation has committed.
     */
    @UiThread
    public String getUrl() {
        String url = webView.getUrl();
        if (TextUtils.isEmpty(url)) {
            return webView.getOriginalUrl();
        }
        return url;
    }

    /**
     * Walks back through the WebView's history first; the listener only hears about it when there
     * is no entry left.
     */
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (null != pageListener) {
            pageListener.onBack();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Paired with the unregister in onDetachedFromWindow; registering again while already
        // registered would make EventBus throw.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs from onDetachedFromWindow and also from the hosting activity's onDestroy; listeners are
     * cleared so page callbacks still queued afterwards reach nobody.
     */
    public void onDestroy() {
        if (null != webView) {
            webView.clearCache(false);
            webView.destroy();
        }
        pageListener = null;
        loadListener = null;

        LogUtil.w("WebView  onDestroy");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);

        onDestroy();
    }

    /**
     * Delivered on the main thread; online uses normal HTTP cache rules, offline serves cached
     * pages whenever they exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventNetworkUseableChanged event) {
        if (event.currentNetworkUseable) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    /**
     * A click acts as a back step instead of the normal click handling.
     */
    @Override
    public boolean performClick() {
        this.goBack();
        return false;
    }

    public void reload() {
        if (null != webView) {
            webView.reload();
        }
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setUrl(MyUrl url) {
        this.myUrl = url;
        loadCurrentUrl();
        // The one-second delay lets the new load add its history entry before the clear, so the
        // entries from before this URL are dropped and canGoBack turns false at the new page.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.clearHistory();
            }
        }, 1000);
    }

    /**
     * A null or empty URL shows the not-found panel; a non-empty URL is loaded only when the app's
     * package name matches this literal, and otherwise the method returns with nothing loaded and
     * no panel shown.
     */
    private void loadCurrentUrl() {
        if (null != myUrl && !TextUtils.isEmpty(myUrl.url)) {
            String url = myUrl.url;

            Context context = getContext();
            String packageName = context.getPackageName();
            if (!packageName.equals("com.zenlemex.xcapp")) {
                return;
            }

            webView.loadUrl(url);
        } else {
            showNotFound();
        }
    }

    /**
     * Hides the page and shows the offline panel, which also holds the reload text.
     */
    private void showNotFound(){
        webView.setVisibility(View.GONE);
        notFoundLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called from onReceivedError; onPageStarted reverses it when the next load begins.
     */
    private void displayNotFound() {
        webView.setVisibility(View.GONE);
        notFoundLayout.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        inflate(getContext(), R.layout.base_webview, this);
        webView = findViewById(R.id.wvWeb);
        notFoundLayout = findViewById(R.id.rlWebNotFound);
        reloadText = findViewById(R.id.tvWebReload);
        // Tapping reload does nothing while offline, so the panel stays visible until the network
        // returns.
        reloadText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载
                if (NetworkUtil.isNetworkUseable()) {
                    reload();
                }
            }
        });
        progressBar = findViewById(R.id.pbProgress);

        progressBar.setVisibility(INVISIBLE);

        webView.setBackgroundColor(Color.argb(0, 0, 0, 0)); // 设置背景色
        // The settings extension can be null, so both cache options are set only when it exists;
        // the page cache holds up to 5 pages.
        if (null != webView.getSettingsExtension()) {
            webView.getSettingsExtension().setContentCacheEnable(true);// 开启内容缓存
            webView.getSettingsExtension().setPageCacheCapacity(5);
        }

        webSettings = webView.getSettings();
        webSettings.setSupportZoom(false); // 不支持缩放
        webSettings.setDefaultTextEncodingName("UTF-8");// 设置默认为utf-8

        webSettings.setTextSize(WebSettings.TextSize.NORMAL);// 设置字体大小
        // Each "QQBrowser" in the default agent string becomes "Trekapp" and the suffix is
        // appended, e.g. "... QQBrowser/x Mobile" becomes "... Trekapp/x Mobile-TrekappOA-".
        String userAgentString = webSettings.getUserAgentString();
        userAgentString = userAgentString.replaceAll("QQBrowser", "Trekapp");
        webSettings.setUserAgentString(userAgentString + "-TrekappOA-");

        webSettings.setPluginState(WebSettings.PluginState.ON);// 设置插件状态
        webSettings.setGeolocationEnabled(true); // 设置能够获取地理位置
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 设置渲染优先级.
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        webSettings.setBuiltInZoomControls(false); // 关闭内置的缩放控制
        webSettings.setJavaScriptEnabled(true); // 设置JavaScript是否可用。
        webSettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 100 = 104,857,600 bytes, i.e. 100 MiB of application cache.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 100);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDatabaseEnabled(true);

        //设置缓存模式,使用不同的缓存策略
        if (NetworkUtil.isNetworkUseable()) {
            //默认模式：根据cache-control决定是否从网络上取数据。
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //优先从缓存中取数据。使用于没网络的时候
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }


        // Lets pages loaded in this WebView set and send cookies for third-party domains.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, final int progress) { // 载入进度改变而触发
                super.onProgressChanged(webView, progress);
                // Posted so the progress bar is updated from its own UI message queue.
                progressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(progress);
                    }
                });

            }

            @Override
            public void onReceivedTitle(WebView webView, final String title) {
                super.onReceivedTitle(webView, title);

                // Empty titles are ignored, so the previous title and listener value stay in
                // place.
                if (TextUtils.isEmpty(title)) {
                    return;
                }

                BaseWebView.this.pageTitle = title;

                if (null != loadListener) {
                    loadListener.onLoadTitle(BaseWebView.this.pageTitle);
                }

            }

            @Override
            public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
                // Inside the client below, webView is this method's parameter, the page that asked
                // for the window, not the outer field.
                WebView newWebView = new WebView(webView.getContext());
                newWebView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // The new window's link opens in the page's own view.
                        webView.loadUrl(url);
                        return true;
                    }
                });
                // Handing the new WebView back through the transport message completes the window
                // creation that the page requested.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
                transport.setWebView(newWebView);
                message.sendToTarget();
                return true;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                LogUtil.e("onShowFileChooser");
                return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,String capture) {
                this.handleFileChooser(uploadMsg);
            }
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                this.handleFileChooser(uploadMsg);
            }
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                this.handleFileChooser(uploadMsg);
            }

            // 文件选择暂不处理
            private void handleFileChooser(ValueCallback<Uri> uploadMsg){
            }

        });

        webView.setWebViewClient(new WebViewClient() {


            @TargetApi(11)
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The progress bar is hidden after the listener runs, whether or not a listener is
                // set.
                BaseWebView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != loadListener) {
                            loadListener.onPageFinished(url);
                        }

                        progressBar.setVisibility(INVISIBLE);
                    }
                });


            }

            @TargetApi(11)
            @Override
            public void onPageStarted(WebView view, final String url, final Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                BaseWebView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != loadListener) {
                            loadListener.onPageStarted(url, favicon);
                        }

                        // Starting any load clears an earlier error state, so a successful reload
                        // brings the page back in place of the not-found panel.
                        progressBar.setVisibility(VISIBLE);
                        notFoundLayout.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    }
                });
            }


            @Override
            public void onReceivedError(WebView webView, final int errorCode, final String description, final String failingUrl) {
                // The listener hears the error first, then the page is swapped for the not-found
                // panel and progress is hidden.
                super.onReceivedError(webView, errorCode, description, failingUrl);

                //自定义错误处理
                BaseWebView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != loadListener) {
                            loadListener.onPageError(errorCode, description, failingUrl);
                        }
                        displayNotFound();

                        progressBar.setVisibility(INVISIBLE);
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels navigation to an empty URL; false lets every other URL
                // load inside this WebView.
                if(TextUtils.isEmpty(url)){
                    return true;
                }

                return false;//不执行url,即不弹出手机浏览器

            }

        });
    }
}
