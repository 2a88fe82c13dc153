/*
 * Lets the user create or edit an address. loadAddress reads an Address and its list index from
 * the launching intent (no Address means a new one), and bindAddress fills the form. AreaFragment,
 * added from a posted runnable, reports region picks through onDistrictChosen and onStreetChosen,
 * which write into the same Address. saveAddress validates the form, copies the text into that
 * Address and sends it through UserBiz.addAddress or editAddress. On success the address may be
 * cached as the default and is returned with its index as the result. Text edits after loading
 * make Back ask for confirmation.
 */
package me.belvevik.beauty.customer.ui.store;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.minolia.simplecache.CacheManager;
import cn.minolia.widget.TitleBar;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.common.tool.PhoneNumberUtils;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.biz.UserBiz;
import me.belvevik.beauty.model.object.customer.Address;
import me.belvevik.beauty.model.object.customer.Area;

import rx.functions.Action1;

public class EditAddressActivity extends BaseActivity implements AreaFragment.OnChooseArea {

    @InjectView(R.id.root) View root;
    @InjectView(R.id.et_contact_name) EditText etContactName;
    @InjectView(R.id.et_contact_tel) EditText etContactTel;
    @InjectView(R.id.tv_district) TextView tvDistrict;
    @InjectView(R.id.tv_street) TextView tvStreet;
    @InjectView(R.id.et_detail_address) EditText etDetailAddress;
    @InjectView(R.id.title_bar) TitleBar titleBar;
    /**
     * Stays null until the runnable posted by scheduleAreaFragment runs; chooseDistrict and
     * chooseStreet use it without a check.
     */
    private AreaFragment areaFragment;

    private Address address;
    /**
     * -1 when the intent has no index; echoed back unchanged in the result intent.
     */
    private int addressIndex;
    /**
     * Chooses addAddress over editAddress, and lets an empty default-address cache be filled.
     */
    private boolean isNewAddress;
    /**
     * Set only by text edits; region choices do not set it.
     */
    private boolean modified = false;
    /**
     * False while bindAddress calls setText, so those calls do not mark the form modified.
     */
    private boolean dataLoaded = false;

    /**
     * The extra keys must match those read in loadAddress; a null address opens the form in add
     * mode.
     */
    public static Intent createIntent(Context context, Address address, int addressIndex) {
        Intent intent = new Intent(context, EditAddressActivity.class);
        intent.putExtra("object", address);
        intent.putExtra("index", addressIndex);
        return intent;
    }

    @Override protected int getLayoutResId() {
        return R.layout.activity_edit_address;
    }

    @Override protected void initViews() {
        setPageName("EditAddressActivity");
        scheduleAreaFragment();
        loadAddress();
    }

    private void loadAddress() {
        addressIndex = getIntent().getIntExtra("index", -1);
        Serializable obj = getIntent().getSerializableExtra("object");
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackClick(v);
            }
        });
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onSaveClick(v);
            }
        });
        // instanceof is false for null, so any intent without a real Address starts a blank one.
        if (obj instanceof Address) {
            isNewAddress = false;
            address = (Address) obj;
            // Copies each nested area's id into the flat id fields and stamps its level, because
            // setArea and the selectors choose city or district by level and non-zero id.
            if (address.province != null && address.province.id > 0) {
                address.provinceId = address.province.id;
                address.province.level = Area.Level.PROVINCE.getLevel();
            }
            if (address.city != null && address.city.id > 0) {
                address.cityId = address.city.id;
                address.city.level = Area.Level.CITY.getLevel();
            }
            if (address.district != null && address.district.id > 0) {
                address.districtId = address.district.id;
                address.district.level = Area.Level.DISTRICT.getLevel();
            }
            if (address.street != null && address.street.id > 0) {
                address.streetId = address.street.id;
                address.street.level = Area.Level.STREET.getLevel();
            }
            titleBar.setTitle(R.string.edit_address);
        } else {
            isNewAddress = true;
            address = new Address();
            titleBar.setTitle(R.string.add_address);
        }

        // bindAddress also passes the loaded areas through setArea, which rewrites the area fields
        // of this same object.
        bindAddress(address);

        dataLoaded = true;
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onSaveClick(View v) {
        saveAddress();
    }

    @Override public void onBackPressed() {
        // The dialog's listener leaves through onConfirmLeave, which calls super.onBackPressed
        // directly so the modified check does not run again.
        if (modified) {
            showAlert(R.string.title_confirm, R.string.cancel_save_address_confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onConfirmLeave(dialog, which);
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }

    private void onConfirmLeave(DialogInterface dialog, int which) {
        super.onBackPressed();
    }

    /**
     * Nothing is sent unless validateInput passes. Success on either path ends in
     * onSaveAddressSuccess; failure only shows the error.
     */
    void saveAddress() {
        if (validateInput()) {
            showProgress(getString(R.string.saving_address));
            if (isNewAddress) {
                subscribeBound(UserBiz.addAddress(collectAddress()), new Action1() {
                    @Override
                    public void call(Object o) {
                        onSaveAddressSuccess((Address) o);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        showError((Throwable) o);
                    }
                });
            } else {
                // Editing yields no body, so onSaveComplete passes null and the address keeps its
                // own id.
                subscribeBound(UserBiz.editAddress(collectAddress()), new Action1() {
                    @Override
                    public void call(Object o) {
                        onSaveComplete((Void) o);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        showError((Throwable) o);
                    }
                });
            }
        }
    }

    private void onSaveComplete(Void result) {
        onSaveAddressSuccess(null);
    }

    /**
     * Writes trimmed text into the loaded Address and marks it default, so the object sent, cached
     * and returned is the one the form edited.
     */
    private Address collectAddress() {
        address.contactName = etContactName.getText().toString().trim();
        address.contactTel = etContactTel.getText().toString().trim();
        address.detailAddress = etDetailAddress.getText().toString().trim();
        address.setDefault(true);
        return address;
    }

    private void onSaveAddressSuccess(Address savedAddress) {
        dismissProgress();
        CommonUtils.showToastResId(this, R.string.save_address_success);
        // Null on the edit path; on the add path the id from the returned address replaces the new
        // object's id.
        if (savedAddress != null) {
            address.id = savedAddress.id;
        }
        cacheDefaultAddress(address);
        Intent data = new Intent();
        data.putExtra("index", addressIndex);
        data.putExtra("object", address);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * An existing cached default is replaced only when its id equals this address's id; an empty
     * cache is filled only for a new address. Nothing is cached while logged out.
     */
    private void cacheDefaultAddress(Address address) {
        if (App.getInstance().isLoggedIn()) {
            String key = "def_address_" + App.getInstance().customer.id;
            String json = CacheManager.getInstance().getContent(key);
            // Update the cache when it holds this address, or when nothing is cached and the address is new
            boolean shouldUpdate = false;
            if (!TextUtils.isEmpty(json)) try {
                Address saved = new Gson().fromJson(json, Address.class);
                shouldUpdate = address.id == saved.id;
            } catch (JsonSyntaxException e) {
                // An unreadable cached entry leaves shouldUpdate false, so it is not overwritten.
                e.printStackTrace();
            } else {
                shouldUpdate = isNewAddress;
            }
            if (shouldUpdate) {
                json = new Gson().toJson(address);
                CacheManager.getInstance().put(key, json);
            }
        }
    }

    @OnClick(R.id.layout_district) void chooseDistrict() {
        hideSoftInput();
        if (hasProvince()) {
            // Same slot rule as bindAddress: without a city, the district moves up a slot and the
            // street follows. Example: cityId 0, districtId 12, streetId 34 gives
            // showSelector(provinceId, 12, 34).
            long city = address.cityId > 0 ? address.cityId : address.districtId;
            long district = address.cityId > 0 && address.districtId > 0
                    ? address.districtId : address.streetId;
            areaFragment.showSelector(address.provinceId, city, district);
        } else {
            areaFragment.showSelector(0, 0, 0);
        }
    }

    private void scheduleAreaFragment() {
        // Posting defers the fragment transaction until after initViews returns; root must already
        // be injected because it is handed to the fragment.
        titleBar.post(new Runnable() {
            @Override public void run() {
                initAreaFragment();
            }
        });
    }

    final void initAreaFragment() {
        if (areaFragment == null) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            areaFragment = new AreaFragment();
            areaFragment.chooseListener = EditAddressActivity.this;
            areaFragment.rootView = root;
            // Added with only a tag and no container, so the fragment gets the listener and root
            // directly.
            trans.add(areaFragment, "area");
            trans.commit();
        }
    }

    @OnClick(R.id.layout_street) void chooseStreet() {
        hideSoftInput();
        if (hasProvince()) {
            // Streets hang under the district when one is set, else under the city: districtId 0,
            // cityId 5 gives parentId 5.
            long parentId = address.districtId > 0 ? address.districtId : address.cityId;
            areaFragment.showStreetSelector(parentId, address.streetId);
        } else {
            CommonUtils.showToastResId(this, R.string.please_choose_district_first);
        }
    }

    private boolean hasProvince() {
        return address != null && address.province != null;
    }

    /**
     * Checks fields in form order and stops at the first failure with one toast, focusing that
     * input or hiding the keyboard for area rows. Values are trimmed, so whitespace-only input
     * fails.
     */
    private boolean validateInput() {
        boolean valid = false;
        String contactName = etContactName.getText().toString().trim();
        if (TextUtils.isEmpty(contactName)) {
            focusInput(etContactName);
            CommonUtils.showToastResId(this, R.string.please_input_contact_name);
        } else {
            String contactTel = etContactTel.getText().toString().trim();
            if (TextUtils.isEmpty(contactTel)) {
                focusInput(etContactTel);
                CommonUtils.showToastResId(this, R.string.please_input_contact_tel);
            } else if (!PhoneNumberUtils.isValidPhoneNumber(contactTel)) {
                focusInput(etContactTel);
                CommonUtils.showToastResId(this, R.string.phone_number_invalid);
            } else if (!hasProvince()) {
                hideSoftInput();
                CommonUtils.showToastResId(this, R.string.please_choose_district);
            } else if (address.street == null) {
                hideSoftInput();
                CommonUtils.showToastResId(this, R.string.please_choose_street);
            } else {
                String detail = etDetailAddress.getText().toString().trim();
                if (TextUtils.isEmpty(detail)) {
                    focusInput(etDetailAddress);
                    CommonUtils.showToastResId(this, R.string.please_input_detail_address);
                } else {
                    valid = true;
                }
            }
        }
        return valid;
    }

    private void bindAddress(Address address) {
        etContactName.setText(address.contactName);
        etContactTel.setText(address.contactTel);
        if (hasProvince()) {
            // With cityId and districtId set, shows city and district; with only a city, city and
            // street; without a city, district and street. setArea sorts them back by level.
            Area city = address.cityId > 0 ? address.city : address.district;
            Area district = address.cityId > 0 && address.districtId > 0 ? address.district : address.street;
            setArea(address.province, city, district);
        }
        // Uses this.address; it is the same object as the parameter when called from loadAddress.
        if (this.address.street != null) {
            tvStreet.setText(this.address.street.name);
        }
        etDetailAddress.setText(this.address.detailAddress);
        if (isNewAddress) {
            focusInput(etContactName);
        }
    }

    @OnTextChanged({R.id.et_contact_name, R.id.et_contact_tel, R.id.et_detail_address})
    void onTextChange() {
        // After loading, any change, even back to the original text, marks the form modified.
        if (dataLoaded) {
            modified = true;
        }
    }

    /**
     * Writes the areas into address by level and shows province plus one or two names in
     * tvDistrict. province and cityOrDistrict must be non-null, and so must districtOrStreet when
     * cityOrDistrict is city-level, since their fields are read directly.
     */
    private void setArea(Area province, Area cityOrDistrict, Area districtOrStreet) {
        address.province = province;
        address.provinceId = address.province.id;
        String displayName = String.format("%s %s", province.name, cityOrDistrict.name);
        if (cityOrDistrict.level == Area.Level.CITY.getLevel()) {
            address.city = cityOrDistrict;
            address.cityId = address.city.id;
            if (districtOrStreet.level == Area.Level.DISTRICT.getLevel()) {
                address.district = districtOrStreet;
                address.districtId = address.district.id;
                displayName = String.format("%s %s", displayName, districtOrStreet.name);
            } else {
                address.district = null;
                address.districtId = 0;
                // A city without a district: the third slot is the street, and the display stays
                // province and city.
                onStreetChosen(districtOrStreet);
            }
        } else {
            // The second slot is not a city, so it is taken as the district and the third slot as
            // the street.
            address.city = null;
            address.cityId = 0;
            address.district = cityOrDistrict;
            address.districtId = address.district.id;
            onStreetChosen(districtOrStreet);
        }
        tvDistrict.setText(displayName);
    }

    @Override public void onDistrictChosen(Area province, Area cityOrDistrict, Area districtOrStreet) {
        // Any change from the stored ids clears the street first; setArea may set a street again
        // from the third slot.
        if (province.id != address.provinceId || cityOrDistrict.id != address.cityId || districtOrStreet.id != address.districtId) {
            onStreetChosen(null);
        }
        setArea(province, cityOrDistrict, districtOrStreet);
    }

    /**
     * Null clears the street id and row; otherwise both come from the given area.
     */
    @Override public void onStreetChosen(Area street) {
        address.street = street;
        if (street != null) {
            address.streetId = address.street.id;
            tvStreet.setText(street.name);
        } else {
            address.streetId = 0;
            tvStreet.setText(null);
        }
    }
}
