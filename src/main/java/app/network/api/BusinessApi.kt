package app.network.api

import com.zenlemex.base_library.http.BaseResponse
import com.zenlemex.xcapp.model.ContactBean
import com.zenlemex.xcapp.model.OrganizationRespBean
import com.zenlemex.xcapp.model.ReaLksRerBean
import com.zenlemex.xcapp.model.RiverRecordBean
import com.zenlemex.xcapp.model.UpFilesResponse
import com.zenlemex.xcapp.model.request.OrgDeptRequestBody
import com.zenlemex.xcapp.model.request.PersonRequestBody
import com.zenlemex.xcapp.model.request.RiverRecordRequestBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Url

/**
 * @desc 业务接口（通讯录、河湖、巡河记录、文件）。auth 为 "Bearer " + access_token
 */
interface BusinessApi {

    /** 组织架构树（body.id 为空时整棵树） */
    @POST("rs/sys/org/departmentTree")
    suspend fun getOrganizations(
        @Header("Authorization") auth: String,
        @Body body: OrgDeptRequestBody
    ): BaseResponse<OrganizationRespBean>

    /** 下一级组织/部门（body.id 为空时顶层） */
    @POST("rs/sys/org/departments")
    suspend fun getDepartments(
        @Header("Authorization") auth: String,
        @Body body: OrgDeptRequestBody
    ): BaseResponse<List<OrganizationRespBean.DepartmentBean>>

    /** 部门下的人员 */
    @POST("rs/sys/org/persons")
    suspend fun getPersons(
        @Header("Authorization") auth: String,
        @Body body: PersonRequestBody
    ): BaseResponse<List<ContactBean>>

    /** 当前用户负责巡查的河湖 */
    @GET("rs/xcwt/river/mine")
    suspend fun getRivers(@Header("Authorization") auth: String): BaseResponse<List<ReaLksRerBean>>

    /** 上传文件（一次一个文件和 projectName），应答为原始 [UpFilesResponse] */
    @Multipart
    @POST("rs/file/upload")
    suspend fun uploadFiles(
        @Header("Authorization") auth: String,
        @PartMap parts: Map<String, @JvmSuppressWildcards RequestBody>
    ): UpFilesResponse

    /** 当前用户最近的巡河记录，url = 业务地址 + "/rs/xcwt/hzzPatrolRiverRecord/getLatestDataByPatrolPerId" */
    @GET
    suspend fun getRiverRecordDetail(
        @Header("Authorization") auth: String,
        @Url url: String
    ): BaseResponse<RiverRecordBean?>

    /** 巡河记录新增或修改，url = 业务地址 + "/rs/xcwt/hzzPatrolRiverRecord/mobile/insertOrUpdate" */
    @POST
    suspend fun getRiverRecords(
        @Header("Authorization") auth: String,
        @Body body: RiverRecordRequestBody,
        @Url url: String
    ): BaseResponse<RiverRecordBean>
}
