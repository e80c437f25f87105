/*
 * A Node typed on Long whose transform ignores its arguments and always returns null.
 */
package app.cache.pipeline

import runtime.async.Callback

class LongAdapter : Node<Long> {
    override fun transform(input: Source, context: Callback): Any? {
        return null
    }
}
