/*
 * Routes each LiveData value to one of six abstract callbacks by comparing its AlrolixCallBack
 * state with the AlrolixState constants, so one subclass handles both the refresh and the
 * load-more phases of a paged list.
 */
package com.alrolix.baseutils.aac;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

/**
 * Handles both the initial load states and the load-more states. Unlike AlrolixObserver, failure
 * messages are passed as they are and may be null. Only the initial success receives dataSize.
 */
public abstract class AlrolixPageObserver<T> implements Observer {
    @Override
    public void onChanged(@Nullable  Object o) {
        // Null values and values that are not AlrolixCallBack are dropped; a state outside the six
        // constants reaches no callback.
        if(null!=o && o instanceof AlrolixCallBack) {
            AlrolixCallBack callBack = (AlrolixCallBack) o;
            // The constants are distinct and state is a single int, so at most one branch runs for
            // each value.
            if (callBack.getState()==AlrolixState.LOAD_START) {
                onLoadStart();
            }
            if (callBack.getState()==AlrolixState.LOAD_SUCCEED) {
                onLoadSucceed(callBack.getData(),callBack.getDataSize(),(T)callBack.getBean());
            }
            if (callBack.getState()==AlrolixState.LOAD_FAIL) {
                onLoadFail(callBack.getMessage());
            }
            if (callBack.getState()==AlrolixState.LOAD_MORE_START) {
                onLoadMoreStart();
            }
            if (callBack.getState()==AlrolixState.LOAD_MORE_SUCCEED) {
                onLoadMoreSucceed(callBack.getData(),(T)callBack.getBean());
            }
            if (callBack.getState()==AlrolixState.LOAD_MORE_FAIL) {
                onLoadMoreFail(callBack.getMessage());
            }
        }
    }
    protected abstract void onLoadStart();
    /**
     * dataSize arrives as the raw string from the callback and is null when the producer never set
     * it.
     */
    protected abstract void onLoadSucceed(String result, String dataSize, T t);
    protected abstract void onLoadFail(String mag);

    protected abstract void onLoadMoreStart();
    protected abstract void onLoadMoreSucceed(String result, T t);
    protected abstract void onLoadMoreFail(String mag);

}
