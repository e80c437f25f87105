package app.cache.pipeline

class Buffer : ActivityHelperKt<Any?> {
    var target: Any? = null
    /**
     * Left null by default rather than an empty array; null-check first.
     */
    var children: Array<ActivityHelperKt<Any?>>? = null

    override suspend fun process(input: FileFXManager): Any? = null
}
