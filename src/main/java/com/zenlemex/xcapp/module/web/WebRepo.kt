/*
 * Runs uploads, video compression and one record fetch as coroutine blocks through launch, which
 * takes a work block, a success block and, for the first two methods, an error block. The success
 * and error blocks post results into LiveData that the caller supplies. uploadFiles sends files
 * one per request with a bearer token and posts "n/total" progress before each request.
 * compressVideo writes each video to a sibling path from getDescPath and posts one combined
 * percentage across all videos. getLatestPatrolData builds its request URL from the session base
 * URL.
 */
package com.zenlemex.xcapp.module.web

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.network.api.BusinessApi
import app.network.api.RetrofitManager
import app.session.UserSession
import com.zenlemex.base_library.base.BaseRepository
import com.zenlemex.base_library.http.ApiException
import com.zenlemex.xcapp.model.RiverRecordBean
import com.zenlemex.xcapp.model.UpFilesResponse
import com.vincent.videocompressor.VideoController
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

class WebRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) : BaseRepository(coroutineScope, errorLiveData) {

    /**
     * 多文件上传功能
     */
    fun uploadFiles(
        token: String,
        filePaths: List<String>,
        upProcessData: MutableLiveData<String>,
        upFilesData: MutableLiveData<List<UpFilesResponse.UpFilesBean>>,
        uploadFilesErrorData: MutableLiveData<ApiException>
    ) {
        // An exception from any request leaves the loop, so the infos gathered from earlier files
        // are never returned from this block.
        launch({
            val infos: ArrayList<UpFilesResponse.UpFilesBean> = ArrayList<UpFilesResponse.UpFilesBean>()
            val filesMap: MutableMap<String, RequestBody> = LinkedHashMap<String, RequestBody>()
            val size = filePaths.size
            var count = 0
            for (filePath in filePaths) {
                val upFile = File(filePath)
                count++
                upProcessData.postValue("$count/$size")
                // The map is reused across iterations, so clearing it keeps each request to one
                // file part plus projectName.
                filesMap.clear()
                //封装requestBody
                val type = getFileType(upFile)
                val requestFile: RequestBody = RequestBody.create(MediaType.parse(type), upFile)
                // The embedded quotes add a filename attribute to the part name string; for
                // example, photo.jpg gives file"; filename="photo.jpg.
                val fileKey: String = "file\"; filename=\"${upFile.name}"
                filesMap[fileKey] = requestFile
                val requestBody: RequestBody = RequestBody.create(MediaType.parse("text/plain"), "hbhzz")
                filesMap["projectName"] = requestBody
                val businessApi = RetrofitManager.create(BusinessApi::class.java)
                val authorization = "Bearer $token"
                val fileResponse = businessApi.uploadFiles(authorization, filesMap)
                infos.addAll(fileResponse.FILE_INFO)
            }
            return@launch infos
        }, {
            upFilesData.postValue(it)
        }, {
            uploadFilesErrorData.postValue(it)
        })
    }

    /**
     * Suffix checks are case-sensitive, so a.JPG falls back to multipart/form-data. Because the
     * suffixes exclude each other, at most one check matches.
     */
    private fun getFileType(file: File): String {
        var type: String = "multipart/form-data"
        if (file.name.endsWith(".jpg")) {
            type = "image/jpeg"
        }
        if (file.name.endsWith(".aac")) {
            type = "audio/x-aac"
        }
        if (file.name.endsWith(".mp4")) {
            type = "video/mp4"
        }
        return type
    }

    /**
     * 压缩视频
     */

    fun compressVideo(
        videoSrcPathList: List<String>, videoCompressPathData: MutableLiveData<List<File>>,
        videoCompressProcessData: MutableLiveData<Int>,
        videoCompressErrorData: MutableLiveData<ApiException>
    ) {
        launch({
            val size = videoSrcPathList.size
            val videoFile = ArrayList<File>()
            var compressRS = true
            for (i in videoSrcPathList.indices) {
                val videoSrcPath = videoSrcPathList[i]
                val descPath = getDescPath(videoSrcPath)
                // once one video fails, the remaining ones are not compressed
                compressRS = compressRS && VideoController.getInstance()
                    .convertVideo(videoSrcPath, descPath, 2, object : VideoController.CompressProgressListener {
                        override fun onProgress(percent: Float) {
                            // Each video takes an equal share of 0–100.
                            val curProcess = i * 100f / size + percent / size
                            videoCompressProcessData.postValue(curProcess.toInt())
                        }
                    })
                if (compressRS) {
                    videoFile.add(File(descPath))
                }
            }
            // Files compressed before the failure are dropped, and only the exception with code
            // -101 leaves the block.
            if (!compressRS) {
                Log.e("hello", "compressVideo: 压缩失败")
                throw ApiException("压缩失败", -101)
            }
            return@launch videoFile
        }, {
            videoCompressPathData.postValue(it)
        }, {
            videoCompressErrorData.postValue(it)
        })
    }

    /**
     * Example: /sdcard/v/a.mp4 becomes /sdcard/v/press_a.mp4, which is in the same folder with a
     * "press_" prefix.
     */
    fun getDescPath(path: String): String {
        val srcFile = File(path)
        val parentFile = srcFile.parentFile
        return parentFile.absolutePath + File.separator + "press" + "_" + srcFile.name
    }

    fun getLatestPatrolData(
        token: String,
        liveData: MutableLiveData<RiverRecordBean>
    ) {
        launch({
            val businessApi = RetrofitManager.create(BusinessApi::class.java)
            val authorization = "Bearer $token"
            val data = businessApi.getRiverRecordDetail(
                authorization,
                UserSession.getBaseUrl() + "/rs/xcwt/hzzPatrolRiverRecord/getLatestDataByPatrolPerId"
            )
            return@launch data.data
        }, {
            // A null data field posts nothing, so observers keep whatever value they last
            // received.
            if (it != null) {
                liveData.postValue(it)
            }
        }
        )
    }
}
