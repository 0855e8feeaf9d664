/*
 * Returns FeedNoticeAtBean pages as LiveData, one page per call, from a FeedNoticeAtListRepository
 * created on first use.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;

import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.FeedNoticeAtBean;
import com.alrolix.baseutils.repository.FeedNoticeAtListRepository;

public class FeedNoticeAtListViewModel extends BaseViewModel {

    private FeedNoticeAtListRepository repository;

    /**
     * No repository exists until data is first requested; every later call shares that first
     * instance.
     */
    @Override
    protected FeedNoticeAtListRepository getRepository() {
        if (null == repository) {
            repository = new FeedNoticeAtListRepository();
        }
        return repository;
    }

    public LiveData<AlrolixCallBack<FeedNoticeAtBean[]>> getData(int page) {
        return getRepository().getData(page);
    }
}
