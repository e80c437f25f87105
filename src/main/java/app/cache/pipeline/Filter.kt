package app.cache.pipeline

class Filter : ActivityHelperKt<Any?> {
    var target: Any? = null
    /**
     * Unset children stay null; iterate only after a null check.
     */
    var children: Array<ActivityHelperKt<Any?>>? = null

    override suspend fun process(input: FileFXManager): Any? = null
}
