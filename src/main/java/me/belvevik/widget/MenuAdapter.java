/*
 * Shows a string array as a tappable list in a RecyclerView and reports which row was tapped.
 * Every row created here shares one click listener. MenuHolder.bind stores the row's index as the
 * view's tag, and that listener reads the tag back to pass the index to the OnMenuItemClick
 * callback.
 */
package me.belvevik.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.belvevik.widget.titlebar.R;

public class MenuAdapter extends RecyclerView.Adapter {
    /**
     * A null array is treated as an empty list, so getItemCount returns 0.
     */
    private String[] items;
    OnMenuItemClick menuItemClickListener;

    public MenuAdapter() {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createMenuHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMenuHolder((MenuHolder) holder, position);
    }

    /**
     * The listener is attached once, when the row is created. Because rows are recycled, the index
     * comes from the tag set in bind, so a reused row reports its latest position.
     */
    public MenuHolder createMenuHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);

        itemView.setOnClickListener(itemClickListener);
        return new MenuHolder(itemView);
    }

    public void bindMenuHolder(MenuHolder holder, int position) {
        // Null items, a null holder or an out-of-range position skip binding, and the row keeps
        // its previous text and tag.
        if (items != null && position >= 0 && position < items.length && holder != null) {
            holder.bind(items[position], position);
        }
    }


    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // A row that was never bound has no Integer tag, so its click is ignored.
            if (tag instanceof Integer) {
                if (menuItemClickListener != null) {
                    menuItemClickListener.onMenuItemClick((Integer) tag);
                }
            }
        }
    };

    @Override
    public int getItemCount() {
        return items != null ? items.length : 0;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setOnMenuItemClick(OnMenuItemClick listener) {
        this.menuItemClickListener = listener;
    }


    public interface OnMenuItemClick {
        public void onMenuItemClick(int position);
    }
}
