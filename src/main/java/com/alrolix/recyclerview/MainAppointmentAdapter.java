/*
 * Shows appointment rows in a RecyclerView and can add one trailing load-more footer. When
 * isLoadMore is set, the item count gains one and the last position gets the footer view type.
 * Binding that footer while in INIT moves the state to LOADING and calls onLoadMore once. It does
 * not do so if the RecyclerView's parent is a refreshing MySwipeRefreshLayout. After each page the
 * caller calls setIsLoadMore, which resets the state to INIT and rebinds everything. Each row is
 * filled from an AppointmentBean using buffers and picture layout params shared across binds. Drag
 * moves swap items in the backing list.
 */
package com.alrolix.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.activity.house.MapDetails;
import com.alrolix.activity.house.MapDetailsWeb;
import com.alrolix.baseutils.bean.AppointmentBean;
import com.alrolix.baseutils.listener.OnItemClickListener;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.pulltorefresh.LoadMoreLayout;
import com.alrolix.pulltorefresh.LoadMoreListView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.utils.CallUtils;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.utils.ShareUtils;
import com.nzme.uikit.R;

import java.util.Collections;
import java.util.List;

@Deprecated
public class MainAppointmentAdapter extends RecyclerView.Adapter<MainAppointmentAdapter.MyViewHolder> implements ItemTouchHelperAdapter {

    private boolean isLoadMore = false;
    private int state = INIT;//加载状态
    public static final int INIT = 0;//初始化，结束加载
    public static final int LOADING = 1;//正在加载数据
    public static final int REFRESH = 2;//正在刷新数据，不能执行加载
    private LoadMoreListView.OnLoadMoreListener mOnLoadMoreListener;
    /**
     * View type for the footer row; every other position uses the default type from
     * super.getItemViewType.
     */
    private static final int loadMore = 1000;
    private int pageSize = 10;
    /**
     * Screen width, read in onCreateViewHolder and used to size each row's picture.
     */
    private int width;
    /**
     * Built once from the first bound row's picture params, then set on every row's picture.
     */
    private LinearLayout.LayoutParams params_pic;
    /**
     * Item of the row bound last; the click listeners use their own captured copy, itemBean.
     */
    private AppointmentBean bean;
    /**
     * "1" makes rows use the auction address and auction coordinates; any other value uses the
     * street and latitude/longitude.
     */
    private String isAuction = "0";
    /**
     * Reused for every bind and cleared with setLength(0) before each use; the text is copied out
     * with toString right away.
     */
    private StringBuffer time = new StringBuffer();
    private StringBuffer content = new StringBuffer();
    private ViewGroup.LayoutParams params_loadMore;
    private List<AppointmentBean> list;
    private Context context;
    private OnItemClickListener listener;
    private OnButtonClick onButtonClick;
    /**
     * Parent from the last onCreateViewHolder, used when binding the footer to look for a
     * MySwipeRefreshLayout one level above it.
     */
    private ViewGroup parent;

    public MainAppointmentAdapter(Context context, String isAuction, List<AppointmentBean> list) {
        this.list = list;
        this.context = context;
        this.isAuction = isAuction;
    }

    private boolean hasLoadMore() {
        return isLoadMore;
    }

    public boolean getIsLoadMore() {

        return isLoadMore;
    }

    @Override
    public int getItemCount() {
        // With 10 items and isLoadMore set, the count is 11 and position 10 is the footer.
        return isLoadMore ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadMore && position >= (getItemCount() - 1) ? loadMore : super.getItemViewType(position);
    }

    public boolean isFooter(int position) {
        // This depends on state, not isLoadMore: the last position counts as the footer only while
        // state is LOADING or REFRESH.
        return state != INIT && position >= (getItemCount() - 1);
    }

    public boolean isHeader(int position) {
        return false;
    }

    public boolean isNowLoadMore() {
        return state == LOADING;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps in place, so the list passed to the constructor must be modifiable;
        // notifyItemMoved animates the move without a full rebind.
        Collections.swap(list, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public void setIsLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        // Resetting to INIT lets the next footer bind request another page; if the footer is on
        // screen, the rebind from notifyDataSetChanged calls onLoadMore again.
        state = INIT;
        notifyDataSetChanged();
    }

    public void setIsLoadMore(int dataSize) {
        // With pageSize 10, a page of 10 keeps the footer and a page of 9 drops it.
        if (dataSize >= pageSize) {//有可能有更多的数据
            this.isLoadMore = true;
        } else {
            this.isLoadMore = false;
        }
        setIsLoadMore(isLoadMore);
    }

    @Override
    public void onItemDismiss(int position, int direction) {

    }

    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnLoadMoreListener(LoadMoreListView.OnLoadMoreListener mOnLoadMoreListener) {
        // A null argument is ignored, so a listener once set cannot be cleared here.
        if (mOnLoadMoreListener != null)
            this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Footer position: this is reached only while isLoadMore is true.
        if (isShowLoadMore(position)) {
            // Only INIT starts a load; LOADING and REFRESH both wait until setIsLoadMore resets
            // the state.
            if (mOnLoadMoreListener != null && state == INIT) {
                if (parent.getParent() != null && parent.getParent() instanceof MySwipeRefreshLayout &&
                        ((MySwipeRefreshLayout) parent.getParent()).isRefreshing()) {
                    // During a pull-to-refresh, the footer is left as it is and no page is
                    // requested; the state stays REFRESH until setIsLoadMore.
                    state = REFRESH;
                } else {
                    state = LOADING;
                    // The footer view is created without layout params, so it is given full width
                    // and wrap-content height before it is shown.
                    if (params_loadMore == null)
                        params_loadMore = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    holder.loadMoreLayout.setLayoutParams(params_loadMore);
                    holder.loadMoreLayout.changeState(LOADING);
                    mOnLoadMoreListener.onLoadMore();
                }
            }
        } else if (holder.getItemViewType() != loadMore) {
            initData(holder, position);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        width = ScreenUtil.getScreenWidth();
        // Footer holders wrap a new LoadMoreLayout, and row holders inflate the appointment item
        // layout.
        return viewType == loadMore ? new MyViewHolder(new LoadMoreLayout(parent.getContext())) :
                new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.alrolix.house.R.layout.item_main_appointment, null));
    }

    /**
     * Same test getItemViewType uses to give the last position the footer type.
     */
    private boolean isShowLoadMore(int position) {
        return hasLoadMore() && position >= getItemCount() - 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView pic;
        private ImageView pic_tag;
        private ImageView btn_select;
        private TextView tv_time;
        private TextView tv_tips;
        private TextView tv_title;
        private TextView tv_content;
        private TextView tv_agents;
        private TextView tv_address;
        private TextView btn_call;
        private ImageView btn_navigation;
        private RelativeLayout layout_navigation;
        private ImageView btn_sort;
        private LinearLayout layout_sort;
        private LinearLayout layout_groups;
        /**
         * Set only for footer holders; the row view fields stay null in a footer holder, and this
         * one stays null in a row holder.
         */
        private LoadMoreLayout loadMoreLayout;

        public MyViewHolder(View view) {
            super(view);
            pic = (ImageView) view.findViewById(com.alrolix.house.R.id.appointment_item_pic);
            pic_tag = (ImageView) view.findViewById(com.alrolix.house.R.id.appointment_item_pic_tag);
            btn_select = (ImageView) view.findViewById(com.alrolix.house.R.id.appointment_item_btn_select);
            tv_time = (TextView) view.findViewById(com.alrolix.house.R.id.appointment_item_tv_time);
            tv_tips = (TextView) view.findViewById(com.alrolix.house.R.id.appointment_item_tv_tips);
            tv_title = (TextView) view.findViewById(com.alrolix.house.R.id.appointment_item_tv_title);
            tv_content = (TextView) view.findViewById(com.alrolix.house.R.id.appointment_item_tv_content);
            tv_agents = (TextView) view.findViewById(com.alrolix.house.R.id.appointment_item_tv_agents);
            tv_address = (TextView) view.findViewById(com.alrolix.house.R.id.appointment_item_tv_address);
            btn_call = (TextView) view.findViewById(com.alrolix.house.R.id.appointment_item_btn_call);
            btn_navigation = (ImageView) view.findViewById(com.alrolix.house.R.id.appointment_item_btn_navigation);
            layout_navigation = (RelativeLayout) view.findViewById(com.alrolix.house.R.id.appointment_item_layout_navigation);
            btn_sort = (ImageView) view.findViewById(com.alrolix.house.R.id.appointment_item_btn_sort);
            layout_sort = (LinearLayout) view.findViewById(com.alrolix.house.R.id.appointment_item_layout_sort);
            layout_groups = (LinearLayout) view.findViewById(com.alrolix.house.R.id.appointment_item_layout_groups);
        }

        public MyViewHolder(LoadMoreLayout loadMoreLayout) {
            super(loadMoreLayout);
            this.loadMoreLayout = loadMoreLayout;
        }
    }

    private void initData(final MyViewHolder holder, final int position) {
        // position indexes the list directly; the footer position never reaches here because of
        // the check in onBindViewHolder.
        bean = list.get(position);
        // the click listeners below must use this row's item, not whichever was bound last
        final AppointmentBean itemBean = bean;

        // time group
        time.setLength(0);
        // Produces the start time, then "-HH:mm" for the end when one exists, then two tabs and
        // the weekday of the start.
        time.append(DateUtils.getRuleTime(bean.getStart(), DateUtils.CDayMinute));
        if (bean.getEnd() != null)
            time.append("-").append(DateUtils.getRuleTime(bean.getEnd(), "HH:mm"));
        time.append("\t\t").append(DateUtils.getRuleTime(bean.getStart(), "EEEE"));
        holder.tv_time.setText(time.toString());
        holder.tv_title.setText(bean.getHouse_search().getTeaser());

        if (isAuction.equals("1")) {
            holder.tv_address.setText(bean.getHouse_search().getAuction_address());
        } else {
            holder.tv_address.setText(bean.getHouse_search().getStreet());
        }

        holder.tv_agents.setText(bean.getHouse_search().getAgent_name());

        content.setLength(0);
        // Counts are strings, and null or "0" entries are left out. For example, bedrooms "3",
        // bathrooms "0", carspaces "1" give "3卧室\t1车库", then the category and "\t|\t" are put in
        // front; if all are left out, the text is just the category.
        if (bean.getHouse_search().getBedrooms() != null && !bean.getHouse_search().getBedrooms().equals("0"))
            content.append(bean.getHouse_search().getBedrooms()).append("卧室\t");
        if (bean.getHouse_search().getBathrooms() != null && !bean.getHouse_search().getBathrooms().equals("0"))
            content.append(bean.getHouse_search().getBathrooms()).append("浴室\t");
        if (bean.getHouse_search().getCarspaces() != null && !bean.getHouse_search().getCarspaces().equals("0"))
            content.append(bean.getHouse_search().getCarspaces()).append("车库");
        if (content.length() == 0) {
            content.append(bean.getHouse_search().getCategory().getCh());
        } else {
            content.insert(0, "\t|\t");
            content.insert(0, bean.getHouse_search().getCategory().getCh());
        }
        holder.tv_content.setText(content.toString());
// tips
        if (bean.getType().getId() == 1) {
            holder.tv_tips.setVisibility(View.VISIBLE);
        } else {
            holder.tv_tips.setVisibility(View.GONE);
        }

// layout_navigation
        if (isAuction.equals("1") && !TextUtils.isEmpty(bean.getHouse_search().getAuction_lat()) && !TextUtils.isEmpty(bean.getHouse_search().getAuction_lng())) {
            // Shown only when both coordinates for the current mode are non-empty; the other
            // mode's coordinates are not tried.
            holder.layout_navigation.setVisibility(View.VISIBLE);
        } else if (!isAuction.equals("1") && !TextUtils.isEmpty(bean.getHouse_search().getLatitude()) && !TextUtils.isEmpty(bean.getHouse_search().getLongitude())) {
            holder.layout_navigation.setVisibility(View.VISIBLE);
        } else {
            holder.layout_navigation.setVisibility(View.GONE);
        }

//pic
        if (params_pic == null) {
            // The first row's own params object is changed and then shared by every row. For a
            // 1080 px wide screen the picture is 270 wide and 231 high (3240 / 14 rounded down).
            params_pic = (LinearLayout.LayoutParams) holder.pic.getLayoutParams();
            params_pic.width = width / 4;
            params_pic.height = width * 3 / 14;
        }
        holder.pic.setLayoutParams(params_pic);
        Glide.with(MyApplication.getInstance())
                .load(bean.getHouse_search().getPic())
                .into(holder.pic);
        // With a picture URL, a version formatted with size 320 is loaded; without one, the
        // placeholder image is set.
        if (bean.getHouse_search().getPic() != null) {
            Glide.with(MyApplication.getInstance())
                    .load(ImageUrlUtils.ImageUrlFormat(bean.getHouse_search().getPic(), 320))
                    .into(holder.pic);
        } else {
            holder.pic.setImageResource(R.mipmap.ic_picture_nodata_600);
        }

        // Expired or not validated rows are greyed and tagged; when both apply, the expired icon
        // wins.
        if (bean.isExpired() || !bean.is_validate()) {
            holder.tv_tips.setVisibility(View.GONE);
            holder.pic_tag.setVisibility(View.VISIBLE);
            if (bean.isExpired()) {
                holder.pic_tag.setImageResource(R.mipmap.icon_appointment_past);
            } else {
                holder.pic_tag.setImageResource(R.mipmap.icon_appointment_invalid);
            }

            //expired
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.colorGraySmall));
            holder.tv_agents.setTextColor(context.getResources().getColor(R.color.colorGraySmall));
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.colorGraySmall));
            holder.tv_content.setTextColor(context.getResources().getColor(R.color.colorGraySmall));
            holder.tv_address.setTextColor(context.getResources().getColor(R.color.colorGraySmall));
            holder.btn_call.setTextColor(context.getResources().getColor(R.color.colorGraySmall));
            holder.btn_navigation.setImageResource(R.mipmap.icon_navigation_gray);
            holder.btn_call.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.mipmap.icon_call_gray), null, null);
        } else {
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.colorGrayMore));
            holder.tv_agents.setTextColor(context.getResources().getColor(R.color.colorGrayMore));
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.colorGrayMore));
            holder.tv_content.setTextColor(context.getResources().getColor(R.color.colorGrayMore));
            holder.tv_address.setTextColor(context.getResources().getColor(R.color.colorGrayMore));
            //valid
            holder.btn_call.setTextColor(context.getResources().getColor(R.color.colorBlue));
            holder.btn_navigation.setImageResource(R.mipmap.icon_navigation_blue);
            holder.btn_call.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.mipmap.icon_call_blue), null, null);
            holder.pic_tag.setVisibility(View.GONE);
            if (bean.getType().getId() == 1) {
                holder.tv_tips.setVisibility(View.VISIBLE);
            } else {
                holder.tv_tips.setVisibility(View.GONE);
            }
        }

// select
        if (bean.isEdit()) {
            holder.btn_select.setVisibility(View.VISIBLE);
            holder.layout_sort.setVisibility(View.VISIBLE);
        } else {
            holder.btn_select.setVisibility(View.GONE);
            // INVISIBLE keeps the sort area's space outside edit mode, while the select button is
            // GONE.
            holder.layout_sort.setVisibility(View.INVISIBLE);
        }
        if (bean.isSelect()) {
            holder.btn_select.setImageResource(R.mipmap.icon_enquiry_select_more_yes);
        } else {
            holder.btn_select.setImageResource(R.mipmap.icon_enquiry_select_more_no);
        }
// button click
        holder.btn_sort.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Passes the holder to the OnButtonClick callback; the long press is consumed even
                // when no callback is set.
                if (onButtonClick != null) {
                    onButtonClick.OnClick(holder);
                }
                return true;
            }
        });

        holder.btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the item captured when this row was bound, so a rebind of another row does
                // not change the number called.
                if (itemBean.getHouse_search() != null)
                    CallUtils.call(context, itemBean.getHouse_search().getAgent_number());
            }
        });

        holder.layout_groups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current adapter position is read at click time, so it stays
                // correct after onItemMove.
                int currentPosition = holder.getAdapterPosition();
                // NO_POSITION means the holder is no longer attached to an adapter position, so
                // the click is dropped.
                if (listener != null && currentPosition != RecyclerView.NO_POSITION)
                    listener.onItemClick(currentPosition);
            }
        });


        // The click casts the constructor's context to Activity for the transition, so that
        // context must be an Activity.
        holder.btn_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("loadData", "1");
                // The auction coordinates are chosen by checking that the auction address is
                // non-empty; otherwise latitude and longitude are sent.
                if ((isAuction.equals("1")) && (itemBean.getHouse_search().getAuction_address() != null && !itemBean.getHouse_search().getAuction_address().equals(""))) {
                    bundle.putString("lat", itemBean.getHouse_search().getAuction_lat());
                    bundle.putString("lng", itemBean.getHouse_search().getAuction_lng());
                } else {
                    bundle.putString("lat", itemBean.getHouse_search().getLatitude());
                    bundle.putString("lng", itemBean.getHouse_search().getLongitude());
                }
                // If the Play Store package is installed, the native map screen opens; otherwise
                // the web map screen opens.
                if (ShareUtils.isPkgInstalled("com.android.vending")) {
                    context.startActivity(new Intent(context, MapDetails.class).putExtras(bundle));
                } else {
                    context.startActivity(new Intent(context, MapDetailsWeb.class).putExtras(bundle));
                }
                ((Activity) context).overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
            }
        });
    }

    /**
     * Callback for a long press on a row's sort handle; it receives that row's holder.
     */
    public interface OnButtonClick {
        void OnClick(RecyclerView.ViewHolder holder);
    }
}
