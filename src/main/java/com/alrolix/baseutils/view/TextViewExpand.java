package com.alrolix.baseutils.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * An expand/collapse text button (the agent's top suburbs): it remembers its state and shows
 * "展开" or "收起". Written by h8b from its callers (AgentHome, AgentDetailsLite).
 */
public class TextViewExpand extends AppCompatTextView {
    private boolean expand;

    public TextViewExpand(Context context) {
        this(context, null);
    }

    public TextViewExpand(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("展开");
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
        setText(expand ? "收起" : "展开");
    }
}
