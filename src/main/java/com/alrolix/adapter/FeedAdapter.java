/*
 * Binds a mixed list of feed entries to RecyclerView rows, choosing a layout per integer item type
 * and filling it section by section. The constructor registers each type's layout. The convert
 * method then switches on the row's view type and calls section helpers in a fixed order: user
 * header, body text, attached card, social bar, then for reposts the quoted author/body and the
 * quoted entry's counters. The card helpers read the reposted entry's card in preference to the
 * item's own card. Two pieces of adapter state are shared by every bind: the isDetails flag, fixed
 * at construction, and one reused StringBuilder.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.CarListBean;
import com.alrolix.baseutils.bean.FeedAgentBean;
import com.alrolix.baseutils.bean.FeedBean;
import com.alrolix.baseutils.bean.FeedHouseBean;
import com.alrolix.baseutils.bean.FeedNewsBean;
import com.alrolix.baseutils.bean.FeedStreamingBean;
import com.alrolix.baseutils.bean.FeedTopicBean;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.spannable.HouseSpannable;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.HtmlRegexpUtil;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.house.buycar.api.BuyCarPriceBean;
import com.alrolix.house.buycar.api.BuyCarPriceBeanKt;
import com.alrolix.house.buycar.extension.SystemExtentionKt;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.view.FeedTextView;
import com.alrolix.view.NineGridlayout;

import java.util.List;

/**
 * Row types are plain ints matched between the addItemType registrations and the convert switch. A
 * new type needs both a layout registration and a case, and its layout must contain every view id
 * the helpers for that case look up.
 */
public class FeedAdapter extends BaseMultiItemQuickAdapter<FeedBean, BaseViewHolder> {
    /**
     * When true, rows are shown in full: body text has no line limit, the follow/delete area is
     * hidden, and the social bar is hidden after binding.
     */
    private boolean isDetails;

    public FeedAdapter(List<FeedBean> data) {
        this(data, false);
    }

    /**
     * Several types share one layout: 2 and 10, 9 and 11, and 18 and 19. Types 2 and 10 bind
     * different sections into it (news and topic). Type 0 is bound to an empty case, so it shows
     * its layout as registered.
     */
    public FeedAdapter(List<FeedBean> data, boolean isDetails) {
        super(data);
        this.isDetails = isDetails;
        addItemType(0, R.layout.item_feed_unknow);
        addItemType(2, R.layout.item_feed_news_recommend);
        addItemType(10, R.layout.item_feed_news_recommend);
        addItemType(1, R.layout.item_feed_house_recommend);
        addItemType(25, R.layout.item_feed_car_recommend);
        addItemType(12, R.layout.item_feed_streaming_recommend);
        addItemType(21, R.layout.item_feed_agents);
        addItemType(5, R.layout.item_feed_text);
        addItemType(6, R.layout.item_feed_image);
        addItemType(23, R.layout.item_feed_car);
        addItemType(7, R.layout.item_feed_house);
        addItemType(9, R.layout.item_feed_news);
        addItemType(11, R.layout.item_feed_news);
        addItemType(8, R.layout.item_feed_agent);
        addItemType(13, R.layout.item_feed_streaming);
        addItemType(14, R.layout.item_feed_text_repost);
        addItemType(15, R.layout.item_feed_image_repost);
        addItemType(16, R.layout.item_feed_house_repost);
        addItemType(24, R.layout.item_feed_car_repost);
        addItemType(18, R.layout.item_feed_news_repost);
        addItemType(19, R.layout.item_feed_news_repost);
        addItemType(17, R.layout.item_feed_agent_repost);
        addItemType(20, R.layout.item_feed_streaming_repost);
        addItemType(22, R.layout.item_feed_delete);
    }

    /**
     * Scratch buffer reused by text_repost on every bind to build the quoted text. It is cleared
     * at the start of each use, so it holds no state between rows.
     */
    private StringBuilder str = new StringBuilder();

    /**
     * Called by the base adapter for each visible row. The switch decides which sections are
     * filled and which extra child click listeners are registered: the card button for plain card
     * posts, the repost container for reposts.
     */
    @Override
    protected void convert(BaseViewHolder helper, FeedBean item) {
        // Both null checks come before anything else, because every helper below dereferences the
        // holder and the item without checking them.
        if (item == null || helper == null) {
            return;
        }
        switch (helper.getItemViewType()) {
            case 0:
                break;
            case 1:
                // Type 1 picks its header text from the card type: a card whose type equals "sold"
                // gets the sold-recommend string, and any other card, or none, gets the
                // house-recommend string.
                if (item.getCard() != null
                        && TextUtils.equals(item.getCard().getType(), "sold")) {
                    helper.setText(R.id.feed_item_tv_title, BaseApplication.getResString(com.nzme.uikit.R.string.feed_sold_recommend));
                } else {
                    helper.setText(R.id.feed_item_tv_title, BaseApplication.getResString(com.nzme.uikit.R.string.feed_house_recommend));
                }
                // The recommend header runs before house(), and house() returns early without a
                // house card. In that case only the title and user header are filled.
                user_recommend(helper, item);
                house(helper, item);
                break;
            case 2:
                news(helper, item);
                break;
            case 5:
                user(helper, item);
                text(helper, item);
                sns(helper, item);
                break;
            case 6:
                user(helper, item);
                text(helper, item);
                image(helper, item);
                sns(helper, item);
                break;
            case 7:
                user(helper, item);
                text(helper, item);
                house(helper, item);
                sns(helper, item);
                helper.addOnClickListener(R.id.feed_item_btn_card);
                break;
            case 8:
                user(helper, item);
                text(helper, item);
                agent(helper, item);
                sns(helper, item);
                helper.addOnClickListener(R.id.feed_item_btn_card);
                break;
            case 9:
                user(helper, item);
                text(helper, item);
                news(helper, item);
                sns(helper, item);
                helper.addOnClickListener(R.id.feed_item_btn_card);
                break;
            case 10:
                topic(helper, item);
                break;
            case 11:
                user(helper, item);
                text(helper, item);
                topic(helper, item);
                sns(helper, item);
                helper.addOnClickListener(R.id.feed_item_btn_card);
                break;
            case 12:
                user_recommend(helper, item);
                streaming(helper, item);
                break;
            case 13:
                user(helper, item);
                text(helper, item);
                streaming(helper, item);
                sns(helper, item);
                helper.addOnClickListener(R.id.feed_item_btn_card);
                break;
            case 14:
                user(helper, item);
                text(helper, item);
                sns(helper, item);
                // Repost cases bind the reposting user's own text and social bar first, then the
                // quoted entry. The card helpers called between them (house, agent, news, topic,
                // streaming, car) take the repost's card when it has one.
                text_repost(helper, item);
                sns_repost(helper, item);
                helper.addOnClickListener(R.id.feed_item_layout_repost);
                break;
            case 15:
                user(helper, item);
                text(helper, item);
                sns(helper, item);
                text_repost(helper, item);
                image_repost(helper, item);
                sns_repost(helper, item);
                helper.addOnClickListener(R.id.feed_item_layout_repost);
                break;
            case 16:
                user(helper, item);
                text(helper, item);
                sns(helper, item);
                text_repost(helper, item);
                house(helper, item);
                sns_repost(helper, item);
                helper.addOnClickListener(R.id.feed_item_layout_repost);
                break;
            case 17:
                user(helper, item);
                text(helper, item);
                sns(helper, item);
                text_repost(helper, item);
                agent(helper, item);
                sns_repost(helper, item);
                helper.addOnClickListener(R.id.feed_item_layout_repost);
                break;
            case 18:
                user(helper, item);
                text(helper, item);
                sns(helper, item);
                text_repost(helper, item);
                news(helper, item);
                sns_repost(helper, item);
                helper.addOnClickListener(R.id.feed_item_layout_repost);
                break;
            case 19:
                user(helper, item);
                text(helper, item);
                sns(helper, item);
                text_repost(helper, item);
                topic(helper, item);
                sns_repost(helper, item);
                helper.addOnClickListener(R.id.feed_item_layout_repost);
                break;
            case 20:
                user(helper, item);
                text(helper, item);
                sns(helper, item);
                text_repost(helper, item);
                streaming(helper, item);
                sns_repost(helper, item);
                helper.addOnClickListener(R.id.feed_item_layout_repost);
                break;
            case 21:
                agents(helper, item);
                break;
            // Type 22 uses the delete layout but binds the same user, text and social sections as
            // a plain text post.
            case 22:
                user(helper, item);
                text(helper, item);
                sns(helper, item);
                break;
            case 23:
                user(helper, item);
                text(helper, item);
                car(helper, item);
                sns(helper, item);
                helper.addOnClickListener(R.id.feed_item_btn_card);
                break;
            case 24:
                user(helper, item);
                text(helper, item);
                sns(helper, item);
                text_repost(helper, item);
                car(helper, item);
                sns_repost(helper, item);
                helper.addOnClickListener(R.id.feed_item_layout_repost);
                break;
            case 25:
                car(helper, item);
                break;
            default:
                break;
        }

        // This runs after the switch so that sns() has already set the bar's texts and icons. The
        // whole bar is then hidden in detail mode. Only the bar view is touched, and a layout
        // without that id is skipped by the null check.
        if (isDetails) {
            final View itemView = helper.itemView;
            if (itemView != null) {
                View view = itemView.findViewById(R.id.feed_item_layout_sns);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sets the body on the content view in every case, even when the body is empty. An empty or
     * null body only hides the view rather than skipping setData.
     */
    private void text(BaseViewHolder helper, FeedBean item) {
        FeedTextView view = helper.getView(R.id.feed_item_tv_content);
        if (TextUtils.isEmpty(item.getBody())) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        view.setData(item.getBody());
        // In detail mode the line limit is lifted. Otherwise the view keeps the limit it already
        // has.
        if (isDetails) {
            view.setMaxLines(Integer.MAX_VALUE);
        }
        helper.addOnClickListener(R.id.feed_item_tv_content);
    }

    private void text_repost(BaseViewHolder helper, FeedBean item) {
        if (item.getRepost() == null) {
            return;
        }
        FeedBean repost = item.getRepost();
        // The buffer is shared across rows, so it is emptied first. Without this each bind would
        // append to the previous row's quote.
        str.setLength(0);
        // A repost with no user yields just the body. One with neither user nor body yields an
        // empty string.
        if (repost.getUser() != null) {
            str.append("{%{@")
                    .append(repost.getUser().getNickname())
                    .append(" ::").append(repost.getUser().getId()).append("}%}")
                    .append("：");
        }
        // A null body is skipped, so StringBuilder never appends the text "null".
        if (repost.getBody() != null) {
            str.append(repost.getBody());
        }

        FeedTextView view = helper.getView(R.id.feed_item_tv_content_repost);
        view.setData(str.toString());
        helper.addOnClickListener(R.id.feed_item_tv_content_repost);
        if (isDetails) {
            view.setMaxLines(Integer.MAX_VALUE);
        }
    }

    /**
     * Fills the avatar, name, relative time and follow/delete controls. Nothing is done when the
     * entry has no user.
     */
    private void user(BaseViewHolder helper, FeedBean item) {
        if (item.getUser() == null) {
            return;
        }
        FeedUserBean user = item.getUser();
        CircleImageView view = helper.getView(R.id.feed_item_pic_user);
        // An empty avatar URL falls back to the bundled default image. Otherwise Glide loads the
        // URL formatted with 200.
        if (TextUtils.isEmpty(user.getAvatar())) {
            view.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar);
        } else {
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(user.getAvatar(), 200)).into(view);
        }

        helper.setText(R.id.feed_item_tv_userName, user.getNickname());
        // The raw create_at value is handed to DateUtils.getFeedTime to produce the displayed
        // time.
        helper.setText(R.id.feed_item_tv_time, DateUtils.getFeedTime(item.getCreate_at()));
        helper.addOnClickListener(R.id.feed_item_pic_user);

        // In detail mode the link area is hidden and the method returns early. The follow and
        // delete buttons then get neither their text nor their click listeners.
        if (isDetails) {
            helper.setGone(R.id.feed_item_layout_link, false);
            return;
        }
        // setGone(id, true) shows a view and false removes it. A relation of "self" therefore
        // shows only the delete button, and any other relation shows only the follow button.
        if (TextUtils.equals(user.getRelation(), "self")) {
            helper.setGone(R.id.feed_item_btn_link, false);
            helper.setGone(R.id.feed_item_btn_delete, true);
        } else {
            helper.setGone(R.id.feed_item_btn_link, true);
            helper.setGone(R.id.feed_item_btn_delete, false);
            // The relations "both" and "f" get the followed text and background. Every other
            // non-self relation gets the plain follow style.
            if (TextUtils.equals(user.getRelation(), "both")
                    || TextUtils.equals(user.getRelation(), "f")) {
                helper.setText(R.id.feed_item_btn_link, BaseApplication.getResString(com.nzme.uikit.R.string.feed_link_yes));
                helper.setBackgroundRes(R.id.feed_item_btn_link, com.nzme.uikit.R.drawable.drawable_feed_link_yes);
            } else {
                helper.setText(R.id.feed_item_btn_link, BaseApplication.getResString(com.nzme.uikit.R.string.feed_link));
                helper.setBackgroundRes(R.id.feed_item_btn_link, com.nzme.uikit.R.drawable.drawable_feed_link);
            }
        }

        helper.addOnClickListener(R.id.feed_item_btn_link);
        helper.addOnClickListener(R.id.feed_item_btn_delete);

    }

    /**
     * Header variant for recommend rows: it hides the whole user block when there is no user
     * instead of returning silently, and shows an office name where the normal header shows time
     * and follow controls.
     */
    private void user_recommend(BaseViewHolder helper, FeedBean item) {
        if (item.getUser() == null) {
            helper.setGone(R.id.feed_item_layout_user, false);
        } else {
            helper.setGone(R.id.feed_item_layout_user, true);
            CircleImageView view = helper.getView(R.id.feed_item_pic_user);
            if (TextUtils.isEmpty(item.getUser().getAvatar())) {
                view.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar);
            } else {
                Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(item.getUser().getAvatar(), 200)).into(view);
            }
            helper.setText(R.id.feed_item_tv_userName, item.getUser().getNickname());
            // The office name needs both the user's agent and that agent's office. If either is
            // null, "-" is shown.
            if (item.getUser().getAgent() != null
                    && item.getUser().getAgent().getOffice() != null) {
                helper.setText(R.id.feed_item_tv_officeName, item.getUser().getAgent().getOffice().getName());
            } else {
                helper.setText(R.id.feed_item_tv_officeName, "-");
            }
            helper.addOnClickListener(R.id.feed_item_pic_user);
        }
    }

    /**
     * Passes the entry's image list straight to the grid and makes the grid clickable. The grid
     * handles an empty or null list itself.
     */
    private void image(BaseViewHolder helper, FeedBean item) {
        NineGridlayout view = helper.getView(R.id.feed_item_pic_content);
        view.setImagesData(item.getImages());
        helper.addOnClickListener(R.id.feed_item_pic_content);
    }

    /**
     * Fills the quoted entry's image grid. No click listener is added here; repost rows register
     * the whole repost container in convert instead.
     */
    private void image_repost(BaseViewHolder helper, FeedBean item) {
        if (item.getRepost() == null) {
            return;
        }
        FeedBean bean = item.getRepost();
        NineGridlayout view = helper.getView(R.id.feed_item_pic_content_repost);
        view.setImagesData(bean.getImages());
    }

    /**
     * Looks for a house on the item's card and then on the repost's card. The repost's house wins
     * when both exist: item card house A and repost card house B shows B. When neither exists the
     * method returns without touching the views.
     */
    private void house(BaseViewHolder helper, FeedBean item) {
        FeedHouseBean house = null;
        if (item.getCard() != null && item.getCard().getHouse() != null) {
            house = item.getCard().getHouse();
        }
        if (item.getRepost() != null
                && item.getRepost().getCard() != null
                && item.getRepost().getCard().getHouse() != null) {
            house = item.getRepost().getCard().getHouse();
        }
        if (house == null) {
            return;
        }
        ImageView view = helper.getView(R.id.feed_item_pic_house);
        // Each of image, teaser, price label and address is hidden when empty and shown with its
        // value otherwise. Hidden lines take no space in the card.
        if (TextUtils.isEmpty(house.getImage())) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(house.getImage(), 320)).into(view);
        }

        if (TextUtils.isEmpty(house.getTeaser())) {
            helper.setGone(R.id.feed_item_tv_houseTitle, false);
        } else {
            helper.setGone(R.id.feed_item_tv_houseTitle, true);
            helper.setText(R.id.feed_item_tv_houseTitle, house.getTeaser());
        }

        if (TextUtils.isEmpty(house.getPrice_label())) {
            helper.setGone(R.id.feed_item_tv_housePrice, false);
        } else {
            helper.setGone(R.id.feed_item_tv_housePrice, true);
            helper.setText(R.id.feed_item_tv_housePrice, house.getPrice_label());
        }

        if (TextUtils.isEmpty(house.getAddress())) {
            helper.setGone(R.id.feed_item_tv_houseAddress, false);
        } else {
            helper.setGone(R.id.feed_item_tv_houseAddress, true);
            helper.setText(R.id.feed_item_tv_houseAddress, house.getAddress());
        }

        // The summary line is always set, built by HouseSpannable from the bedroom, bathroom and
        // car-space values.
        helper.setText(R.id.feed_item_tv_houseContent, HouseSpannable.getHouseListTitle(
                house.getBedrooms(),
                house.getBathrooms(),
                house.getCarspaces()));
    }

    /**
     * Same lookup order as house(), but for the motor entry of a card. A motor on the reposted
     * entry's card replaces one on the item's own card.
     */
    private void car(BaseViewHolder helper, FeedBean item) {
        CarListBean motor = null;
        if (item.getCard() != null && item.getCard().getMotor() != null) {
            motor = item.getCard().getMotor();
        }
        if (item.getRepost() != null
                && item.getRepost().getCard() != null
                && item.getRepost().getCard().getMotor() != null) {
            motor = item.getRepost().getCard().getMotor();
        }
        if (motor == null) {
            return;
        }
        ImageView view = helper.getView(R.id.feed_item_pic_car);
        if (TextUtils.isEmpty(motor.getCover())) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(motor.getCover(), 320)).into(view);
        }

        // The price span is built from old price, price and the two flags, then converted with
        // toString(). Only its plain characters reach the title, without span styling.
        helper.setText(R.id.feed_item_tv_carTitle, BuyCarPriceBeanKt.getPriceTextSpan(new BuyCarPriceBean(
                motor.getOldPrice(),
                motor.getPrice(),
                motor.isOrc(),
                motor.isDownPrice()
        )).toString());
        // Each value passes through noneNull before formatting. With mileage "12000km", engine
        // "2.0L", fuel "Petrol" and transmission "Auto" the line reads "12000km | 2.0L Petrol
        // Auto".
        helper.setText(R.id.feed_item_tv_carContent, String.format("%s | %s %s %s",
                SystemExtentionKt.noneNull(motor.getMileage()),
                SystemExtentionKt.noneNull(motor.getEngineSize()),
                SystemExtentionKt.noneNull(motor.getFuelType()),
                SystemExtentionKt.noneNull(motor.getTransmission())));

        // setVisible switches between visible and invisible, so a hidden tag still keeps its space
        // in the layout.
        helper.setVisible(R.id.feed_item_tv_carTag, motor.isPersonal());
    }

    /**
     * Takes the agent from the repost's card when present, otherwise from the item's card. It
     * fills the agent and office icons plus name and job title.
     */
    private void agent(BaseViewHolder helper, FeedBean item) {
        FeedAgentBean agent = null;
        if (item.getCard() != null && item.getCard().getAgent() != null) {
            agent = item.getCard().getAgent();
        }
        if (item.getRepost() != null
                && item.getRepost().getCard() != null
                && item.getRepost().getCard().getAgent() != null) {
            agent = item.getRepost().getCard().getAgent();
        }
        if (agent == null) {
            return;
        }
        ImageView agentIcon = helper.getView(R.id.feed_item_pic_agent);
        ImageView officeIcon = helper.getView(R.id.feed_item_pic_office);

        // A missing agent icon falls back to the default avatar. A missing office, or an office
        // without an icon, hides the office image instead.
        if (TextUtils.isEmpty(agent.getIcon())) {
            agentIcon.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar);
        } else {
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(agent.getIcon(), 320)).into(agentIcon);
        }
        if (agent.getOffice() != null && !TextUtils.isEmpty(agent.getOffice().getIcon())) {
            officeIcon.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(agent.getOffice().getIcon(), 320)).into(officeIcon);
        } else {
            officeIcon.setVisibility(View.GONE);
        }

        helper.setText(R.id.feed_item_tv_agentName, agent.getName());
        helper.setText(R.id.feed_item_tv_agentJobTitle, agent.getJob_title());
    }

    /**
     * News card lookup follows the same repost-first order. The cover is hidden when empty, and
     * the subject and brief are set as given.
     */
    private void news(BaseViewHolder helper, FeedBean item) {
        FeedNewsBean news = null;
        if (item.getCard() != null && item.getCard().getNews() != null) {
            news = item.getCard().getNews();
        }
        if (item.getRepost() != null
                && item.getRepost().getCard() != null
                && item.getRepost().getCard().getNews() != null) {
            news = item.getRepost().getCard().getNews();
        }
        if (news == null) {
            return;
        }
        ImageView view = helper.getView(R.id.feed_item_pic_news);
        if (TextUtils.isEmpty(news.getCover_image())) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(news.getCover_image(), 320)).into(view);
        }

        helper.setText(R.id.feed_item_tv_newsTitle, news.getSubject());
        helper.setText(R.id.feed_item_tv_newsContent, news.getBrief());
    }

    /**
     * Fills the streaming card using the news layout's view ids for cover and title, so every
     * layout registered for types that call it must contain those ids.
     */
    private void streaming(BaseViewHolder helper, FeedBean item) {
        FeedStreamingBean streaming = null;
        if (item.getCard() != null && item.getCard().getStreaming() != null) {
            streaming = item.getCard().getStreaming();
        }
        if (item.getRepost() != null
                && item.getRepost().getCard() != null
                && item.getRepost().getCard().getStreaming() != null) {
            streaming = item.getRepost().getCard().getStreaming();
        }
        if (streaming == null) {
            return;
        }
        ImageView view = helper.getView(R.id.feed_item_pic_news);
        if (TextUtils.isEmpty(streaming.getCover_image())) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(streaming.getCover_image(), 320))
                    .into(view);
        }

        helper.setText(R.id.feed_item_tv_newsTitle, streaming.getSubject());

        // The status string picks the badge: "1" or "3" get the live-in-progress icon, "90" gets
        // the ended icon. Any other value, null included, sets resource 0, which leaves the badge
        // without an image.
        if (TextUtils.equals(streaming.getStatus(), "1") || TextUtils.equals(streaming.getStatus(), "3")) {
            helper.setImageResource(R.id.feed_item_pic_live, com.nzme.uikit.R.mipmap.icon_news_live_ing);
        } else if (TextUtils.equals(streaming.getStatus(), "90")) {
            helper.setImageResource(R.id.feed_item_pic_live, com.nzme.uikit.R.mipmap.icon_news_live_end);
        } else {
            helper.setImageResource(R.id.feed_item_pic_live, 0);
        }
    }

    /**
     * Fills the topic card, also through the news view ids. An empty description shows "-".
     * Otherwise the description goes through HtmlRegexpUtil.filterHtml before being set as the
     * content line.
     */
    private void topic(BaseViewHolder helper, FeedBean item) {
        FeedTopicBean topic = null;
        if (item.getCard() != null && item.getCard().getTopic() != null) {
            topic = item.getCard().getTopic();
        }
        if (item.getRepost() != null
                && item.getRepost().getCard() != null
                && item.getRepost().getCard().getTopic() != null) {
            topic = item.getRepost().getCard().getTopic();
        }
        if (topic == null) {
            return;
        }
        ImageView view = helper.getView(R.id.feed_item_pic_news);
        if (TextUtils.isEmpty(topic.getCover_image())) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(topic.getCover_image(), 320)).into(view);
        }

        helper.setText(R.id.feed_item_tv_newsTitle, topic.getSubject());
        if (TextUtils.isEmpty(topic.getDescription())) {
            helper.setText(R.id.feed_item_tv_newsContent, "-");
        } else {
            helper.setText(R.id.feed_item_tv_newsContent, HtmlRegexpUtil.filterHtml(topic.getDescription()));
        }
    }

    /**
     * Binds a horizontal agent list inside the row. It returns without changes when the card or
     * its agent list is null.
     */
    private void agents(BaseViewHolder helper, FeedBean item) {
        if (item.getCard() == null || item.getCard().getAgents() == null) {
            return;
        }
        MyRecyclerView view = helper.getView(R.id.feed_item_recyclerView_agents);
        // The orientation and a fresh FeedItemAgentAdapter are applied on every bind, so a
        // recycled row never keeps the previous entry's agents.
        view.setHorizontal();
        view.setAdapter(new FeedItemAgentAdapter(item.getCard().getAgents()));
        helper.addOnClickListener(R.id.feed_item_recyclerView_agents);
    }

    /**
     * Fills the collect, repost, comment and thumb controls. Counts arrive as strings. The click
     * listeners go on the button containers, while text and icons go on the inner text views.
     */
    private void sns(BaseViewHolder helper, FeedBean item) {
        if (item.isCollected()) {
            setTextDrawableLeft(helper, R.id.feed_item_tv_sns_collect, com.nzme.uikit.R.mipmap.icon_feed_sns_collect_yes);
            helper.setTextColor(R.id.feed_item_tv_sns_collect, BaseApplication.getResColor(com.nzme.uikit.R.color.colorYellow));
        } else {
            setTextDrawableLeft(helper, R.id.feed_item_tv_sns_collect, com.nzme.uikit.R.mipmap.icon_feed_sns_collect_no);
            helper.setTextColor(R.id.feed_item_tv_sns_collect, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable));
        }
        // An empty count or the exact string "0" shows the action's label instead of a number. A
        // count of "12" is shown as "12".
        if (!TextUtils.isEmpty(item.getRepost_count())
                && !TextUtils.equals(item.getRepost_count(), "0")) {
            helper.setText(R.id.feed_item_tv_sns_repost, item.getRepost_count());
        } else {
            helper.setText(R.id.feed_item_tv_sns_repost, BaseApplication.getResString(com.nzme.uikit.R.string.feed_sns_repost));
        }
        if (!TextUtils.isEmpty(item.getComment_count())
                && !TextUtils.equals(item.getComment_count(), "0")) {
            helper.setText(R.id.feed_item_tv_sns_comment, item.getComment_count());
        } else {
            helper.setText(R.id.feed_item_tv_sns_comment, BaseApplication.getResString(com.nzme.uikit.R.string.feed_sns_comment));
        }
        // The thumbed state affects icon and colour only when the thumb count is non-empty and not
        // "0". With a zero or empty count the unthumbed icon and grey colour are used even if
        // isThumbed is true.
        if (!TextUtils.isEmpty(item.getThumb_count())
                && !TextUtils.equals(item.getThumb_count(), "0")) {
            helper.setText(R.id.feed_item_tv_sns_thumb, item.getThumb_count());
            if (item.isThumbed()) {
                setTextDrawableLeft(helper, R.id.feed_item_tv_sns_thumb, com.nzme.uikit.R.mipmap.icon_feed_sns_thumb_yes);
                helper.setTextColor(R.id.feed_item_tv_sns_thumb, BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
            } else {
                setTextDrawableLeft(helper, R.id.feed_item_tv_sns_thumb, com.nzme.uikit.R.mipmap.icon_feed_sns_thumb_no);
                helper.setTextColor(R.id.feed_item_tv_sns_thumb, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable));
            }
        } else {
            helper.setText(R.id.feed_item_tv_sns_thumb, BaseApplication.getResString(com.nzme.uikit.R.string.feed_sns_thumb));
            helper.setTextColor(R.id.feed_item_tv_sns_thumb, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable));
            setTextDrawableLeft(helper, R.id.feed_item_tv_sns_thumb, com.nzme.uikit.R.mipmap.icon_feed_sns_thumb_no);
        }
        helper.addOnClickListener(R.id.feed_item_btn_sns_collect);
        helper.addOnClickListener(R.id.feed_item_btn_sns_repost);
        helper.addOnClickListener(R.id.feed_item_btn_sns_comment);
        helper.addOnClickListener(R.id.feed_item_btn_sns_thumb);
    }

    /**
     * Fills the quoted entry's counters and time. Unlike sns(), an empty count here shows "0"
     * rather than a label, and a "0" string is shown as is.
     */
    private void sns_repost(BaseViewHolder helper, FeedBean item) {
        if (item.getRepost() == null) {
            return;
        }
        FeedBean repost = item.getRepost();
        if (TextUtils.isEmpty(repost.getRepost_count())) {
            helper.setText(R.id.feed_item_tv_sns_repost_repost, "0");
        } else {
            helper.setText(R.id.feed_item_tv_sns_repost_repost, repost.getRepost_count());
        }
        if (TextUtils.isEmpty(repost.getComment_count())) {
            helper.setText(R.id.feed_item_tv_sns_comment_repost, "0");
        } else {
            helper.setText(R.id.feed_item_tv_sns_comment_repost, repost.getComment_count());
        }
        if (TextUtils.isEmpty(repost.getThumb_count())) {
            helper.setText(R.id.feed_item_tv_sns_thumb_repost, "0");
        } else {
            helper.setText(R.id.feed_item_tv_sns_thumb_repost, repost.getThumb_count());
        }

        // The repost's own create_at is formatted the same way as the main post's time in user().
        helper.setText(R.id.feed_item_tv_time_repost, DateUtils.getFeedTime(repost.getCreate_at()));
    }

    /**
     * Puts resId as the left compound drawable of a TextView and clears top, right and bottom,
     * because 0 means no drawable. A zero view id, null holder, missing view or a view that is not
     * a TextView leaves everything unchanged.
     */
    private void setTextDrawableLeft(BaseViewHolder helper, int viewId, int resId) {
        if (viewId == 0 || helper == null
                || helper.getView(viewId) == null
                || !(helper.getView(viewId) instanceof TextView)) {
            return;
        }
        ((TextView) helper.getView(viewId)).setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }
}
