/*
 * Wraps the server's code, message and data envelope and unwraps it for callers.
 */
package com.gm.clear.ease.api

data class ApiFXResult<T>(val code: Int, val message: String, var data: T?) {
    /**
     * 如果错误码不是 200 抛出异常，否则返回数据（可能为 null）
     */
    @Suppress("UNCHECKED_CAST")
    fun apiData(): T {
        if (code != 200) {
            throw ApiFXException(code, message)
        }
        // The cast is unchecked, so a null data comes back even when T is non-null.
        return data as T
    }
}
