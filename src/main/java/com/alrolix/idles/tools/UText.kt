/*
 * Null-safe helpers that turn strings, CharSequences, TextViews, Editables, lists and boxed
 * numbers into an emptiness flag or a fallback value. The string checks are the base that the
 * CharSequence and TextView overloads call, so all of them share one rule. Under that rule, null,
 * blank text, or the text "null" in any letter case counts as empty.
 */
package com.alrolix.idles.tools

import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.widget.TextView

@Suppress("unused")
object UText {

    /**
     * 简写：判断空时，返回默认布尔值
     */
    @JvmStatic
    fun isEmpty(bool: Boolean?, defaul: Boolean = false): Boolean {
        // Despite its name, returns the value itself, or defaul when the value is null; for
        // example, isEmpty(null, true) gives true.
        return if (bool == null) defaul else bool
    }

    /**
     * 字符串：非空判断
     */
    @JvmStatic
    fun isNotEmpty(str: String?): Boolean {
        // For example, "  " and "NULL" both give false, while " a " gives true.
        return !(str == null
                || str.isEmpty() || str.trim().isEmpty()
                || str.equals("null", true))
    }

    /**
     * 字符串：空时，返回默认字符串
     */
    @JvmStatic
    fun isNull(str: String?, defaul: String = ""): String {
        // Only null or zero-length text yields defaul. "  " and "null" are returned unchanged,
        // unlike with isEmpty.
        return if (str == null || str.isEmpty()) defaul else str
    }

    /**
     * 设置文字颜色
     */
    @JvmStatic
    fun textColor(str0: String, strBefor: String, strAfter: String, color: String): Spanned {
        // The strings go into the markup as they are, so any HTML inside them is parsed too.
        return Html.fromHtml("$strBefor<font color='$color'>$str0</font>$strAfter")
    }

    /**
     * 字符串：空判断
     */
    @JvmStatic
    fun isEmpty(str: String?): Boolean {
        return str == null
                || str.isEmpty() || str.trim().isEmpty()
                || str.equals("null", true)
    }

    /**
     * charSequence：非空判断
     */
    @JvmStatic
    fun isNotEmpty(charSequence: CharSequence?): Boolean {
        // A null argument turns into the string "null" through toString. isNotEmpty treats that as
        // empty, so null gives false.
        return isNotEmpty(charSequence.toString())
    }

    /**
     * charSequence：空时，返回默认字符串
     */
    @JvmStatic
    fun isNull(charSequence: CharSequence?, defaul: String = ""): String {
        // Blank text or "null" also gives defaul here, because the emptiness check uses the
        // stricter rule.
        return if (isEmpty(charSequence)) defaul else isNull(charSequence.toString())
    }

    /**
     * charSequence：空判断
     */
    @JvmStatic
    fun isEmpty(charSequence: CharSequence?): Boolean {
        // A null argument becomes "null" through toString, so it counts as empty.
        return isEmpty(charSequence.toString())
    }

    /**
     * text：非空判断
     */
    @JvmStatic
    fun isNotEmpty(text: TextView?): Boolean {
        return text != null && isNotEmpty(text.text)
    }

    /**
     * text：空时，返回默认字符串
     */
    @JvmStatic
    fun isNull(text: TextView?, defaul: String = ""): String {
        return if (text == null) defaul else isNull(text.text, defaul)
    }

    /**
     * text：空判断
     */
    @JvmStatic
    fun isEmpty(text: TextView?): Boolean {
        return text == null || isEmpty(text.text)
    }

    /**
     * list：非空判断
     */
    @JvmStatic
    fun isNotEmpty(list: List<*>?): Boolean {
        return list != null && list.isNotEmpty()
    }

    @JvmStatic
    fun isNull(editable: Editable?, defaul: String = ""): String {
        // As with isNull(String), only null or zero-length text gives defaul; blank text is
        // returned unchanged.
        return if (editable == null) defaul else isNull(editable.toString(), defaul)
    }

    @JvmStatic
    fun isEmpty(list: List<*>?): Boolean {
        return list == null || list.isEmpty()
    }

    /**
     * Each numeric overload returns defaul only for null; zero passes through unchanged.
     */
    @JvmStatic
    fun isNull(digit: Double?, defaul: Double = 0.0): Double {
        return if (digit == null) defaul else digit
    }

    @JvmStatic
    fun isNull(digit: Float?, defaul: Float = 0f): Float {
        return if (digit == null) defaul else digit
    }

    @JvmStatic
    fun isNull(digit: Long?, defaul: Long = 0L): Long {
        return if (digit == null) defaul else digit
    }

    @JvmStatic
    fun isNull(digit: Int?, defaul: Int = 0): Int {
        return if (digit == null) defaul else digit
    }

    @JvmStatic
    fun isNull(digit: Short?, defaul: Short = 0): Short {
        return if (digit == null) defaul else digit
    }

    @JvmStatic
    fun isNull(digit: Byte?, defaul: Byte = 0): Byte {
        return if (digit == null) defaul else digit
    }

}
