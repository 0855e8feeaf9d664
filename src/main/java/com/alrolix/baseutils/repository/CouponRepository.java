/*
 * Builds LiveData streams for coupon screens. Each public method makes a fresh MutableLiveData and
 * a single AlrolixCallBack, sets a first state synchronously, and then starts a CouponApi request.
 * That request's listener changes the state of the same callback object and posts it. The detail
 * call first serves JSON cached in ACache under the coupon id and refreshes that cache from the
 * network. The two list calls use no cache and map their int argument to first-load states for 0
 * and load-more states for any other value. Because setValue runs before the method returns,
 * callers must be on the main thread.
 */
package com.alrolix.baseutils.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrolix.baseutils.aac.BaseRepository;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixState;
import com.alrolix.baseutils.api.CouponApi;
import com.alrolix.baseutils.bean.CouponListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ACache;

import okhttp3.Headers;

public class CouponRepository extends BaseRepository {
    /**
     * Emits cached data at once when the stored JSON parses, otherwise LOAD_START. It then
     * replaces that with the network result, unless the result is identical to the cached string.
     */
    public LiveData<AlrolixCallBack<CouponListBean>> getCouponDetails(String id) {
        MutableLiveData<AlrolixCallBack<CouponListBean>> liveData = new MutableLiveData<>();
        AlrolixCallBack<CouponListBean> callBack = new AlrolixCallBack<>();
        String cachedJson = "";
        // Raw JSON cached under this coupon id; the parsed bean, not the string, decides which
        // state is emitted first.
        cachedJson = ACache.get("Coupon").getAsString(id);
        CouponListBean bean = AlroLixHttpUtils.getBean(cachedJson, CouponListBean.class, false);
        if (bean == null) {
            callBack.setState(AlrolixState.LOAD_START);
            liveData.setValue(callBack);
        } else {
            callBack.setState(AlrolixState.LOAD_SUCCEED);
            callBack.setBean(bean);
            callBack.setData(cachedJson);
            liveData.setValue(callBack);
        }

        // A separate variable is needed because cachedJson is assigned twice and so cannot be
        // captured by the anonymous listener. It also fixes the value that the response is
        // compared against.
        String finalCachedJson = cachedJson;
        CouponApi.getCouponDetails(0, id, CouponListBean.class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String resultString, Headers headers, Object data) {
                // When a non-empty cached copy equals the response character for character,
                // nothing is posted and observers keep the cached LOAD_SUCCEED value. An empty
                // cached string always falls through to a refresh.
                if (!TextUtils.isEmpty(finalCachedJson) && TextUtils.equals(finalCachedJson, resultString)) {
                    return;
                }
                // 604800 seconds is 7 × 24 × 3600, one week. The raw string is stored before the
                // parsed bean is checked, so a response that yields no bean still replaces the
                // cache entry.
                ACache.get("Coupon").put(id, resultString, 604800);
                CouponListBean entity = (CouponListBean) data;
                // The callback object is shared with the cache branch, so after a cache hit a
                // LOAD_FAIL here still carries the cached bean and JSON.
                if (entity == null) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                    return;
                }
                callBack.setData(resultString);
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                callBack.setBean(entity);
                liveData.postValue(callBack);
            }

            @Override
            public void HttpFail(int failCode) {
                // Only the state changes; any bean and data set earlier from the cache stay on the
                // callback.
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }
        });

        return liveData;
    }
    /**
     * Type 0 is a first load and any other value is a load-more. For example, 3 gives
     * LOAD_MORE_START, then LOAD_MORE_SUCCEED or LOAD_MORE_FAIL. No cache is read or written.
     */
    public LiveData<AlrolixCallBack<CouponListBean[]>> getCouponList(int type) {
        MutableLiveData<AlrolixCallBack<CouponListBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<CouponListBean[]> callBack = new AlrolixCallBack<>();
        if (type == 0) {
            callBack.setState(AlrolixState.LOAD_START);
        } else {
            callBack.setState(AlrolixState.LOAD_MORE_START);
        }
        // Set synchronously before the request is issued, so it precedes any state the listener
        // posts.
        liveData.setValue(callBack);
        CouponApi.list(0, type, CouponListBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String resultString, Headers headers, Object object) {
                // A null cast result is the only failure test; an empty array counts as success
                // and is passed on with the raw JSON.
                CouponListBean[] bean = (CouponListBean[]) object;
                if (bean == null) {
                    if (type == 0) {
                        callBack.setState(AlrolixState.LOAD_FAIL);
                    } else {
                        callBack.setState(AlrolixState.LOAD_MORE_FAIL);
                    }
                    liveData.postValue(callBack);
                } else {
                    if (type == 0) {
                        callBack.setState(AlrolixState.LOAD_SUCCEED);
                    } else {
                        callBack.setState(AlrolixState.LOAD_MORE_SUCCEED);
                    }
                    callBack.setBean(bean);
                    callBack.setData(resultString);
                    liveData.postValue(callBack);
                }
            }

            @Override
            public void HttpFail(int failCode) {
                if (type == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                } else {
                    callBack.setState(AlrolixState.LOAD_MORE_FAIL);
                }
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }
    /**
     * Follows the same flow as getCouponList but against CouponApi.merchantList, with its own
     * LiveData so the two lists never share a callback.
     */
    public LiveData<AlrolixCallBack<CouponListBean[]>> getMerchantCouponList(int type) {
        MutableLiveData<AlrolixCallBack<CouponListBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<CouponListBean[]> callBack = new AlrolixCallBack<>();
        if (type == 0) {
            callBack.setState(AlrolixState.LOAD_START);
        } else {
            callBack.setState(AlrolixState.LOAD_MORE_START);
        }
        liveData.setValue(callBack);
        // Request code 0 is passed to each CouponApi call in this class; none of the listeners
        // read requestCode.
        CouponApi.merchantList(0, type, CouponListBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String resultString, Headers headers, Object object) {
                CouponListBean[] bean = (CouponListBean[]) object;
                if (bean == null) {
                    if (type == 0) {
                        callBack.setState(AlrolixState.LOAD_FAIL);
                    } else {
                        callBack.setState(AlrolixState.LOAD_MORE_FAIL);
                    }
                    liveData.postValue(callBack);
                } else {
                    if (type == 0) {
                        callBack.setState(AlrolixState.LOAD_SUCCEED);
                    } else {
                        callBack.setState(AlrolixState.LOAD_MORE_SUCCEED);
                    }
                    callBack.setBean(bean);
                    callBack.setData(resultString);
                    liveData.postValue(callBack);
                }
            }

            @Override
            public void HttpFail(int failCode) {
                if (type == 0) {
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
