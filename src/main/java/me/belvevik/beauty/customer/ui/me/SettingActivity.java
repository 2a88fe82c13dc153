/*
 * Settings page: it shows the logout button only for a logged-in user and handles taps on
 * feedback, update check, about and logout, bound through the generated injector. The update check
 * shows a progress indicator, asks Umeng for a forced check and routes the reply to
 * handleUpdateResult, which closes the indicator. Logout first asks for confirmation, then clears
 * the session and closes the page.
 */
package me.belvevik.beauty.customer.ui.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;
import butterknife.OnClick;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.event.LoginEvent;

public class SettingActivity extends BaseActivity {

    @InjectView(R.id.btn_logout)
    Button btnLogout;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        setPageName("SettingActivity");
        // GONE rather than INVISIBLE, so the button takes no layout space when the user is logged
        // out.
        btnLogout.setVisibility(App.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.layout_feedback)
    void feedback() {
    }

    @OnClick(R.id.layout_check_update)
    void checkUpdate() {
        showProgress(R.string.checking_update);

        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int errorCode, UpdateResponse updateResponse) {
                handleUpdateResult(errorCode, updateResponse);
            }
        });
        // Delta updates are turned off before the forced check, so any offered download is the
        // full package.
        UmengUpdateAgent.setDeltaUpdate(false);
        UmengUpdateAgent.forceUpdate(this);
    }

    private void handleUpdateResult(int errorCode, UpdateResponse updateResponse) {
        // Yes: new version available, No: already up to date, Timeout: request timed out
        switch (errorCode) {
            case UpdateStatus.Yes:
                UmengUpdateAgent.showUpdateDialog(this, updateResponse);
                break;
            case UpdateStatus.No:
                CommonUtils.showToastResId(this, R.string.your_version_is_newest);
                break;
            case UpdateStatus.Timeout:
                CommonUtils.showToastResId(this, R.string.time_out);
                break;
        }
        // Any code outside the three cases shows no message, but the progress shown by checkUpdate
        // is still dismissed.
        dismissProgress();
    }

    @OnClick(R.id.layout_about)
    void about() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    private void onLogoutConfirmed(DialogInterface dialog, int which) {
        logout();
    }

    /**
     * 登出
     */
    @OnClick(R.id.btn_logout)
    void onLogout() {
        showAlert(R.string.title_confirm, R.string.logout_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onLogoutConfirmed(dialog, which);
            }
        });
    }

    private void logout() {
        // Reads customer.id before setCustomer(null) clears it; swapping these steps would make
        // this line read a null customer. LoginEvent(false) is posted before finish so listeners
        // react to the logout.
        MiPushClient.unsetUserAccount(this, String.valueOf(App.getInstance().customer.id), null);
        App.getInstance().setAuthInfo(null);
        App.getInstance().setCustomer(null);
        EventBus.getDefault().post(new LoginEvent(false));
        finish();
    }
}
