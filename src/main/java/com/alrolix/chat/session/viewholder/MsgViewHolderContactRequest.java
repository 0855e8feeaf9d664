/*
 * Renders a centered chat row asking the user to agree to exchange a contact code. bindContentView
 * picks the sender or receiver layout and merges any "status" from the message's local extension
 * into the bean. It dims both buttons once the status is "1" and builds the question text and icon
 * from the contact type. The agree and disagree buttons pass the decision and the message to
 * ChatActivity.saveContactInfo.
 */
package com.alrolix.chat.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alrolix.activity.chat.ChatActivity;
import com.alrolix.baseutils.bean.ChatContactRequestBean;
import com.alrolix.chat.session.extension.ContactRequestAttachment;
import com.alrolix.house.R;
import com.nzme.uikit.business.session.viewholder.MsgViewHolderBase;
import com.nzme.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderContactRequest extends MsgViewHolderBase {
    private TextView tv_from;
    private View layout_to;
    private TextView tv_content;
    private TextView btn_agree;
    private TextView btn_disagree;
    /**
     * Reused across binds and cleared before each build.
     */
    private StringBuilder contentBuilder = new StringBuilder();

    public MsgViewHolderContactRequest(BaseMultiItemFetchLoadAdapter adapter) {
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
                ContactRequestAttachment) {
            ContactRequestAttachment attachment = (ContactRequestAttachment) message.getAttachment();
            if (attachment != null && attachment.getBean() != null) {
                view.setVisibility(View.VISIBLE);
                // One of tv_from and layout_to is shown for each direction. Both are set on every
                // bind, so a reused holder does not keep the other state.
                if (isReceivedMessage()) {
                    tv_from.setVisibility(View.GONE);
                    layout_to.setVisibility(View.VISIBLE);
                } else {
                    tv_from.setVisibility(View.VISIBLE);
                    layout_to.setVisibility(View.GONE);
                }
                // A non-empty local "status" replaces the bean's contact status in place, so the
                // click checks below see it too. The stored value is expected to be a String.
                String state = null;
                if (message.getLocalExtension()!=null && message.getLocalExtension().containsKey("status")) {
                    state = (String) message.getLocalExtension().get("status");
                }
                ChatContactRequestBean bean = attachment.getBean();
                if (!TextUtils.isEmpty(state)) {
                    bean.setContactCodeStatus(state);
                }
                // Status "1" fades both buttons to 30% alpha. Other values, including null, reset
                // them to full opacity.
                if (TextUtils.equals(bean.getContactCodeStatus(), "1")) {
                    btn_agree.setAlpha(0.3f);
                    btn_disagree.setAlpha(0.3f);
                } else {
                    btn_agree.setAlpha(1f);
                    btn_disagree.setAlpha(1f);
                }

                contentBuilder.setLength(0);
                if (TextUtils.isEmpty(getNameText())) {
                    contentBuilder.append("对方");
                } else {
                    contentBuilder.append(getNameText());
                }
                // The question is built as the name (or the placeholder when getNameText() is
                // empty), a fixed verb phrase, the contact label, and then a closing question.
                contentBuilder.append("请求和你交换");
                // Type "2" selects the wechat_request icon and its label for both tv_content and
                // the tv_from line. Any other type, including null, is treated as a phone number.
                if (TextUtils.equals(bean.getContactCodeType(), "2")) {
                    contentBuilder.append("微信号");
                    tv_from.setText("请求交换微信已发送");
                    tv_content.setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.icon_chat_details_wechat_request, 0, 0, 0);
                } else {
                    contentBuilder.append("手机号码");
                    tv_from.setText("请求交换电话已发送");
                    tv_content.setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.icon_chat_details_phone_request, 0, 0, 0);
                }
                contentBuilder.append("，是否同意?");
                tv_content.setText(contentBuilder);
                // Each handler checks the status when clicked, so once it becomes "1" both buttons
                // do nothing. Otherwise agree sends "1" and disagree sends "0", together with the
                // bean's type and code, but only when the context is a ChatActivity.
                btn_agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context != null && context instanceof ChatActivity) {
                            if (!TextUtils.equals(bean.getContactCodeStatus(), "1")) {
                                ((ChatActivity) context).saveContactInfo(bean.getContactCodeType(),
                                        bean.getContactCode(), "1", message);
                            }
                        }
                    }
                });
                btn_disagree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context != null && context instanceof ChatActivity) {
                            if (!TextUtils.equals(bean.getContactCodeStatus(), "1")) {
                                ((ChatActivity) context).saveContactInfo(bean.getContactCodeType(),
                                        bean.getContactCode(), "0", message);
                            }
                        }
                    }
                });
            } else {
                // The row is hidden when there is no bean and shown again when a later bind has one.
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_chat_details_contact_request;
    }

    @Override
    protected boolean isMiddleItem() {
        // Fixed to true for every message of this kind.
        return true;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        // Returns false, so no receipt is requested for these rows.
        return false;
    }
}
