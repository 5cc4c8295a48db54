/*
 * Activity that shows one web page in a BaseWebView, with the URL taken from the "url" intent
 * extra and the action bar title following the page title. launch builds the intent; onCreate
 * loads the URL and finishes when none is given, while onNewIntent reloads with the new extra
 * instead. Back presses step through page history before leaving, and the lifecycle calls are
 * passed on to the web view.
 */
package com.evrorel.browser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.evrorel.R;
import com.evrorel.util.IntentUtil;

public class EvrorelWebBrowserActivity extends AppCompatActivity {
    public BaseWebView webView;
    public String url;

    public static final String ExtraUrl = "url";

    /**
     * With finishIfNone false, a null or empty URL still reaches setUrl, where loadCurrentUrl
     * shows the not-found panel.
     */
    private void openUrl(Boolean finishIfNone) {
        url = getIntent().getStringExtra(ExtraUrl);
        if (null == url || url.isEmpty()) {
            if (finishIfNone) {
                finish();
                return;
            }
        }

        webView.setUrl(new BaseWebView.MyUrl(url, ""));
    }

    /**
     * Callers pass only a Context and URL; the activity reads the URL back under ExtraUrl.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, EvrorelWebBrowserActivity.class);
        intent.putExtra(ExtraUrl, url);
        IntentUtil.startActivity(context, intent);
    }

    @Override
    public void onBackPressed() {
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
            // getTitle returns the last title received, which may still be the page left behind;
            // onLoadTitle replaces it when the earlier page reports its title.
            this.setTitle(webView.getTitle());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_evrorel_web_browser);

        webView = findViewById(R.id.wvWebView);

        ActionBar supportActionBar = this.getSupportActionBar();
        if ((supportActionBar != null)) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // On a fresh start a missing URL finishes the activity at once.
        openUrl(true);

        webView.setLoadListener(new BaseWebView.LoadListener() {
            @Override
            public void onLoadTitle(String title) {
                setTitle(title);
            }

            @Override
            public void onPageStarted(String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(String url) {

            }

            @Override
            public void onPageError(int errorCode, String description, String failingUrl) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        // setIntent comes first so openUrl reads the extra from the new intent, not the one that
        // started the activity.
        openUrl(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button closes the whole activity rather than stepping back through
        // page history.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }
}
