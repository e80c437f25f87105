package app.cache.pipeline

class Probe : ActivityHelperKt<Any?> {
    /**
     * Yields null regardless of input; callers must handle a null result.
     */
    override suspend fun process(input: FileFXManager): Any? = null
}
