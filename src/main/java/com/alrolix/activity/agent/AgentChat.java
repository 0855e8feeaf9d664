/*
 * Lets the user pick preset questions and edit a message, then opens a one-to-one chat session
 * with an agent. start packs a type string and the optional agent and house beans into the Intent.
 * loadData reads them back and exits with an error toast when the agent or type is missing. For
 * any type other than "house" it opens the chat session directly and finishes. For "house",
 * setAgentData fills the header, avatar and a prefilled message, and enquiryList fills the
 * question list that the adapter shares. The chat button collects the selected questions plus the
 * typed text through createQuestion, hands them to the session with the house bean, and finishes.
 */
package com.alrolix.activity.agent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.EnquirySpecAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.ChatAgentBean;
import com.alrolix.baseutils.bean.ChatHouseBean;
import com.alrolix.baseutils.bean.EnquiryBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.chat.session.SessionHelper;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.utils.ImageUrlUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class AgentChat extends BaseActivity {

    /**
     * Raw "type" extra; only the exact value "house" keeps this screen open, any other non-empty
     * value jumps straight into chat.
     */
    private String type;
    private ChatAgentBean agentBean;
    private ChatHouseBean houseBean;
    private CircleImageView pic_user;
    private MyRecyclerView recyclerView;
    private EnquirySpecAdapter adapter;
    private EditText et_content;

    /**
     * Backs the adapter, so it is cleared and refilled in place rather than replaced. The item
     * click toggle and createQuestion both read the selection flags stored on its entries.
     */
    private List<EnquiryBean> list = new ArrayList<>();

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.agent_chat_title;
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;

        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initParams() {
        // Dereferences recyclerView, which initView assigns, so initView must run before this
        // method.
        recyclerView.setVertical();
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent),
                ScreenUtil.getPxByDp(10));

        adapter = new EnquirySpecAdapter(com.alrolix.house.R.layout.item_housedetails_enquiry, list);
        recyclerView.setAdapter(adapter);

        findViewById(com.alrolix.house.R.id.agentChat_btn_chat).setOnClickListener(v -> {
            // Sends the collected questions and the house bean (which may be null) into the P2P
            // session for the agent's netease id, then closes this screen.
            SessionHelper.startP2PSession(getContext(), agentBean.getNetease_id()
                    , houseBean
                    , createQuestion());
            baseFinish();
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the entry's selection flag and redraws only that row; createQuestion reads
                // these flags when the chat button is pressed.
                if (list.get(position).is_selected()) {
                    list.get(position).setIs_selected(false);
                } else {
                    list.get(position).setIs_selected(true);
                }
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    protected void initView() {
        pic_user = findViewById(com.alrolix.house.R.id.agentChat_pic);
        recyclerView = findViewById(com.alrolix.house.R.id.recyclerView_enquiry);
        et_content = findViewById(com.alrolix.house.R.id.agentChat_et_content);
        getWindow().setBackgroundDrawableResource(R.color.colorWhite);
    }

    @Override
    protected void loadData() {
        type = getIntent().getStringExtra("type");
        agentBean = (ChatAgentBean) getIntent().getSerializableExtra("agentBean");
        houseBean = (ChatHouseBean) getIntent().getSerializableExtra("houseBean");
        // A missing agent bean or an empty type ends the screen with the close animation and an
        // error toast; nothing else is loaded.
        if (agentBean == null
                || TextUtils.isEmpty(type)) {
            baseFinish();
            playCloseAnimation();
            ToastUtil.show(R.string.tips_Error);
            return;
        }
        // For example, type "agent" opens the session with no house bean or questions and never
        // shows this screen's content.
        if (!TextUtils.equals(type, "house")) {
            SessionHelper.startP2PSession(getContext(), agentBean.getNetease_id());
            baseFinish();
            return;
        }

        // Header, avatar and message are filled synchronously; the question list arrives later
        // through the callback.
        setAgentData();
        HouseApi.getInstance().enquiryList(0, type, EnquiryBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int tag, String msg, Headers headers, Object object) {
                EnquiryBean[] data = (EnquiryBean[]) object;
                // Clearing first means a repeated response replaces the rows instead of appending;
                // null entries in the response array are dropped.
                list.clear();
                for (EnquiryBean bean : data) {
                    if (bean != null) {
                        list.add(bean);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void HttpFail(int tag) {

            }
        });
    }

    /**
     * Returns the ch text of each selected question whose ch is non-empty, in list order, followed
     * by the edit text if any. For example, three selected questions, one with empty ch, plus
     * typed text give three entries.
     */
    private ArrayList<String> createQuestion() {
        ArrayList<String> questionList = new ArrayList<>();
        for (EnquiryBean bean : list) {
            if (bean.is_selected()) {
                if (!TextUtils.isEmpty(bean.getCh())) {
                    questionList.add(bean.getCh());
                }
            }
        }
        if (!TextUtils.isEmpty(et_content.getText())) {
            questionList.add(et_content.getText().toString());
        }
        return questionList;
    }

    private void setAgentData() {
        if (houseBean != null) {
            // A null house code becomes "" because String.replace throws NullPointerException on a
            // null replacement; the same holds for the name below.
            if (houseBean.getHouseCode() == null) {
                houseBean.setHouseCode("");
            }
            et_content.setText(BaseApplication.getResString(R.string.agent_chat_enquiry_house_content)
                    .replace("{value}", houseBean.getHouseCode()));
        }
        if (agentBean.getName() == null) {
            agentBean.setName("");
        }
        // The toolbar keeps its default title resource when the name is empty.
        if (!TextUtils.isEmpty(agentBean.getName())) {
            setToolTitle(agentBean.getName());
        }
        setText(com.alrolix.house.R.id.agentChat_tv_content, BaseApplication.getResString(R.string.agent_chat_content)
                .replace("{value}", agentBean.getName()));

        // An empty icon shows the default avatar; otherwise Glide loads the URL produced by
        // ImageUrlUtils.ImageUrlFormat.
        if (TextUtils.isEmpty(agentBean.getIcon())) {
            pic_user.setImageResource(R.mipmap.pic_default_user_icon);
        } else {
            Glide.with(this).load
                    (ImageUrlUtils.ImageUrlFormat(agentBean.getIcon()
                            , 200)).into(pic_user);
        }
    }

    /**
     * Returns silently on a null context. Each bean is added only when non-null, so loadData reads
     * null for a missing one. The opening animation plays when the context is either base activity
     * type.
     */
    public static void start(
            Context context
            , String type
            , ChatHouseBean houseBean
            , ChatAgentBean agentBean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AgentChat.class);
        intent.putExtra("type", type);
        Bundle bundle = new Bundle();
        if (agentBean != null) {
            bundle.putSerializable("agentBean", agentBean);
        }
        if (houseBean != null) {
            bundle.putSerializable("houseBean", houseBean);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_agent_chat;
    }
}
