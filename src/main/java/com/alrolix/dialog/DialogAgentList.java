/*
 * Shows a bottom-anchored dialog listing every agent of a listing held in a HouseDetailsBean, with
 * an office banner taken from the first office. initData2 binds the views. initListener fills the
 * banner and hands the agent list to HouseDetailsAgentAdapter. initEvent wires the close button
 * and the per-row buttons. Every row button except the profile one first logs through
 * GoogleAnalyticsUtils with the listing's house type and id. The actions then open a profile, copy
 * the wechat number, open AgentChat with a summary of the listing, dial, send a prefilled SMS or
 * open AgentEmail. Every completed action except the wechat copy dismisses the dialog.
 */
package com.alrolix.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.alrolix.MyApplication;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.agent.AgentChat;
import com.alrolix.activity.agent.AgentEmail;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.adapter.HouseDetailsAgentAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.AgentsBean;
import com.alrolix.baseutils.bean.ChatAgentBean;
import com.alrolix.baseutils.bean.ChatHouseBean;
import com.alrolix.baseutils.bean.HouseDetailsBean;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.utils.CallUtils;
import com.alrolix.utils.ImageUrlUtils;
import com.nzme.uikit.R;

public class DialogAgentList extends BaseDialog {
    /*自定义控件*/
    private MyRecyclerView recyclerView;
    private ImageView pic_office;
    private TextView tv_officeName;
    private View layout_office;

    /**
     * The listing whose offices, agents and details feed the banner, the rows and every action. A
     * null value leaves the views unfilled and turns every row click into a no-op.
     */
    private HouseDetailsBean bean;

    public DialogAgentList(Context context, HouseDetailsBean data) {
        super(context);
        bean = data;
    }

    private void notifyHeight(int len) {
        if (len == 0 || getWindow() == null) return;
        len += ScreenUtil.getPxByDp(50);
        int maxHeight = ScreenUtil.getScreenHeight() * 2 / 3;
        if (len > maxHeight) {
            getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, maxHeight);
        } else {
            getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, len);
        }
    }

    @Override
    protected void initView() {
        // The window is styled only when one exists: bottom gravity, popup animation, full width,
        // content height and no default background.
        if (getWindow() == null) {
            return;
        }
        getWindow().setWindowAnimations(R.style.popupAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        // These lookups must run before initListener and initEvent, which use all four fields
        // without null checks.
        pic_office = findViewById(com.alrolix.house.R.id.dialog_agent_list_pic_office);
        tv_officeName = findViewById(com.alrolix.house.R.id.dialog_agent_list_tv_officeName);
        recyclerView = findViewById(com.alrolix.house.R.id.dialog_agent_list_recyclerView);
        layout_office = findViewById(com.alrolix.house.R.id.dialog_agent_list_layout_office);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {

        if (bean == null) {
            return;
        }

        // Hides the banner when offices is null or empty. Otherwise only the first office's image
        // and name are shown. The colours come from the bean itself (getOffice_color and
        // getFont_color), not from the office entry.
        if (bean.getOffices() == null || bean.getOffices().isEmpty()) {
            pic_office.setVisibility(View.GONE);
            tv_officeName.setVisibility(View.GONE);
            layout_office.setVisibility(View.GONE);
        } else {
            pic_office.setVisibility(View.VISIBLE);
            tv_officeName.setVisibility(View.VISIBLE);
            layout_office.setVisibility(View.VISIBLE);

            Glide.with(getContext()).load(ImageUrlUtils.ImageUrlFormat(bean.getOffices().get(0).getImage(), 200)).into(pic_office);
            tv_officeName.setText(bean.getOffices().get(0).getName());
            // A null or malformed colour string makes parseColor throw. The catch falls back to
            // white text on blue, replacing the background even if only the font colour failed.
            try {
                layout_office.setBackgroundColor(Color.parseColor(bean.getOffice_color()));
                tv_officeName.setTextColor(Color.parseColor(bean.getFont_color()));
            } catch (Exception e) {
                e.printStackTrace();
                tv_officeName.setTextColor(BaseApplication.getResColor(R.color.colorWhite));
                layout_office.setBackgroundColor(BaseApplication.getResColor(R.color.colorBlue));

            }
        }

        // With no agents the adapter is set to null, so the list shows no rows.
        if (bean.getAgents() == null || bean.getAgents().isEmpty()) {
            recyclerView.setAdapter(null);
        } else {
            BaseQuickAdapter<AgentsBean, BaseViewHolder> adapter = new HouseDetailsAgentAdapter(bean.getAgents());
            // The 50dp spacer footer is added only for one or two agents. For example, 2 agents
            // get the footer and 3 do not.
            if (bean.getAgents().size() < 3) {
                View footView = new View(getContext());
                footView.setLayoutParams(new ViewGroup.LayoutParams(1, ScreenUtil.getPxByDp(50)));
                adapter.addFooterView(footView);
            }

            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        recyclerView.setVertical();
        findViewById(com.alrolix.house.R.id.dialog_agent_list_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelAndDismiss();
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter == null || bean == null) {
                    return;
                }
                // The position indexes the adapter's agent list, so the item is the agent in the
                // tapped row.
                final AgentsBean item = (AgentsBean) adapter.getItem(position);
                if (item == null) {
                    return;
                }

                switch (view.getId()) {
                    case com.alrolix.house.R.id.house_agent_item_btn_user:
                        FeedUserDetails.start(getContext(), item.getUser_id(), item.getId());
                        cancelAndDismiss();
                        break;
                    case com.alrolix.house.R.id.house_agent_item_btn_wechat:
                    {
                        // Logged before the clipboard write. getHouseType maps the listing's
                        // type_id to the category that is logged along with the listing id.
                        GoogleAnalyticsUtils
                                .logWechat(GoogleAnalyticsUtils.getHouseType(bean.getType_id()),
                                        bean.getId());

                        ClipboardManager manager;
                        manager = (ClipboardManager) MyApplication.getInstance()
                                .getSystemService(MyApplication
                                        .getInstance()
                                        .CLIPBOARD_SERVICE);
                        manager.setText(item.getWechat_no());
                        new AlertDialog.Builder(getContext())
                                .setTitle("\u5fae\u4fe1\u53f7\u5df2\u590d\u5236")
                                .setMessage(String.format("\u5fae\u4fe1\u53f7\u201c%s\u201d\u5df2\u590d\u5236\uff0c\u8bf7\u6253\u5f00\u5fae\u4fe1\uff0c\u9009\u62e9\u201c\u6dfb\u52a0\u670b\u53cb\u201d\u6dfb\u52a0\u5230\u8054\u7cfb\u4eba", item.getWechat_no()))
                                .setPositiveButton("\u77e5\u9053\u4e86", null)
                                .show();
                    }
                    break;
                    case com.alrolix.house.R.id.house_agent_item_btn_chat:
                        if (TextUtils.isEmpty(item.getNetease_id())) {
                            return;
                        }

                        // Chat needs both a netease id and a positive UserConfig.isLogin result.
                        // Otherwise nothing is logged and the dialog stays open.
                        if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
                            return;
                        }
                        GoogleAnalyticsUtils
                                .logChat(GoogleAnalyticsUtils.getHouseType(bean.getType_id()),
                                        bean.getId());
                        // Builds the chat context. The agent part holds name, image and netease
                        // id. The listing part holds id, first image (only when images is
                        // non-empty), type label from getType().getCh() when a type is set, code,
                        // and the teaser as title.
                        ChatAgentBean agentBean = new ChatAgentBean(item.getName(),
                                item.getImage(),
                                item.getNetease_id());
                        ChatHouseBean houseBean = new ChatHouseBean();
                        houseBean.setHouseId(bean.getId());
                        if (bean.getImages() != null && bean.getImages().size() != 0) {
                            houseBean.setHousePic(bean.getImages().get(0));
                        }
                        if (bean.getType() != null) {
                            houseBean.setHouseType(bean.getType().getCh());
                        }
                        houseBean.setHouseCode(bean.getCode());
                        houseBean.setHouseTitle(bean.getTeaser());
                        // A typeId of "-99999" or "-1" opens the chat as "rental"; any other
                        // value, including null, opens it as "house". For example, "-1" gives
                        // rental and "3" gives house.
                        if (TextUtils.equals(bean.getTypeId(), "-99999")
                                || TextUtils.equals(bean.getTypeId(), "-1")) {
                            AgentChat.start(getContext(), "rental", houseBean, agentBean);
                        } else {
                            AgentChat.start(getContext(), "house", houseBean, agentBean);
                        }
                        cancelAndDismiss();
                        break;
                    case com.alrolix.house.R.id.house_agent_item_btn_call:
                        GoogleAnalyticsUtils
                                .logPhone(GoogleAnalyticsUtils.getHouseType(bean.getType_id()),
                                        bean.getId());
                        // Besides analytics, the tap is reported through HouseApi.callAnalyze with
                        // 0, the label houseAgentPhone, and the agent and listing ids as strings.
                        // This happens before CallUtils.call dials the agent's number.
                        HouseApi.getInstance()
                                .callAnalyze(0, "houseAgentPhone",
                                        String.valueOf(item.getId()),
                                        String.valueOf(bean.getId()));
                        CallUtils.call(getContext(), item.getPhone_number());
                        cancelAndDismiss();
                        break;
                    case com.alrolix.house.R.id.house_agent_item_btn_sms:
                        GoogleAnalyticsUtils
                                .logText(GoogleAnalyticsUtils.getHouseType(bean.getType_id()),
                                        bean.getId());
                        CallUtils.smsGlobal(getContext(), item.getPhone_number(),
                                String.format("I am interested in this property, %s, Please send me more info. - %s.",
                                        bean.getTeaser(), bean.getShare_link()));
                        cancelAndDismiss();
                        break;
                    case com.alrolix.house.R.id.house_agent_item_btn_email:
                        GoogleAnalyticsUtils
                                .logEmail(GoogleAnalyticsUtils.getHouseType(bean.getType_id()),
                                        bean.getId());
                        // AgentEmail receives the listing id, the agent id, the listing typeId and
                        // the listing code.
                        AgentEmail
                                .start(getContext(),bean.getId(),item.getId(), bean.getTypeId(), bean.getCode());
                        cancelAndDismiss();
                        break;
                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.dialog_agent_list;
    }
}
