package com.alrolix.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An amount field typed on the in-page KeyboardView: the system keyboard can be kept from showing
 * while the cursor stays active, and the keyboard's delete key removes the character before the
 * cursor (or the selection).
 */
public class KeyboardEditText extends AppCompatEditText {

    public KeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void disableShowInput() {
        setShowSoftInputOnFocus(false);
        setCursorVisible(true);
    }

    public void keyboardDelete() {
        Editable text = getText();
        if (text == null) return;
        int start = getSelectionStart(), end = getSelectionEnd();
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            text.delete(start - 1, start);
        }
    }
}
