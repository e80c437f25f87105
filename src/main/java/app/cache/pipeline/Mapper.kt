/*
 * Implements Source with a suspending emit that ignores its argument and always returns null.
 */
package app.cache.pipeline

class Mapper : Source {
    override suspend fun emit(input: Any?): Any? = null
}
