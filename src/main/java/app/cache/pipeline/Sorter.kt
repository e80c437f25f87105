package app.cache.pipeline

class Sorter : ActivityHelperKt<Any?> {
    /**
     * Output is null for any input, so callers must allow null.
     */
    override suspend fun process(input: FileFXManager): Any? = null
}
