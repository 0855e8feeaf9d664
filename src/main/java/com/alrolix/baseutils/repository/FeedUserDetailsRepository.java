/*
 * Loads profile and list data for a feed user or agent and exposes each request as a LiveData of
 * AlrolixCallBack. Every method builds its own MutableLiveData and one callback object, publishes
 * a start state at once with setValue, then starts a request through AgentApi, FeedApi, HouseApi
 * or NewApi and reports the outcome from the HttpListener with postValue. The same callback
 * instance is changed and re-posted, so observers see its state change in place. Paged methods use
 * the LOAD_* states for page 0 and LOAD_MORE_* for any other page, and getUserDetails also keeps a
 * per-user ACache entry so a cached profile can appear before the response.
 */
package com.alrolix.baseutils.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrolix.baseutils.aac.BaseRepository;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixState;
import com.alrolix.baseutils.api.AgentApi;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.NewApi;
import com.alrolix.baseutils.bean.AgentDetailsBean;
import com.alrolix.baseutils.bean.FeedBean;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.NewsListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ACache;

import okhttp3.Headers;

import org.json.JSONObject;

public class FeedUserDetailsRepository extends BaseRepository {

    /**
     * Transport failure and a null parsed bean are treated alike as LOAD_FAIL. On success the
     * callback carries both the parsed AgentDetailsBean and the raw response text, so observers
     * can use either form.
     */
    public LiveData<AlrolixCallBack<AgentDetailsBean>> getAgentDetails(String agent_uid) {
        MutableLiveData<AlrolixCallBack<AgentDetailsBean>> liveData = new MutableLiveData<>();
        AlrolixCallBack<AgentDetailsBean> callBack = new AlrolixCallBack<>();
        callBack.setState(AlrolixState.LOAD_START);
        // setValue delivers LOAD_START before this method returns, and LiveData allows setValue
        // only on the main thread, so every public method here must be called from it.
        liveData.setValue(callBack);

        AgentApi.getInstance().agentDetails(0, agent_uid, AgentDetailsBean.class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                // postValue can be called from any thread, unlike setValue. Delivery is queued,
                // and an observer attached after the result has landed receives only the latest
                // state, not LOAD_START.
                liveData.postValue(callBack);
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String result, Headers headers, T object) {
                // The cast relies on the listener handing back the type named by the class
                // argument given to agentDetails.
                AgentDetailsBean bean = (AgentDetailsBean) object;
                if (bean == null) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                } else {
                    callBack.setState(AlrolixState.LOAD_SUCCEED);
                    callBack.setBean(bean);
                    callBack.setData(result);
                    liveData.postValue(callBack);
                }
            }
        });

        return liveData;
    }

    /**
     * Cache-first load. For example, if ACache already holds text for user "42" that parses to a
     * FeedUserBean, observers receive LOAD_SUCCEED with it and the request still runs. A second
     * LOAD_SUCCEED is posted only if the server text differs from the cached text.
     */
    public LiveData<AlrolixCallBack<FeedUserBean>> getUserDetails(String user_id) {
        MutableLiveData<AlrolixCallBack<FeedUserBean>> liveData = new MutableLiveData<>();
        AlrolixCallBack<FeedUserBean> callBack = new AlrolixCallBack<>();

        // Entries live in the "FeedUserDetails" cache, keyed by user id. The raw response string
        // is stored rather than the bean, so it is parsed again here on every call.
        String sCache = ACache.get("FeedUserDetails").getAsString(user_id);
        FeedUserBean feedUserBean = AlroLixHttpUtils.getBean(sCache, FeedUserBean.class, false);

        // When the cached text yields no bean, the method takes the normal LOAD_START path, just
        // as with an empty cache.
        if (feedUserBean == null) {
            callBack.setState(AlrolixState.LOAD_START);
            liveData.setValue(callBack);
        } else {
            callBack.setState(AlrolixState.LOAD_SUCCEED);
            callBack.setBean(feedUserBean);
            callBack.setData(sCache);
            // Unlike the miss branch this uses postValue, so the cached result reaches observers
            // on a later main-thread pass rather than before the method returns.
            liveData.postValue(callBack);
        }


        HttpListener listener = new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                // A failure after a cache hit still posts LOAD_FAIL. The callback keeps the cached
                // bean and data, because nothing clears them.
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String result, Headers headers, T object) {
                FeedUserBean bean = (FeedUserBean) object;
                if (bean == null) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                } else {
                    // cached for seven days (in seconds)
                    ACache.get("FeedUserDetails").put(user_id, result, 604800);
                    // The cache is rewritten before this check, so an unchanged response still
                    // renews the seven-day lifetime. When nothing was cached, sCache is null and
                    // TextUtils.equals returns false, so the fresh result is posted.
                    if (TextUtils.equals(sCache, result)) {
                        // Returning here leaves observers holding the cached LOAD_SUCCEED they
                        // already received.
                        return;
                    }
                    callBack.setState(AlrolixState.LOAD_SUCCEED);
                    callBack.setBean(bean);
                    callBack.setData(result);
                    liveData.postValue(callBack);
                }
            }
        };

        // The request runs even on a cache hit, so observers can see LOAD_SUCCEED from the cache
        // followed by LOAD_FAIL or a fresh LOAD_SUCCEED.
        FeedApi.userDetails(0, user_id, FeedUserBean.class, listener);

        return liveData;
    }

    /**
     * Page 0 is the first load and any other value counts as loading more. For example, page 2
     * ends in LOAD_MORE_SUCCEED or LOAD_MORE_FAIL, never in the plain states.
     */
    public LiveData<AlrolixCallBack<FeedBean[]>> getFeedList(String user_id, int page) {
        MutableLiveData<AlrolixCallBack<FeedBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<FeedBean[]> callBack = new AlrolixCallBack<>();

        if (page == 0) {
            callBack.setState(AlrolixState.LOAD_START);
        } else {
            callBack.setState(AlrolixState.LOAD_MORE_START);
        }
        // Set synchronously, so the start state is already the LiveData's value when the caller
        // gets it back.
        liveData.setValue(callBack);

        FeedApi.userFeedList(0, user_id, page, FeedBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                // A transport failure follows the same page-dependent split as a null result
                // below.
                if (page == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                } else {
                    callBack.setState(AlrolixState.LOAD_MORE_FAIL);
                }
                liveData.postValue(callBack);
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String result, Headers headers, T object) {
                FeedBean[] beans = (FeedBean[]) object;
                // Only a null array counts as failure. An empty array is posted as a success with
                // zero items.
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
                    callBack.setData(result);
                    liveData.postValue(callBack);
                }
            }
        });

        return liveData;
    }

    /**
     * Same paging and state rules as getFeedList, but the request takes only the page and no user
     * id.
     */
    public LiveData<AlrolixCallBack<FeedBean[]>> getFeedCollectList(int page) {
        MutableLiveData<AlrolixCallBack<FeedBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<FeedBean[]> callBack = new AlrolixCallBack<>();

        if (page == 0) {
            callBack.setState(AlrolixState.LOAD_START);
        } else {
            callBack.setState(AlrolixState.LOAD_MORE_START);
        }
        liveData.setValue(callBack);

        FeedApi.userCollectList(0, page, FeedBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                if (page == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                } else {
                    callBack.setState(AlrolixState.LOAD_MORE_FAIL);
                }
                liveData.postValue(callBack);
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String result, Headers headers, T object) {
                FeedBean[] beans = (FeedBean[]) object;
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
                    callBack.setData(result);
                    liveData.postValue(callBack);
                }
            }
        });

        return liveData;
    }

    /**
     * agentHouseList is given no bean class. The listener therefore ignores its object argument
     * and parses the array itself from the "houses" field of the response JSON.
     */
    public LiveData<AlrolixCallBack<HouseListBean[]>> getAgentHouseList(String agent_uid, int page) {
        MutableLiveData<AlrolixCallBack<HouseListBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<HouseListBean[]> callBack = new AlrolixCallBack<>();

        if (page == 0) {
            callBack.setState(AlrolixState.LOAD_START);
        } else {
            callBack.setState(AlrolixState.LOAD_MORE_START);
        }
        liveData.setValue(callBack);

        AgentApi.getInstance().agentHouseList(0, agent_uid, page, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                if (page == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                } else {
                    callBack.setState(AlrolixState.LOAD_MORE_FAIL);
                }
                liveData.postValue(callBack);
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String result, Headers headers, T object) {
                HouseListBean[] beans = null;
                // Invalid JSON, a missing "houses" key or any other exception while parsing is
                // caught and leaves beans null. That null becomes LOAD_FAIL or LOAD_MORE_FAIL,
                // depending on the page.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("houses");
                    beans = AlroLixHttpUtils.getBean(data, HouseListBean[].class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
                    // The stored data is the whole response text, not only the "houses" array.
                    callBack.setData(result);
                    liveData.postValue(callBack);
                }
            }
        });

        return liveData;
    }

    /**
     * Same flow as getAgentHouseList, except that the array is read from the "data" field.
     */
    public LiveData<AlrolixCallBack<HouseListBean[]>> getAgentSoldList(String agent_uid, int page) {
        MutableLiveData<AlrolixCallBack<HouseListBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<HouseListBean[]> callBack = new AlrolixCallBack<>();

        if (page == 0) {
            callBack.setState(AlrolixState.LOAD_START);
        } else {
            callBack.setState(AlrolixState.LOAD_MORE_START);
        }
        liveData.setValue(callBack);

        AgentApi.getInstance().agentSoldList(0, agent_uid, page, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                if (page == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                } else {
                    callBack.setState(AlrolixState.LOAD_MORE_FAIL);
                }
                liveData.postValue(callBack);
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String result, Headers headers, T object) {
                HouseListBean[] beans = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A response without a "data" field throws inside the try and is reported as a
                    // failure for the page.
                    String data = jsonObject.getString("data");
                    beans = AlroLixHttpUtils.getBean(data, HouseListBean[].class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
                    callBack.setData(result);
                    liveData.postValue(callBack);
                }
            }
        });

        return liveData;
    }

    /**
     * Not paged: every outcome uses the plain LOAD_START, LOAD_FAIL and LOAD_SUCCEED states. The
     * array is parsed from the "data" field of the response.
     */
    public LiveData<AlrolixCallBack<HouseListBean[]>> getUserRentList(String user_id) {
        MutableLiveData<AlrolixCallBack<HouseListBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<HouseListBean[]> callBack = new AlrolixCallBack<>();
        callBack.setState(AlrolixState.LOAD_START);
        liveData.setValue(callBack);

        HouseApi.getInstance().rentListFromUser(0, user_id, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String result, Headers headers, T object) {
                HouseListBean[] beans = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    beans = AlroLixHttpUtils.getBean(data, HouseListBean[].class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (beans == null) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                } else {
                    callBack.setState(AlrolixState.LOAD_SUCCEED);
                    callBack.setBean(beans);
                    callBack.setData(result);
                    liveData.postValue(callBack);
                }
            }
        });

        return liveData;
    }

    /**
     * Paged like getFeedList. Unlike the agent house lists, it relies on NewApi to parse
     * NewsListBean[] and pass it in as object.
     */
    public LiveData<AlrolixCallBack<NewsListBean[]>> getUserNewsList(String user_id, int page) {
        MutableLiveData<AlrolixCallBack<NewsListBean[]>> liveData = new MutableLiveData<>();
        AlrolixCallBack<NewsListBean[]> callBack = new AlrolixCallBack<>();

        if (page == 0) {
            callBack.setState(AlrolixState.LOAD_START);
        } else {
            callBack.setState(AlrolixState.LOAD_MORE_START);
        }
        liveData.setValue(callBack);

        NewApi.getInstance().userNewsList(0, user_id, page, NewsListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                if (page == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                } else {
                    callBack.setState(AlrolixState.LOAD_MORE_FAIL);
                }
                liveData.postValue(callBack);
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String result, Headers headers, T object) {
                NewsListBean[] beans = (NewsListBean[]) object;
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
                    callBack.setData(result);
                    liveData.postValue(callBack);
                }
            }
        });

        return liveData;
    }
}
