package app.cache.pipeline

class Writer : ActivityHelperKt<Any?> {
    var target: Any? = null
    /**
     * Null until assigned; readers must guard against null, not only empty.
     */
    var children: Array<ActivityHelperKt<Any?>>? = null

    override suspend fun process(input: FileFXManager): Any? = null
}
