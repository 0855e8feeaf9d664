/*
 * Supplies the thumbs of one feed, one page per call, as LiveData taken from a
 * FeedDetailsThumbRepository that is created on the first request and then reused.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;

import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.FeedThumbBean;
import com.alrolix.baseutils.repository.FeedDetailsThumbRepository;

public class FeedDetailsThumbViewModel extends BaseViewModel {

    private FeedDetailsThumbRepository repository;

    @Override
    protected FeedDetailsThumbRepository getRepository() {
        if (null == repository) {
            repository = new FeedDetailsThumbRepository();
        }
        return repository;
    }

    /**
     * Each call hands feedId and page to the repository unchanged and returns that repository's
     * LiveData as is.
     */
    public LiveData<AlrolixCallBack<FeedThumbBean[]>> getData(String feedId,
                                                                  int page) {
        return getRepository().getData(feedId, page);
    }
}
