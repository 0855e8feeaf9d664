/*
 * Loads the property category list for an id and exposes it as LiveData with one start, succeed or
 * fail cycle and no paging. It uses the typed listener, so the parsed array arrives already typed.
 * Failures carry an ApiException that is not passed on to the observer.
 */
package com.alrolix.baseutils.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrolix.baseutils.aac.BaseRepository;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixState;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.PropertyTypeBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.http.exception.ApiException;

import okhttp3.Headers;

public class HouseListRepository extends BaseRepository {
    public LiveData<AlrolixCallBack<PropertyTypeBean[]>> getCategoryList(String id) {
        MutableLiveData<AlrolixCallBack<PropertyTypeBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<PropertyTypeBean[]> callBack = new AlrolixCallBack<>();
        // The start state is set synchronously with setValue, so this must be called on the main
        // thread.
        callBack.setState(AlrolixState.LOAD_START);
        liveData.setValue(callBack);
        HouseApi.getInstance().categoryList(id, new HttpNewListener<PropertyTypeBean[]>() {
            @Override
            public void HttpFail(ApiException exception) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }

            @Override
            public void HttpSucceed(String resultJson, Headers headers, PropertyTypeBean[] resultBean) {
                // Here an empty array counts as a failure as well as null, so a success always
                // carries at least one category.
                if (resultBean == null || resultBean.length == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                    return;
                }
                callBack.setData(resultJson);
                callBack.setBean(resultBean);
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }
}
