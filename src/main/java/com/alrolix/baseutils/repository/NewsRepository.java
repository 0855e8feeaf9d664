/*
 * Builds one LiveData per request for news banners, paged news lists, flash news, categories,
 * topics, finance, covid data and update counts. Each LiveData carries a single AlrolixCallBack
 * that is changed and emitted again as the request moves on. Six of the methods first read a
 * cached JSON string from AlrolixCache: if it parses to a non-empty array, LOAD_SUCCEED is emitted
 * at once, otherwise LOAD_START. The network listener then saves the fresh text to the cache and
 * posts the new result, but returns before doing either when the cache was usable and the response
 * text is identical. The first emission uses setValue, so every method must be called on the main
 * thread; listener results arrive through postValue.
 */
package com.alrolix.baseutils.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrolix.baseutils.aac.BaseRepository;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixState;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.NewApi;
import com.alrolix.baseutils.api.TopicsApi;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.CovidBean;
import com.alrolix.baseutils.bean.FinanceBean;
import com.alrolix.baseutils.bean.NewCategoryBean;
import com.alrolix.baseutils.bean.NewsFlashBean;
import com.alrolix.baseutils.bean.NewsListBean;
import com.alrolix.baseutils.bean.NewsListCommonBean;
import com.alrolix.baseutils.bean.TopicsListBean;
import com.alrolix.baseutils.cache.AlrolixCache;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.NewsMenuUtils;
import com.alrolix.http.exception.ApiException;

import okhttp3.Headers;

/**
 * Has no fields, so every call creates its own LiveData and callback, and separate calls never
 * share an instance.
 */
public class NewsRepository extends BaseRepository {

    /**
     * Uncached banner lookup. It emits LOAD_START, then calls HouseApi.adDetails with the fixed
     * first argument "1040" plus the caller's list id and url. A null or zero-length array counts
     * as failure, so an observer only receives LOAD_SUCCEED with at least one banner.
     */
    public LiveData<AlrolixCallBack<ADBean[]>> getNewsBannerListNew(String baseListId,String url) {
        final MutableLiveData<AlrolixCallBack<ADBean[]>> liveData = new MutableLiveData<>();
        final AlrolixCallBack<ADBean[]> callBack = new AlrolixCallBack<>();
        callBack.setState(AlrolixState.LOAD_START);
        liveData.setValue(callBack);

        HouseApi.getInstance().adDetails("1040",baseListId,url,new HttpNewListener<ADBean[]>() {

            @Override
            public void HttpFail(ApiException apiException) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                // postValue is used because the listener may run off the main thread; the callBack
                // instance already emitted as LOAD_START is reused and now marked failed.
                liveData.postValue(callBack);
            }

            @Override
            public void HttpSucceed(String response, Headers headers, ADBean[] bean) {
                if(bean==null||bean.length==0){
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                    return;
                }
                callBack.setData(response);
                callBack.setBean(bean);
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }

    /**
     * Uses a cache slot keyed by baseListId, so each list id keeps its own banners.
     */
    @Deprecated
    public LiveData<AlrolixCallBack<NewsListBean[]>> getNewsBannerList(final String baseListId, String location) {
        final MutableLiveData<AlrolixCallBack<NewsListBean[]>> liveData = new MutableLiveData<>();
        final AlrolixCallBack<NewsListBean[]> callBack = new AlrolixCallBack<>();
        final String cached = AlrolixCache.newsBannerListGet(baseListId);
        final NewsListBean[] bean = AlroLixHttpUtils.getBean(cached, NewsListBean[].class, false);
        if (bean != null && bean.length != 0) {
            callBack.setState(AlrolixState.LOAD_SUCCEED);
            callBack.setBean(bean);
            callBack.setData(cached);
            liveData.setValue(callBack);
        } else {
            callBack.setState(AlrolixState.LOAD_START);
            liveData.setValue(callBack);
        }

        NewApi.getInstance().newListBanner(0, location, baseListId,
                NewsListBean[].class, new HttpListener() {
                    @Override
                    public <T> void HttpSucceed(int code, String response, Headers headers, T result) {
                        // If the cache was already shown and the server text matches it character
                        // for character, nothing is saved or posted, and observers keep the
                        // LOAD_SUCCEED from the cache. When the cache was empty or could not be
                        // parsed, bean is null and this check never skips.
                        if(bean != null && bean.length != 0 && TextUtils.equals(cached,response)){
                            return;
                        }
                        // The response is saved before the emptiness check, so an empty or null
                        // response replaces a good cached list; the next call then finds no usable
                        // cache and starts from LOAD_START.
                        AlrolixCache.newsBannerListSaved(baseListId,response);
                        NewsListBean[] newsListBeans = (NewsListBean[])result;
                        // Example: the cache held two banners and LOAD_SUCCEED was shown, then the
                        // server returns "[]". The texts differ, so "[]" is cached and LOAD_FAIL
                        // is posted after the earlier success.
                        if (newsListBeans == null || newsListBeans.length == 0) {
                            callBack.setState(AlrolixState.LOAD_FAIL);
                            liveData.postValue(callBack);
                            return;
                        }
                        callBack.setData(response);
                        callBack.setBean(newsListBeans);
                        callBack.setState(AlrolixState.LOAD_SUCCEED);
                        liveData.postValue(callBack);
                    }

                    @Override
                    public void HttpFail(int code) {
                        callBack.setState(AlrolixState.LOAD_FAIL);
                        liveData.postValue(callBack);
                    }
                });
        return liveData;
    }


    /**
     * A pageIndex of 0 is the first page. Any other value is a later page: it is never read from
     * or written to the cache, and on success or a null result it reports the LOAD_MORE_ states.
     */
    public LiveData<AlrolixCallBack<NewsListBean[]>> getNewsList(final String baseListId, String location, int pageIndex) {
        final MutableLiveData<AlrolixCallBack<NewsListBean[]>> liveData = new MutableLiveData<>();
        final AlrolixCallBack<NewsListBean[]> callBack = new AlrolixCallBack<>();
        // The cache is read for every page, but it is only parsed, and so only used, when
        // pageIndex is 0.
        final String cached = AlrolixCache.newsListGet(baseListId);
        // only the first page is served from the cache
        final NewsListBean[] bean = pageIndex==0?AlroLixHttpUtils.getBean(cached, NewsListBean[].class, false):null;
        if (bean != null && bean.length != 0) {
            callBack.setState(AlrolixState.LOAD_SUCCEED);
            callBack.setBean(bean);
            callBack.setData(cached);
            liveData.setValue(callBack);
        } else {
            callBack.setState(AlrolixState.LOAD_START);
            liveData.setValue(callBack);
        }

        NewApi.getInstance().newList(0, location, baseListId, null, pageIndex,
                NewsListBean[].class, new HttpListener() {
                    @Override
                    public <T> void HttpSucceed(int code, String response, Headers headers, T result) {
                        // For later pages bean is null, so this check never skips them.
                        if(bean != null && bean.length != 0 && TextUtils.equals(cached,response)){
                            return;
                        }
                        if(pageIndex==0){
                            AlrolixCache.newsListSaved(baseListId, response);
                        }
                        NewsListBean[] newsListBeans = (NewsListBean[])result;
                        // Only null counts as failure here. Example: page 2 returning "[]" posts
                        // LOAD_MORE_SUCCEED with a zero-length array, and page 0 returning "[]"
                        // posts LOAD_SUCCEED.
                        if (newsListBeans == null) {
                            callBack.setState(pageIndex==0?AlrolixState.LOAD_FAIL:AlrolixState.LOAD_MORE_FAIL);
                            liveData.postValue(callBack);
                            return;
                        }
                        callBack.setState(pageIndex==0?AlrolixState.LOAD_SUCCEED:AlrolixState.LOAD_MORE_SUCCEED);
                        callBack.setBean(newsListBeans);
                        callBack.setData(response);
                        liveData.postValue(callBack);
                    }

                    @Override
                    public void HttpFail(int code) {
                        // A transport failure posts LOAD_FAIL for every pageIndex, later pages
                        // included.
                        callBack.setState(AlrolixState.LOAD_FAIL);
                        liveData.postValue(callBack);
                    }
                });
        return liveData;
    }

    /**
     * Uses a single cache slot with no key and follows the same cache-then-network flow as the
     * banner list.
     */
    public LiveData<AlrolixCallBack<NewsFlashBean[]>> getNewsFlashList() {
        final MutableLiveData<AlrolixCallBack<NewsFlashBean[]>> liveData = new MutableLiveData<>();
        final AlrolixCallBack<NewsFlashBean[]> callBack = new AlrolixCallBack<>();
        final String cached = com.alrolix.baseutils.cache.AlrolixCache.newsFlashListGet();
        final NewsFlashBean[] bean = AlroLixHttpUtils.getBean(cached, NewsFlashBean[].class, false);
        if (bean != null && bean.length != 0) {
            callBack.setState(AlrolixState.LOAD_SUCCEED);
            callBack.setBean(bean);
            callBack.setData(cached);
            liveData.setValue(callBack);
        } else {
            callBack.setState(AlrolixState.LOAD_START);
            liveData.setValue(callBack);
        }

        NewApi.getInstance().newsFlashList(0, NewsFlashBean[].class, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int code, String response, Headers headers, T result) {
                if (bean != null && bean.length != 0 && TextUtils.equals(cached,response)) {
                    return;
                }
                // The unkeyed slot is overwritten by every response that differs from the shown
                // cache, including an empty one.
                com.alrolix.baseutils.cache.AlrolixCache.newsFlashListSaved(response);
                NewsFlashBean[] newsFlashBeans = (NewsFlashBean[]) result;
                if (newsFlashBeans == null || newsFlashBeans.length == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                    return;
                }
                callBack.setData(response);
                callBack.setBean(newsFlashBeans);
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                liveData.postValue(callBack);
            }

            @Override
            public void HttpFail(int code) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }

    /**
     * Categories follow the cache-then-network flow. A fresh result also updates the shared menu
     * state before it is posted.
     */
    public LiveData<AlrolixCallBack<NewCategoryBean[]>> getNewsCategory() {
        final MutableLiveData<AlrolixCallBack<NewCategoryBean[]>> liveData = new MutableLiveData<>();
        final AlrolixCallBack<NewCategoryBean[]> callBack = new AlrolixCallBack<>();
        final String cached = AlrolixCache.newsBannerListGet();
        final NewCategoryBean[] bean = AlroLixHttpUtils.getBean(cached, NewCategoryBean[].class, false);
        if (bean != null && bean.length != 0) {
            callBack.setState(AlrolixState.LOAD_SUCCEED);
            callBack.setBean(bean);
            callBack.setData(cached);
            liveData.setValue(callBack);
        } else {
            callBack.setState(AlrolixState.LOAD_START);
            liveData.setValue(callBack);
        }

        NewApi.getInstance().newCategory(0, NewCategoryBean[].class, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int code, String response, Headers headers, T result) {
                if(bean != null && bean.length != 0 && TextUtils.equals(cached,response)) {
                    return;
                }
                AlrolixCache.newsCategorySaved(response);
                NewCategoryBean[] newsCategoryBeans = (NewCategoryBean[]) result;
                if (newsCategoryBeans == null || newsCategoryBeans.length == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                    return;
                }
                // NewsMenuUtils is refreshed only from a new non-empty network result; a cache hit
                // or an identical response leaves the menus as they were.
                NewsMenuUtils.updateMenus(newsCategoryBeans);
                callBack.setData(response);
                callBack.setBean(newsCategoryBeans);
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                liveData.postValue(callBack);
            }

            @Override
            public void HttpFail(int code) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }

    /**
     * Has no cache and no emptiness check: whatever object the listener passes is posted with
     * LOAD_SUCCEED.
     */
    public LiveData<AlrolixCallBack<NewsListCommonBean>> getNewsListCommon(@NonNull String code) {
        final MutableLiveData<AlrolixCallBack<NewsListCommonBean>> liveData = new MutableLiveData<>();
        final AlrolixCallBack<NewsListCommonBean> callBack = new AlrolixCallBack<>();
        callBack.setState(AlrolixState.LOAD_START);
        liveData.setValue(callBack);

        NewApi.getInstance().getNewsListCommon(0, code, NewsListCommonBean.class, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int code, String response, Headers headers, T result) {
                callBack.setData(response);
                callBack.setBean((NewsListCommonBean) result);
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                liveData.postValue(callBack);
            }

            @Override
            public void HttpFail(int code) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }

    /**
     * TopicsApi is called statically with a null second argument; the flow matches the other
     * cached lists and uses its own cache slot.
     */
    public LiveData<AlrolixCallBack<TopicsListBean[]>> getTopicsList() {
        final MutableLiveData<AlrolixCallBack<TopicsListBean[]>> liveData = new MutableLiveData<>();
        final AlrolixCallBack<TopicsListBean[]> callBack = new AlrolixCallBack<>();
        final String cached = AlrolixCache.topicsListGet();
        final TopicsListBean[] bean = AlroLixHttpUtils.getBean(cached, TopicsListBean[].class, false);
        if (bean != null && bean.length != 0) {
            callBack.setState(AlrolixState.LOAD_SUCCEED);
            callBack.setBean(bean);
            callBack.setData(cached);
            liveData.setValue(callBack);
        } else {
            callBack.setState(AlrolixState.LOAD_START);
            liveData.setValue(callBack);
        }

        TopicsApi.topicsList(0,null,TopicsListBean[].class, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int code, String response, Headers headers, T result) {
                if(bean != null && bean.length != 0 && TextUtils.equals(cached,response)){
                    return;
                }
                AlrolixCache.topicsListSaved(response);
                TopicsListBean[] beans = (TopicsListBean[])result;
                if (beans == null || beans.length == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                    return;
                }
                callBack.setData(response);
                callBack.setBean(beans);
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                liveData.postValue(callBack);
            }

            @Override
            public void HttpFail(int code) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }

    /**
     * Finance data follows the same cache-then-network flow in its own slot, and a null or empty
     * result posts LOAD_FAIL.
     */
    public LiveData<AlrolixCallBack<FinanceBean[]>> getFinance() {
        final MutableLiveData<AlrolixCallBack<FinanceBean[]>> liveData = new MutableLiveData<>();
        final AlrolixCallBack<FinanceBean[]> callBack = new AlrolixCallBack<>();
        final String cached = AlrolixCache.newsFinanceGet();
        final FinanceBean[] bean = AlroLixHttpUtils.getBean(cached, FinanceBean[].class, false);
        if (bean != null && bean.length != 0) {
            callBack.setState(AlrolixState.LOAD_SUCCEED);
            callBack.setBean(bean);
            callBack.setData(cached);
            liveData.setValue(callBack);
        } else {
            callBack.setState(AlrolixState.LOAD_START);
            liveData.setValue(callBack);
        }

        NewApi.getInstance().newsFinance(0,FinanceBean[].class, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int code, String response, Headers headers, T result) {
                if(bean != null && bean.length != 0 && TextUtils.equals(cached,response)){
                    return;
                }
                AlrolixCache.newsFinanceSaved(response);
                FinanceBean[] beans = (FinanceBean[])result;
                if(beans == null || beans.length == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                    return;
                }
                callBack.setData(response);
                callBack.setBean(beans);
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                liveData.postValue(callBack);
            }

            @Override
            public void HttpFail(int code) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }

    /**
     * Uncached. The type is passed straight to NewApi.covid, and the typed HttpNewListener
     * delivers a CovidBean, so only a null bean is treated as failure.
     */
    public LiveData<AlrolixCallBack<CovidBean>> getCovid(String type) {
        final MutableLiveData<AlrolixCallBack<CovidBean>> liveData = new MutableLiveData<>();
        final AlrolixCallBack<CovidBean> callBack = new AlrolixCallBack<>();
        callBack.setState(AlrolixState.LOAD_START);
        liveData.setValue(callBack);

        NewApi.getInstance().covid(type, new HttpNewListener<CovidBean>() {
            @Override
            public void HttpFail(ApiException apiException) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }

            @Override
            public void HttpSucceed(String response, Headers headers, CovidBean bean) {
                if(bean == null) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                    return;
                }
                callBack.setData(response);
                callBack.setBean(bean);
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }

    /**
     * The raw response string is used as both data and bean; the parsed result argument is
     * ignored, so no JSON mapping happens here.
     */
    public LiveData<AlrolixCallBack<String>> getNewUpdateNum(@NonNull String categoryId, @NonNull String baseId) {
        final MutableLiveData<AlrolixCallBack<String>> liveData = new MutableLiveData<>();
        final AlrolixCallBack<String> callBack = new AlrolixCallBack<>();
        callBack.setState(AlrolixState.LOAD_START);
        liveData.setValue(callBack);

        NewApi.getInstance().getNewsUpdateNum(0, categoryId, baseId, new HttpListener() {
            @Override
            public void HttpFail(int code) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }

            @Override
            public <T> void HttpSucceed(int code, String response, Headers headers, T result) {
                callBack.setData(response);
                callBack.setBean(response);
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }

}
