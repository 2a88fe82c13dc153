/*
 * Binds a VerifySmsCodeActivity's views to its fields and wires its listeners. inject looks up
 * each required view in source by id and casts it into the matching field of target. It then
 * attaches a text watcher to the code input and debounced click listeners to the verify button and
 * the resend text. reset sets the five view fields back to null; the resend view has no field, so
 * reset leaves it alone.
 */
package me.belvevik.beauty.customer.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.belvevik.beauty.customer.R;

public class VerifySmsCodeActivity$$ViewInjector<T extends me.belvevik.beauty.customer.ui.VerifySmsCodeActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint'");
        target.tvHint = finder.castView(view, R.id.tv_hint, "field 'tvHint'");
        view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
        target.tvMobile = finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
        // findRequiredView throws if the id is missing from source. The description names both the
        // field and the method, so the error says which binding needed the view.
        view = finder.findRequiredView(source, R.id.et_sms_code, "field 'etSmsCode' and method 'onTextChanged'");
        target.etSmsCode = finder.castView(view, R.id.et_sms_code, "field 'etSmsCode'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                target.onSmsCodeTextChanged(sequence, start, before, count);
            }

            @Override public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override public void afterTextChanged(Editable editable) {
            }
        });
        view = finder.findRequiredView(source, R.id.btn_verify, "field 'btnVerify' and method 'onVerify'");
        target.btnVerify = finder.castView(view, R.id.btn_verify, "field 'btnVerify'");
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap on verify starts one login, not two.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View view) {
                        target.onVerify();
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_resend, "method 'resendSmsCode'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View view) {
                        target.resendSmsCode();
                    }
                });
    }

    @Override public void reset(T target) {
        target.titleBar = null;
        target.tvHint = null;
        target.tvMobile = null;
        target.etSmsCode = null;
        target.btnVerify = null;
    }
}
