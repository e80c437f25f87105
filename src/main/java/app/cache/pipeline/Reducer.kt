package app.cache.pipeline

class Reducer : ActivityHelperKt<Any?> {
    var target: Any? = null
    /**
     * Starts as null, distinct from an empty array of stages.
     */
    var children: Array<ActivityHelperKt<Any?>>? = null

    override suspend fun process(input: FileFXManager): Any? = null
}
