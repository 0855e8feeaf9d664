/*
 * Base for AlertDialog subclasses that build their UI from a layout id and fixed init hooks, then
 * fill and toggle views by id through small helpers. onCreate runs the hooks in a set order and
 * makes the window background transparent. Requests tagged with a name derived from the dialog's
 * class are cancelled whenever the dialog stops or closes through cancelAndDismiss.
 */
package com.alrolix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.okhttp.OkHttpUtils;
import com.alrolix.http.EasyHttp;
import com.nzme.uikit.R;

public abstract class BaseDialog extends AlertDialog {

    protected BaseDialog(Context context) {
        super(context);
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initEvent(@Nullable Bundle savedInstanceState);

    protected abstract void initData2(@Nullable Bundle savedInstanceState);

    protected abstract void initListener(@Nullable Bundle savedInstanceState);

    /**
     * Builds the tag from the runtime class name through AlroLixNewHttpUtils.getClassName, so only
     * requests registered under that same tag are cancelled. EasyHttp is touched only after it has
     * been initialized; OkHttpUtils is always called.
     */
    public void cancelHttpRequest() {
        String className = AlroLixNewHttpUtils.getClassName(this.getClass().getName());
        if (EasyHttp.isInitialize()) EasyHttp.getInstance().cancelTag(className);
        OkHttpUtils.getInstance().cancelTag(className);
    }

    public void setToolTitle(CharSequence trim) {
        // The layout must contain toolbar_common_title; otherwise findViewById returns null and
        // setText throws a NullPointerException.
        TextView titleView = findViewById(R.id.toolbar_common_title);
        titleView.setText(trim);
    }

    public void setTextDrawableLeft(int viewId, int id) {
        TextView textView = findViewById(viewId);
        textView.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
    }

    public void setText(int viewId, CharSequence text) {
        TextView textView = findViewById(viewId);
        textView.setText(text);
    }

    public void setImageResource(int viewId, int id) {
        ImageView imageView = findViewById(viewId);
        imageView.setImageResource(id);
    }

    /**
     * Unlike the CharSequence overload, an int argument is read as a string resource id and
     * resolved through BaseApplication.
     */
    public void setText(int viewId, int stringId) {
        TextView textView = findViewById(viewId);
        textView.setText(BaseApplication.getResString(stringId));
    }

    public void setTextColorRes(int viewId, int colorRes) {
        TextView textView = findViewById(viewId);
        textView.setTextColor(BaseApplication.getResColor(colorRes));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView so its findViewById lookups resolve. The hooks
        // then run in this order, so initEvent and initListener can use whatever initData2
        // prepared.
        setContentView(getContentViewId());
        initView();
        initData2(savedInstanceState);
        initEvent(savedInstanceState);
        initListener(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops this dialog's pending tagged requests each time it leaves the screen.
        cancelHttpRequest();
    }

    protected void cancelAndDismiss() {
        cancelHttpRequest();
        dismiss();
    }

    public void setVisibility(int viewId, int visibility) {
        // Quietly does nothing for a zero id, a view that is not in the layout, or any value other
        // than VISIBLE, INVISIBLE or GONE.
        if (viewId != 0 && findViewById(viewId) != null && (visibility == View.VISIBLE
                || visibility == View.INVISIBLE || visibility == View.GONE)) {
            findViewById(viewId).setVisibility(visibility);
        }
    }

    public String getViewText(int viewId) {
        TextView textView = findViewById(viewId);
        return textView.getText().toString();
    }

    public String getToolTitle() {
        TextView titleView = findViewById(R.id.toolbar_common_title);
        return titleView.getText().toString();
    }

    public void hideSoftInput() {
        if (getContext() == null) return;
        // peekDecorView returns null while the window has no decor view yet, and then there is no
        // window token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
