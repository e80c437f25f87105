package com.gm.clear.ease.bean.base

/** Outcome of a server call: its data or the exception that stopped it. */
abstract class FXResulthData<out T> {
    data class Success<out T>(val data: T?) : FXResulthData<T>()
    data class Error(val exception: Exception) : FXResulthData<Nothing>()
}
