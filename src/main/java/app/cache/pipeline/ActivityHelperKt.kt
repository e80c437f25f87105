package app.cache.pipeline

/**
 * A pipeline stage that processes its input while suspended.
 */
interface ActivityHelperKt<T> {
    suspend fun process(input: FileFXManager): Any?
}
