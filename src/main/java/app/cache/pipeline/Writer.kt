/*
 * Provides a Stage whose suspending process ignores its Source and always returns null.
 */
package app.cache.pipeline

class Writer : Stage<Any?> {
    var target: Any? = null
    var children: Array<Stage<Any?>>? = null

    override suspend fun process(input: Source): Any? = null
}
