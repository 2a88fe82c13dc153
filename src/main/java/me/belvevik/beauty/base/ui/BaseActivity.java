/*
 * Base screen that other activities extend. onCreate puts the activity in the app's activity
 * stack, fixes the orientation, sets and binds the layout, calls initViews and can register with
 * EventBus; onDestroy releases the subscriptions, EventBus registration, dialogs, bound views and
 * stack entry. Around that it offers shared helpers for page tracking, the soft keyboard, one
 * reused progress dialog, one reused alert dialog, Rx subscriptions dropped on destroy, error
 * toasts and back handling. Subclasses supply getLayoutResId and initViews and may override
 * orientation and EventBus use.
 */
package me.belvevik.beauty.base.ui;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import me.belvevik.beauty.base.BaseApp;
import me.belvevik.beauty.base.R;
import me.belvevik.beauty.common.component.AlertAction;
import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.common.tool.LogUtils;
import me.belvevik.beauty.model.exception.BaseException;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * A null or empty value turns page tracking off; set it before onResume.
     */
    protected String pageName; // 用于Umeng页面统计

    private ProgressDialogFragment progressDialog;
    /**
     * Set true by showProgress and false by dismissProgress.
     */
    private boolean progressWanted; // 进度对话框是否仍需显示
    private AlertDialogFragment alertDialog;
    private SingleChooseDialogFragment singleChooseDialog;
    /**
     * Created on the first subscribeBound call and null until then, hence the null check in
     * onDestroy.
     */
    private CompositeSubscription subscriptions;
    private boolean useEventBus; // 是否使用EventBus


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the stack entry and orientation come first, initContentView then runs the
        // subclass's initViews, and EventBus registration comes last, so no event reaches this
        // activity before its views are set up.
        pushToActivityStack();
        setRequestedOrientation(getScreenOrientation());
        initContentView();
        useEventBus = shouldRegisterEventBus();
        if (useEventBus) {
            EventBus.getDefault().register(this);
        }
    }

    private void pushToActivityStack() {
        // The "new_stack" extra is false when absent; if the Application is not a BaseApp, stack
        // tracking is skipped entirely.
        boolean newStack = getIntent().getBooleanExtra("new_stack", false);
        Application application = getApplication();
        if (application instanceof BaseApp) {
            ((BaseApp) application).pushActivity(this, newStack);
        }
    }

    private void initContentView() {
        // A layout id of 0 or below skips setContentView and view injection, but initViews still
        // runs, so a subclass can build its views in code.
        int layoutId = getLayoutResId();
        if (layoutId > 0) {
            setContentView(layoutId);
            ButterKnife.inject(this);
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking needs a non-empty pageName, while the session call below runs for every
        // activity.
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageStart(pageName);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageEnd(pageName);
        }
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy: Rx callbacks and EventBus events stop first, then
        // dialogs are dismissed allowing state loss because the state may already be saved by now,
        // then injected views are released and the activity leaves the BaseApp stack.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        if (useEventBus) {
            EventBus.getDefault().unregister(this);
        }
        dismissProgress();
        if (alertDialog != null) {
            alertDialog.dismissAllowingStateLoss();
        }
        if (singleChooseDialog != null) {
            singleChooseDialog.dismissAllowingStateLoss();
        }
        ButterKnife.reset(this);

        Application application = getApplication();
        if (application instanceof BaseApp) {
            ((BaseApp) application).removeActivity(this);
        }

        super.onDestroy();
    }

    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }

    protected boolean shouldRegisterEventBus() {
        return false;
    }

    protected int getScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    // 隐藏输入法
    protected void hideSoftInput() {
        // Does nothing when no view has focus or the focused view is not attached to a window.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            IBinder token = currentFocus.getWindowToken();
            if (token != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(token, 0);
            }
        }
    }

    // 输入框获取焦点，并自动弹出输入法
    protected void focusInput(final EditText editText) {
        if (editText != null) {
            // Moves the cursor to the end of the existing text and takes focus, then asks for the
            // keyboard 100 ms later on the view's message queue.
            editText.setSelection(editText.getText().length());
            editText.requestFocus();
            editText.postDelayed(() -> showSoftInput(editText), 100);
        }
    }

    private void showSoftInput(EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    // 显示对话框，使用描述字符串资源id
    public void showProgress(int messageResId) {
        showProgress(getString(messageResId));
    }

    // 显示对话框，使用描述字符串
    public void showProgress(String message) {
        showProgress(message, false);
    }

    // 显示进度对话框
    public void showProgress(final String message, boolean cancelable) {
        // Calls are ignored once the activity is finishing. The one dialog instance is reused, so
        // a call while it is already added only passes the new message and cancelable flag to
        // configure instead of showing a second dialog.
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialogFragment();
            }
            progressDialog.configure(message, cancelable);
            progressWanted = true;
            if (!progressDialog.isAdded()) {
                // Showing is posted to a Handler on the calling thread's looper, and given up when
                // dismissProgress ran in between. Any exception from show is printed instead of
                // crashing the screen.
                new Handler().post(() -> {
                    if (!progressWanted) {
                        return;
                    }
                    try {
                        progressDialog.show(getSupportFragmentManager(), "progressDialog");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }

    // 隐藏进度对话框
    public void dismissProgress() {
        // Clearing the flag first also cancels a show still waiting in the Handler queue;
        // dismissAllowingStateLoss lets this run from onDestroy and from error paths after state
        // is saved.
        progressWanted = false;
        if (progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
        }
    }

    // 异步请求处理，使用RxJava(响应式编程)
    protected <T> void subscribeBound(Observable<T> observable, Action1<? super T> action, Action1<Throwable> errorAction) {
        // Each subscription made here is bound to this activity through
        // AppObservable.bindActivity, collected in one CompositeSubscription and unsubscribed
        // together in onDestroy.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(AppObservable.bindActivity(this, observable).subscribe(action, errorAction));
    }

    // 提醒对话框
    public void showAlert(CharSequence title, CharSequence message, AlertAction action) {
        if (!isFinishing()) {
            // One alert fragment is reused and made non-cancelable, so back and outside touches
            // don't close it. If it is already showing, setAlert only stores the new texts, which
            // appear the next time onCreateDialog runs.
            if (alertDialog == null) {
                alertDialog = new AlertDialogFragment();
                alertDialog.setCancelable(false);
            }
            alertDialog.setAlert(title, message, action);
            if (!alertDialog.isAdded()) {
                alertDialog.show(getSupportFragmentManager(), "alertDialog");
            }
        }
    }

    public void showAlert(int titleResId, int messageResId, AlertAction action) {
        // A resource id of 0 or below leaves that part null, so the dialog has no title or no
        // message.
        String title = null, message = null;
        if (titleResId > 0) {
            title = getString(titleResId);
        }
        if (messageResId > 0) {
            message = getString(messageResId);
        }
        showAlert(title, message, action);
    }

    public void showAlert(int titleResId, int messageResId) {
        // The cast picks the AlertAction overload, since a bare null would be ambiguous with the
        // OnClickListener one; a null action gives the default OK button.
        showAlert(titleResId, messageResId, (AlertAction) null);
    }

    public void showAlert(CharSequence title, CharSequence message) {
        showAlert(title, message, (AlertAction) null);
    }

    public void showAlert(int titleResId, int messageResId, DialogInterface.OnClickListener clickListener) {
        String title = null, message = null;
        if (titleResId > 0) {
            title = getString(titleResId);
        }
        if (messageResId > 0) {
            message = getString(messageResId);
        }
        showAlert(title, message, clickListener);
    }

    public void showAlert(CharSequence title, CharSequence message, DialogInterface.OnClickListener clickListener) {
        // Builds an OK button that runs clickListener and a cancel button that has no listener.
        AlertAction action = new AlertAction();
        action.positiveButtonRes = android.R.string.ok;
        action.positiveListener = clickListener;
        action.neutralButtonRes = android.R.string.cancel;
        showAlert(title, message, action);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }


    // 显示请求错误消息
    public void showError(Throwable throwable) {
        // getErrorMessage also closes the progress dialog, so one call both ends the loading state
        // and shows the toast.
        CommonUtils.showToast(this, getErrorMessage(throwable));
    }

    public String getErrorMessage(Throwable throwable) {
        dismissProgress(); // 请求失败时，关闭对话框
        String message = null;
        // Only the cause is inspected: a BaseException passed in directly, or one whose message is
        // empty, gives the unknown_error text.
        Throwable cause = throwable.getCause();
        if (cause instanceof BaseException) {
            // 业务错误封装在BaseException中，直接取出展示
            message = ((BaseException) cause).getErrorMessage();
        }
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.unknown_error);
        }
        return message;
    }

    /**
     * 后退处理，关闭此Activity
     */
    protected void handleBack() {
        // With more than one activity tracked by BaseApp, back just closes this screen; for the
        // last one resetToHome runs instead. Example: one activity in the stack gives size 1, so
        // back calls resetToHome rather than finishing.
        Application application = getApplication();
        if (application instanceof BaseApp) {
            int size = ((BaseApp) application).countActivities();
            LogUtils.debug("dev", "activitySize " + size);
            if (size > 1) {
                super.onBackPressed();
            } else {
                ((BaseApp) application).resetToHome();
            }
        } else {
            super.onBackPressed();
        }
    }


    // 布局资源id，返回不大于0的值时不自动设置布局
    protected abstract int getLayoutResId();

    // 初始化控件
    protected abstract void initViews();

    /**
     * Lets code outside the activity receive onActivityResult calls.
     */
    public interface OnActivityResult {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Only one listener is kept; each set call replaces the previous one, and null turns
     * forwarding off.
     */
    private OnActivityResult activityResultListener;

    public void setActivityResultListener(OnActivityResult activityResultListener) {
        this.activityResultListener = activityResultListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener sees every result, for any request code, after super has run.
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultListener != null) {
            activityResultListener.onResult(requestCode, resultCode, data);
        }
    }
}
