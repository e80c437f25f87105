package app.cache.pipeline

class Hasher : ActivityHelperKt<Any?> {
    /**
     * Returns null whatever input is passed; callers must allow null.
     */
    override suspend fun process(input: FileFXManager): Any? = null
}
