/*
 * ViewModel for the info-report page that forwards work to InfoReportRepo and exposes one LiveData
 * per outcome. Uploading attachments reports progress in uploadFileMessage and ends in
 * uploadFilesSuccess; submitting the record ends in uploadInfoSuccess; failures go to errorHint.
 * Uploads and submission are skipped when AppConfig.token is null, while video compression does
 * not check the token.
 */
package com.zenlemex.xcapp.module.inforeport

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.util.lazy.AppConfig
import com.zenlemex.base_library.base.BaseViewModel
import com.zenlemex.base_library.http.ApiException
import com.zenlemex.xcapp.model.RiverRecordBean
import com.zenlemex.xcapp.model.UpFilesResponse
import com.zenlemex.xcapp.model.request.RiverRecordRequestBody
import java.io.File

/**
 * @desc 信息填报：上传附件、提交巡河记录、压缩视频（未登录即 AppConfig.token 为空时不请求）
 */
class InfoReportVM : BaseViewModel() {

    /** 上传或提交失败 */
    val errorHint: MutableLiveData<ApiException> get() = errorLiveData

    /** 提交成功后的巡河记录 */
    val uploadInfoSuccess = MutableLiveData<RiverRecordBean>()

    /** 全部附件上传成功（服务器上的文件信息） */
    val uploadFilesSuccess = MutableLiveData<List<UpFilesResponse.UpFilesBean>>()

    /** 上传进度 "已传/总数" */
    val uploadFileMessage = MutableLiveData<String>()

    /** 压缩后的视频 */
    val compressedVideos = MutableLiveData<List<File>>()

    /** 视频压缩进度（百分比） */
    val videoCompressProgress = MutableLiveData<Int>()

    /**
     * Lazily built with viewModelScope and errorLiveData, the same holder that errorHint exposes.
     */
    private val repo by lazy { InfoReportRepo(viewModelScope, errorLiveData) }

    fun uploadInfo(body: RiverRecordRequestBody) {
        // With a null token, nothing is sent and no error is posted, so the page receives no
        // callback at all.
        AppConfig.token?.let { repo.insertRiverRecord(it, body, uploadInfoSuccess) }
    }

    fun uploadFiles(paths: List<String>) {
        // errorLiveData is passed explicitly as well, so upload failures appear through errorHint.
        AppConfig.token?.let { repo.uploadFiles(it, paths, uploadFileMessage, uploadFilesSuccess, errorLiveData) }
    }

    fun compressVideo(path: String) {
        // Wraps the single path in a one-element list; results and percentage progress come back
        // through compressedVideos and videoCompressProgress.
        repo.compressVideos(listOf(path), compressedVideos, videoCompressProgress)
    }
}
