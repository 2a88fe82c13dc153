/*
 * Shows an array of strings as RecyclerView menu rows and reports a click as the row's position.
 * Every row view created here shares one click listener. MenuHolder.bind stores the position as
 * the view's tag, and the listener reads that tag back to call OnMenuItemClick.
 */
package cn.minolia.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.minolia.widget.titlebar.R;

public class MenuAdapter extends RecyclerView.Adapter {
    private String[] items;

    OnMenuItemClick itemClickListener;

    public interface OnMenuItemClick {
        void onItemClick(int position);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            // A view that has not been bound carries no Integer tag, and with no listener set the
            // click is dropped.
            if (tag instanceof Integer && itemClickListener != null) {
                itemClickListener.onItemClick((Integer)tag);
            }
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates MenuHolder instances.
        bindMenuHolder((MenuHolder) holder, position);
    }

    public MenuHolder createMenuHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        view.setOnClickListener(clickListener);
        return new MenuHolder(view);
    }

    public void bindMenuHolder(MenuHolder holder, int position) {
        // An out-of-range position or a null array leaves the holder showing whatever it showed
        // before.
        if (items != null && position >= 0 && position < items.length
                && holder != null) {
            holder.bind(items[position], position);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.length : 0;
    }

    public void setItems(String[] items) {
        // No observers are notified here, so the new array shows only after the caller notifies
        // the adapter.
        this.items = items;
    }

    public void setOnMenuItemClick(OnMenuItemClick listener) {
        this.itemClickListener = listener;
    }
}
