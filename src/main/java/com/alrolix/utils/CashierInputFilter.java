package com.alrolix.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Restricts money input to digits and one point, at most POINTER_LENGTH decimals, and values no
 * larger than MAX_VALUE.
 */
public class CashierInputFilter implements InputFilter {
    private static final String POINTER = ".";
    private static final String ZERO = "0";
    private static final long MAX_VALUE = 10_000_000_000L;
    /**
     * Defaults to 5 decimal places unless a length is passed to the constructor.
     */
    private int POINTER_LENGTH = 5;
    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    public CashierInputFilter(int pointerLength) {
        POINTER_LENGTH = pointerLength;
    }

    public CashierInputFilter() {

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();

        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // An empty source is a deletion, and returning "" lets it through.
            return "";
        }

        //小数点不可以在第一位
        if (sourceText.equals(POINTER) && dest.toString().length() == 0) {
            // A point or a zero typed into an empty field becomes "0.", so the value never starts
            // with "." or "00".
            return ZERO + POINTER;
        }

        //首位输入0时自动补上小数点
        if (sourceText.equals(ZERO) && dest.toString().length() == 0) {
            return ZERO + POINTER;
        }

        Matcher matcher = mPattern.matcher(source);
        //已经输入小数点的情况下，只能输入数字
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(sourceText)) { //只能输入一个小数点
                    return "";
                }
            }

            //验证小数点精度 只允许输入POINTER_LENGTH位,小数点到光标大于POINTER_LENGTH，不能再输入
            int index = destText.indexOf(POINTER);
            // This counts from the point to the end of the replaced range. When it exceeds
            // POINTER_LENGTH, returning the replaced text keeps the field unchanged.
            int length = dend - index;
            if (length > POINTER_LENGTH) {
                return dest.subSequence(dstart, dend);
            }

        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(sourceText) && TextUtils.isEmpty(destText)) {
                    return "";
                }
            }
        }
        //最大值不能超过 100亿
        double num;
        try {
            // The value the field would hold: dest with [dstart, dend) replaced by the source.
            num = Double.parseDouble(destText.substring(0, dstart) + sourceText + destText.substring(dend));
        } catch (NumberFormatException e) {
            // A second point, or a point alone, is no number: the field stays unchanged.
            return dest.subSequence(dstart, dend);
        }
        if (num > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }

        // The returned text replaces [dstart, dend), so the source alone replaces a selection.
        return sourceText;
    }
}
