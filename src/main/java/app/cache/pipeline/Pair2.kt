/*
 * A Node holding child nodes and a Keyword kind; transform reads neither and always returns null.
 */
package app.cache.pipeline

import runtime.async.Callback
import runtime.platform.functions.Keyword

class Pair2 : Node<Any?> {
    /**
     * Lateinit, so reading this before assignment throws.
     */
    lateinit var children : Array<Node<*>>
    lateinit var kind : Keyword
    override fun transform(input: Source, context: Callback): Any? {
        return null
    }
}
