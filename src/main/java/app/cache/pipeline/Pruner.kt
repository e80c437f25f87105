package app.cache.pipeline

class Pruner : ActivityHelperKt<Any?> {
    /**
     * Result is always null, regardless of the input.
     */
    override suspend fun process(input: FileFXManager): Any? = null
}
