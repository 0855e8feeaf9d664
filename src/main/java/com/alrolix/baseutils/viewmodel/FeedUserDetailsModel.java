/*
 * Backs the user and agent profile screens. Each query method forwards its ids and page to one
 * lazily created FeedUserDetailsRepository and returns that repository's LiveData. Alongside these
 * fetches, the ViewModel holds a FeedUserBean in its own MutableLiveData, which callers observe
 * through getFeedUserDetails. That held value is separate from getUserDetails, which goes to the
 * repository.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.AgentDetailsBean;
import com.alrolix.baseutils.bean.FeedBean;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.NewsListBean;
import com.alrolix.baseutils.repository.FeedUserDetailsRepository;

public class FeedUserDetailsModel extends BaseViewModel {

    private FeedUserDetailsRepository repository;

    @Override
    protected FeedUserDetailsRepository getRepository() {
        if (null == repository) {
            repository = new FeedUserDetailsRepository();
        }
        return repository;
    }

    /**
     * Held in the ViewModel, so it lives as long as this ViewModel rather than being fetched
     * again. It is handed out only as read-only LiveData.
     */
    private MutableLiveData<FeedUserBean> feedUserBean = new MutableLiveData<>();

    public LiveData<FeedUserBean> getFeedUserDetails() {
        return feedUserBean;
    }

    public LiveData<AlrolixCallBack<AgentDetailsBean>> getAgentDetails(String agentId) {
        return getRepository().getAgentDetails(agentId);
    }

    public LiveData<AlrolixCallBack<HouseListBean[]>> getAgentHouseList(String agentId, int page) {
        return getRepository().getAgentHouseList(agentId, page);
    }

    public LiveData<AlrolixCallBack<HouseListBean[]>> getAgentSoldList(String agentId, int page) {
        return getRepository().getAgentSoldList(agentId, page);
    }

    /**
     * Takes only a page and no user id, so which user's collection comes back is left to the
     * repository.
     */
    public LiveData<AlrolixCallBack<FeedBean[]>> getFeedCollectList(int page) {
        return getRepository().getFeedCollectList(page);
    }

    public LiveData<AlrolixCallBack<FeedBean[]>> getFeedList(String userId, int page) {
        return getRepository().getFeedList(userId, page);
    }

    public LiveData<AlrolixCallBack<FeedUserBean>> getUserDetails(String userId) {
        return getRepository().getUserDetails(userId);
    }

    public LiveData<AlrolixCallBack<NewsListBean[]>> getUserNewsList(String userId, int page) {
        return getRepository().getUserNewsList(userId, page);
    }

    /**
     * Unlike the other list queries here, it has no page argument.
     */
    public LiveData<AlrolixCallBack<HouseListBean[]>> getUserRentList(String userId) {
        return getRepository().getUserRentList(userId);
    }

}
