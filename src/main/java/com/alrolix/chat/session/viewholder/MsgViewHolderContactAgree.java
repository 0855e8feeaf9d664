/*
 * Renders a centered chat row showing the result of a contact exchange request. bindContentView
 * shows an accept layout or a refusal line based on the bean's status. The contact type then
 * selects between the phone branch (SMS, call and copy buttons, phone icon) and the branch using
 * the wechat_request icon (copy button only). The code that is shown and acted on comes from
 * getContactCode for received messages and getTargetContactCode for sent ones. The copy handler
 * reuses the shared text builder for its dialog, so it clears the builder first, just as the bind
 * does.
 */
package com.alrolix.chat.session.viewholder;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.ChatContactRequestBean;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.chat.session.extension.ContactAgreeAttachment;
import com.alrolix.house.R;
import com.alrolix.utils.CallUtils;
import com.nzme.uikit.business.session.viewholder.MsgViewHolderBase;
import com.nzme.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderContactAgree extends MsgViewHolderBase {
    private View layout_agree;
    private TextView tv_disagree;
    private TextView tv_content;
    private TextView btn_sms;
    private TextView btn_call;
    private TextView btn_copy;
    /**
     * Holds the row text during bindContentView and is reused for the copy handler's dialog title,
     * so each user clears it before writing.
     */
    private StringBuilder contentBuilder = new StringBuilder();

    public MsgViewHolderContactAgree(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tv_disagree = view.findViewById(R.id.item_chat_details_tv_disagree);
        layout_agree = view.findViewById(R.id.item_chat_details_layout_agree);
        tv_content = view.findViewById(R.id.item_chat_details_tv_content);
        btn_sms = view.findViewById(R.id.item_chat_details_btn_sms);
        btn_call = view.findViewById(R.id.item_chat_details_btn_call);
        btn_copy = view.findViewById(R.id.item_chat_details_btn_copy);
    }

    @Override
    protected void bindContentView() {
        // A missing attachment or one of another type changes nothing, so the holder keeps
        // whatever state it had.
        if (message.getAttachment() != null && message.getAttachment() instanceof
                ContactAgreeAttachment) {
            ContactAgreeAttachment attachment = (ContactAgreeAttachment) message.getAttachment();
            if (attachment != null && attachment.getBean() != null) {
                ChatContactRequestBean bean = attachment.getBean();
                view.setVisibility(View.VISIBLE);
                // Only status "1" shows the accept layout. Any other value, including null, shows
                // the refusal line.
                if (TextUtils.equals(bean.getContactCodeStatus(), "1")) {
                    tv_disagree.setVisibility(View.GONE);
                    layout_agree.setVisibility(View.VISIBLE);
                } else {
                    tv_disagree.setVisibility(View.VISIBLE);
                    layout_agree.setVisibility(View.GONE);
                }

                // The name prefix is written here, then the type label below and finally the
                // contact code, so these three steps must keep this order.
                contentBuilder.setLength(0);
                if (TextUtils.isEmpty(getNameText())) {
                    contentBuilder.append("对方");
                } else {
                    contentBuilder.append(getNameText());
                }

                // Type "2" hides the SMS and call buttons and relabels the copy button. Any other
                // type, including null, is treated as a phone number and makes those buttons
                // visible again, which a reused holder depends on. The type also sets the left
                // icon of tv_content.
                if (TextUtils.equals(bean.getContactCodeType(), "2")) {
                    btn_sms.setVisibility(View.GONE);
                    btn_call.setVisibility(View.GONE);
                    btn_copy.setText("复制微信号");
                    contentBuilder.append("的微信号：");
                    tv_content.setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.icon_chat_details_wechat_request, 0, 0, 0);
                } else {
                    btn_sms.setVisibility(View.VISIBLE);
                    btn_call.setVisibility(View.VISIBLE);
                    btn_copy.setText("复制");
                    contentBuilder.append("的手机号码：");
                    tv_content.setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.icon_chat_details_phone_request, 0, 0, 0);
                }

                // Direction picks both the refusal line and which code is shown: the received side
                // shows getContactCode and the sent side shows getTargetContactCode. The click
                // handlers below repeat the same choice, so the number acted on matches the one
                // displayed.
                if (isReceivedMessage()) {
                    if (TextUtils.equals(bean.getContactCodeType(), "2")) {
                        tv_disagree.setText("对方拒绝了你交换微信号的请求");
                    } else {
                        tv_disagree.setText("对方拒绝了你交换手机号码的请求");
                    }
                    contentBuilder.append(bean.getContactCode());
                } else {
                    if (TextUtils.equals(bean.getContactCodeType(), "2")) {
                        tv_disagree.setText("你拒绝了对方交换微信号的请求");
                    } else {

                        tv_disagree.setText("你拒绝了对方交换手机号码的请求");
                    }
                    contentBuilder.append(bean.getTargetContactCode());
                }
                tv_content.setText(contentBuilder);
                // SMS and call pass the chosen code straight to CallUtils. These buttons are
                // visible only outside the type "2" branch.
                btn_sms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String contact;
                        if (isReceivedMessage()) {
                            contact = bean.getContactCode();
                        } else {
                            contact = bean.getTargetContactCode();
                        }
                        CallUtils.smsGlobal(context, contact);
                    }
                });
                btn_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String contact;
                        if (isReceivedMessage()) {
                            contact = bean.getContactCode();
                        } else {
                            contact = bean.getTargetContactCode();
                        }
                        CallUtils.callGlobal(context, contact);
                    }
                });
                // For type "2" the code is put on the clipboard, a dismissible dialog explains the
                // copy, and the handler returns early. Other types open a list dialog instead.
                btn_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String contact;
                        if (isReceivedMessage()) {
                            contact = bean.getContactCode();
                        } else {
                            contact = bean.getTargetContactCode();
                        }
                        // Fetches the clipboard service from BaseApplication.getInstance() rather
                        // than from the holder's context.
                        if (TextUtils.equals(bean.getContactCodeType(), "2")) {
                            ClipboardManager clipboardManager = (ClipboardManager) BaseApplication.getInstance().
                                    getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboardManager.setText(contact);
                            StringBuilder titleBuilder = new StringBuilder();
                            titleBuilder.append(TextUtils.isEmpty(getNameText()) ? "对方" : getNameText())
                                    .append("的微信号").append(contact).append("已复制，您可到微信中直接粘钻，添加")
                                    .append(TextUtils.isEmpty(getNameText()) ? "对方" : getNameText()).append("为好友");
                            new AlertDialog.Builder(context)
                                    .setTitle(titleBuilder)
                                    .setCancelable(true)
                                    .setTitle("微信号已复制")
                                    .setMessage(titleBuilder)
                                    .setNegativeButton("我知道了", null)
                                    .show();
                            return;
                        }
                        // The shared builder is cleared and refilled with name, label and code to
                        // serve as the list dialog's title.
                        contentBuilder.setLength(0);
                        if (TextUtils.isEmpty(getNameText())) {
                            contentBuilder.append("对方");
                        } else {
                            contentBuilder.append(getNameText());
                        }
                        contentBuilder.append("的手机号码：");
                        contentBuilder.append(contact).append("，你可以");
                        new AlertDialog.Builder(context)
                                .setTitle(contentBuilder)
                                .setCancelable(true)
                                .setItems(new String[]{"添加到通讯录", "复制到剪贴板", "取消"}, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {
                                            // getNameText() is passed as is here; unlike the row
                                            // text, no placeholder replaces an empty name.
                                            CallUtils.addContact(context, getNameText(), contact);
                                        }
                                        if (which == 1) {
                                            ClipboardManager clipboardManager = (ClipboardManager) BaseApplication.getInstance().
                                                    getSystemService(Context.CLIPBOARD_SERVICE);
                                            clipboardManager.setText(contact);
                                            ToastUtil.show("复制成功");
                                        }
                                    }
                                })
                                .show();
                    }
                });
            } else {
                // A later bind with a bean shows the row again on reuse.
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_chat_details_contact_agree;
    }

    @Override
    protected boolean isMiddleItem() {
        // Returns true for every message, regardless of direction.
        return true;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        // Returns false for every message, so these rows never ask the base holder for a receipt.
        return false;
    }
}
