/*
 * Holds state for the web screen. The page URL is kept in SavedStateHandle under "loadUrl", and
 * the other state lives in LiveData and observable fields that the screen reads through getters.
 * Video compression, file upload and patrol-data loading are passed to WebRepo, which receives the
 * target LiveData to fill with progress, results and errors. Upload and patrol loading need
 * AppConfig.token to be non-null.
 */
package com.zenlemex.xcapp.module.web

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.util.ext.getAppViewModel
import com.zenlemex.base_library.base.BaseViewModel
import com.zenlemex.base_library.http.ApiException
import app.util.lazy.AppConfig
import com.zenlemex.xcapp.model.UpFilesResponse
import java.io.File

class WebVM(private val savedState: SavedStateHandle) : BaseViewModel() {

    /**
     * Built on first access and given viewModelScope and errorLiveData, so the repo's work is tied
     * to this ViewModel's scope.
     */
    val repo: WebRepo by lazy { WebRepo(viewModelScope, errorLiveData) }

    private val progress: ObservableField<Int> = ObservableField()

    // 视频压缩完成的文件
    private val compressedPaths: MutableLiveData<List<File>> = MutableLiveData()
    private val compressProgress: MutableLiveData<Int> = MutableLiveData()
    private val uploadProcess: MutableLiveData<String> = MutableLiveData()
    private val uploadedFiles: MutableLiveData<List<UpFilesResponse.UpFilesBean>> =
        MutableLiveData()
    private val compressError: MutableLiveData<ApiException> = MutableLiveData()
    private val uploadError: MutableLiveData<ApiException> = MutableLiveData()

    fun getUploadedFiles(): MutableLiveData<List<UpFilesResponse.UpFilesBean>> = uploadedFiles

    fun getUploadError(): MutableLiveData<ApiException> = uploadError

    fun getUploadProcess(): MutableLiveData<String> = uploadProcess

    fun getCompressError(): MutableLiveData<ApiException> = compressError

    fun getCompressPaths(): MutableLiveData<List<File>> = compressedPaths

    fun getCompressProgress(): MutableLiveData<Int> = compressProgress

    fun getMaxProgress(): ObservableField<Int> = maxProgress

    fun getProgress(): ObservableField<Int> = progress

    /**
     * This field is declared below its getter. That works because getMaxProgress only reads it
     * after construction has finished.
     */
    private val maxProgress: ObservableField<Int> = ObservableField()

    /**
     * 获取url
     */
    fun getUrl(): String? {
        // Returns null until saveUrl has stored a value or a saved "loadUrl" entry has been
        // restored.
        return savedState["loadUrl"]
    }

    fun saveUrl(url: String) {
        savedState["loadUrl"] = url
    }

    private val visible: ObservableField<Boolean> = ObservableField()

    fun getVisible(): ObservableField<Boolean> {
        return visible
    }

    fun uploadFiles(files: List<String>) {
        val token = AppConfig.token

        // With a null AppConfig.token nothing is uploaded and none of the upload LiveData changes.
        token?.let { repo.uploadFiles(it, files, uploadProcess, uploadedFiles, uploadError) }
    }

    fun compressVideo(videoSrcPath: String) {
        // The single source path is wrapped in a one-element list because the repo takes a list.
        // Results, progress and failures arrive in compressedPaths, compressProgress and
        // compressError.
        val list = listOf(videoSrcPath)
        repo.compressVideo(list, compressedPaths, compressProgress, compressError)
    }

    fun loadLatestPatrolData() {
        val token = AppConfig.token

        // Skipped entirely when AppConfig.token is null.
        token?.let { repo.getLatestPatrolData(it, getAppViewModel().riverRecord) }
    }

}
