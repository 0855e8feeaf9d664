package com.alrolix.baseutils.tagview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid over a picture. Each tag's x and y are fractions of this view's size, so the tags keep
 * their place at any size. A tap on the picture asks to add a tag there, a tap on a tag reports it,
 * and a long press on a movable tag deletes it.
 */
public class TagImageView extends FrameLayout {

    public interface OnClickTagListener {
        void onClickTag(TagInfoBean tag);
    }

    public interface OnAddTagListener {
        void onAddTag(View view, float x, float y);
    }

    public interface OnDeleteTagListener {
        void onDeleteTag(View view, TagInfoBean tag);
    }

    private final List<TagInfoBean> tagList = new ArrayList<>();
    private OnClickTagListener clickTagListener;
    private OnAddTagListener addTagListener;
    private OnDeleteTagListener deleteTagListener;
    private final GestureDetector detector;

    public TagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (addTagListener != null) addTagListener.onAddTag(TagImageView.this, e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public List<TagInfoBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagInfoBean> list) {
        removeAllViews();
        tagList.clear();
        if (list != null) {
            for (TagInfoBean tag : list) addTag(tag);
        }
    }

    public void addTag(final TagInfoBean tag) {
        tagList.add(tag);
        final TextView view = new TextView(getContext());
        view.setText(tag.name);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x99000000);
        view.setPadding(12, 4, 12, 4);
        view.setOnClickListener(v -> {
            if (clickTagListener != null) clickTagListener.onClickTag(tag);
        });
        view.setOnLongClickListener(v -> {
            if (!tag.canMove) return false;
            removeView(v);
            tagList.remove(tag);
            if (deleteTagListener != null) deleteTagListener.onDeleteTag(v, tag);
            return true;
        });
        addView(view, place(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), tag, getWidth(), getHeight()));
    }

    /** Forgets the tags placed for the old picture size. */
    public void resetSize() {
        setTagList(null);
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (int i = 0; i < getChildCount() && i < tagList.size(); i++) {
            View child = getChildAt(i);
            child.setLayoutParams(place((LayoutParams) child.getLayoutParams(), tagList.get(i), w, h));
        }
    }

    private static LayoutParams place(LayoutParams params, TagInfoBean tag, int w, int h) {
        params.leftMargin = (int) (tag.x * w);
        params.topMargin = (int) (tag.y * h);
        return params;
    }

    public void setClickTagListener(OnClickTagListener listener) {
        clickTagListener = listener;
    }

    public void setAddTagListener(OnAddTagListener listener) {
        addTagListener = listener;
    }

    public void setDeleteTagListener(OnDeleteTagListener listener) {
        deleteTagListener = listener;
    }
}
