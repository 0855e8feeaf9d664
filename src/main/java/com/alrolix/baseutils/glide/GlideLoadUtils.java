/*
 * Starts Glide image loads into an ImageView, choosing the lifecycle owner from a context,
 * fragment or view. Each overload without options passes the shared defaults. View loads become
 * context loads, and context and fragment loads first check that their owner can still take a
 * request before reaching into. One lazily built RequestOptions is reused by every load that does
 * not supply its own.
 */
package com.alrolix.baseutils.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.alrolix.baseutils.R;

/**
 * Loads images with Glide, tied to the lifecycle of the given context, fragment or view. Loads
 * for a finished activity or a detached fragment are skipped (Glide refuses them).
 */
public class GlideLoadUtils {

    private static GlideLoadUtils instance;
    /**
     * Built on the first default load and then shared by all later ones.
     */
    private RequestOptions defaultOptions;

    public static synchronized GlideLoadUtils getInstance() {
        if (instance == null) instance = new GlideLoadUtils();
        return instance;
    }

    /** RGB_565 with the loading and failed placeholders. */
    protected RequestOptions getDefaultOptions() {
        if (defaultOptions == null) {
            defaultOptions = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(R.mipmap.ic_picture_loading)
                    .error(R.mipmap.ic_picture_loadfailed);
        }
        return defaultOptions;
    }

    public void load(Context context, Object model, ImageView imageView) {
        load(context, model, imageView, getDefaultOptions());
    }

    public void load(Context context, Object model, ImageView imageView, RequestOptions options) {
        if (imageView == null) return;
        // A null context falls back to the target view's own context.
        if (context == null) context = imageView.getContext();
        // Unwraps the context to find a hosting activity. A context with no activity behind it
        // yields null and loads without the liveness check.
        Activity activity = findActivity(context);
        // Glide refuses requests for a finishing or destroyed activity, so the load is skipped
        // instead.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) return;
        into(Glide.with(context), model, imageView, options);
    }

    public void load(Fragment fragment, Object model, ImageView imageView) {
        load(fragment, model, imageView, getDefaultOptions());
    }

    public void load(Fragment fragment, Object model, ImageView imageView, RequestOptions options) {
        // A fragment that is not added or has no activity cannot own a request, so the load is
        // dropped silently.
        if (imageView == null || fragment == null || !fragment.isAdded() || fragment.getActivity() == null) return;
        into(Glide.with(fragment), model, imageView, options);
    }

    public void load(View view, Object model, ImageView imageView) {
        load(view, model, imageView, getDefaultOptions());
    }

    public void load(View view, Object model, ImageView imageView, RequestOptions options) {
        if (imageView == null) return;
        // Lifecycle comes from the given view's context, or from the target view's when view is
        // null.
        load(view == null ? imageView.getContext() : view.getContext(), model, imageView, options);
    }

    private void into(RequestManager manager, Object model, ImageView imageView, RequestOptions options) {
        // A null options argument also falls back to the defaults.
        manager.load(model).apply(options == null ? getDefaultOptions() : options).into(imageView);
    }

    private static Activity findActivity(Context context) {
        // Follows getBaseContext through the wrapper chain until it reaches an Activity or a
        // context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
