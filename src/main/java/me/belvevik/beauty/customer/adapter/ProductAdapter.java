/*
 * Product list adapter that can show a checkbox on each row, checked when the product id is in a
 * shared set of selected ids. Both bind entry points route to bindHolder, which binds through the
 * base class and then sets the check state. removeItems drops products by id from the list and
 * from the selection together.
 */
package me.belvevik.beauty.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.minolia.widget.richrecyclerview.BaseRecyclerAdapter;
import cn.minolia.widget.richrecyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.holder.ProductHolder;
import me.belvevik.beauty.model.object.customer.ProductDetailC;

public class ProductAdapter extends BaseRecyclerAdapter {
    private boolean showCheckbox = true;
    /**
     * Held by reference, not copied. Null means no row is checked.
     */
    private HashSet<Long> selectedIds;
    public OnAction listener;

    @Override
    protected BaseViewHolder createItemViewHolder(View itemView) {
        return createHolder(itemView);
    }

    /**
     * Both bind overrides cast to ProductHolder, so a subclass's createHolder must return one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindHolder((ProductHolder) vh, position);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position) {
        bindHolder((ProductHolder) holder, position);
    }

    public ProductAdapter(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    /**
     * listener is copied when a holder is created, so it has to be assigned before the list first
     * creates rows.
     */
    protected ProductHolder createHolder(View itemView) {
        ProductHolder holder = new ProductHolder(itemView);
        holder.onAction = listener;
        return holder;
    }

    public void bindHolder(ProductHolder holder, int position) {
        super.bindViewHolder(holder, position);
        ProductDetailC product = (ProductDetailC) getItem(position);
        if (showCheckbox) {
            // Items are cast to ProductDetailC, and the checkbox is only touched when the adapter
            // was built with showCheckbox.
            holder.setChecked(selectedIds != null && selectedIds.contains(product.id));
        }
    }

    @Override
    protected int getLayoutResId() {
        // The layout depends on the flag fixed in the constructor.
        return showCheckbox ? R.layout.item_product_with_checkbox : R.layout.item_product;
    }

    public void removeItems(Collection<Long> ids) {
        if (CommonUtils.isEmpty(items) || CommonUtils.isEmpty(ids)) {
            return;
        }

        // Matches are collected first and removed in one step, so items is not modified while it
        // is being iterated.
        List<ProductDetailC> list = new ArrayList<>();
        for (ProductDetailC item : (List<ProductDetailC>) items) {
            if (ids.contains(item.id)) {
                list.add(item);
            }
        }
        items.removeAll(list);

        if (!CommonUtils.isEmpty(selectedIds)) {
            // Removed ids also leave the selection set, which is the caller's own set since it is
            // held by reference.
            selectedIds.removeAll(ids);
        }

        list.clear();
        notifyDataSetChanged();
    }

    public void setSelectedIds(HashSet<Long> selectedIds) {
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }

    public interface OnAction {
        void onCheckedChanged(long productId, boolean checked);

        void onQuantityChanged(long productId, int quantity);
    }
}
