/*
 * Lets a logged-in customer rate and review the stylist of a hair order, attach photos and then
 * share the stylist's profile. initViews reads the order from the launching intent, shows the
 * stylist and wires the rating bar, and the first rating change reveals the text box and the photo
 * grid. submit validates the form, then uploadPhotos sends unsent photos one per request, looping
 * through onImagesUploaded until every path is in uploadedImages. submitComment then posts the
 * review with the returned image sources. On success the page turns read-only and offers sharing
 * through shareFragment, and photo picks, nickname input and share callbacks all return through
 * onActivityResult.
 */
package me.belvevik.beauty.customer.ui.hair;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.minolia.widget.richrecyclerview.layout.FullGridLayoutManager;

import com.umeng.socialize.ShareFragment;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.base.ui.ImageViewerActivity;
import me.belvevik.beauty.base.ui.InputActivity;
import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.common.tool.FileUtils;
import me.belvevik.beauty.common.tool.ImageHelper;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.adapter.CommentPhotoAdapter;
import me.belvevik.beauty.customer.biz.CommonBiz;
import me.belvevik.beauty.customer.biz.OrderBiz;
import me.belvevik.beauty.customer.event.CommonEvent;
import me.belvevik.beauty.customer.ui.me.EditUserActivity;
import me.belvevik.beauty.model.object.Image;
import me.belvevik.beauty.model.object.customer.Customer;
import me.belvevik.beauty.model.object.customer.HairOrderComment;
import me.belvevik.beauty.model.object.customer.HairOrderCommentPost;
import me.belvevik.beauty.model.object.js.HairOrder;
import me.belvevik.beauty.model.object.stylist.StylistProfile;
import me.belvevik.beauty.model.remote.ApiManager;
import me.belvevik.beauty.model.remote.DataUtils;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class EditHairOrderCommentActivity extends BaseActivity {

    /**
     * Set only by loadOrder from the intent extra "object". validateComment refuses to submit
     * while it is null or its id is not positive.
     */
    private HairOrder order;
    private Customer customer;
    /**
     * Starts as the order's account and is replaced by the fetched profile if that request
     * succeeds. share and showSubmittedState read it.
     */
    private StylistProfile stylist;

    /**
     * Maps each local photo URI string in photoAdapter to its uploaded Image. It stays null until
     * the first upload returns and is kept after a failed submit, so a retry skips photos already
     * sent.
     */
    private HashMap<String, Image> uploadedImages;
    /**
     * One instance is reused across submit attempts, so a nickname entered through InputActivity
     * carries over to later retries.
     */
    private HairOrderCommentPost commentPost = new HairOrderCommentPost();

    private ShareFragment shareFragment;
    private CommentPhotoAdapter photoAdapter;

    @InjectView(R.id.sv)
    ScrollView sv;
    @InjectView(R.id.layout_tip)
    View layoutTip;
    @InjectView(R.id.layout_stylist)
    View layoutStylist;
    @InjectView(R.id.rv_question)
    RecyclerView rvQuestion;
    @InjectView(R.id.iv_avatar)
    ImageView ivAvatar;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_level)
    TextView tvLevel;
    @InjectView(R.id.rating_bar)
    RatingBar ratingBar;
    @InjectView(R.id.layout_question)
    View layoutQuestion;
    @InjectView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @InjectView(R.id.et_desc)
    EditText etDesc;
    @InjectView(R.id.tv_desc)
    TextView tvDesc;
    @InjectView(R.id.btn_submit)
    Button btnSubmit;
    @InjectView(R.id.layout_desc)
    View layoutDesc;
    @InjectView(R.id.layout_share)
    View layoutShare;
    @InjectView(R.id.tv_share)
    TextView tvShare;

    /**
     * The order travels as a Serializable extra under "object", the key that loadOrder reads back.
     */
    public static Intent newIntent(Context context, HairOrder order) {
        Intent intent = new Intent(context, EditHairOrderCommentActivity.class);
        intent.putExtra("object", order);
        return intent;
    }

    @Override
    public void onDestroy() {
        if (shareFragment != null)
            shareFragment.onDestroy();
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_hair_order_comment;
    }

    @Override
    protected void initViews() {
        setPageName("EditHairOrderCommentActivity");
        // When isLoggedIn fails, nothing is bound and customer, order and shareFragment stay null.
        if (App.getInstance().isLoggedIn()) {
            customer = App.getInstance().customer;
            loadOrder();
            initPhotoList();
            etDesc.setHint(getString(R.string.format_hint_service_comment, 10));
            // Any rating change reveals the description and photo area through showDesc, whether
            // or not the user made it.
            ratingBar.setOnRatingBarChangeListener(this::onRatingChanged);
            initShareFragment();
        }
    }

    private void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
        showDesc();
    }

    private void loadOrder() {
        Serializable obj = getIntent().getSerializableExtra("object");
        if (obj instanceof HairOrder) {
            this.order = (HairOrder) obj;
            stylist = order.account;
            if (stylist != null) {
                ImageHelper.getInstance().displayImage(stylist.avatarUrl, ivAvatar);
                tvName.setText(stylist.name);
                tvLevel.setText(DataUtils.getStylistLevelName(this, stylist.level));
                // Errors are ignored, so the stylist taken from the order stays in use if the
                // profile fetch fails.
                subscribeBound(OrderBiz.getStylistProfile(stylist.accountId), this::setStylist, EditHairOrderCommentActivity::ignoreError);
            }
        }
    }

    private void setStylist(StylistProfile profile) {
        stylist = profile;
    }

    static void ignoreError(Throwable e) {
        // ignore
    }

    private void initPhotoList() {
        // The grid has three columns and stays hidden until showDesc makes it visible.
        rvPhoto.setLayoutManager(new FullGridLayoutManager(this, 3));
        photoAdapter = new CommentPhotoAdapter(3);
        photoAdapter.setOnItemClickListener(this::onPhotoClick);
        rvPhoto.setAdapter(photoAdapter);
        rvPhoto.setVisibility(View.GONE);
    }

    /**
     * String items are photo URIs and open the viewer at their position. Any other item is the add
     * tile and opens the picker.
     */
    private void onPhotoClick(View view, Object obj, int position) {
        if (obj instanceof String) {
            showImage(position);
        } else {
            pickPhotos();
        }
    }

    private void initShareFragment() {
        if (shareFragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            shareFragment = new ShareFragment();
            shareFragment.setWxAppInfo(getString(R.string.wx_app_id), getString(R.string.wx_app_secret));
            shareFragment.setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
            transaction.add(shareFragment, "share");
            transaction.commit();
        }
    }

    /**
     * Passes every adapter item as a URI array together with the tapped position and the
     * showAddItem flag.
     */
    private void showImage(int position) {
        startActivity(ImageViewerActivity.createIntent(this,
                (String[]) photoAdapter.getItems().toArray(new String[photoAdapter.getItems().size()]),
                position, photoAdapter.showAddItem));
    }

    private void pickPhotos() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        // The selection limit is 3 minus the adapter's item count plus one. For example, an item
        // count of 2 gives a limit of 2.
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 3 - photoAdapter.getItemCount() + 1);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        // onActivityResult matches request code 6426 and routes the result to
        // handleSelectedPhotos.
        startActivityForResult(intent, 6426);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share fragment first, so it can handle its own
        // callbacks whatever the request code.
        shareFragment.onActivityResult(requestCode, resultCode, data);
        // Cancelled photo picks and cancelled nickname input are ignored, and the form stays as it
        // was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 6426:
                    handleSelectedPhotos(data);
                    break;
                case 6427:
                    handleNicknameResult(data);
                    break;
            }
        }
    }

    /**
     * File paths are turned into URI strings, the same form used by the adapter items, by the
     * uploadedImages keys and by ImageDelEvent.uri.
     */
    private void handleSelectedPhotos(Intent data) {
        ArrayList<String> images = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
        if (!CommonUtils.isEmpty(images)) {
            ArrayList<String> files = new ArrayList<>(images.size());
            for (int i = 0; i < images.size(); i++) {
                File file = new File(images.get(i));
                files.add(FileUtils.toUriString(file));
            }
            photoAdapter.addItems(files);
        }
    }

    /**
     * Resubmits at once. The nickname check in validateComment now passes because
     * commentPost.nickname is set, even when the customer's own nickname is empty.
     */
    private void handleNicknameResult(Intent data) {
        commentPost.nickname = data.getStringExtra("text");
        submit();
    }

    @Override
    public void onBackPressed() {
        // showAddItem is cleared in showSubmittedState, so after a successful submit back closes
        // the page without the discard prompt.
        if (photoAdapter.showAddItem) {
            confirmDiscard();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.btn_close_tip)
    void closeTip() {
        layoutTip.setVisibility(View.GONE);
    }

    @OnClick(R.id.layout_tip)
    void editUser() {
        startActivity(EditUserActivity.newIntent(this, false));
    }

    private void showDesc() {
        // The visibility guard makes this block run once, so only one layout listener is ever
        // added to sv.
        if (layoutDesc.getVisibility() != View.VISIBLE) {
            layoutDesc.setVisibility(View.VISIBLE);
            rvPhoto.setVisibility(View.VISIBLE);
            addScrollListener();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void addScrollListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            sv.addOnLayoutChangeListener(this::onLayoutChanged);
        }
    }

    final void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The 500 ms delay lets the layout settle before scrollIfNeeded compares the old and new
        // bottom edges.
        sv.postDelayed(() -> {
            scrollIfNeeded(oldBottom, bottom);
        }, 500);
    }

    final void scrollIfNeeded(int oldBottom, int bottom) {
        // A bottom edge moving from 1800 to 1200 gives 600 and scrolls, while one moving from 1800
        // to 1750 gives 50 and does not. Growth gives a negative difference and never scrolls.
        if (oldBottom - bottom > 100) {
            // layout shrank noticeably, scroll to the very bottom
            sv.smoothScrollTo(0, 10000);
        }
    }

    @OnClick(R.id.btn_submit)
    void submit() {
        hideSoftInput();
        if (validateComment()) {
            // The progress indicator stays up through every upload and the final post.
            // onCommentSubmitted dismisses it, and failures go to showError.
            showProgress(R.string.submitting);
            uploadPhotos();
        }
    }

    @OnClick(R.id.btn_share)
    void share() {
        // Does nothing until a stylist is known. The title is the app name and level name followed
        // by a space and the stylist name, and the content falls back to the title when the
        // description is empty.
        if (stylist != null) {
            String url = ApiManager.buildHairProfileUrl(stylist.accountId);
            String title = String.format("%s%s %s",
                    getString(R.string.app_name),
                    DataUtils.getStylistLevelName(this, stylist.level),
                    stylist.name);
            String content = !TextUtils.isEmpty(stylist.description) ? stylist.description : title;
            shareFragment.openShare(url, title, content, stylist.avatarUrl);
        }
    }

    private boolean validateComment() {
        // A missing order or a non-positive id blocks the submit with no toast.
        if (order == null || order.id <= 0)
            return false;

        if (ratingBar.getRating() <= 0) {
            CommonUtils.showToastResId(this, R.string.error_service_comment_rating);
            return false;
        }

        String desc = etDesc.getText().toString().trim();
        // The text is trimmed before it is measured, so padding with spaces cannot reach the
        // minimum display width of 20.
        if (TextUtils.isEmpty(desc) || CommonUtils.getDisplayWidth(desc) < 20) {
            CommonUtils.showToast(this, getString(R.string.error_format_service_comment_text, 10));
            return false;
        }

        // Either nickname is enough. When both are empty, the input page opens with request code
        // 6427, and handleNicknameResult calls submit again with the entered text.
        if (TextUtils.isEmpty(customer.nickname) && TextUtils.isEmpty(commentPost.nickname)) {
            CommonUtils.showToastResId(this, R.string.please_set_nick_name_before_comment);
            startActivityForResult(InputActivity.createIntent(this, getString(R.string.nick_name), null, 100, false), 6427);
            return false;
        }

        return true;
    }

    /**
     * Picks the first adapter path that has not been uploaded yet, or simply the first item before
     * any upload. When no photo is left, or there are none, the comment is posted.
     */
    private void uploadPhotos() {
        List<String> images = photoAdapter.getItems();
        String image = null;
        if (!CommonUtils.isEmpty(images)) {
            if (uploadedImages == null) {
                image = images.get(0);
            } else {
                for (String path : images) {
                    if (!uploadedImages.containsKey(path)) {
                        image = path;
                        break;
                    }
                }
            }
        }

        if (TextUtils.isEmpty(image)) {
            submitComment();
        } else {
            // onImagesUploaded merges the returned map and calls back here, so photos go up one
            // per request until all of them are in uploadedImages.
            subscribeBound(CommonBiz.uploadLocalImage(this, image, true), this::onImagesUploaded, this::showError);
        }
    }

    private void onImagesUploaded(HashMap<String, Image> images) {
        if (uploadedImages == null) {
            uploadedImages = new HashMap<>();
        }
        uploadedImages.putAll(images);
        uploadPhotos();
    }

    private void submitComment() {
        commentPost.content = etDesc.getText().toString().trim();
        // ceil rounds a fractional rating up, so 3.5 stars is posted as 4.
        commentPost.star = (int) Math.ceil(ratingBar.getRating());
        if (uploadedImages != null) {
            // Photos are listed in adapter order, each replaced by the src of its uploaded Image,
            // which is looked up by URI.
            commentPost.photos = new String[photoAdapter.getItems().size()];
            Image image;
            for (int i = 0; i < commentPost.photos.length; i++) {
                image = uploadedImages.get(photoAdapter.getPhotoAt(i));
                commentPost.photos[i] = image.src;
            }
        } else {
            // Stays null when no upload ran, which means the comment has no photos.
            commentPost.photos = null;
        }
        subscribeBound(OrderBiz.addHairOrderComment(order.id, commentPost), this::onCommentSubmitted, this::showError);
    }

    private void onCommentSubmitted(HairOrderComment comment) {
        dismissProgress();

        // save new nickname
        if (!TextUtils.isEmpty(commentPost.nickname)) {
            // Only a nickname entered on this page is written back to the customer and stored
            // through App.setCustomer.
            customer.nickname = commentPost.nickname;
            App.getInstance().setCustomer(customer);
        }
        // Broadcasts CommonEvent(1) on the default EventBus for any subscribers.
        EventBus.getDefault().post(new CommonEvent(1));

        showSubmittedState();
    }

    private void showSubmittedState() {
        // Makes the form read-only: the rating only displays, the typed text moves into tvDesc,
        // submit is hidden and the add tile is turned off.
        ratingBar.setIsIndicator(true);
        etDesc.setVisibility(View.GONE);
        tvDesc.setText(etDesc.getText());
        tvDesc.setVisibility(View.VISIBLE);
        btnSubmit.setVisibility(View.GONE);
        photoAdapter.showAddItem = false;
        // The photo grid stays visible only when photos were attached.
        if (CommonUtils.isEmpty(photoAdapter.getItems())) {
            rvPhoto.setVisibility(View.GONE);
        }
        tvShare.setText(getString(R.string.format_hair_share, stylist.name));
        layoutShare.setVisibility(View.VISIBLE);
    }

    private void onDropConfirmed(DialogInterface dialogInterface, int i) {
        finish();
    }

    private void confirmDiscard() {
        // Confirming finishes the activity and drops the draft.
        showAlert(R.string.title_confirm, R.string.confirm_drop_comment, this::onDropConfirmed);
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    /**
     * Removes only the first adapter item equal to the event's URI. Events with a null or empty
     * URI are ignored.
     */
    public void onEvent(ImageViewerActivity.ImageDelEvent event) {
        if (event != null && !TextUtils.isEmpty(event.uri)) {
            List<String> list = photoAdapter.getItems();
            for (int i = 0; i < list.size(); i++) {
                if (event.uri.equals(list.get(i))) {
                    photoAdapter.removeItem(i);
                    break;
                }
            }
        }
    }
}
