package app.cache.pipeline

class Indexer : ActivityHelperKt<Any?> {
    var target: Any? = null
    /**
     * Defaults to null; check for null before reading or iterating.
     */
    var children: Array<ActivityHelperKt<Any?>>? = null

    override suspend fun process(input: FileFXManager): Any? = null
}
