/*
 * Inflates a property listing card and, in setData, binds one HouseListBean to it: images, agent
 * and office branding, tags, text, and a dimmed look for listings already viewed. Every branch
 * sets both the "on" and "off" state of each view, so a reused card never keeps state from an
 * earlier bean. Each setData call also replaces three click listeners, all holding the bean passed
 * to that call. The card opens house details, the agent's feed profile, or the collect dialog. The
 * collect dialog's callback writes the new favourite flag back into that same bean and refreshes
 * the icon.
 */
package com.alrolix.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.collect.DialogCollect;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.activity.house.DialogCollectHouse;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.db.HouseHistoryDbUtils;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.spannable.HouseSpannable;
import com.alrolix.utils.ImageUrlUtils;
import com.nzme.uikit.R;

public class HouseListView extends FrameLayout {


    public HouseListView(Context context) {
        this(context,null);
    }

    public HouseListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HouseListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated children become children of this frame and every
        // findViewById in setData resolves against them.
        LayoutInflater.from(getContext()).inflate(com.alrolix.house.R.layout.item_house_list_advanced,this,true);
    }

    /**
     * bean is dereferenced at once, so callers pass a non-null bean; searchBean may be null and is
     * only used to decide the new-homes tag.
     */
    public void setData(final HouseListBean bean, MainSearchBean searchBean)
    {
        final ImageView imgView = findViewById(com.alrolix.house.R.id.houseList_item_pic);
        // Only the first image is shown; a null or empty image list falls back to the no-data
        // placeholder.
        if (bean.getImages() != null && bean.getImages().size() > 0)
        {
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getImages().get(0), 720)).into(imgView);
        } else
        {
            Glide.with(MyApplication.getInstance()).load(R.mipmap.ic_picture_nodata).into(imgView);
        }
        ImageView agentIcon = findViewById(com.alrolix.house.R.id.houseList_item_icon);
        // An empty agent icon loads the default user picture rather than leaving the previous
        // card's image in place.
        if (TextUtils.isEmpty(bean.getAgent_icon()))
        {
            Glide.with(MyApplication.getInstance()).load(R.mipmap.pic_default_user_icon).into(agentIcon);
        } else
        {
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getAgent_icon(), 320)).into(agentIcon);
        }
        ImageView officeIcon = findViewById(com.alrolix.house.R.id.houseList_item_pic_office);
        ImageView officeIconAdvanced = findViewById(com.alrolix.house.R.id.houseList_item_pic_office_advanced);
        // Clearing both office images when there is no icon matters for reused cards, which would
        // otherwise still show the previous office logo.
        if (TextUtils.isEmpty(bean.getOffice_icon()))
        {
            officeIcon.setImageDrawable(null);
            officeIconAdvanced.setImageDrawable(null);
        } else
        {
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getOffice_icon(), 200)).into(officeIcon);
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getOffice_icon(), 200)).into(officeIconAdvanced);
        }
        View officeColor=findViewById(com.alrolix.house.R.id.houseList_item_layout_office);
        View officeColorAdvanced=findViewById(com.alrolix.house.R.id.houseList_item_layout_office_advanced);
        // Color.parseColor throws on a malformed string, for example "xyz", and the catch falls
        // back to the primary colour; "#1A2B3C" parses normally. Both office backgrounds always
        // end up with the same colour.
        if (TextUtils.isEmpty(bean.getOffice_color()))
        {
            officeColor.setBackgroundColor(BaseApplication.getResColor(R.color.colorPrimary));
            officeColorAdvanced.setBackgroundColor(BaseApplication.getResColor(R.color.colorPrimary));
        } else
        {
            try
            {
                officeColor.setBackgroundColor(Color.parseColor(bean.getOffice_color()));
                officeColorAdvanced.setBackgroundColor(Color.parseColor(bean.getOffice_color()));
            } catch (Exception e)
            {
                officeColor.setBackgroundColor(BaseApplication.getResColor(R.color.colorPrimary));
                officeColorAdvanced.setBackgroundColor(BaseApplication.getResColor(R.color.colorPrimary));
            }

        }
        TextView agentName = findViewById(com.alrolix.house.R.id.houseList_item_tv_agent);
        TextView agentNameAdvanced = findViewById(com.alrolix.house.R.id.houseList_item_tv_agent_advanced);
        agentName.setText(bean.getAgent_name());
        // The null/empty check feeds "" into the format, because String.format would otherwise
        // print the word "null" for a missing name.
        agentNameAdvanced.setText(String.format("%s的介绍", TextUtils.isEmpty(bean.getAgent_name()) ? "" : bean.getAgent_name()));
        if (bean.is_favourite())
        {
            ((ImageView) findViewById(com.alrolix.house.R.id.houseList_item_btn_collect)).setImageResource(R.mipmap.icon_house_item_collect_yes);
        } else
        {
            ((ImageView) findViewById(com.alrolix.house.R.id.houseList_item_btn_collect)).setImageResource(R.mipmap.icon_house_item_collect_no);
        }
        // The note tag uses INVISIBLE, so it keeps its space in the layout, while the other tags
        // use GONE and collapse.
        findViewById(com.alrolix.house.R.id.houseList_item_tag_note).setVisibility(bean.haveUserNote() ? VISIBLE : INVISIBLE);
        findViewById(com.alrolix.house.R.id.houseList_item_tag_new).setVisibility(bean.isNew_listing() ? VISIBLE : GONE);
        findViewById(com.alrolix.house.R.id.houseList_item_tag_openHome).setVisibility(bean.is_open_homes() ? VISIBLE : GONE);
        // The open-home tag text falls back to the string resource when the bean carries no label
        // of its own.
        if (TextUtils.isEmpty(bean.getOpen_home_label()))
        {
            ((TextView) findViewById(com.alrolix.house.R.id.houseList_item_tag_openHome)).setText(BaseApplication.getResString(R.string.houseList_openHome));
        } else
        {
            ((TextView) findViewById(com.alrolix.house.R.id.houseList_item_tag_openHome)).setText(bean.getOpen_home_label());
        }
        findViewById(com.alrolix.house.R.id.houseList_item_tag_offPlan).setVisibility(bean.isIs_off_plan() ? View.VISIBLE : View.GONE);
        // When the search type id is "-99991" the new-homes tag is always hidden. Otherwise it
        // shows only for new homes that are not off-plan, so it never appears together with the
        // off-plan tag.
        if(searchBean!=null && TextUtils.equals(searchBean.getTypeId(),"-99991")) {
            findViewById(com.alrolix.house.R.id.houseList_item_tag_newHomes).setVisibility(GONE);
        } else {
            findViewById(com.alrolix.house.R.id.houseList_item_tag_newHomes).setVisibility(bean.isNew_homes()&&!bean.isIs_off_plan() ? View.VISIBLE : View.GONE);
        }

        ((TextView) findViewById(com.alrolix.house.R.id.houseList_item_tv_update)).setText(bean.getList_at_label());
        // Any failure to parse the label colour, including a missing value, is caught and the
        // label falls back to colorBlue.
        try
        {
            ((TextView) findViewById(com.alrolix.house.R.id.houseList_item_tv_update)).setTextColor(Color.parseColor(bean.getList_at_label_color()));
        } catch (Exception e)
        {
            e.printStackTrace();
            ((TextView) findViewById(com.alrolix.house.R.id.houseList_item_tv_update)).setTextColor(BaseApplication.getResColor(R.color.colorBlue));
        }
        findViewById(com.alrolix.house.R.id.houseList_item_tag_archiland).setVisibility(bean.isIs_archiland() ? VISIBLE : GONE);
        // The 360 tag is shown whenever the three-d view string is non-empty; its content is not
        // checked.
        findViewById(com.alrolix.house.R.id.houseList_item_tag_360).setVisibility(!TextUtils.isEmpty(bean.getThree_d_view()) ? VISIBLE : GONE);
        findViewById(com.alrolix.house.R.id.houseList_item_tag_video).setVisibility(bean.is_video() ? VISIBLE : GONE);
        // A type id of "-99" hides the collect button with INVISIBLE, so the layout keeps its
        // space; every other type shows it.
        if (!TextUtils.isEmpty(bean.getType_id()) && bean.getType_id().equals("-99")){
            findViewById(com.alrolix.house.R.id.houseList_item_btn_collect).setVisibility(INVISIBLE);
        }else {
            findViewById(com.alrolix.house.R.id.houseList_item_btn_collect).setVisibility(VISIBLE);
        }
        // A listing counts as viewed if either the bean flag is set or its id is in the local
        // house history database. Title, address and content then drop to 0.4 alpha, and are reset
        // to 1 otherwise for reused cards.
        if (bean.is_viewed() || HouseHistoryDbUtils.isExistHouseId(bean.getId())) {
            findViewById(com.alrolix.house.R.id.houseList_item_tv_title).setAlpha(0.4f);
            findViewById(com.alrolix.house.R.id.houseList_item_tv_address).setAlpha(0.4f);
            findViewById(com.alrolix.house.R.id.houseList_item_tv_content).setAlpha(0.4f);
        } else {
            findViewById(com.alrolix.house.R.id.houseList_item_tv_title).setAlpha(1f);
            findViewById(com.alrolix.house.R.id.houseList_item_tv_address).setAlpha(1f);
            findViewById(com.alrolix.house.R.id.houseList_item_tv_content).setAlpha(1f);
        }
        ((TextView) findViewById(com.alrolix.house.R.id.houseList_item_tv_title)).setText(bean.getPrice());
        ((TextView) findViewById(com.alrolix.house.R.id.houseList_item_tv_address)).setText(bean.getHouseAddress(false));
        ((TextView) findViewById(com.alrolix.house.R.id.houseList_item_tv_content)).setText(HouseSpannable.getHouseArea(
                bean.getFloorarea(),
                bean.getLandarea(),
                bean.getBedrooms(),
                bean.getBathrooms()));

        // Tapping anywhere on the card opens house details by id.
        setOnClickListener(v ->
        {
            if (null == bean)
            {
                return;
            }
            HouseDetails.start(getContext(), bean.getId());
        });
        agentNameAdvanced.setOnClickListener(v->{

            if (null == bean)
            {
                return;
            }
            String agentId = bean.getAgent_id();
            // A missing publisher passes a null feed id, leaving FeedUserDetails to work from the
            // agent id alone.
            String feedId = bean.getPublisher() != null ? bean.getPublisher().getId() : null;
            FeedUserDetails.start(getContext(), feedId, agentId);

        });
        findViewById(com.alrolix.house.R.id.houseList_item_btn_collect).setOnClickListener(v ->
        {
            if (null == bean)
            {
                return;
            }
            // The dialog opens only when UserConfig.isLogin returns true for this context.
            if (!UserConfig.isLogin(getContext(), LoginActivity.class))
            {
                return;
            }
            // The dialog receives the house id and type under the keys "houseId" and "houseType",
            // with false as the first factory argument.
            Bundle bundle = new Bundle();
            bundle.putString("houseId", bean.getId());
            bundle.putString("houseType", bean.getType_id());
            DialogCollect collectDialog = DialogCollect.Companion.newInstance(false,bundle);
            // Updating the bean's favourite flag keeps a later setData with the same bean
            // consistent with the icon changed here.
            collectDialog.setCollectListener(aBoolean -> {
                bean.setIs_favourite(aBoolean);
                ((ImageView) findViewById(com.alrolix.house.R.id.houseList_item_btn_collect)).setImageResource(aBoolean ? R.mipmap.icon_house_item_collect_yes : R.mipmap.icon_house_item_collect_no);
                return null;
            });
            // The fragment manager comes from the host activity, so with any other context type
            // the dialog is built but never shown.
            if (getContext() instanceof BaseActivity) {
                collectDialog.show(((BaseActivity) getContext()).getSupportFragmentManager(),"dialog_collect");
            }

        });

    }


    /**
     * Shows DialogCollectHouse for the given id through the host BaseActivity's fragment manager;
     * it does nothing for a null or non-BaseActivity context.
     */
    private void showCollectHouseDialog(String houseId)
    {
        if (getContext() == null)
        {
            return;
        }
        if (getContext() instanceof BaseActivity)
        {
            DialogCollectHouse.newInstance(houseId).show(((BaseActivity) getContext()).getSupportFragmentManager(), "collectHouse");
        }
    }
    /**
     * Forwards to the host BaseActivity's loading indicator; with any other context it does
     * nothing.
     */
    private void showLoading()
    {
        if (getContext() == null)
        {
            return;
        }
        if (getContext() instanceof BaseActivity)
        {
            ((BaseActivity) getContext()).showLoading();
        }
    }
    /**
     * Counterpart of showLoading, with the same context checks.
     */
    private void dismissLoading()
    {
        if (getContext() == null)
        {
            return;
        }

        if (getContext() instanceof BaseActivity)
        {
            ((BaseActivity) getContext()).dismissLoading();
        }
    }
}
