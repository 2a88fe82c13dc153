/*
 * Lets the user enter the SMS code sent to a mobile number and log in with it. onVerify checks the
 * trimmed code and the network, then verifyCode calls login. On success the auth info is stored
 * and the customer is fetched; onCustomerLoaded either finishes the login or opens the profile
 * screen, and onActivityResult settles the outcome. Failures from both requests go through
 * onRequestError, which picks a toast, an alert or the resend dialog by error code. The resend
 * dialog asks for a new text or voice code, and back asks for confirmation before returning to the
 * login screen.
 */
package me.belvevik.beauty.customer.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.minolia.widget.TitleBar;

import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.common.component.AlertAction;
import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.common.tool.Network;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.biz.UserBiz;
import me.belvevik.beauty.customer.event.LoginEvent;
import me.belvevik.beauty.customer.ui.me.CompleteProfileActivity;
import me.belvevik.beauty.model.exception.BeautyException;
import me.belvevik.beauty.model.exception.HttpException;
import me.belvevik.beauty.model.object.AuthInfo;
import me.belvevik.beauty.model.object.AuthParam;
import me.belvevik.beauty.model.object.SmsCodeParam;
import me.belvevik.beauty.model.object.customer.Customer;

import rx.functions.Action1;

public class VerifySmsCodeActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches to recognise the return from the profile screen.
     */
    private static final int REQUEST_COMPLETE_PROFILE = 6427;

    @InjectView(R.id.title_bar)
    TitleBar titleBar;
    @InjectView(R.id.tv_hint)
    TextView tvHint;
    @InjectView(R.id.tv_mobile)
    TextView tvMobile;
    @InjectView(R.id.et_sms_code)
    EditText etSmsCode;
    @InjectView(R.id.btn_verify)
    Button btnVerify;

    /**
     * Read from the "mobile" extra in initViews. It is used for login, for resend requests and
     * when going back to the login screen.
     */
    private String mobile;

    /**
     * Filled by loadTextSizes; the input uses the first while empty and the second once it holds
     * text.
     */
    private float textSizeLarge, textSizeXxlarge;

    /**
     * Kept from onCustomerLoaded so that onActivityResult can pass it to onLoginSuccess after the
     * profile screen returns.
     */
    private long customerId;

    /**
     * The extra key "mobile" must match the one read in initViews.
     */
    public static Intent createIntent(Context context, String mobile) {
        Intent intent = new Intent(context, VerifySmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("VerifySmsCodeActivity");
        // Loads the two sizes that onSmsCodeTextChanged switches between.
        loadTextSizes();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_verify_sms;
    }

    @Override
    protected void initViews() {
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick(v);
            }
        });
        showSentHint();
        mobile = getIntent().getStringExtra("mobile");
        tvMobile.setText(mobile);
        etSmsCode.requestFocus();
        // Starts disabled because the input starts empty; onSmsCodeTextChanged enables it as soon
        // as text appears.
        btnVerify.setEnabled(false);
    }

    private void onLeftClick(View view) {
        onBackPressed();
    }

    private void showSentHint() {
        String text = getString(R.string.hint_already_send_sms);
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.main));
        // Colours characters 5 to 9 of the hint, since the end index 10 is exclusive. The string
        // resource must be at least 10 characters long or setSpan throws.
        ss.setSpan(span, 5, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHint.setText(ss);
    }

    private void loadTextSizes() {
        TypedValue value = new TypedValue();
        // complexToFloat takes the bare number from the packed dimension without converting it to
        // pixels, and setTextSize(float) reads it as sp. For example, a dimension of 18sp becomes
        // 18f and is shown at 18sp.
        getResources().getValue(R.dimen.text_size_large, value, true);
        textSizeLarge = TypedValue.complexToFloat(value.data);

        getResources().getValue(R.dimen.text_size_xxlarge, value, true);
        textSizeXxlarge = TypedValue.complexToFloat(value.data);
    }

    /**
     * Whitespace-only input still enables the button; onVerify trims it and shows the error
     * toast instead of sending.
     */
    @SuppressWarnings("unused")
    @OnTextChanged(R.id.et_sms_code)
    void onSmsCodeTextChanged(CharSequence s, int start, int before, int count) {
        // For example, typing the first digit switches the input from large to xxlarge and enables
        // verify; deleting the last digit reverses both.
        if (TextUtils.isEmpty(s)) {
            etSmsCode.setTextSize(textSizeLarge);
            btnVerify.setEnabled(false);
        } else {
            etSmsCode.setTextSize(textSizeXxlarge);
            btnVerify.setEnabled(true);
        }
    }

    private String getSmsCode() {
        // Trimmed so that surrounding spaces never reach the login request; an input of only
        // spaces becomes empty here.
        return etSmsCode.getText().toString().trim();
    }

    @OnClick(R.id.tv_resend)
    void resendSmsCode() {
        // Without an error, the dialog's lead text is the plain resend request message.
        showResendDialog(R.string.resend_sms_request);
    }

    @OnClick(R.id.btn_verify)
    void onVerify() {
        final String smsCode = getSmsCode();
        if (TextUtils.isEmpty(smsCode)) {
            CommonUtils.showToastResId(this, R.string.input_bind_verify_code_error);
        } else if (Network.checkNetwork(this, true)) {
            // The keyboard is hidden only once a request will actually be sent.
            hideSoftInput();
            verifyCode(mobile, smsCode);
        }
    }

    private void verifyCode(final String mobile, final String smsCode) {
        showProgress(getString(R.string.verify_code_waiting));

        AuthParam param = new AuthParam();
        param.mobile = mobile;
        param.smsCode = smsCode;
        // The progress stays up across this request and the customer request that follows. It is
        // dismissed only in onCustomerLoaded or onRequestError.
        subscribeBound(UserBiz.login(param), new Action1<AuthInfo>() {
            @Override
            public void call(AuthInfo authInfo) {
                onAuthInfoReceived(authInfo);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                onRequestError(e);
            }
        });
    }

    private void onAuthInfoReceived(AuthInfo authInfo) {
        // Stored before the customer request starts. If getCustomer then fails, onRequestError
        // handles it and the auth info stays stored.
        App.getInstance().setAuthInfo(authInfo);
        subscribeBound(UserBiz.getCustomer(), new Action1<Customer>() {
            @Override
            public void call(Customer customer) {
                onCustomerLoaded(customer);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                onRequestError(e);
            }
        });
    }

    /**
     * If isProfileComplete() returns true, login completes here. Otherwise the profile screen
     * runs first and onActivityResult decides.
     */
    private void onCustomerLoaded(Customer customer) {
        dismissProgress();
        customerId = customer.id;
        App.getInstance().setCustomer(customer);
        if (App.getInstance().isProfileComplete()) {
            onLoginSuccess(customer.id);
            finish();
        } else {
            startActivityForResult(CompleteProfileActivity.createIntent(this), REQUEST_COMPLETE_PROFILE);
        }
    }

    private void onLoginSuccess(long customerId) {
        // The push account is the customer id as text; for example, 42 becomes "42".
        MiPushClient.setUserAccount(VerifySmsCodeActivity.this, String.valueOf(customerId), null);
        EventBus.getDefault().post(new LoginEvent(true));
        // LoginEvent(true) goes to subscribers first. MainActivity is started only when
        // countActivities() returns 1 or less, before the caller finishes this screen.
        if (App.getInstance().countActivities() <= 1) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * The result code is ignored; isProfileComplete() is checked again. If it fails, the stored
     * auth info and customer are cleared. The activity finishes either way.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_COMPLETE_PROFILE:
                if (App.getInstance().isProfileComplete()) {
                    onLoginSuccess(customerId);
                } else {
                    App.getInstance().setAuthInfo(null);
                    App.getInstance().setCustomer(null);
                }
                finish();
                break;
        }
    }

    final void onRequestError(Throwable error) {
        dismissProgress();
        // Only the cause is inspected. A throwable with no cause, or with a cause of another type,
        // dismisses the progress and shows nothing.
        Throwable throwable = error.getCause();
        if (throwable instanceof HttpException) {
            CommonUtils.showToast(this, ((HttpException) throwable).getErrorMessage());
        } else if (throwable instanceof BeautyException) {
            BeautyException.BeautyError beautyError = BeautyException.BeautyError.fromCode(((BeautyException) throwable).getCode());
            // SMS_CODE_ERROR and SMS_REQ_LIMIT show a plain alert. Invalid, used, expired and
            // error-limit codes offer the resend dialog with their message. OTHER shows the
            // server's own message text, and any remaining code shows its message resource as a
            // toast.
            switch (beautyError) {
                case SMS_CODE_ERROR:
                case SMS_REQ_LIMIT:
                    showAlert(R.string.title_error, beautyError.messageRes);
                    break;
                case SMS_CODE_INVALID:
                case SMS_IS_USED:
                case SMS_EXPIRED:
                case SMS_ERR_LIMIT:
                    showResendDialog(beautyError.messageRes);
                    break;
                case OTHER:
                    CommonUtils.showToast(this, ((BeautyException) throwable).getErrorMessage());
                    break;
                default:
                    CommonUtils.showToastResId(this, beautyError.messageRes);
                    break;
            }
        }
    }

    private void showResendDialog(int errorMessage) {
        AlertAction action = new AlertAction();
        action.positiveButtonRes = R.string.resend;
        action.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onResendSmsChosen(dialog, which);
            }
        };
        // Positive resends by text and negative by voice; each calls requestSmsCode with opposite
        // flags. The neutral cancel button has no listener.
        action.negativeButtonRes = R.string.voice_verify;
        action.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onResendVoiceChosen(dialog, which);
            }
        };
        action.neutralButtonRes = android.R.string.cancel;
        // The error text comes first and the resend tip is appended to it, so both appear in one
        // dialog body.
        String message = getString(errorMessage) + getString(R.string.resend_sms_tip);
        showAlert(getString(R.string.title_resend), message, action);
    }

    final void onResendSmsChosen(DialogInterface dialog, int which) {
        requestSmsCode(true, false);
    }

    final void onResendVoiceChosen(DialogInterface dialog, int which) {
        requestSmsCode(false, true);
    }

    private void requestSmsCode(final boolean isTryApp, final boolean enableVoice) {
        showProgress(getString(R.string.send_sms_waiting));

        SmsCodeParam param = new SmsCodeParam();
        param.mobile = mobile;
        // The two booleans map to separate flags: a text resend sends isTry yes and isVoice no,
        // and a voice resend sends the reverse.
        param.isTry = isTryApp ? SmsCodeParam.IS_TRY_YES : SmsCodeParam.IS_TRY_NO;
        param.isVoice = enableVoice ? SmsCodeParam.IS_VOICE_YES : SmsCodeParam.IS_VOICE_NO;
        subscribeBound(UserBiz.requestSmsCode(param), new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onSmsCodeSent(enableVoice, aVoid);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Send failures go to showError rather than onRequestError, so the SMS error codes
                // get no special handling on this path.
                showError(throwable);
            }
        });
    }

    private void onSmsCodeSent(boolean enableVoice, Void data) {
        showSendResult(enableVoice);
    }

    private void showSendResult(boolean enableVoice) {
        dismissProgress();
        // The same flag that chose voice picks the success toast.
        if (enableVoice) {
            CommonUtils.showToastResId(this, R.string.resend_voice_code_success);
        } else {
            CommonUtils.showToastResId(this, R.string.resend_sms_code_success);
        }
    }

    @Override
    public void onBackPressed() {
        AlertAction action = new AlertAction();
        action.positiveButtonRes = R.string.back;
        action.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackConfirmed(dialog, which);
            }
        };
        action.neutralButtonRes = R.string.waiting;
        showAlert(R.string.title_warning, R.string.verify_sms_back_confirm, action);
    }

    private void onBackConfirmed(DialogInterface dialog, int which) {
        navigateToLogin();
    }

    private void navigateToLogin() {
        // Passes the mobile back to the login screen, then finishes so this screen does not stay
        // beneath it.
        startActivity(LoginActivity.createIntent(this, mobile));
        finish();
    }
}
