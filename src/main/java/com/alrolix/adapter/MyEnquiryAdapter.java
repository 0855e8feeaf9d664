/*
 * Declares a swipeable list adapter for EnquiryListBean rows whose convert binds nothing and whose
 * swipe layout id is myEnquiry_item_SwipeLayout for every position. The constructor prepares icon
 * layout params as a square of one sixth of the screen width, which is 180 px on a 1080 px screen,
 * with a 10 dp margin on each side.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.bean.EnquiryListBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;

import java.util.List;

public class MyEnquiryAdapter extends CommonSwipeAdapter<EnquiryListBean> {
    private int width = ScreenUtil.getScreenWidth();
    private DialogLoading loading;
    private RelativeLayout.LayoutParams params_logo;
    private RelativeLayout.LayoutParams params_icon;

    public MyEnquiryAdapter(Context context, List<EnquiryListBean> datas, int layoutId) {
        super(context, datas, layoutId);
        final int padding = ScreenUtil.getPxByDp(10);
        params_icon = new RelativeLayout.LayoutParams(width / 6, width / 6);
        params_icon.setMargins(padding, padding, padding, padding);
    }

    @Override
    public void convert(ViewHolderSwipe holder, EnquiryListBean bean) {
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.myEnquiry_item_SwipeLayout;
    }
}
