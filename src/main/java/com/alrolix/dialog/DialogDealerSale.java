/*
 * Shows a car dealer's header and its list of sales staff in a dialog anchored to the bottom of
 * the screen. Taps on each staff row become contact actions. The constructor stores the dealer,
 * initView styles the window, and initData2 looks up the views. initListener and initEvent then
 * use those views, so they depend on initData2 having run first. Every action except WeChat closes
 * the dialog once it runs; call, text, WeChat and chat also record an analytics event with the
 * dealer id and the staff id.
 */
package com.alrolix.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.alrolix.MyApplication;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.agent.CarAgentEmail;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.adapter.CarSaleListAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.api.AnalyzeApi;
import com.alrolix.baseutils.bean.BuyCarDealerSalesBean;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.chat.session.SessionHelper;
import com.alrolix.house.buycar.dealer.BuyCarDealerBean;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.utils.CallUtils;
import com.alrolix.utils.ImageUrlUtils;
import com.nzme.uikit.R;

public class DialogDealerSale extends BaseDialog {

    private ImageView pic_office;
    private TextView tv_officeName;
    private View layout_office;
    private MyRecyclerView recyclerView;
    /**
     * The dealer passed to the constructor. Inside the row click handler, a local `bean` (the
     * staff member) shadows it, so the dealer is reached as DialogDealerSale.this.bean.
     */
    private BuyCarDealerBean bean;

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.dialog_agent_list;
    }

    @Override
    protected void initView() {
        // With no window, the dialog keeps its default animation, gravity and size.
        if (getWindow() == null) {
            return;
        }
        getWindow().setWindowAnimations(R.style.popupAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
        // Full width and content height, together with bottom gravity, makes the dialog a bottom
        // sheet.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        pic_office = findViewById(com.alrolix.house.R.id.dialog_agent_list_pic_office);
        tv_officeName = findViewById(com.alrolix.house.R.id.dialog_agent_list_tv_officeName);
        recyclerView = findViewById(com.alrolix.house.R.id.dialog_agent_list_recyclerView);
        layout_office = findViewById(com.alrolix.house.R.id.dialog_agent_list_layout_office);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // A null dealer leaves the header empty and the list without an adapter.
        if (bean == null) {
            return;
        }
        Glide.with(getContext()).load(ImageUrlUtils.ImageUrlFormat(bean.getLogo(), 200)).into(pic_office);
        tv_officeName.setText(bean.getLabel());
        // Colors arrive as hex digits without a leading '#', so one is prepended, e.g. "FF0000"
        // becomes "#FF0000". A malformed or null value makes parseColor throw. The fallback then
        // resets both colors to white text on blue, even if the first call succeeded.
        try {
            tv_officeName.setTextColor(Color.parseColor(String.format("#%s", bean.getFontColor())));
            layout_office.setBackgroundColor(Color.parseColor(String.format("#%s", bean.getBgColor())));
        } catch (Exception e) {
            e.printStackTrace();
            tv_officeName.setTextColor(BaseApplication.getResColor(R.color.colorWhite));
            layout_office.setBackgroundColor(BaseApplication.getResColor(R.color.colorBlue));
        }
        // A null or empty staff list clears any previous adapter and skips the footer logic.
        if (bean.getSales() == null || bean.getSales().isEmpty()) {
            recyclerView.setAdapter(null);
            return;
        }
        BaseQuickAdapter<BuyCarDealerSalesBean, BaseViewHolder> adapter = new CarSaleListAdapter(bean.getSales());
        // With fewer than three rows, a 1px-wide, 50dp-high empty footer is appended, adding blank
        // space below a short list.
        if (bean.getSales().size() < 3) {
            View view = new View(getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(1, ScreenUtil.getPxByDp(50)));
            adapter.addFooterView(view);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        recyclerView.setVertical();
        findViewById(com.alrolix.house.R.id.dialog_agent_list_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAndDismiss();
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Checks the dealer as well as the adapter, because every analytics call below
                // reads the dealer's id.
                if (adapter == null || bean == null) {
                    return;
                }
                BuyCarDealerSalesBean bean = (BuyCarDealerSalesBean) adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                // The switch matches the child view ids inside each row; taps on other ids do
                // nothing.
                switch (view.getId()) {
                    case com.alrolix.house.R.id.house_agent_item_btn_call:
                        CallUtils.call(getContext(), bean.getPhone());
                        AnalyzeApi.carSaleClick(null, DialogDealerSale.this.bean.getId(), bean.getId(), "motor-phone-click");
                        cancelAndDismiss();
                        break;
                    case com.alrolix.house.R.id.house_agent_item_btn_sms:
                        CallUtils.smsGlobal(getContext(), bean.getPhone());
                        AnalyzeApi.carSaleClick(null, DialogDealerSale.this.bean.getId(), bean.getId(), "motor-txt-click");
                        cancelAndDismiss();
                        break;
                    // Copies the WeChat id to the system clipboard and explains the copy in an
                    // alert. This is the one action that leaves the staff dialog open.
                    case com.alrolix.house.R.id.house_agent_item_btn_wechat:
                        ((ClipboardManager) MyApplication.getInstance().getSystemService(MyApplication.CLIPBOARD_SERVICE)).setText(bean.getWechat());
                        new AlertDialog.Builder(getContext())
                                .setTitle("微信号已复制")
                                .setMessage(String.format("微信号“%s”已复制，请打开微信，选择“添加朋友”添加到联系人", bean.getWechat()))
                                .setPositiveButton("知道了", null)
                                .show();
                        AnalyzeApi.carSaleClick(null, DialogDealerSale.this.bean.getId(), bean.getId(), "motor-wechat-click");
                        break;

                    // Opens the user detail screen with the staff member's user id and sales id;
                    // no analytics event is sent.
                    case com.alrolix.house.R.id.house_agent_item_btn_user:
                        FeedUserDetails.start(getContext(), bean.getUserId(), bean.getId());
                        cancelAndDismiss();
                        break;

                    case com.alrolix.house.R.id.house_agent_item_btn_email:
                        // Opens the email screen with type "dealer_sales" and the staff id as
                        // "agentId".
                        getContext().startActivity(new Intent(getContext(), CarAgentEmail.class)
                                .putExtra("type", "dealer_sales")
                                .putExtra("agentId", bean.getId()));
                        cancelAndDismiss();
                        break;
                    case com.alrolix.house.R.id.house_agent_item_btn_chat:
                        // Chat needs an id and a logged-in user. If either check fails, the
                        // handler returns without recording analytics or closing the dialog.
                        if (TextUtils.isEmpty(bean.getNetease_id())) {
                            return;
                        }
                        if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
                            return;
                        }
                        SessionHelper.startP2PSession(getContext(), bean.getNetease_id());
                        AnalyzeApi.carSaleClick(null, DialogDealerSale.this.bean.getId(), bean.getId(), "motor-chat-click");
                        cancelAndDismiss();
                        break;
                }
            }
        });
    }

    /**
     * The dealer must be supplied here, because initListener reads it when the dialog builds its
     * content.
     */
    public DialogDealerSale(Context context, BuyCarDealerBean bean) {
        super(context);
        this.bean = bean;
    }
}
