/*
 * Holds the API base URLs and host-type codes, and maps a host-type code to the base URL the
 * Retrofit clients use.
 */
package com.gm.clear.ease.api

//全局下发url
const val debugUrl = "http://t-app-api.examplevendor.example/"
const val newUrl = "http://app-api.examplevendor.example/"
const val BaseJiSuUrl = "https://api.jisuapi.com/"
const val IS_DEBUG = false//发版前改为false
const val THEME = "examplevendor"


const val NEW_URL = 2
const val TODAY_HISTORY_URL = 3

/**
 * Only NEW_URL (2) and TODAY_HISTORY_URL (3) are mapped, so debugUrl is never returned here.
 */
fun getHost(hostType: Int): String {
    // 未知的 hostType 会在读取 host 时抛出 UninitializedPropertyAccessException
    lateinit var host: String
    when (hostType) {
        NEW_URL -> host = newUrl
        TODAY_HISTORY_URL -> host = BaseJiSuUrl
    }
    return host
}
