/*
 * Provides a Stage whose suspending process ignores its Source and always returns null.
 */
package app.cache.pipeline

class Splitter : Stage<Any?> {
    override suspend fun process(input: Source): Any? = null
}
