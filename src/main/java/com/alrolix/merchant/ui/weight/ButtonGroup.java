package com.alrolix.merchant.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * A row of check boxes of which at most one is checked; tapping the checked one again clears it.
 */
public class ButtonGroup extends LinearLayout {

    private int checkedId = View.NO_ID;

    public ButtonGroup(Context context) {
        this(context, null);
    }

    public ButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof CompoundButton)) continue;
            CompoundButton child = (CompoundButton) getChildAt(i);
            if (child.isChecked()) checkedId = child.getId();
            child.setOnCheckedChangeListener((button, isChecked) -> {
                if (isChecked) {
                    int last = checkedId;
                    checkedId = button.getId();
                    if (last != View.NO_ID && last != checkedId) {
                        CompoundButton old = findViewById(last);
                        if (old != null) old.setChecked(false);
                    }
                } else if (checkedId == button.getId()) {
                    checkedId = View.NO_ID;
                }
            });
        }
    }

    /** The id of the checked child, or View.NO_ID when none is checked. */
    public int getCheckedCheckBoxId() {
        return checkedId;
    }
}
