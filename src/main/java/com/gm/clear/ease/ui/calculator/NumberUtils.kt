package com.gm.clear.ease.ui.calculator

object NumberUtils {

    private val NUMBER = Regex("-?\\d+(\\.\\d+)?")

    /** A plain decimal number such as "12", "-3" or "0.25". */
    fun isNumber(str: String?): Boolean = str != null && NUMBER.matches(str)
}
