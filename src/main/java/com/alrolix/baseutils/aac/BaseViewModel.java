/*
 * ViewModel base whose cancelHttpRequest forwards to the subclass repository's cancelRequests.
 */
package com.alrolix.baseutils.aac;

import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel<T extends BaseRepository> extends ViewModel {

    protected abstract T getRepository();

    public void cancelHttpRequest(){
        getRepository().cancelRequests();
    }

}
