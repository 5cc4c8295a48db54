package com.zenlemex.xcapp.module.inforeport

import androidx.lifecycle.MutableLiveData
import app.network.api.StubBackend
import app.network.api.await
import backend.BackendServer
import com.zenlemex.xcapp.model.RiverRecordBean
import com.zenlemex.xcapp.model.UpFilesResponse
import com.zenlemex.xcapp.model.UpFilesToDbBean
import com.zenlemex.xcapp.model.request.RiverRecordRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files

/** A10's server side: files uploaded, then the patrol record inserted and updated through InfoReportRepo. */
@RunWith(RobolectricTestRunner::class)
class InfoReportRepoTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = StubBackend.start()
    }

    @After
    fun tearDown() = server.stop()

    private fun body(files: List<UpFilesToDbBean>, id: String? = null) =
        RiverRecordRequestBody("HD001", "1", "2", "1", "清水河东岸", "张三", if (files.isEmpty()) "0" else "1", files, id)

    @Test
    fun uploadThenInsertAndUpdate() {
        val token = StubBackend.login().access_token
        val video = File(Files.createTempDirectory("report").toFile(), "v.mp4").apply { writeBytes(ByteArray(10)) }
        val uploaded = MutableLiveData<List<UpFilesResponse.UpFilesBean>>()
        val repo = InfoReportRepo(StubBackend.scope, StubBackend.errors())
        repo.uploadFiles(token, listOf(video.path), MutableLiveData(), uploaded, MutableLiveData())
        val file = uploaded.await()!!.single()
        assertEquals("10", file.FILE_SIZE)

        val record = MutableLiveData<RiverRecordBean>()
        repo.insertRiverRecord(token, body(listOf(UpFilesToDbBean(file.FILE_NAME, file.FILE_SIZE, "1", "video", file.FILE_PATH))), record)
        val id = record.await()!!.id!!

        val updated = MutableLiveData<RiverRecordBean>()
        repo.insertRiverRecord(token, body(emptyList(), id), updated)
        assertEquals(id, updated.await()!!.id)
        val stored = server.records().single()
        assertEquals("清水河" to "1", stored.get("subName").asString to stored.get("flag").asString)
        assertEquals(file.FILE_PATH, stored.getAsJsonArray("files")[0].asJsonObject.get("filePath").asString)
    }

    @Test
    fun recordErrors() {
        val token = StubBackend.login().access_token
        val errors = StubBackend.errors()
        InfoReportRepo(StubBackend.scope, errors).insertRiverRecord(token,
            RiverRecordRequestBody("NONE", "1", "2", "1", "", "", "0", emptyList()), MutableLiveData())
        assertEquals(400, errors.await()?.code)

        val other = StubBackend.login("lisi").access_token
        val record = MutableLiveData<RiverRecordBean>()
        InfoReportRepo(StubBackend.scope, errors).insertRiverRecord(other, body(emptyList()), record)
        val foreign = StubBackend.errors()
        InfoReportRepo(StubBackend.scope, foreign).insertRiverRecord(token, body(emptyList(), record.await()!!.id), MutableLiveData())
        assertEquals(403, foreign.await()?.code)
    }
}
