package app.cache.pipeline

/**
 * A pipeline stage that processes its input while suspended.
 */
interface Stage<T> {
    suspend fun process(input: Source): Any?
}
