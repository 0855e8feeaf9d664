/*
 * Exposes feed requests as LiveData. Each public method forwards its arguments unchanged to one
 * MainFeedRepository, which is created lazily.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;

import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.FeedBean;
import com.alrolix.baseutils.repository.MainFeedRepository;

public class MainFeedModel extends BaseViewModel {
    private MainFeedRepository repository;

    @Override
    protected MainFeedRepository getRepository() {
        if (repository == null) {
            repository = new MainFeedRepository();
        }
        return repository;
    }

    /**
     * The page number is passed through as given, with no range check here.
     */
    public LiveData<AlrolixCallBack<FeedBean[]>> getLinkUserFeedList(int finalCurPage) {
        return getRepository().getLinkUserFeedList(finalCurPage);
    }

    /**
     * lastId is forwarded as is; a null value is not handled here.
     */
    public LiveData<AlrolixCallBack<String>> getLinkUserFeedNew(String lastId) {
        return getRepository().getLinkUserFeedNew(lastId);
    }

    public LiveData<AlrolixCallBack<FeedBean[]>> getRecommendFeedList(int finalCurPage) {
        return getRepository().getRecommendFeedList(finalCurPage);
    }

    public LiveData<AlrolixCallBack<String>> getRecommendFeedNew(String lastId) {
        return getRepository().getRecommendFeedNew(lastId);
    }
}
