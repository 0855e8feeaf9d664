/*
 * Renders a centered chat row for an appointment request with agree and disagree buttons.
 * bindContentView picks the sender or receiver layout and merges any status stored in the
 * message's local extension into the attachment bean. Once that status is "1" it dims the buttons,
 * and it builds the invitation text with the formatted time. Button clicks pass the decision to
 * the hosting chat screen.
 */
package com.alrolix.chat.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alrolix.activity.chat.ChatActivity;
import com.alrolix.baseutils.bean.AppointHouseBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.chat.session.extension.AppointHouseRequestAttachment;
import com.alrolix.house.R;
import com.nzme.uikit.business.session.viewholder.MsgViewHolderBase;
import com.nzme.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderAppointHouseRequest extends MsgViewHolderBase {
    private TextView tv_from;
    private View layout_to;
    private TextView tv_content;
    private TextView btn_agree;
    private TextView btn_disagree;
    /**
     * Shared by every bind of this holder and cleared before each build.
     */
    private StringBuilder contentBuilder = new StringBuilder();

    public MsgViewHolderAppointHouseRequest(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tv_from = view.findViewById(R.id.item_chat_details_tv_from);
        layout_to = view.findViewById(R.id.item_chat_details_layout_to);
        tv_content = view.findViewById(R.id.item_chat_details_tv_content);
        btn_agree = view.findViewById(R.id.item_chat_details_btn_agree);
        btn_disagree = view.findViewById(R.id.item_chat_details_btn_disagree);
    }

    @Override
    protected void bindContentView() {
        if (message.getAttachment() != null && message.getAttachment() instanceof
                AppointHouseRequestAttachment) {
            AppointHouseRequestAttachment attachment = (AppointHouseRequestAttachment) message.getAttachment();
            if (attachment != null && attachment.getBean() != null) {
                view.setVisibility(View.VISIBLE);
                // Exactly one of tv_from and layout_to is made visible on each bind, chosen by
                // direction, so a reused holder never shows both.
                if (isReceivedMessage()) {
                    tv_from.setVisibility(View.GONE);
                    layout_to.setVisibility(View.VISIBLE);
                } else {
                    tv_from.setVisibility(View.VISIBLE);
                    layout_to.setVisibility(View.GONE);
                }
                // A non-empty "status" in the message's local extension overrides the bean's
                // status, and the stored value is expected to be a String. The bean is changed in
                // place, so the click handlers below and later binds read the merged value.
                String state = null;
                if (message.getLocalExtension()!=null && message.getLocalExtension().containsKey("status")) {
                    state = (String) message.getLocalExtension().get("status");
                }
                AppointHouseBean bean = attachment.getBean();
                if (!TextUtils.isEmpty(state)) {
                    bean.setAppointHouseStatus(state);
                }
                // Status "1" fades both buttons to 30% alpha. Every other value, including null,
                // restores full opacity, which a reused holder needs after showing a faded row.
                if (TextUtils.equals(bean.getAppointHouseStatus(), "1")) {
                    btn_agree.setAlpha(0.3f);
                    btn_disagree.setAlpha(0.3f);
                } else {
                    btn_agree.setAlpha(1f);
                    btn_disagree.setAlpha(1f);
                }
                // Cleared so the previous bind's invitation text does not carry over.
                contentBuilder.setLength(0);
                if (TextUtils.isEmpty(getNameText())) {
                    contentBuilder.append("对方");
                } else {
                    contentBuilder.append(getNameText());
                }
                contentBuilder.append("邀约您");
                contentBuilder.append(DateUtils.getRuleTime(bean.getAppointHouseTime(),
                        "MM月dd日 hh:mm aa"));
                tv_content.setText(contentBuilder);
                // Each handler rereads the status at click time, so once it is "1" both buttons do
                // nothing. Otherwise agree sends "1" and disagree sends "0" to submitAppointment,
                // together with the bean's id, time, address and the message itself. Clicks are
                // ignored when the context is not a ChatActivity.
                btn_agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context != null && context instanceof ChatActivity) {
                            if (!TextUtils.equals(bean.getAppointHouseStatus(), "1")) {
                                ((ChatActivity) context).submitAppointment(bean.getAppointHouseId(),
                                        bean.getAppointHouseTime(), "1", message, bean.getAppointAddress());
                            }
                        }
                    }
                });
                btn_disagree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context != null && context instanceof ChatActivity) {
                            if (!TextUtils.equals(bean.getAppointHouseStatus(), "1")) {
                                ((ChatActivity) context).submitAppointment(bean.getAppointHouseId(),
                                        bean.getAppointHouseTime(), "0", message, bean.getAppointAddress());
                            }
                        }
                    }
                });
            } else {
                // A request without a bean hides the row until a valid request is bound again.
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_chat_details_appoint_house_request;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }
}
