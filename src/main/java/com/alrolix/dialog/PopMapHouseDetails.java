/*
 * Shows a bottom popup with the details of one map listing, either a listing for sale or a sold
 * record. showPopupWindow stores the id and the mode, then getData shows the loading dialog and
 * sends the request with this object as listener. HttpSucceed stores the reply in bean and
 * initHouse fills the views for the mode, while HttpFail closes the popup after a failed detail
 * load. A tap on the picture opens a detail screen, and a tap on the collect button sends a
 * favourite or unfavourite request whose reply flips bean's flag. The context must be an Activity,
 * because dismiss, onClick and showPopupWindow cast it to one.
 */
package com.alrolix.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.activity.property.PropertyDetails;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.BargainListBean;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.PriceUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import okhttp3.Headers;

/**
 * 描述：地图找房-详情
 */
@Deprecated
public class PopMapHouseDetails extends BasePopupWindow implements HttpListener, View.OnClickListener {

    private Context context;
    private View view;
    private CircleImageView icon;
    private ImageView btn_collect;
    private ImageView pic;
    private ImageView pic_logo_1, pic_logo_2;
    private ImageView pic_office_bg;
    private TextView tv_title, tv_content;
    /**
     * content, time and price are reused text buffers, and each is cleared with setLength(0)
     * before it is rebuilt, so a second load does not append to the text of the first.
     */
    private StringBuffer content = new StringBuffer();
    private StringBuffer time = new StringBuffer();
    private StringBuffer price = new StringBuffer();
    private DialogLoading loading;
    /**
     * Id of the listing last requested. showPopupWindow compares against it to skip a refetch, the
     * collect requests and HouseDetails use it, and it is cleared after a failed or empty load so
     * the same id can be fetched again.
     */
    private String houseId;
    /**
     * Null until the first successful load and reset to null by an empty reply; onClick ignores
     * taps while it is null.
     */
    private HouseListBean bean;
    /**
     * Chooses both the request sent in getData and the layout shown in initHouse; true selects the
     * sold-record branch.
     */
    private boolean isBargain = false;

    public PopMapHouseDetails(Context context) {
        super(context);
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = mInflater.inflate(R.layout.dialog_map_house, null);
        this.setContentView(view);
        // The height keeps a 36:23 width-to-height ratio using integer division. For example, a
        // screen 1080 px wide gives 1080 * 23 / 36 = 690 px.
        int width = ScreenUtil.getScreenWidth();
        int height = width * 23 / 36;

        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(height);
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.update();

        this.setBackgroundDrawable(context.getResources().getDrawable(com.nzme.uikit.R.color.colorTransparent));

        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        initView();
    }


    /**
     * The loading dialog is created lazily here, before any reply can arrive, and bean is only
     * ever set by a reply, so onClick can use loading once bean is non-null. Code 2 marks a
     * sold-record fetch and code 0 a listing fetch; HttpSucceed and HttpFail switch on these
     * codes.
     */
    private void getData() {
        if (loading == null) {
            loading = new DialogLoading(context);
        }
        loading.showLoading();
        if (isBargain){
            HouseApi.getInstance().bargainMapDetails(2, houseId, BargainListBean[].class, this);
        }else {
            HouseApi.getInstance().houseList(0, houseId, HouseListBean[].class, this);
        }
    }


    /**
     * The main picture is bean's pic when that is not empty. Otherwise it is the first entry of
     * images, or a placeholder when images is null or empty, and each URL goes through
     * ImageUrlFormat with 720. Then the sold layout or the sale layout is shown and the other is
     * hidden.
     */
    private void initHouse() {
        if (!TextUtils.isEmpty(bean.getPic())) {
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getPic(), 720)).into(pic);
        } else if (bean.getImages() == null || bean.getImages().isEmpty()) {
            pic.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata_600);
        } else {
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getImages().get(0), 720)).into(pic);
        }
        if (isBargain){
            view.findViewById(R.id.dialog_map_house_layout_tv).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.dialog_map_house_layout_office).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.dialog_map_house_btn_collect).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.dialog_map_house_layout_lose).setVisibility(View.VISIBLE);
            setSoldData();
        }else {
            view.findViewById(R.id.dialog_map_house_layout_tv).setVisibility(View.VISIBLE);
            view.findViewById(R.id.dialog_map_house_layout_office).setVisibility(View.VISIBLE);
            view.findViewById(R.id.dialog_map_house_btn_collect).setVisibility(View.VISIBLE);
            view.findViewById(R.id.dialog_map_house_layout_lose).setVisibility(View.INVISIBLE);
            setHouseData();
        }
    }

    
    /**
     * Finds the views that are reused and registers this class as click listener for the picture
     * and the collect button; the sold-layout views are looked up by id each time they are needed.
     */
    private void initView() {
        this.setAnimationStyle(com.nzme.uikit.R.style.popupAnimation);
        btn_collect = view.findViewById(R.id.dialog_map_house_btn_collect);
        icon = view.findViewById(R.id.dialog_map_house_icon);
        pic = view.findViewById(R.id.dialog_map_house_pic);
        pic_logo_1 = view.findViewById(R.id.dialog_map_house_pic_office_logo_1);
        pic_logo_2 = view.findViewById(R.id.dialog_map_house_pic_office_logo_2);
        pic_office_bg = view.findViewById(R.id.dialog_map_house_pic_office_color);
        tv_title = view.findViewById(R.id.dialog_map_house_tv_title);
        tv_content = view.findViewById(R.id.dialog_map_house_tv_content);
        pic.setOnClickListener(this);
        btn_collect.setOnClickListener(this);
    }

    
    /**
     * When there is an agent icon, the icon and logo 1 are shown; without one, only logo 2 is
     * shown. Both logos load the office icon when it is non-null, and otherwise both get a loading
     * placeholder background.
     */
    private void setHouseData() {
        if (!TextUtils.isEmpty(bean.getAgent_icon())) {
            icon.setVisibility(View.VISIBLE);
            pic_logo_1.setVisibility(View.VISIBLE);
            pic_logo_2.setVisibility(View.INVISIBLE);
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getAgent_icon(), 320)).into(icon);
        } else {//初始化公司logo
            pic_logo_2.setVisibility(View.VISIBLE);
            icon.setVisibility(View.INVISIBLE);
            pic_logo_1.setVisibility(View.INVISIBLE);
        }
        if (bean.is_favourite()) {
            btn_collect.setImageResource(com.nzme.uikit.R.mipmap.icon_collect_list_yellow_yes);

        } else {
            btn_collect.setImageResource(com.nzme.uikit.R.mipmap.icon_collect_list_yellow_no);
        }
        if (bean.getOffice_icon() != null) {
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getOffice_icon(), 200)).into(pic_logo_1);
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getOffice_icon(), 200)).into(pic_logo_2);
        } else {
            pic_logo_1.setBackgroundResource(com.nzme.uikit.R.mipmap.ic_picture_loading_office);
            pic_logo_2.setBackgroundResource(com.nzme.uikit.R.mipmap.ic_picture_loading_office);
        }
        // For a project, the content line is the sales-team label plus the office name. Otherwise
        // the room counts are added only when non-null and not "0", followed by the category's
        // Chinese name. For example, bedrooms "3" and bathrooms "0" give "3卧室\t" followed by the
        // category name.
        content.setLength(0);
        if (bean.is_project()) {
            content.append("销售团队:");
            if (bean.getOffice_name() != null) {
                content.append(bean.getOffice_name());
            }
        } else {
            if (bean.getBedrooms() != null && !bean.getBedrooms().equals("0")) {
                content.append(bean.getBedrooms()).append("卧室").append("\t");
            }
            if (bean.getBathrooms() != null && !bean.getBathrooms().equals("0"))
                content.append(bean.getBathrooms()).append("浴室").append("\t|\t");
            content.append(bean.getCategory().getCh());
        }
        tv_content.setText(content.toString());

        // The price text is built by PriceUtils from the type id, price method, price and project
        // flag.
        tv_title.setText(PriceUtils.initPrice(bean.getType().getId(), bean.getPrice_method(), bean.getPrice(), bean.is_project()));
        // Any exception thrown while parsing the office color string falls back to the blue color
        // resource.
        try {
            pic_office_bg.setBackgroundColor(Color.parseColor(bean.getOffice_color()));
        } catch (Exception e) {
            pic_office_bg.setBackgroundColor(context.getResources().getColor(com.nzme.uikit.R.color.colorBlue));
        }
    }

    
    /**
     * Builds "- <sold price label>：<price or no-price label> -" and a matching sold-date line. For
     * a project, both lines are set to GONE and only the all-sold label is shown; otherwise the
     * sold label and both lines are shown.
     */
    private void setSoldData() {
        price.setLength(0);
        price.append("- ");
        price.append(BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_soldPrice)).append("：");
        if (!TextUtils.isEmpty(bean.getPrice())) {
            price.append(bean.getPrice());
        } else {
            price.append(BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_soldNull));
        }
        price.append(" -");
        ((TextView) view.findViewById(R.id.dialog_map_house_tv_lose_price)).setText(price.toString());
        time.setLength(0);
        time.append("-");
        time.append(BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_soldData)).append("：");
        time.append(DateUtils.getRuleTime(bean.getTrade_date(), DateUtils.CDay)).append(" -");
        ((TextView) view.findViewById(R.id.dialog_map_house_tv_lose_time)).setText(time.toString());

        //销售信息
        if (!bean.is_project()) {
            ((TextView) view.findViewById(R.id.dialog_map_house_tv_lose_name)).setText(BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_sold));
            view.findViewById(R.id.dialog_map_house_tv_lose_price).setVisibility(View.VISIBLE);
            view.findViewById(R.id.dialog_map_house_tv_lose_time).setVisibility(View.VISIBLE);
        } else {
            ((TextView) view.findViewById(R.id.dialog_map_house_tv_lose_name)).setText(BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_allSold));
            view.findViewById(R.id.dialog_map_house_tv_lose_price).setVisibility(View.GONE);
            view.findViewById(R.id.dialog_map_house_tv_lose_time).setVisibility(View.GONE);
        }
    }

    /**
     * Returns early, leaving the views and the loading dialog untouched, when the context is null,
     * or is an Activity that is finishing or, from API 17 on, destroyed. isDestroyed only exists
     * from API 17, which is why it sits behind the version check.
     */
    @Override
    public void HttpFail(int url) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing())
                return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) context).isDestroyed()) {
                    return;
                }
            }
        }
        // A failed detail load, code 0 or 2, closes the popup because there is nothing to show. A
        // failed collect request, code 1, keeps it open.
        if (url == 0 || url == 2) {
            this.houseId = null;
            dismiss();
        }
        loading.dismiss();
    }

    @Override
    public <T> void HttpSucceed(int code, String msg, Headers headers, T response) {
        // The codes match getData and onClick: 0 is listing details, 1 is the collect toggle and 2
        // is a sold record. A null or empty array for 0 or 2 shows an error toast, clears bean and
        // houseId and closes the popup; otherwise only the first element is used.
        switch (code) {
            case 0:
                HouseListBean[] houseListBeans = (HouseListBean[]) response;
                if (houseListBeans == null || houseListBeans.length == 0) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_json_Error);
                    bean = null;
                    houseId = null;
                    dismiss();
                    break;
                }
                bean = houseListBeans[0];
                initHouse();
                break;
            // The reply carries no new state. The local flag is flipped from the value it had when
            // the request was sent, together with the icon and a toast.
            case 1:
                if (bean.is_favourite()) {
                    bean.setIs_favourite(false);
                    ToastUtil.show(com.nzme.uikit.R.string.tips_collectCancel_Successfully);
                    btn_collect.setImageResource(com.nzme.uikit.R.mipmap.icon_collect_list_yellow_no);
                } else {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_collect_Successfully);
                    btn_collect.setImageResource(com.nzme.uikit.R.mipmap.icon_collect_list_yellow_yes);
                    bean.setIs_favourite(true);
                }
                break;
            case 2:
                BargainListBean[] bargainListBeans = (BargainListBean[]) response;
                if (bargainListBeans == null || bargainListBeans.length == 0) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_json_Error);
                    bean = null;
                    houseId = null;
                    dismiss();
                    break;
                }
                // The sold branch starts from a fresh bean and fills only the fields below.
                // Fields it does not set, such as images, stay empty.
                bean = new HouseListBean();
                bean.setId(bargainListBeans[0].getId());
                bean.setPrice(bargainListBeans[0].getPrice());
                bean.setTrade_date(bargainListBeans[0].getTrade_date());
                bean.setPic(bargainListBeans[0].getCover_img());
                bean.setIs_project(bargainListBeans[0].is_project());
                initHouse();
                break;
        }
        // Runs after every code, including the empty-reply paths, which break out of the switch
        // rather than return.
        loading.dismiss();
    }


    /**
     * Resets the host window's alpha to 1 after closing, the same value showPopupWindow sets, so
     * the host window ends fully opaque.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(lp);

    }

    /**
     * Taps made before the first successful load are ignored.
     */
    @Override
    public void onClick(View v) {
        if (bean == null)
            return;
        switch (v.getId()) {
            case R.id.dialog_map_house_btn_collect:
                // With no API token, the user is sent to LoginActivity with a slide transition and
                // no request is made.
                if (BaseApplication.getLoginBean().getApi_token() == null) {
                    ToastUtil.show(com.nzme.uikit.R.string.noLogin);
                    context.startActivity(new Intent(context, LoginActivity.class));
                    ((Activity) context).overridePendingTransition(com.nzme.uikit.R.anim.umeng_fb_slide_in_from_right, com.nzme.uikit.R.anim.umeng_fb_slide_out_from_left);
                    return;
                }
                // Both requests use code 1, so the reply reaches the toggle branch of HttpSucceed.
                if (bean.is_favourite()) {
                    loading.showLoading();
                    HouseApi.getInstance().collectHouseCancel(1, houseId, this);
                } else {
                    loading.showLoading();
                    HouseApi.getInstance().collectHouse(1, houseId, this);
                }
                break;
            case R.id.dialog_map_house_pic:
                // A non-empty property id together with a type id equal to "-99" opens
                // PropertyDetails instead of HouseDetails. Sold records pass "-99" as an extra
                // argument to HouseDetails.
                if (!TextUtils.isEmpty(bean.getProperty_id()) && TextUtils.equals(bean.getType_id(),"-99")){
                    PropertyDetails.start(context,bean.getProperty_id(),null);
                    return;
                }
                if (isBargain){
                    HouseDetails.start(context, houseId,"-99");
                }else  {
                    HouseDetails.start(context, houseId);
                }
                break;
        }
    }

    /**
     * Opens in the sale mode.
     */
    public void showPopupWindow(View at, String houseId) {
        showPopupWindow(at,houseId,false);
    }

    /**
     * isBargain is updated even when the id is unchanged. Switching mode for the same id therefore
     * refetches.
     */
    public void showPopupWindow(View at, String houseId,boolean isBargain) {
        // sameMode must be read before the next line overwrites isBargain.
        boolean sameMode = this.isBargain == isBargain;
        this.isBargain = isBargain;
        // The popup is only placed at the bottom when it is not already showing; an open popup
        // just reloads its content.
        if (!this.isShowing()) {
            showAtLocation(at, Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = 1f;
            ((Activity) context).getWindow().setAttributes(lp);
        }
        if (sameMode && this.houseId != null && this.houseId.equals(houseId)) {
            return;
        }
        this.houseId = houseId;
        getData();
    }


}
