/*
 * Declares the Retrofit suspend endpoints: three POST calls that return the ApiFXResult envelope
 * for update config, agreement config and feedback, and one GET that returns an EveryDaySmileBean
 * directly. The relative paths resolve against the base URL of the client the service was created
 * from.
 */
package com.gm.clear.ease.api

import com.gm.clear.ease.bean.AgreementFXConfig
import com.gm.clear.ease.bean.EveryDaySmileBean
import com.gm.clear.ease.bean.FeedFXbackBean
import com.gm.clear.ease.bean.UpdateFXBean
import com.gm.clear.ease.bean.UpdateFXRequest

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface ApiFXService {

    //获取更新数据
    @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun getUpdate(@Body request: UpdateFXRequest): ApiFXResult<UpdateFXBean>

    //获取权限数据
    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): ApiFXResult<List<AgreementFXConfig?>>

    //提交反馈
    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun getFeedResult(@Body feedback: FeedFXbackBean): ApiFXResult<String>

    /**
     * Map entries become query parameters, and the response has no ApiFXResult envelope, so
     * apiData() code checking does not apply.
     */
    @GET("xiaohua/pic")
    suspend fun getEveryDaySmileList(@QueryMap request: Map<String, @JvmSuppressWildcards Any>): EveryDaySmileBean


}
