package cn.selnorex.common.utils

import java.math.BigDecimal

/**
 * Exact decimal sums of numbers written as text.
 */
object CalcUtils {
    /**
     * Text that is not a number throws NumberFormatException. add("0.1", "0.2") gives exactly
     * "0.3".
     */
    fun add(a: String, b: String): String = BigDecimal(a).add(BigDecimal(b)).toPlainString()

    fun sub(a: String, b: String): String = BigDecimal(a).subtract(BigDecimal(b)).toPlainString()
}
