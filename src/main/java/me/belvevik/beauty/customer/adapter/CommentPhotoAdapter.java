/*
 * Adapter for comment photo paths that adds one trailing add slot while showAddItem is true and
 * fewer than maxCount photos are stored. getPhotoAt returns null for that slot.
 */
package me.belvevik.beauty.customer.adapter;

import android.view.View;

import cn.minolia.widget.richrecyclerview.BaseRecyclerAdapter;
import cn.minolia.widget.richrecyclerview.BaseViewHolder;

import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.holder.CommentPhotoHolder;

public class CommentPhotoAdapter extends BaseRecyclerAdapter {
    private int maxCount = 0;

    @Override
    protected BaseViewHolder createItemViewHolder(View itemView) {
        return createHolder(itemView);
    }

    public CommentPhotoAdapter(int maxCount) {
        this.maxCount = maxCount;
    }

    protected CommentPhotoHolder createHolder(View itemView) {
        return new CommentPhotoHolder(itemView);
    }

    public boolean showAddItem = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.item_comment_photo;
    }

    @Override
    public Object getItem(int position) {
        return getPhotoAt(position);
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();

        // Example: maxCount 3 with 2 photos gives 3 rows, the last being the add slot; with 3
        // photos it also gives 3 rows and no slot.
        return showAddItem && count < maxCount ? count + 1 : count;
    }

    public String getPhotoAt(int position) {
        int itemCount = super.getItemCount();
        // Only the last row can be the add slot. Stored items are cast to String, so the list must
        // hold strings.
        if (showAddItem && itemCount < maxCount && position == getItemCount() - 1) {
            return null;
        }

        return (String) super.getItem(position);
    }
}
