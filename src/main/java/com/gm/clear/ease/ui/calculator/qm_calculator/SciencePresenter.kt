package com.gm.clear.ease.ui.calculator.qm_calculator

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

/**
 * Collects the keypad's tokens into an expression and evaluates it. Each token is one key press,
 * so GRADUALLY_CLEAN removes the last key. While typing, the expression goes to onExpression and
 * its value, when it already has one, to onCurrentValue; "=" sends the result to onEqualResult, or
 * [ERROR] (no number) when the expression has no finite value.
 */
class SciencePresenter {

    val ALL_CLEAN = 0
    val GRADUALLY_CLEAN = 1

    /** Tokens that switch the trigonometric functions to degrees or radians. */
    val degrees = "DEG"
    val radians = "RAD"

    interface InputListener {
        fun onCurrentValue(current: String?)
        fun onEqualResult(value: String?)
        fun onExpression(expression: String?)
        fun onFunctionCapital()
    }

    private var listener: InputListener? = null
    private val tokens = mutableListOf<String>()
    private var isDegrees = true

    /** The last "=" result, until the next key: an operator then continues from it. */
    private var result: String? = null

    fun setOnInputListener(listener: InputListener) {
        this.listener = listener
    }

    fun onDigitBtnClicked(token: String) {
        when (token) {
            "大写" -> listener?.onFunctionCapital()
            degrees, radians -> {
                isDegrees = token == degrees
                if (result == null) show()
            }
            "=" -> equal()
            else -> {
                result?.let {
                    result = null
                    tokens.clear()
                    if ((token in BINARY || token in POSTFIX) && it != ERROR) tokens.add(it)
                }
                add(token)
                show()
            }
        }
    }

    fun onClean(type: Int) {
        result = null
        if (type == ALL_CLEAN) tokens.clear() else tokens.removeLastOrNull()
        // The value shown was that of the erased expression: clear it when what is left has none.
        if (evaluate() == null) listener?.onCurrentValue("")
        show()
    }

    private fun add(token: String) {
        val prev = tokens.lastOrNull()
        val afterOperand = prev != null && (isNumber(prev) || prev in ENDS || prev in POSTFIX)
        when {
            token == "." -> if (!tokens.takeLastWhile { isNumber(it) }.contains(".")) tokens.add(token)
            token in POSTFIX -> if (afterOperand) tokens.add(token)
            token == ")" -> if (afterOperand && tokens.count { it == "(" || it in FUNCTIONS } > tokens.count { it == ")" }) tokens.add(token)
            token !in BINARY || afterOperand -> tokens.add(token)
            // Without a left operand "√" is a square root and "-" a sign; another operator
            // replaces the one before it.
            token == "√" || (token == "-" && prev != "-") -> tokens.add(token)
            prev in BINARY && tokens.size > 1 -> tokens[tokens.size - 1] = token
        }
    }

    private fun expression() = tokens.joinToString("") {
        when (it) {
            "x2" -> "²"
            "x3" -> "³"
            in FUNCTIONS -> it.replace("-1", "⁻¹") + "("
            else -> it
        }
    }

    private fun show() {
        listener?.onExpression(expression())
        if (tokens.isEmpty()) listener?.onCurrentValue("") else evaluate()?.let { listener?.onCurrentValue(it) }
    }

    private fun equal() {
        if (tokens.isEmpty() || result != null) return
        val value = evaluate() ?: ERROR
        result = value
        listener?.onExpression(expression() + "=")
        listener?.onCurrentValue(value)
        listener?.onEqualResult(value)
    }

    private fun evaluate(): String? {
        val v = try {
            Parser(tokens, isDegrees).parse()
        } catch (e: RuntimeException) {
            return null
        }
        if (v.isNaN() || v.isInfinite()) return null
        val big = BigDecimal.valueOf(v)
        return if (Math.abs(v) >= 1e16) big.round(MathContext(12)).stripTrailingZeros().toString()
        else big.setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
    }

    /** Precedence: + - below × ÷ mod (and implied ×), below a sign, below ^ and √, below ! % ² ³. */
    private class Parser(private val t: List<String>, private val deg: Boolean) {
        private var i = 0
        private fun peek() = t.getOrNull(i)

        fun parse(): Double {
            val v = expr()
            if (i < t.size) throw IllegalStateException("unexpected ${t[i]}")
            return v
        }

        private fun expr(): Double {
            var v = term()
            while (true) v = when (peek()) {
                "+" -> { i++; v + term() }
                "-" -> { i++; v - term() }
                else -> return v
            }
        }

        private fun term(): Double {
            var v = unary()
            while (true) {
                val p = peek()
                v = when {
                    p == "×" -> { i++; v * unary() }
                    p == "÷" -> { i++; v / unary() }
                    p == "mod" -> { i++; v % unary() }
                    p != null && (isNumber(p) || p in STARTS || p in FUNCTIONS) -> v * unary()
                    else -> return v
                }
            }
        }

        private fun unary(): Double = if (peek() == "-") { i++; -unary() } else power()

        private fun power(): Double {
            val base = postfix()
            return when (peek()) {
                "^" -> { i++; Math.pow(base, unary()) }
                "√" -> { i++; root(unary(), base) }
                else -> base
            }
        }

        private fun postfix(): Double {
            var v = primary()
            while (true) v = when (peek()) {
                "!" -> { i++; factorial(v) }
                "%" -> { i++; v / 100 }
                "x2" -> { i++; v * v }
                "x3" -> { i++; v * v * v }
                else -> return v
            }
        }

        private fun primary(): Double {
            val p = t.getOrNull(i++) ?: throw IllegalStateException("operand missing")
            return when {
                isNumber(p) -> {
                    val number = StringBuilder(p)
                    while (peek()?.let { isNumber(it) } == true) number.append(t[i++])
                    number.toString().toDouble()
                }
                p == "π" -> Math.PI
                p == "e" -> Math.E
                p == "(" -> closed(expr())
                p in FUNCTIONS -> function(p, closed(expr()))
                p == "√" || p == "2√" -> Math.sqrt(unary())
                p == "3√" -> Math.cbrt(unary())
                else -> throw IllegalStateException("unexpected $p")
            }
        }

        /** A missing closing bracket at the end is taken as given. */
        private fun closed(v: Double): Double {
            if (peek() == ")") i++
            return v
        }

        private fun function(f: String, x: Double): Double {
            val a = if (deg) Math.toRadians(x) else x
            // In degrees tan and cot have exact poles, which the radian value misses by rounding.
            val quarter = if (deg && x % 90 == 0.0) Math.abs(x / 90 % 2) else -1.0
            return when (f) {
                "sin" -> Math.sin(a)
                "cos" -> Math.cos(a)
                "tan" -> if (quarter == 1.0) Double.NaN else Math.tan(a)
                "cot" -> if (quarter == 0.0) Double.NaN else 1 / Math.tan(a)
                "lg" -> Math.log10(x)
                "ln" -> Math.log(x)
                else -> {
                    val r = when (f) {
                        "sin-1" -> Math.asin(x)
                        "cos-1" -> Math.acos(x)
                        "tan-1" -> Math.atan(x)
                        else -> Math.atan(1 / x)
                    }
                    if (deg) Math.toDegrees(r) else r
                }
            }
        }

        private fun root(x: Double, n: Double) =
            if (x < 0 && n % 2 == 1.0) -Math.pow(-x, 1 / n) else Math.pow(x, 1 / n)

        private fun factorial(n: Double): Double {
            if (n < 0 || n != Math.floor(n) || n > 170) return Double.NaN
            var r = 1.0
            for (k in 2..n.toInt()) r *= k
            return r
        }
    }

    companion object {
        /** Shown and reported as the result of an expression that has no finite value. */
        const val ERROR = "错误"

        private val BINARY = setOf("+", "-", "×", "÷", "^", "mod", "√")
        private val POSTFIX = setOf("!", "%", "x2", "x3")
        private val FUNCTIONS = setOf("sin", "cos", "tan", "cot", "sin-1", "cos-1", "tan-1", "cot-1", "lg", "ln")
        private val ENDS = setOf(")", "π", "e")
        private val STARTS = setOf("π", "e", "(", "2√", "3√")

        /** A digit, ".", or a whole number carried over from the last result (not "2√" or "3√"). */
        private fun isNumber(token: String) = token == "." ||
            ((token[0].isDigit() || (token.length > 1 && token[0] == '-')) && !token.endsWith("√"))
    }
}
