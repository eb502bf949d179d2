/*
 * Keeps one private preferences file. Reads pick a getter by type code, and writes pick a setter
 * by the value's runtime type. GlobalApplication.context must be set before any call.
 */
package cn.selnorex.sp

import android.content.Context
import android.content.SharedPreferences

import cn.selnorex.common.GlobalApplication

/**
 * The app's SharedPreferences, read and written by value type.
 */
object SPManager {

    const val DEFAULT_INT_VALUE = -1

    const val TYPE_INT = 0
    const val TYPE_STRING = 1
    const val TYPE_BOOLEAN = 2

    private const val NAME = "selnorex"

    private val sp: SharedPreferences
        get() = GlobalApplication.context!!.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * A missing key gives -1, false or an empty string. Any code other than 0 or 2 reads a string.
     */
    fun getValue(key: String, type: Int): Any? = when (type) {
        TYPE_INT -> sp.getInt(key, DEFAULT_INT_VALUE)
        TYPE_BOOLEAN -> sp.getBoolean(key, false)
        else -> sp.getString(key, "")
    }

    fun setValue(key: String, value: Any?) {
        val editor = sp.edit()
        // Values other than Int or Boolean are stored through toString, and null stores a null
        // string.
        when (value) {
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value?.toString())
        }
        editor.apply()
    }
}
