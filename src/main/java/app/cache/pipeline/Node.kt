package app.cache.pipeline

import runtime.async.Callback

/**
 * A pipeline node that transforms its input within a context.
 */
interface Node<T> {
    fun transform(input: Source, context: Callback): Any?
}
