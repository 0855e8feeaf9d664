/*
 * Android fragment that shows the daily audio headline: a header card with date, headline text,
 * cover, play and share buttons; the headline's audio items; and a footer grid of featured
 * channels. A pull-to-refresh fetches the headline and the channels. A successful headline fetch
 * then requests its audio items into the shared list. On load the fragment starts and binds
 * FMService, and through a registered FMPlayerListener it mirrors the service's play state onto
 * the header button, the highlighted row and each row's progress bar. Playback goes through
 * playList, which either hands the whole list to the service or toggles pause and resume when the
 * service already holds the same items.
 */
package com.alrolix.activity.news;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.NewsFMFineColumnsAdapter;
import com.alrolix.adapter.NewsFMListAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.bean.NewsFMBannerBean;
import com.alrolix.baseutils.bean.NewsFMBean;
import com.alrolix.baseutils.bean.NewsFMCategoryBean;
import com.alrolix.baseutils.bean.NewsFMIntroBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.listener.FMPlayerListener;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.viewmodel.FMViewModel;
import com.alrolix.dialog.DialogShare;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.receiver.FMService;
import com.alrolix.recyclerview.GridDecoration;
import com.alrolix.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

public class FMHome extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static String TAG = "FM_HOME";

    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private NewsFMListAdapter adapter;
    private DialogShare dialogShare;

    private ImageView btn_share, pic;
    private TextView btn_play, tv_day, tv_month, tv_brief;

    /**
     * Reset to 0 on every refresh and passed as the page argument of the headline-details request.
     */
    private int page = 0;
    private List<NewsFMCategoryBean> list_fineColumns = new ArrayList<>();
    private MyRecyclerView recyclerView_fineColumns;
    private TextView tv_fineColumns;
    private NewsFMFineColumnsAdapter adapter_fineColumns;

    private boolean isAutoPlay = false; // 是否自动播放。
    private String autoPlayId;  // 自动播放的Id。

    /**
     * Taken from the current headline and handed to the service together with the playlist in
     * playList.
     */
    private NewsFMIntroBean intro;
    private NewsFMBannerBean bannerBean = null;
    private NewsFMCategoryBean categoryBean = null;

    /**
     * Null until onServiceConnected runs, so every method that uses the service first checks it.
     */
    private FMService mService;
    private boolean isBound = false;

    /**
     * One list instance is shared by the adapter, the playlist handed to the service, and the
     * comparison in isSameList, so it is cleared and refilled in place rather than replaced.
     */
    private List<NewsFMBean> list = new ArrayList<>();

    public static FMHome newInstance() {
        FMHome tabFourFragment = new FMHome();
        return tabFourFragment;
    }

    @Override
    protected int getContentViewId() {
        return com.nzme.uikit.R.layout.layout_pulltorefresh_recycler;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {
        // Starting and binding the service comes before the refresh, so the service may already be
        // connected when the audio items arrive and synchronizationService can update the play
        // button at once.
        createService();

        refreshLayout.autoRefresh();
    }

    @Override
    protected void setListeners() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(
                BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent), ScreenUtil.getPxByDp(15));
        adapter = new NewsFMListAdapter(list);
        recyclerView.setAdapter(adapter);
        // No empty view is used, so only the header and footer show while the list is empty.
        adapter.isUseEmpty(false);

        // The footer and header are added before any data arrives, so the views that the load
        // callbacks update already exist.
        addFooter();

        addHeader();

        refreshLayout.setOnRefreshListener(this);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(list == null) return;

                // The details screen gets the whole list and the tapped index. The current
                // headline and category are then pushed to the service, and the item id is logged.
                FMDetails.start(getContext(), list, position);
                bindingFMService();
                GoogleAnalyticsUtils.logFmEvent("view_audio", list.get(position).getId());

            }
        });
    }

    /**
     * 为列表添加顶部Header。
     */
    private void addHeader() {
        // Returning when pic is already set keeps a second call from adding a duplicate header,
        // because pic is assigned only below.
        if (adapter == null) return;
        if (getActivity() == null) return;
        if (pic != null) return;
        // Inflating against recyclerView with attach false keeps the layout params of the list
        // without adding the view twice.
        View viewHeader = LayoutInflater.from(getContext()).inflate(R.layout.header_news_fm_home,
                recyclerView, false);
        adapter.addHeaderView(viewHeader);

        btn_play = viewHeader.findViewById(R.id.fm_list_header_btn_play);
        btn_share = viewHeader.findViewById(R.id.fm_list_header_btn_share);
        pic = viewHeader.findViewById(R.id.fm_list_header_pic);
        tv_day = viewHeader.findViewById(R.id.fm_list_header_tv_day);
        tv_brief = viewHeader.findViewById(R.id.fm_list_header_tv_brief);
        tv_month = viewHeader.findViewById(R.id.fm_list_header_tv_month);

        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开启播放。
                playList();
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link is built from the headline id. For example, id "42" gives
                // "/pages/audioNews/list/main?type=playlist&id=42", and the headline's share_link
                // and cover are passed to the dialog as well.
                String id = bannerBean.getId();
                String shareSlug = bannerBean.getShare_link();
                String image = bannerBean.getCover();
                if (TextUtils.isEmpty(id)) return;
                if (TextUtils.isEmpty(shareSlug)) return;
                if (getActivity() == null) return;

                StringBuilder webLink = new StringBuilder();
                if (!TextUtils.isEmpty(id)) {
                    webLink.append("/pages/audioNews/list/main?");
                    webLink.append("type=playlist");
                    webLink.append("&");
                    webLink.append("id=");
                    webLink.append(id);
                }
                if (TextUtils.isEmpty(webLink)) return;

                // Built once per headline and reused until a new headline loads.
                if (dialogShare == null) {
                    dialogShare = new DialogShare(getActivity(),
                            "悦听fm播报 每天为您语音播报新西兰最受关注的头条资讯", "悦听fm播报，为您精选出最新最热的新闻资讯，" +
                            "是您上班路上和下班途中最好的陪伴，悦听 让生活遇见精致。",
                            image, shareSlug, null, webLink.toString());
                }
                dialogShare.show();
            }
        });

        btn_share = viewHeader.findViewById(R.id.fm_list_header_btn_share);

        // Both buttons stay hidden until the headline's audio items load with at least one entry,
        // or stay hidden if the headline request fails.
        btn_play.setVisibility(View.GONE);
        btn_share.setVisibility(View.GONE);
    }

    /**
     * 开启服务。
     */
    private void createService() {
        if (getActivity() == null) return;
        try {
            // The service is started before it is bound, and isBound records that bindService
            // returned without throwing, so onDestroy knows to unbind.
            Intent i = FMService.newIntent(getContext());
            getActivity().startService(i);
            getActivity().bindService(i, connection, Context.BIND_AUTO_CREATE);
            isBound = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把当前头条和分类同步给服务。
     */
    private void bindingFMService() {
        if (mService == null) return;
        mService.bindingFMService(bannerBean, categoryBean);
    }

    /**
     * 为列表添加底部精选频道。
     */
    private void addFooter() {
        if (adapter == null) return;
        if (getActivity() == null) return;
        // The fine-columns list doubles as the marker that the footer already exists.
        if (recyclerView_fineColumns != null) return;
        // The footer is inflated with no parent, so its root takes default layout params from the
        // adapter.
        View viewFooter = LayoutInflater.from(getActivity()).inflate(R.layout.header_news_fm,
                null, false);
        adapter.addFooterView(viewFooter);

        viewFooter.findViewById(R.id.news_fm_tv_history).setVisibility(View.GONE);
        tv_fineColumns = viewFooter.findViewById(R.id.news_fm_tv_fineColumns);
        recyclerView_fineColumns = viewFooter.findViewById(
                R.id.news_fm_recyclerView_fineColumns);

        // A three-column grid with nested scrolling off, so it scrolls together with the outer
        // list instead of on its own.
        recyclerView_fineColumns.setGridLayout(3);
        recyclerView_fineColumns.setNestedScrollingEnabled(false);
        recyclerView_fineColumns.addItemDecoration(new GridDecoration(
                ScreenUtil.getPxByDp(7.5F)));
        adapter_fineColumns = new NewsFMFineColumnsAdapter(list_fineColumns);
        recyclerView_fineColumns.setAdapter(adapter_fineColumns);

        recyclerView_fineColumns.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (getActivity() == null) return;
                // Bounds check on the shared channel list, since it is cleared and refilled by
                // each refresh.
                if (list_fineColumns == null ||
                        position >= list_fineColumns.size()) return;

                NewsFMCategoryBean categoryBean = list_fineColumns.get(position);
                FMList.start(getActivity(), categoryBean, null);
            }
        });
    }

    @Override
    public void onRefresh() {
        if (getActivity() == null) return;
        if (getView() == null) return;
        // The headline and channel requests run side by side. The spinner is stopped by the
        // headline chain (failure, no headline, or the audio-list result), never by the channel
        // request.
        page = 0;

        getBanner();
        getFineColumns();
    }

    /**
     * 获取头条
     */
    private void getBanner() {
        // The ViewModel is scoped to this fragment, so each refresh gets the same FMViewModel and
        // observes a new LiveData from it.
        FMViewModel mViewModel = ViewModelProviders.of(this)
                .get(FMViewModel.class);
        mViewModel.getBanner().observe(this, new AlrolixObserver<NewsFMBannerBean>() {
            @Override
            protected void onStart() {
            }

            @Override
            protected void onFail(String errorMsg) {
                refreshLayout.setRefreshing(false);
                if (btn_play == null) return;
                btn_play.setVisibility(View.GONE);
                btn_share.setVisibility(View.GONE);
            }

            @Override
            protected void loadSucceed(String message, NewsFMBannerBean dataBean) {
                setBannerData(dataBean);
            }
        });
    }

    /**
     * 设置头条数据。
     */
    private void setBannerData(NewsFMBannerBean bean) {
        // The month and day labels always show today's date, even when no headline comes back.
        String nowDate = DateUtils.getNowDate();
        if (tv_month != null)
            tv_month.setText(DateUtils.getRuleTime(nowDate, "MMM"));
        if (tv_day != null)
            tv_day.setText(DateUtils.getRuleTime(nowDate, "dd"));
        // A null headline only stops the spinner and leaves the previous header content in place.
        if (bean == null) {
            refreshLayout.setRefreshing(false);
            return;
        }

        bannerBean = bean;
        // Dropping the old dialog makes the next share tap build one with this headline's cover
        // and link.
        dialogShare = null;
        intro = bean.getIntro();

        if (tv_brief != null && !TextUtils.isEmpty(bean.getHeadline()))
            tv_brief.setText(bean.getHeadline());

        GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(
                bean.getCover(), 320), pic, new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565).dontAnimate()
                .placeholder(com.nzme.uikit.R.mipmap.icon_news_fm_list_bg)
                .error(com.nzme.uikit.R.mipmap.icon_news_fm_list_bg)
                .priority(Priority.HIGH));

        FMViewModel fmViewModel = ViewModelProviders.of(this)
                .get(FMViewModel.class);
        // The audio items for this headline are requested with the current page and 100, and the
        // result goes to the shared observer below.
        fmViewModel.getBannerDetails(bean.getId(), page, 100)
                .observe(this, observer);
    }

    /**
     * 头条下的音频列表。
     */
    private AlrolixPageObserver observer = new AlrolixPageObserver<NewsFMBean[]>() {
        // Receives the headline's audio items. Only the first-page callbacks act; the load-more
        // callbacks do nothing.
        @Override
        protected void onLoadStart() {
        }

        @Override
        protected void onLoadFail(String errorMsg) {
            // The refresh spinner is stopped here and in onLoadSucceed, and also when the headline
            // request fails or returns no headline.
            refreshLayout.setRefreshing(false);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadMoreStart() {
        }

        @Override
        protected void onLoadSucceed(String message, String loadMessage, NewsFMBean[] dataBeans) {
            // The list is replaced, not appended to, and null entries in the response are skipped.
            list.clear();
            refreshLayout.setRefreshing(false);

            for (NewsFMBean bean : dataBeans) {
                if (bean == null) continue;
                list.add(bean);
            }

            adapter.notifyDataSetChanged();

            // Syncing after the list changes lets the play icon, the highlighted row and any
            // auto-play reflect the new items.
            synchronizationService();

            // The share button simply copies the play button's visibility: both are visible only
            // when at least one item loaded.
            btn_play.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
            btn_share.setVisibility(btn_play.getVisibility());
        }

        @Override
        protected void onLoadMoreFail(String errorMsg) {
        }

        @Override
        protected void onLoadMoreSucceed(String message, NewsFMBean[] dataBeans) {
        }
    };

    /**
     * 获取头条下的精选频道
     * <p>
     * Get the featured channels below the headlines.
     */
    private void getFineColumns() {
        // Channel failures hide the title and grid but leave the list contents as they were;
        // success replaces the contents and shows both.
        FMViewModel mViewModel = ViewModelProviders.of(this)
                .get(FMViewModel.class);
        mViewModel.getFineColumns().observe(this, new AlrolixObserver<NewsFMCategoryBean[]>() {


            @Override
            protected void onStart() {

            }

            @Override
            protected void onFail(String errorMsg) {
                if (tv_fineColumns == null || recyclerView_fineColumns == null) return;
                tv_fineColumns.setVisibility(View.GONE);
                recyclerView_fineColumns.setVisibility(View.GONE);
            }

            @Override
            protected void loadSucceed(String message, NewsFMCategoryBean[] dataBean) {
                list_fineColumns.clear();
                for (NewsFMCategoryBean bean : dataBean) {
                    if (bean == null) continue;
                    list_fineColumns.add(bean);
                }
                if (adapter_fineColumns != null)
                    adapter_fineColumns.notifyDataSetChanged();

                if (tv_fineColumns == null || recyclerView_fineColumns == null) return;
                tv_fineColumns.setVisibility(View.VISIBLE);
                recyclerView_fineColumns.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 创建服务链接类
     */
    private ServiceConnection connection = new ServiceConnection() {
        // The binder is cast to FMService.LocalBinder to reach the service instance, and the
        // player listener is registered so playback events reach this fragment until onDestroy.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            FMService.LocalBinder binder = (FMService.LocalBinder) iBinder;
            mService = binder.getService();

            mService.registerFMPlayerListener(listener);

            //刚链接时主动同步一下状态。
            synchronizationService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * 同步播放状态。
     */
    private void synchronizationService() {
        if (mService == null) return;

        // The pause icon is shown only when the service holds this same set of items and is
        // playing; any other case shows the play icon.
        if (isSameList()) {
            if (mService.isPlaying()) {
                btn_play.setCompoundDrawablesWithIntrinsicBounds(
                        com.nzme.uikit.R.mipmap.icon_news_fm_list_pause_translucent, 0, 0, 0);
            } else {
                btn_play.setCompoundDrawablesWithIntrinsicBounds(
                        com.nzme.uikit.R.mipmap.icon_news_fm_list_play_translucent, 0, 0, 0);
            }
        } else {
            btn_play.setCompoundDrawablesWithIntrinsicBounds(
                    com.nzme.uikit.R.mipmap.icon_news_fm_list_play_translucent, 0, 0, 0);
        }

        // Without a service playlist there is no current item to highlight, and no auto-play is
        // tried.
        if (mService.getPlayList() == null) return;
        //播放状态刷新
        NewsFMBean currentPlayBean = mService.getCurrentPlayBean();
        if (currentPlayBean != null && adapter != null) {
            adapter.notifyPlayFM(currentPlayBean.getId());
        }

        // Auto-play reuses playList, so it either loads this list into the service or toggles the
        // existing playback.
        if (mService != null && list != null && !list.isEmpty()) {
            // 自动播放。
            if (isAutoPlay) {
                playList();
            }
        }
    }

    /**
     * 是否是相同的播放列表。
     */
    private boolean isSameList() {
        if (mService == null) return false;

        // The lists count as the same when every usable id in the fragment list appears among the
        // service's usable ids; null, empty and "-1" ids are skipped on both sides, and order and
        // extra service items are ignored. For example, service [a,b,c] against list [a,c] gives
        // true, while list [a,d] gives false.
        List<NewsFMBean> sList = mService.getPlayList();
        if (sList == null || sList.isEmpty()) return false;

        List<NewsFMBean> tList = list;
        if (tList == null || tList.isEmpty()) return false;

        List<String> ids = new ArrayList<>();
        for (NewsFMBean bean : sList) {
            if (bean == null) continue;
            if (TextUtils.isEmpty(bean.getId())) continue;
            if (TextUtils.equals(bean.getId(), "-1")) continue;
            ids.add(bean.getId());
        }


        for (NewsFMBean bean : tList) {
            if (bean == null) continue;
            if (TextUtils.isEmpty(bean.getId())) continue;
            if (TextUtils.equals(bean.getId(), "-1")) continue;

            if (!ids.contains(bean.getId())) return false;
        }
        return true;
    }

    /**
     * Service callbacks that update this fragment's views. Each one checks for a missing adapter,
     * service or bean where it needs one.
     */
    private FMPlayerListener listener = new FMPlayerListener() {
        @Override
        public void onNext(NewsFMBean bean, int different) {
            if (recyclerView == null ||
                    recyclerView.getAdapter() == null) return;

            // The list jumps to the top when the value is 0, and to three rows above it when the
            // value is over 3 (for example, 7 scrolls to position 4). Values 1 to 3 leave the
            // scroll where it is.
            if (different == 0)
                recyclerView.scrollToPositionWithOffset(0);

            if (different > 3)
                recyclerView.scrollToPositionWithOffset(different - 3);
        }

        @Override
        public void onStartPlay(NewsFMBean bean, int buffingPosition) {
            if (bean == null) return;
            if (TextUtils.isEmpty(bean.getId())) return;

            // The header button turns to pause only when the service's list matches this one, but
            // the row highlight updates in either case.
            if (isSameList())
                btn_play.setCompoundDrawablesWithIntrinsicBounds(
                        com.nzme.uikit.R.mipmap.icon_news_fm_list_pause_translucent, 0, 0, 0);
            if (adapter != null)
                adapter.notifyPlayFM(bean.getId());
        }

        @Override
        public void onPausePlay(NewsFMBean bean, int different) {
            if (isSameList())
                btn_play.setCompoundDrawablesWithIntrinsicBounds(
                        com.nzme.uikit.R.mipmap.icon_news_fm_list_play_translucent, 0, 0, 0);
        }

        @Override
        public void onBufferingStart(NewsFMBean playingFM, int buffingPosition) {
            if (mService != null) {
                // The loading indicator appears only when buffering starts at position 0.
                if (buffingPosition == 0)
                    showLoading();
            }
        }

        @Override
        public void onBufferingEnd(NewsFMBean bean, int different) {
            dismissLoading2();
        }

        @Override
        public void onBufferingAllEnd() {

        }

        @Override
        public void onCurrentPlayProgress(long currentTime, long totalTime, float progress) {
            if (mService == null) return;

            if (adapter == null) return;

            // Progress is written to the row whose id matches the service's current item. The
            // float is rounded (42.6 becomes 43) and stored on the bean, so the bar keeps its
            // value when the row is rebound.
            NewsFMBean bean = mService.getCurrentPlayBean();

            if (bean == null) return;
            if (TextUtils.isEmpty(bean.getId())) return;
            if (TextUtils.equals(bean.getId(), "-1")) return;

            for (int index = 0; index < list.size(); index++) {
                NewsFMBean itemBean = list.get(index);
                if (itemBean == null) continue;
                if (!TextUtils.equals(itemBean.getId(), bean.getId())) continue;

                itemBean.setProgress(Math.round(progress));

                // Adapter positions count the header, so with one header the item at list index 2
                // is looked up at position 3. Rows that are off screen return no view and are
                // skipped.
                View view = adapter.getViewByPosition(recyclerView,
                        adapter.getHeaderLayoutCount() + index, R.id.news_fm_list_item_pro);
                if (view == null) continue;
                if (!(view instanceof ProgressBar)) continue;

                ((ProgressBar) view).setProgress(itemBean.getProgress());
            }
        }

        @Override
        public void onPlayError() {
        }
    };

    /**
     * 获取播放下标。
     */
    private int getAutoPlayIndex() {
        // This returns the index of the first item whose id equals autoPlayId, and 0 when
        // auto-play is off, the id is empty, or no item matches.
        if (isAutoPlay && !TextUtils.isEmpty(autoPlayId)) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(list.get(i).getId(), autoPlayId)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 播放列表。
     */
    private void playList() {
        if (mService == null) return;

        if (list == null || list.isEmpty()) return;

        // A different list is loaded into the service and started from the auto-play index, and
        // the headline and category are pushed to it. If the list is the same, the tap only
        // toggles between pause and resume.
        if (!isSameList()) {
            mService.setPlayList(list, getAutoPlayIndex(), intro);
            mService.start();
            bindingFMService();
        } else {
            if (mService.isPlaying()) {
                mService.pause();
            } else {
                mService.restart();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without an activity, neither unregistering nor unbinding happens.
        if (getActivity() == null) return;
        if (mService != null) {
            // Unregistering stops service callbacks from reaching this fragment's views after it
            // is destroyed.
            mService.unregisterFMPlayerListener(listener);
        }
        if (isBound) {
            // Unbinds whenever bound; the service keeps running since it was also started.
            getActivity().unbindService(connection);
            isBound = false;
        }
    }
}
