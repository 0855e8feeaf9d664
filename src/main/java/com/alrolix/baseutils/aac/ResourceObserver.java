/*
 * Collapses an AlrolixCallBack stream into three callbacks: loading on start, success with the raw
 * data string and the parsed bean, and error with a non-null message.
 */
package com.alrolix.baseutils.aac;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

/** Observes an AlrolixCallBack as loading, success (raw answer and bean) or error. */
public abstract class ResourceObserver<T> implements Observer<AlrolixCallBack<T>> {
    @Override
    public void onChanged(@Nullable AlrolixCallBack<T> callBack) {
        // Null updates are ignored.
        if (callBack == null) return;
        // Only the first-load states are handled; start, success and fail for load-more are
        // ignored here.
        if (callBack.getState() == AlrolixState.LOAD_START) {
            onLoading();
        } else if (callBack.getState() == AlrolixState.LOAD_SUCCEED) {
            onSuccess(callBack.getData(), callBack.getBean());
        } else if (callBack.getState() == AlrolixState.LOAD_FAIL) {
            // A null or empty message reaches onError as "", so handlers never get null.
            onError(TextUtils.isEmpty(callBack.getMessage()) ? "" : callBack.getMessage());
        }
    }

    protected abstract void onLoading();

    protected abstract void onSuccess(String data, T t);

    protected abstract void onError(String message);
}
