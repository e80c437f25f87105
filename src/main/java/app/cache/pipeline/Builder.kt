package app.cache.pipeline

class Builder : ActivityHelperKt<Any?> {
    /**
     * Always yields null; callers must handle a null result.
     */
    override suspend fun process(input: FileFXManager): Any? = null
}
