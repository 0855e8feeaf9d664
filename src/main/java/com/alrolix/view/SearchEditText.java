/*
 * An edit text for search boxes that reports text changes to an OnSearchListener after a 300 ms
 * pause and reports delete presses to an OnDelKeyEventListener. A text watcher posts a delayed
 * message on a Handler, which calls onSearch; each new edit cancels the pending message first. Its
 * input connection wraps the keyboard's, so one-character backward deletes arrive as DEL key
 * events, where the delete listener sees them.
 */
package com.alrolix.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

public class SearchEditText extends AppCompatEditText {
    private OnSearchListener onSearchListener;
    private OnDelKeyEventListener delKeyEventListener;
    /**
     * Message id shared by the debounce post, cancel and check.
     */
    private static final int MSG_SEARCH = 1;

    public SearchEditText(Context context) {
        this(context,null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Every input connection is wrapped, so the delete listener works for soft keyboards that
        // send text deletes rather than key events.
        return new AlrolixInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    private void init(){
        setFocusable(true);
        setFocusableInTouchMode(true);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(mHandler ==null) return;
                // Cancelling the pending search restarts the 300 ms wait on each edit, so typing a
                // word quickly gives one callback.
                if(mHandler.hasMessages(MSG_SEARCH)) mHandler.removeMessages(MSG_SEARCH);
                if(TextUtils.isEmpty(s)){
                    // Clearing the field notifies at once, with no delay.
                    onSearch();
                }else {
                    mHandler.sendEmptyMessageDelayed(MSG_SEARCH,300);
                }
            }
        });
    }

    private class AlrolixInputConnection extends InputConnectionWrapper{

        public AlrolixInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // a single-character backward delete is turned into DEL key presses
            if (beforeLength == 1 && afterLength == 0) {
                // The && stops after a failed down event, and true is returned only when both
                // events were sent.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if (delKeyEventListener != null) {
                    // Called on key down only, before the event is passed on, so one press gives
                    // one callback.
                    delKeyEventListener.onDeleteClick();
                }
                return super.sendKeyEvent(event);
            } else {
                return super.sendKeyEvent(event);
            }
        }
    }

    private void onSearch() {
        if(onSearchListener == null) return;
        onSearchListener.onSearchTextChange();
    }

    public void setDelKeyEventListener(SearchEditText.OnDelKeyEventListener editTextKeyEventListener) {
        delKeyEventListener = editTextKeyEventListener;
    }

    /**
     * With no looper given, the handler uses the looper of the thread that builds the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onSearch();
        }
    };

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public interface OnDelKeyEventListener {
        void onDeleteClick();
    }

    public interface OnSearchListener {
        void onSearchTextChange();
    }
}
