package com.gm.clear.ease.ui.calculator

/**
 * Writes a whole number in Chinese capitals. Only 零壹贰叁肆伍陆柒捌玖拾佰仟万亿 are used, because
 * SoundVibrationTool speaks each of them; the callers pass at most 16 digits (up to 万亿).
 */
object MoneyUtil {

    private const val DIGITS = "零壹贰叁肆伍陆柒捌玖"
    private val PLACES = arrayOf("", "拾", "佰", "仟")

    fun toChinese(number: String): String {
        val digits = number.trimStart('0')
        if (digits.isEmpty()) return "零"
        val sb = StringBuilder()
        // A run of zeros before a non-zero digit is read as one 零.
        var zero = false
        var sectionUsed = false
        for (k in digits.indices) {
            val d = digits[k] - '0'
            val pos = digits.length - 1 - k
            if (d == 0) {
                zero = true
            } else {
                if (zero) sb.append('零')
                zero = false
                sectionUsed = true
                sb.append(DIGITS[d]).append(PLACES[pos % 4])
            }
            // Each group of four digits ends with its unit: 万, 亿, then 万 again for 万亿. 亿 is
            // written whenever something stands before it, so 10^12 reads 壹万亿.
            if (pos % 4 == 0 && pos > 0) {
                if (pos == 8 || sectionUsed) sb.append(if (pos == 8) "亿" else "万")
                sectionUsed = false
            }
        }
        return sb.toString()
    }
}
