package app.cache.pipeline

class Joiner : ActivityHelperKt<Any?> {
    var target: Any? = null
    /**
     * Defaults to null, not empty; a caller must null-check before use.
     */
    var children: Array<ActivityHelperKt<Any?>>? = null

    override suspend fun process(input: FileFXManager): Any? = null
}
