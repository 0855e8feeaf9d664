/*
 * Shows a dialog fragment listing house track types loaded from PropertyApi.trackType for one
 * property, and reports the id of the tapped type through an OnStringBackListener. The property id
 * and address travel in the fragment arguments written by newInstance and are read back in
 * initListener; an empty id shows an error toast and dismisses before any request is made.
 * initEvent builds the adapter over the shared list field, and the request callback refills that
 * same list in place and notifies the adapter, so the adapter must already exist when the response
 * arrives.
 */
package com.alrolix.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.adapter.HouseTrackTypeAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.api.PropertyApi;
import com.alrolix.baseutils.bean.HouseTrackTypeBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.VerticalDecoration;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class DialogHouseTrack extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Optional receiver of the chosen type id; when null, tapping a row only dismisses.
     */
    private OnStringBackListener listener;
    private MyRecyclerView recyclerView;
    private HouseTrackTypeAdapter adapter;
    /**
     * Shared by the adapter and the request callback; it is only cleared and refilled, never
     * replaced, so the adapter always reads the current contents.
     */
    private List<HouseTrackTypeBean> list = new ArrayList<>();
    private String propertyId;
    private String propertyAddress;

    private void loadType() {
        PropertyApi.trackType(HouseTrackTypeBean[].class, new HttpListener() {

            // Failures are ignored: the list keeps what it had (empty on the first load) and no
            // message is shown.
            @Override
            public void HttpFail(int backCode) {

            }

            @Override
            public <T> void HttpSucceed(int backCode, String info, Headers headers, T data) {
                // The cast matches the HouseTrackTypeBean[].class passed to trackType; a null
                // array leaves the current rows untouched.
                HouseTrackTypeBean[] array = (HouseTrackTypeBean[]) data;
                if (array == null) {
                    return;
                }
                // Clearing first keeps a repeated load from duplicating rows: three types returned
                // twice still show three rows.
                list.clear();
                for (HouseTrackTypeBean item : array) {
                    list.add(item);
                }
                // adapter is assigned in initEvent; this line assumes that has happened before the
                // response arrives.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initView() {
    }

    /**
     * Values go into the arguments Bundle rather than fields so they are still there when Android
     * recreates the fragment.
     */
    public static DialogHouseTrack newInstance(String propertyId, String propertyAddress) {
        Bundle bundle = new Bundle();
        bundle.putString("propertyId", propertyId);
        bundle.putString("propertyAddress", propertyAddress);
        DialogHouseTrack instance = new DialogHouseTrack();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // Without arguments both fields stay null, which sends control into the empty-id branch
        // below.
        if (getArguments() != null) {
            propertyId = getArguments().getString("propertyId");
            propertyAddress = getArguments().getString("propertyAddress");
        }
        if (TextUtils.isEmpty(propertyId)) {
            ToastUtil.show(R.string.tips_Error);
            dismissAndCancel();
            return;
        }
        // A null address would make String.replace throw, so it is swapped for an empty string.
        if (TextUtils.isEmpty(propertyAddress)) {
            propertyAddress = "";
        }
        // The resource text's "{value}" placeholder is replaced by the address, e.g. address A
        // gives the template with A in that spot.
        setText(com.alrolix.house.R.id.dialog_house_track_tv_address,
                BaseApplication.getResString(R.string.house_info_track_address)
                        .replace("{value}", propertyAddress));
        loadType();
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        // With no root view yet, nothing is wired and adapter stays null.
        View view = getView();
        if (view == null) {
            return;
        }
        recyclerView.setVertical();
        // 25 dp of spacing between rows, converted to pixels for the decoration.
        recyclerView.addItemDecoration(new VerticalDecoration(ScreenUtil.getPxByDp(25), true));
        adapter = new HouseTrackTypeAdapter(list);
        recyclerView.setAdapter(adapter);

        view.findViewById(com.alrolix.house.R.id.dialog_house_track_btn_close).setOnClickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    // position indexes list directly because the adapter was built on this same
                    // list object.
                    listener.onStringBack(list.get(position).getId());
                }
                // Dismisses whether or not a listener is set.
                dismissAndCancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.dialog_house_track_btn_close:
                dismissAndCancel();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.dialog_house_track;
    }

    /**
     * Returns this so it can be chained straight after newInstance.
     */
    public DialogHouseTrack setListener(OnStringBackListener listener) {
        this.listener = listener;
        return this;
    }
}
