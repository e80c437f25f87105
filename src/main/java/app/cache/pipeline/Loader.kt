package app.cache.pipeline

class Loader : ActivityHelperKt<Any?> {
    /**
     * Returns null for all inputs; callers must allow a null load result.
     */
    override suspend fun process(input: FileFXManager): Any? = null
}
