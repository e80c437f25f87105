/*
 * Builds Retrofit services on an OkHttp client with common request parameters, BASIC logging,
 * response body buffering, and 5-second connect and call timeouts. getService builds a new client
 * each time through getClient. getClient installs the interceptors in a fixed order and then hands
 * the builder to the subclass through handleBuilder.
 */
package com.gm.clear.ease.api

import android.annotation.SuppressLint

import com.gm.clear.ease.util.AppFXUtils
import com.gm.clear.ease.util.DeviceFXUtils
import com.gm.clear.ease.util.MmkvFXUtil

import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class BaseFXRetrofitClient {
    companion object {
        const val TIME_OUT = 5
    }

    /**
     * Reads the whole response body into a string and returns a rebuilt response with the same
     * content and media type. This is needed because string() consumes the original stream.
     */
    @SuppressLint("BinaryOperationInTimber")
    val mLoggingInterceptor = Interceptor { chain ->
        val request: Request = chain.request()
        val t1 = System.nanoTime()
        val response: Response = chain.proceed(request)
        val t2 = System.nanoTime()
        val mediaType = response.body?.contentType()
        // Loads the full body into memory. A null body leads to a rebuilt response with no body.
        val content = response.body?.string()
        val builder: Response.Builder = response!!.newBuilder();
        builder.body(content?.toResponseBody(mediaType))
        builder.build()
    }

    private fun getClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC


        // The parameter map is computed once per client build, so its reqtime is taken when the
        // client is built.
        builder.addInterceptor(HttpFXCommonInterceptor(getCommonHeadParams()))
        builder.addInterceptor(loggingInterceptor)//打印
        // Added last, so it sits innermost among these interceptors and its rebuilt response is
        // what the logging interceptor sees.
        builder.addInterceptor(mLoggingInterceptor)
        builder.connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        builder.callTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)

        // 子类在此追加自己的配置
        handleBuilder(builder)
        return builder.build()
    }

    open fun getCommonHeadParams(): MutableMap<String, Any> {
        val headParams: MutableMap<String, Any> = HashMap()
        val brand  = DeviceFXUtils.getManufacturer().lowercase(Locale.getDefault())
        headParams["brand"] = brand
        val startTimes = System.currentTimeMillis()
        headParams["reqtime"] = startTimes//发送生成的时间
        headParams["reqAppSource"] = "fxqlds"
        headParams["appSource"] = "fxqlds"
        // Removes the dots from the version name, so 1.2.3 becomes 123. toInt throws
        // NumberFormatException if any other non-digit remains.
        val replace = AppFXUtils.getAppVersionName().replace(".", "")

        headParams["appver"] =   replace.toInt()
        headParams["versionname"] =   replace.toInt()
        headParams["reqimei"] = ""
        headParams["channel"] = MmkvFXUtil.getString("dst_chl") ?: ""
        return headParams

    }

    abstract fun handleBuilder(builder: OkHttpClient.Builder)

    /**
     * Creates a new OkHttpClient and Retrofit for every call. An unmapped hostType fails in
     * getHost before the service exists.
     */
    fun <S> getService(serviceClass: Class<S>, hostType: Int): S {
        val builder = Retrofit.Builder()
        builder.client(getClient())
        builder.addConverterFactory(GsonConverterFactory.create())
        builder.baseUrl(getHost(hostType))
        return builder.build().create(serviceClass)
    }

}
