/*
 * Returns FeedNoticeCommentBean pages as LiveData, one page per call, from a
 * FeedNoticeCommentListRepository that the ViewModel creates on the first request and reuses.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;

import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.FeedNoticeCommentBean;
import com.alrolix.baseutils.repository.FeedNoticeCommentListRepository;

public class FeedNoticeCommentListViewModel extends BaseViewModel {

    private FeedNoticeCommentListRepository repository;

    /**
     * Overriding with the narrowed type lets getData call the repository directly, and the null
     * check makes successive calls share one instance.
     */
    @Override
    protected FeedNoticeCommentListRepository getRepository() {
        if (null == repository) {
            repository = new FeedNoticeCommentListRepository();
        }
        return repository;
    }

    public LiveData<AlrolixCallBack<FeedNoticeCommentBean[]>> getData(int page) {
        return getRepository().getData(page);
    }
}
