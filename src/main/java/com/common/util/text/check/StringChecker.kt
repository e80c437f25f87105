package com.common.util.text.check

/** Checks on calculator results. */
object StringChecker {
    /** True when value is no finite number, such as an error text, "NaN" or "Infinity". */
    @JvmStatic
    fun isInvalid(value: String): Boolean {
        val number = value.trim().toDoubleOrNull() ?: return true
        return number.isNaN() || number.isInfinite()
    }
}
