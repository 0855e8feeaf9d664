/*
 * Builds and fills one listing card for a banner pager, implementing the Holder contract with two
 * steps. createView must run first: it inflates the layout, stores every child view in fields,
 * sizes them from the screen width and reads the country setting. UpdateUI then binds one
 * HouseListBean into those stored views, and can run again for each new bean. The bookmark button
 * sends a collect or cancel request through HouseApi. The inner MyHttpListener closes the shared
 * loading dialog and flips the bean's favourite flag once the request succeeds.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.PriceUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.viewpager.Holder;

import okhttp3.Headers;

@Deprecated
public class HouseListBannerAdapter implements Holder<HouseListBean> {

    /**
     * View references are held as fields, so UpdateUI always writes into the views found by the
     * most recent createView call on this instance.
     */
    private ImageView pic, icon, office_logo_1, office_logo_2, pic_office_color, pic_video, pic_note;
    private TextView tv_title, tv_address, tv_auction,
            tv_landarea, tv_floorarea, tv_bedroom, tv_bathroom, tv_garage, tv_nodata,
            tv_tag_open, tv_tag_new;
    private ImageView btn_collect, tv_tag_newMarker;
    private DialogLoading loading;
    /**
     * Screen width in pixels, captured in createView; all card geometry is a fraction of it.
     */
    private int width;
    /**
     * Reused builders: each bind clears them with setLength(0) before appending, so text from an
     * earlier listing never carries over.
     */
    private StringBuilder str_landarea = new StringBuilder();
    private StringBuilder str_floorarea = new StringBuilder();
    /**
     * Decides which video URL counts in UpdateUI; set only in createView, so a settings change
     * takes effect on the next createView.
     */
    private boolean isChina = true;

    @Override
    public View createView(final Context context) {
        width = ScreenUtil.getScreenWidth();
        loading = new DialogLoading(context);

        // The root is passed but attachToRoot is ignored when the root is null, so the inflated
        // view is returned unattached for the pager to add.
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_home_recommend, null, true);

        // 初始化组件
        pic = view.findViewById(R.id.mainHome_item_pic);
        icon = view.findViewById(R.id.mainHome_item_icon);
        office_logo_1 = view.findViewById(R.id.mainHome_item_pic_office_logo_1);
        office_logo_2 = view.findViewById(R.id.mainHome_item_pic_office_logo_2);
        pic_office_color = view.findViewById(R.id.mainHome_item_pic_office_color);
        tv_title = view.findViewById(R.id.mainHome_item_tv_title);
        tv_address = view.findViewById(R.id.mainHome_item_tv_address);
        tv_auction = view.findViewById(R.id.mainHome_item_tv_auction);
        tv_landarea = view.findViewById(R.id.mainHome_item_tv_landarea);
        tv_floorarea = view.findViewById(R.id.mainHome_item_tv_floorarea);
        tv_bedroom = view.findViewById(R.id.mainHome_item_tv_bedroom);
        tv_bathroom = view.findViewById(R.id.mainHome_item_tv_bathroom);
        tv_garage = view.findViewById(R.id.mainHome_item_tv_garage);
        tv_nodata = view.findViewById(R.id.mainHome_item_tv_nodata);
        tv_tag_new = view.findViewById(R.id.mainHome_item_tv_tag_new);
        tv_tag_open = view.findViewById(R.id.mainHome_item_tv_tag_open);
        btn_collect = view.findViewById(R.id.mainHome_item_btn_collect);

        tv_tag_newMarker = view.findViewById(R.id.mainHome_item_tv_tag_newMarker);

        pic_video = view.findViewById(R.id.mainHome_item_pic_video);
        pic_note = view.findViewById(R.id.mainHome_item_pic_note);

        RelativeLayout.LayoutParams office_logo_params_1 = (RelativeLayout.LayoutParams) office_logo_1.getLayoutParams();
        // Both office logos get the same 6:20 box; at a width of 1080 px that is 180 by 54 px.
        office_logo_params_1.width = width / 6;
        office_logo_params_1.height = width / 20;
        office_logo_1.setLayoutParams(office_logo_params_1);
        RelativeLayout.LayoutParams office_logo_params_2 = (RelativeLayout.LayoutParams) office_logo_2.getLayoutParams();
        office_logo_params_2.width = width / 6;
        office_logo_params_2.height = width / 20;
        office_logo_2.setLayoutParams(office_logo_params_2);

        // 动态设置图片
        int padding = ScreenUtil.getDpByPx(14);
        // The agent icon is a square one fifth of the width, pinned to the right edge.
        RelativeLayout.LayoutParams img_params = new RelativeLayout.LayoutParams(width / 5, width / 5);
        img_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Places the icon's top half a icon-height above the 16:9 photo's bottom edge, so it
        // straddles the edge; at 1080 px: 607 - 108 = 499.
        img_params.topMargin = width * 9 / 16 - width / 10;
        // Centres the icon within the right third of the width less padding; for example, with
        // padding 42 and width 1080: ((1038 / 3) - 216) / 2 = 65 px.
        img_params.rightMargin = (((width - padding) / 3 - width / 5) / 2);
        icon.setLayoutParams(img_params);

        // The top area is fixed at 16:9, which is 1080 by 607 at 1080 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width * 9 / 16);
        view.findViewById(R.id.mainHome_item_layout_top).setLayoutParams(params);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The bottom area's top margin equals the top area's height, so it starts exactly where
        // the photo ends.
        params2.topMargin = width * 9 / 16;
        view.findViewById(R.id.mainHome_item_layout_bottom).setLayoutParams(params2);

        // A missing setting counts as not China; only the exact string "China" sets the flag.
        if (ConfigManager.getInstance().loadString("countryLocation") != null
                && ConfigManager.getInstance().loadString("countryLocation").equals("China")) {
            isChina = true;
        } else {
            isChina = false;
        }
        return view;
    }

    @Override
    public void UpdateUI(final Context context, int position, final HouseListBean bean) {
        if (!TextUtils.isEmpty(bean.getPic())) {
            // The photo URL is requested at size 720, while the agent icon and office logo use 320
            // and 200.
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getPic(), 720)).into(pic); // image
        } else {
            pic.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata_600);
        }
        Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getAgent_icon(), 320)).into(icon); // icon
        // Without an agent icon, the icon keeps its space but is hidden, and the office logo moves
        // from slot 1 to slot 2. Exactly one logo slot is visible in either case.
        if (TextUtils.isEmpty(bean.getAgent_icon())) {
            icon.setVisibility(View.INVISIBLE);
            office_logo_1.setVisibility(View.INVISIBLE);
            office_logo_2.setVisibility(View.VISIBLE);
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getOffice_icon(), 200)).into(office_logo_2); // icon
        } else {
            icon.setVisibility(View.VISIBLE);
            office_logo_1.setVisibility(View.VISIBLE);
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getOffice_icon(), 200)).into(office_logo_1); // icon
            office_logo_2.setVisibility(View.INVISIBLE);
        }

        tv_title.setText(bean.getTeaser()); // title
        tv_address.setText(bean.getStreet()); // address
        // The price text depends on the listing type id as well as the price method and value.
        tv_auction.setText(PriceUtils.initPrice(bean.getType().getId(), bean.getPrice_method(), bean.getPrice()));

        // A China video URL always shows the video badge. An overseas URL shows it only when the
        // device is not set to China. With neither, a 3D view URL shows its own badge, and
        // otherwise the slot is left blank but keeps its space.
        if (bean.getVideo() != null && (!TextUtils.isEmpty(bean.getVideo().getChina())
                || (!isChina && !TextUtils.isEmpty(bean.getVideo().getOverseas())))) {

            pic_video.setVisibility(View.VISIBLE);
            pic_video.setImageResource(com.nzme.uikit.R.mipmap.icon_new_video);
        } else if (!TextUtils.isEmpty(bean.getThree_d_view())) {
            pic_video.setVisibility(View.VISIBLE);
            pic_video.setImageResource(com.nzme.uikit.R.mipmap.icon_three_view);
        } else {
            pic_video.setVisibility(View.INVISIBLE);
        }

        if (TextUtils.isEmpty(bean.getNote())) {
            pic_note.setVisibility(View.INVISIBLE);
        } else {
            pic_note.setVisibility(View.VISIBLE);
        }
        if (bean.isNew_listing()) {
            tv_tag_new.setVisibility(View.VISIBLE);
        } else {
            tv_tag_new.setVisibility(View.GONE);
        }
        if (bean.is_open_homes()) {
            tv_tag_open.setVisibility(View.VISIBLE);
        } else {
            tv_tag_open.setVisibility(View.GONE);
        }
        if (bean.is_favourite()) {
            btn_collect.setImageResource(com.nzme.uikit.R.mipmap.icon_collect_list_yellow_yes);
        } else {
            btn_collect.setImageResource(com.nzme.uikit.R.mipmap.icon_collect_list_yellow_no);
        }

        // Uses the same new-listing flag as tv_tag_new, so both tags appear or vanish together.
        if (bean.isNew_listing()) {
            tv_tag_newMarker.setVisibility(View.VISIBLE);
        } else {
            tv_tag_newMarker.setVisibility(View.GONE);
        }

        // Color.parseColor throws on text it cannot parse. Any exception here, including a missing
        // colour, falls back to the blue resource.
        try {
            pic_office_color.setBackgroundColor(Color.parseColor(bean.getOffice_color()));
        } catch (Exception e) {
            pic_office_color.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
        }

        // Type ids 2, 3 and 6 show land and floor area; every other id shows bedrooms, bathrooms
        // and car spaces.
        if (bean.getType().getId() == 2 || bean.getType().getId() == 3 || bean.getType().getId() == 6) {
            tv_landarea.setVisibility(View.VISIBLE);
            tv_floorarea.setVisibility(View.VISIBLE);
            tv_bedroom.setVisibility(View.GONE);
            tv_bathroom.setVisibility(View.GONE);
            tv_garage.setVisibility(View.GONE);
            // The value "0" is treated like an empty one and hides the field; for example, a land
            // area of "450" gives "土地450 m²".
            if (!TextUtils.isEmpty(bean.getLandarea()) && !bean.getLandarea().equals("0")) {
                str_landarea.setLength(0);
                str_landarea.append("土地").append(bean.getLandarea()).append(" m\u00B2");
                tv_landarea.setVisibility(View.VISIBLE);
                tv_landarea.setText(str_landarea.toString());
            } else {
                tv_landarea.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getFloorarea()) && !bean.getFloorarea().equals("0")) {
                str_floorarea.setLength(0);
                str_floorarea.append("居住").append(bean.getFloorarea()).append(" m\u00B2");
                tv_floorarea.setVisibility(View.VISIBLE);
                tv_floorarea.setText(str_floorarea.toString());
            } else {
                tv_floorarea.setVisibility(View.GONE);
            }
            // The no-data label appears only when both areas are empty or "0".
            if ((!TextUtils.isEmpty(bean.getFloorarea()) && !bean.getFloorarea().equals("0"))
                    || (!TextUtils.isEmpty(bean.getLandarea()) && !bean.getLandarea().equals("0"))
                    ) {
                tv_nodata.setVisibility(View.GONE);
            } else {
                tv_nodata.setVisibility(View.VISIBLE);
            }
        } else {
            tv_landarea.setVisibility(View.GONE);
            tv_floorarea.setVisibility(View.GONE);
            // These lines only reset visibility; each count below may hide its view again when it
            // is empty or "0".
            tv_bedroom.setVisibility(View.VISIBLE);
            tv_bathroom.setVisibility(View.VISIBLE);
            tv_garage.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getBedrooms()) && !bean.getBedrooms().equals("0")) {
                tv_bedroom.setVisibility(View.VISIBLE);
                tv_bedroom.setText(bean.getBedrooms());
            } else {
                tv_bedroom.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getBathrooms()) && !bean.getBathrooms().equals("0")) {
                tv_bathroom.setVisibility(View.VISIBLE);
                tv_bathroom.setText(bean.getBathrooms());
            } else {
                tv_bathroom.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getCarspaces()) && !bean.getCarspaces().equals("0")) {
                tv_garage.setVisibility(View.VISIBLE);
                tv_garage.setText(bean.getCarspaces());
            } else {
                tv_garage.setVisibility(View.GONE);
            }
            // The no-data label appears only when all three counts are empty or "0".
            if ((!TextUtils.isEmpty(bean.getBedrooms()) && !bean.getBedrooms().equals("0"))
                    || (!TextUtils.isEmpty(bean.getBathrooms()) && !bean.getBathrooms().equals("0"))
                    || (!TextUtils.isEmpty(bean.getCarspaces()) && !bean.getCarspaces().equals("0"))) {
                tv_nodata.setVisibility(View.GONE);
            } else {
                tv_nodata.setVisibility(View.VISIBLE);
            }
        }

        // A new listener is set on every bind, so the button always acts on the bean bound last.
        btn_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog is shown only once a request is sent, so the not-logged-in
                // path leaves none behind; MyHttpListener dismisses it.
                if (BaseApplication.getLoginBean().getApi_token() == null) {
                    ToastUtil.show(com.nzme.uikit.R.string.noLogin);
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    loading.showLoading();
                    // The icon is switched at once to the target state. The bean's own flag is
                    // left alone until the request succeeds, so the branch here reads the state
                    // from before the click.
                    if (bean.is_favourite()) {
                        btn_collect.setImageResource(com.nzme.uikit.R.mipmap.icon_collect_list_yellow_no);
                        // Both calls pass tag 0 and the id as a string; each gets its own listener
                        // bound to this bean.
                        HouseApi.getInstance().collectHouseCancel(0, String.valueOf(bean.getId()), new MyHttpListener(bean));
                    } else {
                        btn_collect.setImageResource(com.nzme.uikit.R.mipmap.icon_collect_list_yellow_yes);
                        HouseApi.getInstance().collectHouse(0, String.valueOf(bean.getId()), new MyHttpListener(bean));
                    }
                }
            }
        });
    }

    /**
     * Carries the clicked bean so that the response updates that listing's flag, whatever the card
     * shows by then.
     */
    private class MyHttpListener implements HttpListener{

        HouseListBean house;

        public MyHttpListener(HouseListBean house) {
            this.house = house;
        }

        @Override
        public void HttpFail(int tag) {
            // On failure only the dialog is closed; the bean's flag keeps its old value.
            if (loading != null) loading.dismiss();
        }

        @Override
        public <T> void HttpSucceed(int tag, String msg, Headers headers, T bean) {
            if (loading != null) loading.dismiss();
            // Flips the flag from its current value, so the toast names the action that just
            // succeeded, whether that was cancel or collect.
            if(house.is_favourite()){
                house.setIs_favourite(false);
                ToastUtil.show(com.nzme.uikit.R.string.tips_collectCancel_Successfully);
            }else {
                ToastUtil.show(com.nzme.uikit.R.string.tips_collect_Successfully);
                house.setIs_favourite(true);
            }
        }
    }
}
