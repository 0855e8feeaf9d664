/*
 * Supplies the option lists for a rent-publish form as LiveData. Both methods forward to one
 * RentPublishRepository, which is created lazily.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;

import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.FurnitureListBean;
import com.alrolix.baseutils.bean.PropertyTypeBean;
import com.alrolix.baseutils.repository.RentPublishRepository;

public class RentPublishViewModel extends BaseViewModel {
    private RentPublishRepository repository;

    @Override
    protected RentPublishRepository getRepository() {
        if (repository == null) {
            repository = new RentPublishRepository();
        }
        return repository;
    }

    /**
     * Takes no arguments; any caching or state handling comes from the repository.
     */
    public LiveData<AlrolixCallBack<FurnitureListBean[]>> getFurnitureList() {
        return getRepository().getFurnitureList();
    }

    /**
     * The result is typed as PropertyTypeBean[], even though the method is named for a category
     * list.
     */
    public LiveData<AlrolixCallBack<PropertyTypeBean[]>> getRentCategoryList() {
        return getRepository().getRentCategoryList();
    }
}
