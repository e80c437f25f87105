package app.cache.pipeline

class Merger : ActivityHelperKt<Any?> {
    /**
     * Result is always null, independent of the input passed.
     */
    override suspend fun process(input: FileFXManager): Any? = null
}
