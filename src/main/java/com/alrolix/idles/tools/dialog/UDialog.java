/*
 * Builds and shows one alert dialog from a single layout holding a title, icon, message, text
 * input, list and two buttons. The chained setters only store text, resources, colours and
 * callbacks in fields, and nothing is drawn until build. build reads every field, hides each view
 * whose field is empty (or the icon when its resource is -1), wires the buttons and then calls
 * show. The optional list is backed by a DialogAdapter over a list the dialog owns; initList
 * creates both and notify replaces the contents.
 */
package com.alrolix.idles.tools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.house.R;
import com.alrolix.idles.bean.ReasonBean;
import com.alrolix.idles.tools.UText;

import java.util.ArrayList;
import java.util.List;

public class UDialog extends Dialog {

    /**
     * cancel controls both back-key cancelling and dismissal on a touch outside. The transparent,
     * full-width window leaves the layout's own background to form the visible card.
     */
    private UDialog(Context context, boolean cancel) {
        super(context, com.nzme.uikit.R.style.SakuraDialog);
        setContentView(R.layout.dia_dialog);
        setCancelable(cancel);
        setCanceledOnTouchOutside(cancel);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        // With these defaults every optional part starts hidden.
        this.resIcon = -1;
        this.strTitle = "";
        this.strMsg = "";
        this.strHint = "";
        this.strConfirm = "";
        this.strCancle = "";
        this.password = false;
        this.cancelClick = null;
    }

    public static UDialog builder(Context ctx) {
        return new UDialog(ctx, true);
    }

    public static UDialog builder(Context ctx, boolean cancel) {
        return new UDialog(ctx, cancel);
    }

    /**
     * Shortcut for a cancelable dialog that holds only a message.
     */
    public static UDialog builder(Context ctx, String msg) {
        return new UDialog(ctx, true).msg(msg);
    }

    private String strTitle;//标题
    private String strMsg;//说明
    private String strConfirm;//按钮文字__确定
    private String strCancle;//按钮文字__取消
    private String strHint;//输入框
    private boolean password;//输入框隐藏密码
    /**
     * -1 is the no-icon marker checked in build; any other value is used as a drawable resource.
     */
    private int resIcon;//提示图标
    private CancelClick cancelClick;
    /**
     * Both stay null until initList runs, and notify and the list section of build depend on them.
     */
    private List<ReasonBean> list;
    private DialogAdapter adapter;
    private int resConfirmBtn = R.drawable.line_top_white_t;
    private int resCancelBtn = R.drawable.line_top_white_t;
    private int colorConfirmBtn = Color.parseColor("#20A4F8");
    private int colorCancelBtn = Color.parseColor("#18202C");
    private int gravity = Gravity.CENTER;

    /**
     * 默认按钮显示"Confirm"和"Cancel"
     */
    public UDialog button() {
        strConfirm = "Confirm";
        strCancle = "Cancel";
        return this;
    }

    /**
     * Leaves the cancel text as it was, so with the default empty text only the confirm button
     * appears.
     */
    public UDialog button(String confirm) {
        strConfirm = confirm;
        return this;
    }

    public UDialog button(String confirm, String cancle) {
        strConfirm = confirm;
        strCancle = cancle;
        return this;
    }

    /**
     * 设置确定和取消按钮的背景资源
     */
    public UDialog buttonBackground(@DrawableRes int styleResIdConfirm,
                                    @DrawableRes int styleResIdCancel) {
        resConfirmBtn = styleResIdConfirm;
        resCancelBtn = styleResIdCancel;
        return this;
    }

    public UDialog buttonConfirm(String text) {
        this.strConfirm = text;
        return this;
    }

    public UDialog buttonCancle(String text) {
        this.strCancle = text;
        return this;
    }

    /**
     * 设置确定按钮的文字、文字颜色和背景资源
     */
    public UDialog buttonStyleConfirm(String msg,
                                      @ColorInt int color,
                                      @DrawableRes int styleResId) {
        strConfirm = msg;
        colorConfirmBtn = color;
        resConfirmBtn = styleResId;
        return this;
    }

    public UDialog buttonStyleCancel(String msg,
                                     @ColorInt int color,
                                     @DrawableRes int styleResId) {
        strCancle = msg;
        colorCancelBtn = color;
        resCancelBtn = styleResId;
        return this;
    }

    public UDialog title(String text) {
        this.strTitle = text;
        return this;
    }

    public UDialog icon(@DrawableRes int resid) {
        this.resIcon = resid;
        return this;
    }

    public UDialog msg(String text) {
        this.strMsg = text;
        return this;
    }

    public UDialog input(String text) {
        this.strHint = text;
        return this;
    }

    /**
     * When password is false the input uses HideReturnsTransformationMethod instead of masking.
     */
    public UDialog input(String text, boolean password) {
        this.strHint = text;
        this.password = password;
        return this;
    }

    /**
     * gravity applies only to the message view, not to the title or the input.
     */
    public UDialog msg(String text, int gravity) {
        this.strMsg = text;
        this.gravity = gravity;
        return this;
    }

    public UDialog cancelClick(CancelClick c) {
        this.cancelClick = c;
        return this;
    }

    /**
     * Can be called more than once: list and adapter are created only on the first call, and a
     * null listener keeps any listener set earlier.
     */
    public UDialog initList(BaseQuickAdapter.OnItemClickListener listener) {
        if (list == null) list = new ArrayList<>();
        if (adapter == null) adapter = new DialogAdapter(list);
        if (listener != null) adapter.setOnItemClickListener(listener);
        return this;
    }

    /**
     * initList must have run first, because list is used here without a null check; null data just
     * empties the list.
     */
    public void notify(List<ReasonBean> data) {
        list.clear();
        if (data != null) list.addAll(data);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private void clear() {
        dismiss();
    }

    public void build() {
        build(null);
    }

    /**
     * Call this after all the setters, since it reads the fields at this moment.
     */
    public void build(final ConfirmClick confirmClick) {

        TextView dia_title = findViewById(R.id.dia_title);
        if (UText.isEmpty(strTitle)) {
            dia_title.setVisibility(View.GONE);
        } else {
            dia_title.setVisibility(View.VISIBLE);
            dia_title.setText(strTitle);
        }

        ImageView dia_icon = findViewById(R.id.dia_icon);
        if (resIcon == -1) {
            dia_icon.setVisibility(View.GONE);
        } else {
            dia_icon.setVisibility(View.VISIBLE);
            dia_icon.setImageResource(resIcon);
        }

        TextView dia_msg = findViewById(R.id.dia_msg);
        if (UText.isEmpty(strMsg)) {
            dia_msg.setVisibility(View.GONE);
        } else {
            dia_msg.setText(strMsg);
            dia_msg.setVisibility(View.VISIBLE);
            dia_msg.setGravity(gravity);
        }

        final EditText dia_edt = findViewById(R.id.dia_edt);
        if (UText.isEmpty(strHint)) {
            dia_edt.setVisibility(View.GONE);
        } else {
            dia_edt.setVisibility(View.VISIBLE);
            dia_edt.setHint(strHint);
            // The input is emptied on every build, so earlier text does not carry over.
            dia_edt.setText("");
            dia_edt.setTransformationMethod(password ? PasswordTransformationMethod.getInstance()
                    : HideReturnsTransformationMethod.getInstance());
        }

        RecyclerView dia_list = findViewById(R.id.dia_list);
        // The list is shown only if it already holds items when build runs, so fill it with notify
        // before build; later notify calls refresh the adapter but do not make a hidden list
        // visible.
        if (!UText.isEmpty(list) && adapter != null) {
            dia_list.setVisibility(View.VISIBLE);
            dia_list.setLayoutManager(new LinearLayoutManager(getContext()));
            dia_list.setAdapter(adapter);
        } else {
            dia_list.setVisibility(View.GONE);
        }

        TextView dia_cancel = findViewById(R.id.dia_cancel);
        TextView dia_confirm = findViewById(R.id.dia_confirm);

        // When neither button has text, a lone confirm button is still shown so the dialog can be
        // closed, labelled by UText.isNull with "Confirm" as the fallback. It only dismisses, and
        // the confirmClick given to build is not called in this case.
        if (UText.isEmpty(strCancle) && UText.isEmpty(strConfirm)) {
            dia_cancel.setVisibility(View.GONE);
            dia_confirm.setVisibility(View.VISIBLE);
            dia_confirm.setTextColor(colorConfirmBtn);
            dia_confirm.setBackgroundResource(resConfirmBtn);
            dia_confirm.setText(UText.isNull(strConfirm, "Confirm"));
            dia_confirm.setOnClickListener((View view) -> {
                UDialog.this.clear();
            });
        } else {
            if (UText.isEmpty(strCancle)) {
                dia_cancel.setVisibility(View.GONE);
            } else {
                dia_cancel.setVisibility(View.VISIBLE);
                dia_cancel.setText(strCancle);
                dia_cancel.setTextColor(colorCancelBtn);
                dia_cancel.setBackgroundResource(resCancelBtn);
                // When a CancelClick is set, the dialog is not dismissed automatically; the
                // callback gets the dialog and decides.
                dia_cancel.setOnClickListener(view -> {
                    if (cancelClick == null) UDialog.this.clear();
                    else cancelClick.onCancelClick(UDialog.this);
                });
            }

            if (UText.isEmpty(strConfirm)) {
                dia_confirm.setVisibility(View.GONE);
            } else {
                dia_confirm.setVisibility(View.VISIBLE);
                dia_confirm.setText(strConfirm);
                dia_confirm.setTextColor(colorConfirmBtn);
                dia_confirm.setBackgroundResource(resConfirmBtn);
                // The same rule holds for confirm. With a ConfirmClick set, the callback gets the
                // input text, passed through UText.isNull with an empty fallback, and the dialog,
                // and it must dismiss the dialog itself.
                dia_confirm.setOnClickListener(v -> {
                    if (confirmClick == null) UDialog.this.clear();
                    else confirmClick.onConfirmClick(UText.isNull(dia_edt.getText().toString(), ""), UDialog.this);
                });
            }
        }

        // show comes last so the dialog appears only after every view is set up.
        show();
    }

    public interface CancelClick {
        void onCancelClick(Dialog dia);
    }

    public interface ConfirmClick {
        void onConfirmClick(String text, Dialog dia);
    }
}
