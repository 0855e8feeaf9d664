/*
 * Exposes roommate-related option lists and details as LiveData. Each method forwards to one
 * RoomieRepository, which is created lazily and reused, and adds no state of its own.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;

import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.RentTagsBean;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.bean.SchoolBean;
import com.alrolix.baseutils.bean.StudentMajorBean;
import com.alrolix.baseutils.repository.RoomieRepository;

public class RoomieViewModel extends BaseViewModel {
    private RoomieRepository repository;

    @Override
    protected RoomieRepository getRepository() {
        if (repository == null) {
            repository = new RoomieRepository();
        }
        return repository;
    }

    /**
     * getAge and getUserAge both return RoomieBusinessBean[] and take no arguments; which endpoint
     * each uses is decided in the repository.
     */
    public LiveData<AlrolixCallBack<RoomieBusinessBean[]>> getAge() {
        return getRepository().getAge();
    }

    /**
     * The major list depends on the chosen school, so schoolId is passed through unchanged with no
     * null check.
     */
    public LiveData<AlrolixCallBack<StudentMajorBean[]>> getStudentMajor(String schoolId) {
        return getRepository().getStudentMajor(schoolId);
    }

    public LiveData<AlrolixCallBack<SchoolBean[]>> getStudentSchool() {
        return getRepository().getStudentSchool();
    }

    public LiveData<AlrolixCallBack<RoomieBusinessBean[]>> getUserAge() {
        return getRepository().getUserAge();
    }

    /**
     * Returns the same bean type as the age lists.
     */
    public LiveData<AlrolixCallBack<RoomieBusinessBean[]>> getPublishTerm() {
        return getRepository().getPublishTerm();
    }

    public LiveData<AlrolixCallBack<RentTagsBean[]>> getRentTags() {
        return getRepository().getRentTags();
    }

    /**
     * Returns a single RoomieInfoBean, not an array, for the given id.
     */
    public LiveData<AlrolixCallBack<RoomieInfoBean>> getRoomieDetails(String id) {
        return getRepository().getRoomieDetails(id);
    }
}
