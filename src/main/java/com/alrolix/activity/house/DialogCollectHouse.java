/*
 * A dialog fragment that lets the user collect a house listing with three notification choices:
 * price, status and open home. newInstance stores the house id in the fragment arguments.
 * initListener reads the id back and closes the dialog with an error toast if it is empty. On
 * confirm, the three checkbox states go to HouseApi.collectHouse as "1" or "0" flags. The dialog
 * closes only after a successful response; after a failure it stays open.
 */
package com.alrolix.activity.house;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.BaseDialogFragment;
import com.nzme.uikit.R;

import okhttp3.Headers;

public class DialogCollectHouse extends BaseDialogFragment implements View.OnClickListener {
    private String houseId;

    private CheckBox check_price;
    private CheckBox check_status;
    private CheckBox check_openHome;

    /**
     * The id goes in the arguments Bundle rather than a field, so the framework restores it when
     * the fragment is recreated.
     */
    public static DialogCollectHouse newInstance(String houseId) {

        DialogCollectHouse recordEditDialog = new DialogCollectHouse();
        Bundle bundle = new Bundle();
        bundle.putString("houseId", houseId);
        recordEditDialog.setArguments(bundle);
        return recordEditDialog;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.dialog_collect_house;
    }

    @Override
    protected void initView() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(R.style.popupAnimation);
            getDialog().getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        check_price = (CheckBox) findViewById(com.alrolix.house.R.id.check_price);
        check_status = (CheckBox) findViewById(com.alrolix.house.R.id.check_status);
        check_openHome = (CheckBox) findViewById(com.alrolix.house.R.id.check_openHome);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        if (getArguments() != null) {
            houseId = getArguments().getString("houseId");
        }
        // Without an id nothing can be collected, so the dialog shows an error toast and dismisses
        // itself immediately.
        if (TextUtils.isEmpty(houseId)) {
            ToastUtil.show(R.string.tips_Error);
            dismissAndCancel();
        }
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        findViewById(com.alrolix.house.R.id.dialog_layout).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.dialog_collect_house_btn_confirm).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.dialog_collect_house_btn_close).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.dialog_seaved_search_layout_center).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive after the fragment is detached or its view is gone are ignored.
        if (getActivity() == null || getView() == null) {
            return;
        }
        switch (v.getId()) {
            // A tap on the outer layout dismisses the dialog the same way as the close button.
            case com.alrolix.house.R.id.dialog_layout:
            case com.alrolix.house.R.id.dialog_collect_house_btn_close:
                dismissAndCancel();
                break;
            case com.alrolix.house.R.id.dialog_collect_house_btn_confirm:
                showLoading();
                // The flag order is open home, status, then price, each "1" when checked.
                HouseApi.getInstance().collectHouse(0, houseId, check_openHome.isChecked() ? "1" : "0", check_status.isChecked() ? "1" : "0", check_price.isChecked() ? "1" : "0", new HttpListener() {
                    @Override
                    public void HttpFail(int tag) {
                        // Only the loading indicator is hidden, so the user can retry without
                        // reopening the dialog.
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(int tag, String result, Headers headers, Object data) {
                        dismissLoading();
                        dismissAndCancel();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            int width = ScreenUtil.getScreenWidth();
            int height = ScreenUtil.getScreenHeight();
            // The window is stretched to full screen size so that dialog_layout covers the screen
            // and a tap outside the centre panel reaches its dismiss handler.
            window.setLayout(width, height);
        }
    }

}
