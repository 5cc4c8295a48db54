/*
 * LiveData that hides values set before an observer registered. Each setValue bumps a counter, and
 * each observer is wrapped with the counter value at registration, so the current value replayed
 * on registration is dropped.
 */
package com.zenlemex.base_library.callback.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * @desc 非粘性 LiveData：观察者只收到注册之后发出的值（事件），注册前的旧值不会回放
 */
class UnPeekLiveData<T> : MutableLiveData<T>() {

    private var version = 0

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    private fun wrap(observer: Observer<in T>): Observer<T> {
        val start = version
        // Example: an observer registered at version 3 drops the replayed value because 3 > 3
        // fails. The next setValue makes the version 4, and that value is delivered.
        return Observer { if (version > start) observer.onChanged(it) }
    }
}
