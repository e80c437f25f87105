package app.cache.pipeline

import runtime.async.Callback

/**
 * An emitter in one of two forms, suspending or with a context; an implementation overrides the
 * one it uses and the other yields null.
 */
interface Source {
    suspend fun emit(input: Any?): Any? = null

    fun emit(input: Any, context: Callback): Any? = null
}
