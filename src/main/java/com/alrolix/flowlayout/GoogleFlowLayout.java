package com.alrolix.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * FlowLayout used for the global search suggestions (chips added one by one).
 */
public class GoogleFlowLayout extends FlowLayout {
    public GoogleFlowLayout(Context context) {
        super(context);
    }

    public GoogleFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
