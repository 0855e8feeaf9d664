/*
 * Shows a dealer's header, made of logo, label and colors, above a list of the dealer's
 * salespeople in a bottom sheet, and turns taps on each row's buttons into contact actions.
 * initData2 looks up the views, initListener fills them from the Dealer bean, and initEvent wires
 * the close button and one item-child listener that dispatches on the tapped view id. Most actions
 * log events to GoogleAnalyticsUtils and AnalyzeApi.carSaleClick with the car, dealer and
 * salesperson ids. Every action but the wechat one closes the sheet once it runs.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.alrolix.MyApplication;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.agent.CarAgentEmail;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.adapter.CarSaleListAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.AnalyzeApi;
import com.alrolix.baseutils.bean.BuyCarDealerSalesBean;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.chat.session.SessionHelper;
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailBean;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.utils.CallUtils;
import com.alrolix.utils.ImageUrlUtils;
import com.nzme.uikit.R;

public class DialogSaleList extends BaseDialog {

    private BuyCarCarDetailBean.Dealer bean;
    private ImageView pic_office;
    private TextView tv_officeName;
    private MyRecyclerView recyclerView;
    private String carId;
    private BuyCarCarDetailBean carBean;
    private View layout_office;

    public DialogSaleList(Context context, String id, BuyCarCarDetailBean.Dealer bean,
                          BuyCarCarDetailBean carBean) {
        super(context);
        this.bean = bean;
        carId = id;
        this.carBean = carBean;
    }

    /**
     * Caps the window height at two thirds of the screen after adding 50dp of room; a zero height
     * or no window leaves the layout alone. Example: on an 1800px screen the cap is 1200px, so
     * 1000px plus 50dp at 150px gives 1150px, while 1100px gives 1250px and is cut to 1200px.
     */
    private void notifyHeight(int height) {
        if (height == 0) {
            return;
        }
        if (getWindow() == null) {
            return;
        }
        height += ScreenUtil.getPxByDp(50);
        int mHeight = 2 * ScreenUtil.getScreenHeight() / 3;
        if (height > mHeight) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, mHeight);
        } else {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        }
    }

    @Override
    protected void initView() {
        if (getWindow() == null) {
            return;
        }
        getWindow().setWindowAnimations(R.style.popupAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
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
        // With no dealer, the header and list keep their layout defaults.
        if (bean == null) {
            return;
        }
        Glide.with(getContext()).load(ImageUrlUtils.ImageUrlFormat(bean.getLogo(), 200)).into(
                pic_office);
        tv_officeName.setText(bean.getLabel());
        // The format prepends '#' to the bean values, so "FF0000" becomes "#FF0000".
        // Color.parseColor throws on anything it cannot parse, and the catch then resets both the
        // text and the background to the defaults, even if only the background failed.
        try {
            tv_officeName.setTextColor(Color.parseColor(String.format("#%s",bean.getFontColor())));
            layout_office.setBackgroundColor(Color.parseColor(String.format("#%s",bean.getBgColor())));
        } catch (Exception e) {
            e.printStackTrace();
            tv_officeName.setTextColor(BaseApplication.getResColor(R.color.colorWhite));
            layout_office.setBackgroundColor(BaseApplication.getResColor(R.color.colorBlue));
        }
        if (bean.getSales() != null && !bean.getSales().isEmpty()) {
            CarSaleListAdapter adapter = new CarSaleListAdapter(bean.getSales());
            // A list of one or two salespeople gets an extra empty footer, 1px wide and 50dp tall,
            // below the rows.
            if (bean.getSales().size() < 3) {
                View footer = new View(getContext());
                footer.setLayoutParams(new ViewGroup.LayoutParams(1, ScreenUtil.getPxByDp(50)));
                adapter.addFooterView(footer);
            }
            recyclerView.setAdapter(adapter);
        } else {
            // With no salespeople the adapter is cleared, leaving the list empty.
            recyclerView.setAdapter(null);
        }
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

        // One listener handles every row button; the tapped row's item is read from the adapter
        // and cast to BuyCarDealerSalesBean.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view,
                                               int position) {
                // Without an adapter or a dealer there are no ids to report, so taps are ignored.
                if (adapter == null || bean == null) {
                    return;
                }
                BuyCarDealerSalesBean saleBean = (BuyCarDealerSalesBean) adapter.getItem(position);
                if (saleBean == null) {
                    return;
                }
                switch (view.getId()) {
                    case com.alrolix.house.R.id.house_agent_item_btn_wechat:
                        // Copies the wechat id to the system clipboard through the application
                        // context and shows a notice with it; unlike the other actions, this one
                        // leaves the sheet open.
                        ClipboardManager cm = (ClipboardManager) MyApplication.getInstance().getSystemService(MyApplication.getInstance().CLIPBOARD_SERVICE);
                        ClipboardManager mClipboardManager =
                                cm;
                        mClipboardManager.setText(saleBean.getWechat());
                        new AlertDialog.Builder(getContext())
                                .setTitle("微信号已复制")
                                .setMessage(String.format("微信号“%s”已复制，请打开微信，选择“添加朋友”添加到联系人", saleBean.getWechat()))
                                .setPositiveButton("知道了", null)
                                .show();
                        // carBean must be non-null for this and the other analytics calls, since
                        // getId() is called on it unguarded.
                        GoogleAnalyticsUtils.logWechat("motor", String.valueOf(carBean.getId()));
                        AnalyzeApi.carSaleClick(carId, String.valueOf(bean.getId()), saleBean.getId(), "motor-wechat-click");
                        break;
                    case com.alrolix.house.R.id.house_agent_item_btn_call:
                        // The event is logged before dialing, and then the sheet closes.
                        GoogleAnalyticsUtils.logPhone("motor", String.valueOf(carBean.getId()));
                        CallUtils.call(getContext(), saleBean.getPhone());
                        AnalyzeApi.carSaleClick(carId, String.valueOf(bean.getId()), saleBean.getId(), "motor-phone-click");
                        cancelAndDismiss();
                        break;
                    case com.alrolix.house.R.id.house_agent_item_btn_sms:
                        // The prefilled message embeds the car's title and share link.
                        CallUtils.smsGlobal(getContext(), saleBean.getPhone(), String.format("I am interested in this car, %s, Please send me more info. - %s.", carBean.getTitle(), carBean.getShareLink()));
                        GoogleAnalyticsUtils.logText("motor", String.valueOf(carBean.getId()));
                        AnalyzeApi.carSaleClick(carId, String.valueOf(bean.getId()), saleBean.getId(), "motor-txt-click");
                        cancelAndDismiss();
                        break;
                    case com.alrolix.house.R.id.house_agent_item_btn_user:
                        // Opens the salesperson's profile without sending any analytics event.
                        FeedUserDetails.start(getContext(), saleBean.getUserId(), saleBean.getId());
                        cancelAndDismiss();
                        break;
                    case com.alrolix.house.R.id.house_agent_item_btn_chat:
                        // A salesperson without a chat id, or a false result from isLogin, ends
                        // the tap here with the sheet still open and nothing logged.
                        if (TextUtils.isEmpty(saleBean.getNetease_id())) {
                            return;
                        }
                        if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
                            return;
                        }
                        SessionHelper.startP2PSession(getContext(), saleBean.getNetease_id());
                        GoogleAnalyticsUtils.logChat("motor", String.valueOf(carBean.getId()));
                        AnalyzeApi.carSaleClick(carId, String.valueOf(bean.getId()), saleBean.getId(), "motor-chat-click");
                        cancelAndDismiss();
                        break;
                    case com.alrolix.house.R.id.house_agent_item_btn_email:
                        // Opens the email form with type "dealer_sales", the car id and the
                        // salesperson id; only the GoogleAnalyticsUtils event is sent.
                        getContext().startActivity(new Intent(getContext(), CarAgentEmail.class)
                                .putExtra("type", "dealer_sales")
                                .putExtra("id", carId)
                                .putExtra("agentId", saleBean.getId())
                        );
                        GoogleAnalyticsUtils.logEmail("motor", String.valueOf(carBean.getId()));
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
