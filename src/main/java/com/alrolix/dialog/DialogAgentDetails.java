/*
 * Shows a bottom-anchored dialog for one agent, built from an AgentDetailsBean, with an optional
 * office banner above a one-row agent list. initData2 binds the banner and list views.
 * initListener fills them from the bean and copies its fields into a single AgentsBean for
 * HouseDetailsAgentAdapter. initEvent wires the close button and the child buttons in the row:
 * each one opens a profile, copies the wechat number, starts a chat, a call, an SMS or an email
 * screen. Every action that completes, except the wechat copy, then dismisses the dialog.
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
import com.alrolix.activity.agent.AgentEmail;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.adapter.HouseDetailsAgentAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.AgentDetailsBean;
import com.alrolix.baseutils.bean.AgentsBean;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.chat.session.SessionHelper;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.utils.CallUtils;
import com.alrolix.utils.ImageUrlUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class DialogAgentDetails extends BaseDialog {
    /**
     * Source for both the office banner and the single agent row. When it is null, initListener
     * leaves the views unfilled and the row handler ignores every click.
     */
    private AgentDetailsBean bean;
    private MyRecyclerView recyclerView;
    private ImageView pic_office;
    private TextView tv_officeName;
    private View layout_office;

    public DialogAgentDetails(Context context, AgentDetailsBean bean) {
        super(context);
        this.bean = bean;
    }

    @Override
    protected void initView() {
        // getWindow can return null when the dialog has no window yet; with no window there is
        // nothing to style, so all window settings are skipped.
        if (getWindow() == null) {
            return;
        }
        // Slides in with popupAnimation, docks at the bottom, spans the full width and sizes its
        // height to the content. The null background drawable clears the window's default
        // background, so only the layout's own background shows.
        getWindow().setWindowAnimations(R.style.popupAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        // Binds views from the dialog_agent_list layout. initListener and initEvent dereference
        // these fields, so this lookup must have run before either of them.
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

        // The banner is hidden only when both the icon and the name are empty (null or ""). If
        // just one is present, for example a name with an empty icon, the banner still shows.
        if (TextUtils.isEmpty(bean.getOffice_icon())
                && TextUtils.isEmpty(bean.getOffice_name())) {
            pic_office.setVisibility(View.GONE);
            tv_officeName.setVisibility(View.GONE);
            layout_office.setVisibility(View.GONE);
        } else {
            pic_office.setVisibility(View.VISIBLE);
            tv_officeName.setVisibility(View.VISIBLE);
            layout_office.setVisibility(View.VISIBLE);

            // The icon URL passes through ImageUrlUtils.ImageUrlFormat with 200 before Glide loads
            // it into the banner image.
            Glide.with(getContext()).load(ImageUrlUtils.ImageUrlFormat(bean.getOffice_icon(), 200)).into(pic_office);
            tv_officeName.setText(bean.getOffice_name());
            // Color.parseColor throws on a null or unparseable string. The catch then applies
            // white text on a blue background. If the background colour parsed but the font colour
            // failed, the background is overwritten with blue as well.
            try {
                layout_office.setBackgroundColor(Color.parseColor(bean.getBg_color()));
                tv_officeName.setTextColor(Color.parseColor(bean.getFont_color()));
            } catch (Exception e) {
                e.printStackTrace();
                tv_officeName.setTextColor(BaseApplication.getResColor(R.color.colorWhite));
                layout_office.setBackgroundColor(BaseApplication.getResColor(R.color.colorBlue));

            }
        }

        // HouseDetailsAgentAdapter takes a list of AgentsBean, so the detail bean's fields are
        // copied into one AgentsBean. The name goes into first_name, and only the fields set here
        // reach the row; any other row field keeps its default.
        AgentsBean agentBean = new AgentsBean();
        List<AgentsBean> list = new ArrayList<>();
        agentBean.setFirst_name(bean.getName());
        agentBean.setIs_vip(bean.isIs_vip());
        agentBean.setWechat_no(bean.getWechat_no());
        agentBean.setUser_id(bean.getUser_id());
        agentBean.setNetease_id(bean.getNetease_id());
        agentBean.setOss_avatar(bean.getOss_avatar());
        agentBean.setId(bean.getId());
        agentBean.setPhone_number(bean.getPhone_number());
        list.add(agentBean);
        BaseQuickAdapter<AgentsBean, BaseViewHolder> adapter = new HouseDetailsAgentAdapter(list);

        // A spacer footer, 1px wide and 50dp high (converted to pixels by ScreenUtil.getPxByDp),
        // leaves blank space under the single row.
        View footView = new View(getContext());
        footView.setLayoutParams(new ViewGroup.LayoutParams(1, ScreenUtil.getPxByDp(50)));
        adapter.addFooterView(footView);

        recyclerView.setAdapter(adapter);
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
        // Clicks on child views inside a row arrive here with the adapter and the position. With
        // one data row, the item is always the copied agent.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter == null || bean == null) {
                    return;
                }
                final AgentsBean item = (AgentsBean) adapter.getItem(position);
                if (item == null) {
                    return;
                }

                // Dispatches on the clicked button's id; an id that matches no case does nothing.
                switch (view.getId()) {
                    case com.alrolix.house.R.id.house_agent_item_btn_user:
                        FeedUserDetails.start(getContext(), item.getUser_id(), item.getId());
                        cancelAndDismiss();
                        break;
                    // Puts the wechat number on the clipboard, then shows a confirmation
                    // AlertDialog whose fixed message has the number formatted into its %s. This
                    // case leaves the agent dialog open.
                    case com.alrolix.house.R.id.house_agent_item_btn_wechat:
                    {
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
                        // Chat needs a netease id. If there is none, or if UserConfig.isLogin
                        // returns false, the handler returns and the dialog stays open.
                        if (TextUtils.isEmpty(item.getNetease_id())) {
                            return;
                        }

                        if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
                            return;
                        }

                        // Opens a one-to-one session keyed by the agent's netease id, then closes
                        // this dialog.
                        SessionHelper.startP2PSession(getContext(), item.getNetease_id());
                        cancelAndDismiss();
                        break;
                    case com.alrolix.house.R.id.house_agent_item_btn_call:
                        CallUtils.call(getContext(), item.getPhone_number());
                        cancelAndDismiss();
                        break;
                    case com.alrolix.house.R.id.house_agent_item_btn_sms:
                        CallUtils.smsGlobal(getContext(), item.getPhone_number());
                        cancelAndDismiss();
                        break;
                    case com.alrolix.house.R.id.house_agent_item_btn_email:
                        AgentEmail.start(getContext(),item.getId(),item.getId(), bean.getType_id(), null);
                        cancelAndDismiss();
                        break;
                }
            }
        });
    }

    /**
     * Shares the dialog_agent_list layout with the agent list dialog, so both look up the same
     * view ids.
     */
    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.dialog_agent_list;
    }
}
