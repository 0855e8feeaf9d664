/*
 * Renders a centered chat row for an appointment reply attachment. inflateContentView looks up the
 * views once. bindContentView then runs for each message: it shows the accept layout or a refusal
 * line based on the bean's status, writes a summary that depends on message direction, and wires
 * the button to open JourneyActivity at the appointment time. The only state kept across binds is
 * the reused text builder.
 */
package com.alrolix.chat.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alrolix.activity.house.JourneyActivity;
import com.alrolix.baseutils.bean.AppointHouseBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.chat.session.extension.AppointHouseAgreeAttachment;
import com.alrolix.house.R;
import com.nzme.uikit.business.session.viewholder.MsgViewHolderBase;
import com.nzme.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderAppointHouseAgree extends MsgViewHolderBase {
    private View layout_agree;
    private TextView tv_disagree;
    private TextView tv_content;
    private TextView btn;
    /**
     * Reused across every bind of this holder, so each use starts with setLength(0).
     */
    private StringBuilder contentBuilder = new StringBuilder();

    public MsgViewHolderAppointHouseAgree(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tv_disagree = view.findViewById(R.id.item_chat_details_tv_disagree);
        layout_agree = view.findViewById(R.id.item_chat_details_layout_agree);
        btn = view.findViewById(R.id.item_chat_details_btn);
        tv_content = view.findViewById(R.id.item_chat_details_tv_content);
    }

    @Override
    protected void bindContentView() {
        // A missing attachment or one of another type changes no view state, so the row keeps
        // whatever it showed before.
        if (message.getAttachment() != null && message.getAttachment() instanceof
                AppointHouseAgreeAttachment) {
            AppointHouseAgreeAttachment attachment = (AppointHouseAgreeAttachment) message.getAttachment();
            if (attachment != null && attachment.getBean() != null) {
                AppointHouseBean bean = attachment.getBean();
                view.setVisibility(View.VISIBLE);
                // Only status "1" shows the accept layout. Any other value, including null, shows
                // the refusal text chosen by message direction.
                if (TextUtils.equals(bean.getAppointHouseStatus(), "1")) {
                    tv_disagree.setVisibility(View.GONE);
                    layout_agree.setVisibility(View.VISIBLE);
                } else {
                    if (isReceivedMessage()) {
                        tv_disagree.setText("对方拒绝了你的预约");
                    } else {
                        tv_disagree.setText("你拒绝了对方的预约");
                    }
                    tv_disagree.setVisibility(View.VISIBLE);
                    layout_agree.setVisibility(View.GONE);
                }

                if (isReceivedMessage()) {
                    tv_content.setText("对方接受了你的预约");
                } else {
                    // Cleared first because the builder still holds the previous bind's text;
                    // without this, names and times would pile up on a reused holder.
                    contentBuilder.setLength(0);
                    // A null or empty display name falls back to a fixed placeholder word.
                    if (TextUtils.isEmpty(getNameText())) {
                        contentBuilder.append("对方");
                    } else {
                        contentBuilder.append(getNameText());
                    }
                    contentBuilder.append("邀约您");
                    // Read in SimpleDateFormat terms, the pattern asks for month and day, a
                    // 12-hour clock (hh) and an am/pm marker (aa).
                    contentBuilder.append(DateUtils.getRuleTime(bean.getAppointHouseTime(),
                            "MM月dd日 hh:mm aa"));
                    tv_content.setText(contentBuilder);
                }

                // A new listener is set on every bind, so a reused holder opens the journey for
                // the current bean and not an earlier one.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JourneyActivity.start(context, bean.getAppointHouseTime());
                    }
                });
            } else {
                // Only the no-bean case hides the row; the bean case makes it visible again
                // when the holder is reused.
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_chat_details_appoint_house_agree;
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
