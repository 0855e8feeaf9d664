/*
 * Returns FeedNoticeThumbBean pages as LiveData from one FeedNoticeThumbListRepository, created
 * lazily on the first getData call.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;

import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.FeedNoticeThumbBean;
import com.alrolix.baseutils.repository.FeedNoticeThumbListRepository;

public class FeedNoticeThumbListViewModel extends BaseViewModel {

    private FeedNoticeThumbListRepository repository;

    @Override
    protected FeedNoticeThumbListRepository getRepository() {
        if (null == repository) {
            repository = new FeedNoticeThumbListRepository();
        }
        return repository;
    }

    /**
     * The page number goes to the repository unchanged, and no feed id or other argument is taken
     * here.
     */
    public LiveData<AlrolixCallBack<FeedNoticeThumbBean[]>> getData(int page) {
        return getRepository().getData(page);
    }
}
