// Stand-in for MZCretin ExpandableTextView (com.ctetin.expandabletextviewlibrary, JitPack only, not served): shows the whole content, no folding.
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ctetin.expandabletextviewlibrary.app.LinkType;

public class ExpandableTextView extends TextView {
    public interface OnLinkClickListener {
        void onLinkClickListener(LinkType type, String content, String selfContent);
    }

    private String content;
    private OnLinkClickListener linkClickListener;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        setText(content);
    }

    /**
     * The listener is only stored and never called here; the library calls it when a link, mention
     * or self tag in the text is tapped.
     */
    public void setLinkClickListener(OnLinkClickListener listener) {
        linkClickListener = listener;
    }
}
