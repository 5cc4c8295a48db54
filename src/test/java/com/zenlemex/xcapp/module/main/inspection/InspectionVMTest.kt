/*
 * Runs the inspection view model against a stub backend. Starting a record yields its id, and an
 * info report is filed against that id through InfoReportRepo. Finishing with null in place of
 * track points must leave the stored record carrying the report's fields. Setup logs in and stores
 * the token in AppConfig, which the repo call reads, and teardown clears it before stopping the
 * server.
 */
package com.zenlemex.xcapp.module.main.inspection

import androidx.lifecycle.MutableLiveData
import app.network.api.StubBackend
import app.network.api.await
import app.util.lazy.AppConfig
import backend.BackendServer
import com.zenlemex.xcapp.model.ReaLksRerBean
import com.zenlemex.xcapp.model.RiverRecordBean
import com.zenlemex.xcapp.model.request.RiverRecordRequestBody
import com.zenlemex.xcapp.module.inforeport.InfoReportRepo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The patrol's server side (the whole patrol is in InspectionFragmentTest): the finish with no track points. */
@RunWith(RobolectricTestRunner::class)
class InspectionVMTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = StubBackend.start()
        AppConfig.token = StubBackend.login().access_token
    }

    @After
    fun tearDown() {
        AppConfig.token = null
        server.stop()
    }

    /** No points: no file goes up, and the record keeps what an info report put into it. */
    @Test
    fun finishWithoutTrackKeepsTheReport() {
        val vm = InspectionVM()
        val river = ReaLksRerBean("清水河", "HD001", "1")
        vm.startRecord(river)
        // The id of the record from startRecord ties the report below to this patrol.
        val record = vm.recordLiveData.await()!!
        val report = MutableLiveData<RiverRecordBean>()
        InfoReportRepo(StubBackend.scope, StubBackend.errors()).insertRiverRecord(AppConfig.token!!,
            RiverRecordRequestBody("HD001", "1", "1", "2", "东岸", "张三", "0", emptyList(), record.id), report)
        assertEquals(record.id to "1", report.await()!!.let { it.id to it.matterSum })
        // The null third argument is the case under test: a finish with no track points.
        vm.finishRecord(record, river, null)
        assertEquals(record.id, vm.finishedLiveData.await()!!.id)
        val stored = server.records().single()
        assertEquals(listOf("0", "2", "东岸", "张三", "1"),
            listOf("flag", "xcType", "xcAddress", "persons", "matterSum").map { stored.get(it).asString })
    }
}
