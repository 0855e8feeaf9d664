package com.alrolix.baseutils.aac;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

/**
 * Observes an AlrolixCallBack and splits its states: start, success (message is the raw answer,
 * status the state as text), error on a failed first load, failure on a failed load-more, and
 * finish after any outcome. onCache is for answers read from a cache and is not called for
 * network states.
 */
public abstract class HttpObserver<T> implements Observer<AlrolixCallBack<T>> {
    @Override
    public void onChanged(@Nullable AlrolixCallBack<T> callBack) {
        if (callBack == null) return;
        String message = TextUtils.isEmpty(callBack.getMessage()) ? "" : callBack.getMessage();
        switch (callBack.getState()) {
            case AlrolixState.LOAD_START:
            case AlrolixState.LOAD_MORE_START:
                onStart();
                break;
            case AlrolixState.LOAD_SUCCEED:
            case AlrolixState.LOAD_MORE_SUCCEED:
                onSuccess(callBack.getData(), String.valueOf(callBack.getState()), callBack.getBean());
                onFinish();
                break;
            case AlrolixState.LOAD_FAIL:
                onError(message);
                onFinish();
                break;
            case AlrolixState.LOAD_MORE_FAIL:
                onFailure(message);
                onFinish();
                break;
        }
    }

    protected abstract void onStart();

    protected abstract void onSuccess(String message, String status, T t);

    protected abstract void onCache(String message, T t);

    protected abstract void onError(String message);

    protected abstract void onFailure(String message);

    protected abstract void onFinish();
}
