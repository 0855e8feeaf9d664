/*
 * Binds agent rows for a CommonAdapter: a portrait, a VIP marker, the name, a second line,
 * language, job title and a call button. The isBusiness flag, set at construction, decides the
 * second line. In business mode it shows a phone number with the call button; otherwise it shows a
 * house count built from string resources and hides the button. Tapping call logs an analytics
 * event through HouseApi and then dials the mobile number, falling back to the office direct line.
 * The StringBuffers are reused across rows and cleared before each build.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.AgentsListPeopleBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.alrolix.utils.CallUtils;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

@Deprecated
public class AgentTeamAdapter extends CommonAdapter<AgentsListPeopleBean> {
    private StringBuffer houseNum = new StringBuffer();// 房源数量或电话
    private StringBuffer language = new StringBuffer();// 语言
    private StringBuffer position = new StringBuffer();// 工作岗位
    private LinearLayout.LayoutParams params;
    /**
     * Only the constructor sets this flag, and the three-argument constructor leaves it false.
     */
    private boolean isBusiness = false;

    public AgentTeamAdapter(Context context, List<AgentsListPeopleBean> mDatas, int layoutId) {
        this(context, false, mDatas, layoutId);
    }

    public AgentTeamAdapter(Context context, boolean isBusiness, List<AgentsListPeopleBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        this.isBusiness = isBusiness;
        int width = ScreenUtil.getScreenWidth();
        // The portrait box is a quarter by a third of the screen width, for example 270 by 360 on
        // a 1080-pixel screen, so it is taller than wide.
        params = new LinearLayout.LayoutParams(width / 4, width / 3);
    }

    @Override
    public void convert(ViewHolder holder, AgentsListPeopleBean item) {
        ImageView imageView = (ImageView) holder.getView(R.id.agentTeam_item_icon, params);
        Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(item.getIcon(), 320)).into(imageView);

        if (item.is_vip()) {
            holder.setVisible(R.id.agentTeam_item_isVip, true);
        } else {
            holder.setVisible(R.id.agentTeam_item_isVip, false);
        }
        holder.setText(R.id.agentTeam_item_tv_name, item.getName());
        houseNum.setLength(0);
        if (isBusiness) {
            holder.setVisible(R.id.agentTeam_item_btn_call, true);
            // The mobile number is preferred over the office line. A null phone record, or a null
            // or empty number, falls through to the next test.
            if (item.getPhone_numbers() != null && item.getPhone_numbers().getMobile() != null && !item.getPhone_numbers().getMobile().equals("")) {
                houseNum.append(item.getPhone_numbers().getMobile());
            } else if (item.getPhone_numbers() != null && item.getPhone_numbers().getOffice_ddi() != null && !item.getPhone_numbers().getOffice_ddi().equals("")) {
                houseNum.append(item.getPhone_numbers().getOffice_ddi());
            } else {
                // With neither number available, the row shows the literal text "Null" and hides
                // the call button.
                houseNum.append("Null");
                holder.setVisible(R.id.agentTeam_item_btn_call, false);
            }

        } else {
            // Outside business mode the house count sits between two resource strings, and the
            // call button is hidden for every row.
            houseNum.append(BaseApplication.getResString(com.nzme.uikit.R.string.agent_house_agency_1)).append(item.getHouse_num()).append(BaseApplication.getResString(com.nzme.uikit.R.string.agent_house_2));
            holder.setVisible(R.id.agentTeam_item_btn_call, false);
        }
        holder.setText(R.id.agentTeam_item_tv_houseNum, houseNum.toString());

        language.setLength(0);
        // A null language still shows the prefix and full-width colon, so the label stays in
        // place.
        if (item.getLanguage() != null) {
            language.append(BaseApplication.getResString(com.nzme.uikit.R.string.houseList_language)).append("：").append(item.getLanguage());
        } else {
            language.append(BaseApplication.getResString(com.nzme.uikit.R.string.houseList_language)).append("：");
        }
        holder.setText(R.id.agentTeam_item_tv_language, language.toString());

        position.setLength(0);
        if (item.getJob_title() != null) {
            position.append(BaseApplication.getResString(com.nzme.uikit.R.string.houseList_jobTitle)).append("：").append(item.getJob_title());
        } else {
            position.append(BaseApplication.getResString(com.nzme.uikit.R.string.houseList_jobTitle)).append("：");
        }
        holder.setText(R.id.agentTeam_item_tv_position, position.toString());
        // A new listener is set on each bind, so it captures the item of the row just bound, not
        // the item a recycled view held before.
        holder.setOnClickListener(R.id.agentTeam_item_btn_call, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception in the analytics call, the phone lookup or the dial ends in an
                // error toast instead of propagating.
                try {
                    HouseApi.getInstance().callAnalyze(0, "agentPhone", String.valueOf(item.getId()), null);
                    String phone = "";
                    if (item.getPhone_numbers().getMobile() != null && !item.getPhone_numbers().getMobile().equals("")) {
                        phone = item.getPhone_numbers().getMobile();
                    } else if (item.getPhone_numbers().getOffice_ddi() != null && !item.getPhone_numbers().getOffice_ddi().equals("")) {
                        phone = item.getPhone_numbers().getOffice_ddi();
                    }
                    CallUtils.call(context, phone);
                } catch (Exception e) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_callPhone_Error);
                }
            }
        });
    }
}
