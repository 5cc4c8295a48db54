package app.network.api

import com.zenlemex.base_library.http.BaseResponse
import com.zenlemex.xcapp.model.CheckYzmBean
import com.zenlemex.xcapp.model.TokenInfo
import com.zenlemex.xcapp.model.UserBean
import com.zenlemex.xcapp.model.request.AppUserTokenRequestBody
import com.zenlemex.xcapp.model.request.QrLoginRequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * @desc 认证与用户接口。auth 为 "Bearer " + access_token；
 * 令牌接口（url = UserSession.loginAddress + "/oauth/token"）的应答是原始 [TokenInfo]
 */
interface AuthApi {

    /** 账号密码登录，grantType = "password" */
    @FormUrlEncoded
    @POST
    suspend fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("grant_type") grantType: String,
        @Url url: String
    ): TokenInfo

    /** 刷新令牌，grantType = "refresh_token"（同步调用） */
    @FormUrlEncoded
    @POST
    fun refreshToken(
        @Field("refresh_token") refreshToken: String,
        @Field("grant_type") grantType: String,
        @Url url: String
    ): Call<TokenInfo>

    /** 手机验证码登录，grantType = "sms" */
    @FormUrlEncoded
    @POST
    suspend fun phoneLogin(
        @Field("mobile") mobile: String,
        @Field("code") code: String,
        @Field("grant_type") grantType: String,
        @Url url: String
    ): TokenInfo

    /** 令牌对应的用户 */
    @GET("rs/sys/user/info")
    suspend fun getUserInfo(@Header("Authorization") auth: String): BaseResponse<UserBean>

    /** 发送短信验证码，data 为验证码有效秒数 */
    @FormUrlEncoded
    @POST("rs/sms/sendCode")
    suspend fun sendSmsCode(@Field("mobile") mobile: String): BaseResponse<Int>

    /** 校验短信验证码（不作废），data.id 为该手机号的用户 id */
    @FormUrlEncoded
    @POST("rs/sms/checkCode")
    suspend fun checkSmsCode(
        @Field("mobile") mobile: String,
        @Field("code") code: String
    ): BaseResponse<CheckYzmBean>

    /** 找回密码：验证码校验通过后按用户 id 设新密码 */
    @FormUrlEncoded
    @POST("rs/sys/user/resetPassword")
    suspend fun resetPassword(
        @Field("id") id: String,
        @Field("password") password: String
    ): BaseResponse<Int>

    /** 修改密码 */
    @FormUrlEncoded
    @POST("rs/sys/user/changePassword")
    suspend fun modifyPassword(
        @Header("Authorization") auth: String,
        @Field("id") userId: String,
        @Field("oldPassword") oldPassword: String,
        @Field("newPassword") newPassword: String
    ): BaseResponse<Int>

    /** 推送 token 上报，url = UserSession.getBaseUrl() + "/rs/msg/appUserToken/updateAppUserToken" */
    @POST
    suspend fun postAppUserToken(
        @Header("Authorization") auth: String,
        @Body body: AppUserTokenRequestBody,
        @Url url: String
    ): BaseResponse<Any>

    /** 扫码登录确认，url 为二维码中的 validateUrl */
    @POST
    suspend fun qrLogin(
        @Header("Authorization") auth: String,
        @Body body: QrLoginRequestBody,
        @Url url: String
    ): BaseResponse<Any>
}
