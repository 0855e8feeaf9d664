/*
 * Loads roomie-related lists and details and exposes each load as a LiveData of AlrolixCallBack
 * whose state moves from a first value to a network result. Most getters first parse a string
 * cached in AlrolixCache and publish it synchronously with setValue. That first value is
 * LOAD_SUCCEED when the cache parses to a non-empty result and LOAD_START otherwise. Each getter
 * then starts a request whose listener posts LOAD_FAIL or LOAD_SUCCEED with postValue.
 * getStudentMajor and getUserAge skip the cache and always start at LOAD_START. Each getter
 * mutates one callBack instance for all its emissions, and the details cache slot is shared with
 * cachedRoomieID under the class lock.
 */
package com.alrolix.baseutils.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrolix.baseutils.aac.BaseRepository;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixState;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.RoomieApi;
import com.alrolix.baseutils.bean.RentTagsBean;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.bean.SchoolBean;
import com.alrolix.baseutils.bean.StudentMajorBean;
import com.alrolix.baseutils.cache.AlrolixCache;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.http.exception.ApiException;

import okhttp3.Headers;

public class RoomieRepository extends BaseRepository {

    // roomieID whose details were last written to the single details cache slot in this process.
    private static String cachedRoomieID;

    /**
     * Returns the cached details string only when it was saved for this roomieID, otherwise null.
     * Being static synchronized, it takes the same RoomieRepository.class lock as the save block
     * in getRoomieDetails, so the slot and the ID are read as a pair. TextUtils.equals counts two
     * nulls as equal, so a null roomieID matches before any save.
     */
    private static synchronized String cachedDetailsFor(String roomieID) {
        return TextUtils.equals(roomieID, cachedRoomieID) ? AlrolixCache.roomieDetailsGet() : null;
    }

    /**
     * Emits the cached publish terms first, then refreshes them from RoomieApi.publishTerm. The
     * first value uses setValue, so this must be called on the main thread; the listener uses
     * postValue, so it may run on any thread.
     */
    public LiveData<AlrolixCallBack<RoomieBusinessBean[]>> getPublishTerm() {
        MutableLiveData<AlrolixCallBack<RoomieBusinessBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<RoomieBusinessBean[]> callBack = new AlrolixCallBack<>();

        String cacheData = AlrolixCache.publishTermGet();
        RoomieBusinessBean[] roomieBusinessBeans = AlroLixHttpUtils.getBean(cacheData, RoomieBusinessBean[].class, false);
        // An unparsable or empty cache yields LOAD_START; a non-empty one is shown at once as
        // LOAD_SUCCEED with its raw JSON in data.
        if (roomieBusinessBeans == null || roomieBusinessBeans.length == 0) {
            callBack.setState(AlrolixState.LOAD_START);
            liveData.setValue(callBack);
        } else {
            callBack.setState(AlrolixState.LOAD_SUCCEED);
            callBack.setBean(roomieBusinessBeans);
            callBack.setData(cacheData);
            liveData.setValue(callBack);
        }

        // The listener reuses callBack, so on failure any cached bean and data stay set while the
        // state becomes LOAD_FAIL.
        RoomieApi.publishTerm(0, RoomieBusinessBean[].class, new HttpListener() {

            @Override
            public void HttpFail(int id) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }

            @Override
            public <T> void HttpSucceed(int id, String json, Headers headers, T data) {
                // The response is saved before the emptiness check, so an empty array still
                // replaces the cache and the next call starts at LOAD_START.
                AlrolixCache.publishTermSaved(json);
                RoomieBusinessBean[] datas = (RoomieBusinessBean[]) data;
                if (datas == null || datas.length == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                    return;
                }

                // Data, bean and state are all set before postValue, so the posted object already
                // carries the new array and its JSON.
                callBack.setData(json);
                callBack.setBean(datas);
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }

    /**
     * Same cache-then-network flow as getPublishTerm, using the age cache slot and RoomieApi.age.
     */
    public LiveData<AlrolixCallBack<RoomieBusinessBean[]>> getAge() {
        MutableLiveData<AlrolixCallBack<RoomieBusinessBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<RoomieBusinessBean[]> callBack = new AlrolixCallBack<>();

        String cacheData = AlrolixCache.roomieAgeGet();
        RoomieBusinessBean[] roomieBusinessBeans = AlroLixHttpUtils.getBean(cacheData, RoomieBusinessBean[].class, false);
        if (roomieBusinessBeans == null || roomieBusinessBeans.length == 0) {
            callBack.setState(AlrolixState.LOAD_START);
            liveData.setValue(callBack);
        } else {
            callBack.setState(AlrolixState.LOAD_SUCCEED);
            callBack.setBean(roomieBusinessBeans);
            callBack.setData(cacheData);
            liveData.setValue(callBack);
        }

        RoomieApi.age(0, RoomieBusinessBean[].class, new HttpListener() {

            @Override
            public void HttpFail(int id) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }

            @Override
            public <T> void HttpSucceed(int id, String json, Headers headers, T data) {
                // Saved before the empty check, as in getPublishTerm, so an empty response also
                // clears the usable cache.
                AlrolixCache.roomieAgeSaved(json);
                RoomieBusinessBean[] datas = (RoomieBusinessBean[]) data;
                if (datas == null || datas.length == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                    return;
                }

                callBack.setData(json);
                callBack.setBean(datas);
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }

    /**
     * Same flow for rent tags, but fetched through the HouseApi singleton and kept in the
     * rent-tags cache slot.
     */
    public LiveData<AlrolixCallBack<RentTagsBean[]>> getRentTags() {
        MutableLiveData<AlrolixCallBack<RentTagsBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<RentTagsBean[]> callBack = new AlrolixCallBack<>();

        String cacheData = AlrolixCache.rentTagsGet();
        RentTagsBean[] rentTagsBeans = AlroLixHttpUtils.getBean(cacheData, RentTagsBean[].class, false);
        if (rentTagsBeans == null || rentTagsBeans.length == 0) {
            callBack.setState(AlrolixState.LOAD_START);
            liveData.setValue(callBack);
        } else {
            callBack.setState(AlrolixState.LOAD_SUCCEED);
            callBack.setBean(rentTagsBeans);
            callBack.setData(cacheData);
            liveData.setValue(callBack);
        }

        HouseApi.getInstance().rentTags(0, RentTagsBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int id) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }

            @Override
            public <T> void HttpSucceed(int id, String json, Headers headers, T data) {
                AlrolixCache.rentTagsSaved(json);
                RentTagsBean[] datas = (RentTagsBean[]) data;
                if (datas == null || datas.length == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                    return;
                }

                callBack.setData(json);
                callBack.setBean(datas);
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }

    /**
     * Same flow for the school list, kept in the student-school cache slot.
     */
    public LiveData<AlrolixCallBack<SchoolBean[]>> getStudentSchool() {
        MutableLiveData<AlrolixCallBack<SchoolBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<SchoolBean[]> callBack = new AlrolixCallBack<>();

        String cacheData = AlrolixCache.roomieStudentSchoolGet();
        SchoolBean[] schoolBeans = AlroLixHttpUtils.getBean(cacheData, SchoolBean[].class, false);
        if (schoolBeans == null || schoolBeans.length == 0) {
            callBack.setState(AlrolixState.LOAD_START);
            liveData.setValue(callBack);
        } else {
            callBack.setState(AlrolixState.LOAD_SUCCEED);
            callBack.setBean(schoolBeans);
            callBack.setData(cacheData);
            liveData.setValue(callBack);
        }

        RoomieApi.studentSchool(0, SchoolBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int id) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }

            @Override
            public <T> void HttpSucceed(int id, String json, Headers headers, T data) {
                AlrolixCache.roomieStudentSchoolSaved(json);
                SchoolBean[] datas = (SchoolBean[]) data;
                if (datas == null || datas.length == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                    return;
                }

                callBack.setData(json);
                callBack.setBean(datas);
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }

    /**
     * Majors depend on the major argument and are not cached, so the first value is always
     * LOAD_START and each call goes to the network.
     */
    public LiveData<AlrolixCallBack<StudentMajorBean[]>> getStudentMajor(String major) {
        MutableLiveData<AlrolixCallBack<StudentMajorBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<StudentMajorBean[]> callBack = new AlrolixCallBack<>();

        callBack.setState(AlrolixState.LOAD_START);
        liveData.setValue(callBack);

        RoomieApi.studentMajor(0, major, StudentMajorBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int id) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }

            @Override
            public <T> void HttpSucceed(int id, String json, Headers headers, T data) {
                StudentMajorBean[] datas = (StudentMajorBean[]) data;
                // A null or empty result is reported as LOAD_FAIL, not as an empty success.
                if (datas == null || datas.length == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                    return;
                }

                callBack.setData(json);
                callBack.setBean(datas);
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }

    /**
     * Uncached like getStudentMajor; RoomieApi.userAge takes an HttpNewListener whose typed
     * callback delivers the array directly and reports failure as an ApiException, which only
     * leads to LOAD_FAIL here.
     */
    public LiveData<AlrolixCallBack<RoomieBusinessBean[]>> getUserAge() {
        MutableLiveData<AlrolixCallBack<RoomieBusinessBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<RoomieBusinessBean[]> callBack = new AlrolixCallBack<>();

        callBack.setState(AlrolixState.LOAD_START);
        liveData.setValue(callBack);

        RoomieApi.userAge(new HttpNewListener<RoomieBusinessBean[]>() {
            @Override
            public void HttpFail(ApiException e) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }

            @Override
            public void HttpSucceed(String json, Headers headers, RoomieBusinessBean[] data) {
                RoomieBusinessBean[] datas = (RoomieBusinessBean[]) data;
                if (datas == null || datas.length == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                    return;
                }

                callBack.setData(json);
                callBack.setBean(datas);
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }

    /**
     * The cache holds a single details entry, so it is only shown first when it was saved for the
     * same roomieID in this process; otherwise the caller sees state 2 first.
     */
    public LiveData<AlrolixCallBack<RoomieInfoBean>> getRoomieDetails(String roomieID) {
        MutableLiveData<AlrolixCallBack<RoomieInfoBean>> liveData = new MutableLiveData<>();
        AlrolixCallBack<RoomieInfoBean> callBack = new AlrolixCallBack<>();

        // Details saved for a different roomie are not shown, so only the same roomieID gets an
        // immediate LOAD_SUCCEED.
        String cacheData = cachedDetailsFor(roomieID);
        RoomieInfoBean roomieInfoBean = AlroLixHttpUtils.getBean(cacheData, RoomieInfoBean.class, false);
        if (roomieInfoBean == null) {
            callBack.setState(AlrolixState.LOAD_START);
            liveData.setValue(callBack);
        } else {
            callBack.setState(AlrolixState.LOAD_SUCCEED);
            callBack.setBean(roomieInfoBean);
            callBack.setData(cacheData);
            liveData.setValue(callBack);
        }

        // The listener compares against the string that was actually shown, not the current slot,
        // which another call may have replaced meanwhile.
        RoomieApi.details(0, roomieID, RoomieInfoBean.class, new HttpListener() {

            @Override
            public void HttpSucceed(int id, String json, Headers headers, Object data) {
                // When the response text equals the shown cache, nothing is saved or posted, so
                // observers keep the cached LOAD_SUCCEED value.
                if (TextUtils.equals(cacheData, json)) {
                    return;
                }
                // Saving the JSON and the ID together under the class lock keeps them consistent
                // for cachedDetailsFor. This happens before the null check, so a response that
                // yields no bean still takes the slot for this roomieID.
                synchronized (RoomieRepository.class) {
                    AlrolixCache.roomieDetailsSaved(json);
                    cachedRoomieID = roomieID;
                }
                RoomieInfoBean bean = (RoomieInfoBean) data;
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
}
