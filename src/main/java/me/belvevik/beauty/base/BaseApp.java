/*
 * Sets up the app at startup and keeps a record of its open activities as a list of stacks.
 * onCreate installs crash capture and reads the build channel from manifest meta-data into env.
 * That env then decides whether strict mode, logging and the image helper flag are switched on.
 * Activities are registered and dropped through pushActivity and removeActivity. resetTo walks
 * every stack to finish or keep each activity, and subclasses decide which activities are kept,
 * how they move between tabs and which intent launches a tab.
 */
package me.belvevik.beauty.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;

import java.util.ArrayList;
import java.util.List;

import me.belvevik.beauty.common.component.CrashHandler;
import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.common.tool.ImageHelper;
import me.belvevik.beauty.common.tool.LogUtils;
import me.belvevik.beauty.common.tool.UmengUtils;
import me.belvevik.beauty.model.remote.EnvConstant;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public abstract class BaseApp extends Application {

  /**
   * Null until onCreate has run initEnv; every branch of initEnv assigns it.
   */
  protected EnvConstant.Env env;
  // activities grouped into stacks; the last stack is the current one
  protected List<List<Activity>> activityStacks = new ArrayList<List<Activity>>();

  @Override
  public void onCreate() {
    super.onCreate();

    // capture crash info
    CrashHandler.install(this);

    // initEnv must run before the steps below that read env.
    initEnv();

    // The same isIntranetTest flag gates strict mode here, log output and the image helper setup
    // below.
    enableStrictMode(env.isIntranetTest());

    // Log output
    LogUtils.setEnabled(env.isIntranetTest());

    initRxErrorHandler();

    ImageHelper.init(this, env.isIntranetTest());

    UmengUtils.setActivityDurationTrack(true);
  }

  /**
   * Resets all stacks, with the first tab (index 0) when none is kept.
   */
  public void resetToHome() {
    // -1 leaves kept activities where they are and, if none is kept, launches tab 0.
    resetTo(-1);
  }

  /**
   * Finishes every activity that is not kept; kept ones are moved to the given tab index.
   * When nothing is kept, the launch intent for that tab index is started.
   */
  public void resetTo(int tabIndex) {
    // Records whether any activity survives; if none does, a launch intent replaces the finished
    // ones, e.g. resetTo(-1) then calls createLaunchIntent(0).
    boolean kept = false;
    for (List<Activity> activities : activityStacks) {
      for (Activity activity : activities) {
        if (shouldKeepActivity(activity)) {
          kept = true;
          // A negative tabIndex leaves the kept activity in its current stack.
          if (tabIndex >= 0) moveToStack(activity, tabIndex);
        } else {
          // The stacks are left as they are; entries go only when removeActivity is called for
          // them.
          if (activity != null) activity.finish();
        }
      }
    }
    if (!kept) {
      Intent intent = createLaunchIntent(tabIndex < 0 ? 0 : tabIndex);
      // NEW_TASK is needed because startActivity is called from the Application context, not from
      // an activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    }
  }

  public void finishTopStack() {
    if (!CommonUtils.isEmpty(activityStacks)) {
      // The last list is the top stack; it is finished, cleared and dropped, so the stack before
      // it becomes current.
      List<Activity> top = activityStacks.get(activityStacks.size() - 1);
      for (Activity activity : top) {
        activity.finish();
      }
      top.clear();
      activityStacks.remove(top);
    }
  }

  public void pushActivity(Activity activity, boolean addNewStack) {
    // getCurrentStack never returns null, so the null check only matters when addNewStack asks for
    // a fresh list.
    List<Activity> current = addNewStack ? null : getCurrentStack();
    if (null == current) {
      current = new ArrayList<Activity>();
      activityStacks.add(current);
    }
    current.add(activity);
  }

  // get current valid stack
  private List<Activity> getCurrentStack() {
    if (activityStacks == null) activityStacks = new ArrayList<>();
    // Appends an empty stack when there is none, so pushActivity always has a list to add to.
    if (activityStacks.size() == 0) activityStacks.add(new ArrayList<Activity>());
    return activityStacks.get(activityStacks.size() - 1);
  }

  public void removeActivity(Activity activity) {
    // Only the first stack holding the activity loses it, and an emptied stack is dropped so it
    // does not linger as current; the break ends the loop right after activityStacks is changed.
    for (List<Activity> activities : activityStacks) {
      if (activities != null && activities.remove(activity)) {
        if (activities.isEmpty()) activityStacks.remove(activities);
        break;
      }
    }
  }

  /**
   * Sums sizes over all stacks, skipping null or empty ones; with no stacks it returns 0.
   */
  public int countActivities() {
    int count = 0;
    if (!CommonUtils.isEmpty(activityStacks)) {
      for (List<Activity> activities : activityStacks) {
        if (!CommonUtils.isEmpty(activities)) count += activities.size();
      }
    }
    return count;
  }

  protected abstract Intent createLaunchIntent(int tabIndex);

  protected abstract boolean shouldKeepActivity(Activity activity);

  protected abstract void moveToStack(Activity activity, int stackIndex);

  /**
   * Initialize env by UMENG_CHANNEL meta-data value in androidManifest
   */
  private void initEnv() {
    try {
      ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

      // A missing meta-data bundle or channel entry counts as an unknown value.
      Bundle metaData = appInfo.metaData != null ? appInfo.metaData : new Bundle();
      // The empty default keeps the switch from receiving null, which a string switch cannot take.
      String umengChannel = metaData.getString("UMENG_CHANNEL", "");
      LogUtils.debug("App", "UMENG_CHANNEL value is: " + umengChannel +
              "; appkey is: " + metaData.getString("UMENG_APPKEY"));

      // Any other value, including the empty default, falls back to FORMAL.
      switch (umengChannel) {
        case "formal":
          env = EnvConstant.Env.FORMAL;
          break;
        case "intranetTest":
          env = EnvConstant.Env.INTRANET_TEST;
          break;
        case "salonTest":
          env = EnvConstant.Env.SALON_TEST;
          break;
        default:
          env = EnvConstant.Env.FORMAL;
          break;
      }

    } catch (PackageManager.NameNotFoundException e) {
      // Only a missing package gives INTRANET_TEST, unlike the FORMAL fallback for an unknown
      // channel.
      env = EnvConstant.Env.INTRANET_TEST;
      LogUtils.error("App", "UMENG_CHANNEL value has no defined!");
    }
  }

  private void initRxErrorHandler() {
    // Keeps the default handling and adds a log entry with the message and stack trace for errors
    // RxJava passes to its plugin handler.
    RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
      @Override
      public void handleError(Throwable e) {
        super.handleError(e);
        LogUtils.error("RxJava", e.getMessage(), e);
      }
    });
  }

  private void enableStrictMode(boolean isEnabled) {
    if (isEnabled) StrictMode.enableDefaults();
  }

  ///////////////////////////////////////////////////////////////////////////
  // App Behaviours
  ///////////////////////////////////////////////////////////////////////////

  protected boolean isMainProcess() {
    // Returns true only when the entry for this pid is named exactly as the package, the default
    // main process name; a secondary process such as "pkg:remote" gives false.
    ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
    List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
    String mainProcessName = getPackageName();
    int myPid = android.os.Process.myPid();
    for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
      if (info.pid == myPid && mainProcessName.equals(info.processName)) {
        return true;
      }
    }
    return false;
  }

}
