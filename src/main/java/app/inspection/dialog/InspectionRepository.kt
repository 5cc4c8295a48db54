/*
 * Loads the rivers and lakes that the inspection page lists, using BaseRepository's launch helper
 * with a request block and a success callback.
 */
package app.inspection.dialog

import androidx.lifecycle.MutableLiveData
import app.network.api.BusinessApi
import app.network.api.RetrofitManager
import com.zenlemex.base_library.base.BaseRepository
import com.zenlemex.base_library.http.ApiException
import com.zenlemex.xcapp.model.ReaLksRerBean
import kotlinx.coroutines.CoroutineScope

/**
 * The scope and error LiveData go straight to BaseRepository. 巡查页的河湖列表从这里取。
 */
class InspectionRepository(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepository(coroutineScope, errorLiveData) {

    /** 当前用户负责巡查的河湖 */
    fun getRivers(token: String, liveData: MutableLiveData<List<ReaLksRerBean>>) {
        // The token is sent as a Bearer credential, and a null data field becomes an empty list so
        // observers never receive null. postValue allows the result to be delivered from a
        // background thread.
        launch(
            { RetrofitManager.create(BusinessApi::class.java).getRivers("Bearer $token").data ?: emptyList() },
            { liveData.postValue(it) }
        )
    }
}
