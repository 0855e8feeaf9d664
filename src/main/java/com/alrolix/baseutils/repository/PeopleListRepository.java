/*
 * Loads one page of feed users through FeedApi.peopleList and reports it through a LiveData
 * holding a single reused AlrolixCallBack. The kind argument picks the state family: 0 gives
 * LOAD_START, LOAD_SUCCEED and LOAD_FAIL, and any other value gives the LOAD_MORE_ equivalents.
 * The page argument is passed through unchanged. On success the X-Total-Count response header is
 * copied into the callback's data size.
 */
package com.alrolix.baseutils.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrolix.baseutils.aac.BaseRepository;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixState;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.listener.HttpListener;

import okhttp3.Headers;

public class PeopleListRepository extends BaseRepository {

    /**
     * kind is also sent to FeedApi, so a nonzero kind both changes the request and switches the
     * reported states to the load-more family.
     */
    public LiveData<AlrolixCallBack<FeedUserBean[]>> getData(int page, final int kind) {
        final MutableLiveData<AlrolixCallBack<FeedUserBean[]>> liveData = new MutableLiveData<>();
        final AlrolixCallBack<FeedUserBean[]> callBack = new AlrolixCallBack<>();
        if(kind == 0) {
            callBack.setState(AlrolixState.LOAD_START);
        }else {
            callBack.setState(AlrolixState.LOAD_MORE_START);
        }

        liveData.setValue(callBack);

        FeedApi.peopleList(0, page, kind, FeedUserBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int code) {
                if(kind == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                }else {
                    callBack.setState(AlrolixState.LOAD_MORE_FAIL);
                }
                liveData.postValue(callBack);
            }

            @Override
            public <T> void HttpSucceed(int code, String response, Headers headers, T result) {
                FeedUserBean[] beans = (FeedUserBean[]) result;
                // Only null fails; an empty array is posted as a success.
                if(beans == null) {
                    if(kind == 0) {
                        callBack.setState(AlrolixState.LOAD_FAIL);
                    }else {
                        callBack.setState(AlrolixState.LOAD_MORE_FAIL);
                    }
                    liveData.postValue(callBack);
                    return;
                }
                if(kind == 0) {
                    callBack.setState(AlrolixState.LOAD_SUCCEED);
                }else {
                    callBack.setState(AlrolixState.LOAD_MORE_SUCCEED);
                }
                callBack.setBean(beans);
                callBack.setData(response);
                // Headers.get returns null when the header is absent. Any exception, such as
                // headers being null or setDataSize throwing, makes the size "0" so observers
                // still receive the page.
                try {
                    callBack.setDataSize(headers.get("X-Total-Count"));
                }catch (Exception e){
                    e.printStackTrace();
                    callBack.setDataSize("0");
                }
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }
}
