package me.belvevik.beauty.common.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import me.belvevik.beauty.common.R;

public class Network {

	/**
	 * True when a network is connected. Otherwise, with showToast, tells the user there is none.
	 */
	public static boolean checkNetwork(Context context, boolean showToast) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
		boolean connected = info != null && info.isConnected();
		if (!connected && showToast) {
			CommonUtils.showToastResId(context, R.string.no_network);
		}
		return connected;
	}
}
