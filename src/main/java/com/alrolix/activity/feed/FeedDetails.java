/*
 * Shows one feed post, with repost, comment and thumb counts, collect and thumb toggles, and
 * tabbed lists of reposts, comments and thumbs beneath it. The launch intent supplies a required
 * feed id and an optional cached FeedBean, which is drawn at once while FeedApi.details fetches a
 * fresh copy. setData is the single place where a bean becomes screen state: it stores the bean in
 * the field the click handlers read, relabels the buttons and refills the one-item adapter. Tab
 * switching hides all three fragments and then shows or adds one. Closing returns result code 17
 * with the current bean.
 */
package com.alrolix.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.activity.news.NewsDetails;
import com.alrolix.activity.news.TopicsDetails;
import com.alrolix.activity.property.PropertyDetails;
import com.alrolix.adapter.FeedAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.bean.FeedBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.DialogFeedComment;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.fragment.FeedDetailsComment;
import com.alrolix.fragment.FeedDetailsRepost;
import com.alrolix.fragment.FeedDetailsThumb;
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity;
import com.alrolix.idles.page.home_page.IdleHomePageActivity;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

@Deprecated
public class FeedDetails extends BaseActivity implements View.OnClickListener {

    /**
     * Each tab fragment stays null until its tab is first chosen, unless initParams finds it by
     * tag after the activity is recreated.
     */
    private FeedDetailsComment feedDetailsComment;
    private FeedDetailsRepost feedDetailsRepost;
    private FeedDetailsThumb feedDetailsThumb;
    /**
     * Shared buffer for the three count labels in setData, cleared with setLength(0) before each
     * use.
     */
    private StringBuilder builder = new StringBuilder();
    /**
     * Holds at most one item, the current bean, so the adapter always shows a single post.
     */
    private List<FeedBean> list = new ArrayList<>();
    private RadioButton btn_repost;
    private RadioButton btn_comment;
    private RadioButton btn_thumb;
    private MyRecyclerView recyclerView;

    /**
     * The latest post data; null until the intent or the network provides it, and every click
     * handler returns early while it is null.
     */
    private FeedBean bean;
    private FeedAdapter adapter;
    private String feedId;
    /**
     * Created lazily on the first comment tap and reused, so a user picked in another screen
     * (result code 16) can be passed back to the same dialog.
     */
    private DialogFeedComment dialogFeedComment;
    /**
     * Read from the "where_to_gone" extra; when true, taps on user and agent open
     * IdleHomePageActivity with the author's user id instead of FeedUserDetails.
     */
    private boolean goToNewHomePage = false;

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_feed_details;
    }

    private AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorLayout;

    @Override
    protected void initView() {
        btn_thumb = findViewById(com.alrolix.house.R.id.feed_details_btn_thumb);
        btn_repost = findViewById(com.alrolix.house.R.id.feed_details_btn_repost);
        btn_comment = findViewById(com.alrolix.house.R.id.feed_details_btn_comment);
        recyclerView = findViewById(com.alrolix.house.R.id.feed_details_recyclerView);
        appBarLayout = findViewById(com.alrolix.house.R.id.feed_details_appBarLayout);
        coordinatorLayout = findViewById(com.alrolix.house.R.id.feed_details_coordinatorLayout);
    }

    @Override
    protected void initParams() {
        // Looking the fragments up by the same tags setTabSelection adds them with keeps a
        // recreated activity from adding a second copy of a tab.
        feedDetailsRepost = (FeedDetailsRepost)
                getSupportFragmentManager().findFragmentByTag("feedDetailsRepost");
        feedDetailsComment = (FeedDetailsComment)
                getSupportFragmentManager().findFragmentByTag("feedDetailsComment");
        feedDetailsThumb = (FeedDetailsThumb)
                getSupportFragmentManager().findFragmentByTag("feedDetailsThumb");
        // Relies on initView having already found recyclerView and the buttons.
        recyclerView.setVertical();
        // Nested scrolling is turned off so the list scrolls along with the outer coordinator
        // layout instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter = new FeedAdapter(list, true));

        btn_thumb.setOnClickListener(this);
        btn_repost.setOnClickListener(this);
        btn_comment.setOnClickListener(this);

        findViewById(com.alrolix.house.R.id.feed_details_btn_sns_collect).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.feed_details_btn_sns_repost).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.feed_details_btn_sns_comment).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.feed_details_btn_sns_thumb).setOnClickListener(this);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The handler reads the field bean, not the item at position; with a one-item list
                // both are the same post.
                if (bean == null) return;
                switch (view.getId()) {
                    case com.alrolix.house.R.id.feed_item_pic_user:
                        if (goToNewHomePage) {
                            IdleHomePageActivity.start(getContext(), bean.getUser().getUser_id());
                        } else {
                            FeedUserDetails.start(getContext(), bean.getUser().getId());
                        }
                        break;
                    // The card opens a screen picked by its type string, but only when the
                    // matching sub-object is present; "sold" and "property" both test getHouse. An
                    // unknown type, or a card without an id, does nothing.
                    case com.alrolix.house.R.id.feed_item_btn_card:
                        if (bean.getCard() == null || TextUtils.isEmpty(bean.getCard().getId())) {
                            return;
                        }
                        String id = bean.getCard().getId();
                        if (TextUtils.equals(bean.getCard().getType(), "house")
                                && bean.getCard().getHouse() != null) {
                            HouseDetails.start(FeedDetails.this, id);
                        } else if (TextUtils.equals(bean.getCard().getType(), "sold")
                                && bean.getCard().getHouse() != null) {
                            HouseDetails.start(FeedDetails.this, id, "-99");
                        } else if (TextUtils.equals(bean.getCard().getType(), "property")
                                && bean.getCard().getHouse() != null) {
                            PropertyDetails.start(FeedDetails.this, id, null);
                        } else if (TextUtils.equals(bean.getCard().getType(), "news")
                                && bean.getCard().getNews() != null) {
                            NewsDetails.start(FeedDetails.this, id);
                        } else if (TextUtils.equals(bean.getCard().getType(), "topic")
                                && bean.getCard().getTopic() != null) {
                            TopicsDetails.start(FeedDetails.this, id);
                        } else if (TextUtils.equals(bean.getCard().getType(), "agent")
                                && bean.getCard().getAgent() != null) {
                            // With goToNewHomePage set, an agent card opens the feed author's home
                            // page, not the card's id.
                            if (goToNewHomePage) {
                                IdleHomePageActivity.start(getContext(), bean.getUser().getUser_id());
                            } else {
                                FeedUserDetails.start(getContext(), null, id);
                            }
                        } else if (TextUtils.equals(bean.getCard().getType(), "streaming")
                                && bean.getCard().getStreaming() != null) {
                            NewsDetails.start(getContext(), id);
                        } else if (TextUtils.equals(bean.getCard().getType(), "motor")
                                && bean.getCard().getMotor() != null) {
                            startActivity(new Intent(getContext(), BuyCarCarDetailActivity.class).putExtra("arg", id));
                        }
                        break;
                    case com.alrolix.house.R.id.feed_item_layout_repost:
                        // A repost goes through start, which opens FeedVideoDetails for the
                        // reposted id, not another FeedDetails.
                        if (bean.getRepost() != null) {
                            start(null, FeedDetails.this, bean.getRepost().getId(), bean.getRepost());
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // All extras are read here, so loadData must run after initParams has set up the adapter
        // and buttons that setData uses.
        goToNewHomePage = getIntent().getBooleanExtra("where_to_gone", false);
        feedId = getIntent().getStringExtra("feedId");
        String tag = getIntent().getStringExtra("tag");
        // This local bean hides the field; setData copies it to the field only when it is not
        // null.
        FeedBean bean = (FeedBean) getIntent().getSerializableExtra("bean");
        // A feed id is required because every request and every tab fragment is built from it;
        // without one the screen shows an error and closes.
        if (TextUtils.isEmpty(feedId)) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // Drawing the cached bean first lets the post appear before the network reply; notifyData
        // then replaces it.
        setData(bean);
        notifyData();
        // The "comment" and "repost" tags also scroll the tabs to the top; any other tag, or none,
        // opens the repost tab without scrolling.
        if (TextUtils.equals(tag, "comment")) {
            scrollToTabLayout();
            btn_comment.setChecked(true);
            setTabSelection(1);
        } else if (TextUtils.equals(tag, "repost")) {
            scrollToTabLayout();
            btn_repost.setChecked(true);
            setTabSelection(0);
        } else {
            btn_repost.setChecked(true);
            setTabSelection(0);
        }
    }

    private void notifyData() {
        // The loading view is shown only when no cached bean is on screen.
        if (bean == null) showLoading();
        FeedApi.details(0, feedId, FeedBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int responseCode) {
                dismissLoading();
                // A failed fetch closes the screen only if there is nothing to show; with a cached
                // bean the old data simply stays.
                if (bean == null) {
                    baseFinish();
                    playCloseAnimation();
                }
            }

            @Override
            public <T> void HttpSucceed(int responseCode, String resultJson, Headers headers, T result) {
                dismissLoading();
                FeedBean[] beans = (FeedBean[]) result;
                if (beans == null
                        || beans.length == 0) {
                    ToastUtil.show(R.string.tips_Error);
                    baseFinish();
                    playCloseAnimation();
                    return;
                }
                // Only the first element of the array is used.
                setData(beans[0]);
            }
        });
    }

    private void setData(FeedBean bean) {
        if (bean == null) return;
        this.bean = bean;
        // A count that is empty or exactly "0" shows only the label; otherwise the label, two tabs
        // and the count are joined, e.g. repost count "12" gives the repost label, "\t\t" and then
        // "12".
        if (TextUtils.isEmpty(bean.getRepost_count())
                || TextUtils.equals(bean.getRepost_count(), "0")) {
            btn_repost.setText(BaseApplication.getResString
                    (R.string.feed_sns_repost));
        } else {
            builder.setLength(0);
            builder.append(BaseApplication.getResString(R.string.feed_sns_repost))
                    .append("\t\t")
                    .append(bean.getRepost_count());
            btn_repost.setText(builder);
        }

        // The collect and thumb icons and colours follow the bean's flags, so callers change the
        // flag first and then call setData.
        if (bean.isCollected()) {
            setTextDrawableLeft(com.alrolix.house.R.id.feed_details_tv_sns_collect,
                    R.mipmap.icon_feed_sns_collect_yes);
            setTextColorRes(com.alrolix.house.R.id.feed_details_tv_sns_collect,
                    R.color.colorYellow);
        } else {
            setTextDrawableLeft(com.alrolix.house.R.id.feed_details_tv_sns_collect,
                    R.mipmap.icon_feed_sns_collect_no);
            setTextColorRes(com.alrolix.house.R.id.feed_details_tv_sns_collect,
                    R.color.colorGraySuitable);
        }

        if (TextUtils.isEmpty(bean.getComment_count())
                || TextUtils.equals(bean.getComment_count(), "0")) {
            btn_comment.setText(BaseApplication.getResString
                    (R.string.feed_sns_comment));
        } else {
            builder.setLength(0);
            builder.append(BaseApplication.getResString(R.string.feed_sns_comment))
                    .append("\t\t")
                    .append(bean.getComment_count());
            btn_comment.setText(builder);
        }

        if (TextUtils.isEmpty(bean.getThumb_count())
                || TextUtils.equals(bean.getThumb_count(), "0")) {
            btn_thumb.setText(BaseApplication.getResString
                    (R.string.feed_details_thumb));
        } else {
            builder.setLength(0);
            builder.append(BaseApplication.getResString(R.string.feed_details_thumb))
                    .append("\t\t")
                    .append(bean.getThumb_count());
            btn_thumb.setText(builder);
        }
        if (bean.isThumbed()) {
            setTextDrawableLeft(com.alrolix.house.R.id.feed_details_tv_sns_thumb,
                    R.mipmap.icon_feed_sns_thumb_yes);
            setTextColorRes(com.alrolix.house.R.id.feed_details_tv_sns_thumb,
                    R.color.colorBlue);
        } else {
            setTextDrawableLeft(com.alrolix.house.R.id.feed_details_tv_sns_thumb,
                    R.mipmap.icon_feed_sns_thumb_no);
            setTextColorRes(com.alrolix.house.R.id.feed_details_tv_sns_thumb,
                    R.color.colorGraySuitable);
        }
        // Replaces the single list item and redraws it, so the post header and the buttons always
        // show the same bean.
        list.clear();
        list.add(bean);
        adapter.notifyDataSetChanged();
    }

    private void scrollToTabLayout() {
        // Posting waits until the layout has run, so getTop gives the tab layout's real offset
        // rather than 0.
        findViewById(com.alrolix.house.R.id.feed_details_tabLayout).post(new Runnable() {
            @Override
            public void run() {
                final int height = findViewById(com.alrolix.house.R.id.feed_details_tabLayout).getTop();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Scroll the app bar by the tab layout's offset so the tabs reach the top
                        CoordinatorLayout.LayoutParams mParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                        CoordinatorLayout.Behavior behavior = mParams.getBehavior();
                        try {
                            // Feeding the offset as the nested pre-scroll dy makes the app bar's
                            // behavior collapse by that many pixels; any exception, including a
                            // missing behavior, is only printed.
                            behavior.onNestedPreScroll(coordinatorLayout, appBarLayout,
                                    coordinatorLayout, 0, height, new int[]{0, 0}, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {

        // Gray back icon and title on a white toolbar and status bar; isChangeStatusBarTextColor
        // is set because the status bar background is light.
        ToolBarConfig config = new ToolBarConfig();

        config.titleResId = R.string.feed_details_title;
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleColorResId = R.color.colorGrayMore;

        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;

    }

    /**
     * Reloads the post and the repost and comment lists; the thumb list is refreshed separately,
     * by thumb().
     */
    public void notifyFeed() {
        notifyData();
        if (feedDetailsRepost != null) {
            feedDetailsRepost.notifyRepostList();
        }
        if (feedDetailsComment != null) {
            feedDetailsComment.notifyCommentList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode, so any returning screen that sets 16, 18
        // or 19 triggers these branches.
        switch (resultCode) {
            case 16:
                // Code 16 passes a picked user to the open comment dialog, but only when both id
                // and name are non-empty.
                String userId = data.getStringExtra("userId");
                String userName = data.getStringExtra("userName");
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName))
                    break;
                if (dialogFeedComment != null)
                    dialogFeedComment.onActivityResult(userId, userName);
                break;
            // Codes 18 and 19 fall through to the same full refresh.
            case 18:
            case 19:
                notifyFeed();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tab buttons only switch the lower fragments; the sns buttons below perform
            // actions.
            case com.alrolix.house.R.id.feed_details_btn_comment:
                btn_comment.setChecked(true);
                setTabSelection(1);
                break;
            case com.alrolix.house.R.id.feed_details_btn_sns_comment:
                if (dialogFeedComment == null) {
                    dialogFeedComment = new DialogFeedComment(getContext(), new DialogFeedComment.OnFeedCommentListener() {
                        @Override
                        public void onCommentSucceed(String content) {
                            notifyFeed();
                        }
                    });
                }
                // The dialog is shown for feedId and calls notifyFeed after a comment is posted
                // successfully.
                dialogFeedComment.show(feedId);
                break;
            case com.alrolix.house.R.id.feed_details_btn_sns_repost:
                if (bean == null) return;
                // Repost needs the loaded bean because FeedRepost is passed it along with the id.
                FeedRepost.start(this, null, feedId, bean);
                break;
            case com.alrolix.house.R.id.feed_details_btn_sns_collect:
                collect();
                break;
            case com.alrolix.house.R.id.feed_details_btn_repost:
                btn_repost.setChecked(true);
                setTabSelection(0);
                break;
            case com.alrolix.house.R.id.feed_details_btn_thumb:
                btn_thumb.setChecked(true);
                setTabSelection(2);
                break;
            case com.alrolix.house.R.id.feed_details_btn_sns_thumb:
                thumb();
                break;
        }
    }

    private void collect() {
        if (bean == null) return;
        // No request is made when isLogin reports the user as not logged in.
        if (!UserConfig.isLogin(this, LoginActivity.class)) return;
        showLoading();
        // Which request runs is chosen from the current flag; on success the flag is flipped
        // locally and redrawn, without refetching the post.
        if (bean.isCollected()) {
            FeedApi.collectCancel(0, bean.getId(), new HttpListener() {
                @Override
                public void HttpFail(int responseCode) {
                    dismissLoading();
                }

                @Override
                public <T> void HttpSucceed(int responseCode, String resultJson, Headers headers, T result) {
                    if (bean == null) return;
                    dismissLoading();
                    bean.setCollected(false);
                    setData(bean);
                }
            });
        } else {
            FeedApi.collect(0, bean.getId(), new HttpListener() {
                @Override
                public void HttpFail(int responseCode) {
                    dismissLoading();
                }

                @Override
                public <T> void HttpSucceed(int responseCode, String resultJson, Headers headers, T result) {
                    if (bean == null) return;
                    dismissLoading();
                    bean.setCollected(true);
                    setData(bean);
                }
            });
        }
    }

    private void thumb() {
        // Same guards and flow as collect, except that a successful reply also refreshes the thumb
        // tab when it exists.
        if (bean == null) return;
        if (!UserConfig.isLogin(this, LoginActivity.class)) return;
        showLoading();
        if (bean.isThumbed()) {
            FeedApi.thumbCancel(0, bean.getId(), new HttpListener() {
                @Override
                public void HttpFail(int responseCode) {
                    dismissLoading();
                }

                @Override
                public <T> void HttpSucceed(int responseCode, String resultJson, Headers headers, T result) {
                    if (bean == null) return;
                    dismissLoading();
                    bean.thumbed();
                    setData(bean);
                    if (feedDetailsThumb != null)
                        feedDetailsThumb.notifyThumbList();
                }
            });
        } else {
            FeedApi.thumb(0, bean.getId(), new HttpListener() {
                @Override
                public void HttpFail(int responseCode) {
                    dismissLoading();
                }

                @Override
                public <T> void HttpSucceed(int responseCode, String resultJson, Headers headers, T result) {
                    if (bean == null) return;
                    dismissLoading();
                    bean.thumbed();
                    setData(bean);
                    if (feedDetailsThumb != null)
                        feedDetailsThumb.notifyThumbList();
                }
            });
        }
    }


    /**
     * Hides every tab fragment that already exists, so exactly one is visible after
     * setTabSelection commits.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (feedDetailsComment != null) transaction.hide(feedDetailsComment);
        if (feedDetailsRepost != null) transaction.hide(feedDetailsRepost);
        if (feedDetailsThumb != null) transaction.hide(feedDetailsThumb);
    }

    /**
     * Index 0 is reposts, 1 comments and 2 thumbs; other values just hide everything. A fragment
     * is added under its tag on first use and only shown afterwards.
     */
    private void setTabSelection(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (feedDetailsRepost == null) {
                    transaction.add(com.alrolix.house.R.id.feed_details_fragment,
                            feedDetailsRepost = FeedDetailsRepost.newInstance(feedId), "feedDetailsRepost");
                } else {
                    transaction.show(feedDetailsRepost);
                }
                break;
            case 1:
                if (feedDetailsComment == null) {
                    transaction.add(com.alrolix.house.R.id.feed_details_fragment,
                            feedDetailsComment = FeedDetailsComment.newInstance(feedId), "feedDetailsComment");
                } else {
                    transaction.show(feedDetailsComment);
                }
                break;
            case 2:
                if (feedDetailsThumb == null) {
                    transaction.add(com.alrolix.house.R.id.feed_details_fragment,
                            feedDetailsThumb = FeedDetailsThumb.newInstance(feedId), "feedDetailsThumb");
                } else {
                    transaction.show(feedDetailsThumb);
                }
                break;
        }
        // Allowing state loss lets a tab switch from a late network callback commit after
        // onSaveInstanceState without throwing; the change may then be lost if the activity is
        // restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void baseFinish() {
        // Result code 17 carries the latest bean, when there is one, so the opener can update its
        // own copy of the post.
        Intent intent = new Intent();
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
        }
        setResult(17, intent);
        super.baseFinish();
    }

    public static void start(BaseFragment fragment, Context activity, String feedId, FeedBean bean) {
        start(fragment, activity, feedId, bean, null);
    }

    /**
     * fragment, bean and tag are ignored; this overload only opens FeedVideoDetails with the id
     * and does nothing when the context is null.
     */
    public static void start(BaseFragment fragment, Context activity, String feedId, FeedBean bean, String tag) {
        if (activity == null) return;
        FeedVideoDetails.Companion.start(activity, feedId);
    }

    /**
     * Opens this activity with where_to_gone set to true. An empty id is left out of the intent,
     * which makes loadData show an error and close.
     */
    public static void startNewPage(BaseFragment fragment, Context activity, String feedId, FeedBean bean) {
        if (activity == null) return;
        Intent intent = new Intent(activity, FeedDetails.class);
        intent.putExtra("where_to_gone", true);

        if (!TextUtils.isEmpty(feedId)) {
            intent.putExtra("feedId", feedId);
        }
        if (bean != null) {
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("bean", bean);
            intent.putExtras(mBundle);
        }
        // Request code 0 is used for both base activity types, and when a fragment is given the
        // result goes back to that fragment; a plain Context can only start the screen without a
        // result or the opening animation.
        if (activity instanceof BaseActivity) {
            if (fragment != null) {
                ((BaseActivity) activity).startActivityFromFragment(fragment, intent, 0);
            } else {
                ((BaseActivity) activity).startActivityForResult(intent, 0);
            }
            ((BaseActivity) activity).openActivityAnim();
        } else if (activity instanceof BaseAactivity) {
            if (fragment != null) {
                ((BaseAactivity) activity).startActivityFromFragment(fragment, intent, 0);
            } else {
                ((BaseAactivity) activity).startActivityForResult(intent, 0);
            }
            ((BaseAactivity) activity).openActivityAnim();
        } else {
            activity.startActivity(intent);
        }
    }
}
