/*
 * Shows a journey as a mixed list of time headers (view type 1) and house entries (view type 0);
 * convert picks the binding method by view type. A house entry shows a coloured time label, then
 * either a full house card with a favourite button or just an address, plus the user's note when
 * one exists. One StringBuilder is shared by timeConvert, houseConvert and house, and each clears
 * it before use. Edit mode, switched through setEdit, shows selection buttons and hides favourite
 * buttons; the favourite button opens a collect dialog whose result is written back to the item
 * before the list is redrawn.
 */
package com.alrolix.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.MyApplication;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.collect.DialogCollect;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.HouseNoteBean;
import com.alrolix.baseutils.bean.JourneyCalendarDataBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.spannable.HouseSpannable;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.AlrolixViewHolder;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.view.HouseNoteTagView;

import java.util.List;

public class JourneyListAdapter extends BaseMultiItemQuickAdapter<JourneyCalendarDataBean, AlrolixViewHolder> {

    /**
     * Reused text buffer; house() clears and rewrites it, so houseConvert finishes and sets its
     * time text before calling house.
     */
    private StringBuilder builder = new StringBuilder();
    /**
     * True while the list is in edit mode; read on every house bind.
     */
    private boolean isEdit = false;

    public JourneyListAdapter(List<JourneyCalendarDataBean> data) {
        super(data);
        // Registers the two layouts; each row's view type comes from the item's own item type,
        // which must be 1 or 0 to match a layout here.
        addItemType(1, R.layout.item_journey_list_time);
        addItemType(0, R.layout.item_journey_list_house);
    }

    private void houseConvert(AlrolixViewHolder helper, JourneyCalendarDataBean item) {
        // The selection button is shown only in edit mode and otherwise removed from the layout.
        if(isEdit){
            helper.setGone(R.id.journey_list_item_btn_select,true);
        }else{
            helper.setGone(R.id.journey_list_item_btn_select,false);
        }
        if(item.isSelect()){
            helper.setImageResource(R.id.journey_list_item_btn_select,com.nzme.uikit.R.mipmap.icon_enquiry_select_more_yes);
        }else{
            helper.setImageResource(R.id.journey_list_item_btn_select,com.nzme.uikit.R.mipmap.icon_enquiry_select_more_no);
        }
        builder.setLength(0);
        // type_id picks the label prefix and background: "3" gives the auction prefix with the
        // action drawable, "2" the open-home prefix, and any other value, null included, the
        // viewing-appointment prefix; the last two share one drawable.
        if(TextUtils.equals(item.getType_id(),"3")){
            builder.append("拍卖:");
            helper.setBackgroundRes(R.id.journey_list_house_item_tv_time,com.nzme.uikit.R.drawable.drawable_journey_action);
        }else if(TextUtils.equals(item.getType_id(),"2")){
            builder.append("开放日:");
            helper.setBackgroundRes(R.id.journey_list_house_item_tv_time,com.nzme.uikit.R.drawable.drawable_journey_open_home);
        }else{
            builder.append("约看房:");
            helper.setBackgroundRes(R.id.journey_list_house_item_tv_time,com.nzme.uikit.R.drawable.drawable_journey_open_home);
        }
        // The start is formatted as month and day followed by 12-hour time with its AM/PM marker;
        // the end time is added after "-" only when present.
        builder.append(DateUtils.getRuleTime(item.getStart(), "MM月dd日 hh:mmaa"));
        if(!TextUtils.isEmpty(item.getEnd())){
            builder.append("-").append(DateUtils.getRuleTime(item.getEnd(), "hh:mmaa"));
        }
        helper.setText(R.id.journey_list_house_item_tv_time,builder);

        // A linked house counts only with a non-empty id; otherwise the row falls back to the bare
        // address and hides the card, favourite button and note view.
        if(item.getHouse_search()!=null&&!TextUtils.isEmpty(item.getHouse_search().getId())){
            house(helper, item.getHouse_search());
            // setVisible keeps the favourite button's space while editing, unlike the setGone
            // calls around it, so the card does not shift.
            helper.setVisible(R.id.houseList_item_btn_collect,!isEdit);
            helper.setGone(R.id.journey_list_house_item_layout_house,true);
            helper.setGone(R.id.item_noteView, item.getHouse_search().haveUserNote());
        }else{
            helper.setGone(R.id.item_noteView, false);
            helper.setGone(R.id.houseList_item_btn_collect,false);
            helper.setGone(R.id.journey_list_house_item_layout_house,false);
            helper.setText(R.id.journey_list_house_item_tv_address,item.getAddress());
        }

        // 笔记数据
        if (item.getHouse_search() != null && item.getHouse_search().getUser_note() != null) {
            HouseNoteBean bean = item.getHouse_search().getUser_note();
            helper.setText(R.id.tv_note_text, bean.getContent());
            // The text view is removed when the note has no content.
            helper.setGone(R.id.tv_note_text, !TextUtils.isEmpty(bean.getContent()));
            HouseNoteTagView tagsView = helper.getView(R.id.layout_note_tags);
            tagsView.showTags(bean.getTags());
            if (bean.getImages() != null && !bean.getImages().isEmpty()) {
                GlideLoadUtils.getInstance().load(mContext,
                        ImageUrlUtils.ImageUrlFormat(bean.getImages().get(0), 200),
                        helper.getView(R.id.iv_note_image));

                // Only the first image is loaded, but the label counts them all: three images give
                // "共3张".
                helper.setText(R.id.tv_note_total_image, String.format("共%s张", bean.getImages().size()));
                helper.setGone(R.id.iv_note_image, true);
                helper.setGone(R.id.tv_note_total_image, true);
            } else {
                helper.setGone(R.id.iv_note_image, false);
                helper.setGone(R.id.tv_note_total_image, false);
            }
        }

        // Note clicks go to the adapter's child click listener, so the host screen handles them.
        helper.addOnClickListener(R.id.item_noteView);
    }

    private void timeConvert(AlrolixViewHolder helper, JourneyCalendarDataBean item) {
        builder.setLength(0);
        // Start and end are each optional, so with only an end the header text begins with "-";
        // these patterns put a space before the AM/PM marker, unlike house rows.
        if(!TextUtils.isEmpty(item.getStart())){
            builder.append(DateUtils.getRuleTime(item.getStart(), "MM月dd日 hh:mm aa"));
        }
        if(!TextUtils.isEmpty(item.getEnd())){
            builder.append("-").append(DateUtils.getRuleTime(item.getEnd(),  "hh:mm aa"));
        }
        helper.setText(R.id.journey_list_item_tv_time,builder.toString());
    }

    @Override
    protected void convert(AlrolixViewHolder helper, JourneyCalendarDataBean item) {
        // Rows of any other view type are left unbound.
        switch (helper.getItemViewType()) {
            case 1:
                timeConvert(helper, item);
                break;
            case 0:
                houseConvert(helper, item);
                break;
        }
    }

    /**
     * Fills the house card; the address is the street, a line break, then "suburb, district" only
     * when both names exist, so an empty street still leaves the break.
     */
    private void house(AlrolixViewHolder helper, HouseListBean houseBean) {
        ImageView imageView = helper.getView(R.id.journey_list_house_item_pic);
        if (TextUtils.isEmpty(houseBean.getPic())) {
            imageView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        } else {
            GlideLoadUtils.getInstance().load(mContext,
                    ImageUrlUtils.ImageUrlFormat(houseBean.getPic(),320),
                    imageView,
                    MyApplication.getInstance().getDefaultRoundOptions());
        }

        helper.setText(R.id.journey_list_house_item_tv_price, houseBean.getPrice_bold());
        builder.setLength(0);
        if(!TextUtils.isEmpty(houseBean.getStreet())){
            builder.append(houseBean.getStreet());
        }
        builder.append("\n");
        if(!TextUtils.isEmpty(houseBean.getSuburb_name())
                &&!TextUtils.isEmpty(houseBean.getDistrict_name())){
            builder.append(houseBean.getSuburb_name()).append(", ")
                    .append(houseBean.getDistrict_name());
        }
        helper.setText(R.id.journey_list_house_item_tv_address, builder);

        helper.setText(R.id.journey_list_house_item_tv_content,
                HouseSpannable.getHouseListTitle(houseBean.getBedrooms(),
                        houseBean.getBathrooms(),
                        houseBean.getCarspaces()));

        // Label and icon both follow is_favourite, so they change together.
        helper.setText(R.id.houseList_item_btn_collect, houseBean.is_favourite()?"取消收藏":"收藏");
        helper.setCompoundDrawablesWithIntrinsicBounds(R.id.houseList_item_btn_collect,
                houseBean.is_favourite()?com.nzme.uikit.R.mipmap.ic_folder_collect_yes:com.nzme.uikit.R.mipmap.ic_folder_collect_no,
                0,0,0);
        // A new listener is attached on each bind and captures the row's position at that moment.
        helper.setOnClickListener(R.id.houseList_item_btn_collect,new CollectClickListener(helper,helper.getLayoutPosition()));
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Switching mode rebinds every row so select and favourite buttons update together.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    /**
     * Opens the collect dialog for one house row and writes the chosen favourite state back into
     * that row's house.
     */
    private class CollectClickListener implements View.OnClickListener {

        private int position;

        public CollectClickListener(BaseViewHolder helper, int position) {
            // Layout position counts header views, so subtracting the header count gives the data
            // index: with one header, layout position 4 becomes data index 3.
            this.position = position - getHeaderLayoutCount();
        }

        @Override
        public void onClick(View v) {
            // When not logged in the click ends here; UserConfig is given LoginActivity for that
            // case.
            if (!UserConfig.isLogin(mContext, LoginActivity.class)) {
                return;
            }
            // The position was captured at bind time and the list may have shrunk since; this
            // check stops an out-of-range get.
            if (position >= getData().size()) {
                return;
            }
            if(getData().get(position)==null){
                return;
            }
            HouseListBean houseListBean = getData().get(position).getHouse_search();
            Bundle bundle = new Bundle();
            bundle.putString("houseId", houseListBean.getId());
            bundle.putString("houseType", houseListBean.getType_id());
            DialogCollect collectDialog = DialogCollect.Companion.newInstance(false,bundle);
            // The dialog reports the new state; the item is updated and the whole list redrawn,
            // and returning null satisfies the callback's return type.
            collectDialog.setCollectListener(is_favourite -> {
                houseListBean.setIs_favourite(is_favourite);
                notifyDataSetChanged();
                return null;
            });
            // Showing the dialog needs a fragment manager, so it appears only when the context is
            // a BaseActivity.
            if (mContext instanceof BaseActivity) {
                collectDialog.show(((BaseActivity) mContext).getSupportFragmentManager(), "dialog_collect");
            }
        }
    }

}
