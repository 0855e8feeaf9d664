/*
 * RecyclerView adapter for a listing's photos that also takes move and dismiss callbacks from
 * ItemTouchHelperAdapter. The list must end with the add tile. Binding treats the last position as
 * that tile whatever its content, and both onItemMove and onItemDismiss refuse to touch it. The
 * remove button goes through onItemDismiss, so swipe and button removals share one path and both
 * notify onDismissListener.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alrolix.baseutils.bean.RentImagesBean;
import com.alrolix.baseutils.listener.OnDismissListener;
import com.alrolix.baseutils.listener.OnItemClickListener;
import com.alrolix.baseutils.listener.OnItemLongClickListener;
import com.alrolix.house.R;
import com.alrolix.recyclerview.ItemTouchHelperAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Photo grid of a rental listing. The last item is the "add" tile; the others show the local file
 * (or the uploaded URL), a spinner while uploading (status "0") and a remove button. Items are
 * reordered by drag (never past the add tile).
 */
public class RentImagesAdapter extends RecyclerView.Adapter<RentImagesAdapter.Holder> implements ItemTouchHelperAdapter {
    private final Context context;
    private final List<RentImagesBean> list;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnDismissListener onDismissListener;

    public RentImagesAdapter(Context context, List<RentImagesBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView pic;
        final View remove, progress;

        Holder(View v) {
            super(v);
            pic = v.findViewById(R.id.rent_images_item_pic);
            remove = v.findViewById(R.id.rent_images_item_btn_remove);
            progress = v.findViewById(R.id.rent_images_item_progress);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_rent_images, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        RentImagesBean bean = list.get(position);
        // The last position is the add tile, so a list of three photos and the tile makes position
        // 3 the tile.
        boolean isAdd = position == list.size() - 1;
        if (isAdd) {
            holder.pic.setImageResource(R.mipmap.icon_rent_publish_photo_default);
        } else {
            // A local file path is preferred over the uploaded URL while both exist.
            Glide.with(context).load(!TextUtils.isEmpty(bean.getFileUrl()) ? bean.getFileUrl() : bean.getHttpUrl()).into(holder.pic);
        }
        holder.remove.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        // The spinner appears only for a photo whose status is exactly "0". A null status or any
        // other value hides it.
        holder.progress.setVisibility(!isAdd && TextUtils.equals(bean.getStatus(), "0") ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, not bind time, so it stays correct after moves
            // and removals. The add tile is clicked through this listener as well.
            if (onItemClickListener != null) onItemClickListener.onItemClick(holder.getAdapterPosition());
        });
        holder.itemView.setOnLongClickListener(v -> {
            // Long click on the add tile does nothing but still consumes the event. Photos hand
            // their holder to the listener.
            if (holder.getAdapterPosition() != list.size() - 1 && onItemLongClickListener != null) onItemLongClickListener.onItemLongClick(holder);
            return true;
        });
        // The position may be NO_POSITION (-1) during a layout change. onItemDismiss rejects
        // negative positions.
        holder.remove.setOnClickListener(v -> onItemDismiss(holder.getAdapterPosition(), 0));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public boolean onItemMove(int srcPosition, int targetPosition) {
        // Both ends must be photo positions. With four items (three photos and the tile), a move
        // from 2 to 3 is refused because 3 is not below 3. This keeps the tile last.
        if (srcPosition < 0 || targetPosition < 0 || srcPosition >= list.size() - 1 || targetPosition >= list.size() - 1) return false;
        Collections.swap(list, srcPosition, targetPosition);
        notifyItemMoved(srcPosition, targetPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position, int direction) {
        // Rejects the add tile and out-of-range positions, so the list always keeps its final
        // tile.
        if (position < 0 || position >= list.size() - 1) return;
        list.remove(position);
        notifyItemRemoved(position);
        // The listener runs after the item is gone, so it sees the shortened list.
        if (onDismissListener != null) onDismissListener.onDismiss();
    }
}
