/*
 * Runs three background jobs through BaseRepository's launch: saving a patrol river record,
 * compressing a list of videos, and uploading files one per request. Each job's first block
 * computes a value, and the second block posts that value to a caller-supplied LiveData.
 * uploadFiles also passes a third block that posts its failures to a separate LiveData. Progress
 * for compression and upload is posted while the job is still running.
 */
package com.zenlemex.xcapp.module.inforeport

import androidx.lifecycle.MutableLiveData
import app.session.UserSession
import app.network.api.BusinessApi
import app.network.api.RetrofitManager
import com.zenlemex.base_library.base.BaseRepository
import com.zenlemex.base_library.http.ApiException
import com.zenlemex.xcapp.model.RiverRecordBean
import com.zenlemex.xcapp.model.UpFilesResponse
import com.zenlemex.xcapp.model.request.RiverRecordRequestBody
import com.vincent.videocompressor.VideoController
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File
import java.util.LinkedHashMap

/**
 * The scope and the error LiveData are handed to BaseRepository, whose launch runs every job
 * below.
 */
class InfoReportRepo(coroutineScope: CoroutineScope,errorLiveData: MutableLiveData<ApiException>) : BaseRepository(coroutineScope,errorLiveData) {

    fun insertRiverRecord(token: String, body: RiverRecordRequestBody, liveData: MutableLiveData<RiverRecordBean>) {
        launch(
            {
                // The base URL is read from UserSession on each call, so a base URL changed during
                // the session is used by the next save.
                val url = UserSession.getBaseUrl() + "/rs/xcwt/hzzPatrolRiverRecord/mobile/insertOrUpdate"
                val resp = RetrofitManager.create(BusinessApi::class.java).getRiverRecords(
                    "Bearer $token",
                    body,
                    url
                )
                // A null data field throws here, so the success block only ever receives a
                // non-null record.
                resp.data!!
            },
            {
                liveData.postValue(it)
            }
        )
    }

    fun compressVideos(
        videoSrcPathList: List<String>,
        videoCompressPathData: MutableLiveData<List<File>>,
        videoCompressProcessData: MutableLiveData<Int>
    ) {
        launch(
            {
                // With an empty list the loop never runs and an empty list is posted as the
                // result.
                val totatl = videoSrcPathList.size
                val destPathList = arrayListOf<File>()
                var allConverted = true
                videoSrcPathList.forEachIndexed { index, originalPath ->
                    val destPath = getDescPath(originalPath)
                    // Because && short-circuits, once one conversion fails no later video is
                    // converted at all.
                    allConverted = allConverted && VideoController.getInstance().convertVideo(originalPath, destPath, 2,
                        object : VideoController.CompressProgressListener{
                            override fun onProgress(percent: Float) {
                                // Example: with 3 videos, video index 1 at 50 percent gives 50/3 ≈
                                // 16.7 plus 100/3 ≈ 33.3, so 50 is posted.
                                val eachpercent = percent / totatl
                                // Each video gets an equal share of 0..100.
                                val permint = (index * 100f / totatl + eachpercent).toInt()
                                videoCompressProcessData.postValue(permint)
                            }
                        }
                    )
                    // A file is added only while every conversion so far has succeeded.
                    if (allConverted) {
                        destPathList.add(File(destPath))
                    }
                }
                // Failing the whole job means the caller never receives a partial list.
                if (!allConverted) {
                    throw ApiException("压缩失败", -101)
                }
                destPathList
            },
            {
                videoCompressPathData.postValue(it)
            }
        )
    }

    // The compressed copy is written next to the source file with a "press_" prefix.
    fun getDescPath(path: String): String {
        val file = File(path)
        // Example: "/a/b.mp4" becomes "/a/press_b.mp4".
        return file.parentFile.absolutePath + File.separator + "press_" + file.name
    }

    fun uploadFiles(
        token: String,
        fileBeanList: List<String>,
        upProcessData: MutableLiveData<String>,
        upFilesData: MutableLiveData<List<UpFilesResponse.UpFilesBean>>,
        uploadFilesErrorData: MutableLiveData<ApiException>
    ) {
        launch(
            {
                val resultList = arrayListOf<UpFilesResponse.UpFilesBean>()
                val paths: MutableMap<String, RequestBody> = LinkedHashMap()
                val total = fileBeanList.size
                for ((index,path) in fileBeanList.withIndex()) {
                    // The map is reused, so it is cleared to make each request carry exactly one
                    // file plus projectName.
                    paths.clear()
                    val file = File(path)
                    val imageRequestBody = RequestBody.create(
                        MediaType.parse(getFileType(file)),
                        file
                    )
                    // The embedded quotes make the key work as a part name that also carries the
                    // file's name.
                    val name = "file\"; filename=\"${file.name}"
                    paths[name] = imageRequestBody
                    var projectName: RequestBody = RequestBody.create(
                        MediaType.parse("text/plain"),
                        "hbhzz"
                    )
                    paths["projectName"] = projectName
                    val resp = RetrofitManager.create(BusinessApi::class.java).uploadFiles(
                        "Bearer $token",
                        paths
                    )
                    val fileInfo = resp.FILE_INFO
                    // Posted after each response, for example "2/5" once the second of five files
                    // is sent.
                    upProcessData.postValue("${index+1}/${total}")
                    resultList.addAll(fileInfo)
                }
                resultList
            },
            {
                upFilesData.postValue(it)
            },

            {
                uploadFilesErrorData.postValue(it)

            }
        )
    }

    /**
     * The suffix check is case-sensitive, so ".JPG" or ".MP4" falls through to
     * "multipart/form-data".
     */
    private fun getFileType(file: File): String {
        return if (file.name.endsWith(".jpg")) {
            "image/jpeg"
        } else if (file.name.endsWith(".aac")) {
            "audio/x-aac"
        } else if (file.name.endsWith(".mp4")) {
            "video/mp4"
        } else {
            "multipart/form-data"
        }
    }


}
