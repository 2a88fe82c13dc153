/*
 * Shows one delivery address for the current customer and lets the user change it. On start it
 * tries a JSON copy of the address cached under a per-customer key. Only when no copy can be read
 * does it fetch the customer's address list. A fetched pick or a returned choice is shown and
 * written back to that cache. selectedAddress tells chooseAddress whether to open the screen that
 * adds a new address or the address list. The result comes back under request code 6425.
 */
package me.belvevik.beauty.customer.ui.store;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.minolia.simplecache.CacheManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.List;

import me.belvevik.beauty.base.ui.BaseFragment;
import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.biz.UserBiz;
import me.belvevik.beauty.customer.ui.me.MyAddressesActivity;
import me.belvevik.beauty.model.object.customer.Address;

public class AddressFragment extends BaseFragment {
    @InjectView(R.id.tv_add)
    TextView tvAdd;
    @InjectView(R.id.layout_address)
    View layoutAddress;
    @InjectView(R.id.tv_contact_name)
    TextView tvContactName;
    @InjectView(R.id.tv_contact_tel)
    TextView tvContactTel;
    @InjectView(R.id.tv_address)
    TextView tvAddress;

    /**
     * Null means no address is chosen. This is public so other code can read the current choice.
     */
    public Address selectedAddress = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_address;
    }

    @Override
    protected void initViews(View rootView) {
        // Both views start hidden, so neither the address nor the add prompt flashes before data
        // arrives.
        layoutAddress.setVisibility(View.GONE);
        tvAdd.setVisibility(View.GONE);
        loadAddress();
    }

    private void loadAddress() {
        //load from cache first
        String key = getCacheKey();
        Address cachedAddress = null;
        // The key is null when no customer is signed in, and then the cache is skipped and the
        // network is used.
        if (!TextUtils.isEmpty(key)) {
            String json = CacheManager.getInstance().getContent(key);
            try {
                Gson gson = new Gson();
                cachedAddress = gson.fromJson(json, Address.class);
            } catch (JsonSyntaxException e) {
                // Bad cached JSON is only logged. cachedAddress stays null, so the network path
                // runs.
                e.printStackTrace();
            }
        }

        // A cache hit skips the network entirely, so the cached address is shown even if the
        // server's list has changed.
        if (cachedAddress != null) {
            showAddress(cachedAddress);
        } else {
            subscribeBound(UserBiz.getAddresses(),
                    this::showAddressList,
                    this::onLoadError);
        }
    }

    private void showAddressList(List<Address> addresses) {
        if (!CommonUtils.isEmpty(addresses)) {
            // prefer the default address, else the first one
            Address addr = null;
            // For example, with addresses [A, B(default), C], B is chosen. With no default, A is
            // chosen.
            for (Address a : addresses) {
                if (a.isDefault()) {
                    addr = a;
                    break;
                }
            }

            if (addr == null) {
                addr = addresses.get(0);
            }

            showAddress(addr);
            // Only a pick made from a non-empty list is cached. An empty list caches nothing.
            cacheAddress(addr);
        } else {
            showAddress(null);
        }
    }

    private void showAddress(Address address) {
        this.selectedAddress = address;
        if (this.selectedAddress != null) {
            // The contact name is inserted into a localized format string, not shown as is.
            tvContactName.setText(String.format(getString(R.string.format_contact_name), selectedAddress.contactName));
            tvContactTel.setText(selectedAddress.contactTel);
            tvAddress.setText(selectedAddress.getFullAddress());
            // The address block and the add prompt are always toggled together, so exactly one of
            // them is visible.
            layoutAddress.setVisibility(View.VISIBLE);
            tvAdd.setVisibility(View.GONE);
        } else {
            layoutAddress.setVisibility(View.GONE);
            tvAdd.setVisibility(View.VISIBLE);
        }
    }

    private void cacheAddress(Address address) {
        String key = getCacheKey();
        if (!TextUtils.isEmpty(key)) {
            CacheManager.getInstance().put(key, new Gson().toJson(address));
        }
    }

    /**
     * Per-customer key. For example, a customer id of 42 gives "def_address_42".
     */
    private String getCacheKey() {
        return App.getInstance().customer != null ?
                "def_address_" + App.getInstance().customer.id : null;
    }

    /**
     * A failed load is shown the same way as having no address: the add prompt appears.
     */
    private void onLoadError(Throwable err) {
        showAddress(null);
    }

    @OnClick({R.id.root, R.id.layout_address, R.id.tv_add})
    void chooseAddress() {
        Intent intent;
        // With nothing chosen, the screen for a new address opens, with null and -1 as arguments.
        // Otherwise the address list opens.
        if (selectedAddress == null) {
            intent = EditAddressActivity.createIntent(getActivity(), null, -1);
        } else {
            intent = MyAddressesActivity.newIntent(getActivity(), false);
        }

        // Both screens report back under request code 6425, which onActivityResult checks.
        startActivityForResult(intent, 6425);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 6425 && resultCode == Activity.RESULT_OK) {
            Serializable obj = data.getSerializableExtra("object");
            // The instanceof check skips a missing extra or one of another type, and the current
            // address is then kept.
            if (obj instanceof Address) {
                showAddress((Address) obj);
                // Caching the choice makes it the address shown the next time this fragment loads.
                cacheAddress((Address) obj);
            }
        }
    }
}
