/*
 * Shows the splash layout, waits 800 ms on an RxJava timer, then passes the tick to
 * SplashNavigateListener. The timer subscription is kept so that onDestroy can cancel it.
 */
package com.zenlemex.xcapp.module

import android.os.Bundle
import app.ui.listener.SplashNavigateListener
import com.zenlemex.base_library.base.BaseVmActivity
import com.zenlemex.xcapp.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * @description 欢迎页
 */
class SplashActivity : BaseVmActivity() {

    /**
     * Held so a timer that has not fired yet can be cancelled when the activity is destroyed.
     */
    private var disposable: Disposable? = null

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun init(savedInstanceState: Bundle?) {
        disposable = Observable.timer(800L, TimeUnit.MILLISECONDS)
            .subscribe(SplashNavigateListener(this))
    }

    override fun finish() {
        super.finish()
    }

    override fun onDestroy() {
        // Disposing here stops the listener from running after the activity is gone.
        disposable?.dispose()
        super.onDestroy()
    }
}
