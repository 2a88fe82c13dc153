/*
 * Recycler adapter that inflates every row from item_address and wraps it in an AddressHolder.
 * createHolder is the hook a subclass can override to supply a different holder.
 */
package me.belvevik.beauty.customer.adapter;

import android.view.View;

import cn.minolia.widget.richrecyclerview.BaseRecyclerAdapter;
import cn.minolia.widget.richrecyclerview.BaseViewHolder;

import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.holder.AddressHolder;

public class AddressAdapter extends BaseRecyclerAdapter {
    @Override
    protected BaseViewHolder createItemViewHolder(View itemView) {
        return createHolder(itemView);
    }

    protected AddressHolder createHolder(View itemView) {
        return new AddressHolder(itemView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_address;
    }
}
