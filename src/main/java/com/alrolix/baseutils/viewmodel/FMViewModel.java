/*
 * Serves the FM news screens: the banner, banner items, fine columns, column items and history.
 * Each is returned as LiveData straight from one lazily created FMRepository, and ids and paging
 * arguments pass through unchanged.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;

import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.NewsFMBannerBean;
import com.alrolix.baseutils.bean.NewsFMBean;
import com.alrolix.baseutils.bean.NewsFMCategoryBean;
import com.alrolix.baseutils.repository.FMRepository;

public class FMViewModel extends BaseViewModel {

    private FMRepository repository;

    /**
     * Narrows the base class's return type to FMRepository, so the forwarding methods below can
     * call its methods without casts. The instance is built once, on first use.
     */
    @Override
    protected FMRepository getRepository() {
        if (null == repository) {
            repository = new FMRepository();
        }
        return repository;
    }

    public LiveData<AlrolixCallBack<NewsFMBannerBean>> getBanner() {
        return getRepository().getBanner();
    }

    /**
     * Only this query takes an explicit pageSize, and the ViewModel forwards it without checking
     * it.
     */
    public LiveData<AlrolixCallBack<NewsFMBean[]>> getBannerDetails(String bannerId, int page, int pageSize) {
        return getRepository().getBannerDetails(bannerId, page, pageSize);
    }

    public LiveData<AlrolixCallBack<NewsFMCategoryBean[]>> getFineColumns() {
        return getRepository().getFineColumns();
    }

    public LiveData<AlrolixCallBack<NewsFMBean[]>> getFineColumnsDetails(String columnId, int page) {
        return getRepository().getFineColumnsDetails(columnId, page);
    }

    public LiveData<AlrolixCallBack<NewsFMBannerBean[]>> getFineHistory(int page) {
        return getRepository().getFineHistory(page);
    }

}
