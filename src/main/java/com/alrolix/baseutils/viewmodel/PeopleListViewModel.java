/*
 * Loads pages of user lists of one of two kinds from a lazily created PeopleListRepository.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;

import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.repository.PeopleListRepository;

public class PeopleListViewModel extends BaseViewModel {
    /**
     * TYPE_LINK and TYPE_FANS are the values meant for the type argument of getData.
     */
    public static final int TYPE_LINK = 1;
    public static final int TYPE_FANS = 2;

    private PeopleListRepository repository;

    @Override
    public PeopleListRepository getRepository() {
        if (repository == null) {
            repository = new PeopleListRepository();
        }
        return repository;
    }

    /**
     * type and curPage are forwarded unchanged.
     */
    public LiveData<AlrolixCallBack<FeedUserBean[]>> getData(int type, int curPage) {
        return getRepository().getData(type, curPage);
    }
}
