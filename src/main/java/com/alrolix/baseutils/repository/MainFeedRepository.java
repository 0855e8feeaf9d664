/*
 * Serves two feeds, linked-user and recommended, each with a paged list loader and a new-item
 * counter. All of them return LiveData of a callback whose state moves from start to succeed or
 * fail. The list loaders pick plain or load-more states by whether page is 0. The counter loaders
 * read a count field from the raw JSON and give the caller an empty string when nothing is new.
 * Each method posts its first state with setValue, so callers must be on the main thread; later
 * states are reposted on the same callback object from the HTTP listener.
 */
package com.alrolix.baseutils.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrolix.baseutils.aac.BaseRepository;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixState;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.bean.FeedBean;
import com.alrolix.baseutils.listener.HttpListener;

import okhttp3.Headers;

import org.json.JSONObject;

public class MainFeedRepository extends BaseRepository {
    /**
     * Page 0 reports LOAD_START, LOAD_SUCCEED and LOAD_FAIL. Any other page reports the LOAD_MORE
     * variants, so the observer can replace or append.
     */
    public LiveData<AlrolixCallBack<FeedBean[]>> getLinkUserFeedList(int page) {
        MutableLiveData<AlrolixCallBack<FeedBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<FeedBean[]> callBack = new AlrolixCallBack<>();
        if (page == 0) {
            callBack.setState(AlrolixState.LOAD_START);
        } else {
            callBack.setState(AlrolixState.LOAD_MORE_START);
        }
        // setValue delivers the start state immediately, before the request is sent.
        liveData.setValue(callBack);
        FeedApi.linkUserFeedList(0, page, FeedBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int method) {
                if (page == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                } else {
                    callBack.setState(AlrolixState.LOAD_MORE_FAIL);
                }
                liveData.postValue(callBack);
            }

            @Override
            public <T> void HttpSucceed(int method, String resultJson, Headers headers, T resultBean) {
                FeedBean[] beans = (FeedBean[]) resultBean;
                // Only a null body fails; an empty array succeeds with zero items.
                if (beans == null) {
                    if (page == 0) {
                        callBack.setState(AlrolixState.LOAD_FAIL);
                    } else {
                        callBack.setState(AlrolixState.LOAD_MORE_FAIL);
                    }
                    liveData.postValue(callBack);
                    return;
                }
                if (page == 0) {
                    callBack.setState(AlrolixState.LOAD_SUCCEED);
                } else {
                    callBack.setState(AlrolixState.LOAD_MORE_SUCCEED);
                }
                callBack.setBean(beans);
                callBack.setData(resultJson);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }

    /**
     * Takes the last update time and asks whether newer feed items exist. The result bean is the
     * count as text, or an empty string when there are none.
     */
    public LiveData<AlrolixCallBack<String>> getLinkUserFeedNew(String followTimeUpdate) {
        MutableLiveData<AlrolixCallBack<String>> liveData = new MutableLiveData<>();
        AlrolixCallBack<String> callBack = new AlrolixCallBack<>();
        callBack.setState(AlrolixState.LOAD_START);
        liveData.setValue(callBack);
        FeedApi.linkUserFeedNew(0, followTimeUpdate, new HttpListener() {
            @Override
            public void HttpFail(int method) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }

            @Override
            public <T> void HttpSucceed(int method, String resultJson, Headers headers, T resultBean) {
                // getString throws when "count" is missing or the body is not a JSON object, and
                // the catch then leaves count null. Android's JSONObject turns a numeric count
                // into its string form.
                String count = null;
                try {
                    count = new JSONObject(resultJson).getString("count");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callBack.setData(resultJson);
                // Null, empty and "0" all become "", so the caller has only one empty value to
                // test. For example, {"count":3} gives "3", {"count":0} gives "", and a malformed
                // body gives "".
                if (TextUtils.isEmpty(count) || TextUtils.equals(count, "0")) {
                    callBack.setBean("");
                } else {
                    callBack.setBean(count);
                }
                // Success is reported even when the count could not be read. Only a transport
                // failure leads to LOAD_FAIL.
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }

    /**
     * Follows the same paging and null-body rules as the linked-user list, against the recommended
     * feed endpoint.
     */
    public LiveData<AlrolixCallBack<FeedBean[]>> getRecommendFeedList(int page) {
        MutableLiveData<AlrolixCallBack<FeedBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<FeedBean[]> callBack = new AlrolixCallBack<>();
        if (page == 0) {
            callBack.setState(AlrolixState.LOAD_START);
        } else {
            callBack.setState(AlrolixState.LOAD_MORE_START);
        }
        liveData.setValue(callBack);
        FeedApi.recommendFeedList(0, page, FeedBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int method) {
                if (page == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                } else {
                    callBack.setState(AlrolixState.LOAD_MORE_FAIL);
                }
                liveData.postValue(callBack);
            }

            @Override
            public <T> void HttpSucceed(int method, String resultJson, Headers headers, T resultBean) {
                FeedBean[] beans = (FeedBean[]) resultBean;
                // A null body fails with the page-dependent fail state; an empty array still
                // succeeds.
                if (beans == null) {
                    if (page == 0) {
                        callBack.setState(AlrolixState.LOAD_FAIL);
                    } else {
                        callBack.setState(AlrolixState.LOAD_MORE_FAIL);
                    }
                    liveData.postValue(callBack);
                    return;
                }
                if (page == 0) {
                    callBack.setState(AlrolixState.LOAD_SUCCEED);
                } else {
                    callBack.setState(AlrolixState.LOAD_MORE_SUCCEED);
                }
                callBack.setBean(beans);
                callBack.setData(resultJson);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }

    /**
     * Handles the count the same way as getLinkUserFeedNew: "0", a missing field or an unparsable
     * body all give "" with LOAD_SUCCEED.
     */
    public LiveData<AlrolixCallBack<String>> getRecommendFeedNew(String followTimeUpdate) {
        MutableLiveData<AlrolixCallBack<String>> liveData = new MutableLiveData<>();
        AlrolixCallBack<String> callBack = new AlrolixCallBack<>();
        callBack.setState(AlrolixState.LOAD_START);
        liveData.setValue(callBack);
        FeedApi.recommendFeedNew(0, followTimeUpdate, new HttpListener() {
            @Override
            public void HttpFail(int method) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }

            @Override
            public <T> void HttpSucceed(int method, String resultJson, Headers headers, T resultBean) {
                String count = null;
                try {
                    count = new JSONObject(resultJson).getString("count");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callBack.setData(resultJson);
                if (TextUtils.isEmpty(count) || TextUtils.equals(count, "0")) {
                    callBack.setBean("");
                } else {
                    callBack.setBean(count);
                }
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }
}
