/*
 * Lets the user create a new whole-rent listing or edit an existing one, then save it as a draft
 * or publish it. All input is collected in one ReleaseRentBean. It is filled from the
 * house-details response, from child screens through onActivityResult, and from the text fields
 * when disposeData runs. On a draft or publish click, disposeData runs first and getRequestMap
 * then turns the bean into request parameters. HouseApi calls use request codes 0 (load details),
 * 1 (draft) and 2 (publish), and HttpSucceed and HttpFail handle each result and close the loading
 * dialog.
 */
package com.alrolix.activity.rent_publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.activity.me.MyRelease;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.CategoryListBean;
import com.alrolix.baseutils.bean.HouseDetailsBean;
import com.alrolix.baseutils.bean.ReleaseRentBean;
import com.alrolix.baseutils.bean.RentImagesBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.DialogRentType;
import com.alrolix.house.R;
import com.alrolix.utils.ShareUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

/**
 * 整租 发布 或 编辑
 */
@Deprecated
public class ReleaseWholeRent extends BaseAactivity implements HttpListener, View.OnClickListener {
    /**
     * Cover image area. setBanner shows the first picture of the bean's picture list here, or a
     * placeholder background when the list is empty.
     */
    private ImageView pic;
    private TextView btn_image;
    /**
     * disposeData reads only the personal button: when it is checked identity is "1", otherwise
     * "2", so the agent button acts as the default.
     */
    private RadioButton btn_identity_agent;
    private RadioButton btn_identity_personal;
    /**
     * One loading dialog is shared by all requests. It is shown before each HouseApi call and
     * dismissed in HttpSucceed or HttpFail.
     */
    private DialogLoading loading;
    /**
     * Holds the listing being edited. Category, location, suburb, street and description exist
     * only here and are never read back from views, so every place that sets them must update the
     * bean and the label together.
     */
    private ReleaseRentBean releaseRentBean = new ReleaseRentBean();
    /**
     * Category choices for the type dialog. It stays null until ServiceDataUtils reports the
     * category list exists, and showRentType tries loading it again.
     */
    private CategoryListBean[] rentTypes = null;
    private StringBuilder furniture = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_wholerent);
        // initView must run before the title setup and before any click, because it creates the
        // loading dialog and assigns the view fields used everywhere else.
        initView();
        initBckTitle(com.nzme.uikit.R.string.myRelease_wholeRent_title);
    }

    private void initView() {
        loading = new DialogLoading(this);
        // A non-empty "rentId" extra switches the screen to edit mode. The id goes into the bean
        // so that later saves call editRent instead of releaseRent, and the details request fills
        // the form.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("rentId"))) {
            releaseRentBean.setRentId(getIntent().getStringExtra("rentId"));
            loading.showLoading();
            // Request code 0 is handled by the details branch of HttpSucceed, which also dismisses
            // the loading dialog shown just above.
            HouseApi.getInstance().houseDetails(0
                    , releaseRentBean.getRentId(), HouseDetailsBean.class, this);
        }

        // Contact fields are prefilled from the intent and the login name. Details loaded in edit
        // mode overwrite them later when the server has values.
        if (getIntent().hasExtra("userPhone"))
            setText(R.id.releaseRent_et_userPhone, getIntent().getStringExtra("userPhone"));
        if (!TextUtils.isEmpty(BaseApplication.getLoginBean().getUserName()))
            setText(R.id.releaseRent_et_userName, BaseApplication.getLoginBean().getUserName());


        pic = (ImageView) findViewById(R.id.releaseRent_pic);
        btn_image = (TextView) findViewById(R.id.releaseRent_btn_image);
        btn_identity_agent = (RadioButton) findViewById(R.id.releaseRent_btn_identity_agent);
        btn_identity_personal = (RadioButton) findViewById(R.id.releaseRent_btn_identity_personal);


        btn_image.setOnClickListener(this);
        findViewById(R.id.releaseRent_tv_type).setOnClickListener(this);
        findViewById(R.id.releaseRent_btn_image_small).setOnClickListener(this);
        findViewById(R.id.releaseRent_tv_area).setOnClickListener(this);
        findViewById(R.id.releaseRent_tv_streetCode).setOnClickListener(this);
        findViewById(R.id.releaseRent_tv_mapLocation).setOnClickListener(this);
        findViewById(R.id.releaseRent_tv_introduce).setOnClickListener(this);
        findViewById(R.id.releaseRent_btn_draft).setOnClickListener(this);
        findViewById(R.id.releaseRent_btn_release).setOnClickListener(this);

        // Category list is loaded up front so the first tap on the type field can open the dialog
        // at once.
        if (ServiceDataUtils.isExistCategoryList("5"))
            rentTypes = ServiceDataUtils.getCategoryBeans("5");

    }

    /**
     * Checks required fields in a fixed order and stops at the first empty one, so the user sees
     * one toast per attempt. Returns true when publishing must not go ahead. It only reads the
     * bean, so disposeData must run first or typed values are missed.
     */
    private boolean dataIsEmpty() {
        if (TextUtils.isEmpty(releaseRentBean.getCategoryId())) {
            ToastUtil.show("类型不能为空");
            return true;
        }
        if (TextUtils.isEmpty(releaseRentBean.getPrice())) {
            ToastUtil.show("价格不能为空");
            return true;
        }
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
        if (TextUtils.isEmpty(releaseRentBean.getBedrooms())) {
            ToastUtil.show("卧室数不能为空");
            return true;
        }
        if (TextUtils.isEmpty(releaseRentBean.getBathrooms())) {
            ToastUtil.show("浴室数不能为空");
            return true;
        }
        if (TextUtils.isEmpty(releaseRentBean.getCarspaces())) {
            ToastUtil.show("车库数不能为空");
            return true;
        }
        if (TextUtils.isEmpty(releaseRentBean.getDescription())) {
            ToastUtil.show("房源介绍不能为空");
            return true;
        }
        if (TextUtils.isEmpty(releaseRentBean.getImage())) {
            ToastUtil.show("图片不能为空");
            return true;
        }
        if (TextUtils.isEmpty(releaseRentBean.getTeaser())) {
            ToastUtil.show("标题不能为空");
            return true;
        }
        if (TextUtils.isEmpty(releaseRentBean.getFloorArea())) {
            ToastUtil.show("室内面积不能为空");
            return true;
        }
        return false;
    }

    /**
     * Copies the editable text fields into the bean, rebuilds the image string and sets identity.
     * It overwrites earlier bean values even with empty text, so clearing a field in the UI clears
     * it in the request.
     */
    private void disposeData() {
        releaseRentBean.setBedrooms(getTextStr(R.id.releaseRent_et_bedroom));
        releaseRentBean.setBathrooms(getTextStr(R.id.releaseRent_et_bathroom));
        releaseRentBean.setCarspaces(getTextStr(R.id.releaseRent_et_garage));
        releaseRentBean.setPrice(getTextStr(R.id.releaseRent_et_price));
        releaseRentBean.setName(getTextStr(R.id.releaseRent_et_userName));
        releaseRentBean.setMobile(getTextStr(R.id.releaseRent_et_userPhone));
        releaseRentBean.setFloorArea(getTextStr(R.id.releaseRent_et_floorArea));
        releaseRentBean.setTeaser(getTextStr(R.id.releaseRent_et_title));

        // When the picture list is null the image string is left as it was. A list whose URLs are
        // all empty produces "", which dataIsEmpty rejects.
        if (releaseRentBean.getPicList() != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (RentImagesBean bean : releaseRentBean.getPicList()) {
                if (TextUtils.isEmpty(bean.getHttpUrl())) continue;
                // Anything after '?' is dropped and URLs are joined with commas. For example
                // "a.jpg?w=1" and "b.jpg" become "a.jpg,b.jpg". Pictures with no HTTP URL yet are
                // skipped.
                String[] str = bean.getHttpUrl().split("\\?");
                if (stringBuilder.length() != 0) stringBuilder.append(",");
                stringBuilder.append(str[0]);
            }
            releaseRentBean.setImage(stringBuilder.toString());
        }

        if (btn_identity_personal.isChecked())
            releaseRentBean.setIdentity("1");
        else releaseRentBean.setIdentity("2");
    }

    /**
     * Builds the parameter map for both draft and publish. Empty bean fields are left out entirely
     * rather than sent as empty strings. The caller adds "status" afterwards.
     */
    private Map getRequestMap() {
        Map map = new HashMap();
        // typeId is fixed to the same category key "5" used to load rentTypes.
        map.put("typeId", "5");
        if (!TextUtils.isEmpty(releaseRentBean.getCategoryId()))
            map.put("categoryId", releaseRentBean.getCategoryId());
        if (!TextUtils.isEmpty(releaseRentBean.getPrice())) {
            map.put("price", releaseRentBean.getPrice());
            // priceMethod is only sent together with a price.
            map.put("priceMethod", "1");
        }
        if (!TextUtils.isEmpty(releaseRentBean.getLat()))
            map.put("lat", releaseRentBean.getLat());
        if (!TextUtils.isEmpty(releaseRentBean.getLng()))
            map.put("lng", releaseRentBean.getLng());
        if (!TextUtils.isEmpty(releaseRentBean.getSuburbId()))
            map.put("suburbId", releaseRentBean.getSuburbId());
        if (!TextUtils.isEmpty(releaseRentBean.getStreet()))
            map.put("street", releaseRentBean.getStreet());
        if (!TextUtils.isEmpty(releaseRentBean.getName()))
            map.put("name", releaseRentBean.getName());
        if (!TextUtils.isEmpty(releaseRentBean.getMobile()))
            map.put("mobile", releaseRentBean.getMobile());
        if (!TextUtils.isEmpty(releaseRentBean.getBedrooms()))
            map.put("bedrooms", releaseRentBean.getBedrooms());
        if (!TextUtils.isEmpty(releaseRentBean.getBathrooms()))
            map.put("bathrooms", releaseRentBean.getBathrooms());
        if (!TextUtils.isEmpty(releaseRentBean.getCarspaces()))
            map.put("carspaces", releaseRentBean.getCarspaces());
        if (!TextUtils.isEmpty(releaseRentBean.getDescription()))
            map.put("description", releaseRentBean.getDescription());
        if (!TextUtils.isEmpty(releaseRentBean.getImage()))
            map.put("images", releaseRentBean.getImage());
        if (!TextUtils.isEmpty(releaseRentBean.getFloorArea()))
            map.put("floorArea", releaseRentBean.getFloorArea());
        if (!TextUtils.isEmpty(releaseRentBean.getTeaser()))
            map.put("teaser", releaseRentBean.getTeaser());
        // identity is always put, with no empty check. disposeData sets it to "1" or "2" before
        // every call.
        map.put("identity", releaseRentBean.getIdentity());
        return map;
    }

    /**
     * When the category list is not loaded yet, this only tries to load it and shows no dialog, so
     * the user has to tap again. Otherwise it lists the Chinese names and shows the dialog with
     * the current label as the selection.
     */
    private void showRentType() {
        if (this.rentTypes == null) {
            if (ServiceDataUtils.isExistCategoryList("5"))
                this.rentTypes = ServiceDataUtils.getCategoryBeans("5");
        } else {
            String[] strs = new String[rentTypes.length];
            for (int i = 0; i < rentTypes.length; i++) {
                strs[i] = rentTypes[i].getChName();
            }
            new DialogRentType(this, getTextStr(R.id.releaseRent_tv_type), strs, new OnStringBackListener() {
                @Override
                public void onStringBack(String value) {
                    // The chosen name is matched back to its bean by Chinese name, and the first
                    // match wins. If nothing matches, the category id stays unchanged but the
                    // label still shows the picked value.
                    for (CategoryListBean bean : rentTypes) {
                        if (bean.getChName().equals(value)) {
                            releaseRentBean.setCategoryId(bean.getSubtypeId() + "");
                            break;
                        }
                    }
                    setText(R.id.releaseRent_tv_type, value);
                }
            }).show();
        }
    }

    /**
     * 请求结果：房源详情、保存草稿、发布房源
     */
    @Override
    public <T> void HttpSucceed(int requestCode, String memo, Headers headers, T servermap) {
        // Dispatches on the request code given to HouseApi: 1 is draft saved, 2 is published, 0 is
        // loaded details.
        switch (requestCode) {
            case 1:
                loading.dismiss();
                ToastUtil.show("保存草稿成功了~");
                finish();
                // Opens the release list with CLEAR_TOP after finishing this screen, so a copy of
                // that list already in the back stack is brought forward rather than stacked
                // again.
                startActivity(new Intent(this, MyRelease.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                openActivityAnim();
                break;
            case 2:
                loading.dismiss();
                finish();
                startActivity(new Intent(this, ReleaseRentSucceed.class));
                openActivityAnim();
                break;
            // Each server field is copied into the bean and its view only when non-empty, so
            // missing values keep whatever initView or the bean already held.
            case 0:
                HouseDetailsBean bean = (HouseDetailsBean) servermap;
                if (bean.getCategory() != null && !TextUtils.isEmpty(bean.getCategory().getId())) {
                    releaseRentBean.setCategoryId(String.valueOf(bean.getCategory().getId()));
                    setText(R.id.releaseRent_tv_type, bean.getCategory().getCh());
                }
                if (!TextUtils.isEmpty(bean.getPrice())) {
                    releaseRentBean.setPrice(bean.getPrice());
                    setText(R.id.releaseRent_et_price, releaseRentBean.getPrice());
                }
                if (bean.getRental() != null) {
                    if (!TextUtils.isEmpty(bean.getRental().getContact_name())) {
                        releaseRentBean.setName(bean.getRental().getContact_name());
                        setText(R.id.releaseRent_et_userName, releaseRentBean.getName());
                    }
                    if (!TextUtils.isEmpty(bean.getRental().getContact_no())) {
                        releaseRentBean.setMobile(bean.getRental().getContact_no());
                        setText(R.id.releaseRent_et_userPhone, releaseRentBean.getMobile());
                    }
                    // Any identity value other than "1" checks the agent button, matching how
                    // disposeData maps the buttons back.
                    if (!TextUtils.isEmpty(bean.getRental().getIdentity())) {
                        releaseRentBean.setIdentity(bean.getRental().getIdentity());
                        if (bean.getRental().getIdentity().equals("1"))
                            btn_identity_personal.setChecked(true);
                        else btn_identity_agent.setChecked(true);
                    }
                }
                if (!TextUtils.isEmpty(bean.getTeaser())) {
                    releaseRentBean.setTeaser(bean.getTeaser());
                    setText(R.id.releaseRent_et_title, bean.getTeaser());
                }
                if (!TextUtils.isEmpty(bean.getFloorarea())) {
                    releaseRentBean.setFloorArea(bean.getFloorarea());
                    setText(R.id.releaseRent_et_floorArea, bean.getFloorarea());
                }
                if (!TextUtils.isEmpty(bean.getStreet())) {
                    releaseRentBean.setStreet(bean.getStreet());
                    setText(R.id.releaseRent_tv_streetCode, bean.getStreet());
                }
                // Coordinates are taken only as a pair. The location label then switches to its
                // confirmed text and green icon, the same as setLocation does.
                if (!TextUtils.isEmpty(bean.getLatitude()) && !TextUtils.isEmpty(bean.getLongitude())) {
                    releaseRentBean.setLat(bean.getLatitude());
                    releaseRentBean.setLng(bean.getLongitude());
                    setText(R.id.releaseRent_tv_mapLocation, BaseApplication.getResString(com.nzme.uikit.R.string.myRelease_singleRent_mapLocation_ok));
                    ((TextView) findViewById(R.id.releaseRent_tv_mapLocation))
                            .setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.icon_oval_green_16
                                    , 0, com.nzme.uikit.R.mipmap.icon_indicator_right, 0);
                }
                // Suburb id is stored only when a suburb name is present, since the name is what
                // the area label shows.
                if (!TextUtils.isEmpty(bean.getSuburb_name())) {
                    setText(R.id.releaseRent_tv_area, bean.getSuburb_name());
                    releaseRentBean.setSuburbId(String.valueOf(bean.getSuburb_id()));
                }
                if (!TextUtils.isEmpty(bean.getBedrooms())) {
                    setText(R.id.releaseRent_et_bedroom, bean.getBedrooms());
                    releaseRentBean.setBedrooms(bean.getBedrooms());
                }
                if (!TextUtils.isEmpty(bean.getBathrooms())) {
                    setText(R.id.releaseRent_et_bathroom, bean.getBathrooms());
                    releaseRentBean.setBathrooms(bean.getBathrooms());
                }
                if (!TextUtils.isEmpty(bean.getCarspaces())) {
                    setText(R.id.releaseRent_et_garage, bean.getCarspaces());
                    releaseRentBean.setCarspaces(bean.getCarspaces());
                }

                if (!TextUtils.isEmpty(bean.getDescription())) {
                    releaseRentBean.setDescription(bean.getDescription());
                    setText(R.id.releaseRent_tv_introduce, bean.getDescription());
                }
                // Server images become RentImagesBean items with only an HTTP URL. setBanner then
                // loads them remotely, and disposeData sends them back.
                if (bean.getImages() != null) {
                    List<RentImagesBean> list = new ArrayList<>();
                    for (String image : bean.getImages()) {
                        if (TextUtils.isEmpty(image)) continue;
                        RentImagesBean item = new RentImagesBean();
                        item.setHttpUrl(image);
                        list.add(item);
                    }
                    releaseRentBean.setPicList(list);
                    setBanner();
                }
                break;
        }
        // Dismisses for every request code, including 0, whose branch does not dismiss on its own.
        loading.dismiss();
    }

    /**
     * Shows the first picture and the count when there is at least one. A local file path is
     * preferred over the HTTP URL, so newly picked images appear before upload. Otherwise it
     * restores the empty-state placeholder and the large add button.
     */
    private void setBanner() {
        if (releaseRentBean.getPicList() != null && releaseRentBean.getPicList().size() > 0) {
            if (!TextUtils.isEmpty(releaseRentBean.getPicList().get(0).getFileUrl()))
                Glide.with(MyApplication.getInstance())
                        .load("file://" + releaseRentBean.getPicList().get(0).getFileUrl()).into(pic);
            else Glide.with(MyApplication.getInstance())
                    .load(releaseRentBean.getPicList().get(0).getHttpUrl()).into(pic);
            // For example, a list of 3 items shows "已上传3张照片".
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
     * Updates suburb id and area label only when both extras are non-empty, so a partial result
     * leaves the previous area unchanged.
     */
    private void setArea(Intent data) {
        if (!TextUtils.isEmpty(data.getStringExtra("suburbId"))
                && !TextUtils.isEmpty(data.getStringExtra("area"))) {
            releaseRentBean.setSuburbId(data.getStringExtra("suburbId"));
            setText(R.id.releaseRent_tv_area, data.getStringExtra("area"));
        }
    }

    /**
     * Unlike setArea, this does not check the extras. Missing lat or lng overwrite the bean with
     * null, and dataIsEmpty then rejects publishing.
     */
    private void setLocation(Intent data) {
        releaseRentBean.setLat(data.getStringExtra("lat"));
        releaseRentBean.setLng(data.getStringExtra("lng"));
        setText(R.id.releaseRent_tv_mapLocation
                , BaseApplication.getResString(com.nzme.uikit.R.string.myRelease_singleRent_mapLocation_ok));
        ((TextView) findViewById(R.id.releaseRent_tv_mapLocation))
                .setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.icon_oval_green_16, 0, com.nzme.uikit.R.mipmap.icon_indicator_right, 0);
    }

    @Override
    public void HttpFail(int requestCode) {
        // Only closes the loading dialog. The form and bean keep their state so the user can
        // retry.
        loading.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child screen is started with request code 0, so the result code is what tells the
        // sources apart.
        switch (resultCode) {
            case 666:
                // 图片
                if (data != null) {
                    // The image screen returns the whole edited list, which replaces the old one.
                    // A null list keeps the current pictures, but the banner is still redrawn.
                    List<RentImagesBean> list = (List<RentImagesBean>) data.getSerializableExtra("list");
                    if (list != null)
                        releaseRentBean.setPicList(list);
                    setBanner();
                }
                break;
            case 667:
                // 地区
                setArea(data);
                break;
            case 668:
                // 地图定位
                setLocation(data);
                break;
            case 670:
                // 地址 区域 地图 定位
                setArea(data);
                setLocation(data);
                // The address screen returns area, coordinates and street together, so all three
                // are applied from one result.
                releaseRentBean.setStreet(data.getStringExtra("address"));
                setText(R.id.releaseRent_tv_streetCode, data.getStringExtra("address"));
                break;
            case 671:
                // 简介
                releaseRentBean.setDescription(data.getStringExtra("introduce"));
                setText(R.id.releaseRent_tv_introduce, data.getStringExtra("introduce"));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.releaseRent_tv_type:
                // The keyboard is hidden first so it does not cover the type dialog.
                hideSoftInput();
                showRentType();
                break;
            case R.id.releaseRent_tv_area:
                startActivityForResult(new Intent(this, AppendRentArea.class), 0);
                openActivityAnim();
                break;
            case R.id.releaseRent_btn_image:
            case R.id.releaseRent_btn_image_small:
                Intent intent = new Intent(this, RentImages.class);
                // The current picture list is passed in so the image screen edits it instead of
                // starting empty. It comes back with result code 666.
                if (releaseRentBean.getPicList() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", (Serializable) releaseRentBean.getPicList());
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, 0);
                openActivityAnim();
                break;
            case R.id.releaseRent_tv_streetCode:
                startActivityForResult(new Intent(this, AppendRentAddress.class), 0);
                openActivityAnimVertical();
                break;
            case R.id.releaseRent_tv_mapLocation:
                // When the Google Play Store package is installed, the native map screen is used;
                // otherwise a web-based map screen is opened. Both receive the current
                // coordinates, which may be null on a new listing.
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
                startActivityForResult(new Intent(this, AppendRentIntroduce.class)
                        .putExtra("introduce", getTextStr(R.id.releaseRent_tv_introduce)), 0);
                openActivityAnim();
                break;
            case R.id.releaseRent_btn_identity_agent:
                btn_identity_agent.setChecked(true);
                break;
            case R.id.releaseRent_btn_identity_personal:
                btn_identity_personal.setChecked(true);
                break;
            // Saving a draft skips dataIsEmpty, so incomplete listings can be saved with status
            // "4". Without a rent id it creates a new listing, otherwise it edits the loaded one.
            case R.id.releaseRent_btn_draft:
                disposeData();
                loading.showLoading();
                Map map1 = getRequestMap();
                map1.put("status", "4");
                if (TextUtils.isEmpty(releaseRentBean.getRentId()))
                    HouseApi.getInstance().releaseRent(1, map1, this);
                else
                    HouseApi.getInstance().editRent(1, releaseRentBean.getRentId(), map1, this);
                break;
            case R.id.releaseRent_btn_release:
                disposeData();
                // Publishing requires every field checked by dataIsEmpty. The loading dialog is
                // shown only after validation passes, so a failed check leaves no dialog to
                // dismiss.
                if (!dataIsEmpty()) {
                    loading.showLoading();
                    Map map = getRequestMap();
                    map.put("status", "1");
                    if (TextUtils.isEmpty(releaseRentBean.getRentId()))
                        HouseApi.getInstance().releaseRent(2, map, this);
                    else HouseApi.getInstance()
                            .editRent(2, releaseRentBean.getRentId(), map, this);
                }
                break;
        }
    }

}
