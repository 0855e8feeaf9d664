/*
 * Loads one house detail record as a HouseDetailsBean from three HouseApi endpoints, so a normal
 * listing, a child of a project and a sold record all arrive in the same shape. Each method
 * publishes LOAD_START, starts the request and reports LOAD_FAIL or LOAD_SUCCEED on the same
 * callback instance. Two private converters adapt the other response beans: sold records are
 * copied field by field into a new bean, and project children are laid over their parent project's
 * details. The listeners here call setValue, so they must be invoked on the main thread, the only
 * place LiveData allows it.
 */
package com.alrolix.baseutils.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrolix.baseutils.aac.BaseRepository;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixState;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.AgentsBean;
import com.alrolix.baseutils.bean.AgentsOfficeBean;
import com.alrolix.baseutils.bean.AgentsPhoneBean;
import com.alrolix.baseutils.bean.BargainAgentBean;
import com.alrolix.baseutils.bean.BargainDetailsBean;
import com.alrolix.baseutils.bean.HouseCategoryBean;
import com.alrolix.baseutils.bean.HouseDetailsBean;
import com.alrolix.baseutils.bean.HouseProjectChildDetilsBean;
import com.alrolix.baseutils.bean.HouseTypeBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class HouseDetailsRepository extends BaseRepository {

    /**
     * Uses the typed HttpNewListener, which hands over a HouseDetailsBean directly. There is no
     * null check, so whatever object arrives is stored with LOAD_SUCCEED.
     */
    public LiveData<AlrolixCallBack<HouseDetailsBean>> getHouseDetails(String house_id) {
        MutableLiveData<AlrolixCallBack<HouseDetailsBean>> liveData = new MutableLiveData<>();
        AlrolixCallBack<HouseDetailsBean> callBack = new AlrolixCallBack<>();
        callBack.setState(AlrolixState.LOAD_START);
        liveData.setValue(callBack);

        HouseApi.getInstance().houseDetails(house_id, new HttpNewListener<HouseDetailsBean>() {
            @Override
            public void HttpFail(ApiException e) {
                // The ApiException is not read; every failure becomes the same LOAD_FAIL.
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.setValue(callBack);
            }

            @Override
            public void HttpSucceed(String result, Headers headers, HouseDetailsBean object) {
                callBack.setState(AlrolixState.LOAD_SUCCEED);
                callBack.setBean(object);
                callBack.setData(result);
                liveData.setValue(callBack);
            }
        });

        return liveData;
    }

    /**
     * The endpoint returns HouseProjectChildDetilsBean, but the observer receives a
     * HouseDetailsBean built by the converter below. setData keeps the unconverted response text.
     */
    public LiveData<AlrolixCallBack<HouseDetailsBean>> getProjectChildDetails(String house_id) {
        MutableLiveData<AlrolixCallBack<HouseDetailsBean>> liveData = new MutableLiveData<>();
        AlrolixCallBack<HouseDetailsBean> callBack = new AlrolixCallBack<>();
        callBack.setState(AlrolixState.LOAD_START);
        liveData.setValue(callBack);

        HouseApi.getInstance().houseProjectChildDetails(0, house_id, HouseProjectChildDetilsBean.class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.setValue(callBack);
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String result, Headers headers, T object) {
                // A null bean is reported as LOAD_FAIL before the converter is reached, so the
                // converter never sees null.
                HouseProjectChildDetilsBean bean = (HouseProjectChildDetilsBean) object;
                if (bean == null) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.setValue(callBack);
                } else {
                    callBack.setState(AlrolixState.LOAD_SUCCEED);
                    callBack.setBean(HouseProjectChildDetilsBeanToHouseDetailsBean(bean));
                    callBack.setData(result);
                    liveData.setValue(callBack);
                }
            }
        });

        return liveData;
    }

    /**
     * Sold records are fetched as BargainDetailsBean and converted, so observers get the same type
     * as from getHouseDetails.
     */
    public LiveData<AlrolixCallBack<HouseDetailsBean>> getSoldHouseDetails(String id) {
        MutableLiveData<AlrolixCallBack<HouseDetailsBean>> liveData = new MutableLiveData<>();
        AlrolixCallBack<HouseDetailsBean> callBack = new AlrolixCallBack<>();
        callBack.setState(AlrolixState.LOAD_START);
        liveData.setValue(callBack);

        HouseApi.getInstance().bargainDetails(8, id, BargainDetailsBean.class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.setValue(callBack);
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String result, Headers headers, T object) {
                BargainDetailsBean bean = (BargainDetailsBean) object;
                if (bean == null) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.setValue(callBack);
                } else {
                    callBack.setState(AlrolixState.LOAD_SUCCEED);
                    callBack.setBean(bargainDetailsBeanToHouseDetailsBean(bean));
                    callBack.setData(result);
                    liveData.setValue(callBack);
                }
            }
        });

        return liveData;
    }

    /**
     * Builds a new HouseDetailsBean from a sold record. Price and trade date go into the sold
     * fields, status is always 2, the type id is always 1, and the single address string becomes
     * the street.
     */
    private HouseDetailsBean bargainDetailsBeanToHouseDetailsBean(BargainDetailsBean bean) {
        HouseDetailsBean houseDetailsBean = new HouseDetailsBean();

        houseDetailsBean.setId(bean.getId());
        houseDetailsBean.setDescription(bean.getDescription());
        houseDetailsBean.setIs_project(bean.is_project());
        houseDetailsBean.setBathrooms(bean.getBathrooms());
        houseDetailsBean.setBedrooms(bean.getBedrooms());
        houseDetailsBean.setCarspaces(bean.getCarspaces());
        houseDetailsBean.setTeaser(bean.getTeaser());
        houseDetailsBean.setSold_price(bean.getPrice());
        houseDetailsBean.setSold_date(bean.getTrade_date());
        houseDetailsBean.setStatus(2);

        HouseCategoryBean houseCategoryBean = new HouseCategoryBean();
        // Only the ch text of the category is filled; other HouseCategoryBean fields keep their
        // defaults.
        houseCategoryBean.setCh(bean.getCategory());
        houseDetailsBean.setCategory(houseCategoryBean);

        HouseTypeBean houseTypeBean = new HouseTypeBean();
        houseTypeBean.setId(1);
        houseDetailsBean.setType(houseTypeBean);

        houseDetailsBean.setLandarea(bean.getLandarea());
        houseDetailsBean.setFloorarea(bean.getFloorarea());
        houseDetailsBean.setStreet(bean.getAddress());
        houseDetailsBean.setSuburb_name(bean.getSuburb_name());
        houseDetailsBean.setDistrict_name(bean.getDistrict_name());
        houseDetailsBean.setLand_tax(bean.getLand_tax());
        houseDetailsBean.setHold_type(bean.getHold_type());
        houseDetailsBean.setProperty_value(bean.getProperty_value());
        houseDetailsBean.setLand_value(bean.getLand_value());
        houseDetailsBean.setSchools(bean.getSchools());
        houseDetailsBean.setCode(bean.getCode());

        // The image list always has exactly one entry, the cover image, even if that value is
        // null.
        List<String> images = new ArrayList<>();
        images.add(bean.getCover_img());
        houseDetailsBean.setImages(images);

        List<AgentsBean> agentsBeans = new ArrayList<>();
        // Each agent keeps only its mobile number. The full name goes into first_name, and
        // last_name is set to an empty string.
        for (BargainAgentBean agentBean : bean.getAgents()) {
            AgentsBean agent = new AgentsBean();
            agent.setId(agentBean.getId());
            agent.setImage(agentBean.getIcon());
            agent.setFirst_name(agentBean.getName());
            agent.setLast_name("");
            agent.setJob_title(agentBean.getJob_title());
            agent.setLanguage(agentBean.getLanguage());
            agent.setIs_vip(agentBean.is_vip());

            AgentsPhoneBean mobileBean = new AgentsPhoneBean();
            mobileBean.setMobile(agentBean.getPhone_number());
            agent.setPhone_numbers(mobileBean);

            agentsBeans.add(agent);
        }
        houseDetailsBean.setAgents(agentsBeans);

        // At most one office is produced; with no office the list is empty rather than null.
        List<AgentsOfficeBean> officesBeans = new ArrayList<>();
        if (bean.getOffice() != null) {
            AgentsOfficeBean office = new AgentsOfficeBean();
            office.setId(bean.getOffice().getId());
            office.setName(bean.getOffice().getName());
            office.setImage(bean.getOffice().getIcon());
            office.setColor(bean.getOffice().getUnderline_color());
            officesBeans.add(office);
        }
        houseDetailsBean.setOffices(officesBeans);

        return houseDetailsBean;
    }

    /**
     * Starts from the parent project's details when present, otherwise from an empty bean, then
     * marks the result as a project and clears home plans, histories and trading records. Each
     * child field replaces the project's value only when non-empty. For example, a child with
     * bedrooms "3" and empty bathrooms shows 3 bedrooms and keeps the project's bathrooms.
     */
    private HouseDetailsBean HouseProjectChildDetilsBeanToHouseDetailsBean(HouseProjectChildDetilsBean bean) {
        HouseDetailsBean detailsBean = new HouseDetailsBean();
        if (bean.getProject() != null) {
            detailsBean = bean.getProject();
        }
        detailsBean.setIs_project(true);
        detailsBean.setHome_plans(null);
        detailsBean.setHistories(null);
        detailsBean.setTrading_records(null);

        if (!TextUtils.isEmpty(bean.getTitle())) {
            detailsBean.setTeaser(bean.getTitle());
        }
        if (!TextUtils.isEmpty(bean.getBedrooms())) {
            detailsBean.setBedrooms(bean.getBedrooms());
        }
        if (!TextUtils.isEmpty(bean.getBathrooms())) {
            detailsBean.setBathrooms(bean.getBathrooms());
        }
        if (!TextUtils.isEmpty(bean.getCarspaces())) {
            detailsBean.setCarspaces(bean.getCarspaces());
        }
        if (!TextUtils.isEmpty(bean.getFloor_area())) {
            detailsBean.setFloorarea(bean.getFloor_area());
        }
        if (!TextUtils.isEmpty(bean.getLand_area())) {
            detailsBean.setLandarea(bean.getLand_area());
        }
        if (!TextUtils.isEmpty(bean.getDescription())) {
            detailsBean.setDescription(bean.getDescription());
        }
        // Images are replaced only by a non-null, non-empty list, so a child without images shows
        // the project's images.
        if (bean.getImages() != null && !bean.getImages().isEmpty()) {
            detailsBean.setImages(bean.getImages());
        }

        return detailsBean;
    }
}
