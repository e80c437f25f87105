package app.cache.pipeline

class Evictor : ActivityHelperKt<Any?> {
    /**
     * Result is null on every call, independent of input.
     */
    override suspend fun process(input: FileFXManager): Any? = null
}
