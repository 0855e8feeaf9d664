/*
 * Shows a full-screen popup holding one help image, chosen by a key string, and closes it on a
 * tap. The constructor inflates the layout, makes the window fill its parent, focusable and
 * dismissible by an outside touch, then initView maps the key to an image. The key
 * "help_tips_house_list_2" is a two-step tip: the first tap swaps in a second image and clears the
 * key, so the next tap dismisses. Callers then use show, which refuses activities that are null,
 * finishing or destroyed.
 */
package com.alrolix.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.dialog.BasePopupWindow;
import com.alrolix.house.R;

@Deprecated
public class HelpTips extends BasePopupWindow {
    private ImageView btn_pic;
    private String tips;

    public HelpTips(Context context, String tips) {
        super(context);
        this.tips = tips;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_help_tips, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Turning clipping off lets the popup extend past the screen bounds, so it can also cover
        // the system bar areas.
        setClippingEnabled(false);
        update();
        setBackgroundDrawable(BaseApplication.getResDrawable(com.nzme.uikit.R.color.colorTransparent));//触摸popupwindow外部，popupwindow消失。这个要求你的popupwindow要有背景图片才可以成功，如上
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        initView(view);
    }

    private void initView(View view) {
        btn_pic = view.findViewById(R.id.help_tips_pic);
        btn_pic.setOnClickListener(v -> {
            // Setting tips to null on the first tap makes the next tap fall into the dismiss
            // branch.
            if (TextUtils.equals(tips, "help_tips_house_list_2")) {
                tips = null;
                btn_pic.setImageResource(com.nzme.uikit.R.mipmap.icon_tips_house_project);
            } else {
                dismiss();
            }
        });
        // A null or empty key dismisses at once and sets no image; a non-empty key missing from
        // the switch keeps whatever image the layout defines.
        if (TextUtils.isEmpty(tips)) {
            dismiss();
            return;
        }
        switch (tips) {
            case "help_tips_house_note":
                btn_pic.setImageResource(com.nzme.uikit.R.mipmap.icon_tips_house_note);
                break;
            case "help_tips_house_home":
                btn_pic.setImageResource(com.nzme.uikit.R.mipmap.icon_tips_house_home);
                break;
            case "help_tips_house_list_2":
                btn_pic.setImageResource(com.nzme.uikit.R.mipmap.icon_tips_house_all);
                break;
            case "help_tips_house_map":
                btn_pic.setImageResource(com.nzme.uikit.R.mipmap.icon_tips_map);
                break;
        }
    }

    public void show(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        // Anchored to the decor view so it spans the whole window.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, -1, -1);
    }
}
