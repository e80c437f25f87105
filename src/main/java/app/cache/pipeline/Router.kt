package app.cache.pipeline

class Router : ActivityHelperKt<Any?> {
    /**
     * Always returns null; callers cannot rely on a non-null route.
     */
    override suspend fun process(input: FileFXManager): Any? = null
}
