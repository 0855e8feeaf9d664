/*
 * Shows a bottom-sheet playlist for the FM player service and lets the user jump to a track. The
 * dialog starts and binds FMService. Once connected, it registers a player listener, copies the
 * service's non-null playlist entries into the adapter's list and marks the item now playing.
 * Later start-play callbacks move that mark, and tapping a row asks the service to play that
 * position and closes the dialog. onDestroy stops the adapter's animations, unregisters the
 * listener and unbinds, undoing the work done on connect.
 */
package com.alrolix.dialog;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.NewsFMPlayListAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.NewsFMBean;
import com.alrolix.baseutils.listener.FMPlayerListener;
import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.receiver.FMService;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class DialogFMList extends BaseDialogFragment {
    private List<NewsFMBean> list = new ArrayList<>();
    private MyRecyclerView recyclerView;
    private NewsFMPlayListAdapter adapter;

    private FMService mService;
    private boolean mBound;
    /**
     * The callback bails out if the fragment has already lost its activity or view. In that case
     * no listener is registered and the list stays empty.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (getActivity() == null || getView() == null) {
                return;
            }
            // The cast relies on the IBinder being FMService's LocalBinder, which a bind within
            // the same process supplies.
            FMService.LocalBinder binder = (FMService.LocalBinder) service;
            mService = binder.getService();
            mService.registerFMPlayerListener(listener);

            List<NewsFMBean> lists = mService.getPlayList();
            if (lists == null) {
                return;
            }
            // Null entries are skipped rather than shown as empty rows.
            for (NewsFMBean bean : lists) {
                if (bean == null) {
                    continue;
                }
                DialogFMList.this.list.add(bean);
            }
            adapter.notifyDataSetChanged();

            // This highlights the track already playing when the connection is made, before any
            // onStartPlay callback arrives.
            NewsFMBean bean = mService.getCurrentPlayBean();
            if (bean != null) {
                adapter.notifyPlayFM(bean.getId());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.logFM("onServiceDisconnected:" + name);
        }
    };

    private void createService() {
        if (getActivity() == null) {
            return;
        }
        try {
            Intent intent = FMService.newIntent(getActivity());
            // Starting the service as well as binding it keeps the service running after this
            // dialog unbinds, so playback can continue once the dialog is gone.
            getActivity().startService(intent);
            // mBound records whether the bind was accepted. onDestroy unbinds only when it is
            // true, because unbinding a connection that was never bound throws.
            mBound = getActivity().bindService(intent, connection, Service.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DialogFMList newInstance() {
        DialogFMList dialog = new DialogFMList();
        return dialog;
    }

    /**
     * Only onStartPlay is handled. It moves the playing marker to the new track's id, ignoring
     * beans without an id and callbacks that arrive after the view or activity is gone. Buffering,
     * pause, progress and error events do nothing here.
     */
    private FMPlayerListener listener = new FMPlayerListener() {
        @Override
        public void onStartPlay(NewsFMBean bean, int position) {
            if (bean == null || TextUtils.isEmpty(bean.getId())) {
                return;
            }
            if (adapter == null || getView() == null || getActivity() == null) {
                return;
            }
            adapter.notifyPlayFM(bean.getId());
        }

        @Override
        public void onBufferingStart(NewsFMBean bean, int position) {
        }

        @Override
        public void onBufferingEnd(NewsFMBean bean, int position) {
        }

        @Override
        public void onBufferingAllEnd() {
        }

        @Override
        public void onPausePlay(NewsFMBean bean, int position) {
        }

        @Override
        public void onNext(NewsFMBean bean, int position) {
        }

        @Override
        public void onPlayError() {
        }

        @Override
        public void onCurrentPlayProgress(long now, long duration, float cache) {
        }
    };

    @Override
    protected void initView() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(R.style.popupAnimation);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView = getView().findViewById(R.id.dialog_wheel_rv);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // This has an effect only if the service is already connected when it runs; otherwise
        // onServiceConnected sets the marker.
        if (mService != null) {
            NewsFMBean bean = mService.getCurrentPlayBean();
            if (bean != null) {
                adapter.notifyPlayFM(bean.getId());
            }
        }

        createService();
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication
                .getResColor(R.color.colorLine), 1, ScreenUtil.getPxByDp(15));
        adapter = new NewsFMPlayListAdapter(list);
        recyclerView.setAdapter(adapter);
        getView().findViewById(com.alrolix.house.R.id.dialog_fm_list_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAndCancel();
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps made before the service connects are ignored. The adapter position is
                // passed straight to the service as its playlist index.
                if (mService == null) {
                    return;
                }
                mService.start(position);
                dismissAndCancel();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.destroyAnims();
        }
        // The listener is unregistered before unbinding so the service stops calling back into a
        // destroyed dialog.
        if (mService != null) {
            mService.unregisterFMPlayerListener(listener);
        }
        if (mBound && getActivity() != null) {
            getActivity().unbindService(connection);
            mBound = false;
        }

        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.dialog_fm_list;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            int width = ScreenUtil.getScreenWidth();
            int height = ScreenUtil.getScreenHeight();

            // Landscape gets two thirds of the screen height; for example, 1920x1080 gives
            // 1920x720. Portrait gets a square as wide as the screen; for example, 1080x1920 gives
            // 1080x1080.
            if (width > height) {
                getDialog().getWindow().setLayout(width, height * 2 / 3);
            } else {
                getDialog().getWindow().setLayout(width, width);
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
