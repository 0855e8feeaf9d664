/*
 * Shows a pull-to-refresh, paged list of feed posts, either the recommended feed or the feed of
 * linked users depending on the fragment argument, and turns taps on each row and its child views
 * into screen launches or server calls. Refresh resets page to zero and load-more increments it.
 * Both go through loadFeedData, which observes MainFeedModel with one shared observer that either
 * replaces or appends to list, the same ArrayList the FeedAdapter draws from. Like, collect,
 * follow and delete wait for the FeedApi success callback before changing the local bean and
 * redrawing its row. Results from launched screens, and comments posted through the dialog, update
 * one row either directly or by refetching that feed by id.
 */
package com.alrolix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.feed.FeedDetails;
import com.alrolix.activity.feed.FeedRepost;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.activity.news.NewsDetails;
import com.alrolix.activity.news.TopicsDetails;
import com.alrolix.adapter.FeedAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.bean.FeedBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.MainFeedModel;
import com.alrolix.dialog.DialogFeedComment;
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * setListeners uses recyclerView and refreshLayout, so it needs initView to have found them first.
 * loadData reads the arguments and then starts the first load through the refresh layout.
 */
public class FeedList extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Zero-based page index passed to the view model: reset to 0 on refresh, raised by one before
     * each load-more, and lowered again when a load-more fails.
     */
    private int page = 0;
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * Backing list shared with FeedAdapter by reference, so every change here needs an adapter
     * notify call before the rows update. Null entries from the server are skipped when it is
     * filled.
     */
    private List<FeedBean> list = new ArrayList<>();
    private FeedAdapter adapter;
    /**
     * Created on the first comment tap and reused after that. It also receives mention results in
     * onActivityResult, which are dropped while it does not exist yet.
     */
    private DialogFeedComment dialogFeedComment;
    /**
     * True (the default) loads the recommended feed and false loads the linked-user feed. It is
     * set from the arguments in loadData, before the first load reads it.
     */
    private boolean isRecommend = true;

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_feed_list;
    }

    @Override
    protected void initView() {
        recyclerView = getView().findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = getView().findViewById(R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void setListeners() {
        // The adapter holds the same list instance, so the clear, add and remove calls made
        // elsewhere on list change what it shows.
        adapter = new FeedAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.setVertical();
        recyclerView.setShowFirstDivider(true);
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        // The empty view is attached here but kept hidden until the first load ends, on success or
        // failure, so an empty list does not show the no-data view while the first request is
        // still running.
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data, null, false));
        adapter.isUseEmpty(false);
        refreshLayout.setOnRefreshListener(this);
        // Load-more is bound to recyclerView, and reaching the end of the list calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // A position at or past the end is ignored instead of throwing. For example,
                // position 5 with 5 items simply returns.
                if (position >= list.size()) {
                    return;
                }
                // Every branch below needs an Activity to start a screen or build a dialog, so a
                // fragment without one ignores the click.
                if (getActivity() == null) {
                    return;
                }
                FeedBean bean = list.get(position);
                if (bean == null) {
                    return;
                }
                switch (view.getId()) {
                    case com.alrolix.house.R.id.feed_item_layout_repost:
                        // Tapping the embedded repost opens the reposted feed's details, not the
                        // outer post's.
                        if (bean.getRepost() != null) {
                            FeedDetails.start(FeedList.this, getActivity(), bean.getRepost().getId(), bean.getRepost());
                        }
                        break;
                    case com.alrolix.house.R.id.feed_item_btn_delete:
                        delete(bean);
                        break;
                    case com.alrolix.house.R.id.feed_item_pic_user:
                        if (bean.getUser() == null) {
                            return;
                        }
                        FeedUserDetails.start(getActivity(), bean.getUser().getId());
                        break;
                    // All four content views, the post's own and its repost's, open the outer
                    // post's details.
                    case com.alrolix.house.R.id.feed_item_pic_content:
                    case com.alrolix.house.R.id.feed_item_pic_content_repost:
                    case com.alrolix.house.R.id.feed_item_tv_content:
                    case com.alrolix.house.R.id.feed_item_tv_content_repost:
                        FeedDetails.start(FeedList.this, getActivity(), bean.getId(), bean);
                        break;
                    case com.alrolix.house.R.id.feed_item_btn_sns_thumb:
                        thumb(bean, position);
                        break;
                    case com.alrolix.house.R.id.feed_item_btn_sns_repost:
                        FeedRepost.start(getActivity(), FeedList.this, bean.getId(), bean);
                        break;
                    case com.alrolix.house.R.id.feed_item_btn_sns_comment:
                        // After a successful comment the listener refetches that feed by id, so
                        // its row shows the new state.
                        if (dialogFeedComment == null) {
                            dialogFeedComment = new DialogFeedComment(getContext(), FeedList.this, new DialogFeedComment.OnFeedCommentListener() {
                                @Override
                                public void onCommentSucceed(String feedId) {
                                    notifyFeed(feedId);
                                }
                            });
                        }
                        dialogFeedComment.show(bean.getId());
                        break;
                    case com.alrolix.house.R.id.feed_item_btn_link:
                        userLink(bean, position);
                        break;
                    case com.alrolix.house.R.id.feed_item_btn_sns_collect:
                        collect(bean, position);
                        break;
                    case com.alrolix.house.R.id.feed_item_btn_card:
                        // A card without an id does nothing. Otherwise the card type picks the
                        // screen, and each type also needs its matching payload to be non-null.
                        // Sold and property cards both test the house payload. An unknown type, or
                        // a known type with no payload, matches no branch and nothing opens.
                        if (bean.getCard() == null || TextUtils.isEmpty(bean.getCard().getId())) {
                            return;
                        }
                        String id = bean.getCard().getId();
                        if (TextUtils.equals(bean.getCard().getType(), "house")
                                && bean.getCard().getHouse() != null) {
                            HouseDetails.start(getActivity(), id);
                        } else if (TextUtils.equals(bean.getCard().getType(), "sold")
                                && bean.getCard().getHouse() != null) {
                            // Sold cards reuse the house details screen and pass one extra fixed
                            // argument.
                            HouseDetails.start(getActivity(), id, "-99");
                        } else if (TextUtils.equals(bean.getCard().getType(), "property")
                                && bean.getCard().getHouse() != null) {
                            com.alrolix.activity.property.PropertyDetails.start(getActivity(), id, null);
                        } else if (TextUtils.equals(bean.getCard().getType(), "news")
                                && bean.getCard().getNews() != null) {
                            NewsDetails.start(getActivity(), id);
                        } else if (TextUtils.equals(bean.getCard().getType(), "topic")
                                && bean.getCard().getTopic() != null) {
                            TopicsDetails.start(getActivity(), id);
                        } else if (TextUtils.equals(bean.getCard().getType(), "agent")
                                && bean.getCard().getAgent() != null) {
                            FeedUserDetails.start(getActivity(), null, id);
                        } else if (TextUtils.equals(bean.getCard().getType(), "streaming")
                                && bean.getCard().getStreaming() != null) {
                            // Streaming cards open the same news details screen, using the card
                            // id.
                            NewsDetails.start(getActivity(), id);
                        }else if (TextUtils.equals(bean.getCard().getType(), "motor")
                                && bean.getCard().getMotor() != null) {
                            // Motor cards open the car detail screen with the card id in the arg
                            // extra.
                            startActivity(new Intent(getActivity(), BuyCarCarDetailActivity.class).putExtra("arg", id));
                        }
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FeedBean bean = list.get(position);
                if (bean == null) return;
                // Ad items go straight to their card target instead of the feed detail screen.
                // An ad without a card does nothing. This branch reads the card without the
                // empty-id check the card button uses.
                if (bean.isAd()) {
                    if (bean.getCard() == null) return;
                    String id = bean.getCard().getId();
                    if (TextUtils.equals(bean.getCard().getType(), "house")
                            && bean.getCard().getHouse() != null) {
                        HouseDetails.start(getActivity(), id);
                    } else if (TextUtils.equals(bean.getCard().getType(), "sold")
                            && bean.getCard().getHouse() != null) {
                        HouseDetails.start(getActivity(), id, "-99");
                    } else if (TextUtils.equals(bean.getCard().getType(), "property")
                            && bean.getCard().getHouse() != null) {
                        com.alrolix.activity.property.PropertyDetails.start(getActivity(), id, null);
                    } else if (TextUtils.equals(bean.getCard().getType(), "news")
                            && bean.getCard().getNews() != null) {
                        NewsDetails.start(getActivity(), id);
                    } else if (TextUtils.equals(bean.getCard().getType(), "topic")
                            && bean.getCard().getTopic() != null) {
                        TopicsDetails.start(getActivity(), id);
                    } else if (TextUtils.equals(bean.getCard().getType(), "agent")
                            && bean.getCard().getAgent() != null) {
                        FeedUserDetails.start(getActivity(), null, id);
                    } else if (TextUtils.equals(bean.getCard().getType(), "streaming")
                            && bean.getCard().getStreaming() != null) {
                        NewsDetails.start(getActivity(), id);
                    }else if (TextUtils.equals(bean.getCard().getType(), "motor")
                            && bean.getCard().getMotor() != null) {
                        startActivity(new Intent(getActivity(), BuyCarCarDetailActivity.class).putExtra("arg", id));
                    }
                    return;
                }
                // Rows that are not ads open the feed details screen, which gets the bean itself
                // as well as its id.
                FeedDetails.start(FeedList.this, getActivity(), bean.getId(), bean);
            }
        });
    }

    @Override
    protected void loadData() {
        // The arguments come from newInstance. Without them the default true stays, so the
        // recommended feed loads.
        if (getArguments() != null) {
            isRecommend = getArguments().getBoolean("isRecommend", true);
        }
        // The first load starts through the refresh layout rather than by calling loadFeedData
        // directly.
        refreshLayout.autoRefresh();
    }

    /**
     * Returns early when UserConfig.isLogin, given LoginActivity, reports no login. It picks
     * cancel or thumb from the bean's current state and changes the bean only after the server
     * reports success. Both success callbacks call thumbed() on the bean and redraw the row at the
     * position captured at click time.
     */
    private void thumb(FeedBean feed, int position) {
        if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) return;
        showLoading();
        if (feed.isThumbed()) {
            FeedApi.thumbCancel(0, feed.getId(), new HttpListener() {
                @Override
                public <T> void HttpSucceed(int callbackId, String message, Headers headers, T response) {
                    if (adapter == null || feed == null) {
                        return;
                    }
                    dismissLoading2();
                    feed.thumbed();
                    adapter.refreshNotifyItemChanged(position);
                }

                @Override
                public void HttpFail(int callbackId) {
                    // On failure only the loading indicator is hidden, and the bean keeps its old
                    // state.
                    dismissLoading2();
                }
            });
        } else {
            FeedApi.thumb(0, feed.getId(), new HttpListener() {
                @Override
                public <T> void HttpSucceed(int callbackId, String message, Headers headers, T response) {
                    if (adapter == null || feed == null) {
                        return;
                    }
                    dismissLoading2();
                    feed.thumbed();
                    adapter.refreshNotifyItemChanged(position);
                }

                @Override
                public void HttpFail(int callbackId) {
                    dismissLoading2();
                }
            });
        }
    }

    /**
     * Same flow as thumb, but the new state is set explicitly: false after a successful cancel and
     * true after a successful collect.
     */
    private void collect(FeedBean feed, int position) {
        if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) return;
        showLoading();
        if (feed.isCollected()) {
            FeedApi.collectCancel(0, feed.getId(), new HttpListener() {
                @Override
                public <T> void HttpSucceed(int callbackId, String message, Headers headers, T response) {
                    if (adapter == null || feed == null) {
                        return;
                    }
                    dismissLoading2();
                    feed.setCollected(false);
                    adapter.refreshNotifyItemChanged(position);
                }

                @Override
                public void HttpFail(int callbackId) {
                    dismissLoading2();
                }
            });
        } else {
            FeedApi.collect(0, feed.getId(), new HttpListener() {
                @Override
                public <T> void HttpSucceed(int callbackId, String message, Headers headers, T response) {
                    if (adapter == null || feed == null) {
                        return;
                    }
                    dismissLoading2();
                    feed.setCollected(true);
                    adapter.refreshNotifyItemChanged(position);
                }

                @Override
                public void HttpFail(int callbackId) {
                    dismissLoading2();
                }
            });
        }
    }

    /**
     * A relation of "both" or "f" counts as already linked and sends a cancel. Any other value,
     * null included, sends a link request. On success the relation is set locally to null after a
     * cancel or to "f" after a link, so a user who was "both" shows "f" after unlinking and
     * relinking until the feed is reloaded.
     */
    private void userLink(FeedBean feed, int position) {
        if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) return;
        // A post without a user has nobody to link, so the method returns before any loading
        // indicator is shown.
        if (feed.getUser() == null) {
            return;
        }
        showLoading();
        if (TextUtils.equals(feed.getUser().getRelation(), "both") || TextUtils.equals(feed.getUser().getRelation(), "f")) {
            FeedApi.userLinkCancel(0, feed.getUser().getId(), new HttpListener() {
                @Override
                public <T> void HttpSucceed(int callbackId, String message, Headers headers, T response) {
                    if (adapter == null
                            || feed == null
                            || feed.getUser() == null) {
                        return;
                    }
                    dismissLoading2();
                    feed.getUser().setRelation(null);
                    adapter.refreshNotifyItemChanged(position);
                }

                @Override
                public void HttpFail(int callbackId) {
                    dismissLoading2();
                }
            });
        } else {
            FeedApi.userLink(0, feed.getUser().getId(), new HttpListener() {
                @Override
                public <T> void HttpSucceed(int callbackId, String message, Headers headers, T response) {
                    if (adapter == null
                            || feed == null
                            || feed.getUser() == null) {
                        return;
                    }
                    dismissLoading2();
                    feed.getUser().setRelation("f");
                    adapter.refreshNotifyItemChanged(position);
                }

                @Override
                public void HttpFail(int callbackId) {
                    dismissLoading2();
                }
            });
        }
    }

    /**
     * The bean is captured by reference, and list.remove(Object) finds it by equals, so rows that
     * shifted while the request ran do not matter. The local list is changed only after the server
     * confirms.
     */
    private void delete(FeedBean bean) {
        if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
            return;
        }
        showLoading();
        FeedApi.delete(0, bean.getId(), new HttpListener() {
            @Override
            public <T> void HttpSucceed(int callbackId, String message, Headers headers, T response) {
                if (adapter == null) return;
                dismissLoading2();
                ToastUtil.show(R.string.tips_delete_Successfully);
                // The deleted item is removed from the list if it is still there, and then the
                // whole list is redrawn.
                list.remove(bean);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void HttpFail(int callbackId) {
                dismissLoading2();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code, so any screen this fragment
        // launched that returns one of these codes reaches these branches.
        switch (resultCode) {
            // results that carry only a feed id to reload
            case 18:
            case 19:
                if (data == null) return;
                String feedId = data.getStringExtra("feedId");
                notifyFeed(feedId);
                break;
            // result that carries the updated feed itself
            case 17:
                if (data == null) return;
                // The returned bean replaces the row with the same id, with no network call.
                FeedBean bean = (FeedBean) data.getSerializableExtra("bean");
                notifyFeed(bean);
                break;
            // user picked to be mentioned in a comment
            case 16:
                if (data == null) return;
                String userId = data.getStringExtra("userId");
                String userName = data.getStringExtra("userName");
                // The mention is passed on only when both extras are non-empty and the comment
                // dialog already exists.
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName)) {
                    return;
                }
                if (dialogFeedComment == null) {
                    return;
                }
                dialogFeedComment.onActivityResult(userId, userName);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 0, and the observer's first-load callback then replaces the
        // whole list.
        this.page = 0;
        loadFeedData();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request is sent. onLoadMoreFail lowers it again.
        this.page++;
        loadFeedData();
    }

    /**
     * ViewModelProviders.of(this) scopes MainFeedModel to this fragment. The result of each call
     * is observed with the shared observer, bound to this fragment's lifecycle.
     */
    private void loadFeedData() {
        if (isRecommend) {
            ViewModelProviders.of(this).get(MainFeedModel.class).getRecommendFeedList(page)
                    .observe(this, observer);
        } else {
            ViewModelProviders.of(this).get(MainFeedModel.class).getLinkUserFeedList(page)
                    .observe(this, observer);
        }
    }

    /**
     * Serves both feeds: the onLoad callbacks replace the list, the onLoadMore callbacks append to
     * it, and the two start callbacks do nothing.
     */
    private AlrolixPageObserver observer = new AlrolixPageObserver<FeedBean[]>() {
        @Override
        protected void onLoadStart() {
        }

        @Override
        protected void onLoadSucceed(String message, String count, FeedBean[] data) {
            refreshLayout.setRefreshing(false);
            // From here on, an empty result shows the no-data view.
            adapter.isUseEmpty(true);
            list.clear();
            for (FeedBean bean : data) {
                if (bean == null) continue;
                list.add(bean);
            }
            // FinishLoading receives the raw array length, so null entries skipped above still
            // count. For example, 10 items with 2 nulls adds 8 rows but passes 10.
            LoadMoreUtils.FinishLoading(data.length, adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadFail(String error) {
            adapter.isUseEmpty(true);
            refreshLayout.setRefreshing(false);
        }

        @Override
        protected void onLoadMoreStart() {
        }

        @Override
        protected void onLoadMoreSucceed(String message, FeedBean[] data) {
            for (FeedBean bean : data) {
                if (bean == null) continue;
                list.add(bean);
            }
            LoadMoreUtils.FinishLoading(data.length, adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadMoreFail(String error) {
            // Undoes the increment from onLoadMoreRequested. For example, if page 2 fails, page
            // goes back to 1, and the next scroll asks for page 2 again.
            page--;
            adapter.loadMoreFail();
        }
    };

    /**
     * The flag is stored with putSerializable and read back in loadData with getBoolean. This
     * works because the Bundle holds it as a Boolean.
     */
    public static FeedList newInstance(boolean isRecommend) {
        FeedList feedList = new FeedList();
        Bundle bundle = new Bundle();
        bundle.putSerializable("isRecommend", isRecommend);
        feedList.setArguments(bundle);
        return feedList;
    }

    /**
     * Can be called from outside. It does nothing until initView has found the refresh layout.
     */
    public void refreshData() {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.autoRefresh();
    }

    /**
     * Returns the id of the top item. It returns null when the list is empty or its first entry is
     * null.
     */
    public String getLastFeedId() {
        if (list == null || list.isEmpty() || list.get(0) == null) {
            return null;
        }
        return list.get(0).getId();
    }

    /**
     * Replaces only the first row whose id equals the given bean's id, and redraws just that row.
     * A bean with no matching row is ignored.
     */
    private void notifyFeed(FeedBean bean) {
        if (bean == null) {
            return;
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            FeedBean beanTmp = list.get(i);
            if (beanTmp == null) {
                continue;
            }
            if (TextUtils.equals(bean.getId(), beanTmp.getId())) {
                list.set(i, bean);
                if (adapter != null) {
                    adapter.refreshNotifyItemChanged(i);
                }
                break;
            }
        }
    }

    /**
     * Fetches the feed by id and applies the first element of the returned array through the bean
     * overload. An empty id, an empty result or a failed request leaves every row unchanged.
     */
    private void notifyFeed(String feedId) {
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        FeedApi.details(0, feedId, FeedBean[].class, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int callbackId, String message, Headers headers, T response) {
                FeedBean[] feedBeen = (FeedBean[]) response;
                if (feedBeen == null || feedBeen.length == 0) {
                    return;
                }
                notifyFeed(feedBeen[0]);
            }

            @Override
            public void HttpFail(int callbackId) {

            }
        });
    }
}
