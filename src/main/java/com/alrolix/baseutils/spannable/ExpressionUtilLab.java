/*
 * Applies spans to text matched by a caller-supplied regular expression. These are either
 * non-underlined clickable spans that show a toast, or image spans taken from a list of bitmaps by
 * an index written inside each match. The public getExpression methods compile the pattern and run
 * the matching deal method from offset 0. They catch any exception and log it, returning the
 * SpannableString with whatever spans were set before the failure. The scaling helpers build a new
 * bitmap through a Matrix.
 */
package com.alrolix.baseutils.spannable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.baseutils.utils.ToastUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionUtilLab {

    /**
     * Returns a new bitmap scaled by 1.5 on both axes, e.g. 40x20 becomes 60x30, with filtering
     * on.
     */
    private static Bitmap big(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(1.5f, 1.5f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Scales both axes by time, e.g. time 2 turns a 100x40 bitmap into 200x80; createBitmap
     * returns a new bitmap, with filtering on.
     */
    public static Bitmap bitmapPostScale(float time, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(time, time);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void dealExpression(Context context,
                                      SpannableString spannableString, Pattern patten, int start)
            throws SecurityException, NoSuchFieldException, NumberFormatException,
            IllegalArgumentException, IllegalAccessException {
        Matcher matcher = patten.matcher(spannableString);
        // Every match at or after start gets a span covering the whole matched text.
        while (matcher.find()) {
            String key = matcher.group();

            if (matcher.start() < start) {
                continue;
            }


            // end is taken from the match before the markers are stripped, so the span covers the
            // raw '{%{name::id}%}' text.
            int end = matcher.start() + key.length();
            key = key.replaceAll("\\{%\\{", "");
            key = key.replaceAll("::(\\d+)\\}%\\}", "");

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Drops the underline that ClickableSpan's default drawing adds, keeping the
                    // rest of the link styling from super.
                    ds.setUnderlineText(false);

                }

                @Override
                public void onClick(View widget) {
                    ToastUtil.show("响应点击：");
                }
            }, matcher.start(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void dealExpressiontoBitmap(Context context,
                                              SpannableString spannableString, Pattern patten, int start, ArrayList<Bitmap> bitmaps)
            throws SecurityException, NoSuchFieldException, NumberFormatException,
            IllegalArgumentException, IllegalAccessException {
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            if (matcher.start() < start) {
                continue;
            }
            // Turns a match like '{[3]}' into '3' and then into index 3 of bitmaps. A non-numeric
            // index throws NumberFormatException and an index past the list size throws
            // IndexOutOfBoundsException; getExpressionStringtoBitmap catches both.
            String index = key.replace("{[", "");
            index = index.replace("]}", "");
            ImageSpan span = new ImageSpan(bitmaps.get(Integer.parseInt(index)));
            // end is rebuilt from '{[' + index + ']}', which equals the match length when the
            // match has exactly that form, e.g. 5 characters for '{[3]}'.
            key = "{[" + index + "]}";
            int end = matcher.start() + key.length();

            spannableString.setSpan(span, matcher.start(), end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Only the first match at or after start is handled per call. The recursive call
            // rescans from the beginning but skips matches before end, and the loop then breaks,
            // so recursion depth grows with the number of matches.
            if (end < spannableString.length()) {
                dealExpressiontoBitmap(context, spannableString, patten, end, bitmaps);
            }
            break;
        }
    }

    public static SpannableString getExpressionString(Context context,
                                                      CharSequence str, String zhengze) {
        SpannableString spannableString = new SpannableString(str);

        Pattern sinaPatten = Pattern.compile(zhengze);
        try {

            // Start 0 means every match in the text is processed.
            dealExpression(context, spannableString, sinaPatten, 0);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logHttp("出错了:" + e.getMessage());
        }
        return spannableString;
    }

    public static SpannableString getExpressionStringtoBitmap(Context context, CharSequence str,
                                                              String zhengze, ArrayList<Bitmap> bitmaps) {
        SpannableString spannableString = new SpannableString(str);

        Pattern sinaPatten = Pattern.compile(zhengze);
        try {
            dealExpressiontoBitmap(context, spannableString, sinaPatten, 0, bitmaps);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logHttp("出错了:" + e.getMessage());
        }
        return spannableString;
    }
}
