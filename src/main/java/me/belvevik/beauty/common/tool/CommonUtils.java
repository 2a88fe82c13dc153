/*
 * Holds app-wide helpers: the version name, toasts, null-safe emptiness checks, price formatting,
 * a dialer intent, and a width count for text.
 */
package me.belvevik.beauty.common.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.nio.charset.Charset;
import java.util.Collection;

public class CommonUtils {

	/**
	 * 获取 APP 的版本号
	 *
	 * @param context 上下文
	 * @return 版本号
	 */
	public static String getVersionName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Returns null if the package manager cannot find this app's own package.
			return null;
		}
		return packInfo.versionName;
	}

	/**
	 * 显示一个提示信息
	 *
	 * @param context    上下文
	 * @param msg        提示信息
	 * @param shortShown 是否短暂显示，若未设定，默认为否
	 */
	public static void showToast(Context context, CharSequence msg, boolean... shortShown) {
		// With no flag given, the toast defaults to LENGTH_LONG.
		boolean isShort = shortShown.length > 0 ? shortShown[0] : false;
		Toast.makeText(context, msg, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
	}

	public static void showToastResId(Context context, int msgResId, boolean... shortShown) {
		boolean isShort = shortShown.length > 0 ? shortShown[0] : false;
		Toast.makeText(context, msgResId, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
	}

	/**
	 * 判定列表是否为空
	 *
	 * @return 是否为空 true or false
	 */
	public static boolean isEmpty(Collection collection) {
		return collection == null || collection.size() == 0;
	}

	/**
	 * 判定列表是否为空列表
	 *
	 * @return 是否为空 true or false
	 */
	public static boolean isEmptyArray(Object[] array) {
		return array == null || array.length == 0;
	}

	public static String formatPrice(float price) {
		// 12.5 becomes "￥12.50" and stays as it is; 12 becomes "￥12.00", and the next step cuts it
		// to "￥12".
		String priceString = String.format("￥%.02f", price);

		if (priceString.endsWith(".00")) {
			priceString = priceString.substring(0, priceString.length() - 3);
		}

		return priceString;
	}

	public static void dial(Context context, String phoneNumber) {
		Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		// NEW_TASK lets this start from a context that is not an activity, such as the application
		// context.
		call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(call);
	}

	public static int getDisplayWidth(String text) {
		int charLen = text.length();
		// Every byte beyond one per char adds half a unit. With a UTF-8 default charset, "ab中" has
		// 3 chars and 5 bytes, so the extra is (5-3)/2 = 1 and the width is 4.
		int extraWidth = (text.getBytes(Charset.defaultCharset()).length - charLen) / 2;

		return charLen + extraWidth;
	}
}
