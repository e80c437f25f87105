package app.cache.pipeline

class Tagger : FileFXManager {
    /**
     * Emits null for any input, null included.
     */
    override suspend fun emit(input: Any?): Any? = null
}
