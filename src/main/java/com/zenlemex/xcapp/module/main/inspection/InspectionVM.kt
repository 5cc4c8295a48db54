/*
 * Holds the network side of an inspection. It loads the rivers the user may inspect, creates a
 * record when an inspection starts, and on finish optionally uploads the track file and then
 * writes the record again with its id. Results are published through three LiveData objects that
 * InspectionFragment observes. Every request first needs AppConfig.token and is silently skipped
 * without it.
 */
package com.zenlemex.xcapp.module.main.inspection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.inspection.dialog.InspectionRepository
import app.util.lazy.AppConfig
import com.zenlemex.base_library.base.BaseViewModel
import com.zenlemex.xcapp.model.ReaLksRerBean
import com.zenlemex.xcapp.model.RiverRecordBean
import com.zenlemex.xcapp.model.UpFilesResponse
import com.zenlemex.xcapp.model.UpFilesToDbBean
import com.zenlemex.xcapp.model.request.RiverRecordRequestBody
import com.zenlemex.xcapp.module.inforeport.InfoReportRepo
import java.io.File

/**
 * @desc 巡查页：可巡查的河湖、开始巡查时新建的巡河记录、结束巡查时上传轨迹并更新记录（未登录时不请求）。
 * 巡查方式、地点、人员由信息填报记入同一条记录，这里不发送
 */
class InspectionVM : BaseViewModel() {

    /** 当前用户负责巡查的河湖 */
    val riversLiveData = MutableLiveData<List<ReaLksRerBean>>()

    /** 进行中的巡河记录（开始巡查成功后） */
    val recordLiveData = MutableLiveData<RiverRecordBean>()

    /** 已结束并上传的巡河记录 */
    val finishedLiveData = MutableLiveData<RiverRecordBean>()

    /**
     * Both repositories share viewModelScope and report failures to the same errorLiveData.
     */
    private val repo by lazy { InspectionRepository(viewModelScope, errorLiveData) }
    private val recordRepo by lazy { InfoReportRepo(viewModelScope, errorLiveData) }

    fun currentRecord(): RiverRecordBean? = recordLiveData.value

    fun loadRivers() {
        AppConfig.token?.let { repo.getRivers(it, riversLiveData) }
    }

    /** 在服务器上新建这条河湖的巡河记录，成功后发到 [recordLiveData] */
    fun startRecord(river: ReaLksRerBean) {
        // Sends no files and a null id, so the server creates a new record.
        AppConfig.token?.let { recordRepo.insertRiverRecord(it, recordBody(river, emptyList(), null), recordLiveData) }
    }

    /**
     * 上传轨迹文件 [trackFile]（没有轨迹点时为 null）并把它记入巡河记录 [record]，成功后发到 [finishedLiveData]
     */
    fun finishRecord(record: RiverRecordBean, river: ReaLksRerBean, trackFile: File?) {
        val token = AppConfig.token ?: return
        // With no track file, the record is only updated by id, with an empty file list and the
        // "0" flag.
        if (trackFile == null) {
            recordRepo.insertRiverRecord(token, recordBody(river, emptyList(), record.id), finishedLiveData)
            return
        }
        val uploaded = MutableLiveData<List<UpFilesResponse.UpFilesBean>>()
        // Once the upload returns, the temporary file is deleted. Each uploaded file becomes a
        // track entry, and the record is updated with them by id.
        uploaded.observeForever { files ->
            trackFile.delete()
            val beans = files.map { UpFilesToDbBean(it.FILE_NAME, it.FILE_SIZE, "2", "track", it.FILE_PATH) }
            recordRepo.insertRiverRecord(token, recordBody(river, beans, record.id), finishedLiveData)
        }
        // The first LiveData passed here is not kept by this class; only the uploaded file list is
        // observed.
        recordRepo.uploadFiles(token, listOf(trackFile.absolutePath), MutableLiveData(), uploaded, errorLiveData)
    }

    /**
     * The flag is "1" when files are attached and "0" otherwise; for example, one uploaded track
     * gives "1" with a single entry. The four nulls are the fields the info report fills in.
     */
    private fun recordBody(river: ReaLksRerBean, files: List<UpFilesToDbBean>, id: String?) =
        RiverRecordRequestBody(
            river.subCode, river.subType, null, null, null, null,
            if (files.isEmpty()) "0" else "1", files, id
        )
}
