/*
 * Lets the signed-in customer set an avatar, nickname and gender, then saves them. The screen
 * edits the Customer object held by App directly, so changes show there even before a save
 * succeeds. An avatar is picked with MultiImageSelectorActivity, cropped square into the external
 * cache and shown from that local file. On save, a local avatar is uploaded first and its returned
 * src is written back before UserBiz.saveCustomer runs. The chosen gender is kept as the disabled
 * state of its layout, which validateInput reads back, and cropped files are deleted when the
 * screen is finally destroyed.
 */
package me.belvevik.beauty.customer.ui.me;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.soundcloud.android.crop.Crop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.common.tool.FileUtils;
import me.belvevik.beauty.common.tool.ImageHelper;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.biz.CommonBiz;
import me.belvevik.beauty.customer.biz.UserBiz;
import me.belvevik.beauty.model.object.Image;
import me.belvevik.beauty.model.object.customer.Customer;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class CompleteProfileActivity extends BaseActivity{

    @InjectView(R.id.sv) ScrollView sv;
    @InjectView(R.id.iv_avatar) CircleImageView ivAvatar;
    @InjectView(R.id.et_name) EditText etName;
    @InjectView(R.id.layout_female) View layoutFemale;
    @InjectView(R.id.tv_female) TextView tvFemale;
    @InjectView(R.id.layout_male) View layoutMale;
    @InjectView(R.id.tv_male) TextView tvMale;

    /**
     * Same object as App.getInstance().customer, assigned in initViews; every edit below changes
     * that shared instance.
     */
    private Customer customer;
    /**
     * Numeric gender values parsed from the gender_customer array; updateGenderSelection compares
     * against them.
     */
    private int maleGender,femaleGender;

    public static Intent createIntent(Context context) {
        return new Intent(context, CompleteProfileActivity.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_complete_profile;
    }

    @Override
    protected void initViews() {
        setPageName("CompleteProfileActivity");

        customer = App.getInstance().customer;
        if (customer.avatar != null) {
            ImageHelper.getInstance().displayImage(customer.avatar.url, ivAvatar);
        } else {
            ivAvatar.setImageResource(R.drawable.ic_avatar_large);
        }
        etName.setText(customer.nickname);
        // Puts the cursor after the existing nickname; skipped when the nickname is null or empty.
        if (!TextUtils.isEmpty(customer.nickname)) {
            etName.setSelection(customer.nickname.length());
        }

        initGenderOptions();
        setupKeyboardScroll();
    }

    // Each gender entry is "value:label"; the first is female, the second male.
    private void initGenderOptions() {
        // The array needs at least two entries, each with a whole number before a colon; otherwise
        // the index access or parseInt throws.
        String[] contents = getResources().getStringArray(R.array.gender_customer);
        String[] femaleParts = contents[0].split(":");
        femaleGender = Integer.parseInt(femaleParts[0]);
        // The tag carries the numeric value, so onGenderClick and validateInput can read it back
        // from the view alone.
        layoutFemale.setTag(femaleGender);
        tvFemale.setText(femaleParts[1]);

        String[] maleParts = contents[1].split(":");
        maleGender = Integer.parseInt(maleParts[0]);
        layoutMale.setTag(maleGender);
        tvMale.setText(maleParts[1]);

        // A stored gender matching neither value leaves both layouts enabled, so nothing appears
        // selected and save will ask for a gender.
        updateGenderSelection(customer.gender);
    }

    @Override
    protected void onDestroy() {
        // Deletes the cropped avatar files left in the external cache, but not on a rotation:
        // the recreated screen still uploads the cropped avatar on save.
        if (!isChangingConfigurations()) {
            clearAvatarCache();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the picker or the cropper leaves the current avatar unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 6426:
                ArrayList<String> list = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                if (!CommonUtils.isEmpty(list)) {
                    // The picker runs in single mode, so only the first path is used; an empty
                    // list does nothing.
                    cropAvatar(list.get(0));
                }
                break;
            case Crop.REQUEST_CROP:
                handleCropResult(data);
                break;
        }
    }

    private void cropAvatar(String src) {
        Uri source = Uri.fromFile(new File(src));
        // Each crop gets a new timestamped name ending in _avatar.jpg, which is the suffix
        // clearAvatarCache deletes by.
        Uri dest = Uri.fromFile(new File(
                getExternalCacheDir(), System.currentTimeMillis() + "_avatar.jpg"));
        Crop.of(source, dest).asSquare().start(this);
    }

    private void handleCropResult(Intent data) {
        Uri output = Crop.getOutput(data);
        if (customer.avatar == null) {
            customer.avatar = new Image();
        }
        // Clearing src marks the avatar as local: save then sees a url without src and uploads it
        // first.
        customer.avatar.src = null;
        // The url becomes the decoded string of the crop output URI, which is also the key save
        // uses to find the uploaded image.
        customer.avatar.url = Uri.decode(output.toString());
        ImageHelper.getInstance().displayImage(customer.avatar.url, ivAvatar);
    }

    @OnClick(R.id.iv_avatar)
    void setAvatar() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
        startActivityForResult(intent, 6426);
    }

    @OnClick({R.id.layout_female,R.id.layout_male})
    void onGenderClick(View v) {
        // The tag is the Integer set in initGenderOptions; the selected layout is disabled, so
        // taps only arrive from the other one.
        int gender = (int) v.getTag();
        updateGenderSelection(gender);
    }

    private void updateGenderSelection(int gender) {
        // The chosen layout gets its colored background and is disabled, while the other is reset
        // and enabled. For example, if gender equals maleGender, layoutMale turns bg_capsule_male
        // and disabled, and layoutFemale returns to bg_capsule and enabled.
        layoutFemale.setBackgroundResource(gender == femaleGender ? R.drawable.bg_capsule_female : R.drawable.bg_capsule);
        layoutFemale.setEnabled(gender != femaleGender);
        layoutMale.setBackgroundResource(gender == maleGender ? R.drawable.bg_capsule_male : R.drawable.bg_capsule);
        layoutMale.setEnabled(gender != maleGender);
    }

    @OnClick(R.id.btn_save)
    void save() {
        // Validation also writes the trimmed nickname and chosen gender into customer, so they are
        // in place before any upload.
        if (!validateInput()) {
            return;
        }

        showProgress(R.string.submitting);
        // Uploads only when the avatar has a url but no src, which is the state handleCropResult
        // leaves; any other avatar state skips the upload and submits with a null map.
        if (customer.avatar != null && TextUtils.isEmpty(customer.avatar.src) && !TextUtils.isEmpty(customer.avatar.url)) {
            subscribeBound(
                    CommonBiz.uploadLocalImage(this, customer.avatar.url, false),
                    (listMap) -> {
                        // submitProfile reads the uploaded Image from this map under the avatar's
                        // local url.
                        submitProfile(listMap);
                    }, (throwable) -> {
                        showError(throwable);
                    });
        } else {
            submitProfile(null);
        }
    }

    private boolean validateInput() {
        boolean isValid =false;
        customer.nickname = etName.getText().toString().trim();
        if (TextUtils.isEmpty(customer.nickname)) {
            CommonUtils.showToastResId(this, R.string.error_nickname_empty);
            return isValid;
        }
        // Gender is read from whichever layout is disabled; if neither is, it stays 0 and fails
        // the check below.
        int gender = 0;
        if (!layoutFemale.isEnabled()) {
            gender = (int) layoutFemale.getTag();
        } else if (!layoutMale.isEnabled()) {
            gender = (int) layoutMale.getTag();
        }
        customer.gender = gender;
        // Values of 0 or less count as no choice.
        if (customer.gender <= 0) {
            CommonUtils.showToastResId(this, R.string.error_gender_empty);
            return isValid;
        }
        isValid = true;
        return isValid;
    }

    private void submitProfile(HashMap<String, Image> listMap) {
        if (listMap != null) {
            // When the map has no entry for the url, src is left as it is and the profile is saved
            // anyway.
            Image image = listMap.get(customer.avatar.url);
            if (image != null) {
                customer.avatar.src = image.src;
            }
        }

        subscribeBound(
                UserBiz.saveCustomer(customer),
                (result) -> {
                    onSaveSuccess(result);
                }, (throwable) -> {
                    showError(throwable);
                });
    }

    private void onSaveSuccess(Void result) {
        CommonUtils.showToastResId(this, R.string.save_user_success);
        handleBack();
    }

    private void clearAvatarCache() {
        // Matches every file in the external cache whose name ends with _avatar.jpg, including
        // crops left by earlier visits; nothing happens when none exist.
        File[] files = FileUtils.listFilesWithSuffix(getExternalCacheDir(), "_avatar.jpg");
        if (CommonUtils.isEmptyArray(files)) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupKeyboardScroll() {
        // addOnLayoutChangeListener exists only from Honeycomb on, so older versions get no
        // keyboard scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            sv.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
            });
        }
    }

    final void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Waits 500 ms before comparing the old and new bottom edges captured in this call.
        sv.postDelayed(() -> scrollToBottomIfOpened(oldBottom, bottom), 500);
    }

    final void scrollToBottomIfOpened(int oldBottom, int bottom) {
        // A shrink shows as a positive difference: for example, oldBottom 1800 and bottom 1100
        // give 700, which scrolls, while the view growing back gives a negative value and no
        // scroll.
        final int keyboardHeight = oldBottom - bottom;
        // Scroll to the bottom once the view has shrunk by more than 100px.
        if (keyboardHeight > 100) {
            // A y of 10000 is used to reach the end; the ScrollView limits the scroll to its
            // content.
            sv.smoothScrollTo(0, 10000);
        }
    }
}
