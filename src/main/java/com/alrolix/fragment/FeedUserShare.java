/*
 * Shows one user's feed posts as a paged list and turns taps on rows and their buttons into screen
 * launches or FeedApi calls (like, collect, follow, delete, comment). newInstance puts the user id
 * into the arguments, loadData reads it and starts the first page, and loadFeedData's observer
 * fills the shared list that the adapter draws. Load-more raises page before each request and
 * lowers it again on failure. Results from child screens and from the comment dialog come back
 * through notifyFeed, which swaps the matching row in place. The observer callbacks use the
 * adapter, so setListeners must have built it before a response arrives.
 */
package com.alrolix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.feed.FeedDetails;
import com.alrolix.activity.feed.FeedRepost;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.activity.news.NewsDetails;
import com.alrolix.activity.news.TopicsDetails;
import com.alrolix.activity.property.PropertyDetails;
import com.alrolix.adapter.FeedAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.bean.FeedBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.FeedUserDetailsModel;
import com.alrolix.dialog.DialogFeedComment;
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

@Deprecated
public class FeedUserShare extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private MyRecyclerView recyclerView;
    /**
     * Read from the arguments in loadData; when it is empty, no page is ever requested and the
     * list stays empty.
     */
    private String userId;
    private FeedAdapter adapter;
    /**
     * Zero-based page index passed to getFeedList. It is reset to 0 by loadData, raised before
     * each load-more request and lowered again when that request fails, so a retry asks for the
     * same page.
     */
    private int page = 0;
    /**
     * The adapter is built over this same instance, so every add, set, clear or remove here,
     * followed by a notify call, is what the screen shows. Click positions index straight into it.
     */
    private List<FeedBean> list = new ArrayList<>();
    /**
     * Created on the first comment tap and then reused for every row. onActivityResult also
     * forwards mention picks (result code 16) to it, and drops them if it has not been created
     * yet.
     */
    private DialogFeedComment dialogFeedComment;

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_feed_user_share;
    }

    @Override
    protected void initView() {
        // Relies on getView() already returning the inflated layout when initView runs.
        recyclerView = getView().findViewById(com.alrolix.house.R.id.feed_recycler_view);
    }

    @Override
    protected void loadData() {
        // newInstance only stores a non-empty id, so the key may be absent even when arguments
        // exist.
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
        }
        if (TextUtils.isEmpty(userId)) return;
        // Restarts paging from the first page, so a repeated loadData reloads from the top rather
        // than continuing.
        page = 0;
        loadFeedData();
    }

    @Override
    protected void setListeners() {
        recyclerView.setVertical();
        // Separates rows with a transparent 10dp gap.
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        recyclerView.setAdapter(adapter = new FeedAdapter(list));
        // The empty view is attached but turned off, so "no data" is not shown before the first
        // response. onLoadSucceed and onLoadFail turn it back on.
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data, null, false));
        adapter.isUseEmpty(false);
        adapter.setHeaderAndEmpty(true);
        // Makes this fragment the load-more listener, so scrolling to the end calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores positions past the end of the list, and clicks that arrive once the
                // fragment has no context.
                if (position >= list.size()) return;
                if (getContext() == null) return;
                FeedBean bean = list.get(position);
                if (bean == null) return;
                switch (view.getId()) {
                    case com.alrolix.house.R.id.feed_item_pic_user:
                        if (bean.getUser() == null) return;
                        FeedUserDetails.start(getContext(), bean.getUser().getId());
                        break;

                    case com.alrolix.house.R.id.feed_item_tv_content:
                    case com.alrolix.house.R.id.feed_item_pic_content:
                    case com.alrolix.house.R.id.feed_item_tv_content_repost:
                    case com.alrolix.house.R.id.feed_item_pic_content_repost:
                        // Opens the tapped feed itself, passing null as the first argument where
                        // onItemClick passes this fragment.
                        FeedDetails.start(null, getContext(), bean.getId(), bean);
                        break;

                    case com.alrolix.house.R.id.feed_item_layout_repost:
                        // The repost area opens the inner, reposted feed rather than the outer
                        // one.
                        if (bean.getRepost() == null) return;
                        FeedDetails.start(null, getContext(), bean.getRepost().getId(), bean.getRepost());
                        break;

                    case com.alrolix.house.R.id.feed_item_btn_sns_thumb:
                        thumb(bean, position);
                        break;

                    case com.alrolix.house.R.id.feed_item_btn_sns_comment:
                        if (dialogFeedComment == null) {
                            // Its success callback re-fetches the commented feed by id through
                            // notifyFeed(String), so the row's counts reflect the server.
                            dialogFeedComment = new DialogFeedComment(getContext(), null, new DialogFeedComment.OnFeedCommentListener() {
                                @Override
                                public void onCommentSucceed(String feedId) {
                                    notifyFeed(feedId);
                                }
                            });
                        }
                        // The feed id is passed on every show, which lets the single dialog serve
                        // all rows.
                        dialogFeedComment.show(bean.getId());
                        break;

                    case com.alrolix.house.R.id.feed_item_btn_sns_collect:
                        collect(bean, position);
                        break;

                    case com.alrolix.house.R.id.feed_item_btn_sns_repost:
                        FeedRepost.start(getContext(), null, bean.getId(), bean);
                        break;

                    case com.alrolix.house.R.id.feed_item_btn_card:
                        // The card needs a non-empty id before any type is tried.
                        if (bean.getCard() == null || TextUtils.isEmpty(bean.getCard().getId())) {
                            return;
                        }
                        String id = bean.getCard().getId();
                        // Types are tried in order, and a type matches only when its payload
                        // object is present. "sold" and "property" both require getHouse(), like
                        // "house". If type is "news" but getNews() is null, every check fails and
                        // the tap does nothing.
                        if (TextUtils.equals(bean.getCard().getType(), "house")) {
                            if (bean.getCard().getHouse() != null) {
                                HouseDetails.start(getContext(), id);
                                return;
                            }
                        }

                        if (TextUtils.equals(bean.getCard().getType(), "sold")) {
                            if (bean.getCard().getHouse() != null) {
                                HouseDetails.start(getContext(), id, "-99");
                                return;
                            }
                        }

                        if (TextUtils.equals(bean.getCard().getType(), "property")) {
                            if (bean.getCard().getHouse() != null) {
                                PropertyDetails.start(getContext(), id,null);
                                return;
                            }
                        }

                        if (TextUtils.equals(bean.getCard().getType(), "news")) {
                            if (bean.getCard().getNews() != null) {
                                NewsDetails.start(getContext(), id);
                                return;
                            }
                        }

                        if (TextUtils.equals(bean.getCard().getType(), "topic")) {
                            if (bean.getCard().getTopic() != null) {
                                TopicsDetails.start(getContext(), id);
                                return;
                            }
                        }

                        if (TextUtils.equals(bean.getCard().getType(), "agent")) {
                            if (bean.getCard().getAgent() != null) {
                                FeedUserDetails.start(getContext(), null, id);
                                return;
                            }
                        }

                        // A "streaming" card opens the same screen as a "news" card.
                        if (TextUtils.equals(bean.getCard().getType(), "streaming")) {
                            if (bean.getCard().getStreaming() != null) {
                                NewsDetails.start(getContext(), id);
                                return;
                            }
                        }

                        if (TextUtils.equals(bean.getCard().getType(), "motor")) {
                            if (bean.getCard().getMotor() != null) {
                                // A "motor" card opens the car detail screen directly, passing the
                                // card id as the "arg" extra.
                                startActivity(new Intent(getContext(), BuyCarCarDetailActivity.class)
                                        .putExtra("arg", id));
                                return;
                            }
                        }
                        // Reached when no type matched, and leaves the tap without effect.
                        break;

                    case com.alrolix.house.R.id.feed_item_btn_link:
                        userLink(bean, position);
                        break;

                    case com.alrolix.house.R.id.feed_item_btn_delete:
                        delete(bean);
                        break;
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Runs for taps on the row outside its child views. Ad rows are routed by card
                // type, and all other rows open the feed details.
                FeedBean bean = list.get(position);
                if (bean == null) return;

                if (list.get(position).isAd()) {
                    if (bean.getCard() == null) return;
                    // Unlike the card button, this path does not check the id for emptiness before
                    // routing.
                    String id = bean.getCard().getId();
                    if (TextUtils.equals(bean.getCard().getType(), "house")) {
                        if (bean.getCard().getHouse() != null) {
                            HouseDetails.start(getContext(), id);
                            return;
                        }
                    }
                    if (TextUtils.equals(bean.getCard().getType(), "sold")) {
                        if (bean.getCard().getHouse() != null) {
                            HouseDetails.start(getContext(), id, "-99");
                            return;
                        }
                    }

                    if (TextUtils.equals(bean.getCard().getType(), "property")) {
                        if (bean.getCard().getHouse() != null) {
                            PropertyDetails.start(getContext(), id,null);
                            return;
                        }
                    }

                    if (TextUtils.equals(bean.getCard().getType(), "news")) {
                        if (bean.getCard().getNews() != null) {
                            NewsDetails.start(getContext(), id);
                            return;
                        }
                    }

                    if (TextUtils.equals(bean.getCard().getType(), "topic")) {
                        if (bean.getCard().getTopic() != null) {
                            TopicsDetails.start(getContext(), id);
                            return;
                        }
                    }

                    if (TextUtils.equals(bean.getCard().getType(), "agent")) {
                        if (bean.getCard().getAgent() != null) {
                            FeedUserDetails.start(getContext(), null, id);
                            return;
                        }
                    }

                    if (TextUtils.equals(bean.getCard().getType(), "streaming")) {
                        if (bean.getCard().getStreaming() != null) {
                            NewsDetails.start(getContext(), id);
                        }
                    }
                    // An ad row never falls through to FeedDetails, even when no card type
                    // matched.
                    return;
                }

                // Passes this fragment, unlike the null passed from the child-click handler.
                FeedDetails.start(FeedUserShare.this, getContext(), bean.getId(), bean);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request. onLoadMoreFail lowers it again, so a failed page is asked for
        // once more on the next load-more.
        page++;
        loadFeedData();
    }

    //region loadFeedData
    private void loadFeedData() {
        // Each call observes whatever getFeedList returns for the current userId and page, tied to
        // this fragment's lifecycle. The view model itself comes from the fragment-scoped
        // provider.
        ViewModelProviders.of(this).get(FeedUserDetailsModel.class)
                .getFeedList(userId, page)
                .observe(this, new AlrolixPageObserver<FeedBean[]>() {
                    @Override
                    protected void onLoadFail(String msg) {
                        // On a failed first load the empty view is turned on so the user sees "no
                        // data" instead of a blank area. Rows already in the list are kept.
                        adapter.isUseEmpty(true);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onLoadMoreFail(String msg) {
                        // Undoes the increment from onLoadMoreRequested, keeping page equal to the
                        // last page that loaded.
                        page--;
                        adapter.loadMoreFail();
                    }

                    @Override
                    protected void onLoadMoreStart() {

                    }

                    @Override
                    protected void onLoadMoreSucceed(String msg, FeedBean[] result) {
                        // Null entries are skipped, but FinishLoading is given the raw result
                        // length. For example, 10 results with one null add 9 rows, while the
                        // end-of-data check sees 10.
                        for (FeedBean bean : result) {
                            if (bean == null) continue;
                            list.add(bean);
                        }
                        LoadMoreUtils.FinishLoading(result.length, adapter);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onLoadStart() {

                    }

                    @Override
                    protected void onLoadSucceed(String code, String msg, FeedBean[] result) {
                        // A successful first page replaces the whole list. With the empty view now
                        // on, an empty result shows "no data".
                        list.clear();
                        adapter.isUseEmpty(true);
                        for (FeedBean bean : result) {
                            if (bean == null) continue;
                            list.add(bean);
                        }
                        LoadMoreUtils.FinishLoading(result.length, adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
    }
    //endregion

    public static BaseFragment newInstance(String userId) {
        FeedUserShare share = new FeedUserShare();
        Bundle bundle = new Bundle();
        // An empty id is left out of the bundle, but the bundle is always set, so getArguments()
        // is non-null in loadData.
        if (!TextUtils.isEmpty(userId)) {
            bundle.putString("userId", userId);
        }
        share.setArguments(bundle);
        return share;
    }

    //region onActivityResult
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatches on resultCode, not requestCode, so any screen started from here that returns
        // one of these codes is handled.
        switch (resultCode) {
            // a feed changed elsewhere; reload it by id
            case 18:
            case 19:
                if (data == null) return;
                // Only the id comes back, so the feed is fetched again before its row is updated.
                notifyFeed(data.getStringExtra("feedId"));
                break;

            // the changed feed is passed back whole
            case 17:
                if (data == null) return;
                // The returned bean replaces the row directly, with no network call.
                notifyFeed((FeedBean) data.getSerializableExtra("bean"));
                break;

            // a user was picked to mention in the comment dialog
            case 16:
                if (data == null) return;
                String id = data.getStringExtra("userId");
                String name = data.getStringExtra("userName");

                // A mention needs both id and name; if either is missing, it is dropped.
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
                    return;
                }
                if (dialogFeedComment == null) return;
                dialogFeedComment.onActivityResult(id, name);
                break;
        }
    }
    //endregion

    //region notifyFeed
    private void notifyFeed(String feedId) {
        // Fetches the feed's details and applies only the first element returned. Failures and
        // empty results leave the row as it was.
        if (TextUtils.isEmpty(feedId)) return;
        FeedApi.details(0, feedId, FeedBean[].class, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int reqCode, String message, Headers headers, T data) {
                // The cast matches the FeedBean[].class passed to FeedApi.details.
                FeedBean[] arr = (FeedBean[]) data;
                if (arr == null || arr.length == 0) return;
                notifyFeed(arr[0]);
            }

            @Override
            public void HttpFail(int reqCode) {

            }
        });
    }

    /**
     * Finds the first row whose id equals the bean's id, replaces it, and redraws only that row.
     * If no row matches, nothing changes.
     */
    private void notifyFeed(FeedBean bean) {
        if (bean == null) return;
        if (list == null || list.isEmpty()) return;
        for (int i = 0; i < list.size(); i++) {
            FeedBean fb = list.get(i);
            if (fb == null) continue;
            // TextUtils.equals also treats two null ids as equal.
            if (TextUtils.equals(bean.getId(), fb.getId())) {
                list.set(i, bean);
                if (adapter != null) adapter.refreshNotifyItemChanged(i);
                break;
            }
        }
    }
    //endregion

    //region thumb
    private void thumb(final FeedBean feed, final int position) {
        // No request is made when UserConfig.isLogin reports false.
        if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
            return;
        }
        // The loading indicator shown here is dismissed by dismissLoading2 in each callback.
        showLoading();
        // The current thumbed state picks between the cancel and thumb endpoints. On success the
        // bean is updated in place with thumbed(), and the row at the position captured at click
        // time is redrawn.
        if (feed.isThumbed()) {
            FeedApi.thumbCancel(0, feed.getId(), new HttpListener() {
                @Override
                public void HttpFail(int reqCode) {
                    dismissLoading2();
                }

                @Override
                public <T> void HttpSucceed(int reqCode, String message, Headers headers, T data) {
                    if (adapter == null || feed == null) return;
                    dismissLoading2();
                    feed.thumbed();
                    adapter.refreshNotifyItemChanged(position);
                }
            });
        } else {
            FeedApi.thumb(0, feed.getId(), new HttpListener() {
                @Override
                public void HttpFail(int reqCode) {
                    dismissLoading2();
                }

                @Override
                public <T> void HttpSucceed(int reqCode, String message, Headers headers, T data) {
                    if (adapter == null || feed == null) return;
                    dismissLoading2();
                    feed.thumbed();
                    adapter.refreshNotifyItemChanged(position);
                }
            });
        }
    }
    //endregion

    //region collect
    private void collect(final FeedBean feed, final int position) {
        if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
            return;
        }
        showLoading();
        // The current collected flag picks the endpoint, and success sets the flag to the opposite
        // value. For example, a collected feed goes through collectCancel, then
        // setCollected(false).
        if (feed.isCollected()) {
            FeedApi.collectCancel(0, feed.getId(), new HttpListener() {
                @Override
                public void HttpFail(int reqCode) {
                    dismissLoading2();
                }

                @Override
                public <T> void HttpSucceed(int reqCode, String message, Headers headers, T data) {
                    if (adapter == null || feed == null) return;
                    dismissLoading2();
                    feed.setCollected(false);
                    adapter.refreshNotifyItemChanged(position);
                }
            });
        } else {
            FeedApi.collect(0, feed.getId(), new HttpListener() {
                @Override
                public void HttpFail(int reqCode) {
                    dismissLoading2();
                }

                @Override
                public <T> void HttpSucceed(int reqCode, String message, Headers headers, T data) {
                    if (adapter == null || feed == null) return;
                    dismissLoading2();
                    feed.setCollected(true);
                    adapter.refreshNotifyItemChanged(position);
                }
            });
        }
    }
    //endregion

    //region userLink
    private void userLink(final FeedBean feed, final int position) {
        if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
            return;
        }
        if (feed.getUser() == null) return;
        showLoading();
        // A relation of "both" or "f" counts as already following, so it is cancelled and the
        // relation becomes null. Any other value, null included, follows and sets the relation to
        // "f". For example, "both" leads to userLinkCancel and then null.
        if (TextUtils.equals(feed.getUser().getRelation(), "both")
                || TextUtils.equals(feed.getUser().getRelation(), "f")) {
            FeedApi.userLinkCancel(0, feed.getUser().getId(), new HttpListener() {
                @Override
                public void HttpFail(int reqCode) {
                    dismissLoading2();
                }

                @Override
                public <T> void HttpSucceed(int reqCode, String message, Headers headers, T data) {
                    if (adapter == null || feed == null || feed.getUser() == null) return;
                    dismissLoading2();
                    feed.getUser().setRelation(null);
                    adapter.refreshNotifyItemChanged(position);
                }
            });
        } else {
            FeedApi.userLink(0, feed.getUser().getId(), new HttpListener() {
                @Override
                public void HttpFail(int reqCode) {
                    dismissLoading2();
                }

                @Override
                public <T> void HttpSucceed(int reqCode, String message, Headers headers, T data) {
                    if (adapter == null || feed == null || feed.getUser() == null) return;
                    dismissLoading2();
                    feed.getUser().setRelation("f");
                    adapter.refreshNotifyItemChanged(position);
                }
            });
        }
    }
    //endregion

    //region delete
    private void delete(final FeedBean bean) {
        if(!UserConfig.isLogin(getContext(), LoginActivity.class)){
            return;
        }
        showLoading();
        // The bean captured at click time, not its position, is removed on success, so rows that
        // shift while the request runs do not change which one goes.
        FeedApi.delete(0, bean.getId(), new HttpListener() {
            @Override
            public void HttpFail(int reqCode) {
                dismissLoading2();
            }

            @Override
            public <T> void HttpSucceed(int reqCode, String message, Headers headers, T data) {
                if (adapter == null) return;
                dismissLoading2();
                ToastUtil.show(R.string.tips_delete_Successfully);
                // The row holding the deleted feed is removed from the list. The
                // whole list is then redrawn rather than a single item.
                list.remove(bean);
                adapter.notifyDataSetChanged();
            }
        });
    }
    //endregion
}
