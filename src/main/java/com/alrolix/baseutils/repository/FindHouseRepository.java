/*
 * Loads two paged lists through HouseApi, one of FindHouseListBean and one of HouseTrackListBean,
 * each returned as a LiveData of AlrolixCallBack. Both methods set a start state with setValue
 * before returning, then post the outcome from the HttpListener with postValue on the same
 * callback instance. Page 0 maps to LOAD_START, LOAD_FAIL and LOAD_SUCCEED, and any other page to
 * their LOAD_MORE counterparts. A null parsed array counts as a failure, just like a transport
 * error.
 */
package com.alrolix.baseutils.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrolix.baseutils.aac.BaseRepository;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixState;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.FindHouseListBean;
import com.alrolix.baseutils.bean.HouseTrackListBean;
import com.alrolix.baseutils.listener.HttpListener;

import okhttp3.Headers;

public class FindHouseRepository extends BaseRepository {

    /**
     * HouseApi parses the response into FindHouseListBean[] because the class is passed in, so the
     * listener only casts and checks for null. For example, page 1 returning an empty array posts
     * LOAD_MORE_SUCCEED with zero items.
     */
    public LiveData<AlrolixCallBack<FindHouseListBean[]>> getFindHouseList(int page) {
        MutableLiveData<AlrolixCallBack<FindHouseListBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<FindHouseListBean[]> callBack = new AlrolixCallBack<>();

        if (page == 0) {
            callBack.setState(AlrolixState.LOAD_START);
        } else {
            callBack.setState(AlrolixState.LOAD_MORE_START);
        }
        // Must run on the main thread, since LiveData.setValue is only allowed there.
        liveData.setValue(callBack);

        HouseApi.getInstance().findHouseList(0, page, FindHouseListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                if (page == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                } else {
                    callBack.setState(AlrolixState.LOAD_MORE_FAIL);
                }
                // A failed request and a null array end in the same page-dependent state, so
                // observers cannot tell them apart.
                liveData.postValue(callBack);
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String result, Headers headers, T object) {
                FindHouseListBean[] beans = (FindHouseListBean[]) object;
                if (beans == null) {
                    if (page == 0) {
                        callBack.setState(AlrolixState.LOAD_FAIL);
                    } else {
                        callBack.setState(AlrolixState.LOAD_MORE_FAIL);
                    }
                    liveData.postValue(callBack);
                } else {
                    if (page == 0) {
                        callBack.setState(AlrolixState.LOAD_SUCCEED);
                    } else {
                        callBack.setState(AlrolixState.LOAD_MORE_SUCCEED);
                    }
                    callBack.setBean(beans);
                    callBack.setData(result);
                    liveData.postValue(callBack);
                }
            }
        });

        return liveData;
    }

    /**
     * Same flow as getFindHouseList, but the items are HouseTrackListBean, also parsed by
     * HouseApi.
     */
    public LiveData<AlrolixCallBack<HouseTrackListBean[]>> getFindPropertyList(int page) {
        MutableLiveData<AlrolixCallBack<HouseTrackListBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<HouseTrackListBean[]> callBack = new AlrolixCallBack<>();

        if (page == 0) {
            callBack.setState(AlrolixState.LOAD_START);
        } else {
            callBack.setState(AlrolixState.LOAD_MORE_START);
        }
        liveData.setValue(callBack);

        HouseApi.getInstance().findPropertyList(0, page, HouseTrackListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                if (page == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                } else {
                    callBack.setState(AlrolixState.LOAD_MORE_FAIL);
                }
                liveData.postValue(callBack);
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String result, Headers headers, T object) {
                HouseTrackListBean[] beans = (HouseTrackListBean[]) object;
                if (beans == null) {
                    if (page == 0) {
                        callBack.setState(AlrolixState.LOAD_FAIL);
                    } else {
                        callBack.setState(AlrolixState.LOAD_MORE_FAIL);
                    }
                    liveData.postValue(callBack);
                } else {
                    if (page == 0) {
                        callBack.setState(AlrolixState.LOAD_SUCCEED);
                    } else {
                        callBack.setState(AlrolixState.LOAD_MORE_SUCCEED);
                    }
                    callBack.setBean(beans);
                    // The raw response text is stored with the array, so observers have both
                    // forms.
                    callBack.setData(result);
                    liveData.postValue(callBack);
                }
            }
        });

        return liveData;
    }
}
