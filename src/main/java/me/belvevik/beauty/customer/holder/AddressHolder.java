/*
 * Shows one Address as a row: contact name, phone and the full address text. The three TextViews
 * are filled by the matching view injector, which must run before bindData or the fields are still
 * null.
 */
package me.belvevik.beauty.customer.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import cn.minolia.widget.richrecyclerview.BaseViewHolder;

import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.model.object.customer.Address;

public class AddressHolder extends BaseViewHolder<Address> {

    @InjectView(R.id.tv_contact_name)
    TextView tvContactName;
    @InjectView(R.id.tv_contact_tel)
    TextView tvContactTel;
    @InjectView(R.id.tv_address)
    TextView tvAddress;

    public AddressHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Address item) {
        tvContactName.setText(item.contactName);
        tvContactTel.setText(item.contactTel);
        tvAddress.setText(item.getFullAddress());
    }
}
