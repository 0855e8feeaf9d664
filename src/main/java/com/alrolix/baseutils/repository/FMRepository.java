/*
 * Serves LiveData feeds for the FM screens through five FMApi calls. Each method creates its own
 * MutableLiveData and one AlrolixCallBack, emits a first state with setValue, and then lets the
 * HTTP listener change that callback and post it. getBanner and getFineColumns first show JSON
 * from AlrolixCache and write each successful response back. The three paged methods read no cache
 * and choose first-load or load-more states from the page number, where 0 means first load. The
 * synchronous setValue means callers must be on the main thread.
 */
package com.alrolix.baseutils.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrolix.baseutils.aac.BaseRepository;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixState;
import com.alrolix.baseutils.api.FMApi;
import com.alrolix.baseutils.bean.NewsFMBannerBean;
import com.alrolix.baseutils.bean.NewsFMBean;
import com.alrolix.baseutils.bean.NewsFMCategoryBean;
import com.alrolix.baseutils.cache.AlrolixCache;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;

import okhttp3.Headers;

public class FMRepository extends BaseRepository {
    /**
     * Shows the cached banner immediately when it parses, otherwise LOAD_START, and then posts
     * whatever the network returns. There is no comparison with the cached string, so an unchanged
     * response is posted again.
     */
    public LiveData<AlrolixCallBack<NewsFMBannerBean>> getBanner() {
        MutableLiveData<AlrolixCallBack<NewsFMBannerBean>> liveData = new MutableLiveData<>();
        AlrolixCallBack<NewsFMBannerBean> callBack = new AlrolixCallBack<>();
        String cachedJson= AlrolixCache.FMBannerGet();
        NewsFMBannerBean bean = AlroLixHttpUtils.getBean(cachedJson,NewsFMBannerBean.class,false);
        if (bean == null) {
            callBack.setState(AlrolixState.LOAD_START);
            liveData.setValue(callBack);
        } else {
            callBack.setState(AlrolixState.LOAD_SUCCEED);
            callBack.setBean(bean);
            callBack.setData(cachedJson);
            liveData.setValue(callBack);
        }

        FMApi.banner(0,NewsFMBannerBean.class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String resultString, Headers headers, Object object) {
                // The response is saved before the cast is checked, so even a body that yields no
                // bean overwrites the cached banner.
                AlrolixCache.FMBannerSaved(resultString);
                // This local shadows the outer cached bean; only the network result is tested
                // here.
                NewsFMBannerBean bean = (NewsFMBannerBean) object;
                if(bean == null){
                    // If the cache hit earlier, the callback still holds the cached bean and JSON,
                    // so observers get LOAD_FAIL together with that old data.
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                    return;
                }
                callBack.setData(resultString);
                callBack.setBean(bean);
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                liveData.postValue(callBack);
            }

            @Override
            public void HttpFail(int failCode) {
                // A failed request calls the cache setter with null before reporting LOAD_FAIL.
                // The bean and JSON already on the callback are left unchanged.
                AlrolixCache.FMBannerSaved(null);
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }
        });

        return liveData;
    }
    /**
     * Page 0 selects LOAD_START, LOAD_SUCCEED or LOAD_FAIL; any other page selects the LOAD_MORE_
     * counterparts. Type is only forwarded to FMApi.bannerDetails along with bannerId.
     */
    public LiveData<AlrolixCallBack<NewsFMBean[]>> getBannerDetails(String bannerId, int page,int type) {
        MutableLiveData<AlrolixCallBack<NewsFMBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<NewsFMBean[]> callBack = new AlrolixCallBack<>();
        if (page == 0) {
            callBack.setState(AlrolixState.LOAD_START);
        } else {
            callBack.setState(AlrolixState.LOAD_MORE_START);
        }
        // Set synchronously before the request, so the start state precedes anything the listener
        // posts.
        liveData.setValue(callBack);
        FMApi.bannerDetails(0, bannerId, page,type, NewsFMBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String resultString, Headers headers, Object object) {
                NewsFMBean[] bean = (NewsFMBean[]) object;
                // Only a null result is a failure; an empty array is reported as success. For
                // example, page 2 returning [] gives LOAD_MORE_SUCCEED with no items.
                if (bean == null) {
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
                    callBack.setBean(bean);
                    callBack.setData(resultString);
                    liveData.postValue(callBack);
                }
            }
            @Override
            public void HttpFail(int failCode) {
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
    /**
     * An empty category array is treated like a missing one, both from the cache and from the
     * response. An empty cached array yields LOAD_START, and an empty response yields LOAD_FAIL.
     */
    public LiveData<AlrolixCallBack<NewsFMCategoryBean[]>> getFineColumns() {
        MutableLiveData<AlrolixCallBack<NewsFMCategoryBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<NewsFMCategoryBean[]> callBack = new AlrolixCallBack<>();
        String cachedJson=AlrolixCache.FMChannelGet();
        NewsFMCategoryBean[] tempBean = AlroLixHttpUtils.getBean(cachedJson,NewsFMCategoryBean[].class,false);
        if (tempBean == null||tempBean.length == 0) {
            callBack.setState(AlrolixState.LOAD_START);
            liveData.setValue(callBack);
        } else {
            callBack.setState(AlrolixState.LOAD_SUCCEED);
            callBack.setBean(tempBean);
            callBack.setData(cachedJson);
            liveData.setValue(callBack);
        }
        FMApi.fineColumns(0, NewsFMCategoryBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String resultString, Headers headers, Object object) {
                // Saved before the null-or-empty test, so an empty list from the server replaces
                // the cached categories even though LOAD_FAIL is reported.
                AlrolixCache.FMChannelSaved(resultString);
                NewsFMCategoryBean[] bean = (NewsFMCategoryBean[]) object;
                if (bean == null||bean.length == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                } else {
                    callBack.setData(resultString);
                    callBack.setBean(bean);
                    callBack.setState(AlrolixState.LOAD_SUCCEED);
                    liveData.postValue(callBack);
                }
            }

            @Override
            public void HttpFail(int failCode) {
                // Unlike getBanner, the cache setter is not called here, so cached columns survive
                // a failed request.
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }
    /**
     * Paged like getBannerDetails but keyed by columnId, and no cache is involved.
     */
    public LiveData<AlrolixCallBack<NewsFMBean[]>> getFineColumnsDetails(String columnId,int page) {
        MutableLiveData<AlrolixCallBack<NewsFMBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<NewsFMBean[]> callBack = new AlrolixCallBack<>();
        if (page == 0) {
            callBack.setState(AlrolixState.LOAD_START);
        } else {
            callBack.setState(AlrolixState.LOAD_MORE_START);
        }
        liveData.setValue(callBack);
        FMApi.fineColumnsDetails(0, columnId, page, NewsFMBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String resultString, Headers headers, Object object) {
                NewsFMBean[] bean = (NewsFMBean[]) object;
                // A null cast result means failure; the page number alone picks between the
                // first-load and load-more failure states.
                if (bean == null) {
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
                    callBack.setBean(bean);
                    callBack.setData(resultString);
                    liveData.postValue(callBack);
                }
            }

            @Override
            public void HttpFail(int failCode) {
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
    /**
     * Pages through history entries typed as NewsFMBannerBean[] rather than NewsFMBean[]; page 0
     * is the first load.
     */
    public LiveData<AlrolixCallBack<NewsFMBannerBean[]>> getFineHistory(int page) {
        MutableLiveData<AlrolixCallBack<NewsFMBannerBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<NewsFMBannerBean[]> callBack = new AlrolixCallBack<>();
        if (page == 0) {
            callBack.setState(AlrolixState.LOAD_START);
        } else {
            callBack.setState(AlrolixState.LOAD_MORE_START);
        }
        liveData.setValue(callBack);
        FMApi.history(0, page,NewsFMBannerBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String resultString, Headers headers, Object object) {
                NewsFMBannerBean[] bannerBeans = (NewsFMBannerBean[]) object;
                // Success and failure both reuse the single callback created above, so observers
                // receive the same object each time with its state changed.
                if (bannerBeans == null) {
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
                    callBack.setBean(bannerBeans);
                    callBack.setData(resultString);
                    liveData.postValue(callBack);
                }
            }

            @Override
            public void HttpFail(int failCode) {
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
