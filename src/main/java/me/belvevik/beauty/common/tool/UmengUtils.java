package me.belvevik.beauty.common.tool;

import com.umeng.analytics.MobclickAgent;

public class UmengUtils {

	/**
	 * True lets Umeng track activity durations itself; pages are reported by BaseActivity and
	 * BaseFragment.
	 */
	public static void setActivityDurationTrack(boolean track) {
		MobclickAgent.openActivityDurationTrack(track);
	}
}
