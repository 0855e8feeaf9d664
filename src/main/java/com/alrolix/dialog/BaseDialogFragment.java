/*
 * Base for DialogFragment subclasses that inflate a layout id, run four init hooks once the view
 * exists, and offer helpers to read and write views by id. Loading indicators are passed on to the
 * host activity, and only BaseActivity and BaseAppCompatActivity hosts are recognised. Glide
 * requests pause and resume with the fragment. Tagged HTTP requests are cancelled on destroy or
 * through dismissAndCancel. show adds the fragment with a state-loss-tolerant transaction.
 */
package com.alrolix.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.okhttp.OkHttpUtils;
import com.alrolix.house.buycar.base.BaseAppCompatActivity;
import com.alrolix.http.EasyHttp;
import com.nzme.uikit.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract int getContentViewId();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root the attachToRoot flag has no effect. The inflated layout itself is
        // returned, without layout params from any parent.
        return inflater.inflate(getContentViewId(), null, true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        // The hooks run only while both the view and the host activity exist. Their order is
        // initView, initData, initEvent, then initListener, so later hooks can rely on views and
        // data set up by earlier ones.
        if (getView() != null && this.getActivity() != null) {
            initView();
            initData(savedInstanceState);
            initEvent(savedInstanceState);
            initListener(savedInstanceState);
        }
    }

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initListener(Bundle savedInstanceState);

    protected abstract void initEvent(Bundle savedInstanceState);

    /**
     * Only BaseActivity and BaseAppCompatActivity hosts are handled. Any other host, or a fragment
     * without a view, makes this call do nothing.
     */
    protected void dismissLoading() {
        if (getView() != null && this.getActivity() != null) {
            if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).dismissLoading();
            if (getActivity() instanceof BaseAppCompatActivity) ((BaseAppCompatActivity) getActivity()).dismissLoading();
        }
    }

    protected <T extends View> T findViewById(@IdRes int id) {
        // Fails fast instead of returning null. For example, a missing id 0x7f0a0012 raises
        // IllegalArgumentException with the message "view 0x7f0a0012 doesn't exist".
        T targetView = getView() != null ? getView().findViewById(id) : null;
        if (targetView == null) {
            throw new IllegalArgumentException("view 0x" + Integer.toHexString(id) + " doesn't exist");
        } else {
            return targetView;
        }
    }

    public void setTextDrawableLeft(int viewId, int id) {
        // Unlike findViewById above, these helpers call getView() directly. A missing view or id
        // therefore surfaces as a NullPointerException, not the descriptive exception.
        TextView textView = getView().findViewById(viewId);
        textView.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
    }

    public void setToolTitle(CharSequence trim) {
        TextView titleView = getView().findViewById(R.id.toolbar_common_title);
        titleView.setText(trim);
    }

    public void setText(int viewId, CharSequence text) {
        TextView textView = getView().findViewById(viewId);
        textView.setText(text);
    }

    public void setImageResource(int viewId, int id) {
        ImageView imageView = getView().findViewById(viewId);
        imageView.setImageResource(id);
    }

    public void setText(int viewId, int stringId) {
        TextView textView = getView().findViewById(viewId);
        textView.setText(BaseApplication.getResString(stringId));
    }

    public String getToolTitle() {
        TextView titleView = getView().findViewById(R.id.toolbar_common_title);
        return titleView.getText().toString();
    }

    public String getViewText(int viewId) {
        TextView textView = getView().findViewById(viewId);
        return textView.getText().toString();
    }

    public void setTextColorRes(int viewId, int colorRes) {
        TextView textView = getView().findViewById(viewId);
        textView.setTextColor(BaseApplication.getResColor(colorRes));
    }

    @Override
    public void onDestroy() {
        // Cancelled before super.onDestroy, while the class-derived tag still matches requests
        // started by this fragment.
        cancelHttpRequest();
        super.onDestroy();
    }

    /**
     * The tag comes from AlroLixNewHttpUtils.getClassName of the runtime class. EasyHttp is
     * touched only after it has been initialized.
     */
    public void cancelHttpRequest() {
        String className = AlroLixNewHttpUtils.getClassName(this.getClass().getName());
        if (EasyHttp.isInitialize()) EasyHttp.getInstance().cancelTag(className);
        OkHttpUtils.getInstance().cancelTag(className);
    }

    protected void showLoading() {
        if (getView() != null && this.getActivity() != null) {
            if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).showLoading();
            // BaseAppCompatActivity hosts are asked for showLoadingDialog, while BaseActivity
            // hosts get showLoading.
            if (getActivity() instanceof BaseAppCompatActivity)
                ((BaseAppCompatActivity) getActivity()).showLoadingDialog();
        }
    }

    protected void dismissAndCancel() {
        // Exceptions from cancelling or dismissing are printed and not rethrown, so callers never
        // see a failure here.
        try {
            cancelHttpRequest();
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Glide requests bound to this fragment resume and pause with it, so images don't keep
        // loading while the dialog is paused.
        Glide.with(this).resumeRequests();
    }

    @Override
    public void onPause() {
        super.onPause();
        Glide.with(this).pauseRequests();
    }

    @Override
    public void show(FragmentManager manager, @Nullable String tag) {
        // The reflective block sets the two private flags on a separately constructed
        // DialogFragment instance. Any exception there is only printed, and the transaction below
        // runs either way.
        try {
            Class<?> c = Class.forName("androidx.fragment.app.DialogFragment");
            Constructor<?> con = c.getConstructor();
            Object obj = con.newInstance();
            Field dismissed = c.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(obj, false);
            Field shownByMe = c.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(obj, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // super.show is not called. The fragment is added directly, and commitAllowingStateLoss
        // lets the add go through even after the host has saved its state, where commit would
        // throw IllegalStateException.
        ft.commitAllowingStateLoss();
    }
}
