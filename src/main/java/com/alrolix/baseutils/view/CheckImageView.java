/*
 * A Checkable image view. setChecked stores the flag and asks for the drawable state again, and
 * onCreateDrawableState then adds state_checked, so a selector drawable picks its checked item.
 */
package com.alrolix.baseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView with a checked state, shown through state_checked in its drawable selector.
 */
public class CheckImageView extends AppCompatImageView implements Checkable {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean checked;

    public CheckImageView(Context context) {
        super(context);
    }

    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        // When the value is unchanged, the drawable-state refresh is skipped.
        if (this.checked == checked) return;
        this.checked = checked;
        refreshDrawableState();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that mergeDrawableStates has room for state_checked.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) mergeDrawableStates(state, CHECKED_STATE);
        return state;
    }
}
