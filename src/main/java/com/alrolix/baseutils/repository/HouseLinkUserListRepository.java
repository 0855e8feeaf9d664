/*
 * Fetches one page of users linked to a given id as LiveData of a paging callback, and passes on
 * the total count the server reports in a response header. Page 0 uses the load states and later
 * pages the load-more states. The start state is set synchronously, so the call belongs on the
 * main thread. Later updates arrive through postValue on the same callback object.
 */
package com.alrolix.baseutils.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrolix.baseutils.aac.BaseRepository;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixState;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.listener.HttpListener;

import okhttp3.Headers;

public class HouseLinkUserListRepository extends BaseRepository {
    public LiveData<AlrolixCallBack<UserInfoBean[]>> getData(String mId, int page) {
        MutableLiveData<AlrolixCallBack<UserInfoBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<UserInfoBean[]> callBack = new AlrolixCallBack<>();
        if (page == 0) {
            callBack.setState(AlrolixState.LOAD_START);
        } else {
            callBack.setState(AlrolixState.LOAD_MORE_START);
        }
        liveData.setValue(callBack);
        HouseApi.getInstance().linkUserList(0, mId, page, UserInfoBean[].class, new HttpListener() {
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
                UserInfoBean[] beans = (UserInfoBean[]) resultBean;
                // Only a null body fails, with the fail state that matches the page kind. An empty
                // array still succeeds.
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
                try {
                    // X-Total-Count gives the full result size for paging, stored as a string.
                    // OkHttp's Headers.get returns null when the header is absent, so that case
                    // stores null. Only a thrown exception, such as one from a null headers
                    // object, falls back to "0".
                    callBack.setDataSize(headers.get("X-Total-Count"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.setDataSize("0");
                }
                liveData.postValue(callBack);
            }
        });
        return liveData;

    }
}
