package com.gm.clear.ease.util

import com.gm.clear.ease.bean.base.FXResulthData

/** Runs call and turns any exception it throws into FXResulthData.Error. */
suspend fun <T> safeApiCall(call: suspend () -> FXResulthData<T>): FXResulthData<T> =
    try {
        call()
    } catch (e: Exception) {
        FXResulthData.Error(e)
    }
