/*
 * Gives the find-house screens two paged lists, of FindHouseListBean and of HouseTrackListBean,
 * both fetched through one FindHouseRepository created on first use.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;

import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.FindHouseListBean;
import com.alrolix.baseutils.bean.HouseTrackListBean;
import com.alrolix.baseutils.repository.FindHouseRepository;

public class FindHouseViewModel extends BaseViewModel {

    private FindHouseRepository repository;

    @Override
    protected FindHouseRepository getRepository() {
        if (null == repository) {
            repository = new FindHouseRepository();
        }
        return repository;
    }

    public LiveData<AlrolixCallBack<FindHouseListBean[]>> getFindHouseList(int page) {
        return getRepository().getFindHouseList(page);
    }

    /**
     * Returns HouseTrackListBean items rather than FindHouseListBean, and forwards the page
     * unchanged.
     */
    public LiveData<AlrolixCallBack<HouseTrackListBean[]>> getFindPropertyList(int page) {
        return getRepository().getFindPropertyList(page);
    }

}
