/*
 * Shows a bottom-anchored dialog fragment that lists car tickets and lets a logged-in user receive
 * one. newInstance stores the ticket list as a Serializable argument. initListener reads it back
 * and fills CarTicketAdapter, and initEvent wires the close button and the per-row receive button,
 * which calls CarApi.ticketReceive. On success the ticket is marked received, its row is redrawn,
 * and the optional TicketReceiveListener is told the position. onStart sizes the window from the
 * screen dimensions.
 */
package com.alrolix.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.baseutils.api.CarApi;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailBean;
import com.alrolix.house.buycar.cardetail.CarTicketAdapter;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.VerticalDecoration;
import com.nzme.uikit.R;

import java.io.Serializable;
import java.util.List;

import okhttp3.Headers;

public class DialogCarTicket extends BaseDialogFragment {
    private MyRecyclerView recyclerView;
    /**
     * Read from the arguments in initListener and passed to the adapter. Row clicks and the
     * success callback index into it by adapter position.
     */
    private List<BuyCarCarDetailBean.Ticket> list;
    private TicketReceiveListener listener;

    public static final String TAG = "ticket_list";

    public static DialogCarTicket newInstance(List<BuyCarCarDetailBean.Ticket> list) {
        DialogCarTicket ticket = new DialogCarTicket();
        Bundle bundle = new Bundle();
        // The cast requires the caller's List to implement Serializable, as ArrayList does; any
        // other List throws ClassCastException here.
        bundle.putSerializable("list", (Serializable) list);
        ticket.setArguments(bundle);
        return ticket;
    }

    @Override
    protected void initView() {
        // Animation and bottom gravity are applied only when the dialog and its window both exist;
        // the size is set later in onStart.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(R.style.popupAnimation);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        recyclerView = findViewById(com.alrolix.house.R.id.dialog_car_ticket_recyclerView);
    }

    @Override
    protected void initListener(Bundle bundle) {
        // When there are no arguments, list stays null and falls into the error branch below.
        if (getArguments() != null) {
            list = (List<BuyCarCarDetailBean.Ticket>) getArguments().getSerializable("list");
        }

        // A null or empty list shows the generic error toast and closes the fragment immediately,
        // without setting an adapter.
        if (list == null || list.isEmpty()) {
            ToastUtil.show(R.string.tips_Error);
            dismissAndCancel();
            return;
        }
        recyclerView.setAdapter(new CarTicketAdapter(list));
    }

    @Override
    protected void initEvent(Bundle bundle) {
        recyclerView.setVertical();
        // Rows are spaced by a VerticalDecoration of 15dp, converted to pixels.
        recyclerView.addItemDecoration(new VerticalDecoration(ScreenUtil.getPxByDp(15)));
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks are ignored while the fragment has no activity or no view. The login
                // check below runs before any button id is examined.
                if (getActivity() == null || getView() == null) {
                    return;
                }
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                switch (view.getId()) {
                    case com.alrolix.house.R.id.tv_ticket_receive:
                        showLoading();
                        // Sends the tapped ticket's id. The loading indicator stays up until
                        // either callback hides it. On failure nothing else changes, so the ticket
                        // remains unreceived.
                        CarApi.ticketReceive(list.get(position).getId(), new HttpListener() {
                            @Override
                            public void HttpFail(int code) {
                                dismissLoading();
                            }

                            @Override
                            public <T> void HttpSucceed(int code, String info, Headers headers, T body) {
                                dismissLoading();
                                // Marks the ticket received in the list the adapter was built from
                                // and redraws only that row. The same position is then reported to
                                // the listener, if one is set.
                                list.get(position).setReceived(true);
                                adapter.notifyItemChanged(position);
                                if (listener != null) {
                                    listener.onTicketReceive(position);
                                }
                            }
                        });
                        break;
                }
            }
        });
        findViewById(com.alrolix.house.R.id.dialog_car_ticket_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAndCancel();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizes the window on every start. In landscape (width greater than height) it uses full
        // width by two thirds of the height; otherwise it uses a square of the width. For example,
        // 1080x1920 gives 1080x1080 and 1920x1080 gives 1920x720.
        if (getDialog() != null && getDialog().getWindow() != null) {
            int width = ScreenUtil.getScreenWidth();
            int height = ScreenUtil.getScreenHeight();
            if (width > height) {
                getDialog().getWindow().setLayout(width, height * 2 / 3);
            } else {
                getDialog().getWindow().setLayout(width, width);
            }
        }
    }

    /**
     * Returns this so the call can be chained after newInstance. The listener is invoked only from
     * the receive success path.
     */
    public DialogCarTicket setTicketReceiveListener(TicketReceiveListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.dialog_car_ticket;
    }

    /**
     * Implemented by the host to learn which list position was received. It is called after the
     * ticket has been marked and its row redrawn.
     */
    public interface TicketReceiveListener {
        /**
         * 卡劵领取成功后回调
         */
        void onTicketReceive(int pos);
    }
}
