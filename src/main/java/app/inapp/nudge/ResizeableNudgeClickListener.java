/*
 * Handles a click on a resizeable nudge's display-size control by animating the nudge to a new
 * size. kind 0 targets FULLSCREEN and any other value targets MINIMISED. onClick asks the builder
 * for an AnimatorSet over the container, frame, dimension and view, and attaches the builder's
 * listener for that direction. It then starts the animation and records the new size on the
 * builder.
 */
package app.inapp.nudge;

import android.animation.AnimatorSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.moengage.core.internal.model.ViewDimension;
import com.moengage.inapp.internal.engine.builder.nudges.ResizeableNudgeBuilder;
import com.moengage.inapp.internal.engine.builder.nudges.ResizeableNudgeBuilder$attachDisplaySizeControllers$2$1;
import com.moengage.inapp.internal.engine.builder.nudges.ResizeableNudgeBuilder$attachDisplaySizeControllers$3$1;
import com.moengage.inapp.internal.model.enums.DisplaySize;

public final class ResizeableNudgeClickListener implements View.OnClickListener {

    /**
     * 0 means expand to fullscreen, and any other value means minimise.
     */
    public final int kind;
    public final ResizeableNudgeBuilder builder;
    public final RelativeLayout container;
    public final FrameLayout frame;
    public final ViewDimension dimension;
    public final View view;
    /**
     * The two images and the view are passed on to the animation listener in both directions; the
     * View that onClick receives is not used.
     */
    public final ImageView firstImage;
    public final ImageView secondImage;

    public ResizeableNudgeClickListener(ResizeableNudgeBuilder resizeableNudgeBuilder, RelativeLayout relativeLayout, FrameLayout frameLayout, ViewDimension viewDimension, View view, ImageView imageView, ImageView imageView2, int n) {
        this.kind = n;
        this.builder = resizeableNudgeBuilder;
        this.container = relativeLayout;
        this.frame = frameLayout;
        this.dimension = viewDimension;
        this.view = view;
        this.firstImage = imageView;
        this.secondImage = imageView2;
    }

    @Override
    public final void onClick(View view) {
        DisplaySize size;
        AnimatorSet animatorSet;
        if (this.kind != 0) {
            size = DisplaySize.MINIMISED;
            animatorSet = this.builder.getResizeValueAnimator(this.container, this.frame, this.dimension, size, this.view);
            // The minimise listener gets the container, both images, the AnimatorSet and the view,
            // but unlike the fullscreen listener it does not get the frame.
            animatorSet.addListener(new ResizeableNudgeBuilder$attachDisplaySizeControllers$3$1(this.builder, this.container, this.firstImage, this.secondImage, animatorSet, this.view));
        } else {
            size = DisplaySize.FULLSCREEN;
            animatorSet = this.builder.getResizeValueAnimator(this.container, this.frame, this.dimension, size, this.view);
            animatorSet.addListener(new ResizeableNudgeBuilder$attachDisplaySizeControllers$2$1(this.builder, this.container, this.frame, this.firstImage, this.secondImage, animatorSet, this.view));
        }
        // The listener is attached before start, because AnimatorSet.start delivers the start
        // callback at once and a listener added later would miss it.
        animatorSet.start();
        // The builder's current size is set as soon as the animation starts, not when it ends, so
        // while the resize runs it already holds the target size.
        this.builder.setCurrentDisplaySize$inapp_defaultRelease(size);
    }
}
