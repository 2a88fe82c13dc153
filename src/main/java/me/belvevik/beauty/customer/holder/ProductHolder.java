/*
 * Shows one product row with image, name, price and a quantity selector, plus an optional check
 * box, and reports user changes to the ProductAdapter.OnAction set by its owner. bindData fills
 * the views and installs fresh listeners that capture the bound item, so a recycled row sends
 * callbacks for the product it now shows. Quantity changes are written into the item itself before
 * the callback runs, keeping the list model in step with the selector. setChecked sets the box
 * without a click, so it does not notify onAction.
 */
package me.belvevik.beauty.customer.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import cn.minolia.widget.richrecyclerview.BaseViewHolder;

import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.common.tool.ImageHelper;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.adapter.ProductAdapter;
import me.belvevik.beauty.customer.widget.NumSelector;
import me.belvevik.beauty.model.object.customer.ProductDetailC;

public class ProductHolder extends BaseViewHolder<ProductDetailC> {

    private Context context;

    @Optional
    @InjectView(R.id.cb)
    CheckBox cb;
    @InjectView(R.id.iv_product)
    ImageView ivProduct;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_price)
    TextView tvPrice;
    @InjectView(R.id.num)
    NumSelector num;

    /**
     * May stay null; each callback checks it first, and quantity changes are then only stored in
     * the item.
     */
    public ProductAdapter.OnAction onAction;

    public ProductHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    @Override
    public void bindData(final ProductDetailC item) {
        // Only the first image is shown; with no images the view is cleared, so a recycled row
        // drops the image of the product bound before.
        if (!CommonUtils.isEmptyArray(item.images)) {
            ImageHelper.getInstance().displayImage(item.images[0].url + "@s480", ivProduct);
        } else {
            ImageHelper.getInstance().displayImage(null, ivProduct);
        }
        tvName.setText(item.getFullName());
        tvPrice.setText(CommonUtils.formatPrice(item.currentPrice));
        num.setNum(item.num);

        num.onChange = new NumSelector.OnChange() {
            @Override
            public void onNumChanged(int num) {
                updateNum(item, num);
            }
        };

        // cb is null in layouts without a check box, so no listener is attached then.
        if (cb != null) {
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCheckChanged(item, v);
                }
            });
        }
    }

    private void updateNum(ProductDetailC item, int num) {
        item.num = num;
        if (onAction != null) {
            onAction.onQuantityChanged(item.id, num);
        }
    }

    private void onCheckChanged(ProductDetailC item, View v) {
        if (onAction != null) {
            // Reads the box state after the click has toggled it, so the callback gets the new
            // checked value.
            onAction.onCheckedChanged(item.id, cb.isChecked());
        }
    }

    public void setChecked(boolean checked) {
        if (cb != null) {
            cb.setChecked(checked);
        }
    }
}
