package app.cache.pipeline

class Chain : ActivityHelperKt<Any?> {
    var target: Any? = null
    /**
     * Starts as null rather than an empty array; check before iterating.
     */
    var children: Array<ActivityHelperKt<Any?>>? = null

    override suspend fun process(input: FileFXManager): Any? = null
}
