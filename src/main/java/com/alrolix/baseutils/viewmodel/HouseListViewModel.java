/*
 * Loads PropertyTypeBean categories for a given category type through a HouseListRepository that
 * is built the first time it is needed and kept afterwards.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;

import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.PropertyTypeBean;
import com.alrolix.baseutils.repository.HouseListRepository;

public class HouseListViewModel extends BaseViewModel {

    private HouseListRepository repository;

    @Override
    protected HouseListRepository getRepository() {
        if (null == repository) {
            repository = new HouseListRepository();
        }
        return repository;
    }

    /**
     * Passes categoryType through as is; this ViewModel does no filtering of its own.
     */
    public LiveData<AlrolixCallBack<PropertyTypeBean[]>> getCategoryList(String categoryType) {
        return getRepository().getCategoryList(categoryType);
    }

}
