/*
 * Runs two independent network lookups, each returning its own new LiveData and callback object.
 * Each method first emits LOAD_START with setValue, so it must be called on the main thread. It
 * then posts success or failure from the listener with postValue. A null or empty array is
 * reported as failure, in the same way as a transport error.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixState;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.SearchApi;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.http.exception.ApiException;

import okhttp3.Headers;

public class SearchViewModel extends ViewModel {
    /**
     * ID is forwarded unchanged to HouseApi.adDetails.
     */
    public LiveData<AlrolixCallBack<ADBean[]>> ad(String ID) {
        MutableLiveData<AlrolixCallBack<ADBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<ADBean[]> callBack = new AlrolixCallBack<>();
        // state: 2 loading, 3 success, 1 error
        callBack.setState(AlrolixState.LOAD_START);
        liveData.setValue(callBack);

        HouseApi.getInstance().adDetails(ID, new HttpNewListener<ADBean[]>() {
            @Override
            public void HttpSucceed(String resBody, Headers resHead, ADBean[] bean) {
                // An empty ad array is treated as failure, so observers never get LOAD_SUCCEED
                // with nothing to show.
                if (bean == null || bean.length == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                    return;
                }
                // The raw response body is kept alongside the parsed array.
                callBack.setData(resBody);
                callBack.setBean(bean);
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                liveData.postValue(callBack);
            }

            @Override
            public void HttpFail(ApiException exception) {
                // The exception is not copied into the callback; observers see only LOAD_FAIL.
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }
        });

        return liveData;
    }

    /**
     * Uses the static SearchApi.tagList instead of the HouseApi singleton, but follows the same
     * state sequence as ad.
     */
    public LiveData<AlrolixCallBack<String[]>> tagList(String city) {
        MutableLiveData<AlrolixCallBack<String[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<String[]> callBack = new AlrolixCallBack<>();
        callBack.setState(AlrolixState.LOAD_START);
        liveData.setValue(callBack);

        SearchApi.tagList(city, new HttpNewListener<String[]>() {
            @Override
            public void HttpSucceed(String resBody, Headers resHead, String[] bean) {
                // A null or empty tag array is posted as LOAD_FAIL.
                if (bean == null || bean.length == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                    return;
                }
                callBack.setData(resBody);
                callBack.setBean(bean);
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                liveData.postValue(callBack);
            }

            @Override
            public void HttpFail(ApiException exception) {
                // As in ad, the exception details are dropped.
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }
        });

        return liveData;
    }
}
