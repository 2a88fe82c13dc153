/*
 * Shows the logged-in customer's avatar, mobile, nickname and gender and lets each be edited.
 * Avatar edits go pick, then crop, then upload, then save; nickname edits come back from
 * InputActivity; gender is chosen on a wheel fragment. All three paths write into the shared App
 * customer object and end in saveUser. initViews has to build the gender items before
 * showUserInfo, because the gender label is looked up from them.
 */
package me.belvevik.beauty.customer.ui.me;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.soundcloud.android.crop.Crop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import kankan.wheel.WheelFragment;
import kankan.wheel.WheelItem;
import kankan.wheel.WheelUtil;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.base.ui.InputActivity;
import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.common.tool.FileUtils;
import me.belvevik.beauty.common.tool.ImageHelper;
import me.belvevik.beauty.common.tool.LogUtils;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.biz.CommonBiz;
import me.belvevik.beauty.customer.biz.UserBiz;
import me.belvevik.beauty.model.object.Image;
import me.belvevik.beauty.model.object.customer.Customer;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class EditUserActivity extends BaseActivity {

    /**
     * onActivityResult uses these codes to tell which child screen returned; the crop result
     * arrives under Crop.REQUEST_CROP instead.
     */
    private static final int REQUEST_PICK_IMAGE = 6426;
    private static final int REQUEST_EDIT_NAME = 6427;

    @InjectView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @InjectView(R.id.tv_mobile)
    TextView tvMobile;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_gender)
    TextView tvGender;
    @InjectView(R.id.layout_address)
    View layoutAddress;

    private WheelFragment wheelFragment;
    private WheelItem[] genderItems = null;

    private Customer customer;

    /**
     * forRecommended is stored under the "bool" key that initViews reads back.
     */
    public static Intent newIntent(Context context, boolean forRecommended) {
        Intent intent = new Intent(context, EditUserActivity.class);
        intent.putExtra("bool", forRecommended);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_user;
    }

    @Override
    protected void initViews() {
        setPageName("EditUserActivity");

        // When logged out, the method returns before any view is filled, so the wheel, the gender
        // items and the customer are never set up.
        if (!App.getInstance().isLoggedIn()) {
            return;
        }

        // The "bool" extra hides the address entry
        boolean forRecommended = getIntent().getBooleanExtra("bool", false);
        layoutAddress.setVisibility(forRecommended ? View.GONE : View.VISIBLE);

        // This must come first: showUserInfo and onChooseGender both read genderItems.
        initWheel();

        showUserInfo();
    }

    @Override
    protected void onDestroy() {
        // A rotation keeps the cropped avatar, which the recreated screen still shows.
        if (!isChangingConfigurations()) {
            // When the screen is really closing, the cropped files in the external cache are no
            // longer needed.
            clearTempAvatars();
        }
        genderItems = null;

        super.onDestroy();
    }

    private void showUserInfo() {
        // This is a plain reference, so every edit below changes the shared App customer object.
        customer = App.getInstance().customer;

        if (customer.avatar != null) {
            ImageHelper.getInstance().displayImage(customer.avatar.url, ivAvatar);
        } else {
            ivAvatar.setImageResource(R.drawable.ic_avatar);
        }

        tvName.setText(customer.nickname);
        tvMobile.setText(customer.mobile);
        // gender is an int, but the wheel items hold text values, so it is converted to a string
        // for the lookup; a gender of 2 is matched against an item whose value is "2".
        tvGender.setText(WheelUtil.getText(genderItems, String.valueOf(customer.gender)));
    }

    private void initWheel() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        wheelFragment = new WheelFragment();
        // The fragment is added by tag with no container, and commit only schedules the
        // transaction, so it is attached later.
        ft.add(wheelFragment, "wheel");
        ft.commit();

        // The items are built from a string-array resource, with each entry split at ':'.
        genderItems = WheelUtil.buildItems(this, R.array.gender_customer, ":");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                ArrayList<String> list = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                // The selector runs in single mode, so only the first path is used; an empty list
                // starts no crop.
                if (!CommonUtils.isEmpty(list)) {
                    cropImage(list.get(0));
                }
                break;
            case Crop.REQUEST_CROP:
                handleCropResult(data);
                break;
            case REQUEST_EDIT_NAME:
                handleNicknameResult(data, tvName);
                break;
        }
    }

    private void cropImage(String path) {
        LogUtils.debug("dev", "pick image " + path);
        // The output name ends in "_avatar.jpg" because clearTempAvatars deletes files by that
        // suffix. The millisecond prefix gives every crop its own file.
        Crop.of(Uri.fromFile(new File(path)),
                Uri.fromFile(new File(getExternalCacheDir(), System.currentTimeMillis() + "_avatar.jpg")))
                .asSquare()
                .start(this);
    }

    private void handleCropResult(Intent data) {
        Uri output = Crop.getOutput(data);

        if (customer.avatar == null) {
            customer.avatar = new Image();
        }
        // Clearing src marks the avatar as a local file that has not been uploaded yet.
        // uploadAvatar proceeds only in that state, and it needs the decoded file URI in url.
        customer.avatar.src = null;
        customer.avatar.url = Uri.decode(output.toString());

        ImageHelper.getInstance().displayImage(customer.avatar.url, ivAvatar);

        uploadAvatar();
    }

    private void handleNicknameResult(Intent data, TextView tv) {
        String text = data.getStringExtra("text");
        // Empty or whitespace-only names are rejected with a toast and nothing is saved; for
        // example "  " trims to empty.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            CommonUtils.showToastResId(this, R.string.error_nickname_empty);
            return;
        }

        customer.nickname = text.trim();
        tvName.setText(customer.nickname);

        saveUser();
    }

    @OnClick({R.id.iv_avatar, R.id.layout_avatar})
    void setAvatar() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @OnClick({R.id.tv_name, R.id.layout_name})
    void editName() {
        // InputActivity is given the nickname title and the current text, and its reply comes back
        // under the "text" extra.
        startActivityForResult(InputActivity.createIntent(this, getString(R.string.nick_name), tvName.getText().toString(), 100, false), REQUEST_EDIT_NAME);
    }

    @OnClick({R.id.tv_gender, R.id.layout_gender})
    void onChooseGender() {
        wheelFragment.showItems(genderItems, String.valueOf(customer.gender));
        // The choose listener is replaced on every open, so only the latest selection applies.
        wheelFragment.setOnChoose(item -> applyGender(item));
    }

    private void applyGender(WheelItem item) {
        tvGender.setText(item.label);
        // The item value must be numeric text, because Integer.parseInt throws on anything else.
        customer.gender = Integer.parseInt(item.value);

        saveUser();
    }

    @OnClick(R.id.layout_address)
    void manageAddress() {
        startActivity(MyAddressesActivity.newIntent(this, true));
    }

    private void uploadAvatar() {
        // An upload happens only for an avatar that has a local url and no server src yet. This
        // keeps an avatar that is already uploaded from being sent again.
        if (customer.avatar == null
                || !TextUtils.isEmpty(customer.avatar.src)
                || TextUtils.isEmpty(customer.avatar.url)) {
            return;
        }

        showProgress(R.string.uploading_image);

        // On success the map of results goes to handleUploadResult, and any error goes to
        // showError.
        subscribeBound(CommonBiz.uploadLocalImage(this, customer.avatar.url, false),
                this::handleUploadResult,
                this::showError
        );
    }

    private void handleUploadResult(HashMap<String, Image> images) {
        dismissProgress();

        if (images == null) {
            return;
        }

        // The map is keyed by the local url that was uploaded. The server's src and url then
        // replace the local ones, and the save sends that server reference.
        Image uploaded = images.get(customer.avatar.url);
        if (uploaded != null) {
            customer.avatar.src = uploaded.src;
            customer.avatar.url = uploaded.url;

            saveUser();
        }
    }

    private void saveUser() {
        // The whole customer object is sent, so each edit also saves any earlier unsaved changes
        // to the other fields.
        subscribeBound(UserBiz.saveCustomer(customer),
                this::onSaveSuccess,
                this::showError
        );
    }

    private void onSaveSuccess(Void result) {
        CommonUtils.showToastResId(this, R.string.save_user_success);
    }

    // Deletes the cropped avatar files left in the external cache
    private void clearTempAvatars() {
        File[] tmpAvatars = FileUtils.listFilesWithSuffix(getExternalCacheDir(), "_avatar.jpg");
        // A missing or empty cache listing leaves nothing to delete.
        if (CommonUtils.isEmptyArray(tmpAvatars)) {
            return;
        }

        for (File file : tmpAvatars) {
            file.delete();
        }
    }
}
