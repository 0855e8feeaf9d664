/*
 * Pages through entries that mention the current user using FeedApi.atMeList, with no feed id. A
 * fresh LiveData gets a start state synchronously, and the listener then changes that one
 * AlrolixCallBack and posts it. Page 0 selects first-load states and any other page selects
 * load-more states, and nothing is cached.
 */
package com.alrolix.baseutils.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrolix.baseutils.aac.BaseRepository;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixState;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.bean.FeedNoticeAtBean;
import com.alrolix.baseutils.listener.HttpListener;

import okhttp3.Headers;

public class FeedNoticeAtListRepository extends BaseRepository {
    /**
     * Must be called on the main thread because setValue is used before returning; each call has
     * its own LiveData.
     */
    public LiveData<AlrolixCallBack<FeedNoticeAtBean[]>> getData(int page) {
        MutableLiveData<AlrolixCallBack<FeedNoticeAtBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<FeedNoticeAtBean[]> callBack = new AlrolixCallBack<>();
        if (page == 0) {
            callBack.setState(AlrolixState.LOAD_START);
        } else {
            callBack.setState(AlrolixState.LOAD_MORE_START);
        }
        liveData.setValue(callBack);
        FeedApi.atMeList(0,page, FeedNoticeAtBean[].class,new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String resultString, Headers headers, Object object) {
                FeedNoticeAtBean[] beans = (FeedNoticeAtBean[]) object;
                // Only null is treated as failure; an empty array is a successful page. For
                // example, page 0 returning [] gives LOAD_SUCCEED with no items.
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
                    // Keeps the raw response next to the parsed beans on the shared callback.
                    callBack.setData(resultString);
                    liveData.postValue(callBack);
                }
            }

            @Override
            public void HttpFail(int failCode) {
                // Transport failure chooses LOAD_FAIL or LOAD_MORE_FAIL from the page only;
                // failCode is unused.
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
