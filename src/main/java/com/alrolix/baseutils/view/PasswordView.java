/*
 * A numeric password EditText capped at six characters. A TextWatcher reports each change, and
 * reports completion whenever the length reaches six. The editor-action listener reports the done
 * key with the current text and whether it has six characters. The listener is optional, and
 * nothing is reported while it is unset.
 */
package com.alrolix.baseutils.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A six-digit numeric password field: reports each change, the moment all six digits are in, and
 * the enter key with whether the password is complete.
 */
public class PasswordView extends AppCompatEditText {

    public interface PasswordListener {
        void passwordChange(String changeText);

        void passwordComplete();

        void keyEnterPress(String password, boolean isComplete);
    }

    private static final int LENGTH = 6;
    private PasswordListener listener;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The LengthFilter drops input past six characters, so the length never goes beyond LENGTH
        // and reaching it is the only completion case.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) return;
                listener.passwordChange(s.toString());
                // This fires after every edit that leaves six characters, so deleting a digit and
                // typing it again reports completion a second time.
                if (s.length() == LENGTH) listener.passwordComplete();
            }
        });
        setOnEditorActionListener((v, actionId, event) -> {
            if (listener != null) listener.keyEnterPress(getPassword(), getPassword().length() == LENGTH);
            // Returning false leaves the default handling of the action in place.
            return false;
        });
    }

    public String getPassword() {
        // getText can be null, and an empty string is returned then, so the length check on enter
        // sees 0.
        return getText() == null ? "" : getText().toString();
    }

    public void setPasswordListener(PasswordListener listener) {
        this.listener = listener;
    }
}
