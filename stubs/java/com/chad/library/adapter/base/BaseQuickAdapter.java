// Stand-in for the BaseRecyclerViewAdapterHelper 2.x library (com.chad.library), written from the app's calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter over a list of items with one row layout (or several through a
 * MultiTypeDelegate / the multi-item subclasses), plus optional header and footer views, an empty
 * view, a load-more footer, and item / child / long click dispatch.
 *
 * Adapter positions are laid out as: [header row] data rows [footer row] [load-more row]. When the
 * data is empty and an empty view is set (and in use) only the empty row is shown, preceded by the
 * header row if setHeaderAndEmpty(true). Listener positions are data positions.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Header, footer, empty and load-more sections each count as at most one row in every position
     * sum below. Data rows take their type from getDefItemViewType, and that type must differ from
     * these four constants. A data type equal to one of them would be built and bound as that
     * fixed row.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private boolean mIsUseEmpty = true;
    private boolean mHeadAndEmptyEnable;
    private boolean mFootAndEmptyEnable;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private final LoadMoreView mLoadMoreView = new LoadMoreView() { };
    private boolean mLoadMoreEnable = false;
    private boolean mNextLoadEnable = false;
    private boolean mLoading = false;
    private int mPreLoadNumber = 1;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private SpanSizeLookup mSpanSizeLookup;
    private MultiTypeDelegate<T> mMultiTypeDelegate;

    private RecyclerView mRecyclerView;
    private Class<?> mHolderClass;

    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    // ---------------------------------------------------------------- listeners (nested types)

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /** Span of a data row in a GridLayoutManager; position is the data position. */
    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Reports a click on the row at position to the item click listener, as a tap on it does. */
    public void setOnItemClick(View v, int position) {
        if (getOnItemClickListener() != null) getOnItemClickListener().onItemClick(this, v, position);
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    public void setMultiTypeDelegate(MultiTypeDelegate<T> multiTypeDelegate) {
        mMultiTypeDelegate = multiTypeDelegate;
    }

    public MultiTypeDelegate<T> getMultiTypeDelegate() {
        return mMultiTypeDelegate;
    }

    // ---------------------------------------------------------------- data

    public List<T> getData() {
        return mData;
    }

    /** The item at a data position, or null when out of range. */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) return mData.get(position);
        return null;
    }

    /** Replaces the list (the same List object is kept, not copied); resets load-more. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreEnable = true;
            mLoading = false;
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() + getHeaderLayoutCount() - 1);
        onDataSizeGrew(1);
    }

    public void addData(int position, T item) {
        mData.add(position, item);
        notifyItemInserted(position + getHeaderLayoutCount());
        onDataSizeGrew(1);
    }

    public void addData(Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) return;
        mData.addAll(newData);
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        onDataSizeGrew(newData.size());
    }

    /** Removes the item at a data position. */
    public void remove(int position) {
        // Out-of-range positions are ignored here, while the library removes straight from the
        // list and so throws IndexOutOfBoundsException for them.
        if (position < 0 || position >= mData.size()) return;
        mData.remove(position);
        if (mData.isEmpty() && getEmptyViewCount() == 1) {
            notifyDataSetChanged();
            return;
        }
        int adapterPos = position + getHeaderLayoutCount();
        notifyItemRemoved(adapterPos);
        notifyItemRangeChanged(adapterPos, mData.size() - position);
    }

    /** notifyItemChanged for a data position (the header row is counted in). */
    /** Replaces the item at a data position and redraws its row. */
    public void setData(int index, T data) {
        mData.set(index, data);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    /** Attaches this adapter to recyclerView (the view getViewByPosition and load-more use). */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Binding a second time just replaces the view here; the library throws a RuntimeException
        // when a RecyclerView is already bound.
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public void refreshNotifyItemChanged(int position) {
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    private void onDataSizeGrew(int added) {
        // The list was empty (perhaps showing the empty view): rebuild every row.
        if (mData.size() == added) notifyDataSetChanged();
    }

    // ---------------------------------------------------------------- header / footer

    public int addHeaderView(View header) {
        return addHeaderView(header, -1);
    }

    public int addHeaderView(View header, int index) {
        return addHeaderView(header, index, LinearLayout.VERTICAL);
    }

    /** orientation (LinearLayout.HORIZONTAL/VERTICAL) applies when the header layout is first made. */
    public int addHeaderView(View header, int index, int orientation) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newFixedLayout(header.getContext());
            if (orientation == LinearLayout.HORIZONTAL) {
                mHeaderLayout.setOrientation(LinearLayout.HORIZONTAL);
                mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        detach(header);
        int count = mHeaderLayout.getChildCount();
        if (index < 0 || index > count) index = count;
        mHeaderLayout.addView(header, index);
        if (mHeaderLayout.getChildCount() == 1) rowAppeared(headerRowPosition());
        return index;
    }

    public void removeHeaderView(View header) {
        if (getHeaderLayoutCount() == 0) return;
        mHeaderLayout.removeView(header);
        if (mHeaderLayout.getChildCount() == 0) rowGone(headerRowPosition());
    }

    public void removeAllHeaderView() {
        if (getHeaderLayoutCount() == 0) return;
        mHeaderLayout.removeAllViews();
        rowGone(headerRowPosition());
    }

    /** The vertical LinearLayout that holds the header views (null before addHeaderView). */
    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int addFooterView(View footer) {
        if (mFooterLayout == null) mFooterLayout = newFixedLayout(footer.getContext());
        detach(footer);
        mFooterLayout.addView(footer);
        if (mFooterLayout.getChildCount() == 1) rowAppeared(footerRowPosition());
        return mFooterLayout.getChildCount() - 1;
    }

    public int addFooterView(View footer, int index) {
        if (mFooterLayout == null) mFooterLayout = newFixedLayout(footer.getContext());
        detach(footer);
        int count = mFooterLayout.getChildCount();
        if (index < 0 || index > count) index = count;
        mFooterLayout.addView(footer, index);
        if (mFooterLayout.getChildCount() == 1) rowAppeared(footerRowPosition());
        return index;
    }

    /** The vertical LinearLayout that holds the footer views (null before addFooterView). */
    public LinearLayout getFooterLayout() {
        return mFooterLayout;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int headerRowPosition() {
        // While the empty view shows without headers, the header row is not laid out.
        if (getEmptyViewCount() == 1 && !mHeadAndEmptyEnable) return -1;
        return 0;
    }

    private int footerRowPosition() {
        if (getEmptyViewCount() == 1) return mFootAndEmptyEnable ? emptyHeaderRows() + 1 : -1;
        return getHeaderLayoutCount() + mData.size();
    }

    private void rowAppeared(int position) {
        if (position >= 0) notifyItemInserted(position);
    }

    private void rowGone(int position) {
        if (position >= 0) notifyItemRemoved(position);
    }

    private static LinearLayout newFixedLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(view);
    }

    // ---------------------------------------------------------------- empty view

    public void setEmptyView(View emptyView) {
        boolean created = false;
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            created = true;
        }
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        if (lp != null) {
            width = lp.width;
            height = lp.height;
        }
        mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        mEmptyLayout.removeAllViews();
        detach(emptyView);
        mEmptyLayout.addView(emptyView);
        mIsUseEmpty = true;
        if (created && getEmptyViewCount() == 1) notifyDataSetChanged();
    }

    /** The container of the empty view (null until setEmptyView). */
    public View getEmptyView() {
        return mEmptyLayout;
    }

    /** Whether the empty view may show while the data is empty. */
    public void isUseEmpty(boolean isUseEmpty) {
        if (mIsUseEmpty == isUseEmpty) return;
        mIsUseEmpty = isUseEmpty;
        // This stub redraws at once when the data is empty and an empty view exists; the library's
        // isUseEmpty only stores the flag.
        if (mData.isEmpty() && mEmptyLayout != null) notifyDataSetChanged();
    }

    /** Whether the header row stays above the empty view. */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        // Leaves mFootAndEmptyEnable as it was; in the library this call also turns off the footer
        // row under the empty view.
        mHeadAndEmptyEnable = isHeadAndEmpty;
    }

    /** Whether the header row stays above, and the footer row below, the empty view. */
    public void setHeaderFooterEmpty(boolean isHeadAndEmpty, boolean isFootAndEmpty) {
        mHeadAndEmptyEnable = isHeadAndEmpty;
        mFootAndEmptyEnable = isFootAndEmpty;
    }

    private int emptyHeaderRows() {
        return mHeadAndEmptyEnable && getHeaderLayoutCount() != 0 ? 1 : 0;
    }

    int getEmptyViewCount() {
        if (mEmptyLayout == null || mEmptyLayout.getChildCount() == 0) return 0;
        if (!mIsUseEmpty) return 0;
        return mData.isEmpty() ? 1 : 0;
    }

    // ---------------------------------------------------------------- load more

    /** Turns load-more on: when the end of the list is bound, listener is called (once per page). */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
        if (mRecyclerView == null && recyclerView != null) mRecyclerView = recyclerView;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mRequestLoadMoreListener = listener;
        mLoadMoreEnable = true;
        mNextLoadEnable = true;
        mLoading = false;
    }

    /** Requests the next page as soon as a row this close to the end is bound. */
    public void setPreLoadNumber(int preLoadNumber) {
        if (preLoadNumber > 1) mPreLoadNumber = preLoadNumber;
    }

    public void setEnableLoadMore(boolean enable) {
        int before = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int after = getLoadMoreViewCount();
        if (before == 1 && after == 0) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (before == 0 && after == 1) {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    /** The requested page has arrived; more may follow. */
    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) return;
        mLoading = false;
        mNextLoadEnable = true;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages; gone=true removes the footer instead of showing the end text. */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) return;
        mLoading = false;
        mNextLoadEnable = false;
        mLoadMoreView.setLoadMoreEndGone(gone);
        if (gone) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    /** The page request failed; the footer shows a retry text (a tap requests again). */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) return;
        mLoading = false;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable) return 0;
        if (!mNextLoadEnable && mLoadMoreView.isLoadEndGone()) return 0;
        if (mData.isEmpty()) return 0;
        return 1;
    }

    private int getLoadMoreViewPosition() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0) return;
        if (position < getItemCount() - mPreLoadNumber) return;
        if (mLoadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT) return;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        if (mLoading) return;
        mLoading = true;
        final RequestLoadMoreListener listener = mRequestLoadMoreListener;
        if (mRecyclerView != null) {
            // Not during the layout pass: the listener usually changes the data.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadMoreRequested();
                }
            });
        } else {
            listener.onLoadMoreRequested();
        }
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            return emptyHeaderRows() + 1 + (mFootAndEmptyEnable && getFooterLayoutCount() != 0 ? 1 : 0);
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            int header = emptyHeaderRows();
            if (position < header) return HEADER_VIEW;
            return position == header ? EMPTY_VIEW : FOOTER_VIEW;
        }
        int headers = getHeaderLayoutCount();
        if (position < headers) return HEADER_VIEW;
        int pos = position - headers;
        int size = mData.size();
        if (pos < size) return getDefItemViewType(pos);
        pos -= size;
        if (pos < getFooterLayoutCount()) return FOOTER_VIEW;
        return LOADING_VIEW;
    }

    /** View type of the data row at a data position. */
    protected int getDefItemViewType(int position) {
        if (mMultiTypeDelegate != null) return mMultiTypeDelegate.getDefItemViewType(mData, position);
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        switch (viewType) {
            case LOADING_VIEW:
                holder = createBaseViewHolder(mLoadMoreView.createView(parent));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                            notifyItemChanged(getLoadMoreViewPosition());
                        }
                    }
                });
                break;
            case HEADER_VIEW:
                detach(mHeaderLayout);
                holder = createBaseViewHolder(mHeaderLayout);
                break;
            case FOOTER_VIEW:
                detach(mFooterLayout);
                holder = createBaseViewHolder(mFooterLayout);
                break;
            case EMPTY_VIEW:
                detach(mEmptyLayout);
                holder = createBaseViewHolder(mEmptyLayout);
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                bindViewClickListener(holder);
        }
        holder.setAdapter(this);
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutId = mLayoutResId;
        if (mMultiTypeDelegate != null) layoutId = mMultiTypeDelegate.getLayoutId(viewType);
        return createBaseViewHolder(parent, layoutId);
    }

    protected K createBaseViewHolder(ViewGroup parent, @LayoutRes int layoutResId) {
        if (mLayoutInflater == null) mLayoutInflater = LayoutInflater.from(parent.getContext());
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    /** Builds the holder class given as the subclass's type argument (BaseViewHolder if none). */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        if (mHolderClass == null) mHolderClass = findHolderClass();
        Class<?> c = mHolderClass;
        if (c != BaseViewHolder.class && !Modifier.isAbstract(c.getModifiers())) {
            try {
                if (c.isMemberClass() && !Modifier.isStatic(c.getModifiers())) {
                    Class<?> outer = c.getEnclosingClass();
                    Constructor<?> ctor = c.getDeclaredConstructor(outer, View.class);
                    ctor.setAccessible(true);
                    return (K) ctor.newInstance(outer.isInstance(this) ? this : null, view);
                }
                Constructor<?> ctor = c.getDeclaredConstructor(View.class);
                ctor.setAccessible(true);
                return (K) ctor.newInstance(view);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + c.getName() + "(View)", e);
            }
        }
        return (K) new BaseViewHolder(view);
    }

    private Class<?> findHolderClass() {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) continue;
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                Class<?> raw = null;
                if (arg instanceof Class) raw = (Class<?>) arg;
                else if (arg instanceof ParameterizedType) raw = (Class<?>) ((ParameterizedType) arg).getRawType();
                if (raw != null && BaseViewHolder.class.isAssignableFrom(raw)) return raw;
            }
        }
        return BaseViewHolder.class;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        autoLoadMore(position);
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case LOADING_VIEW:
                mLoadMoreView.convert(holder);
                break;
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            default:
                bindRow(holder, getItem(position - getHeaderLayoutCount()), viewType);
        }
    }

    /** Binds one data row; the section adapters send their header rows to convertHead. */
    void bindRow(K holder, T item, int viewType) {
        convert(holder, item);
    }

    /** Fills a data row. */
    protected abstract void convert(K helper, T item);

    /** Header, footer, empty and load-more rows (and section headers) take a whole grid line. */
    protected boolean isFixedViewType(int type) {
        return type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW || type == LOADING_VIEW;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup previous = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (isFixedViewType(type)) return grid.getSpanCount();
                    if (mSpanSizeLookup != null) {
                        return mSpanSizeLookup.getSpanSize(grid, position - getHeaderLayoutCount());
                    }
                    // With no SpanSizeLookup set, data rows keep the span from the manager's
                    // earlier lookup here, whereas the library gives them a span of 1.
                    return previous == null ? 1 : previous.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        if (isFixedViewType(holder.getItemViewType())) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    /** A view of the row at an adapter (layout) position, or null when it is not laid out. */
    public View getViewByPosition(int position, @IdRes int viewId) {
        return getViewByPosition(mRecyclerView, position, viewId);
    }

    public View getViewByPosition(RecyclerView recyclerView, int position, @IdRes int viewId) {
        if (recyclerView == null) return null;
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        if (!(holder instanceof BaseViewHolder)) return null;
        return ((BaseViewHolder) holder).getView(viewId);
    }

    // ---------------------------------------------------------------- click dispatch

    private void bindViewClickListener(final K holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = dataPosition(holder);
                if (position < 0) return;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
                for (SimpleClickListener l : touchStyleListeners()) {
                    l.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = dataPosition(holder);
                if (position < 0) return false;
                boolean handled = false;
                if (mOnItemLongClickListener != null) {
                    handled = mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, position);
                }
                for (SimpleClickListener l : touchStyleListeners()) {
                    l.onItemLongClick(BaseQuickAdapter.this, v, position);
                }
                return handled;
            }
        });
    }

    /** Called by BaseViewHolder for views registered with addOnClickListener. */
    void dispatchChildClick(BaseViewHolder holder, View view) {
        int position = dataPosition(holder);
        if (position < 0) return;
        if (mOnItemChildClickListener != null) {
            mOnItemChildClickListener.onItemChildClick(this, view, position);
        }
        for (SimpleClickListener l : touchStyleListeners()) {
            l.onItemChildClick(this, view, position);
        }
    }

    private int dataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return -1;
        return position - getHeaderLayoutCount();
    }

    private static Field sTouchListenersField;
    private static boolean sTouchListenersLookedUp;

    /**
     * The click listeners of the listener package that were added to the list with
     * addOnItemTouchListener. They are driven from the row's click listeners (so performClick works
     * as a tap does); RecyclerView keeps its item touch listeners in a private list.
     */
    private List<SimpleClickListener> touchStyleListeners() {
        if (mRecyclerView == null) return Collections.emptyList();
        if (!sTouchListenersLookedUp) {
            sTouchListenersLookedUp = true;
            try {
                // Looks up RecyclerView's private item touch listener list by name. If the field
                // is not found, null is cached and SimpleClickListener instances never receive
                // clicks, whereas in the library they detect taps themselves as item touch
                // listeners.
                sTouchListenersField = RecyclerView.class.getDeclaredField("mOnItemTouchListeners");
                sTouchListenersField.setAccessible(true);
            } catch (Exception e) {
                sTouchListenersField = null;
            }
        }
        List<SimpleClickListener> result = new ArrayList<>();
        if (sTouchListenersField == null) return result;
        try {
            Object value = sTouchListenersField.get(mRecyclerView);
            if (value instanceof List) {
                for (Object o : new ArrayList<>((List<?>) value)) {
                    if (o instanceof SimpleClickListener) result.add((SimpleClickListener) o);
                }
            }
        } catch (IllegalAccessException ignored) {
            // no touch-style listeners reachable
        }
        return result;
    }
}
