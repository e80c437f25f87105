package app.cache.pipeline

class Expirer : ActivityHelperKt<Any?> {
    /**
     * Always returns null, whatever input it receives.
     */
    override suspend fun process(input: FileFXManager): Any? = null
}
