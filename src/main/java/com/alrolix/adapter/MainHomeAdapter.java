/*
 * Binds a mixed list of HouseListBean items to five row layouts: project rows with a nested list
 * of home plans, large recommended rows, compact ordinary rows, image ads and ad-server banners.
 * The constructor chooses a layout and view type per item and precomputes sizes from the screen
 * width. convert then dispatches on the inflated layout to one binder per layout. The binders
 * share the size params, the text buffers and one loading dialog. Favourite buttons send a collect
 * or cancel request; on success MyHttpListener flips the bean's flag and calls
 * notifyDataSetChanged so the rows redraw their star icon.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.alrolix.MyApplication;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.house.DialogCollectHouse;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.PriceUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.utils.MeasureListView;

import java.util.List;

import okhttp3.Headers;

/**
 * Rows are HouseListBean items. The fields context and startActivity are not declared here, so
 * they come from MultiItemCommonAdapter, as does the ViewHolder passed to convert.
 */
@Deprecated
public class MainHomeAdapter extends MultiItemCommonAdapter<HouseListBean> {
    /**
     * Read once in the constructor from the stored "countryLocation" setting. It decides whether
     * an item with only an overseas video link gets the video badge.
     */
    private boolean isChina;

    /**
     * Reused builders for row text. Every use clears the buffer with setLength(0) first and passes
     * out a toString copy. str_floorarea also builds the office-name line of project rows.
     */
    private StringBuffer str_address;
    private StringBuffer str_landarea;
    private StringBuffer str_floorarea;
    /**
     * Taken once when the adapter is built. All sizes below are fractions of this value.
     */
    private int width = ScreenUtil.getScreenWidth();
    /**
     * Full-width 16:9 box for the large picture. A width of 1080 gives 1080 by 607 (9720 / 16,
     * rounded down by integer division).
     */
    private RelativeLayout.LayoutParams params_pic;
    /**
     * Square agent avatar, width / 5 on each side and aligned to the parent's right. The
     * constructor sets its margins.
     */
    private RelativeLayout.LayoutParams params_icon;
    /**
     * Logo params for project rows. They are taken from the first bound project row, resized, and
     * then handed to every later project row.
     */
    private RelativeLayout.LayoutParams params_logo_1;
    private RelativeLayout.LayoutParams params_logo_2;
    /**
     * Full-width bottom text block whose top margin of width * 9 / 16 places it directly under the
     * picture.
     */
    private RelativeLayout.LayoutParams params_layout_bottom;
    /**
     * Left picture box of compact rows. The right column's params are captured lazily and given
     * the same height of width * 7 / 24, so the two columns line up.
     */
    private LinearLayout.LayoutParams params_left_2;
    private LinearLayout.LayoutParams params_right_2;
    /**
     * One dialog serves every favourite request. It is shown just before a request is sent, and
     * either listener callback dismisses it.
     */
    private DialogLoading loading;
    /**
     * Created on first use. It maps a list position to the plan adapter built for the project row
     * at that position.
     */
    private SparseArray<ProjectHouseChildAdapter> array_adapter;

    public MainHomeAdapter(Context context, List<HouseListBean> list) {
        // The type support is an anonymous class passed to super, so it decides from the item
        // alone and uses no adapter fields.
        super(context, list, new MultiItemTypeSupport<HouseListBean>() {
            @Override
            public int getLayoutId(int position, HouseListBean item) {
                // Checks run in a fixed order: project, then recommended, then ad, then plain
                // content. An item flagged as both project and recommended becomes a project row.
                // getItemViewType follows the same order, so layout and view type agree.
                if (item.is_project()) {
                    return R.layout.item_main_home_project;
                } else if (item.is_recommended()) {
                    return R.layout.item_main_home_recommend;
                } else if (item.is_ad()) {
                    // An ad becomes a banner row only when it is non-null and its type is exactly
                    // "google". A null ad, or any other type, falls to the plain image-ad layout,
                    // which adLayout handles.
                    if (item.getAd() != null && TextUtils.equals(item.getAd().getType(), "google")) {
                        return R.layout.item_ad_google;
                    } else {
                        return R.layout.item_main_home_ad;
                    }
                } else {
                    return R.layout.item_main_home_content;
                }
            }

            @Override
            public int getViewTypeCount() {
                // Four view types cover the five layouts because both ad layouts report type 2.
                return 4;
            }

            @Override
            public int getItemViewType(int position, HouseListBean item) {
                if (item.is_project()) {
                    return 0;
                } else if (item.is_recommended()) {
                    return 1;
                } else if (item.is_ad()) {
                    return 2;
                }
                return 3;
            }
        });
        // For width 1080 this is 1080 by 607.
        params_pic = new RelativeLayout.LayoutParams(width, width * 9 / 16);
        int displayMargin = ScreenUtil.getDpByPx(14);
        params_icon = new RelativeLayout.LayoutParams(width / 5, width / 5);
        params_icon.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Puts the avatar's centre on the picture's bottom edge. For width 1080 the picture is 607
        // tall and the avatar 216, so the avatar's top sits at 607 - 108 = 499.
        params_icon.topMargin = width * 9 / 16 - width / 10;
        // The first step takes the gap between a third of the usable width and the avatar width.
        // For width 1080 and a displayMargin of 42, that is 1038 / 3 - 216 = 130, which the next
        // line halves to 65.
        params_icon.rightMargin = (width - displayMargin) / 3 - width / 5;
        params_icon.rightMargin = params_icon.rightMargin / 2;
        params_layout_bottom = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_layout_bottom.topMargin = width * 9 / 16;
        // Compact-row picture box. For width 1080 it is 420 by 315.
        params_left_2 = new LinearLayout.LayoutParams(width * 7 / 18, width * 7 / 24);
        str_address = new StringBuffer();
        str_landarea = new StringBuffer();
        str_floorarea = new StringBuffer();
        loading = new DialogLoading(context);
        // The null check runs first, so a missing setting counts as outside China. loadString is
        // called a second time only after the first call returned non-null.
        if (ConfigManager.getInstance().loadString("countryLocation") != null &&
                ConfigManager.getInstance().loadString("countryLocation").equals("China")) {
            isChina = true;
        } else {
            isChina = false;
        }
    }

    @Override
    public void convert(ViewHolder holder, HouseListBean t) {
        // Dispatching on the holder's layout rather than on the item flags keeps the binder
        // matched to the views the holder was actually inflated with.
        switch (holder.getLayoutId()) {
            case R.layout.item_main_home_project:
                ProjectLayout(holder, t);
                break;
            case R.layout.item_main_home_recommend:
                recommendYes(holder, t);
                break;
            case R.layout.item_main_home_ad:
                adLayout(holder, t);
                break;
            case R.layout.item_ad_google:
                adGoogle(holder, t);
                break;
            case R.layout.item_main_home_content:
                recommendNo(holder, t);
                break;
            default:
                break;
        }
    }

    /**
     * Binds a project row: large picture, agent avatar and office logos, office colour band,
     * office name, teaser, street and price, badges, favourite button, and the nested list of home
     * plans.
     */
    private void ProjectLayout(ViewHolder holder, final HouseListBean bean) {
        holder.getView(R.id.mainHome_item_layout_top, params_pic);
        ImageView pic = holder.getView(R.id.mainHome_item_pic);
        if (!TextUtils.isEmpty(bean.getPic())) {
            // Glide is bound to the application, so these loads do not follow an activity's
            // lifecycle. An empty pic value loads the large placeholder instead.
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getPic(), 720)).into(pic);
        } else {
            Glide.with(MyApplication.getInstance()).load(com.nzme.uikit.R.mipmap.ic_picture_nodata_600).into(pic);
        }
        ImageView icon = holder.getView(R.id.mainHome_item_icon, params_icon);
        Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getAgent_icon(), 320)).into(icon);
        ImageView icon_1 = holder.getView(R.id.mainHome_item_pic_office_logo_1);
        // The logo params are taken from the first inflated project row and then cached. Every
        // later project row gets the same object, sized width / 3 by width / 10; recommended rows
        // size their own logos.
        if (params_logo_1 == null) {
            params_logo_1 = (RelativeLayout.LayoutParams) icon_1.getLayoutParams();
            params_logo_1.width = width / 3;
            params_logo_1.height = width / 10;
        }
        icon_1.setLayoutParams(params_logo_1);
        Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getOffice_icon(), 200)).into(icon_1);
        ImageView icon_2 = holder.getView(R.id.mainHome_item_pic_office_logo_2);
        if (params_logo_2 == null) {
            params_logo_2 = (RelativeLayout.LayoutParams) icon_2.getLayoutParams();
            params_logo_2.width = width / 3;
            params_logo_2.height = width / 10;
        }
        icon_2.setLayoutParams(params_logo_2);
        // Both logo views load the same office icon. Only one of them is visible, chosen below by
        // whether the agent has an avatar.
        Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getOffice_icon(), 200)).into(icon_2);

        // With no avatar, the avatar and logo 1 are hidden and logo 2 is shown; with an avatar it
        // is the reverse. INVISIBLE keeps each view's space, so the row layout does not shift
        // between the two cases.
        if (bean.getAgent_icon() == null || bean.getAgent_icon().equals("")) {
            icon.setVisibility(View.INVISIBLE);
            icon_1.setVisibility(View.INVISIBLE);
            icon_2.setVisibility(View.VISIBLE);

        } else {
            icon.setVisibility(View.VISIBLE);
            icon_1.setVisibility(View.VISIBLE);
            icon_2.setVisibility(View.INVISIBLE);
        }

        try {
            // Any exception while parsing office_color, meaning a value that does not parse, falls
            // back to the uikit blue.
            holder.setBackgroundColor(R.id.mainHome_item_pic_office_color, Color.parseColor(bean.getOffice_color()));
        } catch (Exception e) {
            holder.setBackgroundColor(R.id.mainHome_item_pic_office_color, context.getResources().getColor(com.nzme.uikit.R.color.colorBlue));
        }

        holder.getView(R.id.mainHome_item_layout_bottom, params_layout_bottom);
        // str_floorarea is borrowed here for the office line: it is reset, then filled with a
        // fixed label followed by the office name. A null office name shows "--" instead.
        str_floorarea.setLength(0);
        if (bean.getOffice_name() != null) {
            str_floorarea.append("销售团队:").append(bean.getOffice_name());
            holder.setText(R.id.mainHome_item_tv_nodata, str_floorarea.toString());
        } else {
            holder.setText(R.id.mainHome_item_tv_nodata, "--");
        }
        holder.setText(R.id.mainHome_item_tv_title, bean.getTeaser());
        str_address.setLength(0);
        str_address.append(bean.getStreet());
        holder.setText(R.id.mainHome_item_tv_address, str_address.toString());
        // Project rows pass is_project as a fourth argument to PriceUtils.initPrice. The other
        // binders use the three-argument form.
        holder.setText(R.id.mainHome_item_tv_auction, PriceUtils.initPrice(bean.getType().getId(), bean.getPrice_method(), bean.getPrice(), bean.is_project()));

        // A China video link shows the badge wherever the device is. An overseas link counts only
        // when isChina is false. Example: China link empty, overseas link set, setting "China":
        // the badge is hidden.
        if (bean.getVideo() != null && (!TextUtils.isEmpty(bean.getVideo().getChina())
                || (!isChina && !TextUtils.isEmpty(bean.getVideo().getOverseas())))) {
            holder.setVisible(R.id.mainHome_item_pic_video, true);
        } else {
            holder.setVisible(R.id.mainHome_item_pic_video, false);
        }

        if (TextUtils.isEmpty(bean.getNote())) {
            holder.setInVisible(R.id.mainHome_item_pic_note, false);
        } else {
            holder.setInVisible(R.id.mainHome_item_pic_note, true);
        }

        if (bean.isNew_listing()) {
            holder.setVisible(R.id.mainHome_item_tv_tag_new, true);
        } else {
            holder.setVisible(R.id.mainHome_item_tv_tag_new, false);
        }

        if (bean.is_open_homes()) {
            holder.setVisible(R.id.mainHome_item_tv_tag_open, true);
        } else {
            holder.setVisible(R.id.mainHome_item_tv_tag_open, false);
        }

        if (bean.is_favourite()) {
            holder.setImageResource(R.id.mainHome_item_btn_collect, com.nzme.uikit.R.mipmap.icon_collect_list_yellow_yes);
        } else {
            holder.setImageResource(R.id.mainHome_item_btn_collect, com.nzme.uikit.R.mipmap.icon_collect_list_yellow_no);
        }

        if (bean.isNew_listing()) {
            holder.setVisible(R.id.mainHome_item_tv_tag_newMarker, false);
        } else {
            holder.setVisible(R.id.mainHome_item_tv_tag_newMarker, false);
        }

        // Rows that are neither clicked nor viewed get colorGrayMore_1a text; once either flag is
        // set they get colorGraySmall. Both branches set all three texts, so a reused holder keeps
        // no colour from an earlier item.
        if (!bean.is_click() && !bean.is_viewed()) {

            holder.setTextColorRes(R.id.mainHome_item_tv_title, com.nzme.uikit.R.color.colorGrayMore_1a);
            holder.setTextColorRes(R.id.mainHome_item_tv_address, com.nzme.uikit.R.color.colorGrayMore_1a);
            holder.setTextColorRes(R.id.mainHome_item_tv_nodata, com.nzme.uikit.R.color.colorGrayMore_1a);

        } else {

            holder.setTextColorRes(R.id.mainHome_item_tv_title, com.nzme.uikit.R.color.colorGraySmall);
            holder.setTextColorRes(R.id.mainHome_item_tv_address, com.nzme.uikit.R.color.colorGraySmall);
            holder.setTextColorRes(R.id.mainHome_item_tv_nodata, com.nzme.uikit.R.color.colorGraySmall);

        }

        // A tap without an api token shows a toast and opens LoginActivity. Otherwise the loading
        // dialog opens and the request matching the current favourite state is sent. The bean
        // captured here is the one MyHttpListener updates on success.
        holder.setOnClickListener(R.id.mainHome_item_btn_collect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.getLoginBean().getApi_token() == null) {
                    ToastUtil.show(com.nzme.uikit.R.string.noLogin);
                    startActivity(LoginActivity.class);
                } else {
                    if (bean.is_favourite()) {
                        loading.showLoading();
                        HouseApi.getInstance().collectHouseCancel(0, String.valueOf(bean.getId()), new MyHttpListener(bean));
                    } else {
                        loading.showLoading();
                        HouseApi.getInstance().collectHouse(0, String.valueOf(bean.getId()), new MyHttpListener(bean));
                    }
                }
            }
        });

        // Child adapters are cached by list position and never evicted. A position's adapter is
        // rebuilt when the position shows a different home_plans list.
        MeasureListView listView = holder.getView(R.id.mainHome_item_listView_project);
        if (array_adapter == null) {
            array_adapter = new SparseArray<>();
        }

        // child adapters are cached per list position; a cached adapter's items is the list it
        // was built with
        ProjectHouseChildAdapter adapter = array_adapter.get(holder.getPosition());
        // The comparison is by reference. A new list object from a reload rebuilds the adapter
        // even when its contents are equal, while the same list object reuses the cached adapter.
        if (adapter == null || adapter.items != bean.getHome_plans()) {
            adapter = new ProjectHouseChildAdapter(context, bean.getHome_plans(), R.layout.item_project_house_child);
            array_adapter.put(holder.getPosition(), adapter);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // position indexes bean.getHome_plans(), the same list the adapter was just built
                // from or matched against, so the tapped plan and the opened plan agree.
                HouseDetails.start(context, String.valueOf(bean.getHome_plans().get(position).getId()), "-666");

            }
        });


    }

    /**
     * Holds the bean so the callback updates the item that was tapped. A failure only closes the
     * dialog and leaves the flag unchanged; a success toggles is_favourite.
     */
    private class MyHttpListener implements HttpListener {
        HouseListBean bean;

        public MyHttpListener(HouseListBean bean) {
            this.bean = bean;
        }


        @Override
        public void HttpFail(int code) {
            if (loading != null) {
                loading.dismiss();
            }
        }

        @Override
        public <T> void HttpSucceed(int code, String msg, Headers headers, T t) {
            if (loading != null) {
                loading.dismiss();
            }
            // The flag still holds its state from the tap. True means a cancel just succeeded;
            // false means a collect did.
            if (bean.is_favourite()) {
                bean.setIs_favourite(false);
                ToastUtil.show(com.nzme.uikit.R.string.tips_collectCancel_Successfully);
            } else {
                // After a collect, an item whose type_id is "1" opens the collect dialog and any
                // other item gets a toast. The flag is set to true afterwards in both cases.
                if (TextUtils.equals(bean.getType_id(), "1"))
                    showCollectHouseDialog(bean.getId());
                else
                    ToastUtil.show(com.nzme.uikit.R.string.houseDetails_collect_yes);
                bean.setIs_favourite(true);
            }
            // Refreshes the whole list so the row redraws its star icon from the new flag.
            notifyDataSetChanged();
        }
    }

    /**
     * The dialog needs a support fragment manager, so it is shown only when context is a
     * BaseActivity, under the tag "collectHouse". A null context or any other kind of context
     * shows nothing.
     */
    private void showCollectHouseDialog(String houseId) {
        if (context == null) {
            return;
        }
        if (context instanceof BaseActivity) {
            DialogCollectHouse.newInstance(houseId)
                    .show(((BaseActivity) context).getSupportFragmentManager(), "collectHouse");
        }
    }

    /**
     * Binds a recommended row. The picture, avatar and logo arrangement is the same as in project
     * rows but with smaller logos, followed by a feature line chosen by listing type, a video or
     * 3D badge, and the favourite button.
     */
    private void recommendYes(ViewHolder holder, final HouseListBean bean) {
        holder.getView(R.id.mainHome_item_layout_top, params_pic);
        ImageView pic = holder.getView(R.id.mainHome_item_pic);
        if (!TextUtils.isEmpty(bean.getPic())) {
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getPic(), 720)).into(pic);
        } else {
            Glide.with(MyApplication.getInstance()).load(com.nzme.uikit.R.mipmap.ic_picture_nodata_600).into(pic);
        }
        ImageView icon = holder.getView(R.id.mainHome_item_icon, params_icon);
        Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getAgent_icon(), 320)).into(icon);
        ImageView icon_1 = holder.getView(R.id.mainHome_item_pic_office_logo_1);
        // Recommended rows size the logos on their own view's params, apart from the params
        // cached for project rows.
        RelativeLayout.LayoutParams logo_1 = (RelativeLayout.LayoutParams) icon_1.getLayoutParams();
        // These params belong to this row's own view. For width 1080 the logos are 180 by 54, half
        // of the project-row size of 360 by 108.
        logo_1.width = width / 6;
        logo_1.height = width / 20;
        icon_1.setLayoutParams(logo_1);
        Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getOffice_icon(), 200)).into(icon_1);
        ImageView icon_2 = holder.getView(R.id.mainHome_item_pic_office_logo_2);
        RelativeLayout.LayoutParams logo_2 = (RelativeLayout.LayoutParams) icon_2.getLayoutParams();
        logo_2.width = width / 6;
        logo_2.height = width / 20;
        icon_2.setLayoutParams(logo_2);
        Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getOffice_icon(), 200)).into(icon_2);

        if (TextUtils.isEmpty(bean.getAgent_icon())) {
            icon.setVisibility(View.INVISIBLE);
            icon_1.setVisibility(View.INVISIBLE);
            icon_2.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon_1.setVisibility(View.VISIBLE);
            icon_2.setVisibility(View.INVISIBLE);
        }
        try {
            holder.setBackgroundColor(R.id.mainHome_item_pic_office_color, Color.parseColor(bean.getOffice_color()));
        } catch (Exception e) {
            // Same fallback as in project rows, with the blue read through
            // BaseApplication.getResColor.
            holder.setBackgroundColor(R.id.mainHome_item_pic_office_color, BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
        }
        holder.getView(R.id.mainHome_item_layout_bottom, params_layout_bottom);
        // Types 2, 3 and 6 show land and floor area; every other type shows bedrooms, bathrooms
        // and car spaces. The group's views are switched on first, and each one is hidden again
        // when its value is null or "0".
        if (bean.getType().getId() == 2 || bean.getType().getId() == 3 || bean.getType().getId() == 6) {
            holder.setVisible(R.id.mainHome_item_tv_landarea, true);
            holder.setVisible(R.id.mainHome_item_tv_floorarea, true);
            holder.setVisible(R.id.mainHome_item_tv_bedroom, false);
            holder.setVisible(R.id.mainHome_item_tv_bathroom, false);
            holder.setVisible(R.id.mainHome_item_tv_garage, false);
            if (bean.getLandarea() != null && !bean.getLandarea().equals("0")) {
                str_landarea.setLength(0);
                // Example: a landarea of "600" gives the land label followed by "600 m²", while
                // "0" or null hides the view.
                str_landarea.append("土地").append(bean.getLandarea()).append(" m\u00B2");
                holder.setVisible(R.id.mainHome_item_tv_landarea, true);
                holder.setText(R.id.mainHome_item_tv_landarea, str_landarea.toString());
            } else {
                holder.setVisible(R.id.mainHome_item_tv_landarea, false);
            }
            if (bean.getFloorarea() != null && !bean.getFloorarea().equals("0")) {
                str_floorarea.setLength(0);
                str_floorarea.append("建筑").append(bean.getFloorarea()).append(" m\u00B2");
                holder.setVisible(R.id.mainHome_item_tv_floorarea, true);
                holder.setText(R.id.mainHome_item_tv_floorarea, str_floorarea.toString());
            } else {
                holder.setVisible(R.id.mainHome_item_tv_floorarea, false);
            }
            // The no-data text appears only when both areas are missing. With landarea "0" and
            // floorarea "120", only the floor area shows and no-data stays hidden.
            if ((bean.getFloorarea() == null || bean.getFloorarea().equals("0")) &&
                    (bean.getLandarea() == null || bean.getLandarea().equals("0"))) {
                holder.setVisible(R.id.mainHome_item_tv_nodata, true);
            } else {
                holder.setVisible(R.id.mainHome_item_tv_nodata, false);
            }
        } else {
            holder.setVisible(R.id.mainHome_item_tv_landarea, false);
            holder.setVisible(R.id.mainHome_item_tv_floorarea, false);
            holder.setVisible(R.id.mainHome_item_tv_bedroom, true);
            holder.setVisible(R.id.mainHome_item_tv_bathroom, true);
            holder.setVisible(R.id.mainHome_item_tv_garage, true);
            // Counts are shown exactly as given. Only null or the exact string "0" counts as
            // empty.
            if (bean.getBedrooms() != null && !bean.getBedrooms().equals("0")) {
                holder.setVisible(R.id.mainHome_item_tv_bedroom, true);
                holder.setText(R.id.mainHome_item_tv_bedroom, bean.getBedrooms());
            } else {
                holder.setVisible(R.id.mainHome_item_tv_bedroom, false);
            }
            if (bean.getBathrooms() != null && !bean.getBathrooms().equals("0")) {
                holder.setVisible(R.id.mainHome_item_tv_bathroom, true);
                holder.setText(R.id.mainHome_item_tv_bathroom, bean.getBathrooms());
            } else {
                holder.setVisible(R.id.mainHome_item_tv_bathroom, false);
            }
            if (bean.getCarspaces() != null && !bean.getCarspaces().equals("0")) {
                holder.setVisible(R.id.mainHome_item_tv_garage, true);
                holder.setText(R.id.mainHome_item_tv_garage, bean.getCarspaces());
            } else {
                holder.setVisible(R.id.mainHome_item_tv_garage, false);
            }
            // The no-data text appears only when all three counts are null or "0".
            if ((bean.getBedrooms() == null || bean.getBedrooms().equals("0")) &&
                    (bean.getBathrooms() == null || bean.getBathrooms().equals("0")) &&
                    (bean.getCarspaces() == null || bean.getCarspaces().equals("0"))) {
                holder.setVisible(R.id.mainHome_item_tv_nodata, true);
            } else {
                holder.setVisible(R.id.mainHome_item_tv_nodata, false);
            }
        }
        holder.setText(R.id.mainHome_item_tv_title, bean.getTeaser());
        holder.setText(R.id.mainHome_item_tv_address, bean.getStreet());
        holder.setText(R.id.mainHome_item_tv_auction, PriceUtils.initPrice(bean.getType().getId(), bean.getPrice_method(), bean.getPrice()));

        // Both badges share one image view. A qualifying video wins over a 3D view link, the icon
        // is switched to match, and the view is hidden when neither applies.
        if (bean.getVideo() != null && (!TextUtils.isEmpty(bean.getVideo().getChina())
                || (!isChina && !TextUtils.isEmpty(bean.getVideo().getOverseas())))) {
            holder.setVisible(R.id.mainHome_item_pic_video, true);
            holder.setImageResource(R.id.mainHome_item_pic_video, com.nzme.uikit.R.mipmap.icon_new_video);
        } else if (!TextUtils.isEmpty(bean.getThree_d_view())) {
            holder.setVisible(R.id.mainHome_item_pic_video, true);
            holder.setImageResource(R.id.mainHome_item_pic_video, com.nzme.uikit.R.mipmap.icon_three_view);
        } else {
            holder.setVisible(R.id.mainHome_item_pic_video, false);
        }

        if (TextUtils.isEmpty(bean.getNote())) {
            holder.setInVisible(R.id.mainHome_item_pic_note, false);
        } else {
            holder.setInVisible(R.id.mainHome_item_pic_note, true);
        }

        if (bean.isNew_listing()) {
            holder.setVisible(R.id.mainHome_item_tv_tag_new, true);
        } else {
            holder.setVisible(R.id.mainHome_item_tv_tag_new, false);
        }

        if (bean.is_open_homes()) {
            holder.setVisible(R.id.mainHome_item_tv_tag_open, true);
        } else {
            holder.setVisible(R.id.mainHome_item_tv_tag_open, false);
        }

        if (bean.is_favourite()) {
            holder.setImageResource(R.id.mainHome_item_btn_collect, com.nzme.uikit.R.mipmap.icon_collect_list_yellow_yes);
        } else {
            holder.setImageResource(R.id.mainHome_item_btn_collect, com.nzme.uikit.R.mipmap.icon_collect_list_yellow_no);
        }

        if (bean.isNew_listing()) {
            holder.setVisible(R.id.mainHome_item_tv_tag_newMarker, false);
        } else {
            holder.setVisible(R.id.mainHome_item_tv_tag_newMarker, false);
        }

        // Unseen rows get the normal feature icons and colorGrayMore_1a text. Seen rows get the
        // gray icon variants and colorGraySmall, including the area and no-data texts, so the same
        // views are restyled whichever type the reused holder held before.
        if (!bean.is_click() && !bean.is_viewed()) {
            holder.setTextDrawableRightRes(R.id.mainHome_item_tv_bedroom, com.nzme.uikit.R.mipmap.icon_bedroom);
            holder.setTextDrawableRightRes(R.id.mainHome_item_tv_bathroom, com.nzme.uikit.R.mipmap.icon_bathroom);
            holder.setTextDrawableRightRes(R.id.mainHome_item_tv_garage, com.nzme.uikit.R.mipmap.icon_garage);

            holder.setTextColorRes(R.id.mainHome_item_tv_title, com.nzme.uikit.R.color.colorGrayMore_1a);
            holder.setTextColorRes(R.id.mainHome_item_tv_address, com.nzme.uikit.R.color.colorGrayMore_1a);
            holder.setTextColorRes(R.id.mainHome_item_tv_bedroom, com.nzme.uikit.R.color.colorGrayMore_1a);
            holder.setTextColorRes(R.id.mainHome_item_tv_bathroom, com.nzme.uikit.R.color.colorGrayMore_1a);
            holder.setTextColorRes(R.id.mainHome_item_tv_garage, com.nzme.uikit.R.color.colorGrayMore_1a);
            holder.setTextColorRes(R.id.mainHome_item_tv_landarea, com.nzme.uikit.R.color.colorGrayMore_1a);
            holder.setTextColorRes(R.id.mainHome_item_tv_floorarea, com.nzme.uikit.R.color.colorGrayMore_1a);
            holder.setTextColorRes(R.id.mainHome_item_tv_nodata, com.nzme.uikit.R.color.colorGrayMore_1a);
        } else {
            holder.setTextDrawableRightRes(R.id.mainHome_item_tv_bedroom, com.nzme.uikit.R.mipmap.icon_bedroom_gray);
            holder.setTextDrawableRightRes(R.id.mainHome_item_tv_bathroom, com.nzme.uikit.R.mipmap.icon_bathroom_gray);
            holder.setTextDrawableRightRes(R.id.mainHome_item_tv_garage, com.nzme.uikit.R.mipmap.icon_garage_gray);

            holder.setTextColorRes(R.id.mainHome_item_tv_bedroom, com.nzme.uikit.R.color.colorGraySmall);
            holder.setTextColorRes(R.id.mainHome_item_tv_bathroom, com.nzme.uikit.R.color.colorGraySmall);
            holder.setTextColorRes(R.id.mainHome_item_tv_garage, com.nzme.uikit.R.color.colorGraySmall);
            holder.setTextColorRes(R.id.mainHome_item_tv_title, com.nzme.uikit.R.color.colorGraySmall);
            holder.setTextColorRes(R.id.mainHome_item_tv_address, com.nzme.uikit.R.color.colorGraySmall);
            holder.setTextColorRes(R.id.mainHome_item_tv_landarea, com.nzme.uikit.R.color.colorGraySmall);
            holder.setTextColorRes(R.id.mainHome_item_tv_floorarea, com.nzme.uikit.R.color.colorGraySmall);
            holder.setTextColorRes(R.id.mainHome_item_tv_nodata, com.nzme.uikit.R.color.colorGraySmall);
        }

        // Same favourite flow as in project rows: login check, loading dialog, then collect or
        // cancel with a MyHttpListener for this bean.
        holder.setOnClickListener(R.id.mainHome_item_btn_collect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.getLoginBean().getApi_token() == null) {
                    ToastUtil.show(com.nzme.uikit.R.string.noLogin);
                    startActivity(LoginActivity.class);
                } else {
                    if (bean.is_favourite()) {
                        loading.showLoading();
                        HouseApi.getInstance().collectHouseCancel(0, String.valueOf(bean.getId()), new MyHttpListener(bean));
                    } else {
                        loading.showLoading();
                        HouseApi.getInstance().collectHouse(0, String.valueOf(bean.getId()), new MyHttpListener(bean));
                    }
                }
            }
        });
    }

    /**
     * Binds a compact row, with the picture box on the left and a text column on the right using
     * the "_2" view ids. The type split, badges, seen colours and favourite flow mirror
     * recommendYes.
     */
    private void recommendNo(ViewHolder holder, final HouseListBean bean) {
        holder.getView(R.id.mainHome_item_layout_left_2, params_left_2);
        LinearLayout layout_right_2 = holder.getView(R.id.mainHome_item_layout_right_2);
        // Captured from the first compact row and reused like the project logo params. Only the
        // height changes.
        if (params_right_2 == null) {
            params_right_2 = (LinearLayout.LayoutParams) layout_right_2.getLayoutParams();
            params_right_2.height = width * 7 / 24;
        }
        layout_right_2.setLayoutParams(params_right_2);

        ImageView pic = holder.getView(R.id.mainHome_item_pic_2);
        if (!TextUtils.isEmpty(bean.getPic())) {
            // The small picture uses the 320 format and the small placeholder rather than the
            // large one.
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getPic(), 320)).into(pic);
        } else {
            Glide.with(MyApplication.getInstance()).load(com.nzme.uikit.R.mipmap.ic_picture_nodata).into(pic);
        }

        // Same split as in recommendYes: types 2, 3 and 6 show areas, and every other type shows
        // counts.
        if (bean.getType().getId() == 2 ||
                bean.getType().getId() == 3 ||
                bean.getType().getId() == 6) {
            holder.setVisible(R.id.mainHome_item_tv_landarea_2, true);
            holder.setVisible(R.id.mainHome_item_tv_floorarea_2, true);
            holder.setVisible(R.id.mainHome_item_tv_bedroom_2, false);
            holder.setVisible(R.id.mainHome_item_tv_bathroom_2, false);
            holder.setVisible(R.id.mainHome_item_tv_garage_2, false);
            if (bean.getLandarea() != null && !bean.getLandarea().equals("0")) {
                str_landarea.setLength(0);
                str_landarea.append("土地").append(bean.getLandarea()).append(" m\u00B2");
                holder.setVisible(R.id.mainHome_item_tv_landarea_2, true);
                holder.setText(R.id.mainHome_item_tv_landarea_2, str_landarea.toString());
            } else {
                holder.setVisible(R.id.mainHome_item_tv_landarea_2, false);
            }
            if (bean.getFloorarea() != null && !bean.getFloorarea().equals("0")) {
                str_floorarea.setLength(0);
                str_floorarea.append("建筑").append(bean.getFloorarea()).append(" m\u00B2");
                holder.setVisible(R.id.mainHome_item_tv_floorarea_2, true);
                holder.setText(R.id.mainHome_item_tv_floorarea_2, str_floorarea.toString());
            } else {
                holder.setVisible(R.id.mainHome_item_tv_floorarea_2, false);
            }
            // No-data appears only when both areas are null or "0".
            if ((bean.getFloorarea() == null || bean.getFloorarea().equals("0")) &&
                    (bean.getLandarea() == null || bean.getLandarea().equals("0"))) {
                holder.setVisible(R.id.mainHome_item_tv_nodata_2, true);
            } else {
                holder.setVisible(R.id.mainHome_item_tv_nodata_2, false);
            }
        } else {
            holder.setVisible(R.id.mainHome_item_tv_landarea_2, false);
            holder.setVisible(R.id.mainHome_item_tv_floorarea_2, false);
            holder.setVisible(R.id.mainHome_item_tv_bedroom_2, true);
            holder.setVisible(R.id.mainHome_item_tv_bathroom_2, true);
            holder.setVisible(R.id.mainHome_item_tv_garage_2, true);
            if (bean.getBedrooms() != null && !bean.getBedrooms().equals("0")) {
                holder.setVisible(R.id.mainHome_item_tv_bedroom_2, true);
                holder.setText(R.id.mainHome_item_tv_bedroom_2, bean.getBedrooms());
            } else {
                holder.setVisible(R.id.mainHome_item_tv_bedroom_2, false);
            }
            if (bean.getBathrooms() != null && !bean.getBathrooms().equals("0")) {
                holder.setVisible(R.id.mainHome_item_tv_bathroom_2, true);
                holder.setText(R.id.mainHome_item_tv_bathroom_2, bean.getBathrooms());
            } else {
                holder.setVisible(R.id.mainHome_item_tv_bathroom_2, false);
            }
            if (bean.getCarspaces() != null && !bean.getCarspaces().equals("0")) {
                holder.setVisible(R.id.mainHome_item_tv_garage_2, true);
                holder.setText(R.id.mainHome_item_tv_garage_2, bean.getCarspaces());
            } else {
                holder.setVisible(R.id.mainHome_item_tv_garage_2, false);
            }
            // No-data appears only when bedrooms, bathrooms and car spaces are all null or "0".
            if ((bean.getBedrooms() == null || bean.getBedrooms().equals("0")) &&
                    (bean.getBathrooms() == null || bean.getBathrooms().equals("0")) &&
                    (bean.getCarspaces() == null || bean.getCarspaces().equals("0"))) {
                holder.setVisible(R.id.mainHome_item_tv_nodata_2, true);
            } else {
                holder.setVisible(R.id.mainHome_item_tv_nodata_2, false);
            }
        }
        holder.setText(R.id.mainHome_item_tv_title_2, bean.getTeaser());
        holder.setText(R.id.mainHome_item_tv_address_2, bean.getStreet());
        holder.setText(R.id.mainHome_item_tv_auction_2, PriceUtils.initPrice(bean.getType().getId(), bean.getPrice_method(), bean.getPrice()));

        // A video wins over a 3D view link, with the same China and overseas rule as the other
        // rows.
        if (bean.getVideo() != null && (!TextUtils.isEmpty(bean.getVideo().getChina())
                || (!isChina && !TextUtils.isEmpty(bean.getVideo().getOverseas())))) {
            holder.setVisible(R.id.mainHome_item_pic_video_2, true);
            holder.setImageResource(R.id.mainHome_item_pic_video_2, com.nzme.uikit.R.mipmap.icon_new_video);
        } else if (!TextUtils.isEmpty(bean.getThree_d_view())) {
            holder.setVisible(R.id.mainHome_item_pic_video_2, true);
            holder.setImageResource(R.id.mainHome_item_pic_video_2, com.nzme.uikit.R.mipmap.icon_three_view);
        } else {
            holder.setVisible(R.id.mainHome_item_pic_video_2, false);
        }
        if (TextUtils.isEmpty(bean.getNote())) {
            holder.setInVisible(R.id.mainHome_item_pic_note_2, false);
        } else {
            holder.setInVisible(R.id.mainHome_item_pic_note_2, true);
        }

        if (bean.isNew_listing()) {
            holder.setVisible(R.id.mainHome_item_tv_tag_new_2, true);
        } else {
            holder.setVisible(R.id.mainHome_item_tv_tag_new_2, false);
        }

        if (bean.is_open_homes()) {
            holder.setVisible(R.id.mainHome_item_tv_tag_open_2, true);
        } else {
            holder.setVisible(R.id.mainHome_item_tv_tag_open_2, false);
        }

        if (bean.is_favourite()) {
            holder.setImageResource(R.id.mainHome_item_btn_collect_2, com.nzme.uikit.R.mipmap.icon_collect_list_yellow_yes);
        } else {
            holder.setImageResource(R.id.mainHome_item_btn_collect_2, com.nzme.uikit.R.mipmap.icon_collect_list_yellow_no);
        }

        if (bean.isNew_listing()) {
            holder.setVisible(R.id.mainHome_item_tv_tag_newMarker_2, false);
        } else {
            holder.setVisible(R.id.mainHome_item_tv_tag_newMarker_2, false);
        }

        // Unseen versus seen styling, the same as in recommendYes but on the "_2" views.
        if (!bean.is_click() && !bean.is_viewed()) {
            holder.setTextDrawableRightRes(R.id.mainHome_item_tv_bedroom_2, com.nzme.uikit.R.mipmap.icon_bedroom);
            holder.setTextDrawableRightRes(R.id.mainHome_item_tv_bathroom_2, com.nzme.uikit.R.mipmap.icon_bathroom);
            holder.setTextDrawableRightRes(R.id.mainHome_item_tv_garage_2, com.nzme.uikit.R.mipmap.icon_garage);

            holder.setTextColorRes(R.id.mainHome_item_tv_bedroom_2, com.nzme.uikit.R.color.colorGrayMore_1a);
            holder.setTextColorRes(R.id.mainHome_item_tv_bathroom_2, com.nzme.uikit.R.color.colorGrayMore_1a);
            holder.setTextColorRes(R.id.mainHome_item_tv_garage_2, com.nzme.uikit.R.color.colorGrayMore_1a);
            holder.setTextColorRes(R.id.mainHome_item_tv_title_2, com.nzme.uikit.R.color.colorGrayMore_1a);
            holder.setTextColorRes(R.id.mainHome_item_tv_address_2, com.nzme.uikit.R.color.colorGrayMore_1a);
            holder.setTextColorRes(R.id.mainHome_item_tv_landarea_2, com.nzme.uikit.R.color.colorGrayMore_1a);
            holder.setTextColorRes(R.id.mainHome_item_tv_floorarea_2, com.nzme.uikit.R.color.colorGrayMore_1a);
            holder.setTextColorRes(R.id.mainHome_item_tv_nodata_2, com.nzme.uikit.R.color.colorGrayMore_1a);

        } else {
            holder.setTextDrawableRightRes(R.id.mainHome_item_tv_bedroom_2, com.nzme.uikit.R.mipmap.icon_bedroom_gray);
            holder.setTextDrawableRightRes(R.id.mainHome_item_tv_bathroom_2, com.nzme.uikit.R.mipmap.icon_bathroom_gray);
            holder.setTextDrawableRightRes(R.id.mainHome_item_tv_garage_2, com.nzme.uikit.R.mipmap.icon_garage_gray);

            holder.setTextColorRes(R.id.mainHome_item_tv_bedroom_2, com.nzme.uikit.R.color.colorGraySmall);
            holder.setTextColorRes(R.id.mainHome_item_tv_bathroom_2, com.nzme.uikit.R.color.colorGraySmall);
            holder.setTextColorRes(R.id.mainHome_item_tv_garage_2, com.nzme.uikit.R.color.colorGraySmall);
            holder.setTextColorRes(R.id.mainHome_item_tv_title_2, com.nzme.uikit.R.color.colorGraySmall);
            holder.setTextColorRes(R.id.mainHome_item_tv_address_2, com.nzme.uikit.R.color.colorGraySmall);
            holder.setTextColorRes(R.id.mainHome_item_tv_landarea_2, com.nzme.uikit.R.color.colorGraySmall);
            holder.setTextColorRes(R.id.mainHome_item_tv_floorarea_2, com.nzme.uikit.R.color.colorGraySmall);
            holder.setTextColorRes(R.id.mainHome_item_tv_nodata_2, com.nzme.uikit.R.color.colorGraySmall);
        }

        // Same favourite flow as the other rows, bound to the compact row's own star button.
        holder.setOnClickListener(R.id.mainHome_item_btn_collect_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.getLoginBean().getApi_token() == null) {
                    ToastUtil.show(com.nzme.uikit.R.string.noLogin);
                    startActivity(LoginActivity.class);
                } else {
                    if (bean.is_favourite()) {
                        loading.showLoading();
                        HouseApi.getInstance().collectHouseCancel(0, String.valueOf(bean.getId()), new MyHttpListener(bean));
                    } else {
                        loading.showLoading();
                        HouseApi.getInstance().collectHouse(0, String.valueOf(bean.getId()), new MyHttpListener(bean));
                    }
                }
            }
        });
    }

    /**
     * The layout choice can send a null ad here, which shows the placeholder and an empty
     * title.
     */
    private void adLayout(ViewHolder holder, HouseListBean bean) {
        ImageView ad_iv = holder.getView(R.id.ad_iv);
        if (bean.getAd() == null) {
            ad_iv.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
            holder.setText(R.id.mainHome_item_ad_tv_title, "");
            return;
        }
        // A null image shows the placeholder; otherwise GlideLoadUtils loads it with the adapter
        // context. The title is set in both cases.
        if (bean.getAd().getImg() != null) {
            GlideLoadUtils.getInstance().load(context, bean.getAd().getImg(), ad_iv);
        } else {
            ad_iv.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        }
        holder.setText(R.id.mainHome_item_ad_tv_title, bean.getAd().getTitle());
    }

    /**
     * Binds a banner row. Each bind empties the container and builds a new PublisherAdView on the
     * application context. The view gets the ad's code as its unit id, or a fixed default when the
     * code is empty, then is sized and sent a fresh request before being added.
     */
    private void adGoogle(ViewHolder holder, HouseListBean bean) {
        FrameLayout adContainer = holder.getView(R.id.ad_item_adView);
        // Clearing first stops a reused row from holding the previous banner next to the new one.
        adContainer.removeAllViews();
        PublisherAdView adView = new PublisherAdView(MyApplication.getInstance());
        // getAd() is used here without a null check because getLayoutId picks this layout only
        // when getAd() is non-null and its type is "google".
        if (TextUtils.isEmpty(bean.getAd().getCode())) {
            adView.setAdUnitId("/0000000/YOUR_AD_UNIT_ID");
        } else {
            adView.setAdUnitId(bean.getAd().getCode());
        }

        // SMART_BANNER makes the banner span the screen width, with a height chosen by the ads
        // library for the device.
        adView.setAdSizes(AdSize.SMART_BANNER);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        // The request is built with no options set and starts loading before the view is added to
        // the container.
        adView.loadAd(adRequest);
        adContainer.addView(adView);
    }
}
