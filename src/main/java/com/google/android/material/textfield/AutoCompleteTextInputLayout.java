/*
 * A TextInputLayout whose end icon stays fixed to the dropdown mode. When its edit text is an
 * AutoCompleteTextView, a click on the field, or a touch press on the end icon, hides the soft
 * keyboard so the dropdown list is not covered.
 */
package com.google.android.material.textfield;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

public class AutoCompleteTextInputLayout extends TextInputLayout {
    public AutoCompleteTextInputLayout(Context context) {
        super(context);
        init(context);
    }

    public AutoCompleteTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoCompleteTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 文本输入框右侧：选中效果，点击后显示下拉列表
        // todo 这里写死
        setEndIconMode(END_ICON_DROPDOWN_MENU);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation, when the child edit text has been added, so getEditText can return
        // the field from the layout.
        if (getEditText() instanceof AutoCompleteTextView) {
            // 点击AutoCompleteTextInputLayout，软键盘要收起
            getEditText().setOnClickListener(view -> hideSoftInput(view));
            // 点击EndIcon，软键盘要收起
            getEndIconView().setOnTouchListener((view, event) -> {
                return onTouchHideSoftInput(view, event);
            });
        }
    }

    /**
     * Hides the keyboard on press and always returns false, so the touch is not consumed and the
     * end icon still opens its dropdown.
     */
    private boolean onTouchHideSoftInput(View view, MotionEvent event) {
        boolean value = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                hideSoftInput(getEditText());
        }
        return value;
    }

    /**
     * Closes the input method window tied to the view's window token, with no extra flags.
     */
    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The argument is ignored, so no caller, this class's init included, can change the icon away
     * from the dropdown.
     */
    @Override
    public void setEndIconMode(@TextInputLayout.EndIconMode int endIconMode) {
        // 文本输入框右侧：选中效果，点击后显示下拉列表
        // todo 这里写死
        super.setEndIconMode(END_ICON_DROPDOWN_MENU);
    }

}
