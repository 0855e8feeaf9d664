/*
 * PopupWindow base that looks up views in its content view and reads or updates them by id. Most
 * helpers return null or do nothing when the id is zero, no content view is set, or the view is
 * missing. Requests tagged with a name derived from the class can be cancelled on demand. On
 * Android N and later, showAsDropDown first sizes the popup to fill the space below the anchor.
 */
package com.alrolix.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.okhttp.OkHttpUtils;
import com.alrolix.http.EasyHttp;

public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
    }

    protected View findView(@IdRes int id) {
        return findViewById(id);
    }

    protected <T extends View> T findViewById(@IdRes int id) {
        // Returns null, without throwing, when no content view has been set or the id is not
        // found.
        return getContentView() != null ? getContentView().findViewById(id) : null;
    }

    public void cancelHttpRequest() {
        String className = AlroLixHttpUtils.getClassName(this.getClass().getName());
        // Unlike the dialogs, EasyHttp is not checked for initialization here, and the tag comes
        // from AlroLixHttpUtils.
        EasyHttp.getInstance().cancelTag(className);
        OkHttpUtils.getInstance().cancelTag(className);
    }

    public String getViewText(int viewId) {
        // Returns null for a zero id, no content view, a missing view, or a view that is not a
        // TextView.
        if (viewId != 0 && getContentView() != null
                && getContentView().findViewById(viewId) != null
                && getContentView().findViewById(viewId) instanceof TextView) {
            return ((TextView) getContentView().findViewById(viewId)).getText().toString();
        }
        return null;
    }


    public void setText(int viewId, CharSequence text) {
        if (viewId != 0 && getContentView() != null
                && getContentView().findViewById(viewId) != null) {
            // Null or empty text is replaced with an empty string. A matching view that is not a
            // TextView is left unchanged.
            if (TextUtils.isEmpty(text)) text = "";
            if (getContentView().findViewById(viewId) instanceof TextView)
                ((TextView) getContentView().findViewById(viewId)).setText(text);
        }
    }

    public void setTextColorRes(int viewId, int colorRes) {
        // The id and the view are checked but the type is not, so the view must be a TextView or
        // the cast throws ClassCastException.
        if (viewId != 0 && getContentView() != null
                && getContentView().findViewById(viewId) != null) {
            ((TextView) getContentView().findViewById(viewId)).setTextColor(BaseApplication.getResColor(colorRes));
        }
    }

    public void setVisibility(int viewId, int visibility) {
        // Values other than VISIBLE, INVISIBLE or GONE are ignored, like a zero id or a missing
        // view.
        if (viewId != 0 && getContentView() != null
                && getContentView().findViewById(viewId) != null
                && (visibility == View.VISIBLE
                || visibility == View.INVISIBLE || visibility == View.GONE)) {
            getContentView().findViewById(viewId).setVisibility(visibility);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            Rect viewRect = new Rect();
            anchor.getWindowVisibleDisplayFrame(viewRect);
            // Height runs from the bottom of the anchor's visible area to the bottom of the
            // window's visible frame. For example, a frame bottom of 1920 and an anchor bottom of
            // 400 give a height of 1520 pixels.
            int heightInPixel = viewRect.bottom - visibleFrame.bottom;
            setHeight(heightInPixel);
        }
        super.showAsDropDown(anchor);
    }
}
