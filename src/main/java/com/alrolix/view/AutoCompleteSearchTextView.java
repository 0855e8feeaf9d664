/*
 * Autocomplete text field that debounces edits. After each change, any pending search is cancelled
 * and a new one is posted 300 ms later, so only the last edit in a burst reaches the listener.
 * Clearing the text notifies the listener at once. setOnSearchListener attaches the text watcher
 * and removeListener detaches it.
 */
package com.alrolix.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class AutoCompleteSearchTextView extends AppCompatAutoCompleteTextView {

    private static final int MSG_SEARCH = 1;
    /**
     * The listener type is declared in SearchEditText; while it is null, searches are dropped.
     */
    private SearchEditText.OnSearchListener onSearchListener;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onSearch();
        }
    };

    public AutoCompleteSearchTextView(Context context) {
        this(context, null);
    }

    public AutoCompleteSearchTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoCompleteSearchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private void onSearch(){
        if(onSearchListener == null){
            return;
        }
        onSearchListener.onSearchTextChange();
    }

    public void removeListener(){
        onSearchListener = null;
        // The listener is cleared first, so a message that is still queued reaches onSearch and
        // returns early.
        removeTextChangedListener(textWatcher);
    }

    public void setOnSearchListener(SearchEditText.OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
        addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mHandler == null) return;
            // Cancels the earlier pending search so that only the newest one is kept.
            if (mHandler.hasMessages(MSG_SEARCH)) {
                mHandler.removeMessages(MSG_SEARCH);
            }
            // Empty text notifies at once instead of waiting for the delay.
            if (TextUtils.isEmpty(s)) {
                onSearch();
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_SEARCH, 300);
            }
        }
    };
}
