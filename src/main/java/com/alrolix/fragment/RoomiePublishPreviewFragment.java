/*
 * Renders a read-only preview of a roommate listing from a RoomieInfoBean passed in through the
 * fragment arguments. newInstance stores the bean under the "bean" key, and loadData reads it back
 * and hands it to setData, which fills the views. The avatar, name and sex icon come from the
 * logged-in user held by BaseApplication, while type, flatmate criteria, move-in date, price and
 * title come from the bean. One StringBuilder is reused for each composed line.
 */
package com.alrolix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.PriceUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.utils.ImageUrlUtils;
import com.nzme.uikit.R;

public class RoomiePublishPreviewFragment extends BaseFragment {
    private StringBuilder builder = new StringBuilder();

    /**
     * A null bean leaves the key unset, so loadData later reads null and setData shows the error
     * toast.
     */
    public static BaseFragment newInstance(RoomieInfoBean bean) {
        RoomiePublishPreviewFragment fragment = new RoomiePublishPreviewFragment();
        Bundle bundle = new Bundle();
        if (bean != null) {
            bundle.putSerializable("bean", bean);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setData(RoomieInfoBean bean) {
        // Returns early when the view or host activity is gone, since every step below looks up
        // views.
        if (getView() == null || getActivity() == null) {
            return;
        }
        if (bean == null) {
            ToastUtil.show(R.string.tips_Error);
            return;
        }

        CircleImageView roomie_publish_preview_pic_user = getView().findViewById(com.alrolix.house.R.id.roomie_publish_preview_pic_user);
        ImageView roomie_publish_preview_pic_user_big = getView().findViewById(com.alrolix.house.R.id.roomie_publish_preview_pic_user_big);
        // With no user icon both avatar views show the default picture; otherwise the same icon
        // URL, formatted with 320, is loaded into both, the larger one with the app's default
        // rounded options.
        if (TextUtils.isEmpty(BaseApplication.getLoginBean().getUserIcon())) {
            roomie_publish_preview_pic_user.setImageResource(R.mipmap.pic_default_user_icon);
            roomie_publish_preview_pic_user_big.setImageResource(R.mipmap.pic_default_user_icon);
        } else {
            GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(BaseApplication.getLoginBean().getUserIcon(), 320),
                    roomie_publish_preview_pic_user);
            GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(BaseApplication.getLoginBean().getUserIcon(), 320),
                    roomie_publish_preview_pic_user_big, BaseApplication.getInstance().getDefaultRoundOptions());
        }
        setText(com.alrolix.house.R.id.roomie_publish_preview_tv_userName, BaseApplication.getLoginBean().getUserName());

        // Sex code "1" adds the man icon, "2" the women icon, and anything else, null included,
        // clears the right-hand drawable by passing 0.
        if (TextUtils.equals(BaseApplication.getLoginBean().getUserSex(), "1")) {
            setTextDrawableRight(com.alrolix.house.R.id.roomie_publish_preview_tv_userName, R.mipmap.icon_user_sex_man);
        } else if (TextUtils.equals(BaseApplication.getLoginBean().getUserSex(), "2")) {
            setTextDrawableRight(com.alrolix.house.R.id.roomie_publish_preview_tv_userName, R.mipmap.icon_user_sex_women);
        } else {
            setTextDrawableRight(com.alrolix.house.R.id.roomie_publish_preview_tv_userName, 0);
        }

        if (bean.getType() != null) {
            setText(com.alrolix.house.R.id.roomie_publish_preview_tv_type, bean.getType().getName());
        }

        // The shared builder has to be emptied before each line, or text from the previous field
        // would carry over.
        builder.setLength(0);
        builder.append(BaseApplication.getResString(R.string.roomie_publish_preview_roomie)).append("：");
        if (TextUtils.equals(bean.getFlatmate_gender(), "1")) {
            builder.append("男生");
        } else if (TextUtils.equals(bean.getFlatmate_gender(), "2")) {
            builder.append("女生");
        } else {
            builder.append("性别不限");
        }
        builder.append("，年龄");
        if (bean.getFlatmate_ages() != null) {
            for (RoomieBusinessBean item : bean.getFlatmate_ages()) {
                if (item == null) {
                    continue;
                }
                // The builder ends with the age label only before the first name is added, so the
                // separator goes between names only; names A, null, B give the label followed by
                // A、B, with the null skipped.
                if (!builder.toString().endsWith("，年龄")) {
                    builder.append("、");
                }
                builder.append(item.getName());
            }
        }
        setText(com.alrolix.house.R.id.roomie_publish_preview_tv_roomie, builder);

        builder.setLength(0);
        builder.append(BaseApplication.getResString(R.string.roomie_publish_preview_start_date)).append("：");
        // The move-in date is formatted by DateUtils.getRuleTime with the pattern yyyy/MM/dd.
        builder.append(DateUtils.getRuleTime(bean.getMove_in_date(), "yyyy/MM/dd"));
        setText(com.alrolix.house.R.id.roomie_publish_preview_tv_start_date, builder);

        builder.setLength(0);
        builder.append(BaseApplication.getResString(R.string.roomie_publish_preview_price)).append("：");
        // An empty price leaves just the label. A value with "+", such as "500+", loses the plus
        // and is shown as one formatted price; any other value is split on "-", so "300-500" shows
        // the formatted 300, a hyphen, then the formatted 500.
        if (!TextUtils.isEmpty(bean.getPrice())) {
            if (bean.getPrice().contains("+")) {
                String price = PriceUtils.toShowSinglePrice(bean.getPrice().replace("+", ""));
                builder.append(price);
            } else {
                String price_min = PriceUtils.toShowSinglePrice(bean.getPrice().split("-")[0]);
                String price_max = PriceUtils.toShowSinglePrice(bean.getPrice().split("-")[1]);
                builder.append(price_min).append("-").append(price_max);
            }
        }
        setText(com.alrolix.house.R.id.roomie_publish_preview_tv_term_min, builder);
        setText(com.alrolix.house.R.id.roomie_publish_preview_tv_title, bean.getTitle());

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_roomie_publish_preview;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {
        // Without arguments nothing is filled in; with arguments but no stored bean, setData
        // receives null and shows the error toast.
        if (getArguments() != null) {
            RoomieInfoBean bean = (RoomieInfoBean) getArguments().getSerializable("bean");
            setData(bean);
        }

    }
}
