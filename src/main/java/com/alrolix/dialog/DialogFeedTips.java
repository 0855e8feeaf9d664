/*
 * Static tips dialog whose only behaviour is a close button that dismisses it; newInstance takes
 * no arguments, so all content comes from the layout.
 */
package com.alrolix.dialog;

import android.os.Bundle;
import android.view.View;

import com.alrolix.house.R;

public class DialogFeedTips extends BaseDialogFragment {
    /**
     * Returns the base type, so callers get only BaseDialogFragment methods without a cast.
     */
    public static BaseDialogFragment newInstance() {
        DialogFeedTips dialog = new DialogFeedTips();
        return dialog;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        getView().findViewById(R.id.feed_tips_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAndCancel();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_feed_tips;
    }
}
