/*
 * Shows a feed user's profile page as a fragment. loadData reads the userId and FeedUserBean that
 * newInstance stored in the arguments, then setUserData fills the tag, brief and roomie sections
 * and chooses which listing sections to request. A plain user with a userId gets the rent list.
 * Any other case asks FeedUserDetailsModel for the agent's house and sold lists, each trimmed to
 * five rows with a button that opens the full list. When the relation is "self" and a user is
 * logged in, UserViewModel's user info also fills the own-profile block; all multi-part text lines
 * share one StringBuilder.
 */
package com.alrolix.fragment;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.activity.feed.FeedUserHouse;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.activity.me.PersonalData;
import com.alrolix.adapter.FeedUserHouseAdapter;
import com.alrolix.adapter.RoomieTagAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.FeedUserDetailsModel;
import com.alrolix.baseutils.viewmodel.UserViewModel;
import com.alrolix.flowlayout.TagFlowLayout;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks itself for the edit, house and sold buttons, which setListeners registers with
 * this fragment as the listener.
 */
public class FeedUserMain extends BaseFragment implements View.OnClickListener {
    private MyRecyclerView recyclerView_sold;
    private MyRecyclerView recyclerView_house;
    private TagFlowLayout tagFlowLayout;
    /**
     * userId comes from the arguments; agentId is copied from the bean's agent in loadData and is
     * only used there to decide whether the page has any id to show.
     */
    private String userId, agentId;
    /**
     * Set once in loadData from the arguments; the loaders below dereference it and rely on
     * loadData having returned early when it is null.
     */
    private FeedUserBean bean;
    /**
     * Scratch buffer shared by setRoomieData and setUserInfo; each text line resets it with
     * setLength(0) before appending, so one caller must finish its text before another reuses the
     * buffer.
     */
    private StringBuilder textBuilder = new StringBuilder();

    /**
     * Requests the agent's listed houses and shows at most five in recyclerView_house. Without an
     * agent id the house section is hidden and no request is made.
     */
    private void getAgentHouseList() {
        if (bean.getAgent() == null || TextUtils.isEmpty(bean.getAgent().getId())) {
            setVisibility(R.id.feed_user_details_layout_house, GONE);
            return;
        }
        ViewModelProviders.of(this)
                .get(FeedUserDetailsModel.class)
                .getAgentHouseList(bean.getAgent().getId(), 0)
                .observe(this, new AlrolixPageObserver<HouseListBean[]>() {
                    @Override
                    protected void onLoadStart() {
                        // The section is hidden at the start of each load and only shown again
                        // after a non-empty result, so a failure or an empty result leaves it
                        // gone.
                        setVisibility(R.id.feed_user_details_layout_house, GONE);
                    }

                    @Override
                    protected void onLoadFail(String error) {
                        setVisibility(R.id.feed_user_details_layout_house, GONE);
                    }

                    @Override
                    protected void onLoadSucceed(String dataMsg, String msg, HouseListBean[] houseListBeans) {
                        if (houseListBeans == null || houseListBeans.length == 0) {
                            return;
                        }
                        setVisibility(R.id.feed_user_details_layout_house, VISIBLE);
                        // Keeps the first five non-null entries in array order; null entries are
                        // skipped and do not count toward the five.
                        List<HouseListBean> houseList = new ArrayList<>();
                        for (HouseListBean bean : houseListBeans) {
                            if (bean == null) continue;
                            if (houseList.size() < 5) {
                                houseList.add(bean);
                            }
                        }
                        // The more button depends on the raw array length, null entries included:
                        // 7 entries show five rows plus the button, while 5 entries show all five
                        // and leave the button INVISIBLE so it still keeps its layout space.
                        if (houseListBeans.length > 5) {
                            setVisibility(R.id.feed_user_details_btn_house, VISIBLE);
                        } else {
                            setVisibility(R.id.feed_user_details_btn_house, INVISIBLE);
                        }
                        // A new adapter is set on each successful load instead of updating the old
                        // one; the item click listeners receive the current adapter at click time.
                        recyclerView_house.setAdapter(new FeedUserHouseAdapter(houseList));
                    }

                    @Override
                    protected void onLoadMoreStart() {
                    }

                    @Override
                    protected void onLoadMoreFail(String error) {
                    }

                    @Override
                    protected void onLoadMoreSucceed(String msg, HouseListBean[] houseListBeans) {
                    }
                });
    }

    /**
     * Same flow as getAgentHouseList but for sold listings, filling recyclerView_sold and toggling
     * the sold button; with no agent id only the sold section is hidden.
     */
    private void getAgentSoldList() {
        if (bean.getAgent() == null || TextUtils.isEmpty(bean.getAgent().getId())) {
            setVisibility(R.id.feed_user_details_layout_sold, GONE);
            return;
        }
        ViewModelProviders.of(this)
                .get(FeedUserDetailsModel.class)
                .getAgentSoldList(bean.getAgent().getId(), 0)
                .observe(this, new AlrolixPageObserver<HouseListBean[]>() {
                    @Override
                    protected void onLoadStart() {
                        setVisibility(R.id.feed_user_details_layout_sold, GONE);
                    }

                    @Override
                    protected void onLoadFail(String error) {
                        setVisibility(R.id.feed_user_details_layout_sold, GONE);
                    }

                    @Override
                    protected void onLoadSucceed(String dataMsg, String msg, HouseListBean[] houseListBeans) {
                        if (houseListBeans == null || houseListBeans.length == 0) {
                            return;
                        }
                        setVisibility(R.id.feed_user_details_layout_sold, VISIBLE);
                        List<HouseListBean> houseList = new ArrayList<>();
                        for (HouseListBean bean : houseListBeans) {
                            if (bean == null) continue;
                            if (houseList.size() < 5) {
                                houseList.add(bean);
                            }
                        }
                        if (houseListBeans.length > 5) {
                            setVisibility(R.id.feed_user_details_btn_sold, VISIBLE);
                        } else {
                            setVisibility(R.id.feed_user_details_btn_sold, INVISIBLE);
                        }
                        recyclerView_sold.setAdapter(new FeedUserHouseAdapter(houseList));
                    }

                    @Override
                    protected void onLoadMoreStart() {
                    }

                    @Override
                    protected void onLoadMoreFail(String error) {
                    }

                    @Override
                    protected void onLoadMoreSucceed(String msg, HouseListBean[] houseListBeans) {
                    }
                });
    }

    /**
     * Fetches the logged-in user's own profile; loadData calls this only when the relation is
     * "self" and UserConfig reports a login. The block stays hidden while loading and after a
     * failure.
     */
    private void getUserInfo() {
        ViewModelProviders.of(this)
                .get(UserViewModel.class)
                .getUserInfo()
                .observe(this, new AlrolixObserver<UserInfoBean>() {
                    @Override
                    protected void onStart() {
                        setVisibility(R.id.feed_user_details_layout_oneself, GONE);
                    }

                    @Override
                    protected void onFail(String error) {
                        setVisibility(R.id.feed_user_details_layout_oneself, GONE);
                    }

                    @Override
                    protected void loadSucceed(String dataMsg, UserInfoBean bean) {
                        if (bean == null) {
                            return;
                        }
                        setUserInfo(bean);
                    }
                });
    }

    /**
     * Loads the plain user's rent listings into the same house section and recycler that the agent
     * house list uses; setUserData runs only one of the two paths.
     */
    private void getUserRentList() {
        ViewModelProviders.of(this)
                .get(FeedUserDetailsModel.class)
                .getUserRentList(userId)
                .observe(this, new AlrolixObserver<HouseListBean[]>() {
                    @Override
                    protected void onStart() {
                        setVisibility(R.id.feed_user_details_layout_house, GONE);
                    }

                    @Override
                    protected void onFail(String error) {
                        setVisibility(R.id.feed_user_details_layout_house, GONE);
                    }

                    @Override
                    protected void loadSucceed(String dataMsg, HouseListBean[] houseListBeans) {
                        if (houseListBeans == null || houseListBeans.length == 0) {
                            return;
                        }
                        setVisibility(R.id.feed_user_details_layout_house, VISIBLE);
                        List<HouseListBean> houseList = new ArrayList<>();
                        for (HouseListBean bean : houseListBeans) {
                            if (bean == null) continue;
                            if (houseList.size() < 5) {
                                houseList.add(bean);
                            }
                        }
                        // On this path the more button is set INVISIBLE on every successful load,
                        // even when more than five entries arrive.
                        setVisibility(R.id.feed_user_details_btn_house, INVISIBLE);
                        recyclerView_house.setAdapter(new FeedUserHouseAdapter(houseList));
                    }
                });
    }

    /**
     * A null feedBean makes loadData show its error toast; an empty userId is left out of the
     * bundle and is accepted only when the bean carries an agent id.
     */
    public static BaseFragment newInstance(String userId,
                                           FeedUserBean feedBean) {
        FeedUserMain fragment = new FeedUserMain();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(userId)) {
            bundle.putString("userId", userId);
        }
        if (feedBean != null) {
            // The bean travels as a Serializable extra, so FeedUserBean must implement
            // Serializable.
            bundle.putSerializable("bean", feedBean);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fills the roomie preview lines from flatmate info: wanted gender and ages, move-in date,
     * minimum term and bond. A null bean hides the whole roomie section.
     */
    private void setRoomieData(RoomieInfoBean bean) {
        if (bean == null) {
            setVisibility(R.id.feed_user_details_layout_roomie, GONE);
            return;
        }

        setVisibility(R.id.feed_user_details_layout_roomie, VISIBLE);

        textBuilder.setLength(0);
        textBuilder.append(BaseApplication.getResString(com.nzme.uikit.R.string.roomie_publish_preview_roomie)).append("：");
        // Gender codes "1" and "2" select fixed labels; any other value, null included, falls back
        // to the no-preference label.
        if (TextUtils.equals(bean.getFlatmate_gender(), "1")) {
            textBuilder.append("男生");
        } else if (TextUtils.equals(bean.getFlatmate_gender(), "2")) {
            textBuilder.append("女生");
        } else {
            textBuilder.append("性别不限");
        }
        textBuilder.append("，年龄");
        if (bean.getFlatmate_ages() != null) {
            for (RoomieBusinessBean bean1 : bean.getFlatmate_ages()) {
                if (bean1 == null) continue;
                // A separator goes before every age name except the first, detected by the buffer
                // still ending with the age label; ages named A and B give the label followed by
                // "A、B".
                if (!textBuilder.toString().endsWith("，年龄")) {
                    textBuilder.append("、");
                }
                textBuilder.append(bean1.getName());
            }
        }
        setText(R.id.roomie_publish_preview_tv_roomie, textBuilder);

        textBuilder.setLength(0);
        textBuilder.append(BaseApplication.getResString(com.nzme.uikit.R.string.roomie_publish_preview_start_date)).append("：");
        // The move-in date is formatted by DateUtils with the yyyy/MM/dd pattern.
        textBuilder.append(DateUtils.getRuleTime(bean.getMove_in_date(), "yyyy/MM/dd"));
        setText(R.id.roomie_publish_preview_tv_start_date, textBuilder);

        textBuilder.setLength(0);
        textBuilder.append(BaseApplication.getResString(com.nzme.uikit.R.string.roomie_publish_preview_term_min)).append("：");
        // Without a rental period the line keeps only its title and colon.
        if (bean.getRental_period() != null) {
            textBuilder.append(bean.getRental_period().getName());
        }
        setText(R.id.roomie_publish_preview_tv_term_min, textBuilder);
        // The bond line is hidden when there is no house or its bond is empty; otherwise the bond
        // follows a dollar sign, so a bond of 500 shows as "$500".
        if (bean.getHouse() == null || TextUtils.isEmpty(bean.getHouse().getBond())) {
            setVisibility(R.id.roomie_publish_preview_tv_bond, GONE);
        } else {
            setVisibility(R.id.roomie_publish_preview_tv_bond, VISIBLE);
            textBuilder.setLength(0);
            textBuilder.append(BaseApplication.getResString(com.nzme.uikit.R.string.roomie_publish_preview_bond)).append("：");
            textBuilder.append("$").append(bean.getHouse().getBond());
            setText(R.id.roomie_publish_preview_tv_bond, textBuilder);
        }
    }

    /**
     * Fills the sections that come from the FeedUserBean and triggers the listing requests.
     * Returns without changes if the bean, view or activity is missing; RoomieTagAdapter is built
     * with the activity.
     */
    private void setUserData() {
        if (bean == null || getView() == null || getActivity() == null) {
            return;
        }

        if (bean.getFlatmate_info() == null
                || bean.getFlatmate_info().getUser_tags() == null
                || bean.getFlatmate_info().getUser_tags().isEmpty()) {
            setVisibility(R.id.feed_user_details_layout_userTag, GONE);
        } else {
            setVisibility(R.id.feed_user_details_layout_userTag, VISIBLE);
            tagFlowLayout.setAdapter(new RoomieTagAdapter(getActivity(), bean.getFlatmate_info().getUser_tags()));
        }

        if (TextUtils.isEmpty(bean.getBrief())) {
            setVisibility(R.id.feed_user_details_layout_userBrief, GONE);
        } else {
            setVisibility(R.id.feed_user_details_layout_userBrief, VISIBLE);
            setText(R.id.feed_user_details_tv_userBrief, bean.getBrief());
            // News authors and platform users get the brief title; every other user gets the about
            // title.
            if (bean.isIs_news_author() || bean.isIs_news_platform_user()) {
                setText(R.id.feed_user_details_tv_userBrief_title, BaseApplication.getResString(com.nzme.uikit.R.string.feed_user_details_user_brief));
            } else {
                setText(R.id.feed_user_details_tv_userBrief_title, BaseApplication.getResString(com.nzme.uikit.R.string.feed_user_details_user_about));
            }
        }

        // Rent listings load only for a plain user with a userId; otherwise the agent house and
        // sold lists are requested, and each hides its section when no agent is present.
        if (!bean.isIs_news_author() && !bean.isIs_office() && !TextUtils.isEmpty(userId)) {
            getUserRentList();
            // The rent path only fills the house section, so the sold section is hidden here
            // explicitly.
            setVisibility(R.id.feed_user_details_layout_sold, GONE);
        } else {
            // Both sections start hidden; each agent request shows its own section only after a
            // non-empty result.
            setVisibility(R.id.feed_user_details_layout_sold, GONE);
            setVisibility(R.id.feed_user_details_layout_house, GONE);
            getAgentHouseList();
            getAgentSoldList();
        }
        // Roomie data is set last, whichever listing path ran.
        setRoomieData(bean.getFlatmate_info());
    }

    /**
     * Fills the own-profile block: name, gender with first living area, contact lines and social
     * tags. A null bean leaves the block as it was.
     */
    private void setUserInfo(UserInfoBean bean) {
        if (bean == null) {
            return;
        }
        setVisibility(R.id.feed_user_details_layout_oneself, VISIBLE);
        setText(R.id.feed_user_details_tv_userName, bean.getNickname());

        textBuilder.setLength(0);
        // Values other than "Male" or "Female", including null, add no gender text.
        if ("Male".equals(bean.getGender())) {
            textBuilder.append(BaseApplication.getResArrayString(com.nzme.uikit.R.array.sexList)[0]);
        } else if ("Female".equals(bean.getGender())) {
            textBuilder.append(BaseApplication.getResArrayString(com.nzme.uikit.R.array.sexList)[1]);
        }
        // Only the first live_at entry is shown, joined to the gender by a space when a gender was
        // added; "Male" with first area X gives the first sexList entry, a space, then X.
        if (bean.getFlatmate_info() != null
                && bean.getFlatmate_info().getLive_at() != null
                && !bean.getFlatmate_info().getLive_at().isEmpty()) {
            if (!TextUtils.isEmpty(textBuilder)) {
                textBuilder.append(" ");
            }
            textBuilder.append(bean.getFlatmate_info().getLive_at().get(0).getName());
        }
        setText(R.id.feed_user_details_tv_userContent, textBuilder.toString());

        // Email and phone are shown only when verified; otherwise the not-bound text replaces
        // them.
        if (bean.is_email_verified()) {
            setText(R.id.feed_user_details_tv_userEmail, bean.getEmail());
        } else {
            setText(R.id.feed_user_details_tv_userEmail, BaseApplication.getResString(com.nzme.uikit.R.string.notBinding));
        }
        if (bean.is_mobile_verified()) {
            setText(R.id.feed_user_details_tv_userPhone, bean.getMobile_number());
        } else {
            setText(R.id.feed_user_details_tv_userPhone, BaseApplication.getResString(com.nzme.uikit.R.string.notBinding));
        }
        // The not-bound social line appears only when Google, WeChat and QQ are all empty; each
        // tag below is then toggled by its own value.
        if (TextUtils.isEmpty(bean.getGoogle()) && TextUtils.isEmpty(bean.getWechat()) && TextUtils.isEmpty(bean.getQq())) {
            setVisibility(R.id.feed_user_details_tv_userSocial, VISIBLE);
            setText(R.id.feed_user_details_tv_userSocial, BaseApplication.getResString(com.nzme.uikit.R.string.notBinding));
        } else {
            setVisibility(R.id.feed_user_details_tv_userSocial, GONE);
        }
        if (TextUtils.isEmpty(bean.getGoogle())) {
            setVisibility(R.id.feed_user_details_tag_social_google, GONE);
        } else {
            setVisibility(R.id.feed_user_details_tag_social_google, VISIBLE);
        }
        if (TextUtils.isEmpty(bean.getWechat())) {
            setVisibility(R.id.feed_user_details_tag_social_wechat, GONE);
        } else {
            setVisibility(R.id.feed_user_details_tag_social_wechat, VISIBLE);
        }
        if (TextUtils.isEmpty(bean.getQq())) {
            setVisibility(R.id.feed_user_details_tag_social_qq, GONE);
        } else {
            setVisibility(R.id.feed_user_details_tag_social_qq, VISIBLE);
        }
    }

    /**
     * Configures both recyclers and the click handlers; it uses recyclerView_sold and
     * recyclerView_house, so initView must have assigned them first.
     */
    @Override
    protected void setListeners() {
        this.recyclerView_sold.setVertical();
        this.recyclerView_sold.setShowFirstDivider(true);
        // Nested scrolling is turned off, so the recyclers do not take part in nested scrolling
        // with an enclosing scrolling parent.
        this.recyclerView_sold.setNestedScrollingEnabled(false);
        // Rows are separated by a transparent decoration 10dp high, converted to pixels by
        // ScreenUtil.
        this.recyclerView_sold.addVerticalItemDecoration(
                BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent)
                , ScreenUtil.getPxByDp(10));

        this.recyclerView_house.setVertical();
        this.recyclerView_house.setShowFirstDivider(true);
        this.recyclerView_house.setNestedScrollingEnabled(false);
        this.recyclerView_house.addVerticalItemDecoration(
                BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent)
                , ScreenUtil.getPxByDp(10));

        setOnClickListener(R.id.feed_user_details_btn_edit, this);
        setOnClickListener(R.id.feed_user_details_btn_sold, this);
        setOnClickListener(R.id.feed_user_details_btn_house, this);

        // Row taps open HouseDetails for the tapped entry; a tap is ignored when the fragment has
        // no activity or view, the adapter is not a FeedUserHouseAdapter, or the position is past
        // the data or holds null.
        this.recyclerView_sold.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (getActivity() == null || getView() == null || adapter == null) {
                    return;
                }
                if ((adapter instanceof FeedUserHouseAdapter)) {
                    List<HouseListBean> data = adapter.getData();
                    if (data == null || position >= data.size() || data.get(position) == null) {
                        return;
                    }
                    HouseListBean bean = data.get(position);
                    // The numeric id is passed as a string together with the type id and property
                    // id.
                    HouseDetails.start(getActivity()
                            , String.valueOf(bean.getId())
                            , bean.getType_id()
                            , bean.getProperty_id());
                }
            }
        });
        // Same handling as the sold list, for the house list, whichever of the rent or agent paths
        // filled it.
        this.recyclerView_house.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (getActivity() == null || getView() == null || adapter == null) {
                    return;
                }
                if ((adapter instanceof FeedUserHouseAdapter)) {
                    List<HouseListBean> data = adapter.getData();
                    if (data == null || position >= data.size() || data.get(position) == null) {
                        return;
                    }
                    HouseListBean bean = data.get(position);
                    HouseDetails.start(getActivity()
                            , String.valueOf(bean.getId())
                            , bean.getType_id()
                            , bean.getProperty_id());
                }
            }
        });
    }

    /**
     * Looks up the two recyclers and the tag layout from the inflated view; getView() must be
     * non-null here.
     */
    @Override
    protected void initView() {
        this.recyclerView_sold = getView().findViewById(R.id.feed_user_details_recyclerView_sold);
        this.recyclerView_house = getView().findViewById(R.id.feed_user_details_recyclerView_house);
        this.tagFlowLayout = getView().findViewById(R.id.roomie_publish_preview_tags);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_feed_user_main;
    }

    /**
     * Reads the arguments, checks them and then fills the page; the listing and profile requests
     * all start from here.
     */
    @Override
    protected void loadData() {
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
            bean = (FeedUserBean) getArguments().getSerializable("bean");
        }
        if (bean != null && bean.getAgent() != null) {
            agentId = bean.getAgent().getId();
        }
        // The page needs either a userId or an agent id, and always the bean; otherwise it shows
        // the error toast and leaves every section as laid out.
        if ((TextUtils.isEmpty(userId) && TextUtils.isEmpty(agentId)) || bean == null) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            return;
        }
        setUserData();
        // The own-profile block is loaded only for the viewer's own page while logged in;
        // otherwise it is hidden.
        if (TextUtils.equals(bean.getRelation(), "self")
                && UserConfig.isLogin()) {
            getUserInfo();
        } else {
            setVisibility(R.id.feed_user_details_layout_oneself, GONE);
        }
    }

    /**
     * Edit opens PersonalData; house and sold open FeedUserHouse for the agent with the strings
     * "1" and "-99", and do nothing when the bean has no agent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_user_details_btn_edit: {
                PersonalData.start(getActivity());
                break;
            }
            case R.id.feed_user_details_btn_house: {
                if (bean.getAgent() == null) {
                    return;
                }
                FeedUserHouse.start(getActivity(), bean.getAgent().getId(), "1");
                break;
            }
            case R.id.feed_user_details_btn_sold: {
                if (bean.getAgent() == null) {
                    return;
                }
                FeedUserHouse.start(getActivity(), bean.getAgent().getId(), "-99");
                break;
            }
        }
    }
}
