/*
 * Collects a mobile number, checks it, asks the user to confirm, then requests an SMS code and
 * moves to VerifySmsCodeActivity. onCreate loads two text sizes that onMobileTextChanged later
 * applies, and initViews can prefill the field from the "mobile" extra. Each edit resizes the text
 * and enables or disables the next button. A click validates the number and the network and shows
 * a confirmation dialog. Its listener leads to requestSmsCode, and a successful reply runs
 * onSmsCodeSent and goToVerifySmsCode, which opens the verify screen and finishes this one.
 */
package me.belvevik.beauty.customer.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.common.tool.Network;
import me.belvevik.beauty.common.tool.PhoneNumberUtils;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.biz.UserBiz;
import me.belvevik.beauty.model.object.SmsCodeParam;

import rx.functions.Action1;

//登录/快速注册
public class LoginActivity extends BaseActivity {

    // ===========================================================
    // Static Fields
    // ===========================================================

    public static Intent createIntent(Context context, String mobile) {
        // The number is stored under "mobile", the key that initViews reads back; null or empty
        // leaves the field blank.
        Intent i = new Intent(context, LoginActivity.class);
        i.putExtra("mobile", mobile);
        return i;
    }

    // ===========================================================
    // Fields
    // ===========================================================

    @InjectView(R.id.et_mobile)
    EditText etMobile;
    @InjectView(R.id.btn_next)
    Button btnNext;
    /**
     * These hold plain numbers from the dimen resources with the unit dropped. setTextSize reads
     * them as sp.
     */
    private float textSizeLarge;
    private float textSizeXxlarge;

    // ===========================================================
    // Constructors
    // ===========================================================

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("LoginActivity");
        // This runs after super.onCreate. Until it runs, both size fields are 0, and
        // onMobileTextChanged would apply that 0.
        loadTextSizes();
    }

    @Override
    protected void initViews() {
        final String mobile = getIntent().getStringExtra("mobile");
        // Prefilling only happens for a non-empty extra. The posted setText fires
        // onMobileTextChanged, which then sizes the text and enables the button.
        if(!TextUtils.isEmpty(mobile))
            etMobile.post(new Runnable() {
                @Override
                public void run() {
                    setMobile(mobile);
                }
            });
        etMobile.requestFocus();
        // The button starts disabled. It turns on only once onMobileTextChanged sees non-empty
        // text, for example when the posted prefill runs.
        btnNext.setEnabled(false);
    }

    final void setMobile(String mobile) {
        etMobile.setText(mobile);
        // This moves the cursor to the end of the text; an 11-character number puts it at index
        // 11.
        etMobile.setSelection(mobile.length());
    }

    // ===========================================================
    // Methods
    // ===========================================================

    private void loadTextSizes() {
        TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.text_size_large, outValue, true);
        textSizeLarge = TypedValue.complexToFloat(outValue.data);
        // outValue is reused for the second lookup, and getValue overwrites its data before it is
        // read again.
        getResources().getValue(R.dimen.text_size_xxlarge, outValue, true);
        textSizeXxlarge = TypedValue.complexToFloat(outValue.data);
    }

    @OnTextChanged(R.id.et_mobile)
    void onMobileTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text, even one character, enables the button; the number is only validated
        // when the button is clicked.
        if(TextUtils.isEmpty(s)) {
            etMobile.setTextSize(textSizeLarge);
            btnNext.setEnabled(false);
        }
        else {
            etMobile.setTextSize(textSizeXxlarge);
            btnNext.setEnabled(true);
        }
    }

    @OnClick(R.id.btn_next)
    void onNextClick() {
        // Leading and trailing spaces are trimmed before validation.
        final String mobile = getMobile();
        if (PhoneNumberUtils.isValidPhoneNumber(mobile)) {
            // The flow continues only when checkNetwork returns true; otherwise the click ends
            // here with no dialog.
            if (Network.checkNetwork(this, true)) {
                hideSoftInput();
                confirmSendSms(mobile);
            }
        } else {
            // An invalid number shows an alert without checking the network.
            showPhoneError();
        }
    }

    private String getMobile() {
        return etMobile.getText().toString().trim();
    }

    protected void showPhoneError() {
        showAlert(R.string.phone_number_error, R.string.phone_number_invalid);
    }

    /**
     * The dialog and which arguments are ignored; only the mobile number is passed on.
     */
    private void onSendSmsConfirmed(String mobile, DialogInterface dialog, int which) {
        requestSmsCode(mobile);
    }

    protected void confirmSendSms(final String mobile) {
        // The message is the send_sms_confirm text with the mobile number appended directly after
        // it. The listener given here runs onSendSmsConfirmed.
        showAlert(getString(R.string.phone_number_confirm), getString(R.string.send_sms_confirm) + mobile, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onSendSmsConfirmed(mobile, dialog, which);
            }
        });
    }

    private void requestSmsCode(String mobile) {
        // On success, goToVerifySmsCode dismisses this progress; on failure the error goes to
        // showError.
        showProgress(getString(R.string.send_sms_waiting));
        SmsCodeParam param = new SmsCodeParam();
        param.mobile = mobile;
        // The raw Action1 types make these casts necessary: the success value is cast to Void and
        // the error value to Throwable.
        subscribeBound(UserBiz.requestSmsCode(param),new Action1() {
                    @Override
                    public void call(Object o) {
                        onSmsCodeSent((Void)o);
                    }
                },new Action1() {
                    @Override
                    public void call(Object throwable) {
                        LoginActivity.this.showError((Throwable)throwable);
                    }
                });

    }

    private void onSmsCodeSent(Void result){
        goToVerifySmsCode();
    }

    private void goToVerifySmsCode() {
        dismissProgress();
        // The number passed on is read from the field again at this point, not the mobile that was
        // sent in the request.
        startActivity(VerifySmsCodeActivity.createIntent(this, getMobile()));
        // Finishing removes the login screen, so leaving the verify screen does not come back
        // here.
        finish();
    }

}
