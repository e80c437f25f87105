/*
 * A Node whose transform ignores its source and callback and always returns null.
 */
package app.cache.pipeline

import runtime.async.Callback

class Adapter : Node<Any?> {
    override fun transform(input: Source, context: Callback): Any? {
        return null
    }
}
