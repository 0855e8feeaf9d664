/*
 * Shows one topic: it reads a topic id from the launching intent, loads its details, and fills a
 * cover image, brief text, a comment count, a tabbed list of columns and a footer of hot comments.
 * The tab strip and the column list stay in sync through the shared lastVisibleItemPosition:
 * picking a tab scrolls the list, and scrolling the list selects the tab. Posting a comment sends
 * it, then fetches the topic details again and rebuilds only the comment section. Share and
 * comment actions read the loaded bean, so they fall back to defaults or a toast until the first
 * load has finished.
 */
package com.alrolix.activity.news;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.alrolix.MyApplication;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.adapter.CommentAdapter;
import com.alrolix.adapter.TopicsDetailsAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.TopicsApi;
import com.alrolix.baseutils.bean.CommentBean;
import com.alrolix.baseutils.bean.FeedContentBean;
import com.alrolix.baseutils.bean.FeedTopicBean;
import com.alrolix.baseutils.bean.TopicsColumnsBean;
import com.alrolix.baseutils.bean.TopicsListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.HtmlRegexpUtil;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.DialogNewComment;
import com.alrolix.dialog.DialogShare;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.view.SbTabLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class TopicsDetails extends BaseActivity implements View.OnClickListener {

    /**
     * topicsId and categoryId are read from the intent in loadData; topicsId is also the key for
     * every request and for the comment and share screens.
     */
    private String topicsId, categoryId;
    private MyRecyclerView recyclerView,recyclerView_comment;
    private TopicsDetailsAdapter adapter;
    private View view_foot_comment;
    private DialogShare dialogShare;

    private ImageView pic;
    private TextView tv_brief;
    private ImageView btn_share;
    private SbTabLayout sbTabLayout;
    /**
     * Holds the adapter position last synced between the tab strip and the list, so each listener
     * can tell whether the other has already moved to that position.
     */
    private int lastVisibleItemPosition = 0;

    /**
     * The same list instance is passed to TopicsDetailsAdapter, so adding to it and calling
     * notifyDataSetChanged is how columns reach the screen.
     */
    private List<TopicsColumnsBean> list = new ArrayList<>();
    /**
     * Stays null until the first details request succeeds; readers substitute comment type "0" or
     * show a loading toast while it is null.
     */
    private TopicsListBean bean;

    public static void start(Context context, String topicsId) {
        start(context, topicsId, null);
    }

    /**
     * An extra is added only when its value is non-empty, so a null or empty topicsId reaches
     * loadData as a missing extra, and loadData then closes the screen.
     */
    public static void start(Context context, String topicsId, String categoryId) {
        if (context == null) return;
        Intent intent = new Intent(context, TopicsDetails.class);
        if (!TextUtils.isEmpty(topicsId)) {
            intent.putExtra("topicsId", topicsId);
        }
        if (!TextUtils.isEmpty(categoryId)) {
            intent.putExtra("categoryId", categoryId);
        }
        context.startActivity(intent);
        // The opening animation is played on whichever of the two base activity types started this
        // screen; other contexts get no animation.
        if (context instanceof BaseActivity)
            ((BaseActivity) (context)).openActivityAnim();
        if (context instanceof BaseAactivity)
            ((BaseAactivity) (context)).openActivityAnim();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_topics_details;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray;
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white;
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initView() {
        pic = (ImageView) findViewById(R.id.topics_details_pic);
        tv_brief = (TextView) findViewById(R.id.topics_details_tv_brief);

        btn_share = (ImageView) findViewById(com.nzme.uikit.R.id.toolbar_common_img_right);

        recyclerView = (MyRecyclerView) findViewById(R.id.topics_details_recyclerView);
        sbTabLayout = (SbTabLayout) findViewById(R.id.topics_details_sbTabLayout);
    }

    @Override
    protected void initParams() {
        btn_share.setImageResource(com.nzme.uikit.R.mipmap.icon_share_gray);

        recyclerView.setVertical();
        adapter = new TopicsDetailsAdapter(list);
        recyclerView.setAdapter(adapter);

        // The comments footer is added after all column rows, so it always sits below the last
        // column in the same scrolling list.
        view_foot_comment = LayoutInflater.from(this).inflate(R.layout.foot_topics_details_comment, null);
        adapter.addFooterView(view_foot_comment);
        recyclerView_comment= (MyRecyclerView) view_foot_comment.findViewById(R.id.topics_details_recyclerView_comment);
        recyclerView_comment.setVertical();
        // Nested scrolling is turned off so the comment list scrolls together with the outer list
        // instead of on its own.
        recyclerView_comment.setNestedScrollingEnabled(false);

        btn_share.setOnClickListener(this);
        view_foot_comment.findViewById(R.id.topics_details_btn_comment).setOnClickListener(this);
        findViewById(R.id.topics_details_layout_bottom).setOnClickListener(this);
        findViewById(R.id.topics_details_tv_comment_num).setOnClickListener(this);


        sbTabLayout.getTabLayout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // If the scroll listener stores the position before it selects a tab, a selection
                // it triggers finds the same value here and does not scroll the list back.
                if (lastVisibleItemPosition == position) return;
                lastVisibleItemPosition = position;
                // The tab index is used directly as an adapter position, which holds because
                // setData adds one tab for each column it adds to the list, in the same order.
                recyclerView.scrollToPositionWithOffset(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The outer recyclerView field is passed up instead of the parameter; the two name
                // the same list here.
                super.onScrolled(TopicsDetails.this.recyclerView, dx, dy);
                if (TopicsDetails.this.recyclerView == null|| TopicsDetails.this.recyclerView.getLayoutManager() == null) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) TopicsDetails.this.recyclerView.getLayoutManager();
                int position = layoutManager.findFirstVisibleItemPosition();
                // findFirstVisibleItemPosition returns a negative value when nothing is laid out,
                // and the check skips that case.
                if (position != lastVisibleItemPosition && position >= 0) {
                    lastVisibleItemPosition = position;
                    sbTabLayout.setSelectTab(position);
                }
            }

        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.topics_details_item_btn_more:{
                        // Toggles the expanded flag of that column and redraws only that row, for
                        // example position 2 changes from collapsed to expanded without rebinding
                        // the other rows.
                        TopicsColumnsBean columnsBean = TopicsDetails.this.list.get(position);
                        columnsBean.setExpand(!columnsBean.isExpand());
                        adapter.notifyItemChanged(position);
                        break;}
                }
            }
        });
    }

    @Override
    protected void loadData() {
        topicsId = getIntent().getStringExtra("topicsId");
        categoryId = getIntent().getStringExtra("categoryId");
        // Without a topic id there is nothing to request, so the screen shows an error toast and
        // closes with its exit animation.
        if (TextUtils.isEmpty(topicsId)) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        showLoading();
        // On failure only the loading indicator is removed, and the page stays empty.
        TopicsApi.topicsDetails(0,topicsId, TopicsListBean.class, new HttpListener() {
            @Override
            public void HttpFail(int errorCode) {
                dismissLoading();
            }
            @Override
            public <T> void HttpSucceed(int tag, String msg, Headers headers, T response) {
                dismissLoading();
                TopicsListBean bean = (TopicsListBean) response;
                setData(bean);

            }
        });

    }

    /**
     * Runs once per screen from loadData, so columns are appended to list without clearing it
     * first; the comment refresh after posting goes through setCommentList and never calls this
     * method.
     */
    private void setData(TopicsListBean topicsBean) {
        if(topicsBean==null)return;
        bean=topicsBean;
        setToolTitle(topicsBean.getSubject());
        if (!TextUtils.isEmpty(topicsBean.getCover())) {
            // The cover URL is passed through ImageUrlUtils with 720 before loading, and the
            // drawable goes into a custom target so the view height can be set from the image's
            // own proportions.
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(topicsBean.getCover(),720))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if(resource==null) return;
                            pic.setVisibility(View.VISIBLE);

                            // The height follows the image's aspect ratio at screen width minus
                            // 20dp. For example, on a 1080px screen at density 3 the width is 1080
                            // − 60 = 1020, and a 720×480 image gives 1020 × 0.667 = 680px, rounded
                            // up by ceil.
                            float imageWidth=ScreenUtil.getScreenWidth()- ScreenUtil.getPxByDp(20);
                            float imageHeight=imageWidth*(resource.getIntrinsicHeight()/(float)resource.getIntrinsicWidth());

                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pic.getLayoutParams();
                            params.height = (int) Math.ceil(imageHeight);
                            pic.setLayoutParams(params);
                            pic.setImageDrawable(resource);
                        }
                    });
        }else {
            pic.setVisibility(View.GONE);
        }
        tv_brief.setText(HtmlRegexpUtil.filterHtml(topicsBean.getDescription()));
        setCommentList(topicsBean);
        if (TextUtils.isEmpty(topicsBean.getComment_count()))
            setText(R.id.topics_details_tv_comment_num,"0");
        else
            setText(R.id.topics_details_tv_comment_num, topicsBean.getComment_count());

        // Null columns are skipped in both the list and the tab names, so tab i and list row i
        // always refer to the same column.
        if (topicsBean.getColumns() != null) {
            List<String> nameList = new ArrayList<>();
            for (TopicsColumnsBean bean : topicsBean.getColumns()){
                if (bean == null) continue;
                list.add(bean);
                nameList.add(bean.getName());
            }
            adapter.notifyDataSetChanged();
            sbTabLayout.setTabs(nameList.toArray(new String[nameList.size()]));
        }
    }

    /**
     * Sets the comment count, the comment button and the hot-comment footer from one details bean;
     * it is called again after each successful post.
     */
    private void setCommentList(TopicsListBean topicsListBean){

        if (TextUtils.isEmpty(topicsListBean.getComment_count()))
            setText(R.id.topics_details_tv_comment_num,"0");
        else
            setText(R.id.topics_details_tv_comment_num, topicsListBean.getComment_count());
        // Comment type "2" hides the comment button but keeps its space (INVISIBLE). Type "1"
        // shows a login prompt string to logged-out users. Every other value shows the normal
        // publish label.
        if (TextUtils.equals(topicsListBean.getComment_type(),"2")) {
            setVisibility(R.id.newDetails_btn_comment, View.INVISIBLE);
        }else {
            setVisibility(R.id.newDetails_btn_comment, View.VISIBLE);
            if (TextUtils.equals(topicsListBean.getComment_type(),"1")&&!UserConfig.isLogin()){
                setText(R.id.newDetails_btn_comment, "登录后可发表评论");
            }else {
                setText(R.id.newDetails_btn_comment, BaseApplication.getResString(com.nzme.uikit.R.string.newDetails_publishComments));
            }
        }


        List<CommentBean> hotComments=topicsListBean.getHot_comment_models();
        // With no hot comments the whole footer is hidden; otherwise a new CommentAdapter replaces
        // the previous one, so a refresh shows the new list.
        if (hotComments==null||hotComments.isEmpty()){
            view_foot_comment.setVisibility(View.GONE);
        }else {
            view_foot_comment.setVisibility(View.VISIBLE);
            BaseQuickAdapter<CommentBean, BaseViewHolder> adapterComment=new CommentAdapter(hotComments);
            recyclerView_comment.setAdapter(adapterComment);

            adapterComment.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping a hot comment opens a reply dialog. That comment's id comes back as
                    // requestID and is sent as the parent id in comment.
                    if (hotComments==null||position>=hotComments.size())return;
                    CommentBean commentBean = hotComments.get(position);
                    AlertDialog dialog = new DialogNewComment(getContext(), commentBean.getUser_nick_name(),commentBean.getId(),topicsListBean==null?"0":topicsListBean.getComment_type(),new DialogNewComment.onCommentListener() {
                        @Override
                        public void onComment(String content, String requestID,boolean shareWallet,boolean notifyMe) {
                            comment(content,requestID,shareWallet,notifyMe);
                        }
                    });
                    dialog.show();
                }
            });


            adapterComment.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (hotComments==null||position>=hotComments.size())return;
                    CommentBean commentBean = hotComments.get(position);
                    switch (view.getId()){
                        case R.id.feed_comment_item_layout_tower:
                        case R.id.feed_comment_item_tv_tower_1:
                        case R.id.feed_comment_item_tv_tower_2:{
                            // A comment with no children list counts as 0 replies. The count is
                            // passed as a string to the thread screen together with the topic id
                            // and comment type.
                            int count=commentBean.getChildren_comment()==null?0:commentBean.getChildren_comment().size();
                            NewsCommentTower.start(getContext(),commentBean.getId(),String.valueOf(count),commentBean.getUser_nick_name(),"",TopicsDetails.this.topicsId,topicsListBean ==null?"0":topicsListBean.getComment_type());
                            break;}
                    }
                }
            });
        }
    }

    /**
     * Empty text is dropped before any request is made. A successful post shows a success toast
     * and then fetches the topic again to refresh the comment count and hot comments.
     */
    private void comment(String comment,String parentId, boolean shareWallet, boolean notifyMe) {
        if (TextUtils.isEmpty(comment)) return;
        showLoading();

        TopicsApi.topicsCommentAdd(1,topicsId, parentId, comment, shareWallet,notifyMe, new HttpListener() {
            @Override
            public void HttpFail(int errorCode) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int tag, String msg, Headers headers, T response) {
                ToastUtil.show(com.nzme.uikit.R.string.tips_comment_Successfully
                );
                dismissLoading();
                notifyComment();
                // Called after the comment has been posted and the refresh has been started; the
                // LoginActivity class is passed to UserConfig.isLogin.
                UserConfig.isLogin(getContext(), LoginActivity.class);
            }
        });
    }

    /**
     * Fetches the details again but only passes the result to setCommentList, so the column list
     * and tabs built by setData are not appended a second time. Failures leave the current
     * comments unchanged.
     */
    private void notifyComment(){
        TopicsApi.topicsDetails(0,topicsId, TopicsListBean.class, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int tag, String msg, Headers headers, T response) {
                TopicsListBean listBean= (TopicsListBean) response;
                if(listBean==null)return;
                setCommentList(listBean);
            }
            @Override
            public void HttpFail(int errorCode) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Both the footer button and the comment count open the full comment list, using
            // comment type "0" while the details have not loaded.
            case R.id.topics_details_btn_comment:
            case R.id.topics_details_tv_comment_num:{
                NewsCommentList.start(this,null,topicsId,bean==null?"0":bean.getComment_type());
            break;}
            case R.id.topics_details_layout_bottom:
                // This dialog has no parent comment, so the posted comment belongs to the topic
                // itself rather than replying to another comment.
                new DialogNewComment(this, bean==null?"0":bean.getComment_type(), new DialogNewComment.onCommentListener() {
                    @Override
                    public void onComment(String content, String requestID,boolean shareWallet,boolean notifyMe) {
                        comment(content,requestID,shareWallet,notifyMe);
                    }
                }).show();
                break;
            case com.nzme.uikit.R.id.toolbar_common_img_right:
                // Sharing needs the loaded subject, cover and link, so before the details arrive
                // only a loading toast is shown.
                if (bean == null) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_shareUtils_Load);
                    return;
                }
                // The share dialog is built once from the bean held at the first tap and is reused
                // for each later tap.
                if (dialogShare == null) {
                    FeedContentBean beanShare = new FeedContentBean();
                    beanShare.setId(topicsId);
                    beanShare.setType("topic");
                    FeedTopicBean topicBean = new FeedTopicBean();
                    topicBean.setSubject(bean.getSubject());
                    topicBean.setCover_image(bean.getCover());
                    topicBean.setDescription(bean.getDescription());
                    beanShare.setTopic(topicBean);
                    dialogShare = new DialogShare(this, bean.getSubject(),
                            HtmlRegexpUtil.filterHtml(bean.getDescription())
                            , bean.getCover(), bean.getShare_link(),beanShare);
                }
                dialogShare.show();
                break;
        }
    }
}
