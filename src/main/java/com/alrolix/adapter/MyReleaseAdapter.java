/*
 * Binds a user's rental listings (MyReleaseBean) to item_my_release rows and runs each row's
 * actions. convert fills the picture, title, type label, view count and watch-list background. It
 * then uses the status code "1" to "5" to set button visibility and an HTML status line, and last
 * picks one of two button groups from isRoomie. The refresh, down, remove and repeal buttons pass
 * their label text to click, which matches it against string resources and either calls HouseApi
 * with a MyHttpListener or opens RentPublishFirst for editing. On success the listener asks the
 * outer OnStringBackListener to reload or sets the bean's status and redraws. One lazily created
 * DialogLoading is shown before each request and dismissed when it fails or succeeds. The other
 * buttons are registered as child clicks for the host to handle.
 */
package com.alrolix.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.MyApplication;
import com.alrolix.activity.rent_publish.RentPublishFirst;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.MyReleaseBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.utils.ImageUrlUtils;
import com.nzme.uikit.R;

import java.util.List;

import okhttp3.Headers;

public class MyReleaseAdapter extends BaseQuickAdapter<MyReleaseBean, BaseViewHolder> {
    private DialogLoading loading;
    /**
     * Shared by every bind and cleared with setLength(0) before each status line. Its content only
     * makes sense during a single convert call.
     */
    private StringBuilder str_status = new StringBuilder();
    /**
     * Decides at the end of convert which of the two button groups a row shows.
     */
    private boolean isRoomie = false;

    /**
     * onStringBack(null) is used as a request to reload the list.
     */
    private OnStringBackListener listener;

    public void setListener(OnStringBackListener listener) {
        this.listener = listener;
    }

    public MyReleaseAdapter(List<MyReleaseBean> data) {
        // Defaults to the non-roomie button layout.
        this(data, false);
    }

    public MyReleaseAdapter(List<MyReleaseBean> data, boolean isRoomie) {
        super(com.alrolix.house.R.layout.item_my_release, data);
        this.isRoomie = isRoomie;
    }

    /**
     * Returns early when the status is empty, after binding the button listeners to this bean, so
     * that row keeps the button visibility left by its recycled view.
     */
    @Override
    protected void convert(BaseViewHolder holder, MyReleaseBean bean) {
        // 房源图片
        ImageView imageView = holder.getView(com.alrolix.house.R.id.myRelease_item_pic);
        // 加载房源封面图片
        if (!TextUtils.isEmpty(bean.getPic())) {
            // The picture path is passed through ImageUrlUtils.ImageUrlFormat with 320 before
            // Glide loads it. An empty or null path shows the no-data picture.
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils
                    .ImageUrlFormat(bean.getPic(), 320)).into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.ic_picture_nodata);
        }

        holder.setText(com.alrolix.house.R.id.myRelease_item_tv_title, bean.getTeaser());

        // Checks in order: the category's ch text, then rental type_id "-1" for the single-room
        // string, then "5" for the whole-property string, then Unknow. A null rental drops through
        // to Unknow.
        if (bean.getCategory() != null && !TextUtils.isEmpty(bean.getCategory().getCh())) {
            holder.setText(com.alrolix.house.R.id.myRelease_item_tv_type, bean.getCategory().getCh());
        } else if (bean.getRental() != null && TextUtils.equals(bean.getRental().getType_id(), "-1")) {
            holder.setText(com.alrolix.house.R.id.myRelease_item_tv_type, BaseApplication.getResString(R.string.rent_publish_room_type_single));
        } else if (bean.getRental() != null && TextUtils.equals(bean.getRental().getType_id(), "5")) {
            holder.setText(com.alrolix.house.R.id.myRelease_item_tv_type, BaseApplication.getResString(R.string.rent_publish_room_type_whole));
        } else {
            holder.setText(com.alrolix.house.R.id.myRelease_item_tv_type, BaseApplication.getResString(R.string.Unknow));
        }

        // Writes "0" back into the bean so the replace below gets a value. For example, the
        // template's {value} becomes "0".
        if (TextUtils.isEmpty(bean.getView_count())) {
            bean.setView_count("0");
        }
        holder.setText(com.alrolix.house.R.id.myRelease_item_tv_viewNum, BaseApplication
                .getResString(R.string.myReleaseList_viewNum).replace("{value}", bean.getView_count()));

        // A missing or "0" watch-list count gives the gray background, and any other value gives
        // the blue one.
        if (TextUtils.isEmpty(bean.getWatch_list_count()) || TextUtils
                .equals(bean.getWatch_list_count(), "0")) {
            holder.setBackgroundRes(com.alrolix.house.R.id.myRelease_item_btn_link_user_list, R.drawable.oval_gray_4);
        } else {
            holder.setBackgroundRes(com.alrolix.house.R.id.myRelease_item_btn_link_user_list, R.drawable.oval_blue_4);
        }

        // Each bind makes new listeners that hold the current bean, so a recycled button acts on
        // the row now shown.
        holder.setOnClickListener(com.alrolix.house.R.id.myRelease_item_btn_refresh, new MyBtnListener(bean));
        holder.setOnClickListener(com.alrolix.house.R.id.myRelease_item_btn_down, new MyBtnListener(bean));
        holder.setOnClickListener(com.alrolix.house.R.id.myRelease_item_btn_remove, new MyBtnListener(bean));
        holder.setOnClickListener(com.alrolix.house.R.id.myRelease_item_btn_repeal, new MyBtnListener(bean));

        if(TextUtils.isEmpty(bean.getStatus())){
            return;
        }
        // In these cases setGone(id, true) shows a view and setGone(id, false) hides it with GONE.
        str_status.setLength(0);
        // A status other than "1" to "5" matches no case. The buttons then keep their recycled
        // visibility and the content text is set empty.
        switch (bean.getStatus()) {
            // Shows refresh, down and edit plus the layout_btn group, and hides remove and repeal.
            // The text is the coloured status label, a tab-and-pipe separator, then the
            // auto-offline text with the lasting days.
            case "1"://上架
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_refresh, true);
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_down, true);
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_edit, true);
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_remove, false);
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_repeal, false);
                str_status.append("<font  color='#74CA52'>").append(BaseApplication
                        .getResString(R.string.myReleaseList_status_publishing)).append("</font>")
                        .append("\t\t|\t\t");

                // This case reads getRental() without a null check and writes "0" back when
                // lasting_days is empty.
                if (TextUtils.isEmpty(bean.getRental().getLasting_days())) {
                    bean.getRental().setLasting_days("0");
                }

                str_status.append(BaseApplication.getResString(R.string.myReleaseList_status_auto_offline)
                        .replace("{value}", bean.getRental().getLasting_days()));

                holder.setGone(com.alrolix.house.R.id.myRelease_item_layout_btn, true);
                break;
            // Shows only edit and remove and hides the layout_btn group. The text is the sold
            // string.
            case "2"://已租
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_refresh, false);
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_down, false);
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_edit, true);
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_remove, true);
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_repeal, false);
                str_status.append(BaseApplication.getResString(R.string.myReleaseList_status_sold));

                holder.setGone(com.alrolix.house.R.id.myRelease_item_layout_btn, false);
                break;
            // Uses the same buttons as case "2", with the offline label in a coloured font tag.
            case "3"://下架
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_refresh, false);
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_down, false);
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_edit, true);
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_remove, true);
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_repeal, false);
                str_status.append("<font  color='#FE2400'>").append(BaseApplication
                        .getResString(R.string.myReleaseList_status_offline)).append("</font>");

                holder.setGone(com.alrolix.house.R.id.myRelease_item_layout_btn, false);
                break;
            // Uses the same buttons as cases "2" and "3", with the plain draft string.
            case "4"://草稿
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_refresh, false);
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_down, false);
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_edit, true);
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_remove, true);
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_repeal, false);
                str_status.append(BaseApplication.getResString(R.string.myReleaseList_status_draft));

                holder.setGone(com.alrolix.house.R.id.myRelease_item_layout_btn, false);
                break;
            // Only repeal is shown, with the verifying label in a coloured font tag.
            case "5"://待审核
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_refresh, false);
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_down, false);
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_edit, false);
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_remove, false);
                holder.setGone(com.alrolix.house.R.id.myRelease_item_btn_repeal, true);
                str_status.append("<font  color='#FFA220'>").append(BaseApplication
                        .getResString(R.string.myReleaseList_status_verifying)).append("</font>");

                holder.setGone(com.alrolix.house.R.id.myRelease_item_layout_btn, false);
                break;
        }

        // Html.fromHtml turns the font tags built above into coloured text.
        holder.setText(com.alrolix.house.R.id.myRelease_item_tv_content, Html.fromHtml(str_status.toString()));

        // These ids go to the adapter's child-click callback for the host to handle. They are only
        // registered when the status is not empty.
        holder.addOnClickListener(com.alrolix.house.R.id.myRelease_item_btn_link_user_list);
        holder.addOnClickListener(com.alrolix.house.R.id.myRelease_item_btn_recommend_roomie);
        holder.addOnClickListener(com.alrolix.house.R.id.myRelease_item_btn_link_roomie);
        holder.addOnClickListener(com.alrolix.house.R.id.myRelease_item_btn_edit);
        holder.addOnClickListener(com.alrolix.house.R.id.myRelease_item_btn_edit_2);

        // Roomie mode hides layout_btn even for status "1" and shows only layout_btn_2. Otherwise
        // layout_btn_1 is shown, and layout_btn keeps the status-based setting.
        if (isRoomie) {
            holder.setGone(com.alrolix.house.R.id.myRelease_item_layout_btn, false);
            holder.setGone(com.alrolix.house.R.id.myRelease_item_layout_btn_1, false);
            holder.setGone(com.alrolix.house.R.id.myRelease_item_layout_btn_2, true);
        } else {
            holder.setGone(com.alrolix.house.R.id.myRelease_item_layout_btn_1, true);
            holder.setGone(com.alrolix.house.R.id.myRelease_item_layout_btn_2, false);
        }
    }

    /**
     * button点击监听
     */
    private class MyBtnListener implements View.OnClickListener {
        private MyReleaseBean bean;

        public MyBtnListener(MyReleaseBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // Ignores taps when no bean was given.
            if (bean == null) return;
            // Only TextView buttons act, and their visible label is the key that click matches
            // against the same string resources.
            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                click(textView.getText().toString(), bean);
            }
        }
    }

    /**
     * The label text picks the action. Status codes sent to the server: "2" for sold, "6" for
     * delete and "4" for repeal. An empty label only asks the listener to reload.
     */
    private void click(String str, final MyReleaseBean bean) {
        // An empty label makes no request and only asks the listener to reload.
        if (TextUtils.isEmpty(str)) {
            if (listener != null) {
                listener.onStringBack(null);
            }
        } else if (str.equals(BaseApplication.getResString(R.string.myReleaseList_btn_refresh))) {
            // The dialog is shown before the request, and MyHttpListener dismisses it on either
            // outcome.
            showDialog();
            HouseApi.getInstance().refreshRent(0, bean.getId(), new MyHttpListener(bean, str));
        } else if (str.equals(BaseApplication.getResString(R.string.myReleaseList_btn_sold))) {
            showDialog();
            HouseApi.getInstance().changeRentStatus(0, bean.getId(), "2", new MyHttpListener(bean, str));
        } else if (str.equals(BaseApplication.getResString(R.string.myReleaseList_btn_edit))) {
            // Edit opens the publish screen for this id with no dialog or request.
            RentPublishFirst.start(mContext, bean.getId());
        } else if (str.equals(BaseApplication.getResString(R.string.myReleaseList_btn_delete))) {
            showDialog();
            HouseApi.getInstance().changeRentStatus(0, bean.getId(), "6", new MyHttpListener(bean, str));
        } else if (str.equals(BaseApplication.getResString(R.string.myReleaseList_btn_repeal))) {
            showDialog();
            HouseApi.getInstance().changeRentStatus(0, bean.getId(), "4", new MyHttpListener(bean, str));
        }
    }

    /**
     * 接收按钮操作结果
     */
    private class MyHttpListener implements HttpListener {
        /**
         * Keeps the label so the success branch knows which action finished.
         */
        private MyReleaseBean bean;
        private String str;

        public MyHttpListener(MyReleaseBean bean, String str) {
            this.bean = bean;
            this.str = str;
        }

        @Override
        public void HttpFail(int statusCode) {
            if (loading != null) {
                loading.dismiss();
            }
        }

        @Override
        public <T> void HttpSucceed(int statusCode, String msg, Headers headers, T response) {
            // Refresh and delete ask the host to reload. Sold and repeal set the status locally to
            // the code that was sent, "2" or "4", and notifyDataSetChanged reruns convert so the
            // buttons follow the new status.
            if (!TextUtils.isEmpty(str)) {
                if (str.equals(BaseApplication.getResString(R.string.myReleaseList_btn_refresh))) {
                    if (listener != null) {
                        listener.onStringBack(null);
                    }
                } else if (str.equals(BaseApplication.getResString(R.string.myReleaseList_btn_sold))) {
                    bean.setStatus("2");
                    notifyDataSetChanged();
                } else if (str.equals(BaseApplication.getResString(R.string.myReleaseList_btn_delete))) {
                    if (listener != null) {
                        listener.onStringBack(null);
                    }
                } else if (str.equals(BaseApplication.getResString(R.string.myReleaseList_btn_repeal))) {
                    bean.setStatus("4");
                    notifyDataSetChanged();
                }
            }
            // Dismissed after the success branch runs. A label that matched nothing still reaches
            // this point.
            if (loading != null) {
                loading.dismiss();
            }
        }
    }

    /**
     * Creates the dialog once with mContext and reuses it for later requests.
     */
    private void showDialog() {
        if (loading == null) {
            loading = new DialogLoading(mContext);
        }
        loading.showLoading();
    }
}
