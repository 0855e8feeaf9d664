package com.alrolix.baseutils.aac;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

/**
 * Ignores null and any value that is not a AlrolixCallBack, and also ignores the LOAD_MORE
 * states. The bean is cast to T unchecked, so a wrong type only fails where it is used.
 */
public abstract class AlrolixObserver<T> implements Observer {
    @Override
    public void onChanged(@Nullable  Object o) {
        if(null!=o && o instanceof AlrolixCallBack) {
            AlrolixCallBack callBack = (AlrolixCallBack) o;
            if (callBack.getState()==AlrolixState.LOAD_START) {
                onStart();
            }
            if (callBack.getState()==AlrolixState.LOAD_SUCCEED) {
                loadSucceed(callBack.getData(),(T)callBack.getBean());
            }
            if (callBack.getState()==AlrolixState.LOAD_FAIL) {
                // An empty or null message is passed as "" so onFail never receives null.
                onFail(TextUtils.isEmpty(callBack.getMessage())?"":callBack.getMessage());
            }
        }
    }
    protected abstract void onStart();
    protected abstract void loadSucceed(String result, T t);
    protected abstract void onFail(String mag);

}
