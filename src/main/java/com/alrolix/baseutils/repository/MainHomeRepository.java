/*
 * Loads a list of tracked-house beans in two ways: with no argument, a local JSON cache sits in
 * front of the network; with an id, the list comes straight from the network. The no-argument
 * overload reads the cache first and shows cached beans at once as a success. It then fetches and
 * reposts only when the server JSON differs from the cached text, saving the new JSON first. Both
 * overloads set their first state with setValue, so they must be called on the main thread.
 */
package com.alrolix.baseutils.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrolix.baseutils.aac.BaseRepository;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixState;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.HouseTrackListBean;
import com.alrolix.baseutils.cache.AlrolixCache;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;

import okhttp3.Headers;

public class MainHomeRepository extends BaseRepository {
    public LiveData<AlrolixCallBack<HouseTrackListBean[]>> getUserEstimateList() {
        MutableLiveData<AlrolixCallBack<HouseTrackListBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<HouseTrackListBean[]> callBack = new AlrolixCallBack<>();
        // A cache hit with at least one bean is shown straight away as LOAD_SUCCEED, so the screen
        // has data before the network answers. An empty or unparsable cache falls back to
        // LOAD_START.
        String cachedJson = AlrolixCache.estimateClaimeListGet();
        HouseTrackListBean[] cachedBeans = AlroLixHttpUtils.getBean(cachedJson, HouseTrackListBean[].class, false);
        if (cachedBeans != null && cachedBeans.length != 0) {
            callBack.setState(AlrolixState.LOAD_SUCCEED);
            callBack.setBean(cachedBeans);
            callBack.setData(cachedJson);
            liveData.setValue(callBack);
        } else {
            callBack.setState(AlrolixState.LOAD_START);
            liveData.setValue(callBack);
        }
        HouseApi.getInstance().houseTrackList(0, HouseTrackListBean[].class,
                new HttpListener() {
                    @Override
                    public <T> void HttpSucceed(int method, String resultJson, Headers headers, T resultBean) {
                        // Text identical to the cache means nothing changed, so nothing is saved
                        // or reposted and observers keep the cached state.
                        if (TextUtils.equals(cachedJson, resultJson)) {
                            return;
                        }
                        // The response is saved before the bean check, so an empty or unparsable
                        // response also replaces the cache, and the next call then starts from
                        // LOAD_START.
                        AlrolixCache.estimateClaimeListSaved(resultJson);
                        HouseTrackListBean[] beans = (HouseTrackListBean[]) resultBean;
                        if (beans == null || beans.length == 0) {
                            callBack.setState(AlrolixState.LOAD_FAIL);
                            liveData.postValue(callBack);
                            return;
                        }
                        callBack.setData(resultJson);
                        callBack.setBean(beans);
                        callBack.setState(AlrolixState.LOAD_SUCCEED);
                        liveData.postValue(callBack);
                    }

                    @Override
                    public void HttpFail(int method) {
                        // On a network failure the cached beans stay on the callback, but the
                        // state becomes LOAD_FAIL.
                        callBack.setState(AlrolixState.LOAD_FAIL);
                        liveData.postValue(callBack);

                    }
                }
        );
        return liveData;
    }

    public LiveData<AlrolixCallBack<HouseTrackListBean[]>> getUserEstimateList(String id) {
        MutableLiveData<AlrolixCallBack<HouseTrackListBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<HouseTrackListBean[]> callBack = new AlrolixCallBack<>();
        callBack.setState(AlrolixState.LOAD_START);
        liveData.setValue(callBack);
        HouseApi.getInstance().houseTrackList(0, id, HouseTrackListBean[].class,
                new HttpListener() {
                    @Override
                    public void HttpFail(int method) {
                        callBack.setState(AlrolixState.LOAD_FAIL);
                        liveData.postValue(callBack);
                    }

                    @Override
                    public <T> void HttpSucceed(int method, String resultJson, Headers headers, T resultBean) {
                        HouseTrackListBean[] beans = (HouseTrackListBean[]) resultBean;
                        // This overload has no cache and reports an empty list as a failure, the
                        // same as a null body.
                        if (beans == null || beans.length == 0) {
                            callBack.setState(AlrolixState.LOAD_FAIL);
                            liveData.postValue(callBack);
                            return;
                        }
                        callBack.setData(resultJson);
                        callBack.setBean(beans);
                        callBack.setState(AlrolixState.LOAD_SUCCEED);
                        liveData.postValue(callBack);
                    }
                }
        );
        return liveData;
    }

}
