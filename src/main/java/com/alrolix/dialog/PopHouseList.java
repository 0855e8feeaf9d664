/*
 * Wraps a full-screen popup built from the house-list layout and shows or hides it below an anchor
 * view. Unlike PopFindHouse, both showing and dismissing set the host window to full opacity, so
 * the screen behind is not dimmed. The popup is neither focusable nor outside-touchable, so
 * outside taps do not close it. The context must be an Activity for the window attribute casts.
 */
package com.alrolix.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.alrolix.house.R;

import java.util.List;

public class PopHouseList extends BasePopupWindow {

    private View view;
    private Context context;


    /**
     * Pager adapter backed by a fixed fragment list: the page count and each page come straight
     * from that list. Creating and destroying pages is left to the base class, which keeps the
     * state of pages it removes.
     */
    private class myAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragments;

        public myAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            mFragments = list;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return mFragments.get(i);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

    }

    private FragmentManager fr;
    private FragmentTransaction tr;

    public PopHouseList(Context context) {
        super(context);
        this.context = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = mLayoutInflater.inflate(R.layout.popup_houselist, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(context.getResources().getDrawable(com.nzme.uikit.R.color.colorTransparent));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);


    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Acts as a toggle: a second call while the popup is showing closes it.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            showAsDropDown(parent);
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = 1f;
            ((Activity) context).getWindow().setAttributes(lp);
        } else {
            this.dismiss();
        }
    }

}
