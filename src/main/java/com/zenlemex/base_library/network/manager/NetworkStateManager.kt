/*
 * Keeps one shared network state channel, and the private constructor leaves the lazily created,
 * lock-guarded instance as the only way to reach it.
 */
package com.zenlemex.base_library.network.manager

import com.zenlemex.base_library.callback.livedata.UnPeekLiveData
import com.zenlemex.base_library.network.NetState

class NetworkStateManager private constructor() {
    val mNetworkStateCallback = UnPeekLiveData<NetState>()

    companion object {
        val instance: NetworkStateManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            NetworkStateManager()
        }
    }
}
