/*
 * Lists the customer's saved addresses in one of two modes, set by the boolean extra that
 * newIntent stores. In pick mode a tap returns the address to the caller as the "object" extra and
 * closes the screen. In edit mode a tap opens EditAddressActivity for that row, and a long press
 * deletes the row after a confirmation dialog. Addresses are fetched once, in initViews, through
 * UserBiz; later changes are applied to the adapter in place, with edits and additions arriving
 * through onActivityResult and deletions through the delete call's success path. Deleting the
 * cached default address also drops it from the cache.
 */
package me.belvevik.beauty.customer.ui.me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.minolia.simplecache.CacheManager;
import cn.minolia.widget.richrecyclerview.BaseRecyclerAdapter;
import cn.minolia.widget.richrecyclerview.RichRecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.List;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.adapter.AddressAdapter;
import me.belvevik.beauty.customer.biz.UserBiz;
import me.belvevik.beauty.customer.ui.store.EditAddressActivity;
import me.belvevik.beauty.model.object.customer.Address;

import rx.functions.Action1;

public class MyAddressesActivity extends BaseActivity {

    public static Intent newIntent(Context context, boolean isEditMode) {
        Intent intent = new Intent(context, MyAddressesActivity.class);
        intent.putExtra("bool", isEditMode);
        return intent;
    }

    @InjectView(R.id.rv)
    RichRecyclerView rv;

    private AddressAdapter addressAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_addresses;
    }

    @Override
    protected void initViews() {
        setPageName("MyAddressesActivity");

        // Defaults to pick mode when the extra is absent; the value is final so both listeners can
        // capture it.
        final boolean isEditMode = getIntent().getBooleanExtra("bool", false);
        rv.setLayoutManager(new LinearLayoutManager(this));

        addressAdapter = new AddressAdapter();
        addressAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object itemData, int adapterPosition) {
                onAddressItemClick(isEditMode, view, itemData, adapterPosition);
            }
        });

        // The long-press delete is wired only in edit mode, so pick mode cannot delete.
        if (isEditMode) {
            addressAdapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(View view, Object itemData, int adapterPosition) {
                    onAddressItemLongClick(view, itemData, adapterPosition);
                }
            });
        }
        rv.setAdapter(addressAdapter);

        loadAddresses();
    }

    private void onAddressItemClick(boolean isEditMode, View view, Object itemData, int adapterPosition) {
        // Items that are not Address objects are ignored.
        if (itemData instanceof Address) {
            if (isEditMode) {
                editAddress((Address) itemData, adapterPosition);
            } else {
                selectAddress((Address) itemData);
            }
        }
    }

    private void onAddressItemLongClick(View view, Object itemData, int adapterPosition) {
        if (itemData instanceof Address) {
            confirmDeleteAddress((Address) itemData, adapterPosition);
        }
    }

    private void editAddress(Address address, int index) {
        Intent intent = EditAddressActivity.createIntent(MyAddressesActivity.this, address, index);
        // Editing and adding share request code 6425; onActivityResult tells them apart only by
        // the returned index.
        startActivityForResult(intent, 6425);
    }

    private void selectAddress(Address address) {
        Intent intent = new Intent();
        intent.putExtra("object", address);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The adapter's items are cleared before the base class tears down.
        addressAdapter.clearItems();
        super.onDestroy();
    }

    private void loadAddresses() {
        subscribeBound(UserBiz.getAddresses(), new Action1<Object>() {
            @Override
            public void call(Object o) {
                // The success value arrives untyped and is cast to List<Address>; the whole list
                // replaces the adapter's items.
                showAddresses((List<Address>) o);
            }
        }, new Action1() {
            @Override
            public void call(Object throwable) {
                showError((Throwable) throwable);
            }
        });
    }

    @OnClick(R.id.btn_add_address)
    void addAddress() {
        // A null address with index -1 asks the editor for a new entry; onActivityResult appends
        // when it receives a negative index.
        Intent intent = EditAddressActivity.createIntent(MyAddressesActivity.this, null, -1);
        startActivityForResult(intent, 6425);
    }


    private void confirmDeleteAddress(final Address address, final int index) {
        showAlert(R.string.title_confirm, R.string.confirm_del_address, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAddress(address, index, dialog, which);
            }
        });
    }

    private void deleteAddress(final Address address, final int index, DialogInterface dialog, int which) {
        // The progress indicator shown here is dismissed in removeAddressFromList once the delete
        // call succeeds.
        showProgress(R.string.deleting);
        subscribeBound(UserBiz.deleteAddress(address.id), new Action1<Object>() {
            @Override
            public void call(Object o) {
                onAddressDeleted(address, index, (Void) o);
            }
        }, new Action1() {
            @Override
            public void call(Object throwable) {
                showError((Throwable) throwable);
            }
        });
    }

    private void onAddressDeleted(Address deletedAddress, int deletedIndex, Void aVoid) {
        removeAddressFromList(deletedAddress, deletedIndex);
    }

    private void showAddresses(List<Address> addresses) {
        addressAdapter.setItems(addresses);
    }


    /**
     * The row is removed by the index captured when the long press happened.
     */
    private void removeAddressFromList(Address deletedAddress, int deletedIndex) {
        dismissProgress();
        addressAdapter.removeItem(deletedIndex);
        clearDefaultAddress(deletedAddress); //清除缓存中的默认地址
    }

    /**
     * The cached default is stored as JSON under def_address_ plus the customer id, and it is
     * removed only when its id matches the deleted address. For example, deleting id 12 clears a
     * cached default with id 12 and leaves one with id 9. Nothing happens for a logged-out user or
     * an empty entry, and unparseable JSON is printed and left in the cache.
     */
    private void clearDefaultAddress(Address address) {
        if (App.getInstance().isLoggedIn()) {
            String key = "def_address_" + App.getInstance().customer.id;
            String defaultAddressJson = CacheManager.getInstance().getContent(key);
            if (!TextUtils.isEmpty(defaultAddressJson)) {
                try {
                    Address currentDefaultAddress = new Gson().fromJson(defaultAddressJson, Address.class);
                    if (address.id == currentDefaultAddress.id) {
                        CacheManager.getInstance().remove(key);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6425 && resultCode == RESULT_OK) {
            // A negative index appends the returned address, as for new entries from addAddress,
            // and any other index replaces that row. A missing index reads as 0, and a result
            // without an Address object changes nothing.
            int index = data.getIntExtra("index", 0);
            Serializable serializable = data.getSerializableExtra("object");
            if (serializable instanceof Address) {
                if (index < 0) {
                    addressAdapter.addItem((Address) serializable);
                } else {
                    addressAdapter.setItem(index, (Address) serializable);
                }
            }
        }
    }

}
