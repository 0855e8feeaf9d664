/*
 * Drives a form for publishing a single rental listing, either new or loaded for editing when a
 * "rentId" extra is present. initView starts one of two requests: house details for editing, or
 * user info so a new listing can be checked for a verified phone and the publish limit. Taps on
 * the form rows open dialogs or picker screens, and their results flow through onActivityResult
 * into the shared releaseRentBean. Saving a draft or releasing first copies the edit texts into
 * that bean with disposeData, then builds a request map with getRequestMap, then sends a create or
 * edit call. HttpSucceed and HttpFail dispatch on the request codes 0 to 3 chosen by those calls.
 */
package com.alrolix.activity.rent_publish;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.activity.account.BindingPhone;
import com.alrolix.activity.me.MyRelease;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.CategoryListBean;
import com.alrolix.baseutils.bean.FurnitureListBean;
import com.alrolix.baseutils.bean.HouseDetailsBean;
import com.alrolix.baseutils.bean.ReleaseRentBean;
import com.alrolix.baseutils.bean.RentImagesBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.DialogRentType;
import com.alrolix.dialog.DialogTimeDay;
import com.alrolix.house.R;
import com.alrolix.utils.ShareUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

/**
 * Screen that fills a ReleaseRentBean from typed fields, picker results and server data, and
 * submits it as a draft or a release. releaseRentBean is the single source of form state that
 * validation and the request map read. rentTypes caches the category list under key "-1" and stays
 * null until that list exists. furniture is a builder reused by showFurniture. isEdit is set once
 * in initView when a rentId extra is present.
 */
@Deprecated
public class ReleaseSingleRent extends BaseAactivity implements View.OnClickListener, HttpListener {
    private ImageView pic;
    private TextView btn_image;
    private RadioButton btn_identity_agent;
    private RadioButton btn_identity_personal;

    private DialogLoading loading;
    private ReleaseRentBean releaseRentBean = new ReleaseRentBean();
    private CategoryListBean[] rentTypes = null;
    private StringBuilder furniture = new StringBuilder();
    private UserInfoBean userInfoBean;
    private boolean isEdit = false;

    /**
     * Returns true at the first missing required field, after showing a toast for that field only,
     * so the user fixes one field per release attempt. It reads only the bean, so disposeData must
     * run first to copy the edit texts in. Bedroom, bathroom and garage counts are required only
     * when isEditRoomNum is true. Only the release button calls this; drafts skip validation.
     */
    private boolean dataIsEmpty() {
        if (TextUtils.isEmpty(releaseRentBean.getCategoryId())) {
            ToastUtil.show("分租类型不能为空");
            return true;
        }
        if (TextUtils.isEmpty(releaseRentBean.getPrice())) {
            ToastUtil.show("价格不能为空");
            return true;
        }
        if (TextUtils.isEmpty(releaseRentBean.getMoveInDate())) {
            ToastUtil.show("入住时间不能为空");
            return true;
        }
        // Furniture counts as missing both when the list was never set and when the picker
        // returned an empty list.
        if (releaseRentBean.getFurniture() == null || releaseRentBean.getFurniture().size() == 0) {
            ToastUtil.show("家具家电不能为空");
            return true;
        }
        // One check covers both coordinates, so a location that has a latitude but no longer has a
        // longitude still fails.
        if (TextUtils.isEmpty(releaseRentBean.getLat()) || TextUtils.isEmpty(releaseRentBean.getLng())) {
            ToastUtil.show("经纬度不能为空");
            return true;
        }
        if (TextUtils.isEmpty(releaseRentBean.getSuburbId())) {
            ToastUtil.show("区域不能为空");
            return true;
        }
        if (TextUtils.isEmpty(releaseRentBean.getStreet())) {
            ToastUtil.show("街道号不能为空");
            return true;
        }
        if (TextUtils.isEmpty(releaseRentBean.getName())) {
            ToastUtil.show("联系人不能为空");
            return true;
        }
        if (TextUtils.isEmpty(releaseRentBean.getMobile())) {
            ToastUtil.show("联系方式不能为空");
            return true;
        }
        if (TextUtils.isEmpty(releaseRentBean.getBedrooms()) && releaseRentBean.isEditRoomNum()) {
            ToastUtil.show("卧室数不能为空");
            return true;
        }
        if (TextUtils.isEmpty(releaseRentBean.getBathrooms()) && releaseRentBean.isEditRoomNum()) {
            ToastUtil.show("浴室数不能为空");
            return true;
        }
        if (TextUtils.isEmpty(releaseRentBean.getCarspaces()) && releaseRentBean.isEditRoomNum()) {
            ToastUtil.show("车库数不能为空");
            return true;
        }
        if (TextUtils.isEmpty(releaseRentBean.getDescription())) {
            ToastUtil.show("房源介绍不能为空");
            return true;
        }
        // The image field is the comma-joined string that disposeData builds from picList. If
        // every picture lacks an http URL, that string is empty and this check fails.
        if (TextUtils.isEmpty(releaseRentBean.getImage())) {
            ToastUtil.show("图片不能为空");
            return true;
        }
        return false;
    }

    /**
     * Copies the current edit-text values into the bean, overwriting whatever server data or
     * earlier reads put there, and derives the image and identity fields. It must run before
     * dataIsEmpty and getRequestMap, which read only the bean.
     */
    private void disposeData() {
        releaseRentBean.setBedrooms(getTextStr(R.id.releaseRent_et_bedroom));
        releaseRentBean.setBathrooms(getTextStr(R.id.releaseRent_et_bathroom));
        releaseRentBean.setCarspaces(getTextStr(R.id.releaseRent_et_garage));
        releaseRentBean.setFlatmateNo(getTextStr(R.id.releaseRent_et_existingTenants));
        releaseRentBean.setPrice(getTextStr(R.id.releaseRent_et_price));
        releaseRentBean.setName(getTextStr(R.id.releaseRent_et_userName));
        releaseRentBean.setMobile(getTextStr(R.id.releaseRent_et_userPhone));
        releaseRentBean.setTeaser(getTextStr(R.id.releaseRent_et_title));
        // When picList is null the image field keeps its previous value. When picList is non-null
        // the field is rebuilt from scratch, even if that gives an empty string.
        if (releaseRentBean.getPicList() != null) {
            StringBuilder images = new StringBuilder();
            for (RentImagesBean picBean : releaseRentBean.getPicList()) {
                // Entries with no http URL are skipped, so only pictures that have a remote
                // address are sent.
                if (TextUtils.isEmpty(picBean.getHttpUrl())) continue;
                // Drops any query string, keeping only the part before the first "?". For example
                // "a.jpg?w=100" becomes "a.jpg", and two pictures give "a.jpg,b.jpg". A URL
                // without "?" is kept whole, because split then returns the whole string as
                // element 0.
                String[] httpStr = picBean.getHttpUrl().split("\\?");
                if (images.length() != 0) {
                    images.append(",");
                }
                images.append(httpStr[0]);
            }
            releaseRentBean.setImage(images.toString());
        }
        // Identity is "1" only when the personal button is checked. In every other case, including
        // when neither button is checked, it is "2".
        if (btn_identity_personal.isChecked()) {
            releaseRentBean.setIdentity("1");
        } else {
            releaseRentBean.setIdentity("2");
        }
    }

    /**
     * Builds the form parameters for both the create and edit calls. Empty fields are left out
     * rather than sent blank, so an edit request without a field sends no value for it. typeId is
     * always "-1". Callers add "status" afterwards. The raw Map return type is assigned to
     * Map<String, String> by the callers unchecked.
     */
    private Map getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("typeId", "-1");
        if (!TextUtils.isEmpty(releaseRentBean.getCategoryId())) {
            map.put("categoryId", releaseRentBean.getCategoryId());
        }
        // priceMethod "1" is sent only together with a price, so a draft without a price carries
        // neither key.
        if (!TextUtils.isEmpty(releaseRentBean.getPrice())) {
            map.put("price", releaseRentBean.getPrice());
            map.put("priceMethod", "1");
        }
        if (!TextUtils.isEmpty(releaseRentBean.getMoveInDate())) {
            map.put("moveInDate", releaseRentBean.getMoveInDate());
        }
        if (!TextUtils.isEmpty(releaseRentBean.getFlatmateNo())) {
            map.put("flatmateNo", releaseRentBean.getFlatmateNo());
        }
        // Joins furniture values, not the display labels, with commas. For example values "tv" and
        // "bed" give "tv,bed". The screen text uses labels joined with "、" through showFurniture.
        if (releaseRentBean.getFurniture() != null && releaseRentBean.getFurniture().size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (FurnitureListBean furnitureBean : releaseRentBean.getFurniture()) {
                if (builder.length() == 0) {
                    builder.append(furnitureBean.getValue());
                } else {
                    builder.append(",");
                    builder.append(furnitureBean.getValue());
                }
            }
            map.put("furniture", builder.toString());
        }
        if (!TextUtils.isEmpty(releaseRentBean.getLat())) {
            map.put("lat", releaseRentBean.getLat());
        }
        if (!TextUtils.isEmpty(releaseRentBean.getLng())) {
            map.put("lng", releaseRentBean.getLng());
        }
        if (!TextUtils.isEmpty(releaseRentBean.getSuburbId())) {
            map.put("suburbId", releaseRentBean.getSuburbId());
        }
        if (!TextUtils.isEmpty(releaseRentBean.getStreet())) {
            map.put("street", releaseRentBean.getStreet());
        }
        if (!TextUtils.isEmpty(releaseRentBean.getName())) {
            map.put("name", releaseRentBean.getName());
        }
        if (!TextUtils.isEmpty(releaseRentBean.getMobile())) {
            map.put("mobile", releaseRentBean.getMobile());
        }
        // Room counts are empty when notifyEditRoomNumModel has disabled and cleared those fields,
        // so they are left out for categories that have no room numbers.
        if (!TextUtils.isEmpty(releaseRentBean.getBedrooms())) {
            map.put("bedrooms", releaseRentBean.getBedrooms());
        }
        if (!TextUtils.isEmpty(releaseRentBean.getBathrooms())) {
            map.put("bathrooms", releaseRentBean.getBathrooms());
        }
        if (!TextUtils.isEmpty(releaseRentBean.getCarspaces())) {
            map.put("carspaces", releaseRentBean.getCarspaces());
        }
        if (!TextUtils.isEmpty(releaseRentBean.getDescription())) {
            map.put("description", releaseRentBean.getDescription());
        }
        if (!TextUtils.isEmpty(releaseRentBean.getImage())) {
            map.put("images", releaseRentBean.getImage());
        }
        if (!TextUtils.isEmpty(releaseRentBean.getTeaser())) {
            map.put("teaser", releaseRentBean.getTeaser());
        }
        return map;
    }

    /**
     * initView runs before the title is set. It also starts the first network request, so the
     * loading dialog is already showing when the screen first draws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_singlerent);

        initView();
        initBckTitle(com.nzme.uikit.R.string.home_releaseRent);
    }

    /**
     * Chooses edit or new mode from the "rentId" extra and starts the matching request: request 0
     * loads house details, request 3 loads user info. Only new listings go through the
     * phone-verification and publish-limit checks in HttpSucceed case 3.
     */
    private void initView() {
        loading = new DialogLoading(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("rentId"))) {
            isEdit = true;
            releaseRentBean.setRentId(getIntent().getStringExtra("rentId"));
            loading.showLoading();
            HouseApi.getInstance().houseDetails(0, releaseRentBean.getRentId(), HouseDetailsBean.class, this);
        } else {
            loading.showLoading();
            UserApi.getInstance().getUserInfo(3, UserInfoBean.class, this);
        }

        // Prefills contact fields only for new listings. In edit mode the contact name and number
        // come from the loaded details instead. The phone set here may later be replaced by the
        // profile mobile number when request 3 succeeds.
        if (!isEdit) {
            if (getIntent().hasExtra("userPhone")) {
                setText(R.id.releaseRent_et_userPhone, getIntent().getStringExtra("userPhone"));
            }

            // Relies on BaseApplication.getLoginBean() returning a non-null bean.
            if (!TextUtils.isEmpty(BaseApplication.getLoginBean().getUserName())) {
                setText(R.id.releaseRent_et_userName, BaseApplication.getLoginBean().getUserName());
            }
        }

        pic = (ImageView) findViewById(R.id.releaseRent_pic);
        btn_image = (TextView) findViewById(R.id.releaseRent_btn_image);
        btn_identity_agent = (RadioButton) findViewById(R.id.releaseRent_btn_identity_agent);
        btn_identity_personal = (RadioButton) findViewById(R.id.releaseRent_btn_identity_personal);

        // Every row and button below routes to onClick. Release and draft share that handler and
        // differ only in validation, status value and request code.
        btn_image.setOnClickListener(this);
        findViewById(R.id.releaseRent_tv_type).setOnClickListener(this);
        findViewById(R.id.releaseRent_tv_liveTime).setOnClickListener(this);
        findViewById(R.id.releaseRent_tv_furniture).setOnClickListener(this);
        findViewById(R.id.releaseRent_btn_image_small).setOnClickListener(this);
        findViewById(R.id.releaseRent_tv_area).setOnClickListener(this);
        findViewById(R.id.releaseRent_tv_streetCode).setOnClickListener(this);
        findViewById(R.id.releaseRent_tv_mapLocation).setOnClickListener(this);
        findViewById(R.id.releaseRent_tv_introduce).setOnClickListener(this);
        findViewById(R.id.releaseRent_btn_draft).setOnClickListener(this);
        findViewById(R.id.releaseRent_btn_release).setOnClickListener(this);

        // The category list may not be cached yet. In that case rentTypes stays null, and
        // showRentType tries to load it again on a later tap.
        if (ServiceDataUtils.isExistCategoryList("-1")){
            rentTypes = ServiceDataUtils.getCategoryBeans("-1");
        }
    }

    /**
     * Turns the bedroom, bathroom and garage inputs on or off to match isEditRoomNum. When they
     * are turned off the texts are also cleared. Because of that, disposeData reads empty counts,
     * dataIsEmpty does not require them, and getRequestMap leaves them out.
     */
    private void notifyEditRoomNumModel() {
        if (releaseRentBean.isEditRoomNum()) {
            findViewById(R.id.releaseRent_et_bedroom).setEnabled(true);
            findViewById(R.id.releaseRent_et_bathroom).setEnabled(true);
            findViewById(R.id.releaseRent_et_garage).setEnabled(true);
        } else {
            findViewById(R.id.releaseRent_et_bedroom).setEnabled(false);
            findViewById(R.id.releaseRent_et_bathroom).setEnabled(false);
            findViewById(R.id.releaseRent_et_garage).setEnabled(false);
            setText(R.id.releaseRent_et_bedroom, null);
            setText(R.id.releaseRent_et_bathroom, null);
            setText(R.id.releaseRent_et_garage, null);
        }
    }

    /**
     * Handles every click registered in initView. Picker screens are all started with request code
     * 0, and their results are told apart later by result code in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.releaseRent_btn_identity_agent:
                btn_identity_agent.setChecked(true);
                break;
            case R.id.releaseRent_btn_identity_personal:
                btn_identity_personal.setChecked(true);
                break;

            case R.id.releaseRent_tv_type:
                hideSoftInput();
                showRentType();
                break;
            case R.id.releaseRent_tv_liveTime:
                hideSoftInput();
                // The chosen date is stored raw in the bean for the request and shown formatted
                // with DateUtils.CDay.
                new DialogTimeDay(this, new OnStringBackListener() {
                    @Override
                    public void onStringBack(String date) {
                        releaseRentBean.setMoveInDate(date);
                        setText(R.id.releaseRent_tv_liveTime, DateUtils.getRuleTime(date, DateUtils.CDay));
                    }
                }).show();
                break;
            case R.id.releaseRent_tv_furniture:
                intent = new Intent(this, AppendRentFurniture.class);
                startActivityForResult(intent, 0);
                openActivityAnim();
                break;
            case R.id.releaseRent_btn_image_small:
            case R.id.releaseRent_btn_image:
                // Passes the current picture list so the image screen starts from what is already
                // chosen. The cast to Serializable needs the list held in the bean to be
                // serializable.
                intent = new Intent(this, RentImages.class);
                if (releaseRentBean.getPicList() != null) {
                    bundle = new Bundle();
                    bundle.putSerializable("list", (Serializable) releaseRentBean.getPicList());
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, 0);
                openActivityAnim();
                break;
            case R.id.releaseRent_tv_area:
                startActivityForResult(new Intent(this, AppendRentArea.class), 0);
                openActivityAnim();
                break;
            case R.id.releaseRent_tv_streetCode:
                intent = new Intent(this, AppendRentAddress.class);
                startActivityForResult(intent, 0);
                openActivityAnimVertical();
                break;
            case R.id.releaseRent_tv_mapLocation:
                // Opens AppendRentMap when the Google Play Store package is installed, and
                // AppendRentMapWeb otherwise. Both receive the current coordinates, which may be
                // null before any location has been picked.
                if (ShareUtils.isPkgInstalled("com.android.vending")) {
                    startActivityForResult(new Intent(this, AppendRentMap.class)
                            .putExtra("lat", releaseRentBean.getLat())
                            .putExtra("lng", releaseRentBean.getLng()), 0);
                } else {
                    startActivityForResult(new Intent(this, AppendRentMapWeb.class)
                            .putExtra("lat", releaseRentBean.getLat())
                            .putExtra("lng", releaseRentBean.getLng()), 0);
                }
                openActivityAnim();
                break;
            case R.id.releaseRent_tv_introduce:
                // Passes the text currently shown in the introduction row as the starting text for
                // editing.
                startActivityForResult(new Intent(this, AppendRentIntroduce.class)
                        .putExtra("introduce", getTextStr(R.id.releaseRent_tv_introduce)), 0);
                openActivityAnim();
                break;
            // Draft path: it copies the fields but skips dataIsEmpty, so a partial listing can be
            // saved. It uses status "4" and request code 1. A listing that has no rentId is
            // created; otherwise the existing one is edited.
            case R.id.releaseRent_btn_draft:
                disposeData();
                loading.showLoading();
                Map<String, String> map = getRequestMap();
                map.put("status", "4");
                if (TextUtils.isEmpty(releaseRentBean.getRentId())) {
                    HouseApi.getInstance().releaseRent(1, map, this);
                } else {
                    HouseApi.getInstance().editRent(1, releaseRentBean.getRentId(), map, this);
                }
                break;
            // Release path: it runs the same copy step, then validation, and returns before
            // showing loading if any field is missing. It uses status "1" and request code 2.
            case R.id.releaseRent_btn_release:
                disposeData();
                if (dataIsEmpty()) return;
                loading.showLoading();
                Map<String, String> mapS = getRequestMap();
                mapS.put("status", "1"); // 提交
                if (TextUtils.isEmpty(releaseRentBean.getRentId())) {
                    HouseApi.getInstance().releaseRent(2, mapS, this);
                } else {
                    HouseApi.getInstance().editRent(2, releaseRentBean.getRentId(), mapS, this);
                }
                break;
        }
    }

    /**
     * Dispatches on resultCode rather than requestCode, because every picker here is started with
     * request code 0. Each result code updates both the bean and the matching row text. Unknown
     * codes, including a cancelled result, change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<RentImagesBean> list;
        List<FurnitureListBean> furnitureList;
        switch (resultCode) {
            // Only this branch checks data for null. setBanner runs even when the returned list is
            // null, so the preview is redrawn from the existing picList.
            case 666:
                if (data != null) {
                    list = (List<RentImagesBean>) data.getSerializableExtra("list");
                    if (list != null) {
                        releaseRentBean.setPicList(list);
                    }
                    setBanner();
                }
                break;
            case 669:
                // Stores the returned list as is, and the row shows labels joined by
                // showFurniture. A null list clears both the bean value and the row text.
                furnitureList = (List<FurnitureListBean>) data.getSerializableExtra("furniture");
                releaseRentBean.setFurniture(furnitureList);
                setText(R.id.releaseRent_tv_furniture, showFurniture(furnitureList));
                break;
            case 667:
                setArea(data);
                break;
            // One result that carries area, coordinates and street address together fills all
            // three rows at once. setArea still ignores the area part if either of its extras is
            // empty.
            case 670:
                setArea(data);
                setLocation(data);
                releaseRentBean.setStreet(data.getStringExtra("address"));
                setText(R.id.releaseRent_tv_streetCode, data.getStringExtra("address"));
                break;
            case 668:
                setLocation(data);
                break;
            case 671:
                releaseRentBean.setDescription(data.getStringExtra("introduce"));
                setText(R.id.releaseRent_tv_introduce, data.getStringExtra("introduce"));
                break;
        }
    }

    /**
     * Updates the suburb only when both the id and its display name are present. A partial result
     * keeps the previous suburb rather than storing an id with no label, or a label with no id.
     */
    private void setArea(Intent data) {
        if (!TextUtils.isEmpty(data.getStringExtra("suburbId")) && !TextUtils.isEmpty(data.getStringExtra("area"))) {
            releaseRentBean.setSuburbId(data.getStringExtra("suburbId"));
            setText(R.id.releaseRent_tv_area, data.getStringExtra("area"));
        }
    }

    private void setBanner() {
        if (releaseRentBean.getPicList() != null && releaseRentBean.getPicList().size() > 0) {
            if (!TextUtils.isEmpty(releaseRentBean.getPicList().get(0).getFileUrl())) {
                Glide.with(MyApplication.getInstance())
                        .load("file://" + releaseRentBean.getPicList().get(0).getFileUrl())
                        .into(pic);
            } else {
                Glide.with(MyApplication.getInstance())
                        .load(releaseRentBean.getPicList().get(0).getHttpUrl())
                        .into(pic);
            }
            // The count text is the total number of entries in picList, including ones without an
            // http URL. For example three entries show "已上传3张照片".
            setText(R.id.releaseRent_tv_imgNum, "已上传" + releaseRentBean.getPicList().size() + "张照片");
            btn_image.setVisibility(View.INVISIBLE);
            findViewById(R.id.releaseRent_pic_shadow).setVisibility(View.INVISIBLE);
            findViewById(R.id.releaseRent_btn_image_small).setVisibility(View.VISIBLE);
            findViewById(R.id.releaseRent_tv_imgNum).setVisibility(View.VISIBLE);
        } else {
            btn_image.setVisibility(View.VISIBLE);
            pic.setImageResource(com.nzme.uikit.R.mipmap.icon_rent_images_bg);
            findViewById(R.id.releaseRent_pic_shadow).setVisibility(View.VISIBLE);
            findViewById(R.id.releaseRent_btn_image_small).setVisibility(View.INVISIBLE);
            findViewById(R.id.releaseRent_tv_imgNum).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores the coordinates as received, without checking them, and marks the location row as set
     * with the confirmation text and icons. The same display code is repeated in HttpSucceed case
     * 0.
     */
    private void setLocation(Intent data) {
        releaseRentBean.setLat(data.getStringExtra("lat"));
        releaseRentBean.setLng(data.getStringExtra("lng"));
        setText(R.id.releaseRent_tv_mapLocation,
                BaseApplication.getResString(com.nzme.uikit.R.string.myRelease_singleRent_mapLocation_ok));
        ((TextView) findViewById(R.id.releaseRent_tv_mapLocation))
                .setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.icon_oval_green_16, 0,
                        com.nzme.uikit.R.mipmap.icon_indicator_right, 0);
    }

    /**
     * Resets the shared builder first, so repeated calls do not pile up old labels. Labels are
     * joined with "、", so labels A and B give "A、B". A null or empty list gives "".
     */
    private String showFurniture(List<FurnitureListBean> list) {
        furniture.setLength(0);
        if (list != null && list.size() != 0) {
            for (FurnitureListBean furnitureBean : list) {
                if (furniture.length() == 0) {
                    furniture.append(furnitureBean.getLabel());
                } else {
                    furniture.append("、").append(furnitureBean.getLabel());
                }
            }
            return furniture.toString();
        }
        return "";
    }

    /**
     * Builds the dialog choices from each category's Chinese name, with the current row text
     * passed to the dialog. If the list is still not cached, this tap only tries to load it and
     * shows nothing, so the user has to tap again.
     */
    private void showRentType() {
        if (rentTypes != null) {
            String[] types = new String[rentTypes.length];
            for (int i = 0; i < rentTypes.length; i++) {
                types[i] = rentTypes[i].getChName();
            }
            new DialogRentType(this, getTextStr(R.id.releaseRent_tv_type), types, new OnStringBackListener() {
                @Override
                public void onStringBack(String str) {
                    // Maps the chosen name back to a category by exact match, taking the first
                    // match if names repeat. The bean gets the subtype id as its category id. A
                    // typeId of "-1" turns room-count editing off and any other value turns it on.
                    for (CategoryListBean typesBean : rentTypes) {
                        if (typesBean.getChName().equals(str)) {
                            releaseRentBean.setCategoryId(String.valueOf(typesBean.getSubtypeId()));
                            if(TextUtils.equals(typesBean.getTypeId(), "-1")){
                                releaseRentBean.setEditRoomNum(false);
                            }else{
                                releaseRentBean.setEditRoomNum(true);
                            }
                            notifyEditRoomNumModel();
                            break;
                        }
                    }

                    // The row text is set even if no category matched. In that case the category
                    // id keeps its previous value.
                    setText(R.id.releaseRent_tv_type, str);
                }
            }).show();
        }else{
            if (ServiceDataUtils.isExistCategoryList("-1")){
                rentTypes = ServiceDataUtils.getCategoryBeans("-1");
            }
        }
    }

    /**
     * Every failure hides the loading dialog. Only a failed user-info request (code 3) closes the
     * screen, because the new-listing checks cannot run without it. Failed details loads, drafts
     * and releases leave the form open so the user can try again.
     */
    @Override
    public void HttpFail(int requestCode) {
        loading.dismiss();
        if (requestCode == 3){
            finish();
            closeActivityAnim();
        }
    }

    /**
     * Dispatches on the request codes set when the calls were made: 0 for house details, 1 for
     * draft saved, 2 for released, 3 for user info. The loading dialog is dismissed at the end for
     * every code.
     */
    @Override
    public <T> void HttpSucceed(int requestCode, String hintMsg, Headers headers, T response) {
        switch (requestCode) {
            // Fills the bean and views from the loaded listing. Each field is copied only when the
            // server value is non-empty, so blank server fields leave the form defaults in place.
            case 0:
                HouseDetailsBean bean = (HouseDetailsBean) response;
                // Category is handled first because isEditRoomNum, which it sets, decides further
                // down whether bedroom, bathroom and garage counts are loaded. Without a category
                // that flag keeps whatever value the bean already holds.
                if (bean.getCategory() != null && !TextUtils.isEmpty(bean.getCategory().getId())) {
                    releaseRentBean.setCategoryId(String.valueOf(bean.getCategory().getId()));
                    setText(R.id.releaseRent_tv_type, bean.getCategory().getCh());
                    if(TextUtils.equals(bean.getCategory().getType_id(), "-1")){
                        releaseRentBean.setEditRoomNum(false);
                    }else{
                        releaseRentBean.setEditRoomNum(true);
                    }
                    notifyEditRoomNumModel();
                }

                if (!TextUtils.isEmpty(bean.getTeaser())) {
                    releaseRentBean.setTeaser(bean.getTeaser());
                    setText(R.id.releaseRent_et_title, releaseRentBean.getTeaser());
                }

                if (!TextUtils.isEmpty(bean.getPrice())) {
                    releaseRentBean.setPrice(bean.getPrice());
                    setText(R.id.releaseRent_et_price, releaseRentBean.getPrice());
                }

                if (bean.getRental() != null) {
                    if (!TextUtils.isEmpty(bean.getRental().getMove_in_date())) {
                        releaseRentBean.setMoveInDate(bean.getRental().getMove_in_date());
                        // The loaded date is shown with the pattern "yyyy/MM/dd", while a date
                        // picked in the dialog is shown with DateUtils.CDay.
                        setText(R.id.releaseRent_tv_liveTime,
                                DateUtils.getRuleTime(bean.getRental().getMove_in_date(), "yyyy/MM/dd"));
                    }

                    if (!TextUtils.isEmpty(bean.getRental().getFlatmate_no())) {
                        setText(R.id.releaseRent_et_existingTenants, bean.getRental().getFlatmate_no());
                        releaseRentBean.setFlatmateNo(bean.getRental().getFlatmate_no());
                    }

                    if (bean.getRental().getFurniture() != null) {
                        releaseRentBean.setFurniture(bean.getRental().getFurniture());
                        setText(R.id.releaseRent_tv_furniture, showFurniture(bean.getRental().getFurniture()));
                    }

                    if (!TextUtils.isEmpty(bean.getRental().getContact_name())) {
                        releaseRentBean.setName(bean.getRental().getContact_name());
                        setText(R.id.releaseRent_et_userName, releaseRentBean.getName());
                    }

                    if (!TextUtils.isEmpty(bean.getRental().getContact_no())) {
                        releaseRentBean.setMobile(bean.getRental().getContact_no());
                        setText(R.id.releaseRent_et_userPhone, releaseRentBean.getMobile());
                    }

                    // Identity "1" checks the personal button; any other non-empty value checks
                    // the agent button. This matches the "1"/"2" mapping in disposeData.
                    if (!TextUtils.isEmpty(bean.getRental().getIdentity())) {
                        releaseRentBean.setIdentity(bean.getRental().getIdentity());
                        if (bean.getRental().getIdentity().equals("1")) {
                            btn_identity_personal.setChecked(true);
                        } else {
                            btn_identity_agent.setChecked(true);
                        }
                    }
                }

                if (!TextUtils.isEmpty(bean.getStreet())) {
                    releaseRentBean.setStreet(bean.getStreet());
                    setText(R.id.releaseRent_tv_streetCode, bean.getStreet());
                }

                // The location counts as set only when both coordinates are present, and then it
                // gets the same display as setLocation.
                if (!TextUtils.isEmpty(bean.getLatitude()) && !TextUtils.isEmpty(bean.getLongitude())) {
                    releaseRentBean.setLat(bean.getLatitude());
                    releaseRentBean.setLng(bean.getLongitude());
                    setText(R.id.releaseRent_tv_mapLocation,
                            BaseApplication.getResString(com.nzme.uikit.R.string.myRelease_singleRent_mapLocation_ok));
                    ((TextView) findViewById(R.id.releaseRent_tv_mapLocation))
                            .setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.icon_oval_green_16, 0,
                                    com.nzme.uikit.R.mipmap.icon_indicator_right, 0);
                }

                // The suburb id is copied only when a suburb name is present, so the id and the
                // area row text stay paired.
                if (!TextUtils.isEmpty(bean.getSuburb_name())) {
                    setText(R.id.releaseRent_tv_area, bean.getSuburb_name());
                    releaseRentBean.setSuburbId(String.valueOf(bean.getSuburb_id()));
                }

                if (!TextUtils.isEmpty(bean.getBedrooms()) && releaseRentBean.isEditRoomNum()) {
                    setText(R.id.releaseRent_et_bedroom, bean.getBedrooms());
                    releaseRentBean.setBedrooms(bean.getBedrooms());
                }

                if (!TextUtils.isEmpty(bean.getBathrooms()) && releaseRentBean.isEditRoomNum()) {
                    setText(R.id.releaseRent_et_bathroom, bean.getBathrooms());
                    releaseRentBean.setBathrooms(bean.getBathrooms());
                }

                if (!TextUtils.isEmpty(bean.getCarspaces()) && releaseRentBean.isEditRoomNum()) {
                    setText(R.id.releaseRent_et_garage, bean.getCarspaces());
                    releaseRentBean.setCarspaces(bean.getCarspaces());
                }

                if (!TextUtils.isEmpty(bean.getDescription())) {
                    releaseRentBean.setDescription(bean.getDescription());
                    setText(R.id.releaseRent_tv_introduce, bean.getDescription());
                }

                // Server image URLs become RentImagesBean entries that have only an http URL, and
                // empty entries are skipped. These entries then feed the cover preview, and
                // disposeData later turns them back into the comma-joined image string.
                if (bean.getImages() != null) {
                    List<RentImagesBean> images = new ArrayList<>();
                    for (String url : bean.getImages()) {
                        if (TextUtils.isEmpty(url)) continue;

                        RentImagesBean picBean = new RentImagesBean();
                        picBean.setHttpUrl(url);
                        images.add(picBean);
                    }
                    releaseRentBean.setPicList(images);
                    setBanner();
                }
                break;
            // After a draft is saved this screen closes and the release list opens.
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of that list if one is in the
            // task.
            case 1: // 点了草稿跳走
                loading.dismiss();
                ToastUtil.show("保存草稿成功了~");
                finish();
                startActivity(new Intent(this, MyRelease.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                openActivityAnim();
                break;
            case 2:
                loading.dismiss();
                finish();
                startActivity(new Intent(this, ReleaseRentSucceed.class));
                openActivityAnim();
                break;
            // Only new listings reach here. An unverified mobile gives a dialog that cannot be
            // cancelled, where confirming goes to BindingPhone and cancelling closes the form. If
            // the number already published is at or above the maximum, the form closes after the
            // notice. Otherwise the profile mobile number fills the phone field, replacing any
            // "userPhone" extra set in initView.
            case 3:
                userInfoBean = (UserInfoBean) response;
                if (!userInfoBean.is_mobile_verified()) {
                    new AlertDialog.Builder(this)
                            .setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.warn))
                            .setMessage(BaseApplication.getResString(com.nzme.uikit.R.string.releaseRent_bindingPhone))
                            .setPositiveButton(BaseApplication.getResString(com.nzme.uikit.R.string.Confirm),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(ReleaseSingleRent.this, BindingPhone.class));
                                            openActivityAnim();
                                            finish();
                                        }
                                    })
                            .setNegativeButton(BaseApplication.getResString(com.nzme.uikit.R.string.Cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                            closeActivityAnim();
                                        }
                                    })
                            .setCancelable(false).show();
                } else if (userInfoBean.getPublished_rental_no() >= userInfoBean.getMax_rental_no()) {
                    new AlertDialog.Builder(this)
                            .setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.warn))
                            .setMessage("发布数已达上限")
                            .setPositiveButton(BaseApplication.getResString(com.nzme.uikit.R.string.Confirm),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                            closeActivityAnim();
                                        }
                                    })
                            .setCancelable(false)
                            .show();
                } else {
                    if (!isEdit) {
                        setText(R.id.releaseRent_et_userPhone, userInfoBean.getMobile_number());
                    }
                }
                break;
        }
        // This final dismiss covers codes 0 and 3, which do not dismiss inside their own branches.
        // Codes 1 and 2 dismiss before they finish, so this call repeats the dismiss for them.
        loading.dismiss();
    }
}
