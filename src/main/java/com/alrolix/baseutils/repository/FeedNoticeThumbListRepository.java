/*
 * Fetches pages of thumb notices through FeedApi.thumbMeList and reports progress through a
 * LiveData made for each call. A start state is set synchronously, then the listener changes that
 * single AlrolixCallBack and posts it. Page 0 yields first-load states and any other page yields
 * load-more states, and nothing is cached.
 */
package com.alrolix.baseutils.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrolix.baseutils.aac.BaseRepository;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixState;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.bean.FeedNoticeThumbBean;
import com.alrolix.baseutils.listener.HttpListener;

import okhttp3.Headers;

public class FeedNoticeThumbListRepository extends BaseRepository {
    /**
     * Needs the main thread because setValue runs before returning; calls never share LiveData or
     * callback objects.
     */
    public LiveData<AlrolixCallBack<FeedNoticeThumbBean[]>> getData(int page) {
        MutableLiveData<AlrolixCallBack<FeedNoticeThumbBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<FeedNoticeThumbBean[]> callBack = new AlrolixCallBack<>();
        if (page == 0) {
            callBack.setState(AlrolixState.LOAD_START);
        } else {
            callBack.setState(AlrolixState.LOAD_MORE_START);
        }
        liveData.setValue(callBack);
        FeedApi.thumbMeList(0,page, FeedNoticeThumbBean[].class,new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String resultString, Headers headers, Object object) {
                FeedNoticeThumbBean[] beans = (FeedNoticeThumbBean[]) object;
                // Only a null cast result counts as failure. An empty array goes down the success
                // path, so page 1 returning [] gives LOAD_MORE_SUCCEED.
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
                    // Attaches the unparsed response string alongside the beans.
                    callBack.setData(resultString);
                    liveData.postValue(callBack);
                }
            }

            @Override
            public void HttpFail(int failCode) {
                // The failure state depends on the page only; failCode is left unused.
                if (page == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                } else {
                    callBack.setState(AlrolixState.LOAD_MORE_FAIL);
                }
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }
}
