/*
 * Shows a centred dialog with the wx_code as text and a QR image fetched from the wx_qr address,
 * and offers two actions: copy the code to the clipboard or save the fetched image to the device's
 * media store. The constructor only stores the two strings; onCreate inflates the layout, and
 * initView then sizes the window, fills the views and starts the image load. The load callback
 * fills the bitmap field, which the save button reads and dismiss clears, so saving works only
 * once the image has arrived.
 */
package com.alrolix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;

public class DialogWX extends AlertDialog implements View.OnClickListener {

    private Context context;
    private ImageView pic_qr;
    private String wx_qr, wx_code;
    /**
     * Set only when the loaded image is a BitmapDrawable; null before the load finishes and after
     * dismissal.
     */
    private Bitmap bitmap;

    private Window window = null;

    public DialogWX(Context context, String wx_code, String wx_qr) {
        super(context);
        this.context = context;
        this.wx_qr = wx_qr;
        this.wx_code = wx_code;
    }

    private void initView() {
        window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(com.nzme.uikit.R.color.colorTransparent);
        int screenWidth = ScreenUtil.getScreenWidth();
        // The width is the screen width less 60dp, leaving equal margins on both sides. If 60dp
        // converts to 180px, a 1080px screen gives a 900px dialog. The height follows the content.
        window.setLayout(screenWidth - ScreenUtil.getPxByDp(60), WindowManager.LayoutParams.WRAP_CONTENT);
        pic_qr = findViewById(R.id.dialog_wx_pic);
        ((TextView) findViewById(R.id.dialog_wx_tv)).setText(BaseApplication.getResString(com.nzme.uikit.R.string.wechat_add_title) + wx_code);
        // The request is bound to the application instance rather than to the dialog, and the
        // result arrives later in the target below.
        Glide.with(MyApplication.getInstance()).load(wx_qr)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Only a BitmapDrawable supplies a bitmap to save; any other type is just shown.
                        if (!(resource instanceof BitmapDrawable)) {
                            pic_qr.setImageDrawable(resource);
                            return;
                        }
                        bitmap = ((BitmapDrawable) resource).getBitmap();
                        pic_qr.setImageBitmap(bitmap);
                    }
                });
        findViewById(R.id.dialog_wx_btn_code).setOnClickListener(this);
        findViewById(R.id.dialog_wx_btn_qr).setOnClickListener(this);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The field is cleared after dismissal, so a later save sees null. The bitmap is Glide's,
        // which keeps it for other loads, so it is not recycled here.
        bitmap = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Copies the code, confirms with a toast and closes.
            case R.id.dialog_wx_btn_code:
                ClipboardManager ClipboardManager = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);//获取系统剪贴板
                ClipboardManager.setText(wx_code);//复制
                ToastUtil.show("已复制微信号，请打开微信进行添加好友.");
                dismiss();
                break;
            case R.id.dialog_wx_btn_qr:
                // Null means the image has not loaded yet or was not a bitmap drawable, so the
                // save is skipped with a toast. The saved image's title is the current time in
                // milliseconds, and its description repeats the label plus the code.
                if (bitmap != null) {
                    MediaStore.Images.Media.insertImage(
                            MyApplication.getInstance().getContentResolver(),
                            bitmap,
                            String.valueOf(System.currentTimeMillis()),
                            BaseApplication.getResString(com.nzme.uikit.R.string.wechat_add_title) + wx_code);
                } else {
                    ToastUtil.show("微信二维码不存在");
                }
                // The dialog closes whether or not the save happened.
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because its findViewById calls look up views in
        // this content.
        setContentView(R.layout.dialog_wx);
        initView();
    }
}
