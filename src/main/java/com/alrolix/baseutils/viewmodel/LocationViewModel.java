/*
 * Serves the district list, first from a local JSON cache and then from a network request.
 * getLocationList makes a new LiveData and one callback object per call, and sets a first state at
 * once: success with the cached list, or loading when nothing usable is cached. It then starts the
 * request. The listener updates that same callback object and posts it again, so a fresh response
 * replaces what was shown. Because setValue runs synchronously here, getLocationList must be
 * called on the main thread.
 */
package com.alrolix.baseutils.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixState;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.DistrictBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ACache;

import okhttp3.Headers;

public class LocationViewModel extends ViewModel {
    public LiveData<AlrolixCallBack<DistrictBean[]>> getLocationList() {
        MutableLiveData<AlrolixCallBack<DistrictBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<DistrictBean[]> callBack = new AlrolixCallBack<>();

        ACache aCache = ACache.get("JSON");
        String cachedJson = aCache.getAsString("JSON_DISTRICT");
        // cachedJson and cachedBeans are captured by the listener below and compared against the
        // response, so they must stay unchanged after this point.
        DistrictBean[] cachedBeans = AlroLixHttpUtils.getBean(cachedJson, DistrictBean[].class, false);

        // state: 2 loading, 3 success, 1 error
        if (cachedBeans == null || cachedBeans.length == 0) {
            callBack.setState(AlrolixState.LOAD_START);
            liveData.setValue(callBack);
        } else {
            // A cached list is delivered as success right away, before the network answers.
            callBack.setState(AlrolixState.LOAD_SUCCEED);
            callBack.setBean(cachedBeans);
            callBack.setData(cachedJson);
            liveData.setValue(callBack);
        }

        HouseApi.getInstance().areaLocationList(0, DistrictBean[].class, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int tag, String json, Headers resHead, T result) {
                ACache aCache = ACache.get("JSON");
                // cached for seven days
                aCache.put("JSON_DISTRICT", json, 604800);
                // The cache is rewritten before this check, so an unchanged response still renews
                // its lifetime but does not notify observers again once a cached list was shown.
                if (TextUtils.equals(cachedJson, json) && cachedBeans != null && cachedBeans.length > 0) {
                    return;
                }
                // The cast holds because areaLocationList was given DistrictBean[].class as the
                // result type.
                DistrictBean[] bean = (DistrictBean[]) result;
                // A null or empty response posts LOAD_FAIL even when a cached list was shown; bean
                // and data then keep the values set earlier.
                if (bean == null || bean.length == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                    return;
                }
                callBack.setData(json);
                callBack.setBean(bean);
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                liveData.postValue(callBack);
            }

            @Override
            public void HttpFail(int tag) {
                // Network failure also posts LOAD_FAIL after a cached success, so observers must
                // decide whether to keep the list already displayed.
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }
        });


        // Returned before the request completes; later states arrive through postValue.
        return liveData;
    }
}
