package app.cache.pipeline

class Keyer : ActivityHelperKt<Any?> {
    /**
     * Produces null for any input, so callers must accept null.
     */
    override suspend fun process(input: FileFXManager): Any? = null
}
