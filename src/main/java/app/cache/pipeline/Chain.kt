/*
 * Serves as both a Stage and a Node, and both process and transform ignore their arguments and
 * return null.
 */
package app.cache.pipeline

import runtime.async.Callback
import runtime.platform.functions.Selector

class Chain : Stage<Any?>, Node<Any?> {
    var target: Any? = null
    var children: Array<Stage<Any?>>? = null
    /**
     * Being lateinit, kind throws UninitializedPropertyAccessException if read before it is
     * assigned.
     */
    lateinit var kind : Selector

    override suspend fun process(input: Source): Any? = null
    override fun transform(input: Source, context: Callback): Any? {
        return null
    }
}
