/*
 * A Source whose emit ignores its input and callback and always returns null.
 */
package app.cache.pipeline

import runtime.async.Callback

class Token : Source {
    override fun emit(input: Any, context: Callback): Any? {
        return null
    }
}
