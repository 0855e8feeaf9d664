/*
 * Abstract footer for a load-more list whose subclasses draw the footer and react to changeState,
 * which LoadMoreListView calls with its INIT, LOADING or REFRESH constant whenever its state
 * changes.
 */
package com.alrolix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BaseLoadMoreLayout extends RelativeLayout {

    public BaseLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLoadMoreLayout(Context context) {
        this(context, null);
    }

    /**
     * 改变状态
     */
    public abstract void changeState(int state);

    public abstract void isLoadMore(boolean isLoadMore);

    /**
     * The width spec passes through unchanged, but any height spec the parent supplies is
     * replaced, so layout XML cannot fix this footer's height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //由于外部可能传入的是match_parent 或者是  精确值，但是我们不希望他们这么写,希望都是wrap_content
        //修改heighSpec-->根据所有子布局计算
        super.onMeasure(widthMeasureSpec, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }
}
