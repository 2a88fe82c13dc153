/*
 * Base for fragments hosted only by a BaseActivity. It keeps the inflated root view for the
 * fragment's whole life and reuses it when the view is recreated, mirrors the activity's page
 * tracking, EventBus registration and Rx subscription cleanup, and sends alerts through the host
 * activity. Subclasses supply getLayoutResId and initViews.
 */
package me.belvevik.beauty.base.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment {
    private CompositeSubscription subscriptions;
    protected String pageName; // 用于Umeng页面统计

    /**
     * Set in onAttach and never cleared; showAlert relies on it after attach.
     */
    protected BaseActivity activity;
    private View rootView;
    private boolean useEventBus;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to any other activity throws, so the rest of this class can assume a
        // BaseActivity host.
        if (activity instanceof BaseActivity) {
            this.activity = (BaseActivity) activity;
        } else {
            throw new RuntimeException("BaseFragment must attach to BaseActivity!");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useEventBus = shouldRegisterEventBus();
        if (useEventBus) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated, injected and initialized only once; later calls detach the cached
        // view from its old parent and return it, because a view can have only one parent. A
        // layout id of 0 or below leaves the fragment with a null view.
        if (rootView == null) {
            int layoutId = getLayoutResId();
            if (layoutId > 0) {
                rootView = inflater.inflate(layoutId, null);
                ButterKnife.inject(this, rootView);
                initViews(rootView);
            }
        } else {
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageStart(pageName);
        }
    }

    @Override
    public void onPause() {
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageEnd(pageName);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Released in onDestroy rather than onDestroyView, matching the root view that outlives
        // view recreation.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        if (useEventBus) {
            EventBus.getDefault().unregister(this);
        }
        ButterKnife.reset(this);
        super.onDestroy();
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }


    protected boolean shouldRegisterEventBus() {
        return false;
    }

    // 异步请求处理，使用RxJava(响应式编程)
    protected <T> void subscribeBound(Observable<T> observable, Action1<? super T> action, Action1<Throwable> errorAction) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        // bindFragment ties the observable to this fragment; all such subscriptions are cancelled
        // together in onDestroy.
        subscriptions.add(AppObservable.bindFragment(this, observable).subscribe(action, errorAction));
    }

    // 提醒对话框
    public void showAlert(int titleResId, int messageResId, DialogInterface.OnClickListener clickListener) {
        // Uses the host activity's single alert dialog, so the fragment must already be attached.
        activity.showAlert(titleResId, messageResId, clickListener);
    }

    // 布局资源id，返回不大于0的值时不创建视图
    protected abstract int getLayoutResId();

    // 初始化控件
    protected abstract void initViews(View rootView);
}
