/*
 * Keeps a view that floats as its own window and adds it to or removes it from the window manager.
 * The constructor calls create(), which fetches the window manager. A subclass overriding create()
 * and calling the super version can inflate its view and set mode and gravity there. show() builds
 * layout params from the mode and gravity. The added flag makes repeated show or remove calls do
 * nothing until the other is called.
 */
package com.alrolix.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * Base of a floating window over the app: a subclass builds its view in create() (inflate, mode,
 * gravity); show() adds it to the window manager (as an application overlay for view mode 3, else
 * as a panel of the current window), remove() takes it away.
 */
public abstract class AbsFloatBase {
    /**
     * In both full-screen modes the window fills the screen as a panel, and the second mode also
     * lets touches pass through. The wrap-content mode sizes the window to the view as an overlay.
     */
    public static final int FULLSCREEN_TOUCHABLE = 1;
    public static final int FULLSCREEN_NOT_TOUCHABLE = 2;
    public static final int WRAP_CONTENT_TOUCHABLE = 3;

    protected final Context mContext;
    protected View mInflate;
    private WindowManager windowManager;
    private int mViewMode = WRAP_CONTENT_TOUCHABLE;
    private int mGravity = Gravity.CENTER;
    private boolean added;

    public AbsFloatBase(Context context) {
        mContext = context;
        create();
    }

    public void create() {
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setmViewMode(int viewMode) {
        mViewMode = viewMode;
    }

    public void setmGravity(int gravity) {
        mGravity = gravity;
    }

    protected View inflate(int layoutId) {
        mInflate = LayoutInflater.from(mContext).inflate(layoutId, null);
        return mInflate;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return mInflate == null ? null : (T) mInflate.findViewById(id);
    }

    protected void onAddWindowFailed(Exception e) {
    }

    public void show() {
        if (added || mInflate == null) return;
        // Wrap-content mode uses an overlay type, TYPE_APPLICATION_OVERLAY from API 26 and
        // TYPE_PHONE before, which needs the draw-over-other-apps permission. The full-screen
        // modes use an application panel over the context's window.
        boolean full = mViewMode != WRAP_CONTENT_TOUCHABLE;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                full ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT,
                full ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT,
                full ? WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
                        : (Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | (mViewMode == FULLSCREEN_NOT_TOUCHABLE ? WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE : 0),
                PixelFormat.TRANSLUCENT);
        lp.gravity = mGravity;
        try {
            // A failed add leaves added false so a later show() can try again. Subclasses learn of
            // the failure through onAddWindowFailed.
            windowManager.addView(mInflate, lp);
            added = true;
        } catch (Exception e) {
            onAddWindowFailed(e);
        }
    }

    public void remove() {
        if (!added) return;
        try {
            // Errors while removing are ignored, and added is cleared either way so show() can add
            // the view again.
            windowManager.removeView(mInflate);
        } catch (Exception ignored) {
        }
        added = false;
    }
}
