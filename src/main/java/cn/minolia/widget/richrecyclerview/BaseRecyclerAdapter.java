/*
 * Generic RecyclerView adapter over a List of D, whose subclasses supply the layout and a
 * BaseViewHolder. Each holder's view carries its position as an Integer tag, and the shared click
 * and long-click listeners read that tag to look up the item. Bound holders are remembered in a
 * set so that inserts and removals can shift their tags and position fields in place, keeping
 * clicks correct without a rebind. items may be null after setItems(null), so the mutators
 * recreate it on demand.
 */
package cn.minolia.widget.richrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class BaseRecyclerAdapter<D, V extends BaseViewHolder<D>> extends RecyclerView.Adapter {
    protected List<D> items = new ArrayList<>();
    /**
     * Gains each holder when it is bound and is emptied only by clearItems.
     */
    private HashSet<V> holders = new HashSet<>();

    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener itemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Object data, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, Object data, int position);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (itemClickListener != null && view.getTag() instanceof Integer) {
                int position = (int) view.getTag();
                // getItem gives null for a tag at or past the end, so the listener may receive
                // null data.
                itemClickListener.onItemClick(view, getItem(position), position);
            }
        }
    };


    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {
            boolean result = false;
            if (itemLongClickListener != null && view.getTag() instanceof Integer) {
                int position = (int) view.getTag();
                itemLongClickListener.onItemLongClick(view, getItem(position), position);
                // Returning true consumes the long press, which suppresses the ordinary click;
                // with no listener, false lets the click through.
                result = true;
            }
            return result;
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Unchecked cast: every holder comes from createHolder, which returns the subclass's V.
        bindViewHolder((V)viewHolder,position);
    }

    protected abstract int getLayoutResId();

    protected abstract V createItemViewHolder(View view);

    public V createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(), parent, false);
        // Listeners attach to the root view, which is where bind stores the position tag.
        if (itemView != null) {
            itemView.setOnClickListener(clickListener);
            itemView.setOnLongClickListener(longClickListener);
        }
        return createItemViewHolder(itemView);
    }

    public void bindViewHolder(V viewHolder, int position) {
        viewHolder.bind(getItem(position), position);
        // Rebinding a holder that is already in the set changes nothing.
        holders.add(viewHolder);
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<D> items) {
        // The caller's list is kept itself, so changes made to it later from outside send no
        // notifications.
        this.items = items;
        notifyDataSetChanged();
    }

    public List<D> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public D getItem(int position) {
        // Positions at or past the end give null; only the upper bound is checked.
        return items != null && items.size() - 1 >= position ? items.get(position) : null;
    }

    public void addItem(D data) {
        // Prepends at index 0.
        addItemAt(data, 0);
    }

    public void addItemAt(D data, int position) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(position, data);
        updateTagsAfterInsert(position, 1);
        // When the list was empty before the insert, a full refresh is sent instead of an insert
        // notification.
        if (items.size() > 1) {
            notifyItemInserted(position);
        } else {
            notifyDataSetChanged();
        }
    }

    public void setItem(int position, D data) {
        if (items == null) {
            // With a null list, position is ignored and data becomes the sole item at 0.
            items = new ArrayList<>();
            items.add(data);
            notifyItemInserted(0);
        } else if (position >= 0 && position < items.size()) {
            items.set(position, data);
            notifyItemChanged(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public void addItems(List<D> items) {
        insertItems(items, true);
    }

    private void insertItems(List<D> items, boolean insertToEnd) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        int start = 0;
        // Example: with 5 items plus one extra row a subclass adds, the count is 6; adding 3
        // expects 9, and if the subclass now reports 8, one row at 8 is reported removed.
        int expectedCount = getItemCount() + items.size();
        if (insertToEnd) {
            start = this.items.size();
            this.items.addAll(items);
        } else {
            this.items.addAll(0, items);
        }
        // Tags shift before notifying, so holders already on screen report their new positions.
        updateTagsAfterInsert(start, items.size());
        notifyItemRangeInserted(start, items.size());
        // Rows a subclass counts past the items (an add tile) may go as the items grow.
        if (getItemCount() < expectedCount) {
            notifyItemRangeRemoved(getItemCount(), expectedCount - getItemCount());
        }
    }

    // Bound views at or after an insert move down by the inserted count, as removeItem moves them up.
    private void updateTagsAfterInsert(int start, int count) {
        for (V holder : holders) {
            if (holder.itemView.getTag() instanceof Integer && (Integer) holder.itemView.getTag() >= start) {
                // The += updates the field and supplies the new tag together; e.g. inserting 2 at
                // 3 moves a holder tagged 5 to 7.
                holder.itemView.setTag(holder.position += count);
            }
        }
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        if (holders != null) {
            // Cleared because the old positions no longer apply; holders bound afterwards are
            // added again.
            holders.clear();
        }
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored.
        if (items != null && position >= 0 && position < items.size()) {
            items.remove(position);
            updateTagsAfterRemoval(position);
            notifyItemRemoved(position);
        }
    }

    // Shift the stored positions of bound holders after the removed item down by one.
    private void updateTagsAfterRemoval(int moveStartPosition) {
        for (V holder : holders) {
            Object holderTag = holder.itemView.getTag();
            if (holderTag instanceof Integer) {
                int newPos = (Integer) holderTag;
                // Strictly greater, so the removed item's own holder keeps its tag; e.g. removing
                // 2 turns tags 3 and 4 into 2 and 3.
                if (newPos > moveStartPosition) {
                    --newPos;
                    holder.itemView.setTag(newPos);
                    holder.position = newPos;
                }
            }
        }
    }
}
