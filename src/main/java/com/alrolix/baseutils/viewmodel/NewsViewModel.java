/*
 * Exposes news, finance, COVID, banner, topic and flash requests as LiveData. Every public method
 * forwards its arguments unchanged to one NewsRepository, which is created lazily and shared for
 * the life of the ViewModel. No method here adds state, caching or checks; loading and error
 * states come from whatever the repository returns.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.CovidBean;
import com.alrolix.baseutils.bean.FinanceBean;
import com.alrolix.baseutils.bean.NewCategoryBean;
import com.alrolix.baseutils.bean.NewsFlashBean;
import com.alrolix.baseutils.bean.NewsListBean;
import com.alrolix.baseutils.bean.NewsListCommonBean;
import com.alrolix.baseutils.bean.TopicsListBean;
import com.alrolix.baseutils.repository.NewsRepository;

public class NewsViewModel extends BaseViewModel {
    private NewsRepository repository;

    @Override
    protected NewsRepository getRepository() {
        if (repository == null) {
            repository = new NewsRepository();
        }
        return repository;
    }

    public LiveData<AlrolixCallBack<NewCategoryBean[]>> getNewsCategory() {
        return getRepository().getNewsCategory();
    }

    public LiveData<AlrolixCallBack<FinanceBean[]>> getFinance() {
        return getRepository().getFinance();
    }

    /**
     * countryId goes straight to the repository, with no check for null or empty here.
     */
    public LiveData<AlrolixCallBack<CovidBean>> getCovid(String countryId) {
        return getRepository().getCovid(countryId);
    }

    public LiveData<AlrolixCallBack<NewsListCommonBean>> getNewsListCommon(@NonNull String subCategoryId) {
        return getRepository().getNewsListCommon(subCategoryId);
    }

    @Deprecated
    public LiveData<AlrolixCallBack<NewsListBean[]>> getNewsBannerList(String categoryId, String subCategoryId) {
        return getRepository().getNewsBannerList(categoryId, subCategoryId);
    }

    public LiveData<AlrolixCallBack<ADBean[]>> getNewsBannerListNew(String categoryId, String subCategoryId) {
        return getRepository().getNewsBannerListNew(categoryId, subCategoryId);
    }

    /**
     * The page is forwarded unchanged, and its starting value is set by the repository.
     */
    public LiveData<AlrolixCallBack<NewsListBean[]>> getNewsList(String categoryId, String subCategoryId, int page) {
        return getRepository().getNewsList(categoryId, subCategoryId, page);
    }

    public LiveData<AlrolixCallBack<TopicsListBean[]>> getTopicsList() {
        return getRepository().getTopicsList();
    }

    public LiveData<AlrolixCallBack<NewsFlashBean[]>> getNewsFlashList() {
        return getRepository().getNewsFlashList();
    }

    public LiveData<AlrolixCallBack<String>> getNewUpdateNum(@NonNull String categoryId, @NonNull String subCategoryId) {
        return getRepository().getNewUpdateNum(categoryId, subCategoryId);
    }
}
