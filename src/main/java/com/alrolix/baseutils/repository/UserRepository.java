/*
 * Loads the current user's info and the message list as LiveData of AlrolixCallBack, each emitting
 * a first value synchronously and posting the network outcome later. User info starts from the
 * string cached in AlrolixCache and re-emits only when the response text differs from it. The
 * message list is not cached and always starts at LOAD_START.
 */
package com.alrolix.baseutils.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrolix.baseutils.aac.BaseRepository;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixState;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.MsgCenterBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.cache.AlrolixCache;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;

import okhttp3.Headers;

public class UserRepository extends BaseRepository {

    /**
     * The first value uses setValue, so call this on the main thread.
     */
    public LiveData<AlrolixCallBack<UserInfoBean>> getUserInfo() {
        MutableLiveData<AlrolixCallBack<UserInfoBean>> liveData = new MutableLiveData<>();
        AlrolixCallBack<UserInfoBean> callBack = new AlrolixCallBack<>();


        String cacheData = AlrolixCache.userInfoGet();
        UserInfoBean userInfoBean = AlroLixHttpUtils.getBean(cacheData, UserInfoBean.class, false);
        // Without a parsable cached user, observers start at LOAD_START; otherwise they get the
        // cached bean and JSON at once.
        if (userInfoBean == null) {
            callBack.setState(AlrolixState.LOAD_START);
            liveData.setValue(callBack);
        } else {
            callBack.setState(AlrolixState.LOAD_SUCCEED);
            callBack.setBean(userInfoBean);
            callBack.setData(cacheData);
            liveData.setValue(callBack);
        }


        UserApi.getInstance().getUserInfo(0, UserInfoBean.class, new HttpListener() {

            @Override
            public void HttpSucceed(int id, String json, Headers headers, Object data) {

                // Only a non-empty cache that equals the response ends the callback early, leaving
                // the cached LOAD_SUCCEED value in place. With no cache, the response is always
                // saved and posted.
                if (!TextUtils.isEmpty(cacheData)) {
                    if (TextUtils.equals(cacheData, json)) {
                        return;
                    }
                }
                // Saved before the null check, so a response that parses to no bean still
                // overwrites the cached user info.
                AlrolixCache.userInfoSaved(json);
                UserInfoBean bean = (UserInfoBean) data;
                if (bean == null) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                    return;
                }

                callBack.setData(json);
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                callBack.setBean(bean);
                liveData.postValue(callBack);
            }

            @Override
            public void HttpFail(int id) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }

    /**
     * Message list: LOAD_START first, then the network result, with nothing read from or written
     * to the cache.
     */
    public LiveData<AlrolixCallBack<MsgCenterBean[]>> getNoticeList() {
        MutableLiveData<AlrolixCallBack<MsgCenterBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<MsgCenterBean[]> callBack = new AlrolixCallBack<>();

        callBack.setState(AlrolixState.LOAD_START);
        liveData.setValue(callBack);
        UserApi.getInstance().msgList(0, MsgCenterBean[].class, new HttpListener() {

            @Override
            public void HttpSucceed(int id, String json, Headers headers, Object data) {
                MsgCenterBean[] beans = (MsgCenterBean[]) data;
                // Only null counts as failure here, so an empty array is posted as LOAD_SUCCEED.
                if (beans == null) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                    return;
                }

                callBack.setData(json);
                callBack.setBean(beans);
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                liveData.postValue(callBack);
            }

            @Override
            public void HttpFail(int id) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }
}
