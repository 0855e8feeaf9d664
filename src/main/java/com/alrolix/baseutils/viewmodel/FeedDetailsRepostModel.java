/*
 * Supplies the reposts of one feed, one page per call, as LiveData from a single
 * FeedDetailsRepostRepository that is built lazily on first use.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;

import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.FeedRepostBean;
import com.alrolix.baseutils.repository.FeedDetailsRepostRepository;

public class FeedDetailsRepostModel extends BaseViewModel {

    private FeedDetailsRepostRepository repository;

    /**
     * Returns the narrowed repository type so getData can call it without a cast; later calls
     * reuse the first instance.
     */
    @Override
    protected FeedDetailsRepostRepository getRepository() {
        if (null == repository) {
            repository = new FeedDetailsRepostRepository();
        }
        return repository;
    }

    public LiveData<AlrolixCallBack<FeedRepostBean[]>> getData(String feedId,
                                                                  int page) {
        return getRepository().getData(feedId, page);
    }
}
