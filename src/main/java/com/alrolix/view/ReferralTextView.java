/*
 * Shows two text segments in one TextView, each drawn with its own colour and pixel size through
 * spans. Each segment uses its real text when that is non-empty and otherwise its hint text, with
 * the first segment placed before the last. Values come from styled attributes at construction.
 * Every setter stores one value and then rebuilds the whole spanned text through show and addData.
 */
package com.alrolix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.house.R;

public class ReferralTextView extends TextView {
    //主文字
    private String last_text;
    private int last_text_color;
    private float last_text_size;
    //主hint文字
    private String last_hint_text;
    private int last_hint_text_color;
    private float last_hint_text_size;
    //副文字
    private String first_text;
    private int first_text_color;
    private float first_text_size;
    //副hint文字
    private String first_hint_text;
    private int first_hint_text_color;
    private float first_hint_text_size;

    /**
     * Reused buffer for the combined text; addData clears it before each rebuild.
     */
    private StringBuilder str = new StringBuilder();
    private SpannableString spn;

    public ReferralTextView(Context context) {
        this(context, null);
    }

    public ReferralTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReferralTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes are read by index into the ReferralTextView styleable, so each index must
        // match that array's declared order.
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.ReferralTextView
                , defStyleAttr, 0);
        last_text                 = types.getString(9);
        first_text                = types.getString(3);
        last_hint_text            = types.getString(6);
        first_hint_text           = types.getString(0);
        // Colours and sizes fall back to shared UI kit resources when an attribute is absent;
        // sizes are pixel values.
        last_text_color           = types.getColor(10, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable));
        first_text_color          = types.getColor(4, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable));
        last_hint_text_color      = types.getColor(7, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySmall));
        first_hint_text_color     = types.getColor(1, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySmall));
        last_text_size            = types.getDimensionPixelSize(11, BaseApplication.getResSizePx(com.nzme.uikit.R.dimen.textsize_l));
        first_text_size           = types.getDimensionPixelSize(5, BaseApplication.getResSizePx(com.nzme.uikit.R.dimen.textsize_l));
        last_hint_text_size       = types.getDimensionPixelSize(8, BaseApplication.getResSizePx(com.nzme.uikit.R.dimen.textsize_l));
        first_hint_text_size      = types.getDimensionPixelSize(2, BaseApplication.getResSizePx(com.nzme.uikit.R.dimen.textsize_l));
        types.recycle();

        // Renders once, so attributes set in XML appear without any setter call.
        show();
    }

    private void show() {

        // With both real texts and both hint texts empty nothing is rebuilt, so the previous
        // text stays.
        if(TextUtils.isEmpty(first_text) && TextUtils.isEmpty(last_text)
                && TextUtils.isEmpty(first_hint_text) && TextUtils.isEmpty(last_hint_text)){
            return;
        }

        // addData must run first, because the span offsets below assume the same real-or-hint
        // choice it made.
        addData();

        // Example: with first_text "Ab" and only last_hint_text "xyz" set, the text is "Abxyz";
        // spans cover 0 to 2 with the first colours and 2 to 5 with the last hint colours.
        spn = new SpannableString(str);

        if(!TextUtils.isEmpty(first_text)){
            // EXCLUSIVE_INCLUSIVE lets text inserted at a span's end take its style;
            // AbsoluteSizeSpan takes whole pixels, so the float sizes are rounded.
            spn.setSpan(new ForegroundColorSpan(first_text_color), 0, first_text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spn.setSpan(new AbsoluteSizeSpan(Math.round(first_text_size)), 0, first_text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }else if(!TextUtils.isEmpty(first_hint_text)){
            spn.setSpan(new ForegroundColorSpan(first_hint_text_color), 0, first_hint_text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spn.setSpan(new AbsoluteSizeSpan(Math.round(first_hint_text_size)), 0, first_hint_text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        if(!TextUtils.isEmpty(last_text)){
            if(!TextUtils.isEmpty(first_text)){
                spn.setSpan(new ForegroundColorSpan(last_text_color), first_text.length(), first_text.length()+last_text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spn.setSpan(new AbsoluteSizeSpan(Math.round(last_text_size)), first_text.length(), first_text.length()+last_text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            else{
                // With no first text, the last segment starts after the first hint; a null or
                // empty hint puts it at 0.
                int start = first_hint_text == null ? 0 : first_hint_text.length();
                spn.setSpan(new ForegroundColorSpan(last_text_color), start, start+last_text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spn.setSpan(new AbsoluteSizeSpan(Math.round(last_text_size)), start, start+last_text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }else if(!TextUtils.isEmpty(last_hint_text)){
            if(!TextUtils.isEmpty(first_text)){
                spn.setSpan(new ForegroundColorSpan(last_hint_text_color), first_text.length(), first_text.length()+last_hint_text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spn.setSpan(new AbsoluteSizeSpan(Math.round(last_hint_text_size)), first_text.length(), first_text.length()+last_hint_text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            else{
                int start = first_hint_text == null ? 0 : first_hint_text.length();
                spn.setSpan(new ForegroundColorSpan(last_hint_text_color), start, start+last_hint_text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spn.setSpan(new AbsoluteSizeSpan(Math.round(last_hint_text_size)), start, start+last_hint_text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        setText(spn);
    }

    /**
     * For each segment, picks the real text when non-empty, else the hint, else nothing, in the
     * same order show uses for its spans.
     */
    private void addData() {
        str.setLength(0);
        if(!TextUtils.isEmpty(first_text)){
            str.append(first_text);
        }else if(!TextUtils.isEmpty(first_hint_text)){
            str.append(first_hint_text);
        }

        if(!TextUtils.isEmpty(last_text)){
            str.append(last_text);
        }else if(!TextUtils.isEmpty(last_hint_text)){
            str.append(last_hint_text);
        }
    }

    /**
     * Each setter re-renders at once, so setting several values rebuilds the text once per call.
     */
    public void setFirst_hint_text(String first_hint_text) {
        this.first_hint_text = first_hint_text;
        show();
    }

    public void setFirst_hint_text_color(int first_hint_text_color) {
        this.first_hint_text_color = first_hint_text_color;
        show();
    }

    public void setFirst_hint_text_size(float first_hint_text_size) {
        this.first_hint_text_size = first_hint_text_size;
        show();
    }

    public void setFirst_text(String first_text) {
        this.first_text = first_text;
        show();
    }

    public void setFirst_text_color(int first_text_color) {
        this.first_text_color = first_text_color;
        show();
    }

    public void setFirst_text_size(float first_text_size) {
        this.first_text_size = first_text_size;
        show();
    }

    public void setLast_hint_text(String last_hint_text) {
        this.last_hint_text = last_hint_text;
        show();
    }

    public void setLast_hint_text_color(int last_hint_text_color) {
        this.last_hint_text_color = last_hint_text_color;
        show();
    }

    public void setLast_hint_text_size(float last_hint_text_size) {
        this.last_hint_text_size = last_hint_text_size;
        show();
    }

    public void setLast_text(String last_text) {
        this.last_text = last_text;
        show();
    }

    public void setLast_text_color(int last_text_color) {
        this.last_text_color = last_text_color;
        show();
    }

    public void setLast_text_size(float last_text_size) {
        this.last_text_size = last_text_size;
        show();
    }

    /**
     * True shows the view; false removes it from the layout with GONE.
     */
    public void setVisibility_Gone(boolean v) {
        if (v) {
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(GONE);
        }
    }
    /**
     * True shows the view; false hides it with INVISIBLE, which keeps its space.
     */
    public void setVisibility_Hint(boolean v) {
        if (v) {
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(INVISIBLE);
        }
    }
}
