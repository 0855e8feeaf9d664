/*
 * Loads two lists from HouseApi, property categories and furniture. Each first emits a usable
 * cached copy at once (LOAD_SUCCEED), otherwise LOAD_START, and then emits the network result
 * through the same reused AlrolixCallBack. In both listeners the network text is written to the
 * cache before any check is made. The first emission uses setValue, so callers must be on the main
 * thread.
 */
package com.alrolix.baseutils.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrolix.baseutils.aac.BaseRepository;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixState;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.FurnitureListBean;
import com.alrolix.baseutils.bean.PropertyTypeBean;
import com.alrolix.baseutils.cache.AlrolixCache;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;

import okhttp3.Headers;

public class RentPublishRepository extends BaseRepository {

    /**
     * Asks HouseApi.categoryList with the fixed argument "5"; the cache slot has no key.
     */
    public LiveData<AlrolixCallBack<PropertyTypeBean[]>> getRentCategoryList() {
        final MutableLiveData<AlrolixCallBack<PropertyTypeBean[]>> liveData = new MutableLiveData<>();
        final AlrolixCallBack<PropertyTypeBean[]> callBack = new AlrolixCallBack<>();
        final String cached = AlrolixCache.rentCategoryListGet();
        final PropertyTypeBean[] bean = AlroLixHttpUtils.getBean(cached, PropertyTypeBean[].class, false);
        if (bean != null && bean.length != 0) {
            callBack.setState(AlrolixState.LOAD_SUCCEED);
            callBack.setBean(bean);
            callBack.setData(cached);
            liveData.setValue(callBack);
        } else {
            callBack.setState(AlrolixState.LOAD_START);
            liveData.setValue(callBack);
        }
        HouseApi.getInstance().categoryList(0, "5",
                PropertyTypeBean[].class, new HttpListener() {
                    @Override
                    public void HttpFail(int code) {
                        callBack.setState(AlrolixState.LOAD_FAIL);
                        liveData.postValue(callBack);
                    }

                    @Override
                    public <T> void HttpSucceed(int code, String response, Headers headers, T result) {
                        // The response is saved first, before any check: an empty or null response
                        // overwrites a usable cache, and an identical response is written again
                        // unchanged.
                        AlrolixCache.rentCategoryListSaved(response);
                        PropertyTypeBean[] propertyTypeBeans = (PropertyTypeBean[]) result;
                        // Emptiness is checked before the comparison below, so an empty response
                        // always posts LOAD_FAIL, even when its text equals the cache.
                        if (propertyTypeBeans == null || propertyTypeBeans.length == 0) {
                            callBack.setState(AlrolixState.LOAD_FAIL);
                            liveData.postValue(callBack);
                            return;
                        }
                        // unchanged since the cached copy was shown
                        if(TextUtils.equals(response, cached)){
                            return;
                        }
                        // Example: the cache held "[A]" and the server returns "[A,B]". Both are
                        // non-empty and differ, so the two-item list is posted after the one-item
                        // cached list.
                        callBack.setData(response);
                        callBack.setBean(propertyTypeBeans);
                        callBack.setState(AlrolixState.LOAD_SUCCEED);
                        liveData.postValue(callBack);
                    }
                });
        return liveData;
    }

    /**
     * Has no comparison with the cached text, so every non-empty response is posted as
     * LOAD_SUCCEED even when it matches the cache, and observers then receive the same data twice.
     */
    public LiveData<AlrolixCallBack<FurnitureListBean[]>> getFurnitureList() {
        final MutableLiveData<AlrolixCallBack<FurnitureListBean[]>> liveData = new MutableLiveData<>();
        final AlrolixCallBack<FurnitureListBean[]> callBack = new AlrolixCallBack<>();
        final String cached = AlrolixCache.rentFurnitureListGet();
        final FurnitureListBean[] bean = AlroLixHttpUtils.getBean(cached, FurnitureListBean[].class, false);
        if (bean != null && bean.length != 0) {
            callBack.setState(AlrolixState.LOAD_SUCCEED);
            callBack.setBean(bean);
            callBack.setData(cached);
            liveData.setValue(callBack);
        } else {
            callBack.setState(AlrolixState.LOAD_START);
            liveData.setValue(callBack);
        }

        HouseApi.getInstance().rentFurnitureList(0,
                FurnitureListBean[].class, new HttpListener() {
                    @Override
                    public void HttpFail(int code) {
                        callBack.setState(AlrolixState.LOAD_FAIL);
                        liveData.postValue(callBack);
                    }

                    @Override
                    public <T> void HttpSucceed(int code, String response, Headers headers, T result) {
                        // The response is saved before the emptiness check, so an empty reply
                        // replaces the cached list and the next call starts from LOAD_START.
                        AlrolixCache.rentFurnitureListSaved(response);
                        FurnitureListBean[] furnitureListBeans = (FurnitureListBean[]) result;
                        if (furnitureListBeans == null || furnitureListBeans.length == 0) {
                            callBack.setState(AlrolixState.LOAD_FAIL);
                            liveData.postValue(callBack);
                            return;
                        }
                        callBack.setData(response);
                        callBack.setBean(furnitureListBeans);
                        callBack.setState(AlrolixState.LOAD_SUCCEED);
                        liveData.postValue(callBack);
                    }
                });
        return liveData;
    }


}
