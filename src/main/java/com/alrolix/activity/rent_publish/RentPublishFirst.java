/*
 * Drives the first step of a rental listing form, gathering photos, suburb, street location,
 * property type, room counts, furniture, move-in date, minimum term, weekly rent and bond into one
 * shared RentPublishBean. Reference lists for furniture, terms and categories arrive
 * asynchronously from view models, and an existing listing's details arrive separately from
 * HouseApi. Both the list handlers and the details handler mark the listing's selections, so they
 * appear whichever response comes first. The next button validates the form, then uploadingPic
 * sends local photos one at a time. Once every photo is a URL, saved creates or edits the listing
 * and either opens the last step or, for a draft, leaves to a management screen.
 */
package com.alrolix.activity.rent_publish;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.activity.me.MyRelease;
import com.alrolix.activity.roomie.RoomieHouseManage;
import com.alrolix.activity.utils.PhotoSelectorActivity;
import com.alrolix.adapter.FurnitureListAdapter;
import com.alrolix.adapter.RentPublishPhotoAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.FurnitureListBean;
import com.alrolix.baseutils.bean.HouseCategoryBean;
import com.alrolix.baseutils.bean.HouseDetailsBean;
import com.alrolix.baseutils.bean.PropertyTypeBean;
import com.alrolix.baseutils.bean.RentPublishBean;
import com.alrolix.baseutils.bean.RentalBean;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.RentPublishViewModel;
import com.alrolix.baseutils.viewmodel.RoomieViewModel;
import com.alrolix.dialog.DialogRentDoorModel;
import com.alrolix.dialog.DialogRentHouseType;
import com.alrolix.dialog.DialogTimeDay;
import com.alrolix.dialog.DialogWheel;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.GridDecoration;
import com.alrolix.recyclerview.RentPublishPhotoDragCallback;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.utils.ImageUtil;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

public class RentPublishFirst extends BaseActivity implements View.OnClickListener,
        TextWatcher {
    /**
     * The form's working state. loadData either creates it or leaves the screen, and the dialogs,
     * activity results and getSavedMap then read and write it directly.
     */
    private RentPublishBean bean;
    /**
     * When present it is passed on to the next step and picks the screen a saved draft returns to.
     * loadData also uses it to choose between opening HouseDetails and finishing when a bean
     * arrives in the intent.
     */
    private RoomieInfoBean roomieBean;
    private MyRecyclerView recyclerView_pic;
    private RentPublishPhotoAdapter adapter_pic;
    private TextView btn_confirm;
    private TextView tv_date, tv_term_min;
    private EditText et_weeks_rent, et_cash_pledge;
    private MyRecyclerView recyclerView_furniture;

    /**
     * Photo grid entries in display order: remote URLs (entries containing "http") or local file
     * paths, followed by the "添加" placeholder tile while the grid has room. Inserts use size() - 1
     * so new photos land in front of that placeholder.
     */
    private List<String> list_pic = new ArrayList<>();
    /**
     * Rebuilt on each uploadingPic pass as the comma-joined URLs of the photos that are already
     * uploaded.
     */
    private StringBuilder str_images = new StringBuilder();
    /**
     * Furniture options whose isSelect flag is toggled by the grid and read back by
     * getFurnitureIds.
     */
    private List<FurnitureListBean> list_furniture = new ArrayList<>();
    /**
     * Term options. Their labels are what tv_term_min shows and what getPublishTermIds maps back
     * to an id.
     */
    private List<RoomieBusinessBean> list_publishTerm = new ArrayList<>();
    private FurnitureListAdapter adapter_furniture;
    private ImageView btn_right;
    /**
     * Set by the close dialog so the shared upload-and-save path sends status "4" and leaves the
     * form instead of advancing. Every failure path resets it, so a later press of next is a
     * normal save.
     */
    private boolean isDraft = false;
    /**
     * Categories for the property type dialog, with the "-1" type entry left out.
     */
    private List<PropertyTypeBean> list_category = new ArrayList<>();

    /**
     * Offers to keep the unfinished listing before closing; the negative button only dismisses the
     * dialog.
     */
    private void closeTips() {
        new AlertDialog.Builder(getContext())
                .setMessage(BaseApplication.getResString(R.string.roomie_publish_close_tips))
                .setPositiveButton(BaseApplication.getResString(R.string.roomie_publish_close_tips_saved), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Must be set before uploadingPic, because getSavedMap and the success
                        // handler in saved read it only after the asynchronous uploads finish.
                        isDraft = true;
                        showLoading();
                        uploadingPic();
                    }
                })
                .setNegativeButton(BaseApplication.getResString(R.string.roomie_publish_close_tips_cancel), null)
                .show();
    }

    /**
     * Joins the values of selected furniture with commas; for example, selected values a and c
     * give "a,c". With nothing selected it returns an empty string, which getSavedMap treats as
     * absent.
     */
    private String getFurnitureIds() {
        if (list_furniture == null) return null;
        StringBuilder furniture = new StringBuilder();
        for (FurnitureListBean bean : list_furniture) {
            if (bean == null || !bean.isSelect()) {
                continue;
            }
            if (furniture.length() != 0) {
                furniture.append(",");
            }
            furniture.append(bean.getValue());
        }
        return furniture.toString();
    }

    private void getFurnitureList() {
        ViewModelProviders.of(this).get(RentPublishViewModel.class).getFurnitureList()
                .observe(this, new AlrolixObserver<FurnitureListBean[]>() {
                    @Override
                    protected void onStart() {
                    }

                    @Override
                    protected void loadSucceed(String json, FurnitureListBean[] result) {
                        // Cleared first so a repeated delivery replaces the options rather than
                        // appending to them.
                        list_furniture.clear();
                        // Values already on the listing being edited. If the house details have
                        // not arrived yet this stays empty, and loadHouseDetails applies the same
                        // marking later.
                        List<String> furniture_value = new ArrayList<>();
                        if (bean != null && bean.getRentalBean() != null) {
                            for (FurnitureListBean furnitureBean : bean.getRentalBean().getFurniture()) {
                                if (furnitureBean == null) {
                                    continue;
                                }
                                furniture_value.add(furnitureBean.getValue());
                            }
                        }
                        // Only options whose value matches one of the listing's values start
                        // selected; null entries are dropped from the grid.
                        for (FurnitureListBean bean : result) {
                            if (bean == null) continue;
                            if (furniture_value.contains(bean.getValue())) {
                                bean.setSelect(true);
                            }
                            list_furniture.add(bean);
                        }
                        adapter_furniture.notifyDataSetChanged();
                        notifyButtonState();
                    }

                    @Override
                    protected void onFail(String exception) {
                    }
                });
    }

    private void getPublishTerm() {
        ViewModelProviders.of(this).get(RoomieViewModel.class).getPublishTerm()
                .observe(this, new AlrolixObserver<RoomieBusinessBean[]>() {
                    @Override
                    protected void onStart() {
                    }

                    @Override
                    protected void loadSucceed(String json, RoomieBusinessBean[] result) {
                        // Cleared first so a repeated delivery replaces the term list.
                        list_publishTerm.clear();
                        for (RoomieBusinessBean bean : result) {
                            if (bean == null) continue;
                            // Shows the label of the term whose id matches the listing's stored
                            // period. If the details arrive after this list, notifyHouseDetails
                            // performs the same match.
                            if (RentPublishFirst.this.bean != null && RentPublishFirst.this.bean.getRentalBean() != null
                                    && TextUtils.equals(RentPublishFirst.this.bean.getRentalBean().getRental_period(), bean.getId())) {
                                tv_term_min.setText(bean.getLabel());
                            }
                            list_publishTerm.add(bean);
                        }
                        notifyButtonState();
                    }

                    @Override
                    protected void onFail(String exception) {
                    }
                });
    }

    /**
     * Maps a term label back to its id, or null when no term has that label.
     */
    private String getPublishTermIds(String publishTermName) {
        String publishTermId = null;
        if (!TextUtils.isEmpty(publishTermName) && list_publishTerm != null) {
            for (RoomieBusinessBean bean : list_publishTerm) {
                if (bean == null || !TextUtils.equals(publishTermName, bean.getLabel())) {
                    continue;
                }
                publishTermId = bean.getId();
                // Stops at the first match, so when labels are duplicated the earliest term's id
                // wins.
                break;
            }
        }
        return publishTermId;
    }

    private void getRentCategoryList() {
        ViewModelProviders.of(this).get(RentPublishViewModel.class).getRentCategoryList()
                .observe(this, new AlrolixObserver<PropertyTypeBean[]>() {
                    @Override
                    protected void onStart() {
                    }

                    @Override
                    protected void loadSucceed(String json, PropertyTypeBean[] result) {
                        // A null or empty response keeps the categories loaded earlier.
                        if (result == null || result.length == 0) return;
                        list_category.clear();
                        for (PropertyTypeBean bean : result) {
                            if (bean == null) continue;
                            // Entries with type id "-1" are skipped. list_category is what
                            // showRentHouseType hands to the type dialog and searches for a
                            // category name.
                            if (TextUtils.equals(bean.getTypeId(), "-1")) {
                                continue;
                            }
                            list_category.add(bean);
                        }
                    }

                    @Override
                    protected void onFail(String exception) {
                    }
                });
    }

    /**
     * Builds the request form for both rentPublish and rentEdit. Most keys are added only when
     * their value is non-empty, so a draft can be saved with partial data.
     */
    private Map<String, String> getSavedMap() {
        Map<String, String> map = new HashMap<>();

        if (!TextUtils.isEmpty(getImages())) {
            map.put("images", getImages());
        }

        if (!TextUtils.isEmpty(bean.getLat())) {
            map.put("lat", bean.getLat());
        }
        if (!TextUtils.isEmpty(bean.getLng())) {
            map.put("lng", bean.getLng());
        }
        if (!TextUtils.isEmpty(bean.getAddress())) {
            map.put("address", bean.getAddress());
        }
        // publishAddress is the one key always sent, as "1" or "0".
        if (bean.isPublish_address()) {
            map.put("publishAddress", "1");
        } else {
            map.put("publishAddress", "0");
        }
        if (!TextUtils.isEmpty(bean.getSuburbId())) {
            map.put("suburbId", bean.getSuburbId());
        }

        // Room counts and category are sent only for type "5", and rentalType only for type "-1".
        // Any other type id sends no typeId and none of these fields.
        if (TextUtils.equals(bean.getType_id(), "5")) {
            map.put("typeId", "5");
            if (!TextUtils.isEmpty(bean.getBedrooms())) {
                map.put("bedrooms", bean.getBedrooms());
            }
            if (!TextUtils.isEmpty(bean.getBathrooms())) {
                map.put("bathrooms", bean.getBathrooms());
            }
            if (!TextUtils.isEmpty(bean.getCarspaces())) {
                map.put("carspaces", bean.getCarspaces());
            }
            if (bean.getRentalBean() != null
                    && bean.getRentalBean().getCategory() != null
                    && !TextUtils.isEmpty(bean.getRentalBean().getCategory().getId())) {
                map.put("categoryId", bean.getRentalBean().getCategory().getId());
            }
        }

        if (TextUtils.equals(bean.getType_id(), "-1")) {
            map.put("typeId", "-1");
            if (!TextUtils.isEmpty(bean.getRental_type())) {
                map.put("rentalType", bean.getRental_type());
            }
        }

        if (!TextUtils.isEmpty(getFurnitureIds())) {
            map.put("furniture", getFurnitureIds());
        }
        if (!TextUtils.isEmpty(tv_date.getText().toString())) {
            // The displayed date, formatted as "yyyy/MM/dd", is converted through
            // DateUtils.ToUnixDate for the request.
            map.put("moveInDate", DateUtils.ToUnixDate(tv_date.getText().toString(), "yyyy/MM/dd"));
        }
        // The period is sent as the id found by matching the displayed label, so a label with no
        // matching term sends no rentalPeriod.
        if (!TextUtils.isEmpty(getPublishTermIds(tv_term_min.getText().toString()))) {
            map.put("rentalPeriod", getPublishTermIds(tv_term_min.getText().toString()));
        }
        if (!TextUtils.isEmpty(et_cash_pledge.getText())) {
            map.put("bond", et_cash_pledge.getText().toString());
        }
        if (!TextUtils.isEmpty(et_weeks_rent.getText())) {
            map.put("price", et_weeks_rent.getText().toString());
        }

        // Only draft saves carry a status key.
        if (isDraft) {
            map.put("status", "4");
        }

        return map;
    }

    /**
     * Copies a loaded listing into the form bean. It reuses the bean created in loadData when one
     * exists.
     */
    private void initRentDetails(HouseDetailsBean detailsBean) {
        if (detailsBean == null) return;
        if (bean == null) {
            bean = new RentPublishBean();
        }
        // The suburb label is "suburb, district"; for example, suburb A and district B give "A,
        // B". With no district it is the suburb alone.
        StringBuilder temp = new StringBuilder();
        if (!TextUtils.isEmpty(detailsBean.getSuburb_name())) {
            temp.append(detailsBean.getSuburb_name());
        }
        if (!TextUtils.isEmpty(detailsBean.getDistrict_name())) {
            temp.append(", ");
            temp.append(detailsBean.getDistrict_name());
        }
        bean.setSuburbName(temp.toString());
        bean.setSuburbId(String.valueOf(detailsBean.getSuburb_id()));
        // The builder is reused for the address, whose parts are joined with ", ".
        temp.setLength(0);
        if (detailsBean.getAddress() != null) {
            for (String add : detailsBean.getAddress()) {
                if (temp.length() != 0) {
                    temp.append(", ");
                }
                temp.append(add);
            }
        }
        bean.setAddress(temp.toString());
        bean.setHouseId(detailsBean.getId());
        bean.setPrice(detailsBean.getPrice());
        bean.setTeaser(detailsBean.getTeaser());
        bean.setImages(detailsBean.getImages());
        bean.setDescription(detailsBean.getDescription());

        bean.setBathrooms(detailsBean.getBathrooms());
        bean.setBedrooms(detailsBean.getBedrooms());
        bean.setCarspaces(detailsBean.getCarspaces());

        bean.setLat(detailsBean.getLatitude());
        bean.setLng(detailsBean.getLongitude());
        bean.setPublish_address(detailsBean.isPublish_address());

        RentalBean rentalBean = detailsBean.getRental();
        // A category on the details forces a RentalBean to exist so the category has somewhere to
        // be stored. Without a category, the rental bean may stay null.
        if (detailsBean.getCategory() != null) {
            if (rentalBean == null) {
                rentalBean = new RentalBean();
            }
            rentalBean.setCategory(detailsBean.getCategory());
        }
        bean.setRentalBean(rentalBean);
        // The top-level type id mirrors the rental's, because getSavedMap and the next-button
        // check read the bean's own type id.
        if (rentalBean != null) {
            bean.setType_id(rentalBean.getType_id());
        }

        notifyButtonState();
    }

    /**
     * Loads an existing listing for editing. A failed load closes the screen instead of leaving an
     * empty form.
     */
    private void loadHouseDetails(String houseId) {
        if (TextUtils.isEmpty(houseId)) return;
        showLoading();
        HouseApi.getInstance().houseDetails(0, houseId, HouseDetailsBean.class, new HttpListener() {

            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
                baseFinish();
                playCloseAnimation();
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String actionInfo, Headers headers, T result) {
                dismissLoading();
                initRentDetails((HouseDetailsBean) result);
                if (bean.getImages() != null) {
                    for (String pic : bean.getImages()) {
                        if (TextUtils.isEmpty(pic)) {
                            continue;
                        }
                        // Inserts in front of the last entry, which is the placeholder added by
                        // loadData's notifyImageAdapter, so loaded photos keep their order ahead
                        // of it.
                        list_pic.add(list_pic.size() - 1, pic);
                    }
                    notifyImageAdapter();
                }
                if (!TextUtils.isEmpty(bean.getPrice())) {
                    et_weeks_rent.setText(bean.getPrice());
                }
                if (bean.getRentalBean() != null && !TextUtils.isEmpty(bean.getRentalBean().getBond())) {
                    et_cash_pledge.setText(bean.getRentalBean().getBond());
                }

                // Repeats the marking done in getFurnitureList, because the furniture options may
                // have loaded before these details. Whichever response arrives second applies the
                // selection.
                List<String> furniture_value = new ArrayList<>();
                if (bean.getRentalBean() != null && bean.getRentalBean().getFurniture() != null) {
                    for (FurnitureListBean furnitureBean : bean.getRentalBean().getFurniture()) {
                        if (furnitureBean == null) {
                            continue;
                        }
                        furniture_value.add(furnitureBean.getValue());
                    }
                }
                for (FurnitureListBean bean : list_furniture) {
                    if (bean == null) continue;
                    if (furniture_value.contains(bean.getValue())) {
                        bean.setSelect(true);
                    }
                }
                adapter_furniture.notifyDataSetChanged();
                // Called last so the term label, date and chip texts reflect the freshly copied
                // bean.
                notifyHouseDetails();
            }
        });
    }

    /**
     * Always enables the next button; completeness is checked on click instead.
     */
    private void notifyButtonState() {
        btn_confirm.setClickable(true);
        btn_confirm.setAlpha(1);
    }

    /**
     * Renders the bean into the chips, giving each chip text plus a yes or no verify icon. It is
     * the common refresh called after each dialog or activity result that changes the bean.
     */
    private void notifyHouseDetails() {
        if (bean == null) {
            return;
        }
        StringBuilder temp = new StringBuilder();
        if (TextUtils.isEmpty(bean.getSuburbId())) {
            setText(com.alrolix.house.R.id.rent_publish_btn_suburb, null);
            setTextDrawableRight(com.alrolix.house.R.id.rent_publish_btn_suburb, R.mipmap.icon_rent_publish_verify_no);
        } else {
            setText(com.alrolix.house.R.id.rent_publish_btn_suburb, bean.getSuburbName());
            setTextDrawableRight(com.alrolix.house.R.id.rent_publish_btn_suburb, R.mipmap.icon_rent_publish_verify_yes);
        }

        if (TextUtils.isEmpty(bean.getAddress())) {
            setText(com.alrolix.house.R.id.rent_publish_btn_street, null);
            setTextDrawableRight(com.alrolix.house.R.id.rent_publish_btn_street, R.mipmap.icon_rent_publish_verify_no);
        } else {
            setText(com.alrolix.house.R.id.rent_publish_btn_street, bean.getAddress());
            setTextDrawableRight(com.alrolix.house.R.id.rent_publish_btn_street, R.mipmap.icon_rent_publish_verify_yes);
        }

        // The room-count row is shown only for type "5", and its visibility feeds the hasHouseType
        // check in onClick.
        if (bean.getRentalBean() != null && TextUtils.equals("5", bean.getRentalBean().getType_id())) {
            setVisibility(com.alrolix.house.R.id.rent_publish_layout_door_model, View.VISIBLE);
        } else {
            setVisibility(com.alrolix.house.R.id.rent_publish_layout_door_model, View.GONE);
        }

        if (bean.getRentalBean() == null) {
            setText(com.alrolix.house.R.id.rent_publish_btn_house_type, null);
            setTextDrawableRight(com.alrolix.house.R.id.rent_publish_btn_house_type, R.mipmap.icon_rent_publish_verify_no);
        } else {
            if (TextUtils.equals("-1", bean.getRentalBean().getType_id())) {
                temp.setLength(0);
                temp.append("合租");
                setText(com.alrolix.house.R.id.rent_publish_btn_house_type, temp);
                setTextDrawableRight(com.alrolix.house.R.id.rent_publish_btn_house_type, R.mipmap.icon_rent_publish_verify_yes);
            } else {
                // Text for type "5" gets the category's Ch name appended after " - " when a
                // category is set.
                if (TextUtils.equals("5", bean.getRentalBean().getType_id())) {
                    temp.setLength(0);
                    temp.append("整租");
                    temp.append(bean.getRentalBean().getCategory() == null ? "" : " - " + bean.getRentalBean().getCategory().getCh());
                    setText(com.alrolix.house.R.id.rent_publish_btn_house_type, temp);
                    setTextDrawableRight(com.alrolix.house.R.id.rent_publish_btn_house_type, R.mipmap.icon_rent_publish_verify_yes);
                } else {
                    // Any other type id keeps the previous text and only switches to the no icon.
                    setTextDrawableRight(com.alrolix.house.R.id.rent_publish_btn_house_type, R.mipmap.icon_rent_publish_verify_no);
                }
            }
        }

        // Missing counts print as 0; for example, bedrooms "3", empty bathrooms and carspaces "1"
        // give "3室 - 0浴 - 1车". The chip is cleared only when all three are empty.
        if (TextUtils.isEmpty(bean.getBedrooms()) && TextUtils.isEmpty(bean.getBathrooms()) && TextUtils.isEmpty(bean.getCarspaces())) {
            setText(com.alrolix.house.R.id.rent_publish_btn_door_model, null);
            setTextDrawableRight(com.alrolix.house.R.id.rent_publish_btn_door_model, R.mipmap.icon_rent_publish_verify_no);
        } else {
            temp.setLength(0);
            if (TextUtils.isEmpty(bean.getBedrooms())) {
                temp.append("0");
            } else {
                temp.append(bean.getBedrooms());
            }
            temp.append("室");
            temp.append(" - ");
            if (TextUtils.isEmpty(bean.getBathrooms())) {
                temp.append("0");
            } else {
                temp.append(bean.getBathrooms());
            }
            temp.append("浴");
            temp.append(" - ");
            if (TextUtils.isEmpty(bean.getCarspaces())) {
                temp.append("0");
            } else {
                temp.append(bean.getCarspaces());
            }
            temp.append("车");
            setText(com.alrolix.house.R.id.rent_publish_btn_door_model, temp);
            setTextDrawableRight(com.alrolix.house.R.id.rent_publish_btn_door_model, R.mipmap.icon_rent_publish_verify_yes);
        }

        if (bean.getRentalBean() != null && !TextUtils.isEmpty(bean.getRentalBean().getMove_in_date())) {
            // The stored date is reformatted as "yyyy/MM/dd", the same pattern getSavedMap parses
            // back.
            tv_date.setText(DateUtils.getRuleTime(bean.getRentalBean().getMove_in_date(), "yyyy/MM/dd"));
            tv_date.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_rent_publish_verify_yes, 0);
        } else {
            tv_date.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_rent_publish_verify_no, 0);
        }
        // Re-matches the term label here too, covering the case where the term list loaded before
        // the listing's period was known.
        for (RoomieBusinessBean termBean : list_publishTerm) {
            if (termBean == null) continue;
            if (bean != null && bean.getRentalBean() != null
                    && TextUtils.equals(bean.getRentalBean().getRental_period(), termBean.getId())) {
                tv_term_min.setText(termBean.getLabel());
            }
        }
        notifyButtonState();
    }

    /**
     * Keeps the placeholder rule: below 12 entries the placeholder is present, and above 12 it is
     * dropped. For example, 11 photos plus the placeholder make 12 entries; adding one photo in
     * front gives 13, so the placeholder is removed and 12 photos remain. Removing one photo
     * leaves 11, and the placeholder comes back.
     */
    private void notifyImageAdapter() {
        if (!list_pic.isEmpty()) {
            if (!list_pic.contains("添加")) {
                if (list_pic.size() < 12) {
                    list_pic.add("添加");
                }
            }
        } else {
            list_pic.add("添加");
        }
        if (list_pic.size() > 12) {
            list_pic.remove("添加");
        }
        adapter_pic.notifyDataSetChanged();
    }

    /**
     * Sends the form once every photo is a URL. With no house id it creates the listing; otherwise
     * it edits the existing one.
     */
    private void saved() {
        HttpListener httpListener = new HttpListener() {

            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
                isDraft = false;
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String actionInfo, Headers headers, T result) {
                dismissLoading();
                // The id comes from the response's "id" field. A parse failure leaves it null, and
                // the bean then keeps its current id.
                String houseId = null;
                try {
                    JSONObject object = new JSONObject(actionInfo);
                    houseId = object.getString("id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A draft leaves the form. It goes to the release list when no roomie bean was
                // passed, or to the roomie management screen when one was.
                if (isDraft) {
                    if (roomieBean == null) {
                        MyRelease.start(getContext());
                    } else {
                        RoomieHouseManage.start(getContext(), roomieBean);
                    }
                    baseFinish();
                    return;
                }
                if (!TextUtils.isEmpty(houseId)) {
                    // Storing the new id means that returning to this screen and pressing next
                    // again edits this listing instead of creating another.
                    bean.setHouseId(houseId);
                }
                RentPublishLast.start(getContext(), bean, roomieBean);
            }
        };

        if (TextUtils.isEmpty(bean.getHouseId())) {
            HouseApi.getInstance().rentPublish(0, getSavedMap(), httpListener);
        } else {
            HouseApi.getInstance().rentEdit(0, bean.getHouseId(), getSavedMap(), httpListener);
        }
    }

    /**
     * Opens the type picker. onBack receives the type id and a second value that is a rental type
     * for "-1" and a category id otherwise.
     */
    private void showRentHouseType() {
        new DialogRentHouseType(getContext(), bean, list_category,
                new DialogRentHouseType.OnRentHouseTypeListener() {
                    @Override
                    public void onBack(String type_id, String rentType) {
                        RentalBean rentalBean = bean.getRentalBean();
                        if (rentalBean == null) {
                            rentalBean = new RentalBean();
                            bean.setRentalBean(rentalBean);
                        }
                        rentalBean.setType_id(type_id);
                        bean.setType_id(type_id);   // the form sends the type from the bean (getSavedMap)
                        if (TextUtils.equals(type_id, "-1")) {
                            // The "-1" type carries a rental type instead of a category, so any
                            // earlier category is dropped.
                            rentalBean.setCategory(null);
                            rentalBean.setRental_type(rentType);
                            bean.setRental_type(rentType);
                        } else {
                            HouseCategoryBean category = rentalBean.getCategory();
                            if (category == null) {
                                category = new HouseCategoryBean();
                            }
                            // Copies the name and id of the category whose id matches. If none
                            // matches, an existing category keeps its old values, and a new one is
                            // stored without values copied.
                            for (PropertyTypeBean propertyType : list_category) {
                                if (TextUtils.equals(propertyType.getId(), rentType)) {
                                    category.setCh(propertyType.getChName());
                                    category.setId(propertyType.getId());
                                }
                            }
                            rentalBean.setCategory(category);
                        }

                        notifyHouseDetails();
                    }
                }).show();
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_rent_publish_first;
    }

    /**
     * Toolbar styling for this screen: a gray back icon and title on white bars.
     */
    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleResId = R.string.rent_publish_first_title;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    /**
     * Wires the grids, drag reordering and click handlers onto the views that initView looked up.
     */
    @Override
    protected void initParams() {
        btn_right.setImageResource(R.mipmap.icon_close_gray);
        // Photos use a three-column grid and furniture a five-column one; nested scrolling is
        // turned off for both.
        recyclerView_pic.setGridLayout(3);
        recyclerView_pic.setNestedScrollingEnabled(false);
        recyclerView_pic.addItemDecoration(new GridDecoration(ScreenUtil.getPxByDp(2)));

        recyclerView_furniture.setGridLayout(5);
        recyclerView_furniture.setNestedScrollingEnabled(false);

        adapter_pic = new RentPublishPhotoAdapter(list_pic);
        recyclerView_pic.setAdapter(adapter_pic);
        adapter_furniture = new FurnitureListAdapter(list_furniture);
        recyclerView_furniture.setAdapter(adapter_furniture);

        RentPublishPhotoDragCallback callback = new RentPublishPhotoDragCallback(adapter_pic);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView_pic);
        // Dragging starts from the photo image view of each tile.
        adapter_pic.enableDragItem(itemTouchHelper, com.alrolix.house.R.id.rent_publish_photo_pic, true);
        adapter_pic.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position) {
                // Refreshes the grid after a drag and restores the placeholder if it is missing.
                notifyImageAdapter();
            }
        });
        recyclerView_pic.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores positions that fall outside the current list.
                if (list_pic == null || list_pic.isEmpty() || position >= list_pic.size()) {
                    return;
                }
                String pic = list_pic.get(position);
                if (TextUtils.isEmpty(pic) || TextUtils.equals("添加", pic)) {
                    // Only the placeholder opens the picker, and the allowance counts the
                    // placeholder as a free slot. For example, 4 photos plus the placeholder are 5
                    // entries, so the picker may return 12 - 5 + 1 = 8 more.
                    PhotoSelectorActivity.start(getContext(), true, 12 - list_pic.size() + 1);
                }
            }
        });
        recyclerView_pic.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == com.alrolix.house.R.id.rent_publish_photo_btn_remove) {
                    // After a removal, notifyImageAdapter re-adds the placeholder once there is
                    // room again.
                    list_pic.remove(position);
                    notifyImageAdapter();
                }
            }
        });
        recyclerView_furniture.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (list_furniture == null || position >= list_furniture.size()) {
                    return;
                }
                FurnitureListBean bean = list_furniture.get(position);
                // Toggles the choice in place; it is read only when getFurnitureIds builds the
                // form.
                bean.setSelect(!bean.isSelect());
                adapter.notifyItemChanged(position);
            }
        });

        // Edits in either field re-run notifyButtonState through afterTextChanged.
        et_weeks_rent.addTextChangedListener(this);
        et_cash_pledge.addTextChangedListener(this);

        tv_date.setOnClickListener(this);
        tv_term_min.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        findViewById(com.alrolix.house.R.id.rent_publish_btn_suburb).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.rent_publish_btn_street).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.rent_publish_btn_house_type).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.rent_publish_btn_door_model).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        btn_confirm = findViewById(com.alrolix.house.R.id.rent_publish_btn_next);
        btn_right = findViewById(R.id.toolbar_common_img_right);
        recyclerView_pic = findViewById(R.id.recyclerView_pic);
        tv_date = findViewById(com.alrolix.house.R.id.rent_publish_tv_date);
        tv_term_min = findViewById(com.alrolix.house.R.id.rent_publish_tv_term_min);
        et_weeks_rent = findViewById(com.alrolix.house.R.id.rent_publish_et_weeks_rent);
        et_cash_pledge = findViewById(com.alrolix.house.R.id.rent_publish_et_cash_pledge);
        recyclerView_furniture = findViewById(com.alrolix.house.R.id.rent_publish_recyclerView_furniture);
    }

    /**
     * Reads the launch extras. When a bean extra is present, the form is not shown: with a roomie
     * bean it opens HouseDetails for that bean's house, and otherwise it just finishes.
     */
    @Override
    protected void loadData() {
        String houseId = getIntent().getStringExtra("houseId");
        bean = (RentPublishBean) getIntent().getSerializableExtra("bean");
        roomieBean = (RoomieInfoBean) getIntent().getSerializableExtra("roomieBean");
        if (bean != null) {
            if (roomieBean != null) {
                HouseDetails.start(getContext(), bean.getHouseId(), "5", null, roomieBean);
            } else {
                baseFinish();
            }
            return;
        }
        // The details request is asynchronous, so the bean below is created first, and
        // initRentDetails later fills that same instance.
        if (!TextUtils.isEmpty(houseId)) {
            loadHouseDetails(houseId);
        }
        if (bean == null) {
            bean = new RentPublishBean();
            bean.setHouseId(houseId);
        }
        // Adds the placeholder tile that loaded and picked photos are inserted in front of.
        notifyImageAdapter();
        // The three reference lists load independently, and each handler copes with the details
        // arriving before or after it.
        getFurnitureList();
        getPublishTerm();
        getRentCategoryList();
    }

    /**
     * Dispatches on resultCode, not requestCode, and ignores results that carry no data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        switch (resultCode) {
            case 6:
                ArrayList<String> pics = data.getStringArrayListExtra("list");
                // Picked paths go in front of the placeholder, then notifyImageAdapter drops the
                // placeholder if the grid has grown past 12 entries.
                if (pics != null) {
                    for (String pic : pics) {
                        if (TextUtils.isEmpty(pic)) {
                            continue;
                        }
                        list_pic.add(list_pic.size() - 1, pic);
                    }
                    notifyImageAdapter();
                }
                break;
            case 21:
                String houseSuburbLabel = data.getStringExtra("label");
                String houseSuburbId = data.getStringExtra("suburbId");
                // A suburb result needs both an id and a label; otherwise the current suburb is
                // kept.
                if (TextUtils.isEmpty(houseSuburbId) || TextUtils.isEmpty(houseSuburbLabel)) {
                    return;
                }
                bean.setSuburbId(houseSuburbId);
                bean.setSuburbName(houseSuburbLabel);
                notifyHouseDetails();
                break;
            case 23:
                String lat = data.getStringExtra("lat");
                String lng = data.getStringExtra("lng");
                String street = data.getStringExtra("street");
                // A missing lat or lng discards the whole result. The street may be empty, and
                // publishAddress defaults to true.
                boolean publish_address = data.getBooleanExtra("publishAddress", true);
                if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
                    return;
                }
                bean.setLat(lat);
                bean.setLng(lng);
                bean.setAddress(street);
                bean.setPublish_address(publish_address);
                notifyHouseDetails();
                break;
        }
    }

    /**
     * Routes clicks for the toolbar close icon, the next button, the date and term fields, and the
     * chips.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_common_img_right:
                closeTips();
                break;
            case com.alrolix.house.R.id.rent_publish_btn_next:
                // The placeholder counts toward the list size, so more than one entry means at
                // least one photo. A full grid of photos has no placeholder and also passes.
                boolean hasPic = list_pic.size() > 1;
                // A type is complete when a type id is set and, if the room-count row is visible,
                // the room-count chip also has text.
                boolean hasHouseType = !TextUtils.isEmpty(bean.getType_id())
                        && (getVisibility(com.alrolix.house.R.id.rent_publish_layout_door_model) != View.VISIBLE
                        || (getVisibility(com.alrolix.house.R.id.rent_publish_layout_door_model) == View.VISIBLE
                        && !TextUtils.isEmpty(getViewText(com.alrolix.house.R.id.rent_publish_btn_door_model))));
                List<String> tips = new ArrayList<>();
                if (!hasPic) {
                    tips.add("请添加房源图片");
                }
                if (TextUtils.isEmpty(bean.getSuburbId())) {
                    tips.add("请选择区域");
                }
                if (TextUtils.isEmpty(bean.getAddress())) {
                    tips.add("请输入地址");
                }
                if (!hasHouseType) {
                    tips.add("请选择房屋类型");
                }
                if (TextUtils.isEmpty(tv_date.getText())) {
                    tips.add("请选择起租日期");
                }
                if (TextUtils.isEmpty(et_weeks_rent.getText())) {
                    tips.add("请输入周租金");
                }
                // All missing fields are listed at once and numbered from 1, for example
                // "1.请添加房源图片\n2.请输入周租金".
                if (!tips.isEmpty()) {
                    StringBuilder es = new StringBuilder();
                    for (int i = 0; i < tips.size(); i++) {
                        if (i != 0) {
                            es.append("\n");
                        }
                        es.append(i + 1);
                        es.append(".");
                        es.append(tips.get(i));
                    }
                    new AlertDialog.Builder(getContext())
                            .setTitle("进入下一步需要以下几个条件")
                            .setCancelable(true)
                            .setMessage(es)
                            .setNegativeButton("确定", null)
                            .show();
                    return;
                }
                // Valid input goes through the same upload-and-save path as a draft, with isDraft
                // still false.
                showLoading();
                uploadingPic();
                break;
            case com.alrolix.house.R.id.rent_publish_tv_date:
                new DialogTimeDay(this, new OnStringBackListener() {
                    @Override
                    public void onStringBack(String str) {
                        // Dates rejected by DateUtils.isFutureTime get a toast and leave the bean
                        // unchanged.
                        if (!DateUtils.isFutureTime(str, -86400L)) {
                            ToastUtil.show(R.string.roomie_publish_no_date_start_error);
                            return;
                        }
                        RentalBean rentalBean = bean.getRentalBean();
                        if (rentalBean == null) {
                            rentalBean = new RentalBean();
                            bean.setRentalBean(rentalBean);
                        }
                        rentalBean.setMove_in_date(str);
                        notifyHouseDetails();
                    }
                }).show();
                break;
            case com.alrolix.house.R.id.rent_publish_tv_term_min:
                // Nothing opens until the term list has loaded.
                if (list_publishTerm == null || list_publishTerm.isEmpty()) {
                    return;
                }
                // The wheel shows getLabel(), the same text getPublishTermIds matches against to
                // find the id.
                String[] remarksName = new String[list_publishTerm.size()];
                for (int i = 0; i < list_publishTerm.size(); i++) {
                    remarksName[i] = list_publishTerm.get(i).getLabel();
                }
                new DialogWheel(this, tv_term_min.getText().toString(), remarksName,
                        new OnStringBackListener() {
                            @Override
                            public void onStringBack(String str) {
                                RentalBean rentalBean = bean.getRentalBean();
                                if (rentalBean == null) {
                                    rentalBean = new RentalBean();
                                    bean.setRentalBean(rentalBean);
                                }
                                // Both the label and its id are stored, with the id looked up from
                                // the label through getPublishTermIds.
                                rentalBean.setRental_period_string(str);
                                rentalBean.setRental_period(getPublishTermIds(str));
                                tv_term_min.setText(str);
                                notifyHouseDetails();
                            }
                        }).show();
                break;
            case com.alrolix.house.R.id.rent_publish_btn_suburb:
                RentPublishSuburb.start(this);
                break;
            case com.alrolix.house.R.id.rent_publish_btn_street:
                RentPublishStreet.start(this, bean);
                break;
            case com.alrolix.house.R.id.rent_publish_btn_house_type:
                showRentHouseType();
                break;
            case com.alrolix.house.R.id.rent_publish_btn_door_model:
                // The dialog is given the bean, and its callback overwrites all three counts
                // before the chips refresh.
                new DialogRentDoorModel(getContext(), bean,
                        new DialogRentDoorModel.OnRentDoorModelListener() {
                            @Override
                            public void onBack(String selectBedroom, String selectBathroom, String selectCarport) {
                                bean.setBedrooms(selectBedroom);
                                bean.setBathrooms(selectBathroom);
                                bean.setCarspaces(selectCarport);
                                notifyHouseDetails();
                            }
                        }
                ).show();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Only re-enables the button. The entered rent and bond are read directly from the fields when
     * getSavedMap builds the form.
     */
    @Override
    public void afterTextChanged(Editable s) {
        notifyButtonState();
    }

    /**
     * Each overload fills its missing arguments with null and ends in the four-argument form.
     */
    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, String houseId) {
        start(context, houseId, null);
    }

    public static void start(Context context, String houseId, RoomieInfoBean roomieBean) {
        start(context, houseId, roomieBean, null);
    }

    /**
     * Extras are added only when present. FLAG_ACTIVITY_CLEAR_TOP brings an instance already in
     * the task forward and closes the activities above it.
     */
    public static void start(Context context, String houseId, RoomieInfoBean roomieBean, RentPublishBean bean) {
        if (context == null) return;
        Intent intent = new Intent(context, RentPublishFirst.class);
        if (!TextUtils.isEmpty(houseId)) {
            intent.putExtra("houseId", houseId);
        }
        Bundle bundle = new Bundle();
        if (bean != null) {
            bundle.putSerializable("bean", bean);
        }
        if (roomieBean != null) {
            bundle.putSerializable("roomieBean", roomieBean);
        }
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // The opening animation is run for whichever of the two base activity types the caller is.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    /**
     * Comma-joins the bean's image URLs after ImageUrlUtils.removeUrlFormat for the "images" form
     * key. uploadingPic refills those images before saved builds the form.
     */
    public String getImages() {
        StringBuilder images = new StringBuilder();
        if (bean.getImages() != null) {
            for (String str : bean.getImages()) {
                if (images.length() != 0) {
                    images.append(",");
                }
                images.append(ImageUrlUtils.removeUrlFormat(str));
            }
        }
        return images.toString();
    }

    /**
     * Callback for a single photo upload. On success it swaps the local path at position for the
     * returned "src" URL and resumes uploadingPic(). On any failure it dismisses loading and clears
     * the draft flag, so the user can press the button again to retry.
     */
    private class UploadingPicHttpListener implements HttpListener {

        private int position;

        public UploadingPicHttpListener(int position) {
            this.position = position;
        }

        @Override
        public void HttpFail(int requestCode) {
            dismissLoading();
            isDraft = false;
        }

        @Override
        public void HttpSucceed(int requestCode, String actionInfo, Headers headers, Object result) {
            try {
                JSONObject object = new JSONObject(actionInfo);
                list_pic.set(position, object.getString("src"));
                // The scan restarts from the first entry, so the bean's images are rebuilt in grid
                // order on every pass.
                uploadingPic();
            } catch (Exception e) {
                e.printStackTrace();
                dismissLoading();
                isDraft = false;
                ToastUtil.show(R.string.tips_Error);
            }
        }
    }

    /**
     * Uploads photos one at a time. Each pass rebuilds the bean's images from entries containing
     * "http" and stops at the first local path to upload it. The callback replaces that entry and
     * calls back in, so when the returned URLs contain "http", two local photos take three passes,
     * the last of which reaches saved().
     */
    private void uploadingPic() {
        str_images.setLength(0);
        if (list_pic == null) {
            return;
        }
        if (bean.getImages() == null) {
            bean.setImages(new ArrayList<String>());
        }
        // Cleared on every pass so earlier passes leave no duplicates.
        bean.getImages().clear();
        //开始上传图片
        for (int i = 0; i < list_pic.size(); i++) {
            String img = list_pic.get(i);
            if (TextUtils.isEmpty(img) || TextUtils.equals(img, "添加")) {
                continue;
            }
            // Any entry containing "http" counts as already uploaded and is kept as it is.
            if (img.contains("http")) {
                if (str_images.length() != 0) {
                    str_images.append(",");
                }
                str_images.append(ImageUrlUtils.removeUrlFormat(img));
                bean.getImages().add(img);
            } else {
                byte[] bytes = ImageUtil.BitmapToByte(img, 750);
                // A photo that cannot be read aborts the whole save, dismissing loading and
                // clearing the draft flag.
                if (bytes == null || bytes.length == 0) {
                    dismissLoading();
                    isDraft = false;
                    ToastUtil.show(R.string.tips_Error);
                    return;
                }
                String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                HouseApi.getInstance().rentImage(0, base64, new UploadingPicHttpListener(i));
                // Returns so that only one upload is in flight at a time. saved runs only from a
                // pass that finds no local paths.
                return;
            }
        }
        saved();
    }
}
