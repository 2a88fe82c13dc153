/*
 * Binds the views of an EditHairOrderCommentActivity layout into that activity's fields and wires
 * its click handlers. inject looks up each id in source through the finder and assigns the view to
 * the matching field, casting it where the field is a View subtype. It then attaches listeners
 * that call editUser, submit, closeTip and share on the target. reset nulls the same sixteen
 * fields and leaves the listeners set during inject in place.
 */
package me.belvevik.beauty.customer.ui.hair;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.belvevik.beauty.customer.R;

public class EditHairOrderCommentActivity$$ViewInjector<T extends me.belvevik.beauty.customer.ui.hair.EditHairOrderCommentActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails with an error that quotes the description string when an id is absent
     * from source, so every listed id must exist in the layout. The string is used only for that
     * message.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView converts the view to the declared type of the receiving field. The one view
        // variable is reused for every lookup, so each listener must be attached before the next
        // findRequiredView replaces it.
        view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
        target.sv = finder.castView(view, R.id.sv, "field 'sv'");
        view = finder.findRequiredView(source, R.id.layout_tip, "field 'layoutTip' and method 'editUser'");
        // The layout* fields are declared as plain View, so they take the found view with no cast.
        target.layoutTip = view;
        // Clicks are wrapped in DebouncingOnClickListener, so a rapid second tap is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The listener captures the final target, so it keeps a reference to the activity
                // for as long as the view lives.
                target.editUser();
            }
        });
        view = finder.findRequiredView(source, R.id.layout_stylist, "field 'layoutStylist'");
        target.layoutStylist = view;
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
        target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_level, "field 'tvLevel'");
        target.tvLevel = finder.castView(view, R.id.tv_level, "field 'tvLevel'");
        view = finder.findRequiredView(source, R.id.rating_bar, "field 'ratingBar'");
        target.ratingBar = finder.castView(view, R.id.rating_bar, "field 'ratingBar'");
        view = finder.findRequiredView(source, R.id.layout_question, "field 'layoutQuestion'");
        target.layoutQuestion = view;
        view = finder.findRequiredView(source, R.id.rv_question, "field 'rvQuestion'");
        target.rvQuestion = finder.castView(view, R.id.rv_question, "field 'rvQuestion'");
        view = finder.findRequiredView(source, R.id.layout_desc, "field 'layoutDesc'");
        target.layoutDesc = view;
        view = finder.findRequiredView(source, R.id.et_desc, "field 'etDesc'");
        target.etDesc = finder.castView(view, R.id.et_desc, "field 'etDesc'");
        view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
        target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
        view = finder.findRequiredView(source, R.id.rv_photo, "field 'rvPhoto'");
        target.rvPhoto = finder.castView(view, R.id.rv_photo, "field 'rvPhoto'");
        // The description names both the field and the method because this one button fills
        // btnSubmit and also triggers submit.
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
        target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
        // Debouncing guards submit against starting two uploads at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submit();
            }
        });
        view = finder.findRequiredView(source, R.id.layout_share, "field 'layoutShare'");
        target.layoutShare = view;
        view = finder.findRequiredView(source, R.id.tv_share, "field 'tvShare'");
        target.tvShare = finder.castView(view, R.id.tv_share, "field 'tvShare'");
        // btn_close_tip and btn_share have no backing field and only get click listeners, so reset
        // has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.btn_close_tip, "method 'closeTip'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.closeTip();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_share, "method 'share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.share();
            }
        });
    }

    /**
     * Clears only the field references. The views keep the listeners attached in inject.
     */
    @Override
    public void reset(T target) {
        target.sv = null;
        target.layoutTip = null;
        target.layoutStylist = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.tvLevel = null;
        target.ratingBar = null;
        target.layoutQuestion = null;
        target.rvQuestion = null;
        target.layoutDesc = null;
        target.etDesc = null;
        target.tvDesc = null;
        target.rvPhoto = null;
        target.btnSubmit = null;
        target.layoutShare = null;
        target.tvShare = null;
    }
}
