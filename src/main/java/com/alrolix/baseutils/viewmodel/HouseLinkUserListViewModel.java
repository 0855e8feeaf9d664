/*
 * Supplies the UserInfoBean list linked to one house, one page at a time, through a
 * HouseLinkUserListRepository that is created on first use and then reused.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;

import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.repository.HouseLinkUserListRepository;

public class HouseLinkUserListViewModel extends BaseViewModel {

    private HouseLinkUserListRepository repository;

    @Override
    protected HouseLinkUserListRepository getRepository() {
        if (null == repository) {
            repository = new HouseLinkUserListRepository();
        }
        return repository;
    }

    /**
     * Forwards houseId and page unchanged and returns the repository's own LiveData.
     */
    public LiveData<AlrolixCallBack<UserInfoBean[]>> getData(String houseId, int page) {
        return getRepository().getData(houseId, page);
    }

}
