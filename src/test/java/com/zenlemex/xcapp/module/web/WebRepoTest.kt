package com.zenlemex.xcapp.module.web

import androidx.lifecycle.MutableLiveData
import app.network.api.StubBackend
import app.network.api.await
import backend.BackendServer
import com.zenlemex.xcapp.model.RiverRecordBean
import com.zenlemex.xcapp.model.UpFilesResponse
import com.zenlemex.xcapp.module.inforeport.InfoReportRepo
import com.zenlemex.xcapp.model.request.RiverRecordRequestBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files

/** The web page's file upload and latest patrol record through WebRepo. */
@RunWith(RobolectricTestRunner::class)
class WebRepoTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = StubBackend.start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun uploadFiles() {
        val dir = Files.createTempDirectory("web").toFile()
        val photo = File(dir, "a.jpg").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        val audio = File(dir, "b.aac").apply { writeText("aac") }
        val progress = MutableLiveData<String>()
        val files = MutableLiveData<List<UpFilesResponse.UpFilesBean>>()
        WebRepo(StubBackend.scope, StubBackend.errors())
            .uploadFiles(StubBackend.login().access_token, listOf(photo.path, audio.path), progress, files, MutableLiveData())
        val stored = files.await()!!
        assertEquals(listOf("3000", "3"), stored.map { it.FILE_SIZE })
        assertEquals(listOf(".jpg", ".aac"), stored.map { it.FILE_NAME.takeLast(4) })
        assertArrayEquals(photo.readBytes(), server.storedFile(stored[0].FILE_PATH).readBytes())
        assertEquals("2/2", progress.value)
    }

    @Test
    fun uploadWithoutLoginFails() {
        val file = File.createTempFile("clip", ".mp4")
        val failed = MutableLiveData<com.zenlemex.base_library.http.ApiException>()
        WebRepo(StubBackend.scope, StubBackend.errors())
            .uploadFiles("bad", listOf(file.path), MutableLiveData(), MutableLiveData(), failed)
        assertEquals(401, failed.await()?.code)
    }

    @Test
    fun latestPatrolData() {
        val token = StubBackend.login("zhaoliu").access_token
        val latest = MutableLiveData<RiverRecordBean>()
        WebRepo(StubBackend.scope, StubBackend.errors()).getLatestPatrolData(token, latest)
        assertNull(latest.await(500))

        val inserted = MutableLiveData<RiverRecordBean>()
        val repo = InfoReportRepo(StubBackend.scope, StubBackend.errors())
        repo.insertRiverRecord(token, RiverRecordRequestBody("HD001", "1", "2", "1", "东门", "赵六", "0", emptyList()), inserted)
        val first = inserted.await()!!
        val second = MutableLiveData<RiverRecordBean>()
        repo.insertRiverRecord(token, RiverRecordRequestBody("HP001", "2", "2", "1", "湖边", "赵六", "0", emptyList()), second)
        second.await()
        WebRepo(StubBackend.scope, StubBackend.errors()).getLatestPatrolData(token, latest)
        val last = latest.await()!!
        assertEquals(second.value!!.id to "0", last.id to last.matterSum)
        assertNotEquals(first.id, last.id)
    }
}
