package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;

import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.repository.HouseInfoRepository;

/**
 * Loads paged nearby listings for a house.
 */
public class HouseInfoViewModel extends BaseViewModel {

    private HouseInfoRepository repository;

    @Override
    protected HouseInfoRepository getRepository() {
        if (null == repository) {
            repository = new HouseInfoRepository();
        }
        return repository;
    }

    /**
     * The house id, type and page are passed through unchanged to the repository.
     */
    public LiveData<AlrolixCallBack<HouseListBean[]>> getNearbyData(String houseId, String type, int page) {
        return getRepository().getNearbyData(houseId, type, page);
    }

}
