/*
 * Supplies the comments of one feed, one page at a time, as LiveData from a
 * FeedDetailsCommentRepository that is created on the first request and reused after that.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;

import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.FeedCommentBean;
import com.alrolix.baseutils.repository.FeedDetailsCommentRepository;

public class FeedDetailsCommentModel extends BaseViewModel<FeedDetailsCommentRepository> {

    private FeedDetailsCommentRepository repository;

    @Override
    protected FeedDetailsCommentRepository getRepository() {
        if (null == repository) {
            repository = new FeedDetailsCommentRepository();
        }
        return repository;
    }

    /**
     * Forwards feedId and page exactly as given, with no defaulting or range check here.
     */
    public LiveData<AlrolixCallBack<FeedCommentBean[]>> getData(String feedId,
                                                                  int page) {
        return getRepository().getData(feedId, page);
    }

}
