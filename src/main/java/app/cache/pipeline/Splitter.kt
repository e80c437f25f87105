package app.cache.pipeline

class Splitter : ActivityHelperKt<Any?> {
    /**
     * Yields null for any input, so callers must handle a null result.
     */
    override suspend fun process(input: FileFXManager): Any? = null
}
