/*
 * Holds a flow of checkable text tags followed by an optional input box, keeping the tags at child
 * indexes 0 to nowTagNum - 1 so the input always sits after them. addTags inserts each tag before
 * the input and raises nowTagNum, and the removeTag overloads lower it and notify the listener.
 * Tapping a tag toggles its highlight, and tapping anywhere else clears all highlights. With an
 * empty input, a delete key press first highlights the last tag and removes it on the next press.
 * notifyEditTextHint shows the hint only while there are no tags.
 */
package com.alrolix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.google.android.material.internal.FlowLayout;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可输入的标签控件，可以分开设置布局文件使用。
 */
@SuppressLint("RestrictedApi")
public class TagEditText extends FlowLayout implements View.OnClickListener, View.OnKeyListener {

    /**
     * 当前监听类
     */
    private OnTagChangeListener onTagChangeListener;
    /**
     * 是否可编辑
     */
    private boolean isEditable = true;
    /**
     * 标签布局文件
     */
    private int tagLayoutRes;
    /**
     * 输入框布局文件
     */
    private int editLayoutRes;

    /**
     * 当前标签数量
     */
    private int nowTagNum = 0;

    /**
     * Created once by getEditTextView and then reused; stays null when the view is not editable,
     * in which case getEditText returns null.
     */
    private SearchEditText editText;
    /**
     * Holds the last tag view built by getTagView; the tags themselves are kept as child views.
     */
    private CheckedTextView textView;
    private int clickTagBackground;
    private int tagBackground;

    public TagEditText(Context context) {
        this(context, null);
    }

    public TagEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.TagEditText, defStyleAttr, 0);
        // Attributes are read by styleable index, and each falls back to a bundled layout or
        // drawable when it is not set.
        isEditable = type.getBoolean(2, true);
        // 获取标签布局
        tagLayoutRes = type.getResourceId(4, R.layout.view_sample_tag);
        // 获取输入框布局
        editLayoutRes = type.getResourceId(1, R.layout.view_sample_input_tag);
        tagBackground = type.getResourceId(3, com.nzme.uikit.R.drawable.oval_tag_image);
        clickTagBackground = type.getResourceId(0, com.nzme.uikit.R.drawable.oval_tag_image_click);

        // Only editable instances get an input box; without it the children are tags only.
        if (isEditable) {
            // 添加一个输入框
            addView(getEditTextView());
        }

        int padding = ScreenUtil.getPxByDp(5);
        setItemSpacing(padding);
        setLineSpacing(padding);
        // A tap on the empty area reaches onClick, which clears tag highlighting.
        setOnClickListener(this);
        type.recycle();
    }

    /**
     * Inflates the given layout, whose root must be a SearchEditText for the cast to succeed, or
     * builds one in code. The click and delete listeners are set again on every call, even when
     * the view is reused.
     */
    private EditText getEditTextView() {
        if (editText == null) {
            if (editLayoutRes != 0) {
                editText = (SearchEditText) LayoutInflater.from(getContext()).inflate(editLayoutRes, this, false);
            } else {
                editText = new SearchEditText(getContext());
            }
        }
        editText.setOnClickListener(this);
        editText.setDelKeyEventListener(() -> onKeyDelete());
        return editText;
    }

    private String hint;

    /**
     * Falls back to the app's default search hint when none was set, then clears the hint while
     * any tag exists. Does nothing before the input exists.
     */
    private void notifyEditTextHint() {
        if (editText == null) return;
        if (TextUtils.isEmpty(hint)) {
            hint = BaseApplication.getResString(com.nzme.uikit.R.string.main_search_input_hint);
        }
        if (nowTagNum > 0) {
            editText.setHint(null);
        } else {
            editText.setHint(hint);
        }
    }

    /**
     * A null or empty value is replaced by the default hint on the next refresh.
     */
    public void setHint(String hint) {
        this.hint = hint;
        notifyEditTextHint();
    }

    /**
     * Gate shared by onKeyDelete and onKey: a call that finds it false only resets it to true and
     * does nothing else. onKeyDelete clears it only when the input still has text, while onKey
     * clears it on every call that acts.
     */
    private boolean del = true;

    /**
     * If the input has text, the key press is left to the input and the gate is cleared. With no
     * text, an already highlighted tag is removed; otherwise the last tag is highlighted first.
     * E.g. with tags A and B and an empty input, the first press highlights B, the second removes
     * B, and the third highlights A.
     */
    private void onKeyDelete() {
        if (del) {
            if (!TextUtils.isEmpty(getEditText().getText())) {
                del = false;
                return;
            }
            if (nowTagNum == 0) {
                return;
            }
            // 获取选中的标签
            for (int i = 0; i < nowTagNum; i++) {
                View view = getChildAt(i);
                if (view != null && view instanceof CheckedTextView) {
                    CheckedTextView text = (CheckedTextView) view;
                    if (text.isChecked()) {
                        removeTag(text, text.getText().toString());
                        return;
                    }
                }
            }
            // nowTagNum - 1 is the tag just before the input, which is the one added last.
            View view = getChildAt(nowTagNum - 1);
            if (view != null && view instanceof CheckedTextView) {
                CheckedTextView text = (CheckedTextView) view;
                if (text.isChecked()) {
                    removeTag(text, text.getText().toString());
                } else {
                    text.setBackgroundResource(clickTagBackground);
                    text.setChecked(true);
                }
            }
        } else {
            del = true;
        }
    }

    public SearchEditText getEditText() {
        return editText;
    }

    /**
     * 添加标签{@link TagEditText#addTag}
     *
     * @param hashTag
     */
    public void addTags(String... hashTag) {
        // Adds the tags in order before the input. onTagAdd fires once per call, even when no tags
        // are given, and the hint is refreshed afterwards.
        for (String tag : hashTag) {
            addTag(tag);
        }
        if (onTagChangeListener != null) {
            onTagChangeListener.onTagAdd();
        }
        notifyEditTextHint();
    }

    /**
     * 添加标签{@link TagEditText#addTag}
     *
     * @param tags
     */
    public void addTags(List<String> tags) {
        // Works like the varargs form; a null list throws when iterated.
        for (String tag : tags) {
            addTag(tag);
        }
        if (onTagChangeListener != null) {
            onTagChangeListener.onTagAdd();
        }
        notifyEditTextHint();
    }

    /**
     * 添加标签
     *
     * @param s
     */
    private void addTag(String s) {
        // 生成一个TextView添加到编辑框之前
        addView(getTagView(s), nowTagNum);
        // 添加标签数量
        nowTagNum++;
    }


    /**
     * 获取展示标签TextView
     *
     * @return
     */
    private CheckedTextView getTagView(String text) {
        // A custom layout's root must be a CheckedTextView. Each tag is a fresh view whose clicks
        // go to onClick.
        if (tagLayoutRes != 0) {
            textView = (CheckedTextView) LayoutInflater.from(getContext()).inflate(tagLayoutRes, this, false);
        } else {
            textView = new CheckedTextView(getContext());
        }
        textView.setText(text);
        textView.setOnClickListener(this);
        return textView;
    }

    /**
     * A highlighted tag is reset, and an idle tag becomes the only highlighted one because all
     * others are cleared first. Any other view, such as the input or this layout, clears every
     * highlight.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof CheckedTextView) {
            CheckedTextView text = (CheckedTextView) v;
            if (text.isChecked()) {
                text.setBackgroundResource(tagBackground);
                text.setChecked(false);
            } else {
                removeAllTagClick();
                text.setBackgroundResource(clickTagBackground);
                text.setChecked(true);
            }
        } else {
            removeAllTagClick();
        }
    }

    /**
     * Mirrors onKeyDelete but reports whether the event was consumed: true when a tag was
     * highlighted or removed, false when the input has text or there are no tags. Any other key
     * clears tag highlighting.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (del) {
            del = false;
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (!TextUtils.isEmpty(getEditText().getText())) {
                    return false;
                }
                if (nowTagNum == 0) {
                    return false;
                }
                // 获取选中的标签
                for (int i = 0; i < nowTagNum; i++) {
                    View view = getChildAt(i);
                    if (view != null && view instanceof CheckedTextView) {
                        CheckedTextView text = (CheckedTextView) view;
                        if (text.isChecked()) {
                            removeTag(text, text.getText().toString());
                            return true;
                        }
                    }
                }
                View view = getChildAt(nowTagNum - 1);
                if (view != null && view instanceof CheckedTextView) {
                    CheckedTextView text = (CheckedTextView) view;
                    if (text.isChecked()) {
                        removeTag(text, text.getText().toString());
                    } else {
                        text.setBackgroundResource(clickTagBackground);
                        text.setChecked(true);
                    }
                }
                return true;
            } else {
                removeAllTagClick();
            }
        } else {
            del = true;
        }
        return false;
    }

    /**
     * Resets the background and checked state of every tag and leaves the input untouched.
     */
    private void removeAllTagClick() {
        for (int i = 0; i < nowTagNum; i++) {
            View view = getChildAt(i);
            if (view != null && view instanceof CheckedTextView) {
                view.setBackgroundResource(tagBackground);
                ((CheckedTextView) view).setChecked(false);
            }
        }
    }

    /**
     * 获取所有的标签内容
     *
     * @return
     */
    public List<String> getTags() {
        // Returns texts in display order, oldest first, because addTag always inserts at the end
        // of the tags.
        List<String> tags = new ArrayList<>();
        // 获取所有标签
        for (int i = 0; i < nowTagNum; i++) {
            View view = getChildAt(i);
            if (view != null && view instanceof CheckedTextView) {
                tags.add(((CheckedTextView) view).getText().toString());
            }
        }
        return tags;
    }

    public int getNowTagNum() {
        return nowTagNum;
    }

    public void setOnTagChangeListener(OnTagChangeListener onTagChangeListener) {
        this.onTagChangeListener = onTagChangeListener;
    }

    /**
     * 删除所有的小标签
     */
    public void removeAllTag() {
        // Collects the tags before removing any, because each removal shifts later children down
        // and lowers nowTagNum, so an index loop would skip tags. The listener gets one
        // onTagRemove per tag.
        List<CheckedTextView> textList = new ArrayList<>();
        for (int i = 0; i < nowTagNum; i++) {
            View view = getChildAt(i);
            if (view != null && view instanceof CheckedTextView) {
                textList.add((CheckedTextView) view);
            }
        }
        for (CheckedTextView text : textList) {
            removeTag(text, text.getText().toString());
        }
    }

    /**
     * 删除指定数据
     */
    public void removeTag(String text) {
        // Removing inside this loop shifts later tags down and lowers nowTagNum, so the index steps
        // back after a match to check the tag that moved into its place.
        for (int i = 0; i < nowTagNum; i++) {
            View view = getChildAt(i);
            if (view != null && view instanceof CheckedTextView) {
                CheckedTextView tagTextView = (CheckedTextView) view;
                // Empty tags never match, and every tag equal to text is removed, not only the
                // first.
                if (!TextUtils.isEmpty(tagTextView.getText()) && tagTextView.getText().toString().equals(text)) {
                    removeTag(tagTextView, tagTextView.getText().toString());
                    i--;
                }
            }
        }
    }

    /**
     * Removes the view, lowers the count, tells the listener which text was removed, and refreshes
     * the hint so it returns once the last tag is gone. A null view changes nothing.
     */
    private void removeTag(View text, String path) {
        if (text == null) return;
        removeView(text);
        nowTagNum--;
        if (onTagChangeListener != null) {
            onTagChangeListener.onTagRemove(path);
        }
        notifyEditTextHint();
    }

    /**
     * Same as the view form but works by child index; the index must be below nowTagNum for the
     * count to stay in step with the tag views.
     */
    private void removeTag(int index, String path) {
        removeViewAt(index);
        nowTagNum--;
        if (onTagChangeListener != null) {
            onTagChangeListener.onTagRemove(path);
        }
        notifyEditTextHint();
    }

    /**
     * 标签变化监听
     */
    public interface OnTagChangeListener {
        /**
         * 添加标签
         */
        public void onTagAdd();

        /**
         * 删除标签
         *
         * @param path
         */
        public void onTagRemove(String path);

        /**
         * 删除标签
         *
         * @param paths
         */
        public void onTagRemoveList(List<String> paths);
    }
}
