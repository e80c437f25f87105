@file:JvmName("MeasureKt")

package org.koin.core.time

// Stand-in: replaces koin-core 2.1.6's org.koin.core.time.MeasureKt (same class name, so this copy in
// target/classes wins on the class path). Koin's own copy was compiled against the experimental
// kotlin.time API of Kotlin 1.3/1.4 and throws IncompatibleClassChangeError (TimeMark is an
// interface in today's stdlib) as soon as the Koin logger is at Level.INFO or DEBUG.

fun measureDuration(code: () -> Unit): Double {
    val start = System.nanoTime()
    code()
    return (System.nanoTime() - start) / 1_000_000.0
}

fun measureDuration(message: String, code: () -> Unit) {
    val time = measureDuration(code)
    println("$message - $time ms")
}

fun <T> measureDurationForResult(code: () -> T): Pair<T, Double> {
    val start = System.nanoTime()
    val result = code()
    return Pair(result, (System.nanoTime() - start) / 1_000_000.0)
}
