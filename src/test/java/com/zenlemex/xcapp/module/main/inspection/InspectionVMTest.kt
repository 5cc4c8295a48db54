package com.zenlemex.xcapp.module.main.inspection

import app.network.api.StubBackend
import app.network.api.await
import app.util.lazy.AppConfig
import backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files

/** A8's server side: the user's rivers, a patrol record made at start, the track file and record at finish. */
@RunWith(RobolectricTestRunner::class)
class InspectionVMTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = StubBackend.start()
        AppConfig.label = StubBackend.login().access_token
    }

    @After
    fun tearDown() {
        AppConfig.label = null
        server.stop()
    }

    @Test
    fun startThenFinishWithTrack() {
        val vm = InspectionVM()
        vm.loadRivers()
        val rivers = vm.riversLiveData.await()!!
        assertEquals(listOf("HD001", "HD002"), rivers.map { it.subCode })

        vm.startRecord(rivers[1])
        val record = vm.recordLiveData.await()!!
        assertEquals("0", record.matterSum)

        val track = File(Files.createTempDirectory("track").toFile(), "track_${record.id}.json").apply { writeText("[]") }
        vm.finishRecord(record, rivers[1], track)
        assertEquals(record.id, vm.finishedLiveData.await()!!.id)
        assertFalse(track.exists())
        val stored = server.records().single()
        assertEquals("青龙河" to "1", stored.get("subName").asString to stored.get("flag").asString)
        val file = stored.getAsJsonArray("files").single().asJsonObject
        assertEquals("track", file.get("typeName").asString)
        assertTrue(file.get("fileName").asString.endsWith("track_${record.id}.json"))
    }

    @Test
    fun finishWithoutTrackOnlyUpdatesRecord() {
        val vm = InspectionVM()
        val river = com.zenlemex.xcapp.model.ReaLksRerBean("清水河", "HD001", "1")
        vm.startRecord(river)
        val record = vm.recordLiveData.await()!!
        vm.finishRecord(record, river, null)
        assertEquals(record.id, vm.finishedLiveData.await()!!.id)
        assertEquals("0", server.records().single().get("flag").asString)
    }
}
