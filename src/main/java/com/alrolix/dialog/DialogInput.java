/*
 * Bottom-anchored input dialog that collects one line of text and hands it to an
 * OnStringBackListener when OK is pressed. The constructors chain down to the seven-argument one,
 * defaulting hint, text and tips to null; initListener then applies each to the views only when it
 * is set. initView sizes the window to full screen width at the bottom with an animation,
 * initEvent asks for the soft keyboard to show, and dismiss hides the keyboard again before
 * closing.
 */
package com.alrolix.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.nzme.uikit.R;

/**
 * 标准输入框
 */
public class DialogInput extends BaseDialog implements View.OnClickListener {
    /**
     * 窗口对象
     */
    private Window window = null;
    /**
     * 上下文
     */
    private Context context;

    /**
     * 1 switches the field to a decimal number keyboard; any other value keeps the layout's input
     * type.
     */
    private int inputType;
    /**
     * 0 means no length limit; any other value caps the character count.
     */
    private int maxLength;
    /**
     * hint, text and tips stay null unless given, and null leaves the matching view at its layout
     * default.
     */
    private String hint = null;
    private String text = null;
    private String tips = null;
    private OnStringBackListener listener;

    private EditText et_content;
    private TextView tv_tips;

    public DialogInput(Context context, int inputType, int maxLength, OnStringBackListener listener) {
        this(context, inputType, maxLength, null, listener);
    }

    public DialogInput(Context context, int inputType, int maxLength, String hint, OnStringBackListener listener) {
        this(context, inputType, maxLength, hint, null, listener);
    }

    public DialogInput(Context context, int inputType, int maxLength, String hint, String text,
                       OnStringBackListener listener) {
        this(context, inputType, maxLength, hint, text, null, listener);
    }

    public DialogInput(Context context, int inputType, int maxLength, String hint, String text, String tips,
                       OnStringBackListener listener) {
        super(context);
        this.inputType = inputType;
        this.maxLength = maxLength;
        this.context = context;
        this.listener = listener;
        this.hint = hint;
        this.text = text;
        this.tips = tips;
    }

    @Override
    protected void initView() {
        // 得到对话框窗口
        window = getWindow();
        // 设置窗口的隐藏的动画样式
        window.setWindowAnimations(R.style.popupAnimation);
        // 设置窗口的位置
        window.setGravity(Gravity.BOTTOM);
        // With no window background, only the layout's own drawing is visible around the content.
        window.setBackgroundDrawable(null);
        int width = ScreenUtil.getScreenWidth();
        // 设置窗口的长宽
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 隐藏对话框
     */
    @Override
    public void dismiss() {
        // 输入法隐藏
        View view = getWindow().peekDecorView();
        // peekDecorView returns null when no decor view has been created, in which case there is
        // no window token to hide the keyboard from.
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        tv_tips = findViewById(com.alrolix.house.R.id.dialog_input_tv_tips);
        et_content = findViewById(com.alrolix.house.R.id.dialog_input_et_content);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        if (inputType == 1) {
            et_content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        // For example 200 installs a LengthFilter that stops input past 200 characters; setFilters
        // replaces any filters from the layout.
        if (maxLength != 0)
            et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        if (hint != null) {
            et_content.setHint(hint);
        }
        if (text != null) {
            et_content.setText(text);
        }
        // Focus goes to the field so the keyboard requested in initEvent types into it.
        et_content.requestFocus();
        tv_tips.setText(tips);
        // Null or empty tips hides the tip line entirely instead of leaving a blank gap.
        tv_tips.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        // Clearing FLAG_ALT_FOCUSABLE_IM lets this window interact with the input method, which
        // the SOFT_INPUT_STATE_VISIBLE request below needs to bring the keyboard up.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        findViewById(com.alrolix.house.R.id.dialog_input_btn_ok).setOnClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.dialog_input;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.dialog_input_btn_ok:
                this.hideSoftInput();
                if (listener == null) {
                    this.dismiss();
                } else {
                    // The raw text is passed as is, empty string included; no validation happens
                    // here.
                    this.listener.onStringBack(et_content.getText()
                            .toString());
                    // Cleared only after the listener has read the value.
                    et_content.setText(null);
                    this.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
